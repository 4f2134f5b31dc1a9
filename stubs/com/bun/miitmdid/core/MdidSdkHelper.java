// Stand-in for the MSA OAID SDK's entry point (MdidSdkHelper). InitCert keeps whether the PEM parses
// as an X.509 certificate; InitSdk answers 1008616 (certificate error) without one, else tells the
// listener that this device offers no OAID and answers 1008612 (device not supported).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;

public final class MdidSdkHelper {
    private static volatile boolean certAccepted;

    public static boolean InitCert(Context context, String pem) {
        try {
            CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.UTF_8)));
            certAccepted = true;
        } catch (Exception e) {
            certAccepted = false;
        }
        return certAccepted;
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (!certAccepted) {
            return 1008616;
        }
        listener.onSupport(() -> false);
        return 1008612;
    }
}
