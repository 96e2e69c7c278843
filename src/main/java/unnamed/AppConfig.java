package unnamed;

/**
 * Configuration of the application, built from the application code that Main passes in.
 */
public final class AppConfig {
    /** The application code, kept as given. */
    public final String appCode;

    public AppConfig(String appCode) {
        this.appCode = appCode;
    }
}
