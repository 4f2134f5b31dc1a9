/*
 * Collects the profile page's animated views into one holder. While building it, the constructor
 * attaches press-scale touch listeners: kind 3 to each entry and kind 2 to the coin entry.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/** The profile page's animated views: the cards, the avatar, the coin value and entry; entries press-scale. */
public final class ProfileViewHolder {
    public final View[] cards;
    public final View avatar;
    public final TextView coinValue;
    public final View coinEntry;

    public ProfileViewHolder(View accountCard, View goldCard, View policyCard, View avatar, TextView coinValue,
                             View coinEntry, View[] entries) {
        this.cards = new View[]{accountCard, goldCard, policyCard};
        this.avatar = avatar;
        this.coinValue = coinValue;
        this.coinEntry = coinEntry;
        // The entries array itself must not be null, but null elements in it are skipped.
        for (View entry : entries) {
            if (entry != null) {
                entry.setOnTouchListener(new TouchScaleListener(3));
            }
        }
        // This runs after the entries loop. If coinEntry is also in entries, its kind-2 listener
        // replaces the kind-3 one, because a view keeps only one touch listener.
        if (coinEntry != null) {
            coinEntry.setOnTouchListener(new TouchScaleListener(2));
        }
    }
}
