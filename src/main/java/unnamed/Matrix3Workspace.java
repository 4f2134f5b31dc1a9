package unnamed;

/** Scratch vectors and matrices for rotation math; the owner allocates them once and reuses them. */
public final class Matrix3Workspace {
    public Vec3 tempVector;
    public Vec3 fromVector;
    public Vec3 toVector;
    public Vec3 rotationAxis;
    public Vec3 crossVector;
    public Matrix3 firstRotation;
    public Matrix3 secondRotation;
    public Vec3 axisEstimate;
    public Vec3 piAxis;

    /**
     * Writes into out the smallest rotation that turns the direction of from into the direction
     * of to. A zero vector on either side gives the identity; opposite directions give a half turn
     * about an axis perpendicular to from.
     */
    public final void rotationBetween(Matrix3 out, Vec3 from, Vec3 to) {
        fromVector.setFrom(from);
        fromVector.normalize();
        toVector.setFrom(to);
        toVector.normalize();
        Vec3.cross(fromVector, toVector, crossVector);
        double sin = crossVector.length();
        double cos = Vec3.dot(fromVector, toVector);
        if (sin > 1.0E-6d) {
            rotationAxis.setFrom(crossVector);
            rotationAxis.scale(1.0d / sin);
            setAxisRotation(out, rotationAxis, cos, sin);
        } else if (cos >= 0.0d) {
            out.setIdentity();
        } else {
            // Crossing with the basis axis least aligned with from gives a perpendicular axis.
            double ax = Math.abs(fromVector.x);
            double ay = Math.abs(fromVector.y);
            double az = Math.abs(fromVector.z);
            if (ax <= ay && ax <= az) {
                tempVector.set(1.0d, 0.0d, 0.0d);
            } else if (ay <= az) {
                tempVector.set(0.0d, 1.0d, 0.0d);
            } else {
                tempVector.set(0.0d, 0.0d, 1.0d);
            }
            Vec3.cross(fromVector, tempVector, piAxis);
            piAxis.normalize();
            setAxisRotation(out, piAxis, -1.0d, 0.0d);
        }
    }

    // Rodrigues: R = cos·I + sin·[k]× + (1 − cos)·k·kᵀ for a unit axis k.
    private static void setAxisRotation(Matrix3 out, Vec3 k, double cos, double sin) {
        double t = 1.0d - cos;
        out.set(0, 0, cos + t * k.x * k.x);
        out.set(1, 1, cos + t * k.y * k.y);
        out.set(2, 2, cos + t * k.z * k.z);
        out.set(0, 1, t * k.x * k.y - sin * k.z);
        out.set(1, 0, t * k.x * k.y + sin * k.z);
        out.set(0, 2, t * k.x * k.z + sin * k.y);
        out.set(2, 0, t * k.x * k.z - sin * k.y);
        out.set(1, 2, t * k.y * k.z - sin * k.x);
        out.set(2, 1, t * k.y * k.z + sin * k.x);
    }
}
