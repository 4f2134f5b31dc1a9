/*
 * Main-looper handler that receives request outcomes for an HttpRequester and decides whether to
 * resend. Message what 0 carries an Integer, a HashMap and body bytes. Message what 1 carries a
 * Throwable and a string, and goes to handleError. handleError resends the same URL, params and
 * options once while the requester's retrying flag is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

public final class RequestHandler extends Handler {
    public final RequestOptions callback;
    public final boolean mainThread;
    public final RequestParams params;
    public final HttpRequester requester;
    public final String url;

    public RequestHandler(HttpRequester httpRequester, Looper looper, boolean z, RequestOptions requestOptions, String str, RequestParams requestParams) {
        super(looper);
        this.requester = httpRequester;
        this.callback = requestOptions;
        this.url = str;
        this.params = requestParams;
        this.mainThread = z;
    }

    public final void handleError(Throwable th) {
        boolean z = th instanceof RequestException;
        HttpRequester httpRequester = this.requester;
        // A RequestException with code 304 clears retrying, so that failure ends here without
        // another send.
        if (z && ((RequestException) th).code == 304) {
            httpRequester.retrying = false;
        }
        if (httpRequester.retrying) {
            // Cleared before resending so that a failure of the resent request does not resend
            // again.
            httpRequester.retrying = false;
            httpRequester.sendRequest(this.url, this.params, this.callback);
            return;
        }
        if (th != null) {
            "SSLPeerUnverifiedException".equals(th.getClass().getSimpleName());
        }
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Object[] objArr = (Object[]) message.obj;
                int intValue = ((Integer) objArr[0]).intValue();
                HashMap hashMap = (HashMap) objArr[1];
                byte[] bArr = (byte[]) objArr[2];
                // A null body ends handling of the reply.
                if (bArr == null) {
                    return;
                }
                new String(bArr);
                break;
            case 1:
                Object[] objArr2 = (Object[]) message.obj;
                Throwable th = (Throwable) objArr2[0];
                String str = (String) objArr2[1];
                handleError(th);
                return;
            default:
                return;
        }
    }
}
