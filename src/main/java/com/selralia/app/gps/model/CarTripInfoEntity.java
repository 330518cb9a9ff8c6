/*
 * Holds one vehicle's trip figures: running totals as numbers (sumtriptime, avgspeed, summileage)
 * and the remaining values as text. It is Serializable without a declared serialVersionUID, so the
 * runtime computes one from the class shape.
 */
package com.selralia.app.gps.model;

import java.io.Serializable;

/**
 * 车辆行程里详情数据实体类
 */

public class CarTripInfoEntity implements Serializable {

    /**
     * The totals are primitives, so an unset one reads as 0 or 0.0 rather than null.
     */
    private int sumtriptime;//累计行驶时长
    private double avgspeed;//平均行驶速度
    private double summileage;//累计总里程

    private String oils;//所用油量
    private String oilsprice;//所花油费
    private String miles;//里程
    private String oilwear;//油耗
    /**
     * The field name starts with a capital letter, so setRuntimes can assign it without this.,
     * because the lowercase parameter does not shadow it.
     */
    private String Runtimes;//行驶用时

    public int getSumtriptime() {
        return sumtriptime;
    }

    public void setSumtriptime(int sumtriptime) {
        this.sumtriptime = sumtriptime;
    }

    public double getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(double avgspeed) {
        this.avgspeed = avgspeed;
    }

    public double getSummileage() {
        return summileage;
    }

    public void setSummileage(double summileage) {
        this.summileage = summileage;
    }



    public String getOils() {
        return oils;
    }

    public void setOils(String oils) {
        this.oils = oils;
    }


    public String getOilsprice() {
        return oilsprice;
    }

    public void setOilsprice(String oilsprice) {
        this.oilsprice = oilsprice;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public String getOilwear() {
        return oilwear;
    }

    public void setOilwear(String oilwear) {
        this.oilwear = oilwear;
    }

    public String getRuntimes() {
        return Runtimes;
    }

    public void setRuntimes(String runtimes) {
        Runtimes = runtimes;
    }

    public CarTripInfoEntity() {
    }

    /**
     * Sets only the five text values; sumtriptime, avgspeed and summileage stay at zero until
     * their setters run.
     */
    public CarTripInfoEntity(String oils, String oilsprice, String miles, String oilwear, String runtimes) {
        this.oils = oils;
        this.oilsprice = oilsprice;
        this.miles = miles;
        this.oilwear = oilwear;
        Runtimes = runtimes;
    }
}
