/*
 * One class serves two callback interfaces, and its kind is set by whichever constructor is used.
 * Kind 2 holds a store, key, byte data and string, and forwards them with the flag in
 * a(AtomicBoolean). Kinds 0 and 1 hold a key, two objects and a NetworkResponse, and forward them
 * with the extra value in onAddExtra. The untyped fields are cast back by kind, so each call must
 * match the constructor that built the object, or a ClassCastException follows.
 */
package unnamed;

import com.czhj.sdk.common.track.AdTracker;
import com.czhj.volley.NetworkResponse;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ResponseCallback implements com.sigmob.sdk.base.common.ad.a, com.smartdigimkt.w4.o {
    public final int kind;
    public final Object primary;
    public final String key;
    public final Object response;
    public final Object secondary;

    /**
     * In kind 2 the byte data sits in response and the string sits in secondary.
     */
    public ResponseCallback(com.smartdigimkt.w4.b store, String key, byte[] data, String extra) {
        this.kind = 2;
        this.primary = store;
        this.key = key;
        this.response = data;
        this.secondary = extra;
    }

    @Override
    public void a(AtomicBoolean flag) {
        com.smartdigimkt.w4.b store = (com.smartdigimkt.w4.b) this.primary;
        byte[] data = (byte[]) this.response;
        String extra = (String) this.secondary;
        store.a(this.key, data, extra, flag);
    }

    @Override
    public void onAddExtra(Object extraValue) {
        int kind = this.kind;
        Object response = this.response;
        Object secondary = this.secondary;
        Object primary = this.primary;
        String key = this.key;
        switch (kind) {
            // Kind 0 passes the tracker, the response and the nested callback to static method c.
            // Kind 1 reaches the default and passes its two strings to static method b of class b.
            case 0:
                com.sigmob.sdk.base.common.ad.c(key, (AdTracker) primary, (NetworkResponse) response, (com.sigmob.sdk.base.common.ad.a) secondary, extraValue);
                return;
            default:
                com.sigmob.sdk.base.network.b.b(key, (String) primary, (String) secondary, (NetworkResponse) response, extraValue);
                return;
        }
    }

    public ResponseCallback(String key, AdTracker adTracker, NetworkResponse networkResponse, com.sigmob.sdk.base.common.ad.a callback) {
        this.kind = 0;
        this.key = key;
        this.primary = adTracker;
        this.response = networkResponse;
        this.secondary = callback;
    }

    /**
     * Kind 1 stores first in primary and second in secondary, and onAddExtra casts both back to
     * String.
     */
    public ResponseCallback(String key, String first, String second, NetworkResponse networkResponse) {
        this.kind = 1;
        this.key = key;
        this.primary = first;
        this.secondary = second;
        this.response = networkResponse;
    }
}
