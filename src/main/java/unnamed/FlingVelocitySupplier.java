/*
 * Supplies a scaled fling velocity in pixels per second from the given ViewConfiguration, choosing
 * maximum or minimum by a mode fixed at construction.
 */
package unnamed;

import android.view.ViewConfiguration;

import androidx.core.util.Supplier;

/**
 * {@code Supplier} backed by a {@code ViewConfiguration} method.
 */
public final class FlingVelocitySupplier implements Supplier<Integer> {

    public final int mode; // 0 = ViewConfiguration.getScaledMaximumFlingVelocity, else getScaledMinimumFlingVelocity
    public final ViewConfiguration configuration;

    public FlingVelocitySupplier(ViewConfiguration configuration, int mode) {
        this.mode = mode;
        this.configuration = configuration;
    }

    @Override
    public Integer get() {
        // The value is read from the configuration on each call, and any mode other than 0,
        // negatives included, selects the minimum.
        return mode == 0 ? configuration.getScaledMaximumFlingVelocity()
                : configuration.getScaledMinimumFlingVelocity();
    }
}
