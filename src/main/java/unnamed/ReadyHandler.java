/*
 * Holds static helpers that build a message by appending values to a prefix and throw it as an
 * unchecked or IO exception. Its onReady callback passes the view and session to one of two static
 * methods, chosen by mode.
 */
package unnamed;

import java.io.IOException;

// 就绪回调
public final class ReadyHandler implements com.sigmob.sdk.mraid.h.b {

    public final int mode;

    public ReadyHandler(int mode) {
        this.mode = mode;
    }

    public static void throwIllegalArgument(Object value, String message) {
        // The value is appended after the message, so (5, "bad: ") throws "bad: 5".
        throw new IllegalArgumentException(new StringBuilder(message).append(value).toString());
    }

    public static void throwIoException(String message, Object first, Object second, Object third, Object fourth)
            throws IOException {
        throw new IOException(new StringBuilder(message).append(first).append(second).append(third).append(fourth)
                .toString());
    }

    public static void throwRuntime(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    public static void throwIllegalState(Object value, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(value).toString());
    }

    @Override
    public void onReady(com.sigmob.sdk.mraid.v view, com.sigmob.sdk.base.common.v adSession) {
        switch (mode) {
            // Only mode 4 takes this branch; every other mode goes to the default call.
            case 4:
                com.sigmob.sdk.nativead.z.u(view, adSession);
                break;
            default:
                com.sigmob.sdk.nativead.z.t(view, adSession);
                break;
        }
    }
}
