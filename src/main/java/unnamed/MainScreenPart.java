package unnamed;

import com.garrilor.yhsp.MainActivity;

/**
 * The main screen seen by one of its parts; kind tells the parts apart (0 the banner, 1 the home
 * feed, 2 the video feed, 3 the benefit page, 4 the red-packet badge).
 */
public final class MainScreenPart {
    public final MainActivity activity;
    public final int kind;

    public MainScreenPart(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final boolean isLoggedIn() {
        return activity.isLoggedIn();
    }

    /** Sign-in first; the benefit page opens afterwards. */
    public final void promptLogin() {
        activity.openLogin(1);
    }

    /** A badge tap: its animation, then the benefit page (or youth page / sign-in, see MainActivityFlagTask). */
    public final void onRedPacketTap(Runnable animate) {
        animate.run();
        new MainActivityFlagTask(4, activity.redPacketController, true).run();
    }
}
