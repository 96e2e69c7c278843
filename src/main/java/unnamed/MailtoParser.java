/*
 * Turns scanned text into an EmailResult. Text that starts with "mailto:" or "MAILTO:" is taken as
 * a mail URI: the address runs up to the first '?', and the query supplies subject, body and, when
 * the address part is empty, the "to" recipient. Any other text is accepted only if EmailValidator
 * passes it as a bare address, and it then gets a built "mailto:" URI with no subject or body.
 */
package unnamed;

import com.google.zxing.Result;

import java.util.Hashtable;

/**
 * Parses texts which purport to be email addresses.
 */
public final class MailtoParser extends ResultParser {
	
 
  /**
   * @return {@link EmailResult} encoded by {@code scan}, or null if it is no email address
   */
  public static EmailResult parseMailto(Result scan) {
    String rawText = scan.getText();
    // Scans with no text cannot be a mail address, so they give null, the same as a rejected
    // address.
    if (rawText == null) {
      return null;
    }
    
    String emailAddress;
    // Only the all-lowercase and all-uppercase prefixes are matched; mixed case such as "Mailto:"
    // goes to the bare-address check below.
    if (rawText.startsWith("mailto:") || rawText.startsWith("MAILTO:")) {
      // If it starts with mailto:, assume it is definitely trying to be an email address
      emailAddress = rawText.substring(7);
      int queryStart = emailAddress.indexOf('?');
      if (queryStart >= 0) {
        emailAddress = emailAddress.substring(0, queryStart);
      }
    } else {
      if (!EmailValidator.isValidAddress(rawText)) {
        return null;
      }
      emailAddress = rawText;
      return new EmailResult(emailAddress, null, null, "mailto:" + emailAddress);
    }
       
    Hashtable nameValues = parseQuery(rawText);
    
    String subject = null;
    String body = null;
    if (nameValues != null) {
      if (emailAddress.length() == 0) {
        emailAddress = (String) nameValues.get("to");
      }
      subject = (String) nameValues.get("subject");
      body = (String) nameValues.get("body");
    }
    // The raw text is kept as the URI, so the original query string is preserved.
    return new EmailResult(emailAddress,
                                                subject,
                                                body,
                                                rawText);
  }

}
