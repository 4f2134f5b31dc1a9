/*
 * Key derived from a base context key plus an operation.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class DerivedContextKey implements ContextKey {
    public final Function1 operation;
    public final ContextKey left;

    public DerivedContextKey(ContextKey contextKey, Function1 function1) {
        // A null base key fails here with NullPointerException.
        contextKey.getClass();
        this.operation = function1;
        // Deriving from a derived key reuses its left, so left is the base key rather than another
        // derived key.
        this.left = contextKey instanceof DerivedContextKey ? ((DerivedContextKey) contextKey).left : contextKey;
    }
}
