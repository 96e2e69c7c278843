package unnamed;

import com.google.zxing.Result;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Turns scanned text into a result, and holds the helpers the parsers share.
 */
public abstract class ResultParser {

    /**
     * Tries the contact, mail, geo and ISBN parsers in turn; text that none of them takes is
     * plain text.
     */
    public static ResultBase parse(Result scan) {
        ResultBase result;
        if ((result = BizCardParser.parseBizCard(scan)) != null) return result;
        if ((result = VCardParser.parse(scan)) != null) return result;
        if ((result = MailtoParser.parseMailto(scan)) != null) return result;
        if ((result = GeoParser.parseGeo(scan)) != null) return result;
        if ((result = IsbnParser.parseIsbn(scan)) != null) return result;
        return new TextValue(scan.getText());
    }

    /**
     * Reads the name=value pairs after the first '?', joined by '&', with %xx and '+' decoded.
     * Returns null when there is no '?'; a pair without '=' is left out.
     */
    protected static Hashtable parseQuery(String uri) {
        int start = uri.indexOf('?');
        if (start < 0) {
            return null;
        }
        Hashtable result = new Hashtable(3);
        while (start < uri.length()) {
            int end = uri.indexOf('&', start + 1);
            if (end < 0) {
                end = uri.length();
            }
            int eq = uri.indexOf('=', start + 1);
            if (eq >= 0 && eq < end) {
                result.put(urlDecode(uri.substring(start + 1, eq)), urlDecode(uri.substring(eq + 1, end)));
            }
            start = end;
        }
        return result;
    }

    private static String urlDecode(String text) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(text.length());
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '+') {
                    bytes.write(' ');
                } else if (c == '%' && i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2))) {
                    bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                    i += 2;
                } else {
                    bytes.write(String.valueOf(c).getBytes("UTF-8"));
                }
            }
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return text;
        }
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /** True when value is exactly length digits. */
    protected static boolean isStringOfDigits(String value, int length) {
        return value != null && value.length() == length && isSubstringOfDigits(value, 0, length);
    }

    /** True when the length characters from offset are all digits. */
    protected static boolean isSubstringOfDigits(String value, int offset, int length) {
        if (value == null || offset + length > value.length()) {
            return false;
        }
        for (int i = offset; i < offset + length; i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    protected static String[] toStringArray(Vector strings) {
        String[] result = new String[strings.size()];
        strings.copyInto(result);
        return result;
    }
}
