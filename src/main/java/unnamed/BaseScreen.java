/*
 * Gives every screen a position and a set of hooks that do nothing by default: painting, key
 * presses and pointer presses. A screen that overrides none of them draws nothing and ignores
 * input, so subclasses such as OptionList override the hooks they need. setBounds is also empty
 * here, so x and y change only through the two-argument constructor or by direct assignment.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A base class of some graphical user interface.
 */
public class BaseScreen
{
    /** Horizontal position of this screen. */
    public int x;
    
    /** Vertical position of this screen. */
    public int y;
    
    
    /** Creates a new screen at position (0, 0). */
    public BaseScreen() {}
    
    
    /**
     * Creates a new screen at the specified position.
     * @param initX x position of the new screen
     * @param initY y position of the new screen
     */
    public BaseScreen(int initX, int initY)
    {
        x = initX;
        y = initY;
    }
    
    
    /**
     * Paints this screen using the Graphics interface of MIDP.
     * @param g the Graphics object to paint to
     * @see javax.microedition.lcdui.Graphics 
     */
    public void paint(Graphics g) {}
    
    
    /**
     * Routine for handling pressing a key on the keypad of the device.
     * @param keyCode the keyCode of the key pressed. 
     */
    public void onKeyPressed(int keyCode) {}
    
    
    /**
     * Routine for handling pressing the pointer device.
     * @param x the x position of the pointer device.
     * @param y the y position of the pointer device.
     */
    public void onPointerPressed(int x, int y) {}
    
    public void setBounds(int x, int y, int width, int height) {}
}
