/*
 * Runs one of three database jobs on ANR and crash timestamp rows, picked by kind. Kind 0 inserts
 * an ANR row holding the timestamp, its pending SDK list and a source string. Every other kind
 * marks one SDK as reported for a timestamp: it reads the comma-separated pending list, drops each
 * entry equal to that SDK, writes the rest back, and once nothing is left calls onDelete on the
 * recorder held as the callback's target. Kind 1 does this inside a transaction on the ANR table;
 * the rest read through the crash helper and update the crash table without one. Errors inside
 * each job are caught and logged only when debug logging is on.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.varbto.utils.anr.LoggingAnrRecorder;
import com.varbto.utils.crash.LoggingCrashRecorder;

import java.util.ArrayList;
import java.util.List;

public final class TimestampMarkTask implements Runnable {
    public final long timestamp;

    /**
     * For kind 0 the whole comma-separated list to store; for other kinds the single SDK name to
     * remove from the stored list.
     */
    public final String pendingSdks;

    /**
     * A String source for kind 0, a DelegatingCallback for every other kind.
     */
    public final Object tag;

    public final SQLiteOpenHelper dbHelper;

    public final int kind;

    public TimestampMarkTask(SQLiteOpenHelper dbHelper, long timestamp, String pendingSdks, Object tag, int kind) {
        this.kind = kind;
        this.dbHelper = dbHelper;
        this.timestamp = timestamp;
        this.pendingSdks = pendingSdks;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The casts come before the try, so a helper or tag of the wrong type throws out
                // of run instead of being logged.
                AnrTimestampDbHelper anrHelper = (AnrTimestampDbHelper)dbHelper;
                String source = (String)tag;
                try {
                    SQLiteDatabase db = anrHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("timestamp", Long.valueOf(timestamp));
                    values.put("pending_sdks", pendingSdks);
                    values.put("source", source);
                    // The timestamp stored here is the value the other kinds later use to find
                    // this row.
                    db.insert("anr_timestamps", null, values);
                    if (AppUtils.debugLogging)
                        Log.d("AnrTimestampDbHelper", "ANR timestamp inserted, source: " + source + ", pending SDKs: " + pendingSdks);
                    return;
                } catch (Throwable e) {
                    if (AppUtils.debugLogging) {
                        Log.e("AnrTimestampDbHelper", "insertTimestamp failed", e);
                        return;
                    }
                    return;
                }
            case 1:
                AnrTimestampDbHelper anrHelper2 = (AnrTimestampDbHelper)dbHelper;
                DelegatingCallback delegate = (DelegatingCallback) tag;
                try {
                    SQLiteDatabase db = anrHelper2.getWritableDatabase();
                    // The read and the update run in one transaction, so the list is read and
                    // rewritten as a single unit.
                    db.beginTransaction();
                    try {
                        String existing = null;
                        // Only the first matching row is read; the timestamp is bound as a string
                        // argument.
                        Cursor c = db.rawQuery(
                                "SELECT pending_sdks FROM anr_timestamps WHERE timestamp=?",
                                new String[]{String.valueOf(timestamp)});
                        try {
                            if (c.moveToFirst()) {
                                existing = c.getString(0);
                            }
                        } catch (Throwable e) {
                            // Closes the cursor before rethrowing, attaching any close error as
                            // suppressed so the original failure is the one reported.
                            try {
                                c.close();
                            } catch (Throwable suppressed) {
                                e.addSuppressed(suppressed);
                            }
                            throw e;
                        }
                        c.close();
                        // A missing row, a null column or an empty list means nothing is pending,
                        // so the transaction is committed with no update and no callback.
                        if (existing != null && !existing.isEmpty()) {
                            List<String> remaining = new ArrayList<>();
                            // Example: stored "a,b,a" with pendingSdks "a" keeps ["b"] and writes
                            // "b"; removing "b" from "b" keeps nothing and writes an empty string.
                            // Entries are compared exactly, so " b" does not match "b".
                            for (String sdk : existing.split(",")) {
                                if (!sdk.equals(pendingSdks)) {
                                    remaining.add(sdk);
                                }
                            }
                            ContentValues cv = new ContentValues();
                            cv.put("pending_sdks", TextUtils.join(",", remaining));
                            db.update("anr_timestamps", cv, "timestamp=?",
                                    new String[]{String.valueOf(timestamp)});
                            // The callback below still runs inside the open transaction; the
                            // commit only happens in endTransaction.
                            db.setTransactionSuccessful();
                            if (remaining.isEmpty()) {
                                if (AppUtils.debugLogging)
                                    Log.d("AnrTimestampDbHelper",
                                            "All SDKs reported, triggering file delete callback");
                                // An empty remainder means every SDK has reported; a failing
                                // callback is caught here so it is logged on its own and the
                                // update still commits.
                                try {
                                    ((LoggingAnrRecorder) delegate.target).onDelete(timestamp);
                                } catch (Throwable e) {
                                    if (AppUtils.debugLogging)
                                        Log.e("AnrTimestampDbHelper", "onDelete callback failed", e);
                                }
                            }
                        } else {
                            db.setTransactionSuccessful();
                        }
                    } finally {
                        // Runs on every path, committing only if setTransactionSuccessful was
                        // reached and otherwise rolling back.
                        db.endTransaction();
                    }
                    return;
                } catch (Throwable e) {
                    if (AppUtils.debugLogging) {
                        Log.e("AnrTimestampDbHelper", "markAsSent failed", e);
                        return;
                    }
                    return;
                }
            default:
                // Crash path has no transaction: the read through getPendingSdks and the update
                // below are separate steps.
                CrashTimestampDbHelper crashHelper = (CrashTimestampDbHelper)dbHelper;
                DelegatingCallback callback = (DelegatingCallback)tag;
                try {
                    String existing = crashHelper.getPendingSdks(timestamp);
                    // No stored list or an empty one: return without writing or calling back.
                    if (existing == null || existing.isEmpty()) {
                        return;
                    }
                    List<String> remaining2 = new ArrayList<>();
                    // Same exact-match removal as the ANR path, so "x,y" with pendingSdks "x"
                    // becomes "y".
                    for (String sdk : existing.split(",")) {
                        if (!sdk.equals(pendingSdks)) {
                            remaining2.add(sdk);
                        }
                    }
                    SQLiteDatabase db = crashHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("pending_sdks", TextUtils.join(",", remaining2));
                    // Rewrites every row with this timestamp to the remaining list, which is an
                    // empty string once the last SDK is removed.
                    db.update("crash_timestamps", cv, "timestamp=?",
                            new String[]{String.valueOf(timestamp)});
                    if (remaining2.isEmpty()) {
                        if (AppUtils.debugLogging)
                            Log.d("CrashTimestampDbHelper",
                                    "All Crash SDKs reported, triggering file delete callback");
                        // A callback failure is caught here so it logs its own message instead of
                        // reaching the outer handler.
                        try {
                            ((LoggingCrashRecorder) callback.target).onDelete(timestamp);
                        } catch (Throwable e) {
                            if (AppUtils.debugLogging)
                                Log.e("CrashTimestampDbHelper", "onDelete callback failed", e);
                        }
                    }
                    return;
                } catch (Throwable x) {
                    if (AppUtils.debugLogging) {
                        Log.e("CrashTimestampDbHelper", "markAsSent failed", x);
                        return;
                    }
                    return;
                }
        }
    }
}
