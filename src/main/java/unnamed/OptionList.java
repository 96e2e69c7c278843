/*
 * Pops up an option menu in the bottom-right corner, directly above a bottom bar. setOptions
 * stores parallel arrays of labels and action strings and measures the widest label, which sets
 * the menu width, so it must be called before paint or input use the arrays. Up and down keys or
 * taps move selectedIndex. Fire, or a tap on the already selected row, passes the matching action
 * string to the navigator's handleAction. The soft keys and taps on the bottom bar return to the
 * navigator's top screen without running an action.
 */
package unnamed;

import engine.Main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drop down list displaying arbitrary options and performing a
 * specific task when a particular option is selected.
 */
public final class OptionList extends BaseScreen {    
    /** The border color for this option list. */
    public static int borderColor = 0;

    /** The background color for this option list. */
    public static int backColor = 0xECF4F9;

    /** The background color of the selected option. */
    public static int highlightColor = 0xFFEB9F;

    /** The labels (index 0) and action codes (index 1) of the options in this list. */
    private String[][] items = new String[2][];

    /** The index of the selected option. */
    private int selectedIndex;

    /** The longest line in pixels. */
    private int maxLabelWidth = 0;

    
    /**
     * Stores the items of the list with labels and assigned action code.
     * @param labels the text to display for each item in this list.
     * @param actions the action string to assign for each item in this list.
     */
    public final void setOptions(String[] labels, String[] actions) {
        // Labels and actions are matched by index, so the action for labels[i] must be at
        // actions[i].
        items[0] = labels; 
        items[1] = actions;
        // Widths are measured in the font that is current now; paint uses whatever font is current
        // when it runs.
        TextMetrics f = Resources.getCurrentFont();
        for (int i=0; i<labels.length; i++) {
            int len = f.stringWidth(labels[i]);
            // maxLabelWidth is only raised here and never lowered, so a later call with shorter
            // labels keeps the earlier width.
            if (len > maxLabelWidth)
                maxLabelWidth = len;
        }
    }
    
    
    /**
     * Paints this item using the Graphics interface of MIDP.
     * @param g the Graphics object to paint to
     * @see javax.microedition.lcdui.Graphics 
     */
    public final void paint(Graphics g) {
        TextMetrics f = Resources.getCurrentFont();
        int bottombarHeight = Resources.getImage("bottom").getHeight();
        int width = Main.getInstance().canvas.width;
        int height = Main.getInstance().canvas.height;
        // The extra 4 px leaves 2 px on each side, since labels are drawn at x+2.
        int w = maxLabelWidth + 4;
        int listHeight = items[0].length * f.height;

        // The menu is right-aligned and ends at the top of the bottom bar. On a 240x320 canvas
        // with a 30 px bar, three 15 px rows and an 80 px widest label: w = 84, x = 156, y =
        // 320-30-45 = 245.
        int x = width - w;
        int y = height-bottombarHeight-listHeight;
        
        // paint border
        if (items[0].length > 0) {

            // The border is drawn 1 px outside the box, and only when there is at least one
            // option.
            g.setColor(borderColor); // border color
            g.drawRect(x - 1, y - 1, w + 2, listHeight + 1);
        }

        // draw box
        g.setColor(backColor); // background color
        g.fillRect(x, y, w, listHeight);

        for (int i=0; i<items[0].length; i++) {
            // The highlight is filled before the label, so the label is drawn on top of it.
            if (i == selectedIndex) {
                // draw higlighted background of item
                g.setColor(highlightColor);
                g.fillRect(x, y, w, f.height);
            } 
            
            // draw option
            Resources.drawString(g, items[0][i], x+2, y, Graphics.TOP | Graphics.LEFT);
                    
            // for next item
            y += f.height;
        }
        
        // The bottom bar is painted last, over whatever is behind the menu.
        paintBottomBar(g);
    }

    
    /**
     * Routine for handling pressing a key on the keypad of the device.
     * @param keyCode the keyCode of the key pressed.
     */
    public final void onKeyPressed(int keyCode) {
        // handle options of special keys on keypad    
        if (keyCode == SoftKeys.LEFT_SOFT_KEY) {
            // Both soft keys close the menu without running an action.
            Main.getInstance().navigator.showTopScreen();
        } else if (keyCode == SoftKeys.RIGHT_SOFT_KEY) {
            Main.getInstance().navigator.showTopScreen();
        }
        
        // handle key event
        int operation = Main.getInstance().canvas.getGameAction(keyCode);
        if (operation == Canvas.FIRE) {
            // The menu is closed first, so the action runs while the top screen is current.
            Main.getInstance().navigator.showTopScreen();
            Main.getInstance().navigator.handleAction(items[1][selectedIndex]);
        } else if (operation == Canvas.UP) {
            // Up and Down stop at the first and last options and do not wrap around.
            if (selectedIndex > 0) selectedIndex--;
        } else if (operation == Canvas.DOWN) {
            if (selectedIndex < items[0].length -1) selectedIndex++;
        }
    }
	
    
    /**
     * Paints the static bottom bar to the indicated Graphics object.
     * @param g the Graphics object to draw to.
     */
    private static void paintBottomBar(Graphics g)
    {
        // Static, so the bar does not depend on which option list is open. It shows navigator
        // string 2 at the left.
        TextMetrics f = Resources.getCurrentFont();
        
        Image imgBottom, imgBottomHor, imgBottomVert;
        int width, height, y = 0;
            
        imgBottom = Resources.getImage("bottom");
        width = Main.getInstance().canvas.width;
        height = Main.getInstance().canvas.height;
        
        // draw back of box
        Resources.tileImage(g, imgBottom, 0, height-imgBottom.getHeight(), width, 
            imgBottom.getHeight());
                
        // draw borders of bottombar
        imgBottomHor = Resources.getImage("bottom_hor");
        Resources.tileImage(g, imgBottomHor, 0, height-imgBottom.getHeight(), width,
           imgBottomHor.getHeight());
                               
        imgBottomVert = Resources.getImage("bottom_vert");
        // The divider is centered: (width - dividerWidth) >> 1, e.g. (240-2)>>1 = 119.
        Resources.tileImage(g, imgBottomVert, width-imgBottomVert.getWidth()>>1, 
          height-imgBottom.getHeight(), imgBottomVert.getWidth(), imgBottom.getHeight());
    
        // draw text
        String text = Main.getInstance().navigator.getString(2);
        // Since y is 0, the label sits at Form2.padding from the left. It is centered vertically
        // in the bar: a 30 px bar and a 14 px font put its top 22 px above the screen bottom.
        Resources.drawString(g, text, y + Form2.padding, 
            height - (imgBottom.getHeight() + f.height >> 1),
                Graphics.TOP | Graphics.LEFT);
    }

    
    
    /**
     * Routine for handling pressing the pointer device.
     * @param x the x position of the pointer device.
     * @param y the y position of the pointer device.
     */
    public final void onPointerPressed(int x, int y) {
        TextMetrics f;
        Image bottombar;
        int barheight;
        
        // get height of bottombar
        bottombar = Resources.getImage("bottom");
        barheight = bottombar.getHeight();
        
        int width = Main.getInstance().canvas.width;
        int height = Main.getInstance().canvas.height;

        // handle tap on bottombar
        if (y >= height - barheight) {
            // A tap on the left half of the bar acts as the left soft key and a tap on the right
            // half as the right soft key; both close the menu.
            if (x < width >> 1) {
                onKeyPressed(SoftKeys.LEFT_SOFT_KEY);
            } else {
                onKeyPressed(SoftKeys.RIGHT_SOFT_KEY);
            }
            Main.getInstance().canvas.flush();
            return;
        }
        
        // handle tap on optionlist
        f = Resources.getCurrentFont();
        int h = f.height; // height of font
        int w = maxLabelWidth + 4;
        int listHeight = items[0].length * h;

        int xx = width - w; // x-start of area
        int yy = height - barheight - listHeight; // y-start of area

        // Taps left of or above the menu change nothing, but the canvas is still refreshed below.
        if (x > xx && y > yy) {
            // iterate through options
            int index = (y - yy) / h;
            
            // A first tap only selects a row; tapping the selected row again closes the menu and
            // runs its action, as Fire does.
            if (index == selectedIndex) {
                // perform operation assigned with this option
                Main.getInstance().navigator.showTopScreen();
                Main.getInstance().navigator.handleAction(items[1][selectedIndex]);
            } else {
                // select option in list
                selectedIndex = index;
            }
        }
        // Every handled tap ends with a repaint, so the new selection or the closed menu shows at
        // once.
        Main.getInstance().canvas.flush();
    }
}
