/*
 * Turns a barcode scan whose text starts with BEGIN:VCARD into a ContactResult. parse pulls each
 * property with findValues, which scans the raw text for lines beginning with the property name
 * and returns the value after the first colon. Some values are then post-processed: a structured N
 * name is reordered when FN is absent, semicolons in addresses become spaces, and a birthday that
 * is not yyyyMMdd or yyyy-MM-dd is dropped. Text that is not a vCard gives null.
 */
package unnamed;

import com.google.zxing.Result;

import java.util.Vector;

public final class VCardParser extends ResultParser {

    private VCardParser() {}

    /**
     * Absent properties come back as null and are passed to ContactResult that way.
     */
    public static ContactResult parse(Result scan) {
        String raw;
        if ((raw = scan.getText()) == null || !raw.startsWith("BEGIN:VCARD")) return null;
        
        String[] fn, tel, email, adr;
        String note, org, bday, title, url;
        String[] nicknames = null;
        
        if ((fn = findValues("FN", raw, true)) == null) {
            fn = findValues("N", raw, true);
            // formatNames rewrites each N value in place; a null array is left alone.
            formatNames(fn);
        }
        
        tel = findValues("TEL", raw, true);
        email = findValues("EMAIL", raw, true);
        note = findFirstValue("NOTE", raw, false);
        if ((adr = findValues("ADR", raw, true)) != null) {
            for (int i = 0; i < adr.length; i++)
                adr[i] = cleanAddress(adr[i]);
        }
        org = findFirstValue("ORG", raw, true);
        if (!isValidBirthday(bday = findFirstValue("BDAY", raw, true)))
            bday = null;
        title = findFirstValue("TITLE", raw, true);
        url = findFirstValue("URL", raw, true);
        return new ContactResult(fn, nicknames, tel, email, note, adr, org, bday, title, url);
    }

    // Collects the values of all lines starting with the given property name
    private static String[] findValues(String key, String raw, boolean trimLines) {
        Vector results = null;
        int idx = 0;
        int endIdx = raw.length();
        
        // Each pass either skips a false match or reads one value; idx only grows, so the loop
        // ends.
        while (idx < endIdx && (idx = raw.indexOf(key, idx)) >= 0) {
            // A match counts only at the very start of the text or right after a newline;
            // otherwise the search resumes one character later.
            if (idx > 0 && raw.charAt(idx - 1) != '\n') {
                ++idx;
                continue;
            }
            
            idx += key.length();
            // The name must be followed directly by ':' or ';', so the key N skips a NOTE line.
            if (idx >= endIdx || raw.charAt(idx) != ':' && raw.charAt(idx) != ';')
                continue;
            
            while (idx < endIdx && raw.charAt(idx) != ':') ++idx;
            // Skips any parameters up to the first ':'; e.g. "TEL;TYPE=CELL:555" yields a value
            // starting at "555".
            ++idx;
            
            int start = idx;
            int nl = raw.indexOf('\n', idx);
            // A value with no newline after it, such as the text's last line, is not collected,
            // and the scan ends.
            if (nl < 0) {
                idx = endIdx;
            } else if (nl > start) {
                if (results == null) results = new Vector(3);
                String line = raw.substring(start, nl);
                if (trimLines) line = line.trim();
                results.addElement(line);
                idx = nl + 1;
            } else {
                // An empty value is skipped.
                idx = nl + 1;
            }
        }
        
        if (results == null || results.isEmpty()) return null;
        return toStringArray(results);
    }

    /**
     * Returns only the first value when several lines carry the key.
     */
    public static String findFirstValue(String key, String raw, boolean trimLines) {
        String[] vals = findValues(key, raw, trimLines);
        return vals == null ? null : vals[0];
    }

    // Accepts a missing date, yyyyMMdd or yyyy-MM-dd
    private static boolean isValidBirthday(String s) {
        if (s == null) return true;
        if (isStringOfDigits(s, 8)) return true;
        return s.length() == 10 && s.charAt(4) == '-' && s.charAt(7) == '-'
            && isSubstringOfDigits(s, 0, 4) && isSubstringOfDigits(s, 5, 2) && isSubstringOfDigits(s, 8, 2);
    }

    private static String cleanAddress(String raw) {
        if (raw == null) return null;
        int len = raw.length();
        StringBuffer sb = new StringBuffer(len);
        
        for (int i = 0; i < len; i++) {
            char ch = raw.charAt(i);
            if (ch == ';') {
                sb.append(' ');
            } else {
                sb.append(ch);
            }
        }
        // Only the ends are trimmed, e.g. ";;1 Main St;Town" gives "1 Main St Town".
        return sb.toString().trim();
    }

    // Reorders the ';'-separated components as 3, 1, 2, 0, 4
    private static void formatNames(String[] values) {
        if (values == null) return;
        for (int i = 0; i < values.length; i++) {
            String raw = values[i];
            // Up to five components; the fifth keeps any further ones. Missing ones stay null and
            // appendPart skips them.
            String[] parts = new String[5];
            int idx = 0;
            int partIdx = 0;
            int next;
            // E.g. "Doe;John;Q;Dr;Jr" splits into Doe, John, Q, Dr and Jr, and is rebuilt as "Dr
            // John Q Doe Jr".
            while (partIdx < 4 && (next = raw.indexOf(';', idx)) >= 0) {
                parts[partIdx++] = raw.substring(idx, next);
                idx = next + 1;
            }
            parts[partIdx] = raw.substring(idx);
            
            StringBuffer formatted = new StringBuffer(100);
            appendPart(parts, 3, formatted);
            appendPart(parts, 1, formatted);
            appendPart(parts, 2, formatted);
            appendPart(parts, 0, formatted);
            appendPart(parts, 4, formatted);
            values[i] = formatted.toString().trim();
        }
    }

    private static void appendPart(String[] parts, int idx, StringBuffer sb) {
        if (parts[idx] != null) {
            sb.append(' ');
            sb.append(parts[idx]);
        }
    }
}
