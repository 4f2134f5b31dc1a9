package unnamed;

/** A mutable 3×3 matrix of doubles, row-major; callers reuse instances so updates allocate nothing. */
public final class Matrix3 {
    public final double[] data = new double[9];

    public final double get(int row, int col) {
        return data[row * 3 + col];
    }

    public final void set(int row, int col, double value) {
        data[row * 3 + col] = value;
    }

    public final void setZero() {
        java.util.Arrays.fill(data, 0.0d);
    }

    // Writes value on the diagonal and leaves the other entries as they are.
    public final void setDiagonal(double value) {
        data[0] = value;
        data[4] = value;
        data[8] = value;
    }

    public final void setIdentity() {
        setZero();
        setDiagonal(1.0d);
    }

    // out = a × b; out must be neither a nor b.
    public static void multiply(Matrix3 a, Matrix3 b, Matrix3 out) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                out.set(i, j, a.get(i, 0) * b.get(0, j) + a.get(i, 1) * b.get(1, j) + a.get(i, 2) * b.get(2, j));
            }
        }
    }

    // out = m × v; out must not be v.
    public static void multiplyVector(Matrix3 m, Vec3 v, Vec3 out) {
        out.set(m.get(0, 0) * v.x + m.get(0, 1) * v.y + m.get(0, 2) * v.z,
                m.get(1, 0) * v.x + m.get(1, 1) * v.y + m.get(1, 2) * v.z,
                m.get(2, 0) * v.x + m.get(2, 1) * v.y + m.get(2, 2) * v.z);
    }
}
