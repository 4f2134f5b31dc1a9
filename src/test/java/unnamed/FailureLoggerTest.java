/*
 * Checks that onFailure returns without throwing for an exception.
 */
package unnamed;

import org.junit.Test;

public class FailureLoggerTest {
    @Test
    public void failureIsSwallowed() {
        new FailureLogger().onFailure(new Exception("no id"));
    }
}
