/*
 * Static wrappers over platform builder and socket calls. They copy WindowInsets into a builder
 * and set tappable, mandatory gesture and display cutout insets on it. They also turn on TLS
 * session tickets for an SSLSocket. Each forwards its arguments unchanged.
 */
package unnamed;

import android.graphics.Insets;
import android.net.ssl.SSLSockets;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import javax.net.ssl.SSLSocket;

public abstract class WindowInsetsHelper {
    public static WindowInsets.Builder createBuilder(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static void setTappableInsets(WindowInsets.Builder builder, Insets i) {
        builder.setTappableElementInsets(i);
    }

    public static void setMandatoryGestureInsets(WindowInsets.Builder builder, Insets i) {
        builder.setMandatorySystemGestureInsets(i);
    }

    public static void setDisplayCutoutInsets(WindowInsets.Builder builder, DisplayCutout displayCutout) {
        builder.setDisplayCutout(displayCutout);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }
}
