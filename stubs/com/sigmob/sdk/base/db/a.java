// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.db.a (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.db;

import android.database.sqlite.SQLiteDatabase;
import com.czhj.sdk.common.Database.SQLiteBuider;

public final class a {
    public static final class a_2 {
    }

    public static void c(SQLiteDatabase db, SQLiteBuider.Insert insert, a_2 callback) {
    }
}
