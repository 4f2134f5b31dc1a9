package unnamed;

/**
 * The signed-in session (AppHelper's store: all strings non-null) and, for a WeChat login
 * (YhspApiClient.wechatLogin), its outcome.
 */
public final class LoginStatus {
    public final String accountId;
    public final String sessionToken;
    public final String expiresAt;
    public final String nickname;
    public final String avatarUrl;
    /** A non-empty token: signed in. */
    public final boolean loggedIn;
    public final boolean success;
    public final String message;
    /** The backend refused the login because the account is in its cancellation cooling-off period. */
    public final boolean cancellationPending;

    public LoginStatus(String accountId, String sessionToken, String expiresAt, String nickname, String avatarUrl, boolean loggedIn) {
        this(accountId, sessionToken, expiresAt, nickname, avatarUrl, loggedIn, true, "", false);
    }

    private LoginStatus(String accountId, String sessionToken, String expiresAt, String nickname, String avatarUrl,
                        boolean loggedIn, boolean success, String message, boolean cancellationPending) {
        this.accountId = accountId;
        this.sessionToken = sessionToken;
        this.expiresAt = expiresAt;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.loggedIn = loggedIn;
        this.success = success;
        this.message = message;
        this.cancellationPending = cancellationPending;
    }

    public static LoginStatus failure(String message, boolean cancellationPending) {
        return new LoginStatus("", "", "", "", "", false, false, message == null ? "" : message, cancellationPending);
    }
}
