/*
 * Paints a full-screen panel in layers: a background fill, then an optional top bar and bottom
 * bar, then the content clipped to the band between the bars, and finally a scrollbar. Whether
 * anything is painted, whether bars appear and which caption, icon and soft-key labels they carry
 * all come from "panel" attributes. Text is looked up in the navigator's string table. Bar heights
 * are the heights of the "top" and "bottom" images, and every layout calculation here goes through
 * getBarHeight. The scrollbar handle's position and length come from the scrollerOffset and
 * scrollerLength fields.
 */
package unnamed;

import engine.Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen-filling container which's content may be scrolled. 
 * The form may include two navigation bars, one at the top and one at the bottom.
 */
public final class Form2 extends Panel {
    /**
     * Identifiers passed to getBarHeight; any other value gets a height of 0.
     */
    public static int TOP_BAR = 0;
    public static int BOTTOM_BAR = 1;
    
    /** The horizontal distance in pixels of the soft key labels from
     * the screen edges. The value is used while drawing. */ 
    public static int padding = 10;
  
    
    /**
     * When this is non-null it replaces the caption looked up through the captionID attribute.
     */
    public String caption;
    
    
    /**
     * Calculates the height of the top or bottom bar.
     * @param bar the bar to calculate.
     */
    public final int getBarHeight(int bar) {
        // With "bars" off, both bar heights are 0, so content and scroller span the whole screen.
        if (!(Boolean) getAttribute("bars", "panel")) return 0;
        
        if (bar == TOP_BAR)
            return Resources.getImage("top").getHeight();
        else if (bar == BOTTOM_BAR)
            return Resources.getImage("bottom").getHeight();
        
        return 0;
    }

    
    /**
     * Paints the form.
     * @param g the Graphics object to draw to.
     */
    public final void paint(Graphics g) {
        // Background and bars are painted first and the scroller last, so the scroller appears
        // over the content.
        paintBackground(g);
        // The content band starts below the top bar and ends above the bottom bar.
        int y = getBarHeight(TOP_BAR), h = getBarHeight(BOTTOM_BAR), 
            w = Main.getInstance().canvas.width, screenHeight = Main.getInstance().canvas.height;
        // The clip is saved so it can be put back after the content, leaving the scroller
        // unclipped.
        Bounds oldClip = Resources.saveClip(g);

        // set limits for the content of the form
        Resources.restoreClip(g, new Bounds(0, y, w, screenHeight-y-h)); 

        // paint contents
        paintContent(g);
        
        // restore clipping
        Resources.restoreClip(g, oldClip);

        // draw scroller?
        if (showScroller) paintScroller(g);
    }
    
    
    /**
     * Paints the background of this form.
     * @param g the Graphics object to draw to.
     */
    private void paintBackground(Graphics g)
    {
        boolean transparent = ((Boolean) getAttribute("transparent", "panel")).booleanValue();
        boolean bars = ((Boolean) getAttribute("bars", "panel")).booleanValue();

        // A transparent form paints neither the background nor the bars, even when "bars" is on.
        if (!transparent) {
            g.setColor(((Integer) getAttribute("backGroundColor", "panel")).intValue());
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            
            if (bars) {
                paintTopBar(g);
                paintBottomBar(g);
            }
        }
    }
    
    
    /**
     * Paints the static top bar to the indicated Graphics object.
     * @param g the Graphics object to draw to.
     */
    private void paintTopBar(Graphics g)
    {
        // This local caption shadows the field, which is read below through this.caption.
        String caption = "";
        
        TextMetrics f = Resources.getCurrentFont();
        
        Image imgTop, imgTopHor;
        int width, x = 0, y = 0;
            
        width = Main.getInstance().canvas.width;
        int iCaptionID;
        String bgimg;

        imgTop = Resources.getImage("top");
        Resources.tileImage(g, imgTop, x, y, width, getBarHeight(TOP_BAR));
                                
        // draw borders
        imgTopHor = Resources.getImage("top_hor");
        // The top_hor strip is tiled along the bottom edge of the top bar.
        Resources.tileImage(g, imgTopHor, x, y+getBarHeight(TOP_BAR)-imgTopHor.getHeight(), width, 
            imgTopHor.getHeight());

        // check if headline-text is set manually
        if (this.caption == null) {
            // A negative captionID gives no caption when none was set manually.
            if ((iCaptionID = ((Integer) getAttribute("captionID", "panel")).intValue()) >= 0) 
                caption = Main.getInstance().navigator.getString(iCaptionID);
            else
                caption = null;
        } else
            caption = this.caption;
        
        // draw headline-text
        int textx = x + (width - f.stringWidth(caption) >> 1);
        // A non-empty "icon" attribute draws a plate at the left with the icon centered on it, and
        // the caption is then left-aligned 2 px past the plate instead of centered.
        if (!(bgimg = (String) getAttribute("icon", "panel")).equals("")) {
            Image icon = Resources.getImage(bgimg);
            Image plate = Resources.getImage("top_plate");
            int platex2 = plate.getWidth();
            g.drawImage(plate, x+2, y+(getBarHeight(TOP_BAR)-plate.getHeight()>>1), 
                Graphics.TOP | Graphics.LEFT);
            g.drawImage(icon, x+2+(plate.getWidth()-icon.getWidth()>>1), 
                y+(getBarHeight(TOP_BAR)-icon.getHeight()>>1), Graphics.TOP | Graphics.LEFT);
            textx = x+4+platex2;
        }
        Resources.drawString(g, caption, textx, 
            y + (getBarHeight(TOP_BAR) - f.height >> 1), Graphics.TOP | Graphics.LEFT);
    }
    
    
    /**
     * Paints the static bottom bar to the indicated Graphics object.
     * @param g the Graphics object to draw to.
     */
    private void paintBottomBar(Graphics g)
    {
        TextMetrics f = Resources.getCurrentFont();
        
        Image imgBottom, imgBottomHor, imgBottomVert;
        int width, height, x = 0, y = 0;
            
        // y is the top of the bottom bar; height is kept separately for centering the labels.
        y = Main.getInstance().canvas.height-getBarHeight(BOTTOM_BAR);
        width = Main.getInstance().canvas.width;
        height = Main.getInstance().canvas.height;
        Image icon;
        
        imgBottom = Resources.getImage("bottom");
        Resources.tileImage(g, imgBottom, x, y, width, getBarHeight(BOTTOM_BAR));
                
        // draw borders
        imgBottomHor = Resources.getImage("bottom_hor");
        // The bottom_hor strip is tiled along the top edge of the bottom bar.
        Resources.tileImage(g, imgBottomHor, x, y, width, imgBottomHor.getHeight());
                               
        imgBottomVert = Resources.getImage("bottom_vert");
        // The divider is centered: (x + width - dividerWidth) >> 1.
        Resources.tileImage(g, imgBottomVert, x+width-imgBottomVert.getWidth()>>1, y, 
            imgBottomVert.getWidth(), getBarHeight(BOTTOM_BAR));

        int iLeftID;
        String text;
        // draw left text
        if ((iLeftID = ((Integer) getAttribute("leftSoftID", "panel")).intValue()) >= 0) {
            text = Main.getInstance().navigator.getString(iLeftID);
            int xLeft = x + padding;
            if (iLeftID == 0) {
                icon = Resources.getImage("icon_back");
                g.drawImage(icon, padding, height - (getBarHeight(BOTTOM_BAR)+icon.getHeight()>>1), 
                    Graphics.TOP | Graphics.LEFT);
                xLeft += icon.getWidth()+2;
            }
            // The label is centered vertically in the bar: a 30 px bar and a 14 px font put its
            // top at height - 22.
            Resources.drawString(g, text, xLeft, 
                height - (getBarHeight(BOTTOM_BAR) + f.height >> 1), 
                    Graphics.TOP | Graphics.LEFT);
        }

        // draw right text
        int iRightID;
        // The right label is right-aligned, ending padding pixels from the right edge. ID 1 adds
        // icon_ok just to the left of the text.
        if ((iRightID = ((Integer) getAttribute("rightSoftID", "panel")).intValue()) >= 0) {
            int xRight;
            text = Main.getInstance().navigator.getString(iRightID);
            xRight = x + width - f.stringWidth(text) - padding;

            if (iRightID == 1) {
                icon = Resources.getImage("icon_ok");
                g.drawImage(icon, xRight-icon.getWidth(), height - (getBarHeight(BOTTOM_BAR)+icon.getHeight()>>1), 
                    Graphics.TOP | Graphics.LEFT);
            }
            Resources.drawString(g, text, xRight, 
                height - (getBarHeight(BOTTOM_BAR) + f.height >> 1), Graphics.TOP | Graphics.LEFT);
        }
    }
    
    
    /**
     * Paints the scroller to the indicated Graphics object.
     * @param g the Graphics object to draw to.
     */
    private void paintScroller(Graphics g) {
        // All scrollbar images are looked up on every paint.
        Image scrollup = Resources.getImage("scroller_up");
        Image scrolldown = Resources.getImage("scroller_down");
        Image scrollbottom = Resources.getImage("scroller_bottom");
        Image scrolltop = Resources.getImage("scroller_top");
        Image scroller = Resources.getImage("scroller");
        Image scrollerback = Resources.getImage("scroller_back");
        int bottombarHeight = getBarHeight(BOTTOM_BAR),
            topbarHeight = getBarHeight(TOP_BAR),
            width = Main.getInstance().canvas.width,
            height = Main.getInstance().canvas.height;

        // draw scrolling buttons
        g.drawImage(scrollup, width - scrollup.getWidth(), topbarHeight, Graphics.TOP | Graphics.LEFT);
            // The down arrow sits directly above the bottom bar, just as the up arrow sits
            // directly below the top bar.
            g.drawImage(scrolldown, width - scrolldown.getWidth(), 
            height-bottombarHeight-scrolldown.getHeight(), Graphics.TOP | Graphics.LEFT);
        
        
        // draw scrolling background 
        Resources.tileImage(g, scrollerback, width - scrollup.getWidth(), 
            topbarHeight + scrollup.getHeight(), scrollerback.getWidth(),
            height - topbarHeight - bottombarHeight - scrollup.getHeight() - scrolldown.getHeight());
        
        // draw scroller
        int scrollerlength = this.scrollerLength;
        // The offset is counted from the bottom of the up arrow, not from the top of the screen.
        int scrollstart = this.scrollerOffset;   // load start of handle
        int scrollx = width - scrolltop.getWidth();
        int scrolly = topbarHeight + scrollup.getHeight() + scrollstart;
        
        g.drawImage(scrolltop, scrollx, scrolly, Graphics.TOP | Graphics.LEFT);
        // The handle is a top cap, then scrollerLength pixels of tiled body, then a bottom cap
        // drawn at scrolly + scrollerLength.
        Resources.tileImage(g, scroller, scrollx, 
            scrolly + scrolltop.getHeight(), scroller.getWidth(), scrollerlength);  
        g.drawImage(scrollbottom, scrollx, 
            scrolly + scrollerlength, Graphics.TOP | Graphics.LEFT);
    }
}
