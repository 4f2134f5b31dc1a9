/*
 * Calls one of five methods with the given SDK object, chosen by action. 0 calls an instance
 * method on it, 1 to 3 pass it to static methods, and any other value passes it to the remaining
 * static method.
 */
package unnamed;

public final class VideoAdRunnable implements Runnable {
    public final int action;
    public final com.sigmob.sdk.videoAd.j videoAd;

    public VideoAdRunnable(com.sigmob.sdk.videoAd.j videoAd, int action) {
        this.action = action;
        this.videoAd = videoAd;
    }

    @Override
    public void run() {
        int targetAction = action;
        com.sigmob.sdk.videoAd.j target = videoAd;

        switch (targetAction) {
            case 0:
                target.z();
                return;
            case 1:
                com.sigmob.sdk.videoAd.j.W(target);
                return;
            case 2:
                com.sigmob.sdk.videoAd.j.f0(target);
                return;
            case 3:
                com.sigmob.sdk.videoAd.j.X(target);
                return;
            default:
                com.sigmob.sdk.videoAd.j.Z(target);
        }
    }
}
