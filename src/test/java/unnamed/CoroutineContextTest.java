/*
 * Tests how context elements combine. plus stores elements by key, and an element under a key
 * already present replaces the old one and goes to the end. minusKey collapses to the lone element
 * left or to the empty singleton, and fold visits elements with the dispatcher last. A second test
 * checks that an uncaught failure goes to the handler element in the context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function2;
import org.junit.Test;

public class CoroutineContextTest {
    /**
     * Test element with a chosen key, whose toString gives its name so that a context prints as a
     * list such as "[a, b]".
     */
    static final class Named extends AbstractContextElement {
        final String name;

        Named(ContextKey key, String name) {
            super(key);
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Test
    public void plusMinusKeyAndFold() {
        ContextKey k1 = new ContextKey() { };
        ContextKey k2 = new ContextKey() { };
        Named a = new Named(k1, "a");
        Named b = new Named(k2, "b");
        CoroutineContext ab = a.plus(b);
        assertSame(a, ab.get(k1));
        assertEquals("[a, b]", ab.toString());
        // An element under a key already there replaces the old one.
        CoroutineContext replaced = ab.plus(new Named(k1, "a2"));
        assertEquals("[b, a2]", replaced.toString());
        // Removing k1 from a two-element context returns the other element itself, not a wrapper
        // around it.
        assertSame(b, replaced.minusKey(k1));
        // Removing the only element's key yields the shared empty instance.
        assertSame(EmptyContext.INSTANCE, b.minusKey(k2));
        // Adding to the empty context returns the added context unchanged, by identity.
        assertSame(ab, EmptyContext.INSTANCE.plus(ab));
        assertNull(ab.minusKey(k2).get(k2));
        // The dispatcher stays last whatever is added after it.
        CoroutineDispatcher dispatcher = new CoroutineDispatcher() {
            @Override
            public void dispatch(CoroutineContext context, Runnable runnable) {
                runnable.run();
            }
        };
        // The dispatcher is added second, yet the fold below visits it after a, b and the identity
        // element.
        CoroutineContext all = a.plus(dispatcher).plus(b).plus(IdentityContextElement.INSTANCE);
        Function2<List<Object>, ContextElement, List<Object>> collect = (acc, e) -> {
            acc.add(e);
            return acc;
        };
        assertEquals(Arrays.asList(a, b, IdentityContextElement.INSTANCE, dispatcher), all.fold(new ArrayList<>(), collect));
        // The identity element is its own key, so looking it up by itself returns it.
        assertSame(IdentityContextElement.INSTANCE, all.get(IdentityContextElement.INSTANCE));
    }

    @Test
    public void contextHandlerTakesUncaughtFailures() {
        List<Throwable> taken = new ArrayList<>();
        ExceptionHandler handler = new ExceptionHandler() {
            @Override
            public void handleException(Throwable exception) {
                taken.add(exception);
            }
        };
        IllegalStateException boom = new IllegalStateException("boom");
        // The handler is found in the context and receives the exception exactly once.
        NativeAdUtils.handleCoroutineException(IdentityContextElement.INSTANCE.plus(handler), boom);
        assertEquals(Arrays.asList(boom), taken);
    }
}
