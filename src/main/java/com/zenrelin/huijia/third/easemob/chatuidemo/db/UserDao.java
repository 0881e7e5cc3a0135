package com.zenrelin.huijia.third.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrelin.huijia.net.business.easemobs.model.EasemobsProfileModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat contacts' profiles (name, avatar, verification) keyed by chat id, in a SQLite database of
 * their own.
 */
public class UserDao {
    private static final String TABLE_NAME = "hx_users";
    private static final String COLUMN_NAME_ID = "chatter";
    private static final String COLUMN_NAME_NICK = "name";
    private static final String COLUMN_NAME_AVATAR = "avatar";
    private static final String COLUMN_NAME_VERIFY = "is_verify";

    private static final String DB_NAME = "hx_contacts.db";
    private static final int DB_VERSION = 1;
    private static DbOpenHelper dbHelper;

    public UserDao(Context context) {
        synchronized (UserDao.class) {
            if (dbHelper == null) {
                dbHelper = new DbOpenHelper(context.getApplicationContext());
            }
        }
    }

    /**
     * 保存好友list（已有的覆盖）
     */
    public void saveContactList(List<EasemobsProfileModel> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (EasemobsProfileModel user : contactList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_ID, user.chatter);
                values.put(COLUMN_NAME_NICK, user.name);
                values.put(COLUMN_NAME_AVATAR, user.avatar);
                values.put(COLUMN_NAME_VERIFY, user.is_verify);
                db.replace(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获取所有联系人的id
     */
    public List<String> getAllContacId() {
        List<String> ids = new ArrayList<String>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[] { COLUMN_NAME_ID }, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    /**
     * 获取所有联系人，以id为key
     */
    public Map<String, EasemobsProfileModel> getContactList() {
        Map<String, EasemobsProfileModel> users = new HashMap<String, EasemobsProfileModel>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[] { COLUMN_NAME_ID, COLUMN_NAME_NICK, COLUMN_NAME_AVATAR, COLUMN_NAME_VERIFY },
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                EasemobsProfileModel user = new EasemobsProfileModel();
                user.chatter = cursor.getString(0);
                user.name = cursor.getString(1);
                user.avatar = cursor.getString(2);
                user.is_verify = cursor.getInt(3);
                users.put(user.chatter, user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
                    + COLUMN_NAME_NICK + " TEXT, " + COLUMN_NAME_AVATAR + " TEXT, " + COLUMN_NAME_VERIFY + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
