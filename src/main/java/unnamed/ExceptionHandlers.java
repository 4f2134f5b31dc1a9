/*
 * Builds a fixed list of ExceptionHandler instances once, during class initialization, and uses it
 * to report uncaught coroutine exceptions. handleUncaught offers the exception to each handler in
 * list order. It then attaches the context as a suppressed diagnostic and forwards the exception
 * to the current thread's uncaught exception handler.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

/**
 * Holds the registered exception handlers.
 */
public abstract class ExceptionHandlers {
  public static final List handlers;

  static {
    Iterator iterator;
    try {
      iterator = Arrays.asList(new ExceptionHandler[]{new ExceptionHandler()}).iterator();
    } catch (Throwable e) {
      // Any failure while building the handler iterator appears as a ServiceConfigurationError
      // during class initialization.
      throw new ServiceConfigurationError(e.getMessage(), e);
    }

    iterator.getClass();
    // Drains the iterator into a list here, so handleUncaught can walk the handlers on every call.
    handlers = kotlin.sequences.SequencesKt.toList(new OnceSequence(new IterableWrapper(iterator)));
  }

  /**
   * Passes the exception to every handler, then to the current thread's uncaught exception handler.
   */
  public static final void handleUncaught(CoroutineContext context, Throwable exception) {
    for (ExceptionHandler handler : (List<ExceptionHandler>) handlers) {
      try {
        handler.handleException(exception);
      } catch (Throwable thrownByHandler) {
        Thread currentThread = Thread.currentThread();
        Thread.UncaughtExceptionHandler uncaughtHandler = currentThread.getUncaughtExceptionHandler();
        Throwable toReport;
        // If a handler rethrows the same exception, it is reported as is. Otherwise the handler's
        // own failure is reported, with the original exception attached as suppressed.
        if (exception == thrownByHandler) {
          toReport = exception;
        } else {
          toReport = new RuntimeException("Exception while trying to handle coroutine exception", thrownByHandler);
          DeviceEnvironmentUtils.addSuppressedSafe(toReport, exception);
        }
        uncaughtHandler.uncaughtException(currentThread, toReport);
      }
    }

    Thread currentThread = Thread.currentThread();
    // Attaching the context diagnostic is best effort; a failure here must not stop the report
    // below.
    try {
      DeviceEnvironmentUtils.addSuppressedSafe(exception, new ContextDiagnosticException(context));
    } catch (Throwable ignored) {
    }
    currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, exception);
  }
}
