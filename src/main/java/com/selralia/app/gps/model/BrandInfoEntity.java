/*
 * Two public String fields, read and written directly without accessors.
 */
package com.selralia.app.gps.model;

/**
 * 功能：车辆品牌信息
 */
public class BrandInfoEntity {
    public String factoryId;
    public String brandName;
}
