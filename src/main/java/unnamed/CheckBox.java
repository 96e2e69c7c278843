/*
 * Draws a focusable checkbox form item: a bar with end caps whose middle holds the check image,
 * followed by an optional label. Yellow images are used while the item is active and grey ones
 * otherwise, and the checked flag picks the filled or the empty check.
 */
package unnamed;

import engine.Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CheckBox extends FormItem {
    public boolean checked;

    public CheckBox() {
        this.bounds = new Bounds(0, 0, 0, 0);
    }

    public final void paint(Graphics g) {
        TextMetrics f = Resources.getCurrentFont();
        int x = this.bounds.x + 2;
        Image left = null;
        Image middle = null;
        Image right = null;
        Image check;
        if (this.active) {
            left = Resources.getImage("form_yel_left");
            middle = Resources.getImage("form_yel");
            right = Resources.getImage("form_yel_right");
            check = this.checked ? Resources.getImage("check_yel_checked") : Resources.getImage("check_yel_empty");
        } else {
            left = Resources.getImage("form_grey_left");
            middle = Resources.getImage("form_grey");
            right = Resources.getImage("form_grey_right");
            check = this.checked ? Resources.getImage("check_grey_checked") : Resources.getImage("check_grey_empty");
        }
        g.drawImage(left, x, this.bounds.y, Graphics.TOP | Graphics.LEFT);
        // The middle strip is tiled exactly as wide as the check image, so the right cap lands
        // right after it.
        Resources.tileImage(g, middle, x + left.getWidth(), this.bounds.y, check.getWidth(), this.bounds.height);
        g.drawImage(right, x + left.getWidth() + check.getWidth(), this.bounds.y, Graphics.TOP | Graphics.LEFT);
        // Centres the check vertically; e.g. a height of 20 and a check height of 12 give an
        // offset of 4.
        g.drawImage(check, x + left.getWidth(), this.bounds.y + (this.bounds.height - check.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
        Integer n;
        int txtId;
        // The label id comes from the item's own attributes or from the "checkbox" category
        // defaults; a missing or negative id draws no label.
        if ((n = (Integer)this.getAttribute("textID", "checkbox")) != null && (txtId = n.intValue()) >= 0) {
            Resources.drawString(g, Main.getInstance().navigator.getString(txtId), x + check.getWidth() + 4 + right.getWidth() * 2, this.bounds.y + (this.bounds.height - f.height >> 1), Graphics.TOP | Graphics.LEFT);
        }
    }

    public final boolean isFocusable() { return true; }
    public final int getItemHeight() { return Resources.getImage("form_grey").getHeight(); }
}
