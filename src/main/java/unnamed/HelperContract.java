package unnamed;

/** What a helper answers to: a request it is waiting on succeeded with this result. */
public interface HelperContract {
    void onSuccess(NodeWithValue result);
}
