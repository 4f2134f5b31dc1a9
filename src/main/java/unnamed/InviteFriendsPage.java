/*
 * Carries one invite-friends page from InviteFriendsLoader to the refresher: the parsed friends,
 * the server's total, invited and active counts, and two flags that tell a loaded page, a login
 * prompt and a plain failure apart.
 */
package unnamed;

/** One loaded page of the invite-friends list with the server's counts. */
public final class InviteFriendsPage {
    public final InvitedFriend[] items;
    public final int total;
    public final int invitedCount;
    public final int activeCount;
    public final boolean success;
    public final boolean loginRequired;

    public InviteFriendsPage(InvitedFriend[] items, int total, int invitedCount, int activeCount, boolean success,
                             boolean loginRequired) {
        this.items = items;
        this.total = total;
        this.invitedCount = invitedCount;
        this.activeCount = activeCount;
        this.success = success;
        this.loginRequired = loginRequired;
    }
}
