/*
 * Drives the coroutine job machinery by hand, using SuspendResumer as a job that hands its result
 * to a caller continuation. The tests cover early and late results, a parent waiting on its child,
 * cancellation handlers, undispatched resumption with thread-context elements, child context
 * merging, and a QR run-length penalty. Recorder captures what a frame is resumed with. Name ties
 * the NAME ThreadLocal to a context element, so each Recorder shows which context was installed
 * when it ran.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.io.IOException;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import org.junit.Test;

public class JobMachineryTest {
    /**
     * Name's thread-context hooks write this value and Recorder reads it, which shows the element
     * installed during each resume.
     */
    static final ThreadLocal<String> NAME = new ThreadLocal<>();
    /**
     * Both Name instances share this key, so a context holds one Name at a time and merging treats
     * the two as the same element.
     */
    static final ContextKey KEY = new ContextKey() { };

    // Records what it is resumed with, and the thread's NAME at that moment.
    static class Recorder implements ContinuationFrame {
        final CoroutineContext context;
        Object result;
        String nameSeen;

        Recorder(CoroutineContext context) {
            this.context = context;
        }

        @Override
        public CoroutineContext getContext() {
            return context;
        }

        @Override
        public void resumeWith(Object result) {
            this.result = result;
            this.nameSeen = NAME.get();
        }
    }

    // Sets NAME while a continuation of its context runs; copies get a "'" and merges a "+".
    static final class Name extends AbstractContextElement implements CopyableThreadContextElement {
        final String value;

        Name(String value) {
            super(KEY);
            this.value = value;
        }

        @Override
        public Object updateThreadContext(CoroutineContext context) {
            // Returning the previous value lets restoreThreadContext put it back once the
            // continuation has run.
            String old = NAME.get();
            NAME.set(value);
            return old;
        }

        @Override
        public void restoreThreadContext(CoroutineContext context, Object oldState) {
            NAME.set((String) oldState);
        }

        @Override
        public CopyableThreadContextElement copyForChild() {
            return new Name(value + "'");
        }

        @Override
        public ContextElement mergeForChild(ContextElement overwriting) {
            return new Name(value + "+" + ((Name) overwriting).value);
        }
    }

    @Test
    public void jobCompletesWithValueOrFailure() {
        SuspendResumer early = new SuspendResumer(new Recorder(EmptyContext.INSTANCE), EmptyContext.INSTANCE);
        early.resumeWith("v");
        // The result arrived before anyone waited, so awaitResult returns it directly instead of
        // suspending.
        assertEquals("v", early.awaitResult());
        Recorder caller = new Recorder(EmptyContext.INSTANCE);
        SuspendResumer late = new SuspendResumer(caller, EmptyContext.INSTANCE);
        // Nothing has completed yet, so the caller must suspend. The later failure then reaches
        // the caller as the same exception object inside a FailureResult.
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, late.awaitResult());
        IOException boom = new IOException("boom");
        late.resumeWith(new FailureResult(boom));
        assertSame(boom, ((FailureResult) caller.result).exception);
    }

    @Test
    public void lastChildFinishesParent() {
        Recorder caller = new Recorder(EmptyContext.INSTANCE);
        SuspendResumer parent = new SuspendResumer(caller, EmptyContext.INSTANCE);
        // Built on the parent's context, the child becomes a child job of parent.
        SuspendResumer child = new SuspendResumer(new Recorder(EmptyContext.INSTANCE), parent.getContext());
        parent.awaitResult();
        parent.resumeWith("p");
        // With the child still running, parent waits in a continuation state and the caller has
        // not been resumed yet.
        assertTrue(parent.getState() instanceof ContinuationState);
        assertNull(caller.result);
        child.resumeWith("c");
        assertEquals("p", parent.getState());
        assertEquals("p", caller.result);
    }

    @Test
    public void cancellationRunsItsHandlerOnce() {
        SuspendResumer job = new SuspendResumer(new Recorder(EmptyContext.INSTANCE), EmptyContext.INSTANCE);
        StringBuilder seen = new StringBuilder();
        // The handler appends each cause's message, so the expected string shows a single call
        // carrying the cancellation's message.
        AppUiHelper.invokeOnCompletion(job, true, new JobNode() {
            @Override
            public void onFailure(Throwable cause) {
                seen.append(cause.getMessage()).append(';');
            }

            @Override
            public Object invoke(Object cause) {
                onFailure((Throwable) cause);
                return ElementKey.UNIT;
            }
        }, 0);
        AppUiHelper.cancelJob(job);
        // A result that arrives after cancellation is expected neither to run the handler again
        // nor to replace the cancelled state.
        job.resumeWith("late");
        assertEquals("SuspendResumer was cancelled;", seen.toString());
        assertTrue(((ErrorHolder) job.getState()).cause instanceof JobCancellationException);
    }

    @Test
    public void undispatchedResumeRestoresTheThreadContext() {
        NAME.set("outer");
        Recorder caller = new Recorder(EmptyContext.INSTANCE);
        // scope carries Name("inner") in its context, while NAME holds "outer" on the thread.
        ResumableContinuation scope = new ResumableContinuation(caller, new Name("inner"));
        // The last frame of the block run in scope: resuming it completes scope.
        class Frame extends Recorder implements CallerFrameProvider {
            Frame() {
                super(scope.getContext());
            }

            @Override
            public void resumeWith(Object result) {
                super.resumeWith(result);
                scope.resumeWith(result);
            }

            @Override
            public CallerFrameProvider getCallerFrame() {
                return scope;
            }
        }
        Frame body = new Frame();
        // Runs each task at once on the calling thread, so the whole resume finishes before the
        // assertions.
        CoroutineDispatcher direct = new CoroutineDispatcher() {
            @Override
            public void dispatch(CoroutineContext context, Runnable runnable) {
                runnable.run();
            }
        };
        // takeState supplies "v", the value that body is resumed with.
        AppUtils.resumeCoroutine(new DispatchStep() {
            @Override
            public Object takeState() {
                return "v";
            }

            @Override
            public void run() {
            }
        }, new DispatchedFrame(direct, body), true);
        assertEquals("inner", body.nameSeen);
        // The caller runs after the block's thread context is restored.
        assertEquals("v", caller.result);
        assertEquals("outer", caller.nameSeen);
        assertEquals("outer", NAME.get());
    }

    @Test
    public void childContextMergesCopyableElements() {
        // When both sides hold a Name, mergeForChild joins the parent's value with the child's.
        // With an empty child context, copyForChild alone gives "p'".
        assertEquals("p+c", ((Name) AppHelper.mergeContexts(new Name("p"), new Name("c"), true).get(KEY)).value);
        assertEquals("p'", ((Name) AppHelper.mergeContexts(new Name("p"), EmptyContext.INSTANCE, true).get(KEY)).value);
    }

    @Test
    public void runsOfFiveOrMoreArePenalised() {
        ByteMatrix row = new ByteMatrix(7, 1);
        row.clear((byte) 1);
        // A 7-by-1 matrix of ones is one run of seven along its row. QR's first penalty rule
        // charges 3 for a run of five plus 1 for each extra module, so 3 + 2 = 5. Along the
        // columns every run has length 1, so nothing is charged.
        assertEquals(5, AppHelper.countRunPenalty(row, true));
        assertEquals(0, AppHelper.countRunPenalty(row, false));
    }
}
