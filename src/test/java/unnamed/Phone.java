package unnamed;

import engine.Main;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test helper: boots the MIDlet in MicroEmulator's Headless host and drives it through the
 * emulator's own event queue, as the keypad, the touch screen and the native editors do.
 */
final class Phone {
    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    private static boolean booted;
    /** How long the splash of the last start was shown, in ms. */
    static long splashMillis;

    private Phone() {
    }

    /**
     * Starts the program as a user does: the first time in a new emulator, later as a new run of
     * the MIDlet after the last one was closed. Without keepRecords the record stores start empty.
     * Returns once the splash has given way to the first screen.
     */
    static void start(boolean keepRecords) throws Exception {
        Main old = Main.getInstance();
        if (!booted) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "engine.Main"});
            booted = true;
        } else {
            if (MIDletBridge.getMIDletContext(old) != null) {
                MIDletBridge.getMIDletAccess(old).destroyApp(true);
            }
            // a phone starts a new program with nothing in memory
            Field settings = Resources.class.getDeclaredField("settings");
            settings.setAccessible(true);
            ((Hashtable) settings.get(null)).clear();
            if (!keepRecords) {
                ((MemoryRecordStoreManager) MIDletBridge.getRecordStoreManager()).deleteStores();
            }
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        long end = System.currentTimeMillis() + 10000;
        long splash = 0;
        while (Main.getInstance() == old || Main.getInstance().navigator == null || !(current() instanceof FormController)
                || screen().form.getItem("logo") != null) {
            if (splash == 0 && Main.getInstance() != old && current() instanceof FormController) {
                splash = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no first screen");
            }
            Thread.sleep(10);
        }
        splashMillis = splash == 0 ? 0 : System.currentTimeMillis() - splash;
    }

    static BaseScreen current() {
        return Main.getInstance().navigator.currentScreen;
    }

    static FormController screen() {
        return (FormController) current();
    }

    /** The caption the top bar of the current screen shows. */
    static String caption() {
        Form2 form = screen().form;
        return form.caption != null ? form.caption
                : Main.getInstance().navigator.getString(((Integer) form.getAttribute("captionID", "panel")).intValue());
    }

    static TextField field(String id) {
        return (TextField) screen().form.getItem(id);
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(Main.getInstance()).getDisplayAccess();
    }

    static Displayable displayed() {
        return Display.getDisplay(Main.getInstance()).getCurrent();
    }

    static void key(int code) {
        access().keyPressed(code);
        sync();
    }

    static void tap(int x, int y) {
        access().pointerPressed(x, y);
        sync();
    }

    static void drag(int x, int y) {
        access().pointerDragged(x, y);
        sync();
    }

    /** Runs the named action as the program's buttons and soft keys do. */
    static void act(String action) {
        Main.getInstance().navigator.handleAction(action);
    }

    /** Focuses the field with the given id, opens its editor, types text and confirms it. */
    static void enter(String id, String text) {
        screen().form.selectItem(screen().form.getItem(id));
        key(FIRE);
        ((TextBox) displayed()).setString(text);
        command(Command.OK);
    }

    /** Chooses entry index of the native list that is open, and confirms it. */
    static void choose(int index) {
        ((List) displayed()).setSelectedIndex(index, true);
        command(Command.OK);
    }

    /** Presses the command of the given type on the native screen that is shown. */
    static void command(int type) {
        Displayable shown = displayed();
        try {
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            Vector all = (Vector) commands.invoke(shown);
            for (int i = 0; i < all.size(); i++) {
                Command c = (Command) all.elementAt(i);
                if (c.getCommandType() == type) {
                    access().commandAction(c, shown);
                    sync();
                    return;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no such command");
    }

    /**
     * Waits until the emulator has handled every event sent so far, and the screen changes that
     * those events asked for.
     */
    static void sync() {
        for (int round = 0; round < 2 && MIDletBridge.getMIDletContext(Main.getInstance()) != null; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            Display.getDisplay(Main.getInstance()).callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            try {
                done.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
