package unnamed;

/** One invited friend in the invite-friends list. */
public final class InvitedFriend {
    public final String nickname;
    public final String avatarUrl;
    /** The invite time as shown ("2024-05-01 12:30"), or "". */
    public final String invitedAt;
    /** Active today. */
    public final boolean active;

    public InvitedFriend(String nickname, String avatarUrl, String invitedAt, boolean active) {
        this.nickname = nickname == null ? "" : nickname;
        this.avatarUrl = avatarUrl == null ? "" : avatarUrl;
        this.invitedAt = invitedAt == null ? "" : invitedAt;
        this.active = active;
    }
}
