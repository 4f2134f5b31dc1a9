package unnamed;

/** Failures of casts the compiler could not prove. */
public final class CastChecks {
    private CastChecks() {
    }

    // A null where a non-null type was cast to.
    public static void throwNullCast(String message) {
        throw new NullPointerException(message);
    }
}
