/*
 * Adds checkable state to the accessibility info of a navigation menu item view.
 */
package unnamed;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.internal.NavigationMenuItemView;

public final class MenuAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final NavigationMenuItemView itemView;

    public MenuAccessibilityDelegate(NavigationMenuItemView navigationMenuItemView) {
        this.itemView = navigationMenuItemView;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
        // Reports checkable only when the item view has menu data and that item is checkable. A
        // view with no item data is reported as not checkable.
        accessibilityNodeInfoCompat.setCheckable(this.itemView.getItemData() != null && this.itemView.getItemData().isCheckable());
    }
}
