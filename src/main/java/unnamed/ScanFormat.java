package unnamed;

/**
 * The code formats that Decoder reads. The constructor is private, so compare them by reference.
 */
public final class ScanFormat {
    public static final ScanFormat QR_CODE = new ScanFormat();
    public static final ScanFormat EAN13 = new ScanFormat();

    private ScanFormat() {
    }
}
