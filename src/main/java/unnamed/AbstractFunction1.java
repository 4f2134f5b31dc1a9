/*
 * Abstract base for Kotlin one-argument function objects, adding no members of its own.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class AbstractFunction1 implements Function1 {
}
