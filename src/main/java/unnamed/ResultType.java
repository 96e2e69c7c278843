package unnamed;

/**
 * The kinds of parsed scan results. The constructor is private, so compare them by reference.
 */
public final class ResultType {
    public static final ResultType TEXT = new ResultType();
    public static final ResultType GEO = new ResultType();
    public static final ResultType ADDRESSBOOK = new ResultType();
    public static final ResultType EMAIL_ADDRESS = new ResultType();
    public static final ResultType ISBN = new ResultType();

    private ResultType() {
    }
}
