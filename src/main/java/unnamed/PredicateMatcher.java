/*
 * Adapts five sorts of target into one androidx Predicate, with kind choosing how target is cast
 * and tested. A target or argument of the wrong type for its kind throws ClassCastException at
 * test time.
 */
package unnamed;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

public final class PredicateMatcher implements Predicate {
    public final int kind;
    public final Object target;

    public PredicateMatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final boolean test(Object obj) {
        // Kind 0 delegates to a java.util.function.Predicate over ClipData.Item, 1 tests equality
        // with a ComponentName, 2 uses isEqual, 3 inverts a Predicate, and any other kind matches
        // a Uri through a UriMatcher.
        switch (this.kind) {
            case 0:
                return ((java.util.function.Predicate) this.target).test((ClipData.Item) obj);
            case 1:
                return ((ComponentName) this.target).equals(obj);
            case 2:
                // Unlike kind 1, isEqual also accepts a null target, which then matches only a
                // null argument.
                return Predicate.isEqual(this.target).test(obj);
            case 3:
                return ((Predicate) this.target).negate().test(obj);
            default:
                return UriMatcherCompat.asPredicate((UriMatcher) this.target).test((Uri) obj);
        }
    }
}
