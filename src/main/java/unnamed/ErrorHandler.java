/*
 * A Cancellable that also receives a Throwable and returns a boolean result.
 */
package unnamed;

public interface ErrorHandler extends Cancellable {
     boolean handleError(Throwable error);
}
