package unnamed;

/**
 * A dispatcher (kotlinx CoroutineDispatcher): the interceptor element that runs each resumption
 * through dispatch.
 */
public abstract class CoroutineDispatcher extends AbstractContextElement implements InterceptorElement {

    public CoroutineDispatcher() {
        super(ElementKey.KEY);
    }

    public abstract void dispatch(CoroutineContext context, Runnable runnable);

    // Dispatch from a yield; the same as dispatch unless a dispatcher tells them apart.
    public void dispatchYield(CoroutineContext context, Runnable runnable) {
        dispatch(context, runnable);
    }

    // Checks the level; a dispatcher with its own limit (EventLoopDispatcher) overrides this.
    public CoroutineDispatcher limitedParallelism(int parallelism) {
        DeviceEnvironmentUtils.checkParallelism(parallelism);
        return this;
    }

    @Override
    public final ContinuationFrame interceptContinuation(ContinuationFrame continuation) {
        return new DispatchedFrame(this, continuation);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
