/*
 * Converts byte arrays to and from hex form through one shared HexCodec, returning the result as a
 * new byte array. IOException from the codec is rethrown as RuntimeException, so callers see no
 * checked exception.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Hex
{
    private static final HexCodec encoder = new HexCodec();

    public static byte[] encode(byte[] data)
    {
        // Passing null throws, because data.length is read before any encoding.
        return encode(data, 0, data.length);
    }

    private static byte[] encode(byte[] data, int off, int length)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try
        {
            // The codec writes into an in-memory stream, whose contents become the result.
            encoder.encode(data, off, length, bOut);
        } catch (IOException e)
        {
            throw new RuntimeException("exception encoding Hex string: " + e);
        }
        return bOut.toByteArray();
    }

    public static byte[] decode(byte[] data)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try
        {
            // The whole array is decoded in one call and any codec failure is wrapped.
            encoder.decode(data, 0, data.length, bOut);
        } catch (IOException e)
        {
            throw new RuntimeException("exception decoding Hex string: " + e);
        }
        return bOut.toByteArray();
    }
}
