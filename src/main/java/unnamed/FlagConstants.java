package unnamed;

public abstract class FlagConstants extends FlagPair {
    public static final int ZERO;

    static {
        ZERO = 0;
    }
}
