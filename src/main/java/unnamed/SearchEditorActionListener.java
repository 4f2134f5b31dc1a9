/*
 * Starts a product search from the search field's keyboard action and consumes that action.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garrilor.yhsp.ProductSearchActivity;

/** The keyboard's search key (or Enter) in the search field starts a search. */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final ProductSearchActivity activity;

    public SearchEditorActionListener(ProductSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // event can be null. Enter counts only on key-down, so one press of a hardware key starts
        // one search, not a second one on key-up.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            activity.startSearch();
            return true;
        }
        // Returning false leaves every other action to the field's default handling.
        return false;
    }
}
