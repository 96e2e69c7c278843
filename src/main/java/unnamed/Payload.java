/*
 * Holds a decoded result as optional raw bytes, optional text, a list of parts and an optional
 * level. The constructor requires bytes or text to be present, and every field is final.
 */
package unnamed;

import java.util.Vector;

public final class Payload
{
    public final byte[] bytes;
    public final String text;
    public final Vector parts;
    public final ErrorLevel level; // nullable

    public Payload(byte[] bytes, String text, Vector parts, ErrorLevel level)
    {
        // Only bytes and text are checked, so parts may be null here.
        if (bytes == null && text == null)
        {
            throw new IllegalArgumentException();
        }
        this.bytes = bytes;
        this.text = text;
        this.parts = parts;
        this.level = level;
    }
}
