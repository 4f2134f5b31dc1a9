/*
 * Checks ViewSwitchRunnable's three kinds on an AdSwitchView. Kind 1 swaps the loading view for
 * the content and takes the next state value. Kind 2 shows the error view, and kind 0 dismisses
 * the dialog held in adHolder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewSwitchRunnableTest {
    @Test
    public void loadingGivesWayToContentOrErrorAndCloseDismissesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSwitchView view = new AdSwitchView(activity);
        view.loadingView = new View(activity);
        view.contentView = new View(activity);
        view.errorView = new View(activity);
        // Content and error start hidden, so each assertion reflects only the switch under test.
        view.contentView.setVisibility(View.GONE);
        view.errorView.setVisibility(View.GONE);
        // Kind 1 is expected to copy this value into state.current.
        view.next.value = 2;
        new ViewSwitchRunnable(view, 1).run();
        assertEquals(View.GONE, view.loadingView.getVisibility());
        assertEquals(View.VISIBLE, view.contentView.getVisibility());
        assertEquals(2, view.state.current);
        new ViewSwitchRunnable(view, 2).run();
        assertEquals(View.VISIBLE, view.errorView.getVisibility());
        view.adHolder = new AdSwitchView.DialogRef();
        view.adHolder.instance = new Dialog(activity);
        view.adHolder.instance.show();
        new ViewSwitchRunnable(view, 0).run();
        assertFalse(view.adHolder.instance.isShowing());
    }
}
