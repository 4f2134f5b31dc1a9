/*
 * Holds one int constant, set to zero in a static initializer.
 */
package unnamed;

public abstract class FlagConstants {
    public static final int ZERO;

    static {
        ZERO = 0;
    }
}
