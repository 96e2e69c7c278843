/*
 * Wraps a plain string as a TEXT result; getDescription returns the stored string unchanged.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

/**
 * Simple result representing plain text.
 */
public final class TextValue extends ResultBase {
  private final String text;
  
  public TextValue(String newContents) {
    super(ParsedResultType.TEXT);
    text = newContents;
  }    

  public final String getDescription() {
    return text;
  }

}
