/*
 * Reads the server time from a URL's Date header on a background thread. It then builds a JSON
 * payload with that timestamp and the host app's identity, encrypts it with AES in CBC mode using
 * a key and IV derived from the app id, and Base64-encodes it. The result goes to the callback's
 * listener as a success. Network and encryption failures are logged and the flow continues with
 * fallback values.
 */
package unnamed;

import android.os.AsyncTask;

import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerTimeTask extends AsyncTask<String, Void, Long> {
    public CallbackHolder callback;

    @Override
    public final Long doInBackground(String... args) {
        try {
            URLConnection conn = new URL(args[0]).openConnection();
            conn.setConnectTimeout(3000);
            conn.connect();
            // getDate returns milliseconds, or 0 when the header is missing, so the result is
            // epoch seconds. Any exception yields 0.
            return conn.getDate() / 1000L;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0L;
        }
    }

    @Override
    public final void onPostExecute(Long ts) {
        if (callback != null) {
            AppInfo appInfo = AppInfoProvider.getInfo();
            String res = "";
            JSONObject params = new JSONObject();
            try {
                params.put("type", "native");
                params.put("timestamp", ts);
                String apiKey = appInfo.appId;
                String keyHash = appInfo.keyHash;
                String pkgname = appInfo.packageName;
                params.put("host_api_key", apiKey);
                params.put("host_pkgname", pkgname);
                params.put("host_key_hash", keyHash);
                String bdduss = AppHelper.loadSession(appInfo.context).sessionToken;
                // The payload carries an MD5 hex digest of the session token, not the token
                // itself.
                String bduss_sign = AppUtils.md5Hex(bdduss.getBytes());
                params.put("bduss_sign", bduss_sign);
                params.put("pkgname", pkgname);
                params.put("key_hash", keyHash);
                params.put("app_id", appInfo.appId);
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
            // The first 16 hex characters of the MD5 digest become the AES key, and the last 16,
            // reversed, become the IV.
            String key = "as#JU*342ns" + appInfo.appId + "#$FW34sfs";
            String md5 = AppUtils.md5Hex(key.getBytes());
            String md5tail = md5.substring(md5.length() - 16, md5.length());
            String aeskey = md5.substring(0, 16);
            String aesiv = new StringBuffer(md5tail).reverse().toString();
            try {
                AesCipher aesCipher = new AesCipher();
                aesCipher.algorithm = "AES";
                aesCipher.transformation = "AES/CBC/NoPadding";
                aesCipher.charset = "UTF-8";
                // If encryption fails, res stays empty and the listener still receives a success
                // result carrying that empty value.
                res = AppHelper.encodeBase64(aesCipher.encrypt(params.toString(), aeskey, aesiv));
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            NodeWithValue result = new NodeWithValue();
            result.value = res;
            result.code = 0;
            // The cast assumes callback.listener is an AppHelper.
            AppHelper server = (AppHelper) callback.listener;
            server.onSuccess(result);
        }
    }
}
