/*
 * Tests the site list, a ComboBox "cb" that holds Resources.walletNames first and then any sites
 * the user adds. Tests reach it through the createSitesScreen action or the main menu's fourth
 * button, and run its options through menu. A restart with Phone.start(true) checks that the
 * chosen index, added sites and deletions are still there. Deleting a built-in site is refused
 * with message 49.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** The list of sites: the built-in ones and those the user adds. */
public class SitesTest {

    /**
     * Opens the screen again on each call, so after a restart it reads the list as stored, not as
     * it was left on screen.
     */
    static ComboBox sites() {
        Phone.act("createSitesScreen");
        return (ComboBox) Phone.screen().form.getItem("cb");
    }

    /** Opens the site menu and runs its option i: choose, add, delete. */
    static void menu(int option) {
        Phone.key(Phone.RIGHT_SOFT);
        // Each DOWN moves one option further, so 0 is choose, 1 add and 2 delete.
        for (int i = 0; i < option; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }

    @Test
    public void mainMenuListsTheBuiltInSites() throws Exception {
        StartTest.activate();
        // Three DOWN keys move focus from the first main-menu button to the fourth, the sites
        // button.
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.RIGHT_SOFT);
        ComboBox list = (ComboBox) Phone.screen().form.getItem("cb");
        assertArrayEquals(Resources.walletNames, list.items);
        // With nothing chosen yet, the first built-in site is selected.
        assertEquals(0, list.selectedIndex);
    }

    @Test
    public void chosenSiteIsSelectedNextTime() throws Exception {
        StartTest.activate();
        sites();
        // FIRE opens the list and choose(2) picks the third site; menu(0) then confirms it and
        // returns to the main menu.
        Phone.key(Phone.FIRE);
        Phone.choose(2);
        menu(0);
        assertEquals("Главное меню", Phone.caption());
        assertEquals(2, sites().selectedIndex);
    }

    @Test
    public void addedAndDeletedSitesAreKept() throws Exception {
        StartTest.activate();
        sites();
        // The add option opens a form whose field is site.
        menu(1);
        Phone.enter("site", "example.ru");
        // Cancel on an emptied box keeps the text
        Phone.key(Phone.FIRE);
        ((TextBox) Phone.displayed()).setString("");
        Phone.command(Command.CANCEL);
        assertEquals("example.ru", Phone.field("site").value);
        // The right soft key confirms the new site and leaves for the main menu.
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals("Главное меню", Phone.caption());
        Phone.start(true);
        int count = Resources.walletNames.length;
        // Added sites follow the built-in ones, so the first added site sits at index count.
        assertEquals("example.ru", sites().items[count]);
        Phone.key(Phone.FIRE);
        Phone.choose(count);
        // Deletes the added site chosen just before.
        menu(2);
        assertEquals("Главное меню", Phone.caption());
        Phone.start(true);
        assertArrayEquals(Resources.walletNames, sites().items);
    }

    @Test
    public void builtInSiteIsNotDeleted() throws Exception {
        StartTest.activate();
        sites();
        // Index 0, a built-in site, is selected when delete runs.
        menu(2);
        assertEquals(49, AnswerTest.message());
        Phone.key(Phone.LEFT_SOFT);
        assertEquals("Сайты", Phone.caption());
        assertArrayEquals(Resources.walletNames, sites().items);
    }
}
