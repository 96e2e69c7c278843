/*
 * Drives the application's screen flow: it builds screens from parsed screen descriptions, keeps a
 * back stack of them, and dispatches the action strings that screens raise. loadScreen looks up a
 * script offset in Resources and wraps it in a ScreenHost. createScreen, createPanel, createItem
 * and readProperties then turn that tree into a FormController holding a Form2 of items.
 * handleAction changes the shared screenStack and currentScreen, saves settings through Resources,
 * and sets SoftKeys.dirty so the soft-key labels are redrawn. It also puts a camera form on the
 * LCDUI Display; commandAction decodes a snapshot with ZXing and routes "enum:login" and
 * "enum:payment" payloads into the authorize and transact forms.
 */
package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import engine.Main;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.amms.control.camera.ExposureControl;
import javax.microedition.amms.control.camera.FocusControl;
import javax.microedition.amms.control.camera.ZoomControl;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Control;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class ScreenNavigator implements CommandListener {

    /**
     * Owning midlet; it supplies the canvas width and height used to size screens, and it is told
     * to shut down on the exit action.
     */
    private Main midlet;
    // stack of screens
    private Stack screenStack = new Stack();
    // currently shown screen
    public BaseScreen currentScreen;
    // starting time for the timed switch
    private long switchStartTime;
    // delay of the timed switch, in ms
    private int switchDelay;
    // flag for timed switches
    private boolean switchPending;
    // screen strings
    private String[] strings;

    /**
     * Camera state is set up by the setCameraScreen action and cleared by the Back command; while
     * cameraPlayer is non-null, later camera requests reuse cameraForm instead of building a new
     * player.
     */
    private Player cameraPlayer;
    private VideoControl videoControl;
    private Command backCommand;
    private Command okCommand;
    private Form cameraForm;

    /**
     * Cached snapshot encoding: null until getSnapshotEncoding first succeeds, then either an
     * "encoding=png..." fragment or the empty string, which stands for the device default.
     */
    private String snapshotEncoding;

    /**
     * The string table is loaded once here, so getString works for every screen built later.
     */
    public ScreenNavigator(Main midlet) {
        this.midlet = midlet;
        loadStrings();
    }

    /**
     * Reads a big-endian short count, then that many modified-UTF-8 strings, from the bundled
     * strings.bin; the array index is the id passed to getString. Any exception is swallowed, so
     * strings keeps whatever state it reached when reading stopped.
     */
    private void loadStrings() {
        try {
            DataInputStream in = new DataInputStream(getClass()
                    .getResourceAsStream("/strings.bin"));
            int count = in.readShort();
            strings = new String[count];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = in.readUTF();
            }
            in.close();
        } catch (Exception e) {
        }
    }

    /**
     * There is no range check: an id outside the loaded table throws
     * ArrayIndexOutOfBoundsException.
     */
    public final String getString(int id) {
        return strings[id];
    }

    /**
     * With push true the screen also becomes the new stack top, so back later returns to the entry
     * below it. Popups and messages pass false, which leaves them as overlays that back removes
     * without popping.
     */
    public final void showScreen(BaseScreen screen, boolean push) {
        if (push) {
            screenStack.push(screen);
        }
        currentScreen = screen;
        SoftKeys.dirty = true;
    }

    /**
     * Accepts only a root of type "screen" and returns null otherwise. The root's type attribute
     * selects form or splash; any other value also yields null.
     */
    private BaseScreen createScreen(ScreenHost root) {
        BaseScreen screen = null;
        String elementName = root.type;
        if (!elementName.equals("screen")) {
            return null;
        }
        // read dimensions
        int w = midlet.canvas.width;
        int h = midlet.canvas.height;
        String screenType = root.attribute("type");
        if (screenType.equals("form")) {
            FormController formScreen = new FormController(w, h);
            formScreen.setForm(createPanel(root.childNamed("panel"), true));
            // Form screens are laid out and refreshed at once. The splash branch skips both,
            // because its logo bounds are set by hand below.
            formScreen.form.layout();
            formScreen.form.refresh();
            screen = formScreen;
        } else if (screenType.equals("splash")) {
            FormController formScreen = new FormController(w, h);
            formScreen.setForm(createPanel(root.childNamed("panel"), true));
            FormItem fi = formScreen.form.getItem("logo");
            Image img = ((ImageItem) fi).image;
            // Centres the logo. On a 240x320 canvas a 100x60 image gets x = (240-100)>>1 = 70 and
            // y = (320-60)>>1 = 130. The shift halves the gap and rounds toward negative infinity
            // when the image is larger than the canvas.
            int x = (w - img.getWidth()) >> 1;
            int y = (h - img.getHeight()) >> 1;
            fi.bounds = new Bounds(x, y, img.getWidth(), img.getHeight());
            screen = formScreen;
        }
        return screen;
    }

    /**
     * Strips one leading slash, so "/main.scr" and "main.scr" look up the same scriptOffsets key.
     * Any exception while looking up the offset or building the screen is swallowed and null is
     * returned; callers that cast the result and use it then fail at that point.
     */
    public final BaseScreen loadScreen(String url) {
        BaseScreen result = null;
        if (url.startsWith("/")) {
            url = url.substring(1);
        }
        ScreenHost screen = null;
        try {
            int offset = ((Integer) Resources.scriptOffsets.get(url)).intValue();
            // The screen description is addressed by its single script offset.
            screen = ScreenHost.forIds(new int[]{offset});
            result = createScreen(screen);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Pushes without changing currentScreen. Pair it with showTopScreen or startTimedSwitch to
     * actually display the pushed screen.
     */
    public final void pushScreen(BaseScreen screen) {
        screenStack.push(screen);
        SoftKeys.dirty = true;
    }

    /**
     * Shows the top screen on the stack instead of the current one.
     */
    public final void showTopScreen() {
        // peek throws EmptyStackException when nothing has been pushed.
        currentScreen = (BaseScreen) screenStack.peek();
        SoftKeys.dirty = true;
    }

    /**
     * Arms a one-shot switch to the stack top. Nothing happens until checkTimedSwitch is polled,
     * and calling this again restarts the timer.
     */
    public final void startTimedSwitch(int delay) {
        switchStartTime = System.currentTimeMillis();
        switchDelay = delay;
        switchPending = true;
    }

    public final void checkTimedSwitch() {
        if (switchPending) {
            long currentTime = System.currentTimeMillis();
            // Example: armed at time 1000 with delay 2000, the switch fires on the first poll at
            // or after 3000. The screen shown is the stack top at firing time, not at arming time.
            if (currentTime - switchStartTime >= switchDelay) {
                currentScreen = (BaseScreen) screenStack.peek();
                switchPending = false;
                SoftKeys.dirty = true;
            }
        }
    }

    /**
     * skipLayerCheck is true only for a screen's root panel, which gets the full canvas; nested
     * panels start at canvas width and zero height. Children are added in description order, so
     * item order matches the source.
     */
    private Form2 createPanel(ScreenHost root, boolean skipLayerCheck) {
        Form2 b = new Form2();
        b.attributes = readProperties(root);

        // top-level panels cover the whole canvas, nested ones start with zero height
        if (skipLayerCheck) {
            int w = midlet.canvas.width;
            int h = midlet.canvas.height;
            b.bounds = new Bounds(0, 0, w, h);
        } else {
            int w = midlet.canvas.width;
            b.bounds = new Bounds(0, 0, w, 0);
        }
        int count = root.childCount();
        for (int i = 0; i < count; i++) {
            // Unknown child element types make createItem return null, and that null is passed to
            // addItem as is.
            b.addItem(createItem(root.child(i)));
        }
        return b;
    }

    /**
     * Maps one element type to a form item. Each branch assigns attributes before any getAttribute
     * call, because the typed lookups read from that array. The casts rely on AttributeRegistry
     * having produced Boolean, Integer or String values.
     */
    public final FormItem createItem(ScreenHost root) {

        FormItem fi = null;
        String elementName = root.type;
        if (elementName.equals("panel")) {
            Form2 b = createPanel(root, false);
            b.attributes = readProperties(root);
            fi = b;
        } else if (elementName.equals("image")) {
            ImageItem lb = new ImageItem();
            lb.attributes = readProperties(root);
            String iname = (String) lb.getAttribute("name", "image");
            lb.loadImage(iname);
            fi = lb;
        } else if (elementName.equals("label")) {
            ChoiceItem lb = new ChoiceItem();
            lb.attributes = readProperties(root);
            String s = (String) lb.getAttribute("text", "label");
            // Substitutes a runtime variable. For "%temp:qrcode%", substring(6, length-1) drops
            // the 6-character prefix and the final character, giving "qrcode", and the label text
            // becomes TextUtil.variables.get("qrcode"). This is how a decoded QR text reaches the
            // qrcode screen.
            if (s.startsWith("%temp:")) {
                s = s.substring(6, s.length() - 1);
                lb.setAttribute("text", TextUtil.variables.get(s));
            }
            lb.visible = ((Boolean) lb.getAttribute("visible", "label"))
                    .booleanValue();
            fi = lb;
        } else if (elementName.equals("textfield")) {
            TextField et = new TextField();
            et.attributes = readProperties(root);
            boolean disabled = ((Boolean) et.getAttribute("disabled", "textfield"))
                    .booleanValue();
            et.value = ((String) et.getAttribute("text", "textfield"));
            et.disabled = disabled;
            fi = et;
        } else if (elementName.equals("button")) {
            Button bt = new Button();
            bt.attributes = readProperties(root);
            fi = bt;
        } else if (elementName.equals("combobox")) {
            ComboBox combo = new ComboBox();
            combo.attributes = readProperties(root);
            // A valuesID of 0 or more takes the item text from the string table; a negative id
            // falls back to the inline values attribute. A non-empty indexFrom is evaluated by
            // TextUtil and must yield a decimal integer. Otherwise parseInt throws, and loadScreen
            // turns that into a null screen.
            int id = ((Integer) combo.getAttribute("valuesID", "combobox"))
                    .intValue();
            String s = id >= 0 ? getString(id) : (String) combo.getAttribute(
                    "values", "combobox");
            combo.setItemsText(s);
            s = (String) combo.getAttribute("indexFrom", "combobox");
            if (!s.equals("")) {
                s = TextUtil.evaluate(s);
                combo.selectedIndex = Integer.parseInt(s);
            }
            fi = combo;
        } else if (elementName.equals("custom")) {
            GreyBar bar = new GreyBar();
            bar.attributes = readProperties(root);
            // The custom bar keeps its source node alongside its parsed attributes.
            bar.host = root;
            fi = bar;
        } else if (elementName.equals("checkbox")) {
            CheckBox cb = new CheckBox();
            cb.attributes = readProperties(root);
            cb.checked = ((Boolean) cb.getAttribute("checked", "checkbox"))
                    .booleanValue();
            fi = cb;
        } else if (elementName.equals("separator")) {
            Separator sep = new Separator();
            sep.attributes = readProperties(root);
            fi = sep;
        }
        return fi;
    }

    /**
     * Builds one NamedValue per property, in source order. The registry converts each raw string
     * into a typed value chosen by the attribute name, which is what makes the casts in createItem
     * hold.
     */
    private static NamedValue[] readProperties(ScreenHost root) {
        AttributeRegistry reg = AttributeRegistry.getInstance();
        int count = root.propertyCount();
        NamedValue[] a = new NamedValue[count];
        for (int i = 0; i < count; i++) {
            String name = root.propertyName(i);
            String value = root.propertyValue(i);
            a[i] = new NamedValue();
            a[i].name = name;
            a[i].value = reg.getTypedValue(value, name);
        }
        return a;
    }

    /**
     * Single dispatcher for action strings from screens, popups and soft keys; null is ignored.
     * Prefixed forms (load:, nback_, message:, popup:) carry an argument after the prefix. Several
     * actions call handleAction recursively to reuse back or nback_2.
     */
    public final void handleAction(String action) {
        if (action == null) {
            return;
        }
        SoftKeys.dirty = true;
        if (action.equals("exit")) {
            // The midlet is told it is destroyed first, and then its cleanup runs.
            midlet.notifyDestroyed();
            midlet.destroyApp(false);
        } else if (action.startsWith("load:")) {
            // "load:/login.scr" gives arg "/login.scr"; the new screen is pushed, so back returns
            // to the caller.
            String arg = action.substring(5);
            BaseScreen screen = loadScreen(arg);
            showScreen(screen, true);
        } else if (action.equals("back")) {
            // If the shown screen is the stack top, back pops it and shows the entry below. If it
            // is not, the shown screen is an unpushed overlay such as a message or popup, and back
            // only reveals the top. With a single entry, the pop empties the stack and peek throws
            // EmptyStackException.
            BaseScreen top = (BaseScreen) screenStack.peek();
            if (currentScreen == top) {
                screenStack.pop();
                currentScreen = (BaseScreen) screenStack
                        .peek();
            } else {
                currentScreen = top;
            }
        } else if (action.equals("backc")) {
            // Settings are saved before leaving. When only one screen remains, the main screen is
            // pushed instead of popping the last entry.
            Resources.saveSettings();
            if (screenStack.size() > 1) {
                handleAction("back");
            } else {
                BaseScreen screen = loadScreen("/main.scr");
                showScreen(screen, true);
            }
        } else if (action.equals("checkPassword")) {
            // Compares the typed text with the stored upas setting after decoding it through the
            // codec. On a mismatch, error text 26 is pushed, and its left action reloads the login
            // screen.
            FormController formScreen = (FormController) currentScreen;
            TextField tf = (TextField) formScreen.form.getItem("pwd");
            String password = Main.getInstance().codec.decode(Resources.getSetting("upas"));
            if (!tf.value.equals(password)) {
                BaseScreen scr = createErrorScreen(26, "load:/login.scr");
                showScreen(scr, true);
                return;
            }
            // After a successful login the stack is cleared, so back cannot return to the login
            // form. sw then picks the start screen: missing means "0" is stored and main is shown,
            // "1" shows authorize, and "2" shows transact.
            screenStack.removeAllElements();
            String sw = Resources.getSetting("sw");
            if (sw == null) {
                Resources.putSetting("sw", "0");
                Resources.saveSettings();
                showScreen(loadScreen("/main.scr"), true);
            } else if (sw.equals("0")) {
                showScreen(loadScreen("/main.scr"), true);
            } else if (sw.equals("1")) {
                showScreen(loadScreen("/authorize.scr"), true);
            } else if (sw.equals("2")) {
                showScreen(loadScreen("/transact.scr"), true);
            }
        } else if (action.equals("saveResolutionSetting")) {
            FormController formScreen = (FormController) currentScreen;
            ComboBox combo = (ComboBox) formScreen.form.getItem("cb");
            // Stores the selected index as a decimal string. The confirmation carries nback_2 and
            // is pushed, so that action pops both the message and this settings screen.
            Resources.putSetting("res", Integer.toString(combo.selectedIndex));
            Resources.saveSettings();
            BaseScreen scr = createMessageScreen(53, "nback_2", 12);
            showScreen(scr, true);
        } else if (action.equals("saveRcpSetting")) {
            FormController formScreen = (FormController) currentScreen;
            ComboBox combo = (ComboBox) formScreen.form.getItem("cb");
            // Unlike the other setting savers, this one shows no confirmation and goes straight
            // back.
            Resources.putSetting("lrcp", Integer.toString(combo.selectedIndex));
            Resources.saveSettings();
            handleAction("back");
        } else if (action.equals("saveStartWindowSetting")) {
            FormController formScreen = (FormController) currentScreen;
            ComboBox combo = (ComboBox) formScreen.form.getItem("cb");
            Resources.putSetting("sw", Integer.toString(combo.selectedIndex));
            Resources.saveSettings();
            BaseScreen scr = createMessageScreen(38, "nback_2", 12);
            showScreen(scr, true);
        } else if (action.equals("changePassword")) {
            FormController formScreen = (FormController) currentScreen;
            TextField tf = (TextField) formScreen.form.getItem("pwd");
            String userpass = tf.value;
            // An empty password is accepted and stored. One or two characters are rejected with
            // error text 24, and three or more are encoded and stored.
            if (userpass.length() > 0 && userpass.length() < 3) {
                BaseScreen scr = createErrorScreen(24, "back");
                showScreen(scr, true);
                return;
            }
            Resources.putSetting("upas", Main.getInstance().codec.encode(userpass));
            Resources.saveSettings();
            handleAction("back");
        } else if (action.startsWith("nback_")) {
            // "nback_2" parses 2 after the underscore. Each round pops one entry and shows the new
            // top, so the screen shown ends up two entries below the old top. Popping more entries
            // than the stack holds throws EmptyStackException.
            int backs = Integer
                    .parseInt(action.substring(action.indexOf('_') + 1));
            for (int j = 0; j < backs; j++) {
                screenStack.pop();
                currentScreen = (BaseScreen) screenStack.peek();
            }
        } else if (action.startsWith("message:")) {
            // "message:41" shows text id 41 without pushing, so its back action just redisplays
            // the stack top.
            String text = action.substring(action.indexOf(':') + 1);
            int num = Integer.parseInt(text);
            BaseScreen scr = createMessageScreen(num, "back", 12);
            showScreen(scr, false);
        } else if (action.equals("activate")) {
            FormController formScreen = (FormController) currentScreen;
            TextField tf = (TextField) formScreen.form.getItem("code");
            String s = tf.value;
            // A non-empty code is stored, encoded, under mc. In demo mode a fixed code is stored
            // instead of the typed text. Success pops two screens, while an empty field shows
            // message 41 as an overlay.
            if (s.length() > 0) {
                if (Main.demoMode) {
                    Resources.putSetting("mc", Main.getInstance().codec
                            .encode("9839546"));
                } else {
                    Resources.putSetting("mc", Main.getInstance().codec.encode(s));
                }
                Resources.saveSettings();
                handleAction("nback_2");
            } else {
                BaseScreen scr = createMessageScreen(41, "back", 12);
                showScreen(scr, false);
            }
        } else if (action.equals("factivate")) {
            // Same validation and storage as activate, but on success the main screen is pushed
            // instead of popping back.
            FormController formScreen = (FormController) currentScreen;
            TextField tf = (TextField) formScreen.form.getItem("code");
            String s = tf.value;
            if (s.length() > 0) {
                if (Main.demoMode) {
                    Resources.putSetting("mc", Main.getInstance().codec
                            .encode("9839546"));
                } else {
                    Resources.putSetting("mc", Main.getInstance().codec.encode(s));
                }
                Resources.saveSettings();
                BaseScreen scr = loadScreen("/main.scr");
                showScreen(scr, true);
            } else {
                BaseScreen scr = createMessageScreen(41, "back", 12);
                showScreen(scr, false);
            }
        } else if (action.equals("authorize")) {
        } else if (action.equals("createAuthScreen")) {
            FormController formScreen = (FormController) loadScreen("/authorize.scr");
            showScreen(formScreen, true);
        } else if (action.equals("createTransactScreen")) {
            FormController formScreen = (FormController) loadScreen("/transact.scr");
            // The recipient field is prefilled from the lr setting only when both settings exist
            // and lrcp is "0".
            String rcp = Resources.getSetting("lr");
            String lrcp = Resources.getSetting("lrcp");
            if (rcp != null && lrcp != null && lrcp.equals("0")) {
                TextField tf = (TextField) formScreen.form.getItem("rcp");
                tf.value = rcp;
            }
            showScreen(formScreen, true);
        } else if (action.equals("transact")) {
        } else if (action.equals("setCameraScreen")) {
            // The player, form and commands are built only while no player exists; otherwise the
            // existing cameraForm is shown again. The camera form replaces the canvas on the
            // Display until commandAction switches back.
            if (cameraPlayer == null) {
                try {
                    backCommand = new Command("\u041d\u0430\u0437\u0430\u0434", Command.EXIT, 1);
                    okCommand = new Command("Ok", Command.OK, 0);

                    if (cameraPlayer == null) {
                        cameraPlayer = createCameraPlayer();
                        cameraPlayer.realize();
                    }
                    videoControl = (VideoControl) cameraPlayer
                            .getControl("VideoControl");
                    cameraForm = new Form("");
                    // Under MIDP, USE_GUI_PRIMITIVE with a null container returns an Item that can
                    // be appended to a Form.
                    Item videoItem = (Item) videoControl.initDisplayMode(
                            VideoControl.USE_GUI_PRIMITIVE, null);
                    // Switch to fullscreen mode when supported, ignore exceptions.
                    try {
                        videoControl.setDisplayFullScreen(true);
                    } catch (MediaException me) {
                    }
                    videoControl.setVisible(true);
                    cameraForm.append(videoItem);
                    cameraForm.addCommand(backCommand);
                    cameraForm.addCommand(okCommand);
                    // With this object as listener, the Back and Ok presses arrive in
                    // commandAction.
                    cameraForm.setCommandListener(this);
                    Display.getDisplay(Main.getInstance()).setCurrent(
                            cameraForm);
                    // Start the player and wait for a click
                    cameraPlayer.start();

                    // Zoom and exposure are applied after start; focus is set later, just before
                    // each snapshot.
                    configureZoom(cameraPlayer);
                    configureExposure(cameraPlayer);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                } catch (MediaException me) {
                    me.printStackTrace();
                    // A player that failed to realize or start is released, so that the next
                    // request tries the camera again.
                    if (cameraPlayer != null) {
                        cameraPlayer.close();
                        cameraPlayer = null;
                    }
                }
            } else {
                Display.getDisplay(Main.getInstance()).setCurrent(cameraForm);
            }
        } else if (action.equals("createSitesScreen")) {
            FormController formScreen = (FormController) loadScreen("/sites.scr");
            ComboBox combo = (ComboBox) formScreen.form.getItem("cb");
            // Element 0 of the sites vector holds the selected index as an Integer, and elements 1
            // onward hold site strings. For example, [1, "a", "b"] gives items {"a", "b"} with "b"
            // selected.
            Vector sites = Resources.getSites();
            int x = ((Integer) sites.elementAt(0)).intValue();
            String[] a = new String[sites.size() - 1];

            for (int i = 1; i < sites.size(); i++) {
                a[i - 1] = (String) sites.elementAt(i);
            }
            combo.items = a;
            combo.selectedIndex = x;
            showScreen(formScreen, true);
        } else if (action.startsWith("popup:")) {

            String arg = action.substring(6);
            // Only addSite defines options. The labels come from string ids 46 to 48, and the
            // actions are paired with them by position, so the second option runs
            // load:/addsite.scr. The menu is shown unpushed, as an overlay.
            OptionList menu = new OptionList();
            if (arg.equals("addSite")) {
                menu.setOptions(new String[]{getString(46),
                    getString(47), getString(48)},
                        new String[]{"savecursite", "load:/addsite.scr",
                            "deletesite"});
            }
            showScreen(menu, false);
        } else if (action.equals("savecursite")) {
            FormController formScreen = (FormController) currentScreen;
            ComboBox combo = (ComboBox) formScreen.form.getItem("cb");
            int index = combo.selectedIndex;
            Vector sites = Resources.getSites();
            // Writes the chosen index into slot 0 of the vector that Resources.getSites returns,
            // then goes back.
            sites.setElementAt(new Integer(index), 0);
            handleAction("back");
        } else if (action.equals("deletesite")) {
            FormController formScreen = (FormController) currentScreen;
            ComboBox combo = (ComboBox) formScreen.form.getItem("cb");
            int index = combo.selectedIndex;
            // Indices below walletNames.length are refused with message 49. Otherwise the
            // selection resets to 0 and the entry at index+1 is removed, because slot 0 holds the
            // selection; for example, index 3 removes element 4. The list is then saved.
            if (index < Resources.walletNames.length) {
                BaseScreen scr = createMessageScreen(49, "back", 12);
                showScreen(scr, false);
            } else {
                Vector sites = Resources.getSites();
                sites.setElementAt(new Integer(0), 0);
                sites.removeElementAt(index + 1);
                Resources.saveSites(0);
                handleAction("back");
            }
        } else if (action.equals("savesite")) {
            FormController formScreen = (FormController) currentScreen;
            TextField tf = (TextField) formScreen.form.getItem("site");
            Vector sites = Resources.getSites();
            // The typed site is appended after the existing entries and saved; nback_2 then pops
            // two stack entries.
            sites.addElement(tf.value);
            Resources.saveSites(0);
            handleAction("nback_2");
        } else if (action.equals("getAnswer")) {
            FormController formScreen = (FormController) currentScreen;
            // The current form itself performs the answer submission.
            formScreen.submitAnswer(true, true);
        }
    }

    /**
     * Loads the error layout and sets its left soft-key action. It then rewrites, in place, the
     * first textID attribute of the first item, so that label shows string textID. The layout runs
     * again because the text changed.
     */
    private BaseScreen createErrorScreen(int textID, String backAction) {
        FormController formScreen = (FormController) loadScreen("/error.scr");
        formScreen.leftAction = backAction;
        ChoiceItem lb = (ChoiceItem) formScreen.form.getItem(0);
        NamedValue[] a = lb.attributes;
        for (int i = 0; i < a.length; i++) {
            if (a[i].name.equals("textID")) {
                a[i].value = new Integer(textID);
                break;
            }
        }
        formScreen.form.layout();
        return formScreen;
    }

    private BaseScreen createMessageScreen(int textID, String backAction,
            int okID) {
        // Message screens reuse the error layout and differ only in the caption, taken from string
        // okID.
        FormController msgScreen = (FormController) createErrorScreen(textID,
                backAction);
        msgScreen.form.caption = getString(okID);
        return msgScreen;
    }

    /**
     * Back tears the camera down. A stop error is ignored, deallocate and close release the
     * device, and nulling cameraPlayer makes the next setCameraScreen build everything again. Ok
     * focuses, captures, decodes and routes the result. In both cases the canvas is shown again.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            if (cameraPlayer != null) {
                videoControl = null;
                try {
                    cameraPlayer.stop();
                } catch (MediaException me) {
                }
                cameraPlayer.deallocate();
                cameraPlayer.close();
                cameraPlayer = null;
            }
            Display.getDisplay(Main.getInstance()).setCurrent(Main.getInstance().canvas);
        } else if (c == okCommand) {
            try {
                try {
                    configureFocus(cameraPlayer);
                    Image photo;
                    byte[] imageData = captureSnapshot();
                    // The snapshot bytes are decoded into an Image, binarized for ZXing, and
                    // decoded; the parsed result text is stored as the qrcode variable that %temp:
                    // labels read.
                    photo = Image.createImage(imageData, 0, imageData.length);
                    ImageSource source = new ImageSource(photo);
                    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                    Decoder decoder = new Decoder();
                    Result scanText = decoder.decode(bitmap);

                    ResultBase pres = ResultParser.parse(scanText);
                    String qrcode = pres.toString();

                    TextUtil.variables.put("qrcode", "" + qrcode);

                    Display.getDisplay(Main.getInstance()).setCurrent(Main.getInstance().canvas);

                    // A login payload opens the authorize form unpushed, fills the challenge
                    // field, and submits it without user input.
                    if (qrcode.startsWith("enum:login")) {

                        // Show the authorization screen, fill in the challenge
                        // and submit the form.
                        showScreen(loadScreen("/authorize.scr"), false);

                        FormController formScreen = (FormController) currentScreen;
                        TextField cvalueField = (TextField) formScreen.form
                                .getItem("cvalue");

                        // Example: "enum:login?challenge=abc" finds "challenge=", skips its 10
                        // characters, and yields "abc". Without the key the field is set to the
                        // empty string.
                        int i = qrcode.indexOf("challenge=");
                        String challenge;
                        if (i >= 0) {
                            challenge = qrcode.substring(i + 10);
                        } else {
                            challenge = "";
                        }
                        cvalueField.value = challenge;

                        formScreen.submitAnswer(false, true);

                    } else if (qrcode.startsWith("enum:payment")) {

                        showScreen(loadScreen("/transact.scr"), false);

                        FormController formScreen = (FormController) currentScreen;
                        TextField cvalueField = (TextField) formScreen.form
                                .getItem("cvalue");
                        TextField rcpField = (TextField) formScreen.form
                                .getItem("rcp");
                        TextField am1Field = (TextField) formScreen.form
                                .getItem("am1");
                        TextField am2Field = (TextField) formScreen.form
                                .getItem("am2");

                        String challenge;
                        String purse;
                        String amount;

                        // The payload is expected in the order challenge, purse, amount; each
                        // field ends where the next key starts. Example:
                        // "...challenge=C1&purse=Z123&amount=10.50" gives challenge "C1", purse
                        // "Z123" and amount "10.50".
                        int i = qrcode.indexOf("challenge=");
                        int j = qrcode.indexOf("&purse=");
                        int k = qrcode.indexOf("&amount=");

                        // these indexes are checked individually below before they are used.

                        if (i >= 0 && j >= 0) {
                            challenge = qrcode.substring(i + 10, j);
                        } else {
                            challenge = "";
                        }
                        if (j >= 0 && k >= 0) {
                            purse = qrcode.substring(j + 7, k);
                            // A leading non-digit is dropped from the purse, so "Z123" becomes
                            // "123".
                            if (!Character.isDigit(purse.charAt(0))) {
                                purse = purse.substring(1);
                            }
                        } else {
                            purse = "";
                        }
                        if (k >= 0) {
                            amount = qrcode.substring(k + 8);
                        } else {
                            amount = "";
                        }

                        // Set the form values and submit it!
                        cvalueField.value = challenge;
                        rcpField.value = purse;
                        // The amount is split at the first dot: "10.50" gives whole part "10" and
                        // fraction "50", and "7" gives "7" and "00".
                        int separator = amount.indexOf(".");
                        if (separator >= 0) {
                            am1Field.value = amount.substring(0, separator);
                            am2Field.value = amount.substring(separator + 1);
                        } else {
                            am1Field.value = amount;
                            am2Field.value = "00";
                        }
                        formScreen.submitAnswer(false, true);
                    } else {
                        // Any other text is shown on the generic QR screen, through the qrcode
                        // variable.
                        showScreen(loadScreen("/qrcode.scr"), false);
                    }
                } catch (Exception e) {
                    // Any failure to focus, capture, decode or parse returns to the canvas, stores
                    // a fixed message as the qrcode variable, and shows the QR screen.
                    Display.getDisplay(Main.getInstance()).setCurrent(
                            Main.getInstance().canvas);
                    TextUtil.variables.put("qrcode", "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0440\u0430\u0441\u043f\u043e\u0437\u043d\u0430\u0442\u044c \u0442\u0435\u043a\u0441\u0442!");
                    showScreen(loadScreen("/qrcode.scr"), false);
                }
            } catch (Throwable t) {
                throw t;
            }
        }
    }

    /**
     * Enables macro mode and runs auto focus when supported.
     */
    private static void configureFocus(Controllable player) {
        // Probes for the optional AMMS camera API; when the class is absent, the method returns
        // before any FocusControl use.
        try {
            Class.forName("javax.microedition.amms.control.camera.FocusControl");
        } catch (Exception cnfe) {
            return;
        }
        // Looks up the control by its full class name first, then by its short name.
        FocusControl fc = (FocusControl) findControl(
                player,
                "javax.microedition.amms.control.camera.FocusControl");
        if (fc != null) {
            try {
                // Macro mode is switched on only when the device supports it and it is currently
                // off.
                if (fc.isMacroSupported()) {
                    if (!fc.getMacro()) {
                        fc.setMacro(true);
                    }
                }
                if (fc.isAutoFocusSupported()) {
                    // run auto focus, give it time to settle, then set the final mode
                    fc.setFocus(FocusControl.AUTO);
                    try {
                        Thread.sleep(750);
                    } catch (InterruptedException ie) {
                    }
                    fc.setFocus(FocusControl.AUTO_LOCK);
                }
            } catch (MediaException me) {
            }
        }
    }

    /**
     * Sets optical or digital (software) zoom.
     */
    private static void configureZoom(Controllable player) {
        try {
            // Same optional-API probe as the one used for focus.
            Class.forName("javax.microedition.amms.control.camera.ZoomControl");
        } catch (Exception e) {
            return;
        }

        ZoomControl zc = (ZoomControl) findControl(player,
                "javax.microedition.amms.control.camera.ZoomControl");

        if (zc != null) {
            // AMMS zoom values are in hundredths, so 100 means no zoom. Optical zoom is used when
            // it exceeds 100, capped at 200; otherwise digital zoom is used with the same cap.
            // Example: max optical 100 and max digital 400 set digital zoom to 200.
            int z = zc.getMaxOpticalZoom();
            if (z > 100) {
                if (z > 200) {
                    z = 200;
                }

                zc.setOpticalZoom(z);

            } else {
                z = zc.getMaxDigitalZoom();
                if (z > 100) {
                    if (z > 200) {
                        z = 200;
                    }

                    zc.setDigitalZoom(z);
                }
            }
        }
    }

    /**
     * Picks the highest supported ISO and center-weighted light metering.
     */
    private static void configureExposure(Controllable player) {
        try {
            Class.forName("javax.microedition.amms.control.camera.ExposureControl");
        } catch (Exception cnfe) {
            return;
        }
        ExposureControl ec = (ExposureControl) findControl(
                player,
                "javax.microedition.amms.control.camera.ExposureControl");
        if (ec != null) {
            int[] supportedISOs = ec.getSupportedISOs();
            if (supportedISOs != null && supportedISOs.length > 0) {
                // Starting from Integer.MIN_VALUE lets any supported value win the comparison. For
                // {100, 400, 200} the loop picks 400; a rejected ISO is ignored.
                int maxISO = Integer.MIN_VALUE;
                for (int i = 0; i < supportedISOs.length; i++) {
                    if (supportedISOs[i] > maxISO) {
                        maxISO = supportedISOs[i];
                    }
                }
                try {
                    ec.setISO(maxISO);
                } catch (MediaException me) {
                }
            }
            // Check for the best light metering
            String[] lightMeterings = ec.getSupportedLightMeterings();
            // Only center-weighted metering is set; when it is not listed, the device's current
            // metering stays unchanged.
            if (lightMeterings != null) {
                for (int i = 0; i < lightMeterings.length; i++) {
                    if ("center-weighted".equals(lightMeterings[i])) {
                        ec.setLightMetering("center-weighted");
                        break;
                    }
                }
            }
        }
    }

    /**
     * Looks a control up by its full class name, then by its short name.
     */
    private static Control findControl(Controllable player, String type) {
        // Example: "javax.microedition.amms.control.camera.ZoomControl" is retried as
        // "ZoomControl" when the full name finds nothing.
        Control c = player.getControl(type);
        if (c == null) {
            c = player.getControl(type.substring(type.lastIndexOf('.') + 1));
        }
        return c;
    }

    private static Player createCameraPlayer() throws IOException,
            MediaException {
        Player pl = null;
        String platform = System.getProperty("microedition.platform");
        if (platform != null && platform.indexOf("Nokia") >= 0) {
            try {
                pl = Manager.createPlayer("capture://image");
            } catch (MediaException e) {
            } catch (NullPointerException e) {
            } catch (Error e) {
            }
        }
        if (pl == null) {
            try {
                pl = Manager.createPlayer("capture://video");
            } catch (NullPointerException e) {
                // A NullPointerException from the video locator is turned into a MediaException;
                // other MediaExceptions from this call reach the caller.
                throw new MediaException(
                        "Image/video capture not supported on this phone");
            }
        }
        return pl;
    }

    private byte[] captureSnapshot() throws MediaException {
        // An empty cached encoding is passed as null, which asks for the device's default format.
        // A failure or a null result is retried with encoding=jpeg, and a second null becomes a
        // MediaException.
        String enc = getSnapshotEncoding();
        byte[] imageData = null;
        try {
            imageData = videoControl.getSnapshot("".equals(enc) ? null : enc);
        } catch (MediaException me) {
        }
        if (imageData == null) {
            if ((imageData = videoControl
                    .getSnapshot("encoding=jpeg")) == null) {
                throw new MediaException("Can't obtain a snapshot");
            }
        }
        return imageData;
    }

    /**
     * Synchronized lazy initialization, computed on the first successful call. When
     * supports.video.capture is "false" it throws, and because the cache stays null the check
     * repeats on each call.
     */
    private synchronized String getSnapshotEncoding() throws MediaException {
        if (snapshotEncoding == null) {
            String str = System.getProperty("supports.video.capture");
            if ("false".equals(str)) {
                throw new MediaException("supports.video.capture is false");
            }
            snapshotEncoding = "";
            str = System.getProperty("video.snapshot.encodings");
            if (str != null) {
                // Extracts the PNG entry from the space-separated list. "encoding=png
                // encoding=jpeg" gives "encoding=png", and a trailing "encoding=png&width=160"
                // with no following space is taken to the end of the string.
                int i = str.indexOf("encoding=png");
                if (i >= 0) {
                    int j = str.indexOf(' ', i);
                    snapshotEncoding = j >= 0 ? str.substring(i, j) : str
                            .substring(i);
                }
            }
        }
        return snapshotEncoding;
    }
}
