package unnamed;

import com.google.zxing.BinaryBitmap;

/**
 * The black and white picture that Decoder searches for a code.
 */
public final class Bitmap {
    final BinaryBitmap bitmap;

    public Bitmap(Binarizer binarizer) {
        bitmap = new BinaryBitmap(binarizer.binarizer);
    }
}
