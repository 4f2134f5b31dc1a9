/*
 * Checks that kind 0 passes its code and data to the callback's onResultReceived and kind 1 passes
 * them to onDiagnosticReceived. Each call is expected to happen exactly once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.profileinstaller.ProfileInstaller;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ProfileInstallTaskTest {
    @Test
    public void kindZeroDeliversAResultOthersADiagnostic() {
        List<String> seen = new ArrayList<>();
        ProfileInstaller.DiagnosticsCallback callback = new ProfileInstaller.DiagnosticsCallback() {
            @Override
            public void onDiagnosticReceived(int code, Object data) {
                seen.add("diagnostic " + code + " " + data);
            }

            @Override
            public void onResultReceived(int code, Object data) {
                seen.add("result " + code + " " + data);
            }
        };
        new ProfileInstallTask(callback, ProfileInstaller.RESULT_INSTALL_SUCCESS, "x", 0).run();
        // Null data reaches the callback unchanged and prints as null. The expected codes 1 and 3
        // are the values of the two constants used.
        new ProfileInstallTask(callback, ProfileInstaller.DIAGNOSTIC_REF_PROFILE_EXISTS, null, 1).run();
        assertEquals(List.of("result 1 x", "diagnostic 3 null"), seen);
    }
}
