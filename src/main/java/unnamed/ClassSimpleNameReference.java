/*
 * A no-argument function whose invoke returns the simple name of the runtime class of the held
 * property object. Equality compares the classifiers produced by createReflection and then the
 * held property, while hashCode uses only the classifier's hash. toString fills the transient
 * resolved field on first use and then falls back to a fixed message. The constructor fixes
 * kotlinReflect to true and noCache to false, so every instance takes the same branches below.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

public final class ClassSimpleNameReference implements Function0, Serializable {
    public transient ClassSimpleNameReference resolved;
    public final boolean noCache;
    public final boolean kotlinReflect;
    public final LockFreeNode property;

    public ClassSimpleNameReference(LockFreeNode property) {
        this.property = property;
        this.kotlinReflect = true;
        this.noCache = false;
    }

    /**
     * With kotlinReflect true, this returns a new ReflectionFallbackClassifier. The getClass call
     * on the static factory throws NullPointerException if that factory was never set.
     */
    public final ClassifierSource createReflection() {
        if (this.kotlinReflect) {
            ReflectionFactoryHolder.factory.getClass();
            return new ReflectionFallbackClassifier();
        }
        ReflectionFactoryHolder.factory.getClass();
        return new ClassReflectionHolder();
    }

    @Override
    public final boolean equals(Object other) {
        ClassSimpleNameReference resolved = this;
        if (other == resolved) {
            return true;
        }
        if (other instanceof ClassSimpleNameReference) {
            ClassSimpleNameReference target = (ClassSimpleNameReference) other;
            if (this.createReflection().equals(target.createReflection()) && this.property.equals(target.property)) {
                return true;
            }
            return false;
        }
        if (other instanceof ClassSimpleNameReference) {
            if (!this.noCache) {
                ClassSimpleNameReference cached = this.resolved;
                if (cached == null) {
                    ReflectionFactoryHolder.factory.getClass();
                    this.resolved = this;
                } else {
                    resolved = cached;
                }
            }
            return other.equals(resolved);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash depends only on the classifier's hash folded with fixed constants, so instances
        // holding different properties can still share a hash.
        return (this.createReflection().hashCode() * 31 - 501938443) * 31 + 1881395758;
    }

    @Override
    public final Object invoke() {
        // The name comes from the object's runtime class, so it follows Class.getSimpleName rules;
        // an anonymous class, for instance, gives an empty string.
        return this.property.getClass().getSimpleName();
    }

    @Override
    public final String toString() {
        ClassSimpleNameReference resolved;
        if (!this.noCache) {
            resolved = this.resolved;
            if (resolved == null) {
                ReflectionFactoryHolder.factory.getClass();
                this.resolved = this;
                resolved = this;
            }
        } else {
            resolved = this;
        }
        // This class only ever assigns this to resolved, so unless outside code sets the public
        // field, the fixed message below is returned.
        if (resolved != this) {
            return resolved.toString();
        }
        return "property classSimpleName (Kotlin reflection is not available)";
    }
}
