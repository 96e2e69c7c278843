package unnamed;

/**
 * Tells whether a text is a bare mail address: one '@' with a non-empty name before it, a domain
 * after it that holds a dot with text on both sides, and no whitespace.
 */
public final class EmailValidator {
    private EmailValidator() {
    }

    public static boolean isValidAddress(String text) {
        int at = text.indexOf('@');
        if (at <= 0 || text.indexOf('@', at + 1) >= 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) <= ' ') {
                return false;
            }
        }
        int dot = text.lastIndexOf('.');
        return dot > at + 1 && dot < text.length() - 1;
    }
}
