/*
 * Orientation filter state built from preallocated Matrix3 and Vec3 buffers, so its maths creates
 * no objects per call. reset sets the rotation to identity, the covariances to scaled identities,
 * gravity to (0, 0, 9.81) and north to (0, 1, 0). computeRotation measures, as an axis-angle
 * vector, how far a rotation's predicted down vector is from measuredDown. getTransformMatrix
 * projects the rotation ahead by angularVelocity and returns it as a 4×4 array. The constructor
 * builds the rotation workspace and then calls reset.
 */
package unnamed;

public final class OrientationFilter {
    public boolean calibrated;
    public long time;
    public float radius;
    public int count;
    /**
     * Shared output of getTransformMatrix, overwritten on every call; callers that keep a result
     * must copy it.
     */
    public final double[] matrixArray = new double[16];
    public final Matrix3 rotation = new Matrix3();
    public final Matrix3 previousRotation = new Matrix3();
    public final Matrix3 stateCovariance = new Matrix3();
    public final Matrix3 processNoise = new Matrix3();
    public final Matrix3 accelNoise = new Matrix3();
    public final Matrix3 magNoise = new Matrix3();
    public final Matrix3 scratchMatrix = new Matrix3();
    public final Matrix3 tempMatrix = new Matrix3();
    public final Matrix3 resultMatrix = new Matrix3();
    public final Vec3 biasVector = new Vec3();
    public final Vec3 measuredDown = new Vec3();
    public final Vec3 expectedDown = new Vec3();
    public final Vec3 residualVector = new Vec3();
    public final Vec3 correctionVector = new Vec3();
    public final Vec3 gravity = new Vec3();
    public final Vec3 northReference = new Vec3();
    public final Vec3 angularVelocity = new Vec3();
    public double accelMagnitude = 0.0;
    public double magnitudeChange = 0.0;
    public boolean filterReady = false;
    public final Matrix3 rotationStep = new Matrix3();
    public final Matrix3 predictedRotation = new Matrix3();
    public final Vec3 scaledVelocity = new Vec3();
    public final Matrix3 tempProduct = new Matrix3();
    public final Matrix3 tempTranspose = new Matrix3();
    public final Matrix3 tempInverse = new Matrix3();
    public final Matrix3 tempCovariance = new Matrix3();
    public final Matrix3 tempGain = new Matrix3();
    public final Matrix3 tempInnovation = new Matrix3();
    public final Matrix3 tempUpdate = new Matrix3();
    public final Vec3 tempDelta = new Vec3();
    public final Vec3 tempAxis = new Vec3();
    public final Vec3 tempCorrection = new Vec3();
    public final Matrix3 tempRotation = new Matrix3();
    public final Matrix3 tempRotationProduct = new Matrix3();
    public final Matrix3 alignRotation = new Matrix3();
    /**
     * Holds the buffers that rotationBetween and the axis search in computeRotation write into.
     */
    public final Matrix3Workspace workspace;

    public OrientationFilter() {
        Matrix3Workspace matrixWorkspace = new Matrix3Workspace();
        matrixWorkspace.tempVector = new Vec3();
        matrixWorkspace.fromVector = new Vec3();
        matrixWorkspace.toVector = new Vec3();
        matrixWorkspace.rotationAxis = new Vec3();
        matrixWorkspace.crossVector = new Vec3();
        matrixWorkspace.firstRotation = new Matrix3();
        matrixWorkspace.secondRotation = new Matrix3();
        matrixWorkspace.axisEstimate = new Vec3();
        matrixWorkspace.piAxis = new Vec3();
        this.workspace = matrixWorkspace;
        reset();
    }

    /**
     * Each covariance is zeroed before its diagonal is set, so no off-diagonal value survives a
     * reset.
     */
    public final synchronized void reset() {
        this.time = 0;
        this.rotation.setIdentity();
        this.previousRotation.setIdentity();
        this.stateCovariance.setZero();
        this.stateCovariance.setDiagonal(25.0d);
        this.processNoise.setZero();
        this.processNoise.setDiagonal(1.0d);
        this.accelNoise.setZero();
        this.accelNoise.setDiagonal(0.0625d);
        this.magNoise.setZero();
        this.magNoise.setDiagonal(0.5625d);
        this.scratchMatrix.setZero();
        this.tempMatrix.setZero();
        this.resultMatrix.setZero();
        this.biasVector.setZero();
        this.measuredDown.setZero();
        this.expectedDown.setZero();
        this.residualVector.setZero();
        this.correctionVector.setZero();
        this.gravity.set(0.0d, 0.0d, 9.81d);
        this.northReference.set(0.0d, 1.0d, 0.0d);
        this.calibrated = false;
    }

    // Writes the axis-angle form of the rotation from the expected down vector to measuredDown.
    public final void computeRotation(Matrix3 rotationMatrix, Vec3 resultAxisAngle) {
        Matrix3.multiplyVector(rotationMatrix, this.gravity, this.expectedDown);
        this.workspace.rotationBetween(this.alignRotation, this.expectedDown, this.measuredDown);
        Matrix3 tempM = this.alignRotation;
        // For a rotation matrix, trace − 1 equals 2·cos θ, so cosAngle is cos θ.
        double trace = ((tempM.get(0, 0) + tempM.get(1, 1)) + tempM.get(2, 2)) - 1.0d;
        double cosAngle = trace * 0.5d;
        // The skew part of the matrix gives sin θ times the unit axis, so its length is sin θ.
        resultAxisAngle.set((tempM.get(2, 1) - tempM.get(1, 2)) / 2.0d, (tempM.get(0, 2) - tempM.get(2, 0)) / 2.0d, (tempM.get(1, 0) - tempM.get(0, 1)) / 2.0d);
        double sinAngle = resultAxisAngle.length();
        double angle;
        // The three branches pick the better-conditioned inverse for the angle. asin serves below
        // 45°, acos between 45° and 135°, and π − asin near a half turn, where the skew part is
        // too small to give the axis.
        if (cosAngle > 0.7071067811865476d) {
            if (sinAngle > 0.0d) {
                angle = Math.asin(sinAngle) / sinAngle;
                resultAxisAngle.scale(angle);
                return;
            }
            // A zero skew vector at small angles means identity, and the zero vector is left as
            // the result.
            return;
        } else if (cosAngle > -0.7071067811865476d) {
            // Example: 90° about z gives cos 0 and skew (0, 0, 1), so the scale is acos(0)/1 = π/2
            // and the result is (0, 0, π/2).
            angle = Math.acos(cosAngle) / sinAngle;
            resultAxisAngle.scale(angle);
            return;
        } else {
            // Near a half turn the axis is taken from the dominant diagonal entry.
            double d5 = 3.141592653589793d - Math.asin(sinAngle);
            double d7 = (tempM.get(0, 0) - cosAngle);
            double d8 = (tempM.get(1, 1) - cosAngle);
            double d9 = (tempM.get(2, 2) - cosAngle);
            Vec3 guessAxis = this.workspace.axisEstimate;
            if (d7 * d7 <= d8 * d8 || d7 * d7 <= d9 * d9) {
                if (d8 * d8 > d9 * d9) {
                    guessAxis.set(((tempM.get(1, 0) + tempM.get(0, 1)) / 2.0d), d8, ((tempM.get(1, 2) + tempM.get(2, 1)) / 2.0d));
                } else {
                    guessAxis.set(((tempM.get(0, 2) + tempM.get(2, 0)) / 2.0d), ((tempM.get(1, 2) + tempM.get(2, 1)) / 2.0d), d9);
                }
            } else {
                guessAxis.set(d7, ((tempM.get(1, 0) + tempM.get(0, 1)) / 2.0d), ((tempM.get(0, 2) + tempM.get(2, 0)) / 2.0d));
            }
            // The skew vector still carries the axis sign, so the estimate is flipped to agree
            // with it.
            if (Vec3.dot(guessAxis, resultAxisAngle) < 0.0d) {
                guessAxis.scale(-1.0d);
            }
            guessAxis.normalize();
            guessAxis.scale(d5);
            resultAxisAngle.setFrom(guessAxis);
        }
    }

    public final double[] getTransformMatrix(double factor) {
        this.scaledVelocity.setFrom(this.angularVelocity);
        // Negating and scaling angular velocity by factor turns it into the axis-angle step that
        // predicts the rotation ahead.
        this.scaledVelocity.scale(-factor);
        AppUiHelper.setRotationFromAxis(this.rotationStep, this.scaledVelocity);
        Matrix3.multiply(this.rotationStep, this.rotation, this.predictedRotation);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Entry (i, j) goes to j·4 + i, giving a column-major 4×4 layout with the rotation
                // in the upper-left 3×3.
                this.matrixArray[(j * 4) + i] = this.predictedRotation.get(i, j);
            }
        }
        // Indexes 3, 7 and 11 form the bottom row and 12 to 14 the translation column; both are
        // zeroed and 15 is set to 1, so the array is a pure rotation.
        this.matrixArray[11] = 0.0d;
        this.matrixArray[7] = 0.0d;
        this.matrixArray[3] = 0.0d;
        this.matrixArray[14] = 0.0d;
        this.matrixArray[13] = 0.0d;
        this.matrixArray[12] = 0.0d;
        this.matrixArray[15] = 1.0d;
        return this.matrixArray;
    }
}
