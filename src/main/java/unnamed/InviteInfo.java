/*
 * A value set once in the constructor and read through public final fields; null strings are
 * folded to empty and negative counts to zero, so readers need no checks.
 */
package unnamed;

/**
 * Immutable value. The string fields are never null and the counts are never negative.
 */
public final class InviteInfo {
    public final String inviteCode;
    public final String inviteUrl;
    public final int inviteTotal;
    public final int inviteToday;
    public final int rewardTotal;
    public final int rewardToday;
    public final String inviterNickname;
    public final boolean inviterBindable;
    public final boolean loaded;
    public final boolean sessionExpired;

    public InviteInfo(String inviteCode, String inviteUrl, int inviteTotal, int inviteToday,
            int rewardTotal, int rewardToday, String inviterNickname, boolean inviterBindable, boolean loaded, boolean sessionExpired) {
        // Null inputs are replaced with "", not rejected, so any caller input is accepted.
        this.inviteCode = inviteCode != null ? inviteCode : "";
        this.inviteUrl = inviteUrl != null ? inviteUrl : "";
        // Negative counts are clamped to 0, so -5 becomes 0.
        this.inviteTotal = Math.max(0, inviteTotal);
        this.inviteToday = Math.max(0, inviteToday);
        this.rewardTotal = Math.max(0, rewardTotal);
        this.rewardToday = Math.max(0, rewardToday);
        this.inviterNickname = inviterNickname != null ? inviterNickname : "";
        // The three flags are stored unchanged; only strings and counts are normalized.
        this.inviterBindable = inviterBindable;
        this.loaded = loaded;
        this.sessionExpired = sessionExpired;
    }

    /**
     * Each call builds a new instance with every string empty, every count zero and every flag
     * false.
     */
    public static InviteInfo empty() {
        return new InviteInfo("", "", 0, 0, 0, 0, "", false, false, false);
    }
}
