package unnamed;

import engine.Main;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * Screen variables, setting lookups for the forms, and the answers: a challenge (with the
 * recipient and amount of a payment) is hashed with MD5 together with the stored activation code,
 * and the hash is shown as eight digits.
 */
public final class TextUtil {
    /** Variables that labels show through "%temp:name%" texts. */
    public static Hashtable variables = new Hashtable();

    /** Left-rotation amounts of the four MD5 rounds, four a round (RFC 1321). */
    private static final int[] SHIFTS = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};

    /** The 64 MD5 constants: the integer part of 2^32 * |sin(i + 1)|. */
    private static final int[] SINES = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            SINES[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    private TextUtil() {
    }

    /**
     * The value of the named setting, "0" when it is not set; a combobox opens at this index.
     */
    public static String evaluate(String name) {
        String value = Resources.getSetting(name);
        return value == null ? "0" : value;
    }

    /** The answer to a login challenge. */
    public static String normalize(String challenge) {
        return answer(challenge);
    }

    /** The answer to a payment challenge for a recipient and an amount written as hhmm. */
    public static String combine(String challenge, String recipient, String hhmm) {
        return answer(challenge + ':' + recipient + ':' + hhmm);
    }

    private static String answer(String input) {
        String code = Main.getInstance().codec.decode(Resources.getSetting("mc"));
        byte[] digest;
        try {
            digest = md5((code + ':' + input).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.toString());
        }
        long number = 0;
        for (int i = 0; i < 4; i++) {
            number = number << 8 | (digest[i] & 0xFF);
        }
        String digits = Long.toString(number % 100000000L);
        return "00000000".substring(digits.length()) + digits;
    }

    /** The MD5 digest of data. */
    static byte[] md5(byte[] data) {
        Md5Context context = new Md5Context();
        update(context, data, data.length);
        long bits = context.count * 8;
        // a one bit, then zeros up to 56 bytes into a block, then the length in bits
        byte[] padding = new byte[64];
        padding[0] = (byte) 0x80;
        update(context, padding, (int) ((119 - context.count % 64) % 64) + 1);
        for (int i = 0; i < 8; i++) {
            padding[i] = (byte) (bits >>> (8 * i));
        }
        update(context, padding, 8);
        byte[] digest = new byte[16];
        for (int i = 0; i < 16; i++) {
            digest[i] = (byte) (context.state[i / 4] >>> (8 * (i % 4)));
        }
        return digest;
    }

    /** Adds length bytes of data: whole 64-byte blocks are transformed, the rest is buffered. */
    private static void update(Md5Context context, byte[] data, int length) {
        for (int i = 0; i < length; i++) {
            int index = (int) (context.count % 64);
            context.buffer[index] = data[i];
            context.count++;
            if (index == 63) {
                transform(context.state, context.buffer);
            }
        }
    }

    /** One MD5 compression of a 64-byte block into the four state words. */
    private static void transform(int[] state, byte[] block) {
        int[] x = new int[16];
        for (int i = 0; i < 16; i++) {
            x[i] = (block[4 * i] & 0xFF) | (block[4 * i + 1] & 0xFF) << 8
                    | (block[4 * i + 2] & 0xFF) << 16 | (block[4 * i + 3] & 0xFF) << 24;
        }
        int a = state[0];
        int b = state[1];
        int c = state[2];
        int d = state[3];
        for (int i = 0; i < 64; i++) {
            int f;
            int k;
            if (i < 16) {
                f = (b & c) | (~b & d);
                k = i;
            } else if (i < 32) {
                f = (b & d) | (c & ~d);
                k = (5 * i + 1) % 16;
            } else if (i < 48) {
                f = b ^ c ^ d;
                k = (3 * i + 5) % 16;
            } else {
                f = c ^ (b | ~d);
                k = (7 * i) % 16;
            }
            int sum = a + f + SINES[i] + x[k];
            int shift = SHIFTS[(i / 16) * 4 + i % 4];
            a = d;
            d = c;
            c = b;
            b = b + (sum << shift | sum >>> (32 - shift));
        }
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }
}
