package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import engine.Main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start, the navigation actions and the forms, driven as a user drives them. */
public class StartTest {

    /** Activates with code 1234 from a first run and returns on the main menu. */
    static void activate() throws Exception {
        Phone.start(false);
        Phone.enter("code", "1234");
        Phone.key(Phone.RIGHT_SOFT);
    }

    /** Taps item i of the current form in its middle. */
    static void tapItem(FormItem item) {
        Phone.tap(item.bounds.x + item.bounds.width / 2, item.bounds.y + item.bounds.height / 2);
    }

    @Test
    public void splashThenActivationOnFirstRun() throws Exception {
        Phone.start(false);
        assertTrue("splash for about two seconds: " + Phone.splashMillis, Phone.splashMillis > 1500);
        assertEquals("Активация", Phone.caption());
        assertEquals("NUMERIC", Phone.field("code").getAttribute("type", "textfield"));
    }

    @Test(timeout = 60000)
    public void aCharacterWiderThanTheLineTakesALineOfItsOwn() throws Exception {
        Phone.start(false);
        assertArrayEquals(new String[] {"Ш", "Ш"}, Resources.wrapText("ШШ", 1, Resources.getCurrentFont(), false));
    }

    @Test
    public void navigationActions() throws Exception {
        activate();
        assertEquals("Главное меню", Phone.caption());
        // load: settings with its button (the fifth), then backc returns
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals("Настройки", Phone.caption());
        Phone.key(Phone.LEFT_SOFT);
        assertEquals("Главное меню", Phone.caption());
        // message:N over settings, back to settings
        Phone.act("load:/settings.scr");
        BaseScreen settings = Phone.current();
        Phone.act("message:13");
        assertEquals("Сообщение", Phone.caption());
        Phone.key(Phone.LEFT_SOFT);
        assertSame(settings, Phone.current());
        // nback_2 from the saved message leaves the start window screen too
        Phone.act("load:/startwindow.scr");
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals("Сообщение", Phone.caption());
        Phone.key(Phone.LEFT_SOFT);
        assertSame(settings, Phone.current());
        // backc on the only screen opens the main menu
        Resources.putSetting("sw", "1");
        Resources.saveSettings();
        Phone.start(true);
        assertEquals("Авторизация", Phone.caption());
        Phone.key(Phone.LEFT_SOFT);
        assertEquals("Главное меню", Phone.caption());
        // exit ends the program
        Main program = Main.getInstance();
        Phone.key(Phone.LEFT_SOFT);
        // the emulator drops the context on its own time after notifyDestroyed
        long end = System.currentTimeMillis() + 5000;
        while (MIDletBridge.getMIDletContext(program) != null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNull(MIDletBridge.getMIDletContext(program));
    }

    @Test
    public void keysMoveFocusAndScrollALongForm() throws Exception {
        activate();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.RIGHT_SOFT);
        Form2 form = Phone.screen().form;
        assertEquals("Платёж", Phone.caption());
        assertTrue(form.scrollable);
        assertTrue(form.getCurrentItem() instanceof ComboBox);
        Phone.key(Phone.DOWN);
        assertSame(form.getItem("rcp"), form.getCurrentItem());
        for (int i = 0; i < 12; i++) {
            Phone.key(Phone.DOWN);
        }
        assertSame(form.getItem("answer"), form.getCurrentItem());
        assertEquals(form.viewportHeight - form.totalHeight, form.scrollOffset);
        assertTrue(form.getItem("answer").bounds.y + form.getItem("answer").bounds.height <= 200);
        for (int i = 0; i < 12; i++) {
            Phone.key(Phone.UP);
        }
        assertTrue(form.getCurrentItem() instanceof ComboBox);
        assertEquals(0, form.scrollOffset);
    }

    @Test
    public void tapsDragsAndTheBottomBar() throws Exception {
        activate();
        Phone.act("createTransactScreen");
        Form2 form = Phone.screen().form;
        FormItem amount = form.getItem("am1");
        tapItem(amount);
        assertSame(amount, form.getCurrentItem());
        tapItem(amount);
        Phone.command(Command.CANCEL);
        // a drag down the scrollbar scrolls by at most 20 pixels
        Phone.tap(173, 100);
        Phone.drag(173, 110);
        assertEquals(-20, form.scrollOffset);
        Phone.drag(173, 100);
        assertEquals(0, form.scrollOffset);
        // the left half of the bottom bar is the left soft key: backc
        Phone.tap(10, 210);
        assertEquals("Главное меню", Phone.caption());
    }

    @Test
    public void nativeEditors() throws Exception {
        activate();
        Phone.act("createTransactScreen");
        Form2 form = Phone.screen().form;
        // a digit opens the editor with that digit, Cancel keeps the old text
        Phone.enter("cvalue", "55");
        Phone.key('7');
        assertEquals("557", ((TextBox) Phone.displayed()).getString());
        Phone.command(Command.CANCEL);
        assertEquals("55", Phone.field("cvalue").value);
        // OK on am1 takes the text and moves on to am2
        Phone.enter("am1", "12");
        assertEquals("12", Phone.field("am1").value);
        assertSame(form.getItem("am2"), form.getCurrentItem());
        // the combobox list sets the label and the recipient's prefix
        form.selectItem(form.getItem(1));
        Phone.key(Phone.FIRE);
        assertTrue(Phone.displayed() instanceof List);
        Phone.choose(1);
        assertEquals("WMR", ((ChoiceItem) form.getItem("label")).values[0]);
        assertEquals(new Integer(59), Phone.field("rcp").getAttribute("prefixID", "textfield"));
    }

    @Test
    public void optionList() throws Exception {
        activate();
        Phone.act("createSitesScreen");
        BaseScreen sites = Phone.current();
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.current() instanceof OptionList);
        Phone.key(Phone.LEFT_SOFT);
        assertSame(sites, Phone.current());
        // the top row of the bottom bar is the bar, not a row of the list
        Phone.key(Phone.RIGHT_SOFT);
        Phone.tap(170, 200);
        assertSame(sites, Phone.current());
        // up and down choose the option that fire runs
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertEquals("Добавить сайт", Phone.caption());
        Phone.key(Phone.LEFT_SOFT);
        // the first tap on a row chooses it, the second closes the list and runs it
        Phone.key(Phone.RIGHT_SOFT);
        int row = 200 - Resources.getCurrentFont().height / 2;
        Phone.tap(170, row);
        assertTrue(Phone.current() instanceof OptionList);
        Phone.tap(170, row);
        assertEquals(49, AnswerTest.message());
    }
}
