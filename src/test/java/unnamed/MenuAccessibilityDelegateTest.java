/*
 * Checks that the accessibility delegate marks a node checkable exactly when the menu item behind
 * its navigation item view is checkable. The item is read afresh on each call, so a later change
 * to the item shows up in the next node.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.internal.NavigationMenuItemView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuAccessibilityDelegateTest {
    @Test
    public void nodeIsCheckableAsTheMenuItemIs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MenuItemImpl item = (MenuItemImpl) new MenuBuilder(context).add("a");
        // The Material view inflates a layout whose resources this build does not pack, so it is
        // made without its constructor and handed its item directly.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        // allocateInstance creates the object without running any constructor, so no layout is
        // inflated and every field keeps its default until it is set.
        NavigationMenuItemView itemView = (NavigationMenuItemView) unsafe.getClass()
                .getMethod("allocateInstance", Class.class).invoke(unsafe, NavigationMenuItemView.class);
        // itemData is the one field the test fills in, giving the view the item that its delegate
        // reads.
        ReflectionHelpers.setField(itemView, "itemData", item);
        MenuAccessibilityDelegate delegate = new MenuAccessibilityDelegate(itemView);
        AccessibilityNodeInfoCompat info = AccessibilityNodeInfoCompat.obtain();
        // The host is a fresh plain View each time, so only the item's checkable flag differs
        // between the two calls.
        delegate.onInitializeAccessibilityNodeInfo(new View(context), info);
        assertFalse(info.isCheckable());
        item.setCheckable(true);
        // A freshly obtained node keeps the first call's flags from carrying over into the second
        // check.
        info = AccessibilityNodeInfoCompat.obtain();
        delegate.onInitializeAccessibilityNodeInfo(new View(context), info);
        assertTrue(info.isCheckable());
    }
}
