/*
 * Stores log events in the "event" table, one row per event, with an integer key and a value
 * holding the event serialized to JSON by fastjson. Inserts and deletes run inside DBManager
 * transactions, while reads use plain queries. getEventList returns key and value pairs, so
 * passing those pairs to deleteEvent removes exactly the rows that were read.
 */
package com.zenrelin.huijia.db.business;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.zenrelin.huijia.db.DBManager;
import com.zenrelin.huijia.db.IDBOpeate;
import com.zenrelin.huijia.net.business.log.model.LogEventModel;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DBEventUtil {
    public static void insertEvent(LogEventModel event) {
        // A null event is ignored; otherwise the event is wrapped in a one-element list and the
        // batch insert is reused.
        if (event != null) {
            List<LogEventModel> eventLsit = new ArrayList<>();
            eventLsit.add(event);

            insertEvent(eventLsit);
        }
    }

    public static void insertEvent(final List<LogEventModel> eventLsit) {
        // A null or empty list opens no database connection.
        if (eventLsit != null && eventLsit.size() > 0) {
            IDBOpeate exetioo = new IDBOpeate() {
                @Override
                public Object doJob(SQLiteDatabase db) {
                    if (db != null) {
                        // Exceptions are caught inside doJob, so excuteInTransaction still
                        // commits, and rows inserted before a failing one are kept.
                        try {
                            for (LogEventModel s : eventLsit) {
                                // Only the value column is set; key is not set here.
                                ContentValues values = new ContentValues(2);
                                values.put("value", JSON.toJSONString(s));
                                db.insert("event", null, values);
                            }
                        } catch (Exception e) {
                            LogUtil.logError("", e);
                        }
                    }

                    return null;
                }
            };
            DBManager.getInstance().excuteInTransaction(exetioo);
        }
    }

    public static List<Pair<Integer, String>> getEventList() {
        // Default batch of 10 rows.
        return getEventList(10);
    }

    public static int getCurrentEventSize() {
        IDBOpeate<Integer> exetioo = new IDBOpeate<Integer>() {
            @Override
            public Integer doJob(SQLiteDatabase db) {
                int result = 0;
                Cursor cursor = null;
                try {
                    if (db != null) {
                        // count(key) yields a single row; result stays 0 if db is null or the
                        // query fails.
                        cursor = db.query("event", new String[]{"count(key)"}, null, null, null, null, null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                result = cursor.getInt(0);
                            }
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logError("", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                return result;
            }
        };
        return DBManager.getInstance().excuteQuery(exetioo);
    }

    public static List<Pair<Integer, String>> getEventList(final int count) {
        // A count of zero or less returns null without opening the database.
        if (count <= 0) {
            return null;
        }

        IDBOpeate<List<Pair<Integer, String>>> exetioo = new IDBOpeate<List<Pair<Integer, String>>>() {
            @Override
            public List<Pair<Integer, String>> doJob(SQLiteDatabase db) {
                Cursor cursor = null;
                List<Pair<Integer, String>> result = null;
                try {
                    if (db != null) {
                        // count is passed as the SQL LIMIT string, so 10 becomes "10". With no
                        // ORDER BY, SQLite decides which rows are returned.
                        cursor = db.query("event", null, null, null, null, null, null, count + "");
                        if (cursor != null) {
                            // The result is null when db is null and an empty list when the table
                            // has no rows.
                            result = new ArrayList<>();
                            while (cursor.moveToNext()) {
                                // Columns are looked up by name because the query selects all
                                // columns.
                                int key = cursor.getInt(cursor.getColumnIndex("key"));
                                String value = cursor.getString(cursor.getColumnIndex("value"));

                                result.add(new Pair<>(key, value));
                            }
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logError("", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                return result;
            }
        };
        return DBManager.getInstance().excuteQuery(exetioo);
    }

    public static void deleteEvent(final List<Pair<Integer, String>> eventList) {
        IDBOpeate exetioo = new IDBOpeate() {
            @Override
            public Object doJob(SQLiteDatabase db) {
                if (db != null) {
                    try {
                        // Only the key in first is used and the JSON value is ignored; every
                        // delete in the list shares one transaction.
                        for (Pair<Integer, String> temp : eventList) {
                            String key = String.valueOf(temp.first);
                            db.delete("event", "key = ?", new String[]{key});
                        }
                    } catch (Exception e) {
                        LogUtil.logError("", e);
                    }
                }

                return null;
            }
        };
        DBManager.getInstance().excuteInTransaction(exetioo);

    }

    public static void deleteEvent(final int key) {
        IDBOpeate exetioo = new IDBOpeate() {
            @Override
            public Object doJob(SQLiteDatabase db) {
                if (db != null) {
                    try {
                        // Deletes the single row with this key; a key with no matching row deletes
                        // nothing.
                        db.delete("event", "key = ?", new String[]{String.valueOf(key)});
                    } catch (Exception e) {
                        LogUtil.logError("", e);
                    }
                }

                return null;
            }
        };
        DBManager.getInstance().excuteInTransaction(exetioo);
    }
}
