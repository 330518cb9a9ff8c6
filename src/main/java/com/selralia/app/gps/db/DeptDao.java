/*
 * Stores department records in the local SQLite table "dept" and reads them back as DeptTreeEntity
 * objects. Rows can be found by department id, by local row _id, by parent id, by exact or partial
 * name, or all at once. Every method except clearTable gets a database from the helper, runs one
 * statement, and closes it before returning. Each read maps the same six columns (deptid,
 * deptname, parentid, inlinecars, totalcars, leaftype) onto the entity, so a schema change must be
 * made in all of them and in both save methods.
 */
package com.selralia.app.gps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selralia.app.gps.model.DeptEntity;
import com.selralia.app.gps.model.DeptTreeEntity;

import java.util.ArrayList;

public class DeptDao {
    /**
     * Opens the database that all queries in this class run against.
     */
    private MySQLiteOpenHelper helper;
    /**
     * Reused by every save call; each row overwrites the same six keys, so no value from an
     * earlier row is carried into the next insert.
     */
    private ContentValues values;


    public DeptDao(Context context) {
        this.helper = new MySQLiteOpenHelper(context);
        values = new ContentValues();
    }


    /**
     * Inserts one department and returns the new row id, or -1 if SQLiteDatabase.insert fails.
     */
    public long save(DeptEntity deptTreeEntity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        values.put("deptid", deptTreeEntity.getDeptId());
        values.put("deptname", deptTreeEntity.getDeptName());
        values.put("parentid", deptTreeEntity.getParentId());
        // The entity's online car count is stored in the column named inlinecars, and every reader
        // maps it back from that column.
        values.put("inlinecars", deptTreeEntity.getOnLineCars());
        values.put("totalcars", deptTreeEntity.getTotalCars());
        values.put("leaftype", deptTreeEntity.getLeaftype());
        long insert = db.insert("dept", null, values);
        db.close();
        return insert;
    }


    /**
     * Inserts the whole list inside one transaction, so the rows are committed together and far
     * faster than separate commits.
     */
    public long save(ArrayList<DeptEntity> deptTreeEntity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Stays -1 for an empty list; otherwise holds the result of the last insert only, so a
        // failure earlier in the list is not reported.
        long id = -1;
        db.beginTransaction();
        for (int i = 0; i < deptTreeEntity.size(); i++) {
            DeptEntity deptTreeEntity1 = deptTreeEntity.get(i);
            values.put("deptid", deptTreeEntity1.getDeptId());
            values.put("deptname", deptTreeEntity1.getDeptName());
            values.put("parentid", deptTreeEntity1.getParentId());
            values.put("inlinecars", deptTreeEntity1.getOnLineCars());
            values.put("totalcars", deptTreeEntity1.getTotalCars());
            values.put("leaftype", deptTreeEntity1.getLeaftype());
            id = db.insert("dept", null, values);
        }

        // Must be called before endTransaction, or endTransaction rolls back every insert in the
        // batch.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return id;
    }


    /**
     * Looks a department up by its deptid column and returns the first matching row, or null when
     * none matches.
     */
    public DeptTreeEntity findDeptByDeptId(int deptId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        DeptTreeEntity deptTreeEntity = null;
        Cursor cursor = db.rawQuery("select * from dept where deptid = ?", new String[]{String.valueOf(deptId)});
        if (cursor != null && cursor.moveToFirst()) {
            deptTreeEntity = new DeptTreeEntity();

            deptTreeEntity.setDeptId(cursor.getInt(cursor.getColumnIndex("deptid")));
            deptTreeEntity.setParentId(cursor.getInt(cursor.getColumnIndex("parentid")));
            deptTreeEntity.setLeaftype(cursor.getInt(cursor.getColumnIndex("leaftype")));
            deptTreeEntity.setOnLineCars(cursor.getInt(cursor.getColumnIndex("inlinecars")));
            deptTreeEntity.setTotalCars(cursor.getInt(cursor.getColumnIndex("totalcars")));
            deptTreeEntity.setDeptName(cursor.getString(cursor.getColumnIndex("deptname")));
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return deptTreeEntity;
    }

    /**
     * Unlike findDeptByDeptId, this matches the local auto-numbered _id column, not the department
     * id stored in the row.
     */
    public DeptTreeEntity findDeptById(int deptId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        DeptTreeEntity deptTreeEntity = null;
        Cursor cursor = db.rawQuery("select * from dept where _id = ?", new String[]{String.valueOf(deptId)});
        if (cursor != null && cursor.moveToFirst()) {
            deptTreeEntity = new DeptTreeEntity();

            deptTreeEntity.setDeptId(cursor.getInt(cursor.getColumnIndex("deptid")));
            deptTreeEntity.setParentId(cursor.getInt(cursor.getColumnIndex("parentid")));
            deptTreeEntity.setLeaftype(cursor.getInt(cursor.getColumnIndex("leaftype")));
            deptTreeEntity.setOnLineCars(cursor.getInt(cursor.getColumnIndex("inlinecars")));
            deptTreeEntity.setTotalCars(cursor.getInt(cursor.getColumnIndex("totalcars")));
            deptTreeEntity.setDeptName(cursor.getString(cursor.getColumnIndex("deptname")));

        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return deptTreeEntity;
    }


    /**
     * Returns every row in table order, giving an empty list when the table is empty and null only
     * when no cursor is returned.
     */
    public ArrayList<DeptTreeEntity> findAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("dept", null, null, null, null, null, null);
        ArrayList<DeptTreeEntity> deptTreeEntity = null;
        if (cursor != null) {
            deptTreeEntity = new ArrayList<>();
            while (cursor.moveToNext()) {
                DeptTreeEntity deptTree = new DeptTreeEntity();
                deptTree.setDeptId(cursor.getInt(cursor.getColumnIndex("deptid")));
                deptTree.setParentId(cursor.getInt(cursor.getColumnIndex("parentid")));
                deptTree.setLeaftype(cursor.getInt(cursor.getColumnIndex("leaftype")));
                deptTree.setOnLineCars(cursor.getInt(cursor.getColumnIndex("inlinecars")));
                deptTree.setTotalCars(cursor.getInt(cursor.getColumnIndex("totalcars")));
                deptTree.setDeptName(cursor.getString(cursor.getColumnIndex("deptname")));

                deptTreeEntity.add(deptTree);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return deptTreeEntity;
    }


    /**
     * Returns the direct children of one department, which lets a caller build the tree one level
     * at a time.
     */
    public ArrayList<DeptTreeEntity> findDeptByParentId(int parentId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<DeptTreeEntity> entities = null;
        Cursor cursor = db.rawQuery("select * from dept where parentid = ?", new String[]{String.valueOf(parentId)});
        if (cursor != null) {
            entities = new ArrayList<>();
            while (cursor.moveToNext()) {
                DeptTreeEntity deptTreeEntity = new DeptTreeEntity();

                deptTreeEntity.setDeptId(cursor.getInt(cursor.getColumnIndex("deptid")));
                deptTreeEntity.setParentId(cursor.getInt(cursor.getColumnIndex("parentid")));
                deptTreeEntity.setLeaftype(cursor.getInt(cursor.getColumnIndex("leaftype")));
                deptTreeEntity.setOnLineCars(cursor.getInt(cursor.getColumnIndex("inlinecars")));
                deptTreeEntity.setTotalCars(cursor.getInt(cursor.getColumnIndex("totalcars")));
                deptTreeEntity.setDeptName(cursor.getString(cursor.getColumnIndex("deptname")));

                entities.add(deptTreeEntity);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return entities;
    }

    //清空某一个表格数据
    public int clearTable(String dept) {
        // Deletes all rows of the named table and returns how many were removed.
        SQLiteDatabase db = helper.getWritableDatabase();
        int id = db.delete(dept, null, null);
        // Resets the AUTOINCREMENT counter kept in sqlite_sequence for this table, so the next
        // inserted row gets _id 1 again.
        db.execSQL("update sqlite_sequence set seq = 0 where name = ?", new Object[]{dept});
        return id;
    }

    public ArrayList<DeptTreeEntity> findDeptByLike(String deptName) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String selSql = "select * from dept where deptname like ?";
        // The name is wrapped in % signs for a substring match; for example "Sales" matches "North
        // Sales Team". SQLite LIKE ignores ASCII case, and any % or _ in the input acts as a
        // wildcard.
        Cursor cursor = db.rawQuery(selSql, new String[]{"%" + deptName + "%"});
        ArrayList<DeptTreeEntity> entities = null;
        if (cursor != null) {
            entities = new ArrayList<>();
            while (cursor.moveToNext()) {
                DeptTreeEntity deptTreeEntity = new DeptTreeEntity();

                deptTreeEntity.setDeptId(cursor.getInt(cursor.getColumnIndex("deptid")));
                deptTreeEntity.setParentId(cursor.getInt(cursor.getColumnIndex("parentid")));
                deptTreeEntity.setLeaftype(cursor.getInt(cursor.getColumnIndex("leaftype")));
                deptTreeEntity.setOnLineCars(cursor.getInt(cursor.getColumnIndex("inlinecars")));
                deptTreeEntity.setTotalCars(cursor.getInt(cursor.getColumnIndex("totalcars")));
                deptTreeEntity.setDeptName(cursor.getString(cursor.getColumnIndex("deptname")));
                entities.add(deptTreeEntity);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return entities;
    }

    /**
     * Collects just the deptname of every row in table order, keeping duplicates and any null
     * names.
     */
    public ArrayList<String> getDeptName() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("dept", null, null, null, null, null, null);
        String deptName = null;
        ArrayList<String> list = null;
        if (cursor != null) {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                deptName = cursor.getString(cursor.getColumnIndex("deptname"));
                list.add(deptName);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return list;
    }

    /**
     * Matches the name exactly and returns only the first matching row, or null when no row
     * matches.
     */
    public DeptTreeEntity findDeptByName(String deptName) {
        SQLiteDatabase db = helper.getReadableDatabase();
        DeptTreeEntity deptTreeEntity = null;
        Cursor cursor = db.rawQuery("select * from dept where deptname = ?", new String[]{deptName});
        if (cursor != null && cursor.moveToFirst()) {
            deptTreeEntity = new DeptTreeEntity();
            deptTreeEntity.setDeptId(cursor.getInt(cursor.getColumnIndex("deptid")));
            deptTreeEntity.setParentId(cursor.getInt(cursor.getColumnIndex("parentid")));
            deptTreeEntity.setLeaftype(cursor.getInt(cursor.getColumnIndex("leaftype")));
            deptTreeEntity.setOnLineCars(cursor.getInt(cursor.getColumnIndex("inlinecars")));
            deptTreeEntity.setTotalCars(cursor.getInt(cursor.getColumnIndex("totalcars")));
            deptTreeEntity.setDeptName(cursor.getString(cursor.getColumnIndex("deptname")));
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return deptTreeEntity;
    }
}
