/*
 * Wraps a platform X509TrustManager and adds public-key pinning to server checks. Each
 * checkServerTrusted overload first runs the delegate's normal chain validation, then verifyPins,
 * so a pin is only tested on a chain the delegate accepted. verifyPins compares SHA-256 hashes of
 * each certificate's public key, in Base64 and hex form, against the configured pins. It also
 * keeps two static fields of YhspApiClient, pinMismatch and liveChainPins, in step with the latest
 * result, logging only when the state flips. Client checks and getAcceptedIssuers are passed
 * straight to the delegate.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import com.garrilor.yhsp.YhspApiClient;

import java.net.Socket;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

public final class PinningTrustManager extends X509ExtendedTrustManager {
   public final X509TrustManager delegate;
   /**
    * Each entry is compared as a whole string with the normalized Base64 and hex forms; an empty
    * array still records mismatches but never rejects a chain.
    */
   public final String[] pins;

   public PinningTrustManager(X509TrustManager delegate, String[] pins) {
      this.delegate = delegate;
      this.pins = pins;
   }

   /**
    * One matching certificate anywhere in the chain, leaf or issuer, accepts the whole chain; a
    * null or empty chain is always rejected.
    */
   public final void verifyPins(X509Certificate[] chain) throws CertificateException {
      if (chain != null && chain.length != 0) {
         for (Certificate certificate : chain) {
            boolean matched = false;
            try {
               // The hash covers the encoded public key rather than the whole certificate, so a
               // reissued certificate with the same key still matches.
               byte[] hash = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
               // Both forms go through normalizePin with a different flag, so a pin may be
               // configured in either Base64 or hex notation.
               String base64Pin = YhspApiClient.normalizePin(Base64.encodeToString(hash, Base64.NO_WRAP), false);
               String hexPin = YhspApiClient.normalizePin(YhspApiClient.toHex(hash), true);
               for (String pin : this.pins) {
                  if (pin.equals(base64Pin) || pin.equals(hexPin)) {
                     matched = true;
                     break;
                  }
               }
            } catch (Exception e) {
               // Any failure while hashing or comparing, including a null entry in pins, becomes a
               // CertificateException and rejects the chain.
               throw new CertificateException("Failed to verify certificate pin", e);
            }

            if (matched) {
               // getAndSet clears the flag atomically, so the restore message is logged only on
               // the first match after a mismatch.
               if (YhspApiClient.pinMismatch.getAndSet(false)) {
                  YhspApiClient.liveChainPins = "";
                  Log.i("YhspApiClient", "certificate pin restored");
               }

               return;
            }
         }

         // No pin matched: record the live chain, and refuse the chain when pins are configured.
         StringBuilder liveChain = new StringBuilder();
         // Builds a comma-separated list like "sha256/AAA,sha256/BBB" from every certificate, in
         // chain order, for diagnostics.
         for (Certificate certificate : chain) {
            try {
               byte[] hash = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
               if (liveChain.length() > 0) {
                  liveChain.append(',');
               }

               liveChain.append("sha256/");
               liveChain.append(Base64.encodeToString(hash, Base64.NO_WRAP));
            } catch (Exception e) {
               // Certificates whose key cannot be hashed are left out.
            }
         }

         YhspApiClient.liveChainPins = liveChain.toString();
         // The warning is logged only when the flag changes from false to true, so repeated
         // mismatches do not flood the log, though liveChainPins is refreshed each time.
         if (!YhspApiClient.pinMismatch.getAndSet(true)) {
            Log.w("YhspApiClient", "certificate pin mismatch; live chain=" + YhspApiClient.liveChainPins);
         }
         // When no pins are configured the chain is accepted even though the mismatch was recorded
         // above.
         if (this.pins.length > 0) {
            throw new CertificateException("Certificate pin mismatch");
         }
      } else {
         throw new CertificateException("Empty server certificate chain");
      }
   }

   @Override
   public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      this.delegate.checkClientTrusted(chain, authType);
   }

   @Override
   public final void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
      X509TrustManager delegate = this.delegate;
      // The socket or engine overload is used when the delegate supports it, so the extended
      // checks run; otherwise the plain two-argument check is used.
      if (delegate instanceof X509ExtendedTrustManager) {
         X509ExtendedTrustManager extended = (X509ExtendedTrustManager)delegate;
         extended.checkClientTrusted(chain, authType, socket);
      } else {
         delegate.checkClientTrusted(chain, authType);
      }

   }

   @Override
   public final void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
      X509TrustManager delegate = this.delegate;
      if (delegate instanceof X509ExtendedTrustManager) {
         X509ExtendedTrustManager extended = (X509ExtendedTrustManager)delegate;
         extended.checkClientTrusted(chain, authType, engine);
      } else {
         delegate.checkClientTrusted(chain, authType);
      }

   }

   @Override
   public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      // A delegate failure throws before verifyPins, leaving the mismatch state untouched.
      this.delegate.checkServerTrusted(chain, authType);
      this.verifyPins(chain);
   }

   @Override
   public final void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
      X509TrustManager delegate = this.delegate;
      if (delegate instanceof X509ExtendedTrustManager) {
         X509ExtendedTrustManager extended = (X509ExtendedTrustManager)delegate;
         extended.checkServerTrusted(chain, authType, socket);
      } else {
         delegate.checkServerTrusted(chain, authType);
      }

      this.verifyPins(chain);
   }

   @Override
   public final void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
      X509TrustManager delegate = this.delegate;
      if (delegate instanceof X509ExtendedTrustManager) {
         X509ExtendedTrustManager extended = (X509ExtendedTrustManager)delegate;
         extended.checkServerTrusted(chain, authType, engine);
      } else {
         delegate.checkServerTrusted(chain, authType);
      }

      this.verifyPins(chain);
   }

   @Override
   public final X509Certificate[] getAcceptedIssuers() {
      return this.delegate.getAcceptedIssuers();
   }
}
