/*
 * Block cipher contract: init sets the direction and key, processBlock transforms one block, and
 * reset is also provided.
 */
package unnamed;

public interface Cipher {
    void init(boolean forEncryption, KeyParams params) throws IllegalArgumentException;
    int getBlockSize();
    int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws CipherException, IllegalStateException;
    void reset();
}
