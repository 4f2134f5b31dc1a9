package unnamed;

/**
 * Pulls value toward each new target, damped by a time constant in seconds: a first-order
 * low-pass filter over timestamps in nanoseconds (as sensor events carry them).
 */
public final class DampedSpring {
    public final double timeConstant;
    public final Vec3 value = new Vec3();
    public long lastTime;
    public boolean started;

    public DampedSpring(double timeConstant) {
        this.timeConstant = timeConstant;
    }

    /**
     * The first target is taken as is. After that value moves by weight·dt/(timeConstant + dt) of
     * the way to target, so a weight of 0 holds it and a long gap jumps almost all the way.
     */
    public final void update(Vec3 target, long time, double weight) {
        if (!started) {
            started = true;
            value.setFrom(target);
        } else {
            double dt = Math.max(0L, time - lastTime) * 1.0E-9d;
            double alpha = weight * dt / (timeConstant + dt);
            value.set(value.x + (target.x - value.x) * alpha, value.y + (target.y - value.y) * alpha, value.z + (target.z - value.z) * alpha);
        }
        lastTime = time;
    }
}
