/*
 * Looks up a row's title, subtitle and body text views once at construction. A list adapter can
 * then reuse them without repeated findViewById calls.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.garrilor.yhsp.R;

public final class YouthItemViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView bodyView;

    public YouthItemViewHolder(View row) {
        this.titleView = (TextView) row.findViewById(R.id.youth_item_title);
        this.subtitleView = (TextView) row.findViewById(R.id.youth_item_subtitle);
        this.bodyView = (TextView) row.findViewById(R.id.youth_item_body);
    }
}
