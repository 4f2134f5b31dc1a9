package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OrientationFilterTest {
    @Test
    public void axisAngleTurnsExpectedDownOntoMeasuredDown() {
        OrientationFilter filter = new OrientationFilter();
        Vec3 result = new Vec3();
        // Gravity (+z) onto +y: a quarter turn about −x.
        filter.measuredDown.set(0, 9.81, 0);
        filter.computeRotation(filter.rotation, result);
        assertEquals(-Math.PI / 2, result.x, 1e-12);
        assertEquals(0, result.y * result.y + result.z * result.z, 1e-24);
        // Opposite directions: a half turn.
        filter.measuredDown.set(0, 0, -9.81);
        filter.computeRotation(filter.rotation, result);
        assertEquals(Math.PI, result.length(), 1e-12);
        // Spinning at π/2 rad/s about z, one second back is a quarter turn the other way.
        filter.angularVelocity.set(0, 0, Math.PI / 2);
        double[] m = filter.getTransformMatrix(1.0);
        assertEquals(-1.0, m[1], 1e-12);
        assertEquals(1.0, m[4], 1e-12);
        assertEquals(1.0, m[15], 0);
    }
}
