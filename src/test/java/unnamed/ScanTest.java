/*
 * Tests QR and EAN scanning end to end: show draws a code with ZXing into a temp PNG, and scan
 * drives the phone from the main menu to the camera and takes the snapshot. The picture file is
 * named by the system property camera.picture, which the camera's Manager reads when it creates
 * the capture player, so camera() must run before any test. A login or payment code opens its
 * answer screen with the fields filled in. Any other content, or a picture with no code, is shown
 * as text on the qrcode screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import engine.Main;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

/** Scanning codes with the camera stand-in, from pictures the test makes. */
public class ScanTest {
    /**
     * Shared by all tests and rewritten by each show; the camera reads whatever it holds at the
     * moment of the snapshot.
     */
    static File picture;

    @BeforeClass
    public static void camera() throws Exception {
        picture = File.createTempFile("camera", ".png");
        picture.deleteOnExit();
        System.setProperty("camera.picture", picture.getPath());
    }

    /** Puts a code of the given format and text in the camera's picture; null text: no code. */
    static void show(BarcodeFormat format, String text) throws Exception {
        // The picture starts out white, and the code is drawn at offset 20, so there is a white
        // margin of at least 20 pixels around it.
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // Null text skips encoding, so format may also be null, as in scan(null, null).
        BitMatrix code = text == null ? null : new MultiFormatWriter().encode(text, format, 200, 200);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // Pixels outside the matrix stay white, and a matrix wider than 220 pixels would
                // be cut off at the picture's edge.
                boolean black = code != null && x >= 20 && y >= 20 && x < 20 + code.getWidth()
                        && y < 20 + code.getHeight() && code.get(x - 20, y - 20);
                image.setRGB(x, y, black ? 0 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", picture);
    }

    /** Opens the camera from the main menu's third button and takes the picture. */
    static void scan(BarcodeFormat format, String text) throws Exception {
        show(format, text);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT_SOFT);
        // OK on the camera screen takes the snapshot, so show must have written the picture before
        // this point.
        Phone.command(Command.OK);
    }

    /** What the qrcode screen shows. */
    static Object shown() {
        assertEquals("Текст QR-кода:", Phone.caption());
        // The text comes from the label attribute of the form's first item.
        return Phone.screen().form.getItem(0).getAttribute("text", "label");
    }

    @Test
    public void loginCodeOpensTheLoginAnswer() throws Exception {
        StartTest.activate();
        scan(BarcodeFormat.QR_CODE, "enum:login?challenge=4711");
        assertSame(Main.getInstance().canvas, Phone.displayed());
        assertEquals("Авторизация", Phone.caption());
        // The challenge from the query goes into cvalue, and the answer must match what AnswerTest
        // computes for it.
        assertEquals("4711", Phone.field("cvalue").value);
        assertEquals(AnswerTest.expected("4711"), Phone.field("answer").value);
    }

    @Test
    public void paymentCodeOpensThePaymentAnswer() throws Exception {
        StartTest.activate();
        scan(BarcodeFormat.QR_CODE, "enum:payment?challenge=31&purse=Z123456789012&amount=12.50");
        assertEquals("Платёж", Phone.caption());
        assertEquals("31", Phone.field("cvalue").value);
        // The purse Z123456789012 keeps only its digits; the amount 12.50 splits into 12 and 50 at
        // the point.
        assertEquals("123456789012", Phone.field("rcp").value);
        assertEquals("12", Phone.field("am1").value);
        assertEquals("50", Phone.field("am2").value);
        // The answer is computed from challenge, purse digits and amount without the point, joined
        // by colons: 31:123456789012:1250.
        assertEquals(AnswerTest.expected("31:123456789012:1250"), Phone.field("answer").value);
    }

    @Test
    public void otherCodesShowTheirDescription() throws Exception {
        StartTest.activate();
        scan(BarcodeFormat.QR_CODE, "BEGIN:VCARD\nFN:Ivan Petrov\nTEL:+74951234567\nEND:VCARD\n");
        // For this vCard, the shown text is the name and the number on two lines.
        assertEquals("Ivan Petrov\n+74951234567", shown());
        Phone.key(Phone.LEFT_SOFT);
        assertEquals("Главное меню", Phone.caption());
        show(BarcodeFormat.EAN_13, "9780201633610");
        // There is no DOWN here because focus is still on the third button after returning from
        // the qrcode screen.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.command(Command.OK);
        assertEquals("9780201633610", shown());
    }

    @Test
    public void pictureWithoutCodeFailsAndBackLeavesTheCamera() throws Exception {
        StartTest.activate();
        // A plain white picture, which cannot be decoded.
        scan(null, null);
        assertEquals("Не удалось распознать текст!", shown());
        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.RIGHT_SOFT);
        // EXIT on the reopened camera returns to the main-menu canvas.
        Phone.command(Command.EXIT);
        assertSame(Main.getInstance().canvas, Phone.displayed());
        assertEquals("Главное меню", Phone.caption());
    }
}
