/*
 * Handles Handler messages for a CallbackHolder. Only what == 0 has its own branch. Any other
 * value returns false, and Android's Handler then falls through to its own handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class HandlerCallback implements Handler.Callback {
    public final CallbackHolder owner;

    public HandlerCallback(CallbackHolder callbackHolder) {
        this.owner = callbackHolder;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // The lock taken below belongs to the CallbackHolder given at construction, so
                // this callback takes part in that holder's locking.
                CallbackHolder callbackHolder = this.owner;
                // Non-null payloads are rejected; the remaining case fails while holding the lock.
                if (message.obj != null) {
                    throw new ClassCastException();
                }
                synchronized (callbackHolder.lock) {
                    throw null;
                }
        }

        return false;
    }
}
