package unnamed;

import com.google.zxing.client.result.ParsedResultType;

/**
 * A mail address with optional subject and body; the description gives them one a line. The
 * mailto URI it was read as is not kept.
 */
public final class EmailResult extends ResultBase {
    private final String address;
    private final String subject;
    private final String body;

    public EmailResult(String address, String subject, String body, String uri) {
        super(ParsedResultType.EMAIL_ADDRESS);
        this.address = address;
        this.subject = subject;
        this.body = body;
    }

    public String getDescription() {
        StringBuffer result = new StringBuffer(30);
        appendLine(address, result);
        appendLine(subject, result);
        appendLine(body, result);
        return result.toString();
    }
}
