package unnamed;

/**
 * Thrown by Cipher.processBlock when a block cannot be processed.
 */
public class CipherException extends Exception {
}
