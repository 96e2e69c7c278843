/*
 * JUnit tests that drive the program through the Phone helper in the emulator. They cover
 * activation storing the code, the password lock across restarts, login and payment answers
 * checked against an MD5 worked out with the platform's MessageDigest, settings kept across a
 * restart, and the MD5 routine against the RFC 1321 test vectors. The expected helper hashes with
 * the code 1234, so answer checks hold only while that code is the active one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;

import org.junit.Test;

/** Activation, the password lock, the answers and the settings. */
public class AnswerTest {

    /** The text id of the label that a message or error screen shows. */
    static int message() {
        // The first item of the message or error screen is the label whose text id tells which
        // message is shown.
        return ((Integer) Phone.screen().form.getItem(0).getAttribute("textID", "label")).intValue();
    }

    /** The answer worked out apart from the program: MD5 of code:input as eight digits. */
    static String expected(String input) throws Exception {
        // The digest is taken over "1234:" plus the input, the same code:input text that the
        // program hashes.
        byte[] d = MessageDigest.getInstance("MD5").digest(("1234:" + input).getBytes("UTF-8"));
        // The first four digest bytes form an unsigned big-endian number; the 0xFFL mask makes the
        // whole expression a long, so a top byte of 0x80 or more does not turn it negative.
        long n = ((d[0] & 0xFFL) << 24 | (d[1] & 0xFF) << 16 | (d[2] & 0xFF) << 8 | (d[3] & 0xFF)) % 100000000L;
        // Only the last eight decimal digits are kept, zero padded; for example 305419896 becomes
        // 05419896.
        return String.format("%08d", n);
    }

    /** Waits for the answer the busy hint hides; returns how long that took in ms. */
    static long awaitAnswer() throws Exception {
        long start = System.currentTimeMillis();
        // Polls every 50 ms and fails the test once eight seconds have passed without an answer.
        while (Phone.field("answer").value.length() == 0) {
            assertTrue(System.currentTimeMillis() - start < 8000);
            Thread.sleep(50);
        }
        return System.currentTimeMillis() - start;
    }

    @Test
    public void activation() throws Exception {
        // Record stores start empty, so no code is stored and the activation screen comes first.
        Phone.start(false);
        // Confirming before any code is typed shows message 41.
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(41, message());
        Phone.key(Phone.LEFT_SOFT);
        Phone.enter("code", "1234");
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals("Главное меню", Phone.caption());
        // The setting keeps the code's characters in hex: 1234 is stored as 31323334.
        assertEquals("31323334", Resources.getSetting("mc"));
        // again from the settings: two screens back afterwards
        Phone.act("load:/settings.scr");
        Phone.act("load:/activate.scr");
        Phone.enter("code", "99");
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals("Главное меню", Phone.caption());
        // The second activation replaces the first: 99 is stored as 3939.
        assertEquals("3939", Resources.getSetting("mc"));
    }

    @Test
    public void passwordLock() throws Exception {
        StartTest.activate();
        Phone.act("load:/settings.scr");
        Phone.act("load:/password.scr");
        // A two-digit password is refused with message 24, while three digits are accepted.
        Phone.enter("pwd", "12");
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(24, message());
        Phone.key(Phone.LEFT_SOFT);
        Phone.enter("pwd", "123");
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals("Настройки", Phone.caption());
        // Restarting with the records kept brings up the login screen, because a password is now
        // stored.
        Phone.start(true);
        assertEquals("Вход", Phone.caption());
        // A wrong password gives message 26, and the right one leads on to the main menu.
        Phone.enter("pwd", "999");
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(26, message());
        Phone.key(Phone.LEFT_SOFT);
        Phone.enter("pwd", "123");
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals("Главное меню", Phone.caption());
    }

    @Test
    public void emptyPasswordRemovesTheLock() throws Exception {
        StartTest.activate();
        // The stored password uses the same hex form as the code, here 123.
        Resources.putSetting("upas", "313233");
        Phone.act("load:/password.scr");
        // Confirming the password screen without typing anything removes the lock, so the next
        // start skips the login.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.start(true);
        assertEquals("Главное меню", Phone.caption());
    }

    @Test
    public void loginAnswerAfterTheBusyHint() throws Exception {
        StartTest.activate();
        Phone.act("createAuthScreen");
        Phone.enter("cvalue", "123456");
        // The answer appears only after the busy hint, which lasts over 4.5 s and under the
        // eight-second limit of awaitAnswer.
        assertTrue(awaitAnswer() > 4500);
        assertEquals(expected("123456"), Phone.field("answer").value);
        // The right soft key clears the answer first and then works it out again after another
        // full hint.
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals("", Phone.field("answer").value);
        assertTrue(awaitAnswer() > 4500);
        assertEquals(expected("123456"), Phone.field("answer").value);
    }

    @Test
    public void paymentAnswerRemembersTheRecipient() throws Exception {
        StartTest.activate();
        Phone.act("createTransactScreen");
        Phone.enter("rcp", "123456789012");
        Phone.enter("am1", "12");
        Phone.enter("am2", "5");
        Phone.enter("cvalue", "777");
        // On the payment screen no answer is shown until the right soft key is pressed.
        assertEquals("", Phone.field("answer").value);
        Phone.key(Phone.RIGHT_SOFT);
        awaitAnswer();
        // Amounts 12 and 5 are joined as 1250, with the second part padded by a trailing zero to
        // two digits.
        assertEquals(expected("777:123456789012:1250"), Phone.field("answer").value);
        Phone.key(Phone.LEFT_SOFT);
        // With lrcp set to 0, a new payment screen fills in the recipient used last.
        Resources.putSetting("lrcp", "0");
        Phone.act("createTransactScreen");
        assertEquals("123456789012", Phone.field("rcp").value);
    }

    @Test
    public void amountsArePaddedIntoHhmm() throws Exception {
        StartTest.activate();
        Phone.act("createTransactScreen");
        FormController form = Phone.screen();
        Phone.field("cvalue").value = "777";
        form.submitAnswer(false, true);
        // With no recipient and no amount, only the challenge is hashed.
        assertEquals("no recipient and no amount", expected("777"), Phone.field("answer").value);
        Phone.field("am2").value = "5";
        form.submitAnswer(false, true);
        // An empty first amount becomes 0 and a second amount of 5 becomes 50, giving 050 after an
        // empty recipient.
        assertEquals(expected("777::050"), Phone.field("answer").value);
    }

    @Test
    public void recipientIsNotFilledInWithoutLrcpZero() throws Exception {
        StartTest.activate();
        Resources.putSetting("lr", "42");
        Phone.act("createTransactScreen");
        // Neither an unset lrcp nor lrcp 1 fills in the recipient, even though lr holds a value.
        assertEquals("", Phone.field("rcp").value);
        Resources.putSetting("lrcp", "1");
        Phone.act("createTransactScreen");
        assertEquals("", Phone.field("rcp").value);
    }

    @Test
    public void settingsAreKept() throws Exception {
        StartTest.activate();
        Phone.act("load:/settings.scr");
        String[] screens = {"startwindow", "resolution", "rcpsetting"};
        int[] chosen = {2, 1, 1};
        // The three arrays are read together per screen; -1 marks a screen that shows no message
        // after confirming.
        int[] messages = {38, 53, -1};
        for (int i = 0; i < screens.length; i++) {
            Phone.act("load:/" + screens[i] + ".scr");
            Phone.key(Phone.FIRE);
            Phone.choose(chosen[i]);
            Phone.key(Phone.RIGHT_SOFT);
            if (messages[i] >= 0) {
                assertEquals(messages[i], message());
                Phone.key(Phone.LEFT_SOFT);
            }
            assertEquals("Настройки", Phone.caption());
        }
        Phone.start(true);
        // After the restart, start window choice 2 makes the payment screen the first one shown.
        assertEquals("Платёж", Phone.caption());
        for (int i = 0; i < screens.length; i++) {
            Phone.act("load:/" + screens[i] + ".scr");
            // Each settings combobox reopens at the index chosen before the restart.
            assertEquals(chosen[i], ((ComboBox) Phone.screen().form.getItem("cb")).selectedIndex);
        }
    }

    @Test
    public void md5MatchesRfc1321() throws Exception {
        String[][] vectors = {
            {"", "d41d8cd98f00b204e9800998ecf8427e"},
            {"a", "0cc175b9c0f1b6a831c399e269772661"},
            {"abc", "900150983cd24fb0d6963f7d28e17f72"},
            {"message digest", "f96b697d7cb7938d525a2f31aaf161d0"},
            {"abcdefghijklmnopqrstuvwxyz", "c3fcd3d76192e4007dfb496cca67e13b"},
            {"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", "d174ab98d277d9f5a5611c2c9f419d9f"},
            {"12345678901234567890123456789012345678901234567890123456789012345678901234567890",
                "57edf4a22be3c955ac49da2e2107b67a"},
        };
        for (int i = 0; i < vectors.length; i++) {
            // Each input is hashed as UTF-8 bytes, and the result is compared as hex text with the
            // digest listed in the vector.
            assertEquals(vectors[i][1], new String(Hex.encode(TextUtil.md5(vectors[i][0].getBytes("UTF-8")))));
        }
    }
}
