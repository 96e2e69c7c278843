/*
 * Stand-in for AMMS' (JSR 234) ExposureControl, which MicroEmulator does not have: only the
 * members the program calls. The stand-in camera offers no such control.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface ExposureControl extends Control {
    int[] getSupportedISOs();

    void setISO(int iso) throws MediaException;

    String[] getSupportedLightMeterings();

    void setLightMetering(String metering);
}
