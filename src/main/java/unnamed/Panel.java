package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A form item that holds other items one below another in the band between its bars. It lays
 * them out from each item's height and line count, keeps the focus (focusIndex) on a visible
 * focusable item, and scrolls the items when they are taller than the band.
 */
public abstract class Panel extends FormItem {
    /** Space in pixels left and right of the items. */
    public static int sidePadding = 8;

    /** Space in pixels above each item. */
    private static final int GAP = 2;

    private Vector items = new Vector();

    /** Index of the focused item, or -1 when no item can take the focus. */
    public int focusIndex = -1;

    /** How far the items are scrolled up: 0 at the top, down to viewportHeight - totalHeight. */
    public int scrollOffset;

    /** Height of all items with their gaps, and of the band between the bars. */
    public int totalHeight;
    public int viewportHeight;

    /** Set by layout when the items are taller than the band. */
    public boolean scrollable;
    public boolean showScroller;

    /** Position of the scroller handle below the up arrow, and the length of its body. */
    public int scrollerOffset;
    public int scrollerLength;

    /** Height of the top or bottom bar; a panel without bars has none. */
    public int getBarHeight(int bar) {
        return 0;
    }

    public void addItem(FormItem item) {
        if (item != null) {
            items.addElement(item);
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public FormItem getItem(int i) {
        return (FormItem) items.elementAt(i);
    }

    /** The item whose own "id" attribute is id, or null. */
    public FormItem getItem(String id) {
        for (int i = 0; i < items.size(); i++) {
            NamedValue[] a = getItem(i).attributes;
            for (int j = 0; j < a.length; j++) {
                if (a[j].name.equals("id") && id.equals(a[j].value)) {
                    return getItem(i);
                }
            }
        }
        return null;
    }

    public FormItem getCurrentItem() {
        return focusIndex < 0 ? null : getItem(focusIndex);
    }

    /**
     * Gives every item its size, from its height times its line count and the panel's width,
     * then focuses the first focusable item if none is, and places the items.
     */
    public void layout() {
        totalHeight = 0;
        for (int i = 0; i < items.size(); i++) {
            FormItem item = getItem(i);
            int height = item.visible ? item.getItemHeight() * item.getLineCount() : 0;
            item.bounds = new Bounds(bounds.x + sidePadding, 0, bounds.width - sidePadding * 2, height);
            if (item.visible) {
                totalHeight += GAP + height;
            }
        }
        viewportHeight = bounds.height - getBarHeight(Form2.TOP_BAR) - getBarHeight(Form2.BOTTOM_BAR);
        scrollable = totalHeight > viewportHeight;
        showScroller = scrollable;
        if (focusIndex < 0) {
            focusBelow(false);
        }
        refresh();
    }

    /**
     * Keeps the scroll offset in range, places the items below the top bar, marks the focused
     * one active and sizes the scroller handle.
     */
    public void refresh() {
        if (scrollOffset < viewportHeight - totalHeight) {
            scrollOffset = viewportHeight - totalHeight;
        }
        if (scrollOffset > 0) {
            scrollOffset = 0;
        }
        int y = bounds.y + getBarHeight(Form2.TOP_BAR) + scrollOffset;
        for (int i = 0; i < items.size(); i++) {
            FormItem item = getItem(i);
            item.active = i == focusIndex;
            if (item.visible) {
                y += GAP;
                item.bounds.y = y;
                y += item.bounds.height;
            }
        }
        if (scrollable) {
            int track = viewportHeight - 2 * getArrowHeight();
            scrollerOffset = track * -scrollOffset / totalHeight;
            scrollerLength = track * viewportHeight / totalHeight - Resources.getImage("scroller_bottom").getHeight();
        }
    }

    /** Moves the items down by dy pixels (up for a negative dy), within the scroll range. */
    public void scrollBy(int dy) {
        scrollOffset += dy;
        refresh();
    }

    /** Focuses item if it can take the focus. */
    public void selectItem(FormItem item) {
        int i = items.indexOf(item);
        if (i >= 0 && item.visible && item.isFocusable()) {
            focusIndex = i;
            refresh();
        }
    }

    /** Focuses the next focusable item below; past the last one, wrap goes on from the top. */
    public void focusBelow(boolean wrap) {
        moveFocus(1, wrap);
    }

    /** Focuses the next focusable item above; past the first one, wrap goes on from the bottom. */
    public void focusAbove(boolean wrap) {
        moveFocus(-1, wrap);
    }

    private void moveFocus(int step, boolean wrap) {
        int n = items.size();
        int i = focusIndex;
        for (int tries = 0; tries < n; tries++) {
            i += step;
            if (i < 0 || i >= n) {
                if (!wrap) {
                    break;
                }
                i = (i + n) % n;
            }
            if (getItem(i).visible && getItem(i).isFocusable()) {
                focusIndex = i;
                break;
            }
        }
        refresh();
    }

    public void paintContent(Graphics g) {
        for (int i = 0; i < items.size(); i++) {
            if (getItem(i).visible) {
                getItem(i).paint(g);
            }
        }
    }

    /** Width of the scrollbar strip at the right edge. */
    public static int getScrollbarWidth() {
        return Resources.getImage("scroller_up").getWidth();
    }

    /** Height of each scroll arrow. */
    public static int getArrowHeight() {
        return Resources.getImage("scroller_up").getHeight();
    }
}
