package com.zenrelin.huijia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrelin.huijia.util.LogUtil;

/**
 * Reads the settings of the bundled database, table meta (key INTEGER PRIMARY KEY, value TEXT);
 * the keys are in db.business.META.
 */
public class DBMetaUtil {

    /**
     * The value stored under the key, or "" when it is missing or cannot be read.
     */
    public static String getSettingsValueByKey(final int key) {
        IDBOpeate<String> exetioo = new IDBOpeate<String>() {
            @Override
            public String doJob(SQLiteDatabase db) {
                String result = "";
                Cursor cursor = null;
                try {
                    if (db != null) {
                        // The key is bound as text. Against the INTEGER key column, SQLite
                        // converts it to a number, so "5" matches key 5.
                        cursor = db.query("meta", new String[]{"value"}, "key = ?",
                                new String[]{String.valueOf(key)}, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // key is the primary key, so there is at most one row.
                            result = cursor.getString(0);
                        }
                    }
                } catch (Exception e) {
                    // Any failure leaves result as "".
                    LogUtil.logError("", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // getString returns null for a NULL column, and that is mapped to "".
                return result == null ? "" : result;
            }
        };
        String value = DBManager.getInstance().excuteQuery(exetioo);
        // Callers never get null, even if excuteQuery yields none.
        return value == null ? "" : value;
    }
}
