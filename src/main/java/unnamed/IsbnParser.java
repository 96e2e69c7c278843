/*
 * Recognises book ISBNs in barcode scans: only EAN-13 results whose text has 13 characters and
 * starts with 978 or 979 become an IsbnResult, and anything else gives null.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public final class IsbnParser extends ResultParser {
    private IsbnParser() {
    }

    public static IsbnResult parseIsbn(Result scan) {
        BarcodeFormat fmt = scan.getBarcodeFormat();
        if (!BarcodeFormat.EAN_13.equals(fmt)) return null;
        
        String raw;
        if ((raw = scan.getText()) == null) return null;
        
        if (raw.length() != 13) return null;
        if (!raw.startsWith("978") && !raw.startsWith("979")) return null;
        
        return new IsbnResult(raw);
    }
}
