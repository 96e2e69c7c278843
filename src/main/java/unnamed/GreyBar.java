/*
 * Reports the height of the "form_grey" image as its item height, starts with empty bounds, and
 * paints nothing itself.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GreyBar extends FormItem
{
    public GreyBar()
    {
        this.bounds = new Bounds(0, 0, 0, 0);
    }

    public int getItemHeight()
    {
        return Resources.getImage("form_grey").getHeight();
    }

    public void paint(Graphics g)
    {
    }

    public ScreenHost host;
}
