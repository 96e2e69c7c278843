package unnamed;

import com.google.zxing.common.HybridBinarizer;

/**
 * Turns the grey levels of an ImageSource into black and white, with ZXing's local thresholds.
 */
public final class Binarizer {
    final com.google.zxing.Binarizer binarizer;

    public Binarizer(ImageSource source) {
        binarizer = new HybridBinarizer(source);
    }
}
