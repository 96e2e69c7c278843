/*
 * Form item that shows one PNG image, sized to the image when it loads, and clipped to the item's
 * bounds when painted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A simple form item that draws an image.
 */
public final class ImageItem extends FormItem {
    
    /** The image to draw. */
    public Image image;
    

    /**
     * Paints this item using the Graphics interface of MIDP.
     * @param g the Graphics object to paint to
     * @see javax.microedition.lcdui.Graphics 
     */
    public final void paint(Graphics g) {
        if (image != null) {
            // The previous clip is saved and restored around the draw, so items painted after this
            // one are not limited to this image's bounds.
            Bounds oldClip = Resources.saveClip(g);
            Resources.restoreClip(g, bounds);
            g.drawImage(image, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
            Resources.restoreClip(g, oldClip);
        }
    }
    
    
    public final void loadImage(String imageName) 
    {
        // The name is turned into a root resource path, e.g. "logo" becomes "/logo.png".
        image = Resources.loadImage("/" + imageName + ".png");
        // The bounds are reset to the origin with the image's size only when loading succeeds;
        // after a failed load the image is null, the old bounds stay, and paint draws nothing.
        if (image != null)
        bounds = new Bounds(0, 0, image.getWidth(), image.getHeight());
    }
}
