/*
 * Paints a form text field as a skinned box. An optional prefix label, taken from the navigator's
 * string table, is drawn first and pushes the box to the right. A "lines" attribute of 1 selects a
 * single-line skin: a left cap, a tiled middle and a right cap, with the text masked for passwords
 * and truncated to fit. Any other value draws a multi-line frame from corner images, border lines
 * and a filled background, with either centered or wrapped text. The image set and colors depend
 * on the active and disabled flags, and the current font is switched to "Arialdb" and back to
 * "Arial" where needed.
 */
package unnamed;

import engine.Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A text field, that appears as a single-line or multi-line text box depending
 * on its "lines" attribute.
 */
public final class TextField extends FormItem {
    
    /** The text contained in this field. */
    public String value;

    
    /**
     * Creates a new TextField with empty bounds.
     */
    public TextField() {
        super();
        // Starts empty with zero-size bounds, so nothing sensible is drawn until the owner assigns
        // real bounds.
        value = "";
        bounds = new Bounds(0, 0, 0, 0); 
    }
    
    
    /**
     * Paints this item using the Graphics interface of MIDP.
     * @param g the Graphics object to paint to
     * @see javax.microedition.lcdui.Graphics 
     */
    public final void paint(Graphics g) {
        String textstring = null;
        Integer intAttr;
        
        // draw prefix
        TextMetrics f = Resources.getCurrentFont();
        // The box starts 2 px inside the left edge and moves right past the prefix, if there is
        // one.
        int y, x = bounds.x + 2;
        Image imgleft = null, img = null, imgright = null;
        
        if ((intAttr = (Integer) getAttribute("prefixID", "textfield")) != null) {
            int prefixID = intAttr.intValue(); 
            // A negative prefixID means no prefix is drawn.
            if (prefixID >= 0) {
                String prefix = Main.getInstance().navigator.getString(prefixID);
                // Shift binds looser than minus, so this centers the text vertically: height 24
                // with a 14 px font gives an offset of (24-14)>>1 = 5.
                y = bounds.y + (bounds.height - f.height >> 1);
                Resources.drawString(g, prefix, x, y, Graphics.TOP | Graphics.LEFT);
                // The box begins 2 px after the prefix text, so every later x calculation is
                // relative to this shifted x.
                x += f.stringWidth(prefix) + 2;
            }
        }
        
        // The attribute value stays in intAttr, because the multi-line branch uses it as its limit
        // on drawn lines.
        if ((intAttr = (Integer) getAttribute("lines", "textfield")).intValue() == 1) {
            // special: single-line textfield
            if (active) {
                imgleft = Resources.getImage("form_yel_left");
                img = Resources.getImage("form_yel");
                imgright = Resources.getImage("form_yel_right");
            } else if (disabled) {
                imgleft = Resources.getImage("form_disabled_left");
                img = Resources.getImage("form_disabled");
                imgright = Resources.getImage("form_disabled_right");
            } else {
                imgleft = Resources.getImage("form_grey_left");
                img = Resources.getImage("form_grey");
                imgright = Resources.getImage("form_grey_right");
            }
            
            g.drawImage(imgleft, x, bounds.y, Graphics.TOP | Graphics.LEFT);
            // The middle spans from the end of the left cap to the start of the right cap. With
            // bounds.x 0, width 100, x 2 and 5 px caps, it starts at 7 and is 100-5-2-2-5 = 86
            // wide, ending at 93, where the right cap is drawn.
            Resources.tileImage(g, img, x+imgleft.getWidth(), bounds.y, 
                bounds.x+bounds.width-imgright.getWidth()-2-x-imgleft.getWidth(), bounds.height);
            g.drawImage(imgright, bounds.x+bounds.width-imgright.getWidth()-2, bounds.y, 
                Graphics.TOP | Graphics.LEFT);

            // draw text
            if (((String) getAttribute("type", "textfield")).equals("PASSWORD")) {
                textstring = "";
                for (int i=0; i<value.length(); i++)
                    textstring += "*";
            } else
                textstring = value; 
            
            // The space available here is the box width minus both caps, measured from the shifted
            // x.
            if (f.stringWidth(textstring) > bounds.x + bounds.width - imgright.getWidth() 
                - x-imgleft.getWidth()) {
                textstring = Resources.truncateText(textstring, 
                    bounds.x+bounds.width-imgright.getWidth()-x-imgleft.getWidth()); 
            }
            y = bounds.y + (bounds.height - f.height >> 1);
            
            // A disabled field is drawn in "Arialdb", re-centered using that font's own height and
            // moved 1 px lower.
            if ((Boolean) getAttribute("disabled", "textfield")) {
                Resources.selectFont("Arialdb");
                f = Resources.getCurrentFont();
                Resources.drawString(g, textstring, x+4, 
                    bounds.y + (bounds.height - f.height >> 1) + 1, Graphics.TOP | Graphics.LEFT);
            } else
                Resources.drawString(g, textstring, x+4, y, Graphics.TOP | Graphics.LEFT);
            
            // "Arial" is restored after either path, so later painting is not left in "Arialdb".
            Resources.selectFont("Arial");
        } else {

            // multi-line textfield

            int borderColor, backColor;
            Image top, topLeft, topRight, bottomLeft, bottomRight, 
                midLeft, midRight;

            // Each state brings its own fill color, border-line color and matching corner images
            // for the multi-line frame.
            if (active) {
                backColor   = 0xFFFFFF;
                borderColor = 0xE7CA64;
                top         = Resources.getImage("form_yel");
                topLeft     = Resources.getImage("form_yel_left_top");
                bottomLeft  = Resources.getImage("form_yel_left_bottom");
                midLeft     = Resources.getImage("form_yel_left_center");
                topRight    = Resources.getImage("form_yel_right_top");
                bottomRight = Resources.getImage("form_yel_right_bottom");
                midRight    = Resources.getImage("form_yel_right_center");
            } else if (disabled) {
                backColor   = 0xECF4F9;
                borderColor = 0xCDDCE8;
                top         = Resources.getImage("form_disabled");
                topLeft     = Resources.getImage("form_disabled_left_top");
                bottomLeft  = Resources.getImage("form_disabled_left_bottom");
                midLeft     = Resources.getImage("form_disabled_left_center");
                topRight    = Resources.getImage("form_disabled_right_top");
                bottomRight = Resources.getImage("form_disabled_right_bottom");
                midRight    = Resources.getImage("form_disabled_right_center");
            } else {
                backColor   = 0xFFFFFF;
                borderColor = 0xBFC4CB;
                top         = Resources.getImage("form_grey");
                topLeft     = Resources.getImage("form_grey_left_top");
                bottomLeft  = Resources.getImage("form_grey_left_bottom");
                midLeft     = Resources.getImage("form_grey_left_center");
                topRight    = Resources.getImage("form_grey_right_top");
                bottomRight = Resources.getImage("form_grey_right_bottom");
                midRight    = Resources.getImage("form_grey_right_center");
            }

            // draw border
            Resources.tileImage(g, top, x+midLeft.getWidth(), bounds.y, 
                bounds.x+bounds.width-midRight.getWidth()-2-x-midLeft.getWidth(), 
                top.getHeight()-1);

            // paint top_left and top_right above the top image
            g.drawImage(topLeft, x, bounds.y, Graphics.TOP | Graphics.LEFT);
            // The right pieces sit 2 px inside the right bound, the same inset as the single-line
            // right cap.
            g.drawImage(topRight, bounds.x+bounds.width-topRight.getWidth()-2, bounds.y, 
                Graphics.TOP | Graphics.LEFT);

            // paint middle_left and middle_right below the top corners
            g.drawImage(midLeft, x, bounds.y+topLeft.getHeight(), 
                Graphics.TOP | Graphics.LEFT);
            g.drawImage(midRight, bounds.x+bounds.width-topRight.getWidth()-2, 
                bounds.y+topRight.getHeight(), Graphics.TOP | Graphics.LEFT);
            
            // fill content area
            g.setColor(backColor);
            // The fill starts 2 px above the bottom of the top image, so no gap shows between the
            // frame's top edge and the background.
            g.fillRect(x, bounds.y+top.getHeight()-2, bounds.x+bounds.width-2-2-x, 
                bounds.height-top.getHeight()+2);
        
            // draw border lines
            g.setColor(borderColor);
            // The left and right border lines run between the top and bottom corner images; the
            // bottom line spans between the two bottom corners.
            g.drawLine(x, bounds.y+topLeft.getHeight(), x, 
                bounds.y+bounds.height-bottomLeft.getHeight());
            g.drawLine(bounds.x+bounds.width-2-1, bounds.y+topRight.getHeight(), 
                bounds.x+bounds.width-2-1, bounds.y+bounds.height-bottomRight.getHeight());
            g.drawLine(x+bottomLeft.getWidth(), bounds.y+bounds.height, 
                bounds.x+bounds.width-bottomRight.getWidth()-2-1, 
                bounds.y+bounds.height);

            // paint bottom_left and bottom_right after the border lines
            g.drawImage(bottomLeft, x, 
                bounds.y+bounds.height-bottomLeft.getHeight()+1, 
                Graphics.TOP | Graphics.LEFT);
            g.drawImage(bottomRight, bounds.x+bounds.width-bottomRight.getWidth()-2, 
                bounds.y+bounds.height-bottomRight.getHeight()+1, 
                Graphics.TOP | Graphics.LEFT);    
            
            // draw contents of textfield
            if (disabled) {
                // draw centered in the "Arialdb" font
                Resources.selectFont("Arialdb");
                f = Resources.getCurrentFont();
                // Horizontal centering works like the vertical case: width 100 and text 60 px wide
                // give x offset (100-60)>>1 = 20.
                Resources.drawString(g, value, 
                    bounds.x + (bounds.width - f.stringWidth(value) >> 1),
                    bounds.y + (bounds.height - f.height >> 1),
                    Graphics.TOP | Graphics.LEFT);
                Resources.selectFont("Arial");
            } else {
                // break lines
                String[] lines = Resources.wrapText(value, bounds.x + bounds.width - 2 - x, f, true);
                
                // draw lines
                for (int i=0; i<intAttr.intValue() && i<lines.length; i++)
                    Resources.drawString(g, lines[i], x+4, 
                        bounds.y+i*(f.height+1), Graphics.TOP | Graphics.LEFT);
            }
        }
    }
    
    
    /**
     * Returns whether this item is focusable.
     * @return true if this item is focusable. 
     */
    public final boolean isFocusable() {
        // Returns true for every text field, disabled or not.
        return true;
    }
    
        
    /**
     * Returns the height of this item.
     * @return the height of this item.
     */
    public final int getItemHeight() {
        // The height comes from the grey skin image alone, so it is the same for multi-line
        // fields.
        return Resources.getImage("form_grey").getHeight();
    }
}
