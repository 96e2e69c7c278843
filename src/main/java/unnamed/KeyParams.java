package unnamed;

/**
 * Key material handed to Cipher.init.
 */
public interface KeyParams {
}
