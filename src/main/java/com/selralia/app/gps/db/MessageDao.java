package com.selralia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selralia.app.gps.model.MessageEntity;
import com.selralia.app.gps.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "message" table. Most methods are synchronized on this instance.
 * deleteAllList locks on the helper instead, so it does not exclude the other methods.
 */
public class MessageDao {
    private static final String TAG = "MessageDao";
    private Context context;
    private MySQLiteOpenHelper helper;
    private ContentValues values;


    public MessageDao(Context context) {
        this.helper = new MySQLiteOpenHelper(context);
        values = new ContentValues();
        this.context = context;
    }


    /**
     * Always returns 0, whether or not the row was inserted. Failures are only printed.
     */
    public synchronized long insert(MessageEntity messageEntity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            values.clear();
            // This local ContentValues shadows the field, so the clear above has no effect on what
            // is inserted.
            ContentValues values = new ContentValues();
            values.put("type", messageEntity.getType());
            values.put("content", messageEntity.getContent());
            values.put("create_time", messageEntity.getCreateTime());
            values.put("is_read", messageEntity.getIsRead());
            db.insert("message", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //清空某一个表格数据
    public int clearTable() {
        SQLiteDatabase db = helper.getWritableDatabase();
        int id = db.delete("message", null, null);
        // Resets the AUTOINCREMENT counter so the next message gets _id 1.
        db.execSQL("update sqlite_sequence set seq = 0 where name = \"message\"");
        db.close();
        return id;
    }


    /**
     * Reads column 0 of the first matching row, which is not a count of rows. With no unread rows,
     * moveToFirst fails, getInt throws, and 0 is returned.
     */
    public synchronized int getNotReadCount(int type) {
        try {
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            values.clear();
            Cursor cursor = writableDatabase.rawQuery("select * from message where is_read=? and type = ?", new String[]{String.valueOf(0),String.valueOf(type)});
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            if (cursor != null) {
                cursor.close();
            }
            writableDatabase.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Returns the number of unread rows of this type, with is_read = 0. Any exception yields 0.
     */
    public synchronized int getNotReadCountC(int type) {
        try {
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            values.clear();
            Cursor cursor = writableDatabase.rawQuery("select * from message where is_read=? and type = ?",  new String[]{String.valueOf(0),String.valueOf(type)});
            cursor.moveToFirst();
            int count = cursor.getCount();
            if (cursor != null) {
                cursor.close();
            }
            writableDatabase.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    public synchronized int getNotReadCountSS(int type) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor=db.query("message", new String[]{"is_read"}, "is_read like ?", new String[]{"type"}, null, null, "message desc", null);

            while (cursor.moveToNext()){
                cursor.getInt(0);
                cursor.getString(1);
                cursor.getInt(2);
            }
            cursor.close();
            db.close();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public synchronized void getNotCreateTime(String createTime) {
        try {
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            Cursor cursor1 = writableDatabase.rawQuery("select * from message where create_time=?",  new String[]{String.valueOf(createTime)});
            cursor1.getColumnCount();

            while (cursor1.moveToNext()){
                cursor1.getInt(cursor1.getColumnIndex("_id"));
            }
            if (cursor1 != null) {
                cursor1.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public synchronized void ClealCreateTimeS(String createTime) {
        try {
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            writableDatabase.delete("message","create_time=?",new String[]{createTime});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The argument is matched against create_time, not _id. Every message with that timestamp is
     * removed.
     */
    public int delete(String id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int delete = db.delete("message", "create_time = ?", new String[]{id});
        return delete;
    }

    /**
     * Deletes messages by create_time in one transaction. Returns -999 for a null or empty list.
     * Otherwise it returns the rows removed for the first non-empty entry, or 0 if no entry was
     * non-empty. Constants.DELETEALLLIST is set to a status text for the caller to show.
     */
    public int deleteAllList(ArrayList<String> strings) {
        Constants.DELETEALLLIST = "已删除...";
        synchronized (helper) {
            if(strings == null || strings.size() == 0) {
                return -999;
            }
            int i = 0;
            boolean isSuccess = false;
            // The loop bound is kept in a shared static, so other code can read how many deletes
            // were attempted.
            Constants.sqlFelpLoopInt = 0;
            SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
            try {
                Constants.sqlFelpLoopInt = strings.size();
                sqLiteDatabase.beginTransaction();
                boolean b = true;
                for (int j = 0; j < Constants.sqlFelpLoopInt; j++) {
                    int message = sqLiteDatabase.delete("message", "create_time = ?", new String[]{strings.get(j)});
                    // the result of the first non-empty entry is reported
                    if( !"".equals(strings.get(j)) && b){
                        i = message;
                        b = false;
                        isSuccess = true;
                    }
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
                // Only empty strings were given, so the status text is switched and the result
                // forced to 0. This runs even though the transaction was committed.
                if(!isSuccess){
                    Constants.DELETEALLLIST = "请选择后再删除";
                    i = 0;
                }
            }
            return i;
        }
    }

    /**
     * Marks every message of this type as read by setting is_read to 1.
     */
    public synchronized void getNotReadCountModify(int type) {
        try {
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("is_read", "1" );
            writableDatabase.update("message", values, "type=?", new String[]{type+""});
            writableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * page is 1-based. For example, page 3 with pageSize 10 gives LIMIT "20,10", which is rows 21
     * to 30 ordered newest create_time first. page 0 gives a negative offset, which SQLite treats
     * as 0. Returns null on any exception.
     */
    public synchronized List<MessageEntity> findByLimit(int type,int page, int pageSize) {
        try {
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            Cursor cursor = writableDatabase.query("message", null, "type = ?",
                    new String[]{String.valueOf(type)}, null, null, "create_time desc",
                    ((page - 1) * pageSize) + "," + pageSize);
            List<MessageEntity> list = new ArrayList<>();
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    MessageEntity messageEntity = new MessageEntity();
                    messageEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    messageEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    messageEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    String createTime = cursor.getString(cursor.getColumnIndex("create_time"));
                    messageEntity.setCreateTime(createTime);
                    messageEntity.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
                    list.add(messageEntity);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            writableDatabase.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The offset always uses a page size of 12, while pagenum sets the limit. For example, dq 2
     * with pagenum 12 skips 12 rows and returns 12, ordered by _id newest first. The database is
     * left open.
     */
    public ArrayList<MessageEntity> getAllItems(int depId, int dq, int pagenum) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from message where type=? order by _id desc limit ?,?",
                new String[]{String.valueOf(depId), String.valueOf(((dq - 1) * 12)), String.valueOf(pagenum)});
        ArrayList<MessageEntity> arrayList = new ArrayList<MessageEntity>();
        cursor.getColumnCount();
        while (cursor.moveToNext()) {
            MessageEntity msgInfo = new MessageEntity();
            msgInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            msgInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
            msgInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
            msgInfo.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
            msgInfo.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
            arrayList.add(msgInfo);
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }



    public synchronized int getCountByType(int type) {
        try {
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            values.clear();
            // The type is concatenated into the SQL text. Because it is an int, only digits can
            // appear.
            Cursor cursor = writableDatabase.rawQuery("select count(*) from message where type = '" + type + "'", null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            if (cursor != null) {
                cursor.close();
            }
            writableDatabase.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the total number of messages, or -1 on failure.
     */
    public int getCount() {
        int i = -1;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.query("message", null, null, null, null, null, null);
            if (cursor != null) {
                i = cursor.getCount();
                cursor.close();
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


}
