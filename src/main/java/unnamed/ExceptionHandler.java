package unnamed;

import android.util.Log;

/**
 * A context element (ElementKey.handlerKey) that takes the uncaught failures of its coroutines.
 * This one, also registered in ExceptionHandlers, logs them; a context may carry a subclass.
 */
public class ExceptionHandler extends AbstractContextElement {

    public ExceptionHandler() {
        super(ElementKey.handlerKey);
    }

    public void handleException(Throwable exception) {
        Log.e("Coroutine", "Uncaught coroutine exception", exception);
    }
}
