package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A label: its text wrapped to the form's width, followed by the values a combobox put in it.
 */
public final class ChoiceItem extends FormItem {
    /** The text wrapped into lines; getLineCount sets it. */
    public String[] lines;

    /** When set, shown after the text: the value chosen in a combobox (updateLabel). */
    public String[] values;

    public ChoiceItem() {
        this.bounds = new Bounds(0, 0, 0, 0);
    }

    public final void paint(Graphics g) {
        int h = Resources.getCurrentFont().height;
        int x = bounds.x;
        int y = bounds.y;
        for (int i = 0; lines != null && i < lines.length; i++) {
            y = bounds.y + i * h;
            Resources.drawString(g, lines[i], bounds.x, y, Graphics.TOP | Graphics.LEFT);
            x = bounds.x + Resources.getCurrentFont().stringWidth(lines[i]) + 4;
        }
        // the chosen values follow the text on its last line
        for (int i = 0; values != null && i < values.length; i++) {
            Resources.drawString(g, values[i], x, y, Graphics.TOP | Graphics.LEFT);
            x += Resources.getCurrentFont().stringWidth(values[i]) + 4;
        }
    }

    /** Height of one line. */
    public final int getItemHeight() {
        return Resources.getCurrentFont().height;
    }
}
