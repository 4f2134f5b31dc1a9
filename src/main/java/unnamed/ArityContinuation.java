package unnamed;

/**
 * Continuation whose arity is fixed at 2.
 */
public abstract class ArityContinuation extends BaseContinuation implements ArityFunction {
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
        // Renders as a lambda only when no completion is attached. Otherwise the base description
        // is used.
        if (getCompletion() == null) {
            ReflectionSupport.factory.getClass();
            return LambdaRenderer.render(this);
        }
        return super.toString();
    }
}
