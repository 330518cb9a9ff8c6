/*
 * Stores and reads group chat messages in the SQLite table table_msg_g through a
 * MySQLiteOpenHelper, mapping each Msg field to a column whose name ends in _g. Each method opens
 * a writable database for its own call, and most close it before returning. That lets insert close
 * its handle and then call queryTheLastMsgId, which opens its own, to report the id of the newest
 * row. Read methods rebuild Msg objects column by column and reverse the cursor order so callers
 * get lists ordered oldest first. insert and insertG lock on this instance, while deleteFromTo
 * locks on helper.
 */
package com.selralia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selralia.app.gps.model.chat.Msg;

import java.util.ArrayList;
import java.util.List;

/**
 * 组聊天内容
 */
public class ChatMsgDaoG {
    /**
     * Set by the one-argument constructor; every query and write method obtains its database
     * through it.
     */
    private MySQLiteOpenHelper helper;
    public ChatMsgDaoG(Context context)
    {
        helper = new MySQLiteOpenHelper(context);
    }

    // 不创建数据库帮助类
    public ChatMsgDaoG(Context context, int flag)
    {
    }

    /**
     * Returns the highest msg_id_g found by a second query after the insert, so the id reported is
     * whichever row is newest at that moment; returns 0 if an exception is thrown.
     */
    public synchronized int insert(Msg msg)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("msg_from_g", msg.getFromUser());
            values.put("msg_to_g", msg.getToUser());
            values.put("msg_type_g", msg.getType());
            values.put("msg_content_g", msg.getContent());
            values.put("msg_iscoming_g", msg.getIsComing());
            values.put("msg_date_g", msg.getDate());
            values.put("msg_isreaded_g", msg.getIsReaded());
            values.put("msg_bak1_g", msg.getBak1());
            values.put("msg_bak2_g", msg.getBak2());
            values.put("msg_bak3_g", msg.getBak3());
            values.put("msg_bak4_g", msg.getBak4());
            values.put("msg_bak5_g", msg.getBak5());
            values.put("msg_bak6_g", msg.getBak6());
            db.insert("table_msg_g", null, values);
            // Closed before queryTheLastMsgId runs, since that method opens and closes its own
            // database handle.
            db.close();
            int id = queryTheLastMsgId();
            return id;
        }catch (Exception e)
        {
            e.printStackTrace();
            Log.e("ChatActivity", "群添加新信息e:" + e);
        }
        return 0;
    }

    //根据来源用户和目标用户删除所有信息
    public int deleteFromTo(String userFrom, String userTo)
    {
        // Locks on helper rather than on this, so it does not exclude callers of the synchronized
        // insert and insertG methods.
        synchronized (helper) {
            List<Msg> msgs = new ArrayList<Msg>();
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                // The select and the per-row deletes run in one transaction. The deletes are
                // committed only if setTransactionSuccessful is reached; after an exception,
                // endTransaction rolls them back.
                db.beginTransaction();
                String sql = "select * from table_msg_g where msg_from_g=? and msg_to_g=? order by msg_id_g";
                Cursor cursor = db.rawQuery(sql, new String[]{userFrom, userTo});
                while (cursor.moveToNext()) {
                    Msg msg = new Msg();
                    msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id_g")));
                    msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from_g")));
                    msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to_g")));
                    msg.setType(cursor.getString(cursor.getColumnIndex("msg_type_g")));
                    msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content_g")));
                    msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming_g")));
                    msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date_g")));
                    msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded_g")));
                    msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1_g")));
                    msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2_g")));
                    msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3_g")));
                    msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4_g")));
                    msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5_g")));
                    msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6_g")));
                    // add(0, ...) reverses the ascending msg_id_g order, which has no effect here
                    // because each row is then deleted by its own id.
                    msgs.add(0, msg);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (msgs.size() == 0) {
                    // Returning here still runs the finally block, which ends the empty
                    // transaction and closes the database. The method returns -999 whether or not
                    // any rows were deleted.
                    return -999;
                }
                for (int i = 0; i < msgs.size(); i++) {
                    db.delete("table_msg_g", "msg_id_g = ?", new String[]{"" + msgs.get(i).getMsgId()});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                db.close();
            }
            return -999;
        }
    }



    /**
     * Uses the same column mapping as insert but does not look up the new id; it returns 0 on both
     * success and failure.
     */
    public synchronized long insertG(Msg msg)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("msg_from_g", msg.getFromUser());
            values.put("msg_to_g", msg.getToUser());
            values.put("msg_type_g", msg.getType());
            values.put("msg_content_g", msg.getContent());
            values.put("msg_iscoming_g", msg.getIsComing());
            values.put("msg_date_g", msg.getDate());
            values.put("msg_isreaded_g", msg.getIsReaded());
            values.put("msg_bak1_g", msg.getBak1());
            values.put("msg_bak2_g", msg.getBak2());
            values.put("msg_bak3_g", msg.getBak3());
            values.put("msg_bak4_g", msg.getBak4());
            values.put("msg_bak5_g", msg.getBak5());
            values.put("msg_bak6_g", msg.getBak6());
            db.insert("table_msg_g", null, values);
        }catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }

    /**
     * With no where clause, this removes every group message row from table_msg_g.
     */
    public void deleteTableData() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("table_msg_g", null, null);
        db.close();
    }

    // 删除单条信息
    public long deleteMsgById(int msgId) {
        long found = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        // found is the number of rows deleted: 1 when a row with msgId exists, 0 otherwise.
        found = db.delete("table_msg_g", "msg_id_g = ?",
                new String[]{msgId + ""});
        db.close();
        return found;
    }


    //查询与某人聊天信息，每次查询15条
    public ArrayList<Msg> queryMsg(String fromUser , String toUser,int pageCount)
    {
        // pageCount is bound as the offset of limit ?,? with a fixed count of 15, so it counts
        // rows already loaded, not pages: 0 returns the newest 15 rows and 15 returns the next 15.
        ArrayList<Msg> list = new ArrayList<Msg>();
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            String sql = "select * from table_msg_g where msg_from_g=? and msg_to_g=?"
                    + " order by msg_id" + "_g desc limit ?,?";
            Cursor cursor = db.rawQuery(sql, new String[] { fromUser ,toUser,String.valueOf(pageCount),"15"});
            while (cursor.moveToNext()) {
                Msg msg = new Msg();
                msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id_g")));
                msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from_g")));
                msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to_g")));
                msg.setType(cursor.getString(cursor.getColumnIndex("msg_type_g")));
                msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content_g")));
                msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming_g")));
                msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date_g")));
                msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded_g")));
                msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1_g")));
                msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2_g")));
                msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3_g")));
                msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4_g")));
                msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5_g")));
                msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6_g")));
                // Rows arrive newest first, and inserting each at index 0 reverses them, so a page
                // read as ids 40 down to 26 is returned as 26 up to 40.
                list.add(0, msg);
            }
            cursor.close();
            db.close();
        }catch (Exception e)
        {
            e.printStackTrace();
            // Callers receive null on a database error but an empty list when no rows match.
            return null;
        }
        return list;
    }



    //查询最后一条记录
    public Msg queryTheLastMsg()
    {
        // Stays null when table_msg_g is empty or the query fails.
        Msg msg = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Reads the newest row across all conversations, not just one pair of users.
        String sql = "select * from table_msg_g order by msg_id_g desc limit 1";
        Cursor cursor = db.rawQuery(sql, new String[] {});
        try {
            while (cursor.moveToNext()) {
                msg = new Msg();
                msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id_g")));
                msg.setFromUser(cursor.getString(cursor.getColumnIndex("msg_from_g")));
                msg.setToUser(cursor.getString(cursor.getColumnIndex("msg_to_g")));
                msg.setType(cursor.getString(cursor.getColumnIndex("msg_type_g")));
                msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content_g")));
                msg.setIsComing(cursor.getInt(cursor.getColumnIndex("msg_iscoming_g")));
                msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date_g")));
                msg.setIsReaded(cursor.getString(cursor.getColumnIndex("msg_isreaded_g")));
                msg.setBak1(cursor.getString(cursor.getColumnIndex("msg_bak1_g")));
                msg.setBak2(cursor.getString(cursor.getColumnIndex("msg_bak2_g")));
                msg.setBak3(cursor.getString(cursor.getColumnIndex("msg_bak3_g")));
                msg.setBak4(cursor.getString(cursor.getColumnIndex("msg_bak4_g")));
                msg.setBak5(cursor.getString(cursor.getColumnIndex("msg_bak5_g")));
                msg.setBak6(cursor.getString(cursor.getColumnIndex("msg_bak6_g")));
            }
            cursor.close();
            db.close();
        }catch (Exception e)
        {
            e.printStackTrace();
            Log.e("ChatActivity", "--聊天的广播  组聊e:查询最新一条记录nulle:"+e);
        }
        return msg;
    }



    //查询最后一条记录id
    public int queryTheLastMsgId()
    {
        // Stays -1 when the table has no rows.
        int msgId = -1;
        SQLiteDatabase db = helper.getWritableDatabase();
        // The concatenated pieces form the column name msg_id_g.
        String sql = "select msg_id" + "_g from table_msg_g order by msg_id"+ "_g desc limit 1";
        Cursor cursor = db.rawQuery(sql, new String[] {});

        while (cursor.moveToNext())
        {
            msgId = cursor.getInt(cursor.getColumnIndex("msg_id_g"));
        }
        cursor.close();
        db.close();
        return msgId;
    }
}
