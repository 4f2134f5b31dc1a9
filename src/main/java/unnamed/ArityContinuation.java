/*
 * A Kotlin continuation base that always reports an arity of 2. When it has no completion, it
 * renders itself through Kotlin's lambda string form; otherwise it uses the superclass toString.
 */
package unnamed;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Reflection;

public abstract class ArityContinuation extends BaseContinuation implements FunctionBase {
    private final int arity = 2;

    public ArityContinuation(ContinuationFrame continuationFrame) {
        super(continuationFrame);
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        if (getCompletion() == null) {
            ReflectionFactoryHolder.factory.getClass();
            return Reflection.renderLambdaToString(this);
        }
        return super.toString();
    }
}
