/*
 * Function that returns Boolean.TRUE exactly when its argument is null.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class NullCheckFunction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return Boolean.valueOf(obj == null);
    }
}
