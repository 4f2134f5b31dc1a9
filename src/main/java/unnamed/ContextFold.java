package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Folds for AppHelper.mergeContexts: kind 0 tells whether a context holds a copyable element,
 * kind 1 copies each copyable element, and kind 2 builds the parent's side of a child context,
 * taking the child's elements under the same keys out of leftover.
 */
public final class ContextFold implements Function2 {
    public static final ContextFold hasCopyableElements = new ContextFold(0, null, false);
    public static final ContextFold copyElements = new ContextFold(1, null, false);

    public final int kind;
    public final boolean isNewCoroutine;
    public CoroutineContext leftover;

    public ContextFold(CoroutineContext leftover, boolean isNewCoroutine) {
        this(2, leftover, isNewCoroutine);
    }

    private ContextFold(int kind, CoroutineContext leftover, boolean isNewCoroutine) {
        this.kind = kind;
        this.leftover = leftover;
        this.isNewCoroutine = isNewCoroutine;
    }

    @Override
    public Object invoke(Object acc, Object e) {
        ContextElement element = (ContextElement) e;
        boolean copyable = element instanceof CopyableThreadContextElement;
        switch (kind) {
            case 0:
                return (Boolean) acc || copyable;
            case 1:
                return ((CoroutineContext) acc).plus(copyable ? ((CopyableThreadContextElement) element).copyForChild() : element);
            default:
                CoroutineContext result = (CoroutineContext) acc;
                if (!copyable) {
                    return result.plus(element);
                }
                CopyableThreadContextElement own = (CopyableThreadContextElement) element;
                ContextElement overwriting = leftover.get(element.getKey());
                if (overwriting == null) {
                    return result.plus(isNewCoroutine ? own.copyForChild() : own);
                }
                leftover = leftover.minusKey(element.getKey());
                return result.plus(own.mergeForChild(overwriting));
        }
    }
}
