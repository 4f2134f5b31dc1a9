package unnamed;

/** Boxes a final value that is itself a StateHolder, so it is not taken for an incomplete state. */
public final class CompletionState {
    public final StateHolder handle;

    public CompletionState(StateHolder handle) {
        this.handle = handle;
    }
}
