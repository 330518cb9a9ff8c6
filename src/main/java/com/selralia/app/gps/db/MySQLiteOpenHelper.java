/*
 * Defines and evolves the SQLite schema of carsPosition.db through Android's SQLiteOpenHelper
 * lifecycle. A fresh database gets the userAppName and dept tables in onCreate, which then replays
 * onUpgrade from version 1. This way new installs and upgraded databases end up with the same
 * tables. onUpgrade walks one step per version, and each step adds tables through one of the
 * private upgrade methods. Callers can share a single lazily created helper through getInstance or
 * construct their own.
 */
package com.selralia.app.gps.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Shared helper, created on the first getInstance call and null until then; this class assigns
     * it in no other place.
     */
    private static MySQLiteOpenHelper instance;

    /**
     * Synchronized so that concurrent first calls build only one helper. The context is used only
     * on that first call, and later calls ignore it.
     */
    public static synchronized MySQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MySQLiteOpenHelper(context);
        }
        return instance;
    }


    /**
     * Schema version passed to the framework. Raising it makes the framework call onUpgrade with
     * the stored and the new version, and the loop there runs one step for each integer between
     * them.
     */
    public static int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "carsPosition.db";

    public MySQLiteOpenHelper(Context context) {
        // The null factory argument means the default cursor factory is used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("---------------hahahahah");
        db.execSQL("create table userAppName (_id integer primary key autoincrement, phonenub text,nickname text,name text,sex text, region text,birthday text,qq text,emil text,phoneone text,phonetwo text,time text)");
        db.execSQL("create table dept(_id integer primary key autoincrement not null,"
                + "deptid integer, deptname text, parentid integer, leaftype integer, totalcars integer, inlinecars integer)");
        System.out.println("---------------hahahahah---" + db.getVersion());
        // Replays every step from version 1, so a new install at version 4 runs steps 1, 2 and 3
        // and gets the same tables as a database upgraded one version at a time.
        onUpgrade(db, 1, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("-------------onUpgrade");
        System.out.println("---------------hahahahah" + db.getVersion());

        // Apply each schema step from the old version up to the new one
        for (int i = oldVersion; i < newVersion; ++i) {
            // Each i is the version being left. Upgrading from 2 to 4 runs case 2
            // (upgradeToVersionC), then i = 3, which falls to the default (upgradeToVersionD). Any
            // i other than 1 or 2 takes the default branch, so a further step needs its own case
            // placed before it.
            switch (i) {
                case 1:
                    upgradeToVersionB(db);
                    break;
                case 2:
                    upgradeToVersionC(db);
                    break;
                default:
                    upgradeToVersionD(db);
                    break;
            }
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base implementation throws SQLiteException, so opening the database at a version
        // lower than the stored one fails instead of changing tables.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * Uses plain create table without IF NOT EXISTS, so this step throws if any of these three
     * tables is already present. It must run only once, when leaving version 1.
     */
    private void upgradeToVersionB(SQLiteDatabase db) {
        db.execSQL("create table ad_info_wel(_id integer primary key autoincrement not null, link_path text, url text not null, file_path text,pictype text not null)");
        db.execSQL("create table ad_info(_id integer primary key autoincrement not null, link_path text, url text not null, file_path text,pictype text not null)");
        db.execSQL("create table message(_id integer primary key autoincrement not null, type integer not null, content text not null, create_time text not null, is_read integer not null)");
    }

    /**
     * IF NOT EXISTS makes a rerun of this step leave existing tables and their rows untouched.
     */
    private void upgradeToVersionC(SQLiteDatabase db) {
        db.execSQL("Create table IF NOT EXISTS table_msg(" + "msg_id integer primary key autoincrement,"
                + "msg_from text," + "msg_to text," + "msg_type text,"
                + "msg_content text," + "msg_iscoming integer,"
                + "msg_date text," + "msg_isreaded text," + "msg_bak1 text,"
                + "msg_bak2 text," + "msg_bak3 text," + "msg_bak4 text,"
                + "msg_bak5 text," + "msg_bak6 text);");
        db.execSQL("Create table IF NOT EXISTS table_session("
                + "session_id integer primary key AUTOINCREMENT,"
                + "session_from text," + "session_type text,"
                + "session_time text," + "session_to text,"
                + "session_content text," + "session_isdispose text);");
        db.execSQL("Create table IF NOT EXISTS table_sys_notice("
                + "sys_notice_id integer primary key AUTOINCREMENT,"
                + "sys_notice_type text," + "sys_notice_from text,"
                + "sys_notice_from_head text," + "sys_notice_content text,"
                + "sys_notice_isdispose text);");
    }

    /**
     * Reached through the default branch of onUpgrade. IF NOT EXISTS lets it run again without
     * error if the loop reaches the default more than once.
     */
    private void upgradeToVersionD(SQLiteDatabase db) {
        db.execSQL("Create table IF NOT EXISTS table_msg_g("
                + "msg_id_g integer primary key autoincrement," + "msg_from_g text,"
                + "msg_to_g text," + "msg_type_g text," + "msg_content_g text,"
                + "msg_iscoming_g integer," + "msg_date_g text,"
                + "msg_isreaded_g text," + "msg_bak1_g text,"
                + "msg_bak2_g text," + "msg_bak3_g text,"
                + "msg_bak4_g text," + "msg_bak5_g text,"
                + "msg_bak6_g text);");
    }

    private void upgradeToVersionE(SQLiteDatabase db) {
        db.execSQL("Create table IF NOT EXISTS table_chat_notice("
                + "chat_notice_id integer primary key AUTOINCREMENT,"
                + "chat_notice_type integer not null,"
                + "chat_notice_from text," + "chat_notice_to text,"
                + "chat_notice_time text,"
                + "chat_notice_isneed integer not null" + ");");
    }
}
