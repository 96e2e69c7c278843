/*
 * Stand-in for AMMS' (JSR 234) ZoomControl, which MicroEmulator does not have: only the members
 * the program calls. The stand-in camera offers no such control.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

public interface ZoomControl extends Control {
    int getMaxOpticalZoom();

    int setOpticalZoom(int level);

    int getMaxDigitalZoom();

    int setDigitalZoom(int level);
}
