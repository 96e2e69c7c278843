package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A box showing one of several values; fire or a tap opens the native list to choose another.
 */
public final class ComboBox extends FormItem {
    public String[] items;
    public int selectedIndex;

    public ComboBox() {
        this.bounds = new Bounds(0, 0, 0, 0);
    }

    /** Sets the values from a text that separates them with '|'. */
    public void setItemsText(String text) {
        Vector values = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf('|', start)) >= 0) {
            values.addElement(text.substring(start, end));
            start = end + 1;
        }
        values.addElement(text.substring(start));
        items = new String[values.size()];
        values.copyInto(items);
    }

    public String getSelectedValue() {
        return items[selectedIndex];
    }

    public final void paint(Graphics g) {
        Button.paintBox(g, bounds, active);
        TextMetrics f = Resources.getCurrentFont();
        int y = bounds.y + (bounds.height - f.height >> 1);
        String text = getSelectedValue();
        if (f.stringWidth(text) > bounds.width - 20) {
            text = Resources.truncateText(text, bounds.width - 20);
        }
        Resources.drawString(g, text, bounds.x + 4, y, Graphics.TOP | Graphics.LEFT);
        // a small arrow at the right tells that the box opens a list
        int x = bounds.x + bounds.width - 12;
        int middle = bounds.y + bounds.height / 2;
        g.fillTriangle(x, middle - 2, x + 7, middle - 2, x + 3, middle + 2);
    }

    public final boolean isFocusable() {
        return true;
    }

    public final int getItemHeight() {
        return Resources.getImage("form_grey").getHeight();
    }
}
