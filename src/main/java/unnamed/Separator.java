/*
 * A form item with a fixed four-pixel height that paints one grey horizontal line across the full
 * width of its bounds, halfway down them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A thin line between two groups of items.
 */
public final class Separator extends FormItem {
    public Separator() {
        this.bounds = new Bounds(0, 0, 0, 0);
    }

    public final void paint(Graphics g) {
        g.setColor(0xBFC4CB);
        g.drawLine(bounds.x, bounds.y + bounds.height / 2, bounds.x + bounds.width, bounds.y + bounds.height / 2);
    }

    public final int getItemHeight() {
        return 4;
    }
}
