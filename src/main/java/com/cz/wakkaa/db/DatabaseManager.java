/*
 * Process-wide SQLite helper for wakkaa.db at schema version 1. It is created lazily under a lock
 * and owns the single PushMsgDao, which shares this helper's connection. onCreate builds the
 * push_msg table the first time the database file is opened.
 */
package com.cz.wakkaa.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cz.wakkaa.db.msg.PushMsgDao;

/**
 * 本地数据库（推送消息）
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static DatabaseManager instance;
    private final PushMsgDao pushMsgDao;

    private DatabaseManager(Context context) {
        // The application context is kept, so the singleton never holds an Activity even when it
        // is called with one.
        super(context.getApplicationContext(), "wakkaa.db", null, 1);
        pushMsgDao = new PushMsgDao(this);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public PushMsgDao getPushMsgDao() {
        return pushMsgDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(PushMsgDao.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
