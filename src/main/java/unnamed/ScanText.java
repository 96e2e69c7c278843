package unnamed;

/**
 * The text that a scan decoded and the format of the code it came from.
 */
public final class ScanText {
    public final String text;
    public final ScanFormat format;

    public ScanText(String text, ScanFormat format) {
        this.text = text;
        this.format = format;
    }
}
