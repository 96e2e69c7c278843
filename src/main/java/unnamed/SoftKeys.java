package unnamed;

import engine.Main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas. Its thread does the start (loads settings, sites, images, fonts, dictionary and
 * scripts, shows the splash, then the first screen), then repaints whenever the dirty flag is set
 * and runs the navigator's timed switch. Paint, keys, pointer presses and drags go to the current
 * screen; an option list is painted over the screen beneath it.
 */
public final class SoftKeys extends Canvas implements Runnable {
    /** Key codes of the left and right soft keys. */
    public static final int LEFT_SOFT_KEY = -6;
    public static final int RIGHT_SOFT_KEY = -7;

    /** Set when the screen has changed and must be painted again. */
    public static boolean dirty;

    /** Size of the canvas in pixels. */
    public int width;
    public int height;

    private Main midlet;
    private boolean running = true;
    /** The last screen painted that is not an option list: what an option list pops up over. */
    private BaseScreen beneath;
    private int lastX;
    private int lastY;

    public SoftKeys(Main midlet) {
        this.midlet = midlet;
        // the soft keys reach a canvas only in full screen mode
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
    }

    public void run() {
        Resources.loadSettings();
        Resources.loadSites();
        Resources.loadImages("images.pack");
        Resources.addFont("Arial", "/arial.fnt");
        Resources.addFont("Arialdb", "/arialdb.fnt");
        Resources.loadDictionary();
        Resources.loadScripts();
        ScreenNavigator navigator = midlet.navigator;
        navigator.showScreen(navigator.loadScreen("/splash.scr"), false);
        navigator.pushScreen(navigator.loadScreen(firstScreen()));
        navigator.startTimedSwitch(2000);
        while (running) {
            navigator.checkTimedSwitch();
            if (dirty) {
                dirty = false;
                flush();
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Activation while no code is stored, the login while a password is set, else the start
     * window chosen in the settings.
     */
    private static String firstScreen() {
        String password = Resources.getSetting("upas");
        String startWindow = Resources.getSetting("sw");
        if (Resources.getSetting("mc") == null) {
            return "/activation.scr";
        } else if (password != null && password.length() > 0) {
            return "/login.scr";
        } else if ("1".equals(startWindow)) {
            return "/authorize.scr";
        } else if ("2".equals(startWindow)) {
            return "/transact.scr";
        }
        return "/main.scr";
    }

    /** Ends the thread. */
    public void stop() {
        running = false;
    }

    /** Repaints now. */
    public void flush() {
        repaint();
        serviceRepaints();
    }

    protected void paint(Graphics g) {
        BaseScreen screen = midlet.navigator.currentScreen;
        if (!(screen instanceof OptionList)) {
            beneath = screen;
        } else if (beneath != null) {
            beneath.paint(g);
        }
        if (screen != null) {
            screen.paint(g);
        }
    }

    protected void keyPressed(int keyCode) {
        BaseScreen screen = midlet.navigator.currentScreen;
        if (screen != null) {
            screen.onKeyPressed(keyCode);
        }
        dirty = true;
    }

    protected void pointerPressed(int x, int y) {
        lastX = x;
        lastY = y;
        BaseScreen screen = midlet.navigator.currentScreen;
        if (screen != null) {
            screen.onPointerPressed(x, y);
        }
        dirty = true;
    }

    protected void pointerDragged(int x, int y) {
        BaseScreen screen = midlet.navigator.currentScreen;
        if (screen instanceof FormController) {
            ((FormController) screen).handleDrag(x, y, x - lastX, y - lastY);
        }
        lastX = x;
        lastY = y;
        dirty = true;
    }
}
