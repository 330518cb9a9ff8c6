/*
 * Saves and reads ad records (link path, URL, file path, picture type) in SQLite tables through
 * MySQLiteOpenHelper. Each method gets a writable database and closes it before returning. insert
 * always writes to ad_info and stores no picture type, while save, findAll and clearTable work on
 * whatever table name they are given.
 */
package com.selralia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selralia.app.gps.model.ADEntity;

import java.util.ArrayList;

public class AdDao {
	private MySQLiteOpenHelper helper;
	/**
	 * Row buffer that save reuses for every row. Each row overwrites the same four keys, so no
	 * value from an earlier row is left behind.
	 */
	private ContentValues values;
	
	public AdDao(Context ctx){
		helper = new MySQLiteOpenHelper(ctx);
		values = new ContentValues();
	}
	
	/**
	 * 插入广告数据
	 * @param adEntity
	 * @return
	 */
	public synchronized long insert(ADEntity adEntity){
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			values.clear();
			
			// This local shadows the field cleared above, so the rest of insert leaves the field
			// untouched.
			ContentValues values = new ContentValues();
			values.put("link_path", adEntity.getLinkPath());
			values.put("url", adEntity.getUrl());
			values.put("file_path", adEntity.getFilePath());
			
			db.insert("ad_info", null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns 0 whether or not the row was written; any exception is only printed.
		return 0;
	}
	
	/**
	 * 批量插入广告数据
	 * @param adEntities
	 * @param tableName
	 * @return
	 */
	public long save(ArrayList<ADEntity> adEntities,String tableName){
		// Stays -1 for an empty list. Otherwise it holds the result of the last insert: for
		// example, three ads give the row ID of the third.
		long result = -1;
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();  //手动设置开始事务  
        for (int i = 0; i < adEntities.size(); i++) {  
        	ADEntity adEntity= adEntities.get(i);
            values.put("link_path", adEntity.getLinkPath());
            values.put("url", adEntity.getUrl());
            values.put("file_path", adEntity.getFilePath());
			values.put("pictype", adEntity.getPictype());
			result = db.insert(tableName, null, values);
        }
        db.setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交
        db.endTransaction(); //处理完成
        db.close();
		return result;
	}
	
	/**
	 * 获取所有ad信息
	 * @param tableName
	 * @return
	 */
	public ArrayList<ADEntity> findAll(String tableName){
		// Returns an empty list when the table has no rows.
		ArrayList<ADEntity> all = null;
		ADEntity adEntity;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor  = db.query(tableName,
								null, 
								null,
								null, 
								null, 
								null, 
								null);
		// all stays null only when the query yields no cursor at all.
		if (cursor!=null) {
			all = new ArrayList<ADEntity>();
			while(cursor.moveToNext()){
				adEntity = new ADEntity();
				// Each row must have _id, url, link_path, file_path and pictype columns.
				adEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				adEntity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				adEntity.setLinkPath(cursor.getString(cursor.getColumnIndex("link_path")));
				adEntity.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
				adEntity.setPictype(cursor.getInt(cursor.getColumnIndex("pictype")));
				all.add(adEntity);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return all;
	}

	/**
	 * 清空所有数据
	 */
	public int clearTable(String tableName){
		int count;
		SQLiteDatabase db = helper.getWritableDatabase();
		count = db.delete(tableName, null, null);  //返回删除记录条数
		db.execSQL("update sqlite_sequence set seq = 0 where name = ?", new Object[]{tableName});//删除后从0开始计算主键值
		db.close();
		return count;
	}
}
