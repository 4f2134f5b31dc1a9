/*
 * Checks that onPostExecute turns a server timestamp into a success result whose value is an
 * encrypted JSON sign-in request. The test decrypts that value itself with AES-CBC, deriving the
 * key and IV from an MD5 hex digest. It then checks the timestamp, app id and session sign inside
 * the request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeTaskTest {
    @Test
    public void answersWithTheSealedSignInRequestAtServerTime() throws Exception {
        // The request is built from this info, so the fields it reads are filled in before the
        // task runs.
        AppInfo info = AppInfoProvider.getInfo();
        info.context = RuntimeEnvironment.getApplication();
        info.appId = "app1";
        info.keyHash = "kh";
        info.packageName = "com.garrilor.yhsp";
        AppHelper.clearSession(info.context); // signed out, whatever an earlier test left
        NodeWithValue[] got = new NodeWithValue[1];
        ServerTimeTask task = new ServerTimeTask();
        task.callback = new CallbackHolder();
        task.callback.listener = new AppHelper() {
            @Override
            public void onSuccess(NodeWithValue result) {
                got[0] = result;
            }
        };
        task.onPostExecute(1700000000L);
        // The digest's first 16 hex characters form the AES key, and its last 16, reversed, form
        // the IV. The literal includes the app id set above.
        String md5 = AppUtils.md5Hex("as#JU*342nsapp1#$FW34sfs".getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5.substring(0, 16).getBytes(), "AES"),
                new IvParameterSpec(new StringBuilder(md5.substring(16)).reverse().toString().getBytes()));
        // trim drops the zero bytes that filled the last block.
        JSONObject sent = new JSONObject(new String(cipher.doFinal(Base64.decode((String) got[0].value, 0)), StandardCharsets.UTF_8).trim());
        // Code 0 is what the listener's onSuccess receives here, and the value is the Base64 text
        // of the ciphertext.
        assertEquals(0, got[0].code);
        assertEquals(1700000000L, sent.getLong("timestamp"));
        assertEquals("app1", sent.getString("host_api_key"));
        assertEquals(AppUtils.md5Hex(new byte[0]), sent.getString("bduss_sign")); // signed out: empty token
    }
}
