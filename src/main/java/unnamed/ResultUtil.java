/*
 * Returns the exception of a FailureResult, or null for any other object.
 */
package unnamed;

import java.io.Serializable;

public abstract class ResultUtil implements Serializable {
    public static final Throwable getFailure(Object obj) {
        return obj instanceof FailureResult ? ((FailureResult) obj).exception : null;
    }
}
