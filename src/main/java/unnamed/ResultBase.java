package unnamed;

import com.google.zxing.client.result.ParsedResultType;

/**
 * A parsed scan result of some type; toString gives its readable description.
 */
public abstract class ResultBase {
    public final ParsedResultType type;

    protected ResultBase(ParsedResultType type) {
        this.type = type;
    }

    public abstract String getDescription();

    public final String toString() {
        return getDescription();
    }

    /**
     * Appends value on a line of its own, unless it is null or empty.
     */
    static void appendLine(String value, StringBuffer result) {
        if (value != null && value.length() > 0) {
            if (result.length() > 0) {
                result.append('\n');
            }
            result.append(value);
        }
    }

    static void appendLines(String[] values, StringBuffer result) {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                appendLine(values[i], result);
            }
        }
    }
}
