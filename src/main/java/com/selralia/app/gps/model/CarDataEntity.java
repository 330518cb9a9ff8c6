/*
 * Holds one set of vehicle driving figures as a mutable bean: alarmcount, runtime and the three
 * event counts as ints, and mile, oil, oilprice and the two averages as doubles. Each field has a
 * plain getter and setter that stores the value as given.
 */
package com.selralia.app.gps.model;

/**
 * 功能：车辆行车数据
 */
public class CarDataEntity {


    private int alarmcount;
    private double mile;
    private double oil;
    private double oilprice;
    /**
     * Stored as given, not computed: nothing here derives avgoil from oil and mile or avgspeed
     * from mile and runtime, so they agree only if the caller sets them that way.
     */
    private double avgoil;
    private double avgspeed;
    /**
     * An int while mile is a double. It is 0 until set, and a double divided by 0 gives Infinity,
     * or NaN when mile is also 0.
     */
    private int runtime;
    private int acceleracount;
    private int deceleracount;
    private int steeringcount;

    public int getAlarmcount() {
        return alarmcount;
    }

    public void setAlarmcount(int alarmcount) {
        this.alarmcount = alarmcount;
    }

    public double getMile() {
        return mile;
    }

    public void setMile(double mile) {
        this.mile = mile;
    }

    public double getOil() {
        return oil;
    }

    public void setOil(double oil) {
        this.oil = oil;
    }

    public double getOilprice() {
        return oilprice;
    }

    public void setOilprice(double oilprice) {
        this.oilprice = oilprice;
    }

    public double getAvgoil() {
        return avgoil;
    }

    public void setAvgoil(double avgoil) {
        this.avgoil = avgoil;
    }

    public double getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(double avgspeed) {
        this.avgspeed = avgspeed;
    }

    public int getRuntime() {
        return runtime;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public int getAcceleracount() {
        return acceleracount;
    }

    public void setAcceleracount(int acceleracount) {
        this.acceleracount = acceleracount;
    }

    public int getDeceleracount() {
        return deceleracount;
    }

    public void setDeceleracount(int deceleracount) {
        this.deceleracount = deceleracount;
    }

    public int getSteeringcount() {
        return steeringcount;
    }

    public void setSteeringcount(int steeringcount) {
        this.steeringcount = steeringcount;
    }
}
