/*
 * A Runnable that defers one call on a player of class j. The action code fixed at construction
 * picks which static method gets the player: codes 0 to 5 call p, r, q, z, y and n in that order,
 * and any other code calls u.
 */
package unnamed;

public final class VideoPlayerTask implements Runnable {
    public final int action;
    public final com.sigmob.sdk.videoplayer.j player;

    public VideoPlayerTask(com.sigmob.sdk.videoplayer.j player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                com.sigmob.sdk.videoplayer.j.p(player);
                return;
            case 1:
                com.sigmob.sdk.videoplayer.j.r(player);
                return;
            case 2:
                com.sigmob.sdk.videoplayer.j.q(player);
                return;
            case 3:
                com.sigmob.sdk.videoplayer.j.z(player);
                return;
            case 4:
                com.sigmob.sdk.videoplayer.j.y(player);
                return;
            case 5:
                com.sigmob.sdk.videoplayer.j.n(player);
                return;
            default:
                com.sigmob.sdk.videoplayer.j.u(player);
                return;
        }
    }
}
