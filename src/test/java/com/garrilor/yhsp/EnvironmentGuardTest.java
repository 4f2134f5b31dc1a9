/*
 * Robolectric tests of EnvironmentGuard.checkEnvironment. The untouched emulated device passes.
 * Enabling an accessibility service that can perform gestures makes the check fail, with a message
 * the app matches on.
 */
package com.garrilor.yhsp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.SecurityCheckResult;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentGuardTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cleanDevicePasses() {
        assertTrue(EnvironmentGuard.checkEnvironment(context).passed);
    }

    @Test
    public void autoClickServiceFails() {
        // Builds a service info whose only capability is performing gestures. Accessibility is
        // then switched on, and through the shadow manager this info becomes the sole enabled
        // service.
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        AccessibilityServiceInfo clicker = new AccessibilityServiceInfo();
        clicker.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        // setCapabilities is not part of the public SDK, so it is called reflectively.
        ReflectionHelpers.callInstanceMethod(clicker, "setCapabilities", ReflectionHelpers.ClassParameter.from(int.class,
                AccessibilityServiceInfo.CAPABILITY_CAN_PERFORM_GESTURES));
        shadowOf(manager).setEnabled(true);
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(clicker));
        SecurityCheckResult result = EnvironmentGuard.checkEnvironment(context);
        assertFalse(result.passed);
        // DelayedTask picks the accessibility notice by this word.
        assertTrue(result.message.contains("Auto-click"));
    }
}
