package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ANRs still to be reported: one row per ANR time with the SDKs that have not yet seen it
 * (comma-separated). TimestampMarkTask inserts and marks rows, NativeAdTask kind 7 queries them.
 */
public final class AnrTimestampDbHelper extends SQLiteOpenHelper {
    public AnrTimestampDbHelper(Context context) {
        super(context, "anr_timestamps.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE anr_timestamps (timestamp INTEGER NOT NULL, pending_sdks TEXT, source TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }
}
