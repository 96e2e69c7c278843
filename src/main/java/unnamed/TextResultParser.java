package unnamed;

import java.util.Vector;

/**
 * Base of the parsers for texts made of "PREFIX:value;" fields, such as BIZCARD.
 */
public abstract class TextResultParser extends ResultParser {

    /**
     * Values of every field with the given prefix, in order, or null when there is none. A field
     * starts after ':' or ';' and runs to the next ';' or the end of the text.
     */
    static String[] findLines(String prefix, String text, boolean trim) {
        Vector values = null;
        int i = 0;
        while ((i = text.indexOf(prefix, i)) >= 0) {
            if (i > 0 && text.charAt(i - 1) != ';' && text.charAt(i - 1) != ':') {
                i++;
                continue;
            }
            i += prefix.length();
            int end = text.indexOf(';', i);
            if (end < 0) {
                end = text.length();
            }
            String value = text.substring(i, end);
            if (trim) {
                value = value.trim();
            }
            if (value.length() > 0) {
                if (values == null) {
                    values = new Vector(2);
                }
                values.addElement(value);
            }
            i = end;
        }
        return values == null ? null : toStringArray(values);
    }

    /** The first value of the field with the given prefix, or null. */
    static String findLine(String prefix, String text, boolean trim) {
        String[] values = findLines(prefix, text, trim);
        return values == null ? null : values[0];
    }

    /** A one-element array holding value, or null for null. */
    static String[] asArray(String value) {
        return value == null ? null : new String[] {value};
    }
}
