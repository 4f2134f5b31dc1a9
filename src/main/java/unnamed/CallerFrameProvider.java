/*
 * Declares a single method whose result is itself a CallerFrameProvider, which lets calls be
 * chained.
 */
package unnamed;

public interface CallerFrameProvider {
    CallerFrameProvider getCallerFrame();
}
