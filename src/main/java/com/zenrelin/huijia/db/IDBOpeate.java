/*
 * Callback that receives the open database from DBManager and returns a result.
 */
package com.zenrelin.huijia.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * @Description 数据库操作的抽象接口
 * */
public interface IDBOpeate<T> {
	T doJob(SQLiteDatabase db);
}
