package unnamed;

import com.google.zxing.client.result.ParsedResultType;

/**
 * An ISBN read from an EAN-13 code; the description is the number.
 */
public final class IsbnResult extends ResultBase {
    private final String isbn;

    public IsbnResult(String isbn) {
        super(ParsedResultType.ISBN);
        this.isbn = isbn;
    }

    public String getDescription() {
        return isbn;
    }
}
