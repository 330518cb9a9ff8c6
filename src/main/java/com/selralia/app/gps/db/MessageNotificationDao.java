/*
 * Stores chat notice rows in table_chat_notice and tracks each one's chat_notice_isneed flag for a
 * sender and receiver pair. Notices are added with insert, the flag is rewritten for a pair with
 * getNotReadCountModify, and getAllItems reads a flag back. The insert and update methods are
 * synchronized on the instance.
 */
package com.selralia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selralia.app.gps.model.chat.MessageChatNotice;

public class MessageNotificationDao {
    private static final String TAG = "MessageDao";
    private Context context;
    private MySQLiteOpenHelper helper;
    private ContentValues values;


    public MessageNotificationDao(Context context) {
        this.helper = new MySQLiteOpenHelper(context);
        values = new ContentValues();
        this.context = context;
    }


    /**
     * Writes one notice row; exceptions are printed and swallowed, and the method returns 0
     * whatever happens.
     */
    public synchronized long insert(MessageChatNotice messageEntity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            values.clear();
            // This local map hides the field, so the insert below uses a fresh map and not the one
            // just cleared.
            ContentValues values = new ContentValues();
            values.put("chat_notice_type", messageEntity.getChatType());
            values.put("chat_notice_time", messageEntity.getTime());
            values.put("chat_notice_to", messageEntity.getToI());
            values.put("chat_notice_from", messageEntity.getFromWho());
            values.put("chat_notice_isneed", messageEntity.getChatNoticeIsneed());
            db.insert("table_chat_notice", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //清空某一个表格数据
    public int clearTable() {
        // Removes every notice and resets its AUTOINCREMENT counter, so the next _id starts at 1;
        // returns the number of rows deleted.
        SQLiteDatabase db = helper.getWritableDatabase();
        int id = db.delete("table_chat_notice", null, null);
        db.execSQL("update sqlite_sequence set seq = 0 where name = \"table_chat_notice\"");
        db.close();
        return id;
    }






    /**
     * Sets chat_notice_isneed to isRead on every notice sent from start to end; pairs the other
     * way round are not changed.
     */
    public synchronized void getNotReadCountModify(String  isRead, String start, String end) {
        try {
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("chat_notice_isneed", isRead);
            writableDatabase.update("table_chat_notice", values, "chat_notice_from=? and chat_notice_to=?", new String[]{start, end});
            writableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     *
     * @param strM 发送消息
     * @param strU 接受消息
     */
    public int getAllItems(int type, String strM,String strU) {
        // Stays 0 when no row matches or the query throws.
        int i = 0;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from table_chat_notice where chat_notice_from=? and chat_notice_to=? order by _id desc",
                    new String[]{String.valueOf(strM), String.valueOf(strU)});
            cursor.getColumnCount();
            // Rows come newest first, so the loop ends on the oldest row; with _id values 9, 5 and
            // 3 the result is the flag from _id 3.
            while (cursor.moveToNext()) {
                i = cursor.getInt(cursor.getColumnIndex("chat_notice_isneed"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }



}
