/*
 * Singleton that shares one SQLiteDatabase among callers through a reference count. excuteQuery
 * and excuteInTransaction each take a connection with getDB, which raises dbReference, run the
 * caller's IDBOpeate, and then call close. close lowers the count and closes the database once it
 * reaches zero. prepareDB opens the database through SqlHelper; if that fails, it rebuilds the
 * file with InitDB and tries again.
 */
package com.zenrelin.huijia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.util.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class DBManager {

    public static final String DB_NAME = "hj";

    public static final String DB_FILE_NAME = "hj.db";

    private SQLiteDatabase db;
    private SqlHelper helper;
    public static final DBManager instance = new DBManager();
    /**
     * Number of current users of db; getDB raises it and close lowers it.
     */
    private AtomicInteger dbReference = new AtomicInteger();

    private DBManager() {
    }

    public static DBManager getInstance() {
        return instance;
    }

    /**
     * 数据库查询接口，里面会先获取数据库连接，执行完毕后关闭数据库连接
     * @param oprate        要抽象的接口方法
     * @param <T>           接口返回类型参数
     * @return
     */
    public <T> T excuteQuery(final IDBOpeate<T> oprate) {
        T result = null;
        if (oprate != null) {
            db = getDB();
            // Exceptions from doJob are logged and the method returns null, but close still runs,
            // so the count stays balanced.
            try {
                result = oprate.doJob(db);
            } catch (Exception e) {
                LogUtil.logError("", e);
            }
            close();
        }
        return result;
    }

    /**
     * 采用transaction方式实现数据库sql执行
     * @param oprate
     * @param <T>
     * @return
     */
    public <T> T excuteInTransaction(final IDBOpeate<T> oprate) {
        T result = null;
        if (oprate != null) {
            db = getDB();
            try {
                db.beginTransaction();
                result = oprate.doJob(db);
                // Reached only when doJob returns normally; otherwise endTransaction in the
                // finally block rolls the work back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.logError("", e);
            } finally {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            }
            close();
        }
        return result;
    }

    public synchronized void initHelper() {
        helper = new SqlHelper(EHomeApplication.getInstance(), EHomeApplication.getInstance().getDBPath(), null, 1);
    }

    public synchronized void cleanReference() {
        // Closes the helper only when at most one user holds the database.
        if (helper != null && dbReference.get() <= 1) {
            db = null;
            helper.close();
        }
    }

    private synchronized SQLiteDatabase getDB() {
        // A result below 2 means nobody held the database. A count of 0 becomes 1 and the add
        // changes nothing; a count of -1 becomes 0, and addAndGet(1 - 0) sets it to 1. Either way
        // the connection is reopened.
        if (dbReference.incrementAndGet() < 2) {
            dbReference.addAndGet(1 - dbReference.get());
            db = prepareDB();
        }
        // Also reopens the database when an earlier close left db closed or null.
        if (db == null || !db.isOpen()) {
            db = prepareDB();
        }

        return db;
    }

    private SQLiteDatabase prepareDB() {
        SQLiteDatabase dbTemp = null;
        if (helper == null) {
            initHelper();
        }
        try {
            dbTemp = helper.getWritableDatabase();
        } catch (Exception e) {
            LogUtil.logError("", e);
        }

        // When the first open fails, InitDB restores the bundled database file, and the second
        // getWritableDatabase call is allowed to throw.
        if (dbTemp == null) {
            InitDB.init(EHomeApplication.getInstance());
            dbTemp = helper.getWritableDatabase();
        }
        return dbTemp;
    }

    private synchronized void close() {
        if (helper != null) {
            if (dbReference.decrementAndGet() <= 0) {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * Opened at version 1 with empty onCreate and onUpgrade, so the helper itself creates and
     * migrates nothing; the schema must already be in the file.
     */
    public static class SqlHelper extends SQLiteOpenHelper
    {
        /**
         * 数据库连接
         * @param context       Context
         * @param name          Database Name
         * @param factory       CursorFactory
         * @param version       Version
         */
        public SqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {}

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    }
}
