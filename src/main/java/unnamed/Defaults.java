package unnamed;

import okhttp3.internal.http2.PushObserver;

public interface Defaults {

    /**
     * The shared observer that refuses every pushed stream.
     */
    PushObserver DEFAULT_INSTANCE = PushObserver.CANCEL;
}
