/*
 * Supplies the youth-mode list rows. Each entry in items is a String array of title, subtitle and
 * body. getView inflates a row only when no recycled view is passed in and stores a
 * YouthItemViewHolder in the row's tag. Every call then rebinds the three text views through that
 * holder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrilor.yhsp.R;

import java.util.ArrayList;

/** Youth-mode list rows (item_youth_content); items are ErrorLogger.readYouthItems' {title, subtitle, text}. */
public final class YouthListAdapter extends BaseAdapter {
    /**
     * Raw list read by getCount and getView. Each element is cast to String[] and indexed up to 2,
     * so an element with fewer than three strings throws in getView.
     */
    public final ArrayList items = new ArrayList<>();

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youth_content, parent, false);
            // A recycled convertView already carries this holder, and the unconditional cast below
            // depends on that.
            row.setTag(new YouthItemViewHolder(row));
        }
        YouthItemViewHolder holder = (YouthItemViewHolder) row.getTag();
        String[] item = (String[]) items.get(position);
        holder.titleView.setText(item[0]);
        holder.subtitleView.setText(item[1]);
        holder.bodyView.setText(item[2]);
        return row;
    }
}
