/*
 * Holds one month's summary figures for a vehicle list: an int alarm count and text values for
 * average speed, run time, mileage, oil and average oil, with createtime marking the month.
 */
package com.selralia.app.gps.model;

/**
 * 手机报表首页 车辆月统计列表实体类
 */
public class CarMonthListDataEntity {
    /**
     * alarmnumber is the only numeric field; the others are text and need parsing before any sum
     * or comparison.
     */
    private int alarmnumber;//本月告警数（次）
    private String avgspeed;//本月平均车速（Km/h）

    public int getAlarmnumber() {
        return alarmnumber;
    }

    public void setAlarmnumber(int alarmnumber) {
        this.alarmnumber = alarmnumber;
    }

    public String getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(String avgspeed) {
        this.avgspeed = avgspeed;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    private String runtime;//本月行驶时长（小时）

    /**
     * 本月平均油耗
     */
    private String monthAvgOil;
    /**
     * 本月里程（km）
     */
    private String monthMile;
    /**
     * 本月油耗
     */
    private String monthOil;
    /**
     * 创建时间，月初日期
     */
    private String createtime;

    public String getMonthAvgOil() {
        return monthAvgOil;
    }

    public void setMonthAvgOil(String monthAvgOil) {
        this.monthAvgOil = monthAvgOil;
    }

    public String getMonthMile() {
        return monthMile;
    }

    public void setMonthMile(String monthMile) {
        this.monthMile = monthMile;
    }

    public String getMonthOil() {
        return monthOil;
    }

    public void setMonthOil(String monthOil) {
        this.monthOil = monthOil;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public CarMonthListDataEntity() {
    }

    /**
     * Sets five fields only. alarmnumber stays 0 and avgspeed stays null until their setters run,
     * so an entity built through this constructor alone reports zero alarms.
     */
    public CarMonthListDataEntity(String monthAvgOil, String monthMile, String monthOil, String createtime,String runtime) {
        this.monthAvgOil = monthAvgOil;
        this.monthMile = monthMile;
        this.monthOil = monthOil;
        this.createtime = createtime;
        this.runtime = runtime;
    }
}
