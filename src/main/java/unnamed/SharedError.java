/*
 * A single shared exception instance, reached through getInstance; no other instance can be
 * created.
 */
package unnamed;

public final class SharedError extends AppException {
    private static final SharedError INSTANCE = new SharedError();

    private SharedError() {
    }

    public static SharedError getInstance() { return INSTANCE; }
}
