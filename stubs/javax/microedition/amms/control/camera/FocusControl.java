/*
 * Stand-in for AMMS' (JSR 234) FocusControl, which MicroEmulator does not have: only the members
 * the program calls. The stand-in camera offers no such control.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface FocusControl extends Control {
    /** Focus distances that start automatic focusing and lock the focus it found. */
    int AUTO = -1000;
    int AUTO_LOCK = -1005;

    boolean isMacroSupported();

    boolean getMacro();

    void setMacro(boolean enable) throws MediaException;

    boolean isAutoFocusSupported();

    int setFocus(int distance) throws MediaException;
}
