/*
 * Checks that the supplier reads the view configuration by mode. Mode 0 returns the scaled maximum
 * fling velocity and mode 1 the scaled minimum, each returned boxed and compared as an int.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlingVelocitySupplierTest {
    @Test
    public void modeZeroGivesTheMaximumOthersTheMinimum() {
        ViewConfiguration configuration = ViewConfiguration.get(RuntimeEnvironment.getApplication());
        assertEquals(configuration.getScaledMaximumFlingVelocity(), (int) new FlingVelocitySupplier(configuration, 0).get());
        assertEquals(configuration.getScaledMinimumFlingVelocity(), (int) new FlingVelocitySupplier(configuration, 1).get());
    }
}
