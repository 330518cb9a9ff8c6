/*
 * Reads and writes user rows in the userAppName table created by MySQLiteOpenHelper, mapping rows
 * to PushMessageInfo objects for list queries. Each UserDao builds its own helper instead of
 * calling getInstance. Most methods open the database, run one statement and close it again.
 * Lookups and deletes match on the phonenub column, which has no uniqueness constraint, so they
 * act on every row with that number. clearTable(String) and getAllItems leave the database they
 * open unclosed.
 */
package com.selralia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.selralia.app.gps.model.PushMessageInfo;
import com.selralia.app.gps.utils.LogUtil;

import java.util.ArrayList;

public class UserDao {
	private MySQLiteOpenHelper helper;

	public UserDao(Context context) {
		helper = new MySQLiteOpenHelper(context);
	}

	/**
	 * Inserts a user row.
	 *
	 * @return true if the row was inserted
	 */
	public boolean add(String phoneNub, String nickname, String name,
			String sex, String region, String birthday, String qq,
			String emil, String phoneOne, String phoneTwo,String time) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("phonenub", phoneNub);
		values.put("nickname", nickname);
		values.put("name", name);
		values.put("sex", sex);
		values.put("region", region);
		values.put("birthday", birthday);
		values.put("qq", qq);
		values.put("emil", emil);
		values.put("phoneone", phoneOne);
		values.put("phonetwo", phoneTwo);
		values.put("time", time);
		// insert returns the new row id, or -1 when the insert fails, which becomes the false
		// result.
		long _id = db.insert("userAppName", null, values);
		db.close();
		return _id != -1;
	}

	/**
	 * Returns the number of user rows.
	 */
	public int getCount() {
		// Counts rows by loading the whole table into a cursor. An empty table gives 0, and -1 is
		// returned only if the query yields no cursor.
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("userAppName", null, null, null, null, null,
				null);
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		return -1;
	}

	public int delete(String phoneNub) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every row whose phonenub equals the argument and returns how many were removed,
		// or 0 when none match.
		int count = db.delete("userAppName", "phonenub = ?",
				new String[] { phoneNub });
		db.close();
		return count;
	}

	/**
	 * @return the name stored for the given phone number, or null
	 */
	public String findById(String phoneNub) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from userAppName where phonenub = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { phoneNub });
		String name = null;

		// When several rows share the number, moveToFirst takes the first one the query returns.
		// With no match, name stays null.
		if (cursor != null && cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndex("name"));
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return name;
	}

	/**
	 * Copies all rows, in query order, into a new list; an empty table yields an empty list.
	 */
	public ArrayList<PushMessageInfo> find() {
		ArrayList<PushMessageInfo> infolist = new ArrayList<PushMessageInfo>();

		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from userAppName";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PushMessageInfo info = new PushMessageInfo();
				info.phonenub = cursor.getString(cursor
						.getColumnIndex("phonenub"));
				info.nickname = cursor.getString(cursor
						.getColumnIndex("nickname"));
				info.name = cursor.getString(cursor.getColumnIndex("name"));
				info.sex = cursor.getString(cursor.getColumnIndex("sex"));
				info.region = cursor.getString(cursor.getColumnIndex("region"));
				info.birthday = cursor.getString(cursor
						.getColumnIndex("birthday"));
				info.qq = cursor.getString(cursor.getColumnIndex("qq"));
				info.emil = cursor.getString(cursor.getColumnIndex("emil"));
				info.phoneone = cursor.getString(cursor
						.getColumnIndex("phoneone"));
				info.phonetwo = cursor.getString(cursor
						.getColumnIndex("phonetwo"));
				info.time = cursor
						.getString(cursor.getColumnIndex("time"));
				infolist.add(info);
			}
		}
		cursor.close();
		db.close();
		return infolist;
	}

	/**
	 * Returns -1 when the table is empty, because result is set only inside the isFirst branch.
	 * Otherwise it returns the count from delete.
	 */
	public int deleteFirstData(){
		int result = -1 ;
		SQLiteDatabase db1 = helper.getReadableDatabase();
		Cursor cur = db1.query("userAppName", null, null, null, null, null, null);
		if (cur != null) {
			// The loop still visits every remaining row after the first, but only the first one
			// triggers a delete.
			while (cur.moveToNext()) {
				if (cur.isFirst()) {
					String phoneNub = cur.getString(cur.getColumnIndex("phonenub"));
					// This passes the first row's phone number as the key, so it removes the
					// rows with that number. The delete call also closes the
					// database, after which db1.close() runs.
					result = delete(phoneNub);
				}
			}
		}
		cur.close();
		db1.close();
		return result ;
	}
	

	/**
	 * Returns one page of rows.
	 * 
	 * @param page
	 *            1-based page number
	 * @param pagenum
	 *            rows per page
	 */
	public ArrayList<PushMessageInfo> getAllItems(int page, int pagenum) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from userAppName limit ?,?";
		// The offset is (page - 1) * pagenum. Page 3 with 10 rows per page gives offset 20 and
		// limit 10, which are rows 21 to 30; page 1 starts at offset 0.
		Cursor cursor = db.rawQuery(
				sql,
				new String[] { String.valueOf((page - 1) * pagenum),
						String.valueOf(pagenum) });
		ArrayList<PushMessageInfo> data = new ArrayList<PushMessageInfo>();
		cursor.getColumnCount();
		// With no ORDER BY, page contents follow SQLite's default row order, so pages are only
		// consistent while the table is unchanged.
		while (cursor.moveToNext()) {

			PushMessageInfo info = new PushMessageInfo();
			info.phonenub = cursor.getString(cursor
					.getColumnIndex("phonenub"));
			info.nickname = cursor.getString(cursor
					.getColumnIndex("nickname"));
			info.name = cursor.getString(cursor.getColumnIndex("name"));
			info.sex = cursor.getString(cursor.getColumnIndex("sex"));
			info.region = cursor.getString(cursor.getColumnIndex("region"));
			info.birthday = cursor.getString(cursor
					.getColumnIndex("birthday"));
			info.qq = cursor.getString(cursor.getColumnIndex("qq"));
			info.emil = cursor.getString(cursor.getColumnIndex("emil"));
			info.phoneone = cursor.getString(cursor
					.getColumnIndex("phoneone"));
			info.phonetwo = cursor.getString(cursor
					.getColumnIndex("phonetwo"));
			info.time = cursor.getString(cursor
					.getColumnIndex("time"));
			data.add(info);

		}

		if (cursor != null) {
			cursor.close();
		}
		// The database is left open here, unlike in find().
		return data;
	}

	/**
	 * Deletes all rows of the table and resets its autoincrement counter.
	 * @param tableName
	 */
	public synchronized int clearTable(String tableName) {
		// Synchronized, so concurrent calls on the same UserDao run one at a time.
		SQLiteDatabase db = helper.getWritableDatabase();
		// A null where clause removes every row, and the returned count is the number of rows
		// removed.
		int result = db.delete(tableName, null, null);

		// Resetting the sqlite_sequence entry makes the next AUTOINCREMENT id start at 1 again.
		// The table name is bound as a parameter here, while delete receives it directly.
		db.execSQL("update sqlite_sequence set seq = 0 where name = ?",
				new Object[] { tableName });

		LogUtil.d("\u6e05\u7a7a\u8868\u6570\u636e: tableName" + tableName + "; result:" + result);
		return result;
	}

	public int clearTable() {
		// Stays -1 if opening the database or the delete throws SQLException. If only the sequence
		// reset throws, the delete count is still returned and the database is not closed.
		int result =-1;
		try{
		SQLiteDatabase db = helper.getWritableDatabase();
		result = db.delete("userAppName",  null, null);
		db.execSQL("update sqlite_sequence set seq = 0 where name = \"userAppName\"");
		db.close();
		
		
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

}
