/*
 * Reads and writes push messages in the push_msg table through the given SQLiteOpenHelper, with
 * rows grouped by their type string. Queries map rows back to PushMsg objects, newest first by
 * time. Paging works by time: findMsgs with a marker returns only rows strictly older than it.
 * Writes insert rows, set the read flag for a whole type, or delete a type. The batch insert runs
 * inside a single transaction.
 */
package com.cz.wakkaa.db.msg;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PushMsgDao {

    /**
     * Run by DatabaseManager.onCreate. SQLite assigns _id, and the query here never reads it back.
     */
    public static final String CREATE_TABLE = "CREATE TABLE push_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " type TEXT, time INTEGER, read INTEGER, content TEXT)";
    private static final String TABLE = "push_msg";

    private final SQLiteOpenHelper helper;

    public PushMsgDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    //某类型在marker之前的消息，新的在前，最多limit条
    public List<PushMsg> findMsgs(String type, long marker, int limit) {
        // Example: marker 1700 and limit 20 return at most 20 rows of that type with time below
        // 1700, newest first. Rows at exactly the marker time are excluded.
        return query("type = ? AND time < ?", new String[]{type, String.valueOf(marker)}, String.valueOf(limit));
    }

    public List<PushMsg> findMsgs(String type) {
        // With no limit, this returns every row of the type, newest first.
        return query("type = ?", new String[]{type}, null);
    }

    public int unreadMsgNum(String type) {
        // Counts in SQL rather than loading rows; queryNumEntries returns a long that is cast to
        // int.
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE, "type = ? AND read = 0", new String[]{type});
    }

    public void addMsg(PushMsg msg) {
        ContentValues values = new ContentValues();
        values.put("type", msg.type);
        values.put("time", msg.time);
        values.put("read", msg.read);
        values.put("content", msg.content);
        // Each insert gets a fresh _id, so adding the same message twice stores two rows.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public void addMsg(List<PushMsg> msgs) {
        // The nested addMsg calls fetch this same writable database, so all their inserts join
        // this transaction.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (PushMsg msg : msgs) {
                addMsg(msg);
            }
            // Marked successful only after every insert; if any insert throws, endTransaction
            // rolls all of them back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void readMsg(String type, int read) {
        ContentValues values = new ContentValues();
        values.put("read", read);
        // Sets read on every row of the type at once: 1 marks them all read, and 0 marks them all
        // unread.
        helper.getWritableDatabase().update(TABLE, values, "type = ?", new String[]{type});
    }

    public void clearMsg(String type) {
        helper.getWritableDatabase().delete(TABLE, "type = ?", new String[]{type});
    }

    private List<PushMsg> query(String selection, String[] args, String limit) {
        List<PushMsg> msgs = new ArrayList<>();
        // A null column list selects all columns, time DESC puts the newest first, and a null
        // limit means no limit.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "time DESC", limit);
        try {
            while (cursor.moveToNext()) {
                PushMsg msg = new PushMsg();
                msg.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                msg.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                msg.read = cursor.getInt(cursor.getColumnIndexOrThrow("read"));
                msg.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                msgs.add(msg);
            }
        } finally {
            // Closed in finally, so a failing read still releases the cursor.
            cursor.close();
        }
        return msgs;
    }
}
