package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads a QR code or an EAN-13 bar code from a picture, with ZXing.
 */
public final class Decoder {

    /**
     * Throws the shared SharedError when the picture holds no readable code.
     */
    public Result decode(BinaryBitmap bitmap) throws SharedError {
        Vector formats = new Vector(2);
        formats.addElement(BarcodeFormat.QR_CODE);
        formats.addElement(BarcodeFormat.EAN_13);
        Hashtable hints = new Hashtable(2);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(bitmap, hints);
        } catch (ReaderException e) {
            throw SharedError.getInstance();
        }
    }
}
