package unnamed;

public final class IsbnParser extends ResultParser {
    private IsbnParser() {
    }

    public static IsbnResult parseIsbn(ScanText sr) {
        ScanFormat fmt = sr.format;
        // Only EAN-13 text of 13 chars starting with 978 or 979 qualifies; the check digit is not
        // tested.
        if (!ScanFormat.EAN13.equals(fmt)) return null;
        
        String raw;
        if ((raw = sr.text) == null) return null;
        
        int len;
        if ((len = raw.length()) != 13) return null;
        if (!raw.startsWith("978") && !raw.startsWith("979")) return null;
        
        return new IsbnResult(raw);
    }
}
