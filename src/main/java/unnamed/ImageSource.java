package unnamed;

import com.google.zxing.LuminanceSource;

import javax.microedition.lcdui.Image;

/**
 * An lcdui Image as the grey levels that ZXing reads.
 */
public final class ImageSource extends LuminanceSource {
    private final byte[] luminance;

    public ImageSource(Image image) {
        super(image.getWidth(), image.getHeight());
        int width = image.getWidth();
        int height = image.getHeight();
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, 0, 0, width, height);
        luminance = new byte[width * height];
        for (int i = 0; i < rgb.length; i++) {
            int pixel = rgb[i];
            // weighted sum of red, green and blue, as the eye sees brightness
            luminance[i] = (byte) ((((pixel >> 16) & 0xFF) * 299 + ((pixel >> 8) & 0xFF) * 587 + (pixel & 0xFF) * 114) / 1000);
        }
    }

    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminance, y * width, row, 0, width);
        return row;
    }

    public byte[] getMatrix() {
        return luminance;
    }
}
