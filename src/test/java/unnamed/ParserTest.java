/*
 * JUnit tests of ResultParser. Each one wraps scanned text in a zxing Result, mostly as a QR code,
 * and compares the description that toString gives for business cards, vCards, mailto links, geo
 * URIs, product numbers and plain text. E-mail addresses are also checked directly with
 * EmailValidator.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import org.junit.Test;

/** The rules by which scanned text becomes a description. */
public class ParserTest {

    static String describe(String text) {
        // The raw bytes and result points are passed as null, so only the text and the format
        // matter to the parser.
        return ResultParser.parse(new Result(text, null, null, BarcodeFormat.QR_CODE)).toString();
    }

    @Test
    public void contacts() {
        // The N and X fields come first as one name, followed by title, company, address, the two
        // numbers and the mail address.
        assertEquals("Sean Owen\nEngineer\nAcme\n76 9th Ave\n+12125551212\n+12125550000\ns@acme.com",
                describe("BIZCARD:N:Sean;X:Owen;T:Engineer;C:Acme;A:76 9th Ave;B:+12125551212;F:+12125550000;E:s@acme.com;;"));
        // without FN the N parts are reordered; a malformed birthday is left out
        assertEquals("Mr Ivan Sergeevich Petrov\n1990-01-31",
                describe("BEGIN:VCARD\nN:Petrov;Ivan;Sergeevich;Mr\nBDAY:1990-01-31\nEND:VCARD\n"));
        assertEquals("Ivan", describe("BEGIN:VCARD\nFN:Ivan\nBDAY:31.01.1990\nEND:VCARD\n"));
        // a sixth N part stays with the fifth; a line with no ':' after it and a key at the end are skipped
        assertEquals("Mr Ivan Sergeevich Petrov Jr;PhD", describe("BEGIN:VCARD\nN:Petrov;Ivan;Sergeevich;Mr;Jr;PhD\nEND:VCARD\n"));
        assertEquals("Ivan", describe("BEGIN:VCARD\nFN:Ivan\nNOTE;X\nTEL"));
    }

    @Test
    public void mail() {
        // Query parameters are percent- and plus-decoded: %20 and + both become spaces.
        assertEquals("a@b.ru\nHi there\nx y", describe("mailto:a@b.ru?subject=Hi%20there&body=x+y"));
        // With nothing before the question mark, the address is taken from the to parameter.
        assertEquals("c@d.ru\nHi", describe("MAILTO:?to=c@d.ru&subject=Hi"));
        assertEquals("a@b.ru", describe("a@b.ru"));
        assertTrue(EmailValidator.isValidAddress("ivan.petrov@mail.example.ru"));
        assertFalse(EmailValidator.isValidAddress("a@b"));
        assertFalse(EmailValidator.isValidAddress("a@@b.ru"));
        assertFalse(EmailValidator.isValidAddress("a b@c.ru"));
        assertFalse(EmailValidator.isValidAddress("@b.ru"));
    }

    @Test
    public void geoIsbnAndText() {
        // An altitude is printed with an m suffix and one decimal place, and the query after the
        // question mark is dropped.
        assertEquals("55.75, 37.62, 120.0m", describe("GEO:55.75,37.62,120?q=x"));
        assertEquals("55.75, 37.62", describe("geo:55.75,37.62"));
        // A longitude that is not a number leaves the text undescribed.
        assertEquals("geo:55.75,north", describe("geo:55.75,north"));
        assertEquals("9790201633610", ResultParser.parse(new Result("9790201633610", null, null, BarcodeFormat.EAN_13)).toString());
        // The same kind of thirteen-digit number is plain text when scanned as a QR code.
        assertTrue(ResultParser.parse(new Result("9780201633610", null, null, BarcodeFormat.QR_CODE)) instanceof TextValue);
        assertTrue(ResultParser.parse(new Result("4006381333931", null, null, BarcodeFormat.EAN_13)) instanceof TextValue);
        // A scheme the parser does not know is described as the text itself.
        assertEquals("enum:login?challenge=5", describe("enum:login?challenge=5"));
    }
}
