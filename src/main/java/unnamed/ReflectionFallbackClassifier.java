/*
 * ClassifierSource that always reports AppUtils as its Java class and takes its hash code and text
 * from that class.
 */
package unnamed;

public final class ReflectionFallbackClassifier implements ClassifierSource {

    @Override
    public final Class getJavaClass() {
        return AppUtils.class;
    }

    @Override
    public final boolean equals(Object obj) {
        // The class check on the right is always true, so all instances are equal, which matches
        // their shared hashCode.
        return obj instanceof ReflectionFallbackClassifier && AppUtils.class.equals(AppUtils.class);
    }

    @Override
    public final int hashCode() {
        return AppUtils.class.hashCode();
    }

    @Override
    public final String toString() {
        return AppUtils.class
                + " (Kotlin reflection is not available)";
    }
}
