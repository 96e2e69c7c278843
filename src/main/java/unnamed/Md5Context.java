/*
 * Holds the running state of an MD5 computation: a 64-byte block buffer, a byte count and four
 * state words. The copy constructor duplicates all three into new arrays, so the copy and the
 * source can advance independently.
 */
package unnamed;

public final class Md5Context
{
    public byte[] buffer;
    public long count;
    public int[] state;

    public Md5Context()
    {
        this.buffer = new byte[64];
        this.count = 0L;
        this.state = new int[4];
        // The four fixed starting words of the MD5 state.
        this.state[0] = 1732584193;
        this.state[1] = -271733879;
        this.state[2] = -1732584194;
        this.state[3] = 271733878;
    }

    public Md5Context(Md5Context md5c)
    {
        // this() allocates fresh arrays, and the loops below then overwrite them with the source's
        // contents.
        this();
        for (int i = 0; i < this.buffer.length; i++)
        {
            this.buffer[i] = md5c.buffer[i];
        }
        for (int i = 0; i < this.state.length; i++)
        {
            this.state[i] = md5c.state[i];
        }
        this.count = md5c.count;
    }
}
