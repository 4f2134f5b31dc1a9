package unnamed;

/**
 * The answer to /api/benefit/mini-program/start: the ticket, the mini program to open (wxUserName at
 * wxPath), the reward, the minimum stay, whether today's try is used, the server's message, success,
 * and whether the session had expired.
 * String fields are never null, since null becomes "". Counts are never negative: for example,
 * reward -3 is stored as 0.
 */
public final class MiniProgramStart {
    public final String ticket;
    public final String wxUserName;
    public final String wxPath;
    public final int reward;
    public final int minStaySeconds;
    public final boolean triedToday;
    public final String message;
    public final boolean success;
    public final boolean sessionExpired;

    public MiniProgramStart(String ticket, String wxUserName, String wxPath, int reward, int minStaySeconds, boolean triedToday, String message, boolean success, boolean sessionExpired) {
        ticket = ticket == null ? "" : ticket;
        wxUserName = wxUserName == null ? "" : wxUserName;
        wxPath = wxPath == null ? "" : wxPath;
        message = message == null ? "" : message;
        this.ticket = ticket;
        this.wxUserName = wxUserName;
        this.wxPath = wxPath;
        this.reward = Math.max(0, reward);
        this.minStaySeconds = Math.max(0, minStaySeconds);
        this.triedToday = triedToday;
        this.message = message;
        this.success = success;
        this.sessionExpired = sessionExpired;
    }
}
