/*
 * Abstract checked exception that application error types, such as SharedError, extend.
 */
package unnamed;

public abstract class AppException extends Exception {
}
