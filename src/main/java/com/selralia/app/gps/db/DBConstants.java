/*
 * Holds table and column name strings for a department table, two ad tables and a message table,
 * so SQL written elsewhere can share one spelling of each name.
 */
package com.selralia.app.gps.db;

public class DBConstants {

    /**
     * ID, AD_ID and MESSAGE_ID all hold "_id", the key column name used in each group.
     */
    public static final String ID = "_id";
    public static final String PARENT_ID = "parentid";
    public static final String DEPT_ID = "deptid";
    public static final String DEPT_NAME = "deptname";
    public static final String LEAF_TYPE = "leaftype";
    public static final String ONLINE_CARS = "inlinecars";
    public static final String TOTAL_CARS = "totalcars";
    public static final String TABLE_NAME = "dept";


    public static final String AD_ID = "_id";
    public static final String AD_FILE_PATH = "file_path";
    public static final String AD_PIC_TYPE = "pictype";
    public static final String AD_URL = "url";
    public static final String AD_LINK_PATH = "link_path";
    public static final String TABLE_AD = "ad_info";
    /**
     * Welcome-page ad table, grouped with the same AD_* column name constants as TABLE_AD.
     */
    public static final String TABLE_AD_WEL = "ad_info_wel";	//	欢迎页广告

    public static final String MESSAGE_ID = "_id";
    public static final String MESSAGE_TYPE = "type";
    public static final String MESSAGE_CONTENT = "content";
    public static final String MESSAGE_CREATE_TIME = "create_time";
    public static final String MESSAGE_IS_READ = "is_read";
    public static final String TABLE_MESSAGE = "message";

}
