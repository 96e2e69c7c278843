package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Hex coder: each byte becomes two lower-case hex digits, and back. Main keeps the activation code
 * and the password in the settings through it.
 */
public final class HexCodec {
    private static final String DIGITS = "0123456789abcdef";

    /**
     * Writes two hex digits for each of the length bytes from off; returns the count written.
     */
    public int encode(byte[] data, int off, int length, OutputStream out) throws IOException {
        for (int i = off; i < off + length; ++i) {
            out.write(DIGITS.charAt((data[i] >> 4) & 0xF));
            out.write(DIGITS.charAt(data[i] & 0xF));
        }
        return length * 2;
    }

    /**
     * Reads pairs of hex digits in either case; a character that is no hex digit, or a lone last
     * digit, throws IOException. Returns the count of bytes written.
     */
    public int decode(byte[] data, int off, int length, OutputStream out) throws IOException {
        if (length % 2 != 0) {
            throw new IOException("odd number of hex digits");
        }
        for (int i = off; i < off + length; i += 2) {
            out.write(digit(data[i]) << 4 | digit(data[i + 1]));
        }
        return length / 2;
    }

    private static int digit(byte b) throws IOException {
        int d = Character.digit((char) b, 16);
        if (d < 0) {
            throw new IOException("not a hex digit: " + (char) b);
        }
        return d;
    }

    /** Encodes the UTF-8 bytes of s. */
    public String encode(String s) {
        try {
            return new String(Hex.encode(s.getBytes("UTF-8")), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /** Decodes hex text into the UTF-8 string that encode was given. */
    public String decode(String s) {
        try {
            return new String(Hex.decode(s.getBytes("UTF-8")), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }
}
