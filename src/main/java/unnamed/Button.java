package unnamed;

import engine.Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A button: a box with its text (string textID) in the middle; fire or a tap on it runs its
 * onClick action.
 */
public final class Button extends FormItem {
    /** Lines of a button that shows more than one; null for a one-line button. */
    public String[] options;

    public Button() {
        this.bounds = new Bounds(0, 0, 0, 0);
    }

    public final void paint(Graphics g) {
        paintBox(g, bounds, active);
        int textID = ((Integer) getAttribute("textID", "button")).intValue();
        if (textID >= 0) {
            String text = Main.getInstance().navigator.getString(textID);
            Resources.drawString(g, text, bounds.x + (bounds.width - Resources.getCurrentFont().stringWidth(text) >> 1),
                    bounds.y + (bounds.height - Resources.getCurrentFont().height >> 1), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws the box of a one-line item over bounds: yellow when active, else grey.
     */
    static void paintBox(Graphics g, Bounds bounds, boolean active) {
        String skin = active ? "form_yel" : "form_grey";
        Image left = Resources.getImage(skin + "_left");
        Image right = Resources.getImage(skin + "_right");
        g.drawImage(left, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
        Resources.tileImage(g, Resources.getImage(skin), bounds.x + left.getWidth(), bounds.y,
                bounds.width - left.getWidth() - right.getWidth(), bounds.height);
        g.drawImage(right, bounds.x + bounds.width - right.getWidth(), bounds.y, Graphics.TOP | Graphics.LEFT);
    }

    public final boolean isFocusable() {
        return true;
    }

    public final int getItemHeight() {
        return Resources.getImage("form_grey").getHeight();
    }
}
