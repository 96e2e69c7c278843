/*
 * Holds a contact's fields, given once to the constructor, as a result of type ADDRESSBOOK.
 * getDescription joins the fields one per line through the ResultBase helpers.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

/**
 * A contact read from a vCard or a BIZCARD; the description lists its fields one a line.
 */
public final class ContactResult extends ResultBase {
    private final String[] names;
    private final String[] nicknames;
    private final String[] phoneNumbers;
    private final String[] emails;
    private final String note;
    private final String[] addresses;
    private final String org;
    private final String birthday;
    private final String title;
    private final String url;

    public ContactResult(String[] names, String[] nicknames, String[] phoneNumbers, String[] emails,
                         String note, String[] addresses, String org, String birthday, String title,
                         String url) {
        super(ParsedResultType.ADDRESSBOOK);
        this.names = names;
        this.nicknames = nicknames;
        this.phoneNumbers = phoneNumbers;
        this.emails = emails;
        this.note = note;
        this.addresses = addresses;
        this.org = org;
        this.birthday = birthday;
        this.title = title;
        this.url = url;
    }

    /**
     * The order is fixed: names, nicknames, title, organisation, addresses, phones, mails, URL,
     * birthday, then note. Null or empty values are skipped, so a name "Ann" and a phone "123"
     * alone give "Ann\n123" with no blank lines.
     */
    public String getDescription() {
        StringBuffer result = new StringBuffer(100);
        appendLines(names, result);
        appendLines(nicknames, result);
        appendLine(title, result);
        appendLine(org, result);
        appendLines(addresses, result);
        appendLines(phoneNumbers, result);
        appendLines(emails, result);
        appendLine(url, result);
        appendLine(birthday, result);
        appendLine(note, result);
        return result.toString();
    }
}
