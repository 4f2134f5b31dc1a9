/*
 * Exercises the timestamp bookkeeping for ANR and crash records. Each timestamp keeps a list of
 * SDKs that have yet to report it, and a task marks one SDK as done. The recorder's onDelete fires
 * once that list runs empty. pendingFor runs a NativeAdTask query to collect the timestamps still
 * pending for one SDK.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.varbto.utils.anr.LoggingAnrRecorder;
import com.varbto.utils.crash.LoggingCrashRecorder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimestampMarkTaskTest {
    /**
     * Holds the timestamps passed to onDelete, in call order. JUnit makes a new instance for each
     * test, so each test starts with an empty list.
     */
    private final List<Long> deleted = new ArrayList<>();

    private Set<Long> pendingFor(AnrTimestampDbHelper db, String sdk) {
        HashSet<Long> found = new HashSet<>();
        new NativeAdTask(db, sdk, found, new CountDownLatch(1), 7).run();
        return found;
    }

    @Test
    public void anrIsPendingPerSdkAndItsFileGoesOnceEverySdkReported() {
        AnrTimestampDbHelper db = new AnrTimestampDbHelper(RuntimeEnvironment.getApplication());
        DelegatingCallback recorder = new DelegatingCallback(new LoggingAnrRecorder() {
            @Override public void onDelete(long timestamp) { deleted.add(timestamp); }
        }, 0);
        // Kind 0 records timestamp 5 as pending for both a and b.
        new TimestampMarkTask(db, 5L, "a,b", "main", 0).run();
        assertEquals(Set.of(5L), pendingFor(db, "b"));
        new TimestampMarkTask(db, 5L, "a", recorder, 1).run();
        assertEquals(Set.of(), pendingFor(db, "a"));
        assertEquals(List.of(), deleted);
        new TimestampMarkTask(db, 5L, "b", recorder, 1).run();
        // Reporting b again finds nothing left pending, so onDelete is not called a second time.
        new TimestampMarkTask(db, 5L, "b", recorder, 1).run();
        assertEquals(List.of(5L), deleted);
    }

    @Test
    public void crashFileGoesOnceItsLastSdkReported() {
        CrashTimestampDbHelper db = new CrashTimestampDbHelper(RuntimeEnvironment.getApplication());
        ContentValues row = new ContentValues();
        row.put("timestamp", 7L);
        row.put("pending_sdks", "a,b,a");
        db.getWritableDatabase().insert("crash_timestamps", null, row);
        DelegatingCallback recorder = new DelegatingCallback(new LoggingCrashRecorder() {
            @Override public void onDelete(long timestamp) { deleted.add(timestamp); }
        }, 0);
        new TimestampMarkTask(db, 7L, "a", recorder, 2).run();
        // Reporting a removes both copies of a from a,b,a, leaving b.
        assertEquals("b", db.getPendingSdks(7L));
        new TimestampMarkTask(db, 7L, "b", recorder, 2).run();
        assertEquals(List.of(7L), deleted);
    }
}
