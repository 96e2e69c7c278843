package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font loaded from a resource: a text of four hex numbers, the face, style and size of the
 * device font (as javax.microedition.lcdui.Font numbers them) and the RGB colour it draws in.
 */
public final class TextMetrics {
    /** Height of one line in pixels. */
    public int height;
    private Font font;
    private int color;

    public TextMetrics(String path) {
        int[] spec = new int[4];
        try {
            InputStream in = getClass().getResourceAsStream(path);
            int n = 0;
            int c;
            boolean inNumber = false;
            while ((c = in.read()) >= 0 && n < spec.length) {
                int d = Character.digit((char) c, 16);
                if (d >= 0) {
                    spec[n] = spec[n] * 16 + d;
                    inNumber = true;
                } else if (inNumber) {
                    n++;
                    inNumber = false;
                }
            }
            in.close();
        } catch (Exception e) {
        }
        font = Font.getFont(spec[0], spec[1], spec[2]);
        color = spec[3];
        height = font.getHeight();
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public int getWidth(char c) {
        return font.charWidth(c);
    }

    /** Draws s with its top-left corner at x, y. */
    public void draw(Graphics g, String s, int x, int y) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
