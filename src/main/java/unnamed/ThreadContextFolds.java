/*
 * Each instance is one fold step over a context's elements, chosen by kind; any element that is
 * not a ThreadContextElement passes the accumulator through unchanged, whatever the kind.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Folds over a context's thread elements: kind 0 counts them (Integer), kind 1 installs each one
 * into a ThreadStateHolder, kind 2 finds the first one.
 */
public final class ThreadContextFolds implements Function2 {
    public static final ThreadContextFolds countElements = new ThreadContextFolds(0);
    public static final ThreadContextFolds updateState = new ThreadContextFolds(1);
    public static final ThreadContextFolds findElement = new ThreadContextFolds(2);

    public final int kind;

    public ThreadContextFolds(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object acc, Object element) {
        if (!(element instanceof ThreadContextElement)) {
            return acc;
        }
        ThreadContextElement e = (ThreadContextElement) element;
        switch (kind) {
            case 0:
                // Counting needs an Integer start value, so a fold from 0 over a context with
                // three thread elements gives 3.
                return (Integer) acc + 1;
            case 1:
                ThreadStateHolder state = (ThreadStateHolder) acc;
                state.append(e, e.updateThreadContext(state.context));
                return state;
            default:
                // Once an element is found the accumulator is kept, so a fold that starts from
                // null returns the first thread element, not the last.
                return acc != null ? acc : e;
        }
    }
}
