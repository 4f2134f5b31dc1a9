/*
 * Polynomial over a GenericGF field, coefficients stored highest degree first. The constructor
 * strips leading zeros so coefficients[0] is nonzero except for the zero polynomial, kept as {0};
 * isZero and getDegree depend on that. add aligns the two arrays at their constant terms and XORs
 * overlapping coefficients, and toString writes each term using the field's log table.
 */
package unnamed;

public final class GenericGFPoly {
    public final int[] coefficients;
    public final GenericGF field;

    public GenericGFPoly(GenericGF field, int[] coefficients) {
        // An empty array has no degree, so it is rejected.
        if (coefficients.length == 0) {
            Preconditions.throwIllegalArgument();
            throw null;
        }
        this.field = field;
        int length = coefficients.length;
        // {0, 0, 3, 1} skips to i = 2 and keeps {3, 1}, degree 1; {0, 0} becomes {0}.
        if (length > 1 && coefficients[0] == 0) {
            int i = 1;
            while (i < length && coefficients[i] == 0) {
                i++;
            }
            if (i == length) {
                this.coefficients = new int[]{0};
                return;
            }
            int[] trimmed = new int[length - i];
            this.coefficients = trimmed;
            System.arraycopy(coefficients, i, trimmed, 0, trimmed.length);
            return;
        }
        // Without leading zeros the caller's array is stored as is, not copied, so it stays shared
        // with the caller.
        this.coefficients = coefficients;
    }

    public GenericGFPoly add(GenericGFPoly other) {
        if (!this.field.equals(other.field)) {
            Preconditions.throwIllegalArgument("GenericGFPolys do not have same GenericGF field");
            return null;
        }
        // Adding zero returns the other operand itself, not a new polynomial.
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] larger = other.coefficients;
        int[] smaller = this.coefficients;
        if (smaller.length > larger.length) {
            int[] swap = larger;
            larger = smaller;
            smaller = swap;
        }
        int[] sum = new int[larger.length];
        // larger {1, 2, 3, 4} and smaller {5, 6} give length 2, so sum is {1, 2, 3^5, 4^6} = {1,
        // 2, 6, 2}.
        int length = larger.length - smaller.length;
        System.arraycopy(larger, 0, sum, 0, length);
        for (int i = length; i < larger.length; i++) {
            sum[i] = smaller[i - length] ^ larger[i];
        }
        return new GenericGFPoly(this.field, sum);
    }

    public int getDegree() {
        return this.coefficients.length - 1;
    }

    public boolean isZero() {
        return this.coefficients[0] == 0;
    }

    @Override
    public String toString() {
        if (isZero()) {
            return "0";
        }
        StringBuilder sb = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int[] coefficients = this.coefficients;
            // Degree d sits at index length - 1 - d, so the constant term is last.
            int i = coefficients[(coefficients.length - 1) - degree];
            if (i != 0) {
                if (i < 0) {
                    if (degree == getDegree()) {
                        sb.append("-");
                    } else {
                        sb.append(" - ");
                    }
                    i = -i;
                } else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                // A coefficient of 1 is left out except on the constant term, so 1·x² prints as
                // x^2.
                if (degree == 0 || i != 1) {
                    if (i == 0) {
                        Preconditions.throwIllegalArgument();
                        return null;
                    }
                    // The log table turns the coefficient into its power of a: log 0 prints 1, log
                    // 1 prints a, log 5 prints a^5.
                    int logFromInt = this.field.logTable[i];
                    if (logFromInt == 0) {
                        sb.append('1');
                    } else if (logFromInt == 1) {
                        sb.append('a');
                    } else {
                        sb.append("a^");
                        sb.append(logFromInt);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        sb.append('x');
                    } else {
                        sb.append("x^");
                        sb.append(degree);
                    }
                }
            }
        }
        return sb.toString();
    }
}
