/*
 * Stand-in for MMAPI's (JSR 135) VideoControl, which MicroEmulator does not have: only the members
 * the program calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    /** Mode of initDisplayMode that gives an lcdui Item showing the video. */
    int USE_GUI_PRIMITIVE = 0;

    Object initDisplayMode(int mode, Object arg);

    void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;

    void setVisible(boolean visible);

    /** The current picture in the given encoding (null: the default one). */
    byte[] getSnapshot(String imageType) throws MediaException;
}
