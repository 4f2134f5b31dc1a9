package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The crashes still to be reported: one row per crash time with the SDKs that have not yet seen it. */
public final class CrashTimestampDbHelper extends SQLiteOpenHelper {
    public CrashTimestampDbHelper(Context context) {
        super(context, "crash_timestamps.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE crash_timestamps (timestamp INTEGER NOT NULL, pending_sdks TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    /** The pending list of the first row with this time; null when there is none. */
    public String getPendingSdks(long timestamp) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT pending_sdks FROM crash_timestamps WHERE timestamp=?", new String[]{String.valueOf(timestamp)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
