/*
 * Runs an on-screen form. It paints the form, maps keys and taps to focus moves, soft-key actions
 * and item activation, and opens a native TextBox or List to edit text fields and combo boxes.
 * commandAction is the listener for those native screens: it writes the result into the focused
 * item and restores the screen that was shown before. Most activation paths then call
 * submitAnswer, which may start a thread that waits five seconds and then recomputes the "answer"
 * field, with busy blocking input meanwhile. setForm must run before any input handler, because
 * they use form without a null check.
 */
package unnamed;

import engine.Main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

public final class FormController extends BaseScreen implements CommandListener, Runnable
{
    /**
     * Width and height drive the bottom-bar and scrollbar hit tests. Nothing in this class updates
     * them afterwards.
     */
    public FormController(int w, int h)
    {
        this.width = w;
        this.height = h;
    }

    public void paint(Graphics g)
    {
        if (this.form != null)
        {
            this.form.paint(g);
        }
        // The busy box is drawn after the form, so it covers the middle of the form while the
        // background computation is pending.
        if (this.busy)
        {
            drawHint(g);
        }
    }

    /**
     * Centres a box on the canvas that is as wide as the second string plus 20 and three font
     * lines tall. For example a 240x320 canvas, a 180 px second line and a 16 px font give a
     * 200x48 box at (20,136), with text inset 10 px.
     */
    private static void drawHint(Graphics g)
    {
        String line1;
        String line2;
        TextMetrics font = Resources.getCurrentFont();
        int w = Main.getInstance().canvas.width;
        int h = Main.getInstance().canvas.height;
        line1 = Main.getInstance().navigator.getString(54);
        line2 = Main.getInstance().navigator.getString(55);
        int bw = font.stringWidth(line2) + 20;
        int bh = font.height * 3;
        int bx = (w - bw) >> 1;
        int by = (h - bh) >> 1;
        g.setColor(0x63B7E3);
        g.fillRect(bx, by, bw, bh);
        g.setColor(0x92979F);
        g.drawRect(bx, by, bw, bh);
        // Only the top and left edges get the white highlight.
        g.setColor(0xFFFFFF);
        g.drawLine(bx, by, bx, (by + (font.height * 3)) - 1);
        g.drawLine(bx, by, (bx + bw) - 1, by);
        // The first line starts half a line height below the box top, the second 1.5 line heights
        // below.
        Resources.drawString(g, line1, 10 + bx, by + (font.height >> 1), Graphics.TOP | Graphics.LEFT);
        Resources.drawString(g, line2, 10 + bx, by + 3 * font.height / 2, Graphics.TOP | Graphics.LEFT);
    }

    public void setForm(Form2 form)
    {
        this.form = form;
        // Both values come from the "panel" attribute group and are handed to
        // navigator.handleAction. An empty rightAction changes how the right soft key behaves in
        // onKeyPressed.
        this.leftAction = (String) form.getAttribute("leftAction", "panel");
        this.rightAction = (String) form.getAttribute("rightAction", "panel");
    }

    /**
     * Every key is ignored while busy. A digit key on a text field opens the editor pre-filled
     * with that digit. FIRE opens the focused item, UP/LEFT call focusUp and DOWN/RIGHT call
     * focusDown.
     */
    public void onKeyPressed(int key)
    {
        if (this.busy)
        {
            return;
        }
        if (key == SoftKeys.LEFT_SOFT_KEY)
        {
            Main.getInstance().navigator.handleAction(this.leftAction);
            return;
        }
        if (key == SoftKeys.RIGHT_SOFT_KEY)
        {
            // With an empty right action, the right soft key acts as a click on the focused
            // Button. It does nothing when another kind of item has focus.
            if ("".equals(this.rightAction))
            {
                FormItem item = this.form.getCurrentItem();
                if (item != null && (item instanceof Button))
                {
                    Button button = (Button) item;
                    String nav = (String) button.getAttribute("onClick", "button");
                    Main.getInstance().navigator.handleAction(nav);
                    return;
                }
                return;
            }
            Main.getInstance().navigator.handleAction(this.rightAction);
            return;
        }
        FormItem current = this.form.getCurrentItem();
        // The digit check runs before getGameAction, so a digit that the device maps to a
        // direction, such as 2 to UP, still types into a text field.
        boolean numeric = key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9;
        if ((current instanceof TextField) && numeric)
        {
            openEditor(current, key, numeric);
            // This runs as soon as the editor screen has been set, before the user confirms.
            // commandAction submits again on OK.
            submitAnswer(true, false);
            return;
        }
        // Keys other than soft keys and digits-on-text-fields are resolved through game actions.
        // Keys mapping to none of FIRE or the four directions are ignored.
        int action = Main.getInstance().canvas.getGameAction(key);
        if (action == Canvas.FIRE)
        {
            openEditor(current, key, numeric);
            submitAnswer(true, false);
        } else if (action == Canvas.UP || action == Canvas.LEFT)
        {
            focusUp();
        } else if (action == Canvas.DOWN || action == Canvas.RIGHT)
        {
            focusDown();
        }
    }

    /**
     * Activates an item by its type. A text field opens a prefilled TextBox, a Button follows its
     * onClick action, a ComboBox opens a List picker, and a CheckBox toggles and follows its
     * onClick action. Key presses pass the key code and whether it is a digit, while taps pass -1
     * and false.
     */
    private void openEditor(FormItem item, int key, boolean numeric)
    {
        if (item instanceof TextField)
        {
            TextField tf = (TextField) item;
            String id = (String) tf.getAttribute("id", "textfield");
            int maxSize = ((Integer) tf.getAttribute("maxSize", "textfield")).intValue();
            String type = (String) tf.getAttribute("type", "textfield");
            // Mode 0 is kept for every type other than NUMERIC and PASSWORD, including "ANY". A
            // PASSWORD field gets 65541 only when its id is "password", and 5 otherwise.
            int mode = 0;
            if (type.equals("NUMERIC"))
            {
                mode = 5;
            } else if (type.equals("PASSWORD"))
            {
                if (id != null && id.equals("password"))
                {
                    mode = 65541;
                } else
                {
                    mode = 5;
                }
            }
            String platform = System.getProperty("microedition.platform");
            // The upper-cased microedition.platform property is matched against two marker
            // strings. The flag is recomputed on every editor open, and a missing property means
            // no match.
            this.sonyEricsson = platform != null && (platform.toUpperCase().indexOf("SONYERICSSON") >= 0 || platform.toUpperCase().indexOf("6230I") >= 0);
            // On matching devices, a mode-5 box of 9 or more characters opens in mode 0 instead.
            // latinDigits, set below, then makes commandAction reject any non-digit input.
            if (this.sonyEricsson && mode == 5 && maxSize >= 9)
            {
                mode = 0;
            }
            // Whatever the mode, Cancel on an emptied box restores the value the field had.
            this.savedValue = tf.value;
            // (mode & 5) != 0 holds for both 5 and 65541, so both numeric kinds share this path.
            // For example value "12", maxSize 4 and KEY_NUM3 give "123" with pendingEdit true.
            if (numeric && (mode & 5) != 0)
            {
                this.pendingEdit = false;
                int curLen = tf.value.length();
                if (maxSize > curLen)
                {
                    this.pendingEdit = true;
                    this.savedValue = tf.value;
                    // For ids starting with "am" that hold "0" or "00", the digit replaces the
                    // placeholder: "00" plus KEY_NUM7 becomes "7", not "007".
                    if (id == null || !id.startsWith("am") || (!this.savedValue.equals("0") && !this.savedValue.equals("00")))
                    {
                        tf.value = this.savedValue + (key - Canvas.KEY_NUM0);
                    } else
                    {
                        tf.value = String.valueOf(key - Canvas.KEY_NUM0);
                    }
                } else if (maxSize == curLen)
                {
                    // A full field takes no extra digit. Only am2 holding "00" is overwritten, so
                    // in every other case pendingEdit stays false and Cancel restores only if the
                    // box is emptied.
                    this.savedValue = tf.value;
                    if (id != null && id.equals("am2") && this.savedValue.equals("00"))
                    {
                        this.pendingEdit = true;
                        tf.value = String.valueOf(key - Canvas.KEY_NUM0);
                    }
                }
            } else if ((mode & 5) != 0)
            {
                // Without a typed digit, an "am" field holding "0" or "00" opens empty. savedValue
                // still holds the placeholder for Cancel.
                this.pendingEdit = false;
                this.savedValue = tf.value;
                if (id != null && id.startsWith("am") && (this.savedValue.equals("0") || this.savedValue.equals("00")))
                {
                    tf.value = "";
                } else
                {
                    tf.value = this.savedValue;
                }
            }
            // TextBox.insert throws if the text is longer than maxSize or breaks the constraints.
            // The empty catch then leaves the editor blank.
            TextBox editor = new TextBox("", "", maxSize, mode);
            try
            {
                String translation = new String(tf.value.getBytes("UTF-8"), "UTF-8");
                editor.insert(translation, 0);
            } catch (Exception exception)
            {
            }
            this.latinDigits = false;
            // latinDigits is set only on matching devices for fields of 9 or more characters that
            // are not "ANY". Any other non-zero mode just gets the latin-digit input hint.
            if (this.sonyEricsson && maxSize >= 9 && !type.equals("ANY"))
            {
                this.latinDigits = true;
                editor.setInitialInputMode("IS_LATIN_DIGITS");
            } else if (mode != 0)
            {
                editor.setInitialInputMode("IS_LATIN_DIGITS");
            }
            // previousScreen is what commandAction returns to. activeScreen lets commandAction
            // ignore events coming from any other displayable.
            this.previousScreen = Display.getDisplay(Main.getInstance()).getCurrent();
            this.activeScreen = editor;
            editor.addCommand(this.okCommand);
            editor.addCommand(this.cancelCommand);
            editor.setCommandListener(this);
            Display.getDisplay(Main.getInstance()).setCurrent(editor);
            return;
        }
        if (item instanceof Button)
        {
            Button button = (Button) item;
            String nav = (String) button.getAttribute("onClick", "button");
            Main.getInstance().navigator.handleAction(nav);
            return;
        }
        if (item instanceof ComboBox)
        {
            ComboBox combo = (ComboBox) item;
            // commandAction reads the selection back.
            List comboElem = new List("Select:", List.EXCLUSIVE, combo.items, null);
            this.previousScreen = Display.getDisplay(Main.getInstance()).getCurrent();
            this.activeScreen = comboElem;
            comboElem.addCommand(this.okCommand);
            comboElem.addCommand(this.cancelCommand);
            comboElem.setCommandListener(this);
            Display.getDisplay(Main.getInstance()).setCurrent(comboElem);
            return;
        }
        if (item instanceof CheckBox)
        {
            CheckBox checkbox = (CheckBox) item;
            // The check state is flipped before the onClick action runs.
            checkbox.checked = !checkbox.checked;
            String nav = (String) checkbox.getAttribute("onClick", "checkbox");
            Main.getInstance().navigator.handleAction(nav);
        }
    }

    /**
     * Handles OK and Cancel from the editor or picker that openEditor created. activeScreen is
     * cleared afterwards, so a repeated command from the same screen does nothing. It relies on
     * focus not changing while the native screen is shown, because it casts the current item.
     */
    public void commandAction(Command cmd, Displayable disp)
    {
        if (disp == this.activeScreen)
        {
            if (cmd == this.okCommand)
            {
                if (this.activeScreen instanceof TextBox)
                {
                    TextBox formTB = (TextBox) this.activeScreen;
                    Display.getDisplay(Main.getInstance()).setCurrent(this.previousScreen);
                    TextField field = (TextField) this.form.getCurrentItem();
                    // With latinDigits, a single non-digit empties the text, e.g. "12a4" becomes
                    // "". A null string leaves both the field and the flag unchanged.
                    if (this.sonyEricsson && this.latinDigits)
                    {
                        String text = formTB.getString();
                        if (text != null)
                        {
                            boolean allDigits = true;
                            int i = 0;
                            while (true)
                            {
                                if (i >= text.length())
                                {
                                    break;
                                }
                                char c = text.charAt(i);
                                if (Character.isDigit(c))
                                {
                                    i++;
                                } else
                                {
                                    allDigits = false;
                                    break;
                                }
                            }
                            if (!allDigits)
                            {
                                text = "";
                            }
                            this.latinDigits = false;
                            field.value = text;
                        }
                    } else
                    {
                        field.value = formTB.getString();
                    }
                    String id = (String) field.getAttribute("id", "textfield");
                    // Confirming am1 moves focus on to the next item.
                    if (id != null && id.equals("am1"))
                    {
                        this.form.focusBelow(false);
                    }
                    this.pendingEdit = false;
                } else
                {
                    List formList = (List) this.activeScreen;
                    Display.getDisplay(Main.getInstance()).setCurrent(this.previousScreen);
                    ComboBox item = (ComboBox) this.form.getCurrentItem();
                    item.selectedIndex = formList.getSelectedIndex();
                    String updateLabel = (String) item.getAttribute("updateLabel", "combobox");
                    // An empty updateLabel does nothing. A name without '+', or one starting with
                    // '+' since index 0 takes this branch, names a ChoiceItem whose values become
                    // the selected value. "a+b" also sets b's prefixID to 58 plus the index, e.g.
                    // "cur+amt" with index 2 gives 60.
                    if (!updateLabel.equals(""))
                    {
                        int separatorIdx = updateLabel.indexOf('+');
                        if (separatorIdx <= 0)
                        {
                            ChoiceItem choice = (ChoiceItem) this.form.getItem(updateLabel);
                            choice.values = new String[]
                                    {
                                            item.getSelectedValue()
                                    };
                        } else
                        {
                            ChoiceItem choice = (ChoiceItem) this.form.getItem(updateLabel.substring(0, separatorIdx));
                            choice.values = new String[]
                                    {
                                            item.getSelectedValue()
                                    };
                            TextField textField = (TextField) this.form.getItem(updateLabel.substring(separatorIdx + 1));
                            textField.setAttribute("prefixID", new Integer(58 + item.selectedIndex));
                        }
                    }
                }
                // Recomputes the answer once the edited value is in place.
                submitAnswer(true, false);
                this.activeScreen = null;
            } else if (cmd == this.cancelCommand)
            {
                if (this.activeScreen instanceof TextBox)
                {
                    TextBox cancelTB = (TextBox) this.activeScreen;
                    // Cancel restores savedValue when a digit was pre-typed or the box is empty.
                    // Otherwise the field keeps whatever openEditor left in it.
                    if (this.pendingEdit || cancelTB.getString().length() == 0)
                    {
                        this.pendingEdit = false;
                        TextField field = (TextField) this.form.getCurrentItem();
                        field.value = this.savedValue;
                        this.savedValue = null;
                    }
                }
                this.activeScreen = null;
                Display.getDisplay(Main.getInstance()).setCurrent(this.previousScreen);
            }
        }
    }

    /**
     * Hit-tests a tap against the top bar, the bottom bar, the scroll arrows and then each item's
     * bounds. Every path except busy ends with a canvas flush.
     */
    public void onPointerPressed(int x, int y)
    {
        FormItem current;
        if (this.busy)
        {
            return;
        }
        int topPad = this.form.getBarHeight(Form2.TOP_BAR);
        if (y < topPad)
        {
            Main.getInstance().canvas.flush();
            return;
        }
        int bottomPad = this.form.getBarHeight(Form2.BOTTOM_BAR);
        // The bottom bar is split at half the width. With width 240, x 100 presses the left soft
        // key and x 130 the right.
        if (y > this.height - bottomPad)
        {
            if (x < this.width >> 1)
            {
                onKeyPressed(SoftKeys.LEFT_SOFT_KEY);
            } else
            {
                onKeyPressed(SoftKeys.RIGHT_SOFT_KEY);
            }
            Main.getInstance().canvas.flush();
            return;
        }
        // Arrow zones sit in the right scrollbar strip just inside each bar. The item loop still
        // runs afterwards, so a tap there that also lies inside an item acts on it too.
        if (this.form.scrollable)
        {
            if (x > this.width - Form2.getScrollbarWidth() && y > topPad && y < topPad + Form2.getArrowHeight())
            {
                focusUp();
            } else if (x > this.width - Form2.getScrollbarWidth() && y < this.height - bottomPad && y > (this.height - bottomPad) - Form2.getArrowHeight())
            {
                focusDown();
            }
        }
        for (int i = 0; i < this.form.getItemCount(); i++)
        {
            FormItem item = this.form.getItem(i);
            Bounds bounds = item.bounds;
            // The comparisons are strict, so a tap exactly on an item's edge misses it.
            if (x > bounds.x && x < bounds.x + bounds.width && y > bounds.y && y < bounds.y + bounds.height)
            {
                // The first tap on an item only selects it, and a tap on the already focused item
                // activates it.
                if ((current = this.form.getCurrentItem()) != null && current == item)
                {
                    openEditor(current, -1, false);
                    submitAnswer(true, false);
                } else
                {
                    this.form.selectItem(item);
                }
                Main.getInstance().canvas.flush();
                return;
            }
        }
        Main.getInstance().canvas.flush();
    }

    /**
     * Only drags inside the scrollbar strip, between the two arrow zones, with a non-zero delta
     * scroll the form, and by at most 20 px per event. For example, with scrollOffset -30,
     * totalHeight 400 and viewportHeight 300, a downward drag gives 70, capped to 20, so
     * scrollBy(-20).
     */
    public void handleDrag(int x, int y, int dx, int dy)
    {
        int scrollby;
        if (this.busy)
        {
            return;
        }
        if (!this.form.scrollable)
        {
            return;
        }
        if (dx == 0 && dy == 0)
        {
            return;
        }
        if (x < this.width - Form2.getScrollbarWidth())
        {
            return;
        }
        int topPad = this.form.getBarHeight(Form2.TOP_BAR);
        int bottomPad = this.form.getBarHeight(Form2.BOTTOM_BAR);
        if (y > topPad + Form2.getArrowHeight() && y < this.height - bottomPad - Form2.getArrowHeight())
        {
            if (dy > 0)
            {
                int toEnd = (this.form.scrollOffset + this.form.totalHeight) - this.form.viewportHeight;
                if (toEnd > 20)
                {
                    toEnd = 20;
                }
                scrollby = -toEnd;
            } else
            {
                int toTop = -this.form.scrollOffset;
                if (toTop > 20)
                {
                    toTop = 20;
                }
                scrollby = toTop;
            }
            this.form.scrollBy(scrollby);
        }
    }

    /**
     * Without cfocus, a move that leaves focus in place scrolls up to 20 px toward the top. A move
     * whose new item lies above the top bar is undone and scrolls instead. With cfocus, focus
     * moves and the form scrolls by the exact overlap to show the item.
     */
    private void focusUp()
    {
        boolean cfocus = ((Boolean) this.form.getAttribute("cfocus", "panel")).booleanValue();
        if (!cfocus)
        {
            int prevIndex = this.form.focusIndex;
            this.form.focusAbove(false);
            int nextIndex = this.form.focusIndex;
            // The remaining distance to the top is -scrollOffset, e.g. -45 gives 45, which is
            // capped to 20.
            int scrollby = -this.form.scrollOffset;
            if (scrollby > 20)
            {
                scrollby = 20;
            }
            if (prevIndex == nextIndex)
            {
                this.form.scrollBy(scrollby);
                return;
            }
            int topPad = this.form.getBarHeight(Form2.TOP_BAR);
            Bounds bounds = this.form.getCurrentItem().bounds;
            if (bounds.y < topPad)
            {
                this.form.focusBelow(false);
                this.form.scrollBy(scrollby);
                return;
            }
            return;
        }
        this.form.focusAbove(true);
        if (this.form.scrollable)
        {
            Bounds bounds = this.form.getCurrentItem().bounds;
            int bottomPad = this.form.getBarHeight(Form2.BOTTOM_BAR);
            int topPad = this.form.getBarHeight(Form2.TOP_BAR);
            if (bounds.y + bounds.height > this.height - bottomPad)
            {
                this.form.scrollBy((this.height - bottomPad) - bounds.y - bounds.height);
            } else if (bounds.y < topPad)
            {
                this.form.scrollBy(topPad - bounds.y);
            }
        }
    }

    /**
     * Mirrors focusUp for the downward direction, using the bottom bar and the remaining content
     * height.
     */
    private void focusDown()
    {
        boolean cfocus = ((Boolean) this.form.getAttribute("cfocus", "panel")).booleanValue();
        if (!cfocus)
        {
            int prevIndex = this.form.focusIndex;
            this.form.focusBelow(false);
            int nextIndex = this.form.focusIndex;
            // For example totalHeight 400, viewportHeight 300 and scrollOffset -90 give 10, so
            // scrollBy(-10). A result of 50 is capped to scrollBy(-20).
            int scrollby = this.form.totalHeight - this.form.viewportHeight + this.form.scrollOffset;
            if (scrollby > 20)
            {
                scrollby = -20;
            } else
            {
                scrollby = -scrollby;
            }
            if (prevIndex == nextIndex)
            {
                this.form.scrollBy(scrollby);
                return;
            }
            int bottomPad = this.form.getBarHeight(Form2.BOTTOM_BAR);
            Bounds bounds = this.form.getCurrentItem().bounds;
            if (bounds.y + bounds.height > this.height - bottomPad)
            {
                this.form.focusAbove(false);
                this.form.scrollBy(scrollby);
                return;
            }
            return;
        }
        this.form.focusBelow(true);
        if (this.form.scrollable)
        {
            Bounds bounds = this.form.getCurrentItem().bounds;
            int bottomPad = this.form.getBarHeight(Form2.BOTTOM_BAR);
            int topPad = this.form.getBarHeight(Form2.TOP_BAR);
            if (bounds.y + bounds.height > this.height - bottomPad)
            {
                this.form.scrollBy((this.height - bottomPad) - bounds.y - bounds.height);
            } else if (bounds.y < topPad)
            {
                this.form.scrollBy(topPad - bounds.y);
            }
        }
    }

    /**
     * Fills the form's "answer" field and does nothing when the form has none. The form must also
     * have a "cvalue" item whenever it has "answer". With async set and something to compute, it
     * sets busy, clears the answer and starts run, which calls back with async false and
     * arrivingAtBottom true. When "rcp" exists, a call without arrivingAtBottom only clears the
     * answer.
     */
    public void submitAnswer(boolean async, boolean arrivingAtBottom)
    {
        TextField answer = (TextField) this.form.getItem("answer");
        if (answer != null)
        {
            TextField rcp = (TextField) this.form.getItem("rcp");
            TextField cvalue = (TextField) this.form.getItem("cvalue");
            if (rcp == null)
            {
                if (cvalue.value.length() != 0)
                {
                    if (async)
                    {
                        this.busy = true;
                        answer.value = "";
                        new Thread(this).start();
                        return;
                    }
                    answer.value = TextUtil.normalize(cvalue.value);
                    return;
                }
            } else if (arrivingAtBottom)
            {
                TextField am1Field = (TextField) this.form.getItem("am1");
                TextField am2Field = (TextField) this.form.getItem("am2");
                String am1 = am1Field.value;
                String am2 = am2Field.value;
                // Fills blank parts before joining. An empty am1 becomes "0", and a one-character
                // am2 gets a trailing "0" before the empty check, so "5" becomes "50". For example
                // am1 "" and am2 "5" give hhmm "050".
                if (am1.length() == 0)
                {
                    am1 = "0";
                }
                if (am2.length() == 1)
                {
                    am2 = am2 + "0";
                }
                if (am2.length() == 0)
                {
                    am2 = "00";
                }
                String hhmm = am1 + am2;
                if (cvalue.value.length() != 0)
                {
                    // cvalue is combined with rcp and hhmm unless rcp is empty and hhmm is "000",
                    // in which case it is only normalised.
                    if (!rcp.value.equals("") || !hhmm.equals("000"))
                    {
                        if (async)
                        {
                            this.busy = true;
                            answer.value = "";
                            new Thread(this).start();
                            return;
                        }
                        answer.value = TextUtil.combine(cvalue.value, rcp.value, hhmm);
                        // The rcp value is stored under "lr" only on the combine path.
                        Resources.putSetting("lr", rcp.value);
                        return;
                    }
                    if (async)
                    {
                        this.busy = true;
                        answer.value = "";
                        new Thread(this).start();
                        return;
                    }
                    answer.value = TextUtil.normalize(cvalue.value);
                    return;
                }
            }
            // Reached when cvalue is empty, or when rcp exists but arrivingAtBottom is false.
            answer.value = "";
        }
    }

    /**
     * Waits five seconds, clears busy, computes the answer synchronously and marks the soft keys
     * for redraw. Any exception ends the thread silently.
     */
    public void run()
    {
        try
        {
            Thread.sleep(5000L);
            this.busy = false;
            submitAnswer(false, true);
            SoftKeys.dirty = true;
        } catch (Exception e)
        {
        }
    }

    /**
     * Set by setForm and used by every handler.
     */
    public Form2 form;
    public String leftAction;
    private String rightAction;
    /**
     * The editor or picker currently shown, and null when none is open.
     */
    private Displayable activeScreen;
    private Displayable previousScreen;
    private Command okCommand = new Command("Ok", Command.OK, 0);
    private Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    /**
     * True when openEditor has typed a digit into the field, so Cancel must undo it.
     */
    private boolean pendingEdit = false;
    /**
     * The field value from before the editor opened, used by Cancel.
     */
    private String savedValue;
    private boolean sonyEricsson;
    private boolean latinDigits;
    /**
     * True while the background thread waits. It blocks keys, taps and drags and shows the hint
     * box.
     */
    private boolean busy = false;
    private int width;
    private int height;
}
