/*
 * Huawei task failure listener that reads the exception message and the ad log tag, catching any
 * exception those reads throw.
 */
package unnamed;

import com.huawei.hmf.tasks.OnFailureListener;

public final class FailureLogger implements OnFailureListener {
    @Override
    public final void onFailure(Exception exc) {
        try {
            exc.getMessage();
            AdLogHelper.getTag();
            exc.getMessage();
        } catch (Exception unused) {
            exc.getMessage();
            AdLogHelper.getTag();
        }
    }
}
