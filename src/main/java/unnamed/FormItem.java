/*
 * Base class for form widgets, holding visibility, disabled and focus flags, screen bounds and a
 * per-item attribute array. getAttribute checks the item's own attributes first and falls back to
 * the AttributeRegistry defaults for a category, so an item only carries the values it overrides.
 * getLineCount picks a line count by concrete subtype, and for a ChoiceItem it also stores the
 * wrapped lines on the item.
 */
package unnamed;

import engine.Main;

import javax.microedition.lcdui.Graphics;

public abstract class FormItem {
    public boolean visible;
    public boolean disabled;
    public boolean active;
    public Bounds bounds;
    /**
     * Must be non-null before getAttribute or setAttribute is called, since both scan it.
     */
    public NamedValue[] attributes;

    public FormItem() {
        this.visible = true;
        this.disabled = false;
        this.active = false;
    }

    public abstract void paint(Graphics graphics);

    public boolean isFocusable() {
        return false;
    }

    public final Object getAttribute(String name, String category) {
        for (int i = 0; i < this.attributes.length; ++i) {
            if (this.attributes[i].name.equals(name)) {
                return this.attributes[i].value;
            }
        }
        return AttributeRegistry.getInstance().getValue(category, name);
    }

    /**
     * Only replaces values already present, updating every entry with that name; a name that is
     * absent is not added.
     */
    public final void setAttribute(String name, Object value) {
        for (int i = 0; i < this.attributes.length; ++i) {
            if (this.attributes[i].name.equals(name)) {
                this.attributes[i].value = value;
            }
        }
    }

    public final int getLineCount() {
        String text = null;
        
        if (this instanceof ChoiceItem) {
            ChoiceItem item = (ChoiceItem) this;
            int textID;
            // A non-negative textID reads the string table; otherwise the literal "text" attribute
            // is used.
            if ((textID = ((Integer) this.getAttribute("textID", "label")).intValue()) >= 0) {
                text = Main.getInstance().navigator.getString(textID);
            } else {
                text = (String) this.getAttribute("text", "label");
            }
            // The wrap width: a 240-pixel screen with padding 8 gives 240 - 16 = 224.
            int wrapWidth = Main.getInstance().canvas.getWidth() - Panel.sidePadding * 2;
            String[] lines = Resources.wrapText(text, wrapWidth, Resources.getCurrentFont(), false);
            item.lines = lines;
            return lines.length;
        } else if (this instanceof TextField) {
            TextField field = (TextField) this;
            // Values below 1 are raised to 1.
            int lines = ((Integer) field.getAttribute("lines", "textfield")).intValue();
            return lines > 1 ? lines : 1;
        } else if (this instanceof Button) {
            Button button = (Button) this;
            // One line per option, or one line when there are no options.
            return button.options == null ? 1 : button.options.length;
        }
        
        return 1;
    }

    public int getItemHeight() {
        return 0;
    }
}
