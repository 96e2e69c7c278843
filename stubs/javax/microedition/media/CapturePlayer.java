/*
 * Stand-in for a phone camera (a device): a player whose video control shows a picture file in
 * the camera form and gives that file's bytes as its snapshot. Without the file, getSnapshot
 * throws MediaException.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.control.VideoControl;

final class CapturePlayer implements Player, VideoControl {
    private final String pictureFile;
    private int state = UNREALIZED;

    CapturePlayer(String pictureFile) {
        this.pictureFile = pictureFile;
    }

    /**
     * imageType is ignored and the file's bytes come back as they are, whereas MMAPI encodes the
     * snapshot to the requested type.
     */
    public byte[] getSnapshot(String imageType) throws MediaException {
        if (pictureFile == null) {
            throw new MediaException("no picture: set the system property camera.picture");
        }
        try {
            InputStream in = new FileInputStream(pictureFile);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
    }

    /** An item showing the picture, or a line saying that there is none. */
    public Object initDisplayMode(int mode, Object arg) {
        try {
            byte[] data = getSnapshot(null);
            return new ImageItem(null, Image.createImage(data, 0, data.length), Item.LAYOUT_CENTER, "");
        } catch (Exception e) {
            return new StringItem(null, e.getMessage());
        }
    }

    public void setDisplayFullScreen(boolean fullScreenMode) {
    }

    public void setVisible(boolean visible) {
    }

    public Control getControl(String type) {
        return "VideoControl".equals(type) || "javax.microedition.media.control.VideoControl".equals(type) ? this : null;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    /**
     * Unlike MMAPI, which throws IllegalStateException once a player is closed, these only set
     * state.
     */
    public void realize() {
        state = REALIZED;
    }

    public void prefetch() {
        state = PREFETCHED;
    }

    public void start() {
        state = STARTED;
    }

    public void stop() {
        state = PREFETCHED;
    }

    public void deallocate() {
        state = REALIZED;
    }

    public void close() {
        state = CLOSED;
    }

    public int getState() {
        return state;
    }

    public long setMediaTime(long now) {
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "image/png";
    }

    public void setLoopCount(int count) {
    }

    /**
     * Listeners are dropped, so no player events are delivered.
     */
    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }
}
