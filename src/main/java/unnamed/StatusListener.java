package unnamed;

/** A screen waiting for WeChat's sign-in answer (LoginActivity, MainActivity); see ActivityUtils.currentActivity. */
public interface StatusListener {
    /** WeChat granted the sign-in: code is the one-time code to exchange with the backend. */
    void onSuccess(String code);

    void onFailure(String message);
}
