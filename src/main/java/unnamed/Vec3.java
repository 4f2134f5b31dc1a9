package unnamed;

/** A mutable 3-vector of doubles; callers reuse instances so updates allocate nothing. */
public final class Vec3 {
    public double x;
    public double y;
    public double z;

    public final void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void setZero() {
        set(0.0d, 0.0d, 0.0d);
    }

    public final void setFrom(Vec3 other) {
        set(other.x, other.y, other.z);
    }

    public final void scale(double factor) {
        set(x * factor, y * factor, z * factor);
    }

    public final double length() {
        return Math.sqrt(dot(this, this));
    }

    // A zero vector stays zero instead of turning into NaNs.
    public final void normalize() {
        double length = length();
        if (length > 0.0d) {
            scale(1.0d / length);
        }
    }

    public static double dot(Vec3 a, Vec3 b) {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    // out = a − b; out may be a or b.
    public static void difference(Vec3 a, Vec3 b, Vec3 out) {
        out.set(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    // out = a × b; out must be neither a nor b.
    public static void cross(Vec3 a, Vec3 b, Vec3 out) {
        out.set(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }
}
