package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An ad page: a loading view while the ad loads, then its content or an error view
 * (ViewSwitchRunnable switches them), shown in a dialog (adHolder) that closes with it.
 */
public final class AdSwitchView extends FrameLayout {
    public View loadingView;
    public View contentView;
    public View errorView;
    /** The dialog showing this view; null when it is not shown in one. */
    public DialogRef adHolder;
    /** The state shown now; it takes next's value once the content is shown. */
    public final State state = new State();
    public final Next next = new Next();

    public AdSwitchView(Context context) {
        super(context);
    }

    public static final class DialogRef {
        public Dialog instance;
    }

    public static final class State {
        public int current;
    }

    public static final class Next {
        public int value;
    }
}
