/*
 * Stand-in for MMAPI's Manager, for the camera, a device that MicroEmulator does not have (its own
 * Manager answers createPlayer with null). "capture://video" gives a camera whose picture is the
 * file named by the system property camera.picture; every other locator is refused.
 */
package javax.microedition.media;

import java.io.IOException;

public final class Manager {
    private Manager() {
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if ("capture://video".equals(locator)) {
            return new CapturePlayer(System.getProperty("camera.picture"));
        }
        throw new MediaException("not supported: " + locator);
    }
}
