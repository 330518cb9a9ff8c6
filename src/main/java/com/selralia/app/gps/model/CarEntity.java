/*
 * Holds one vehicle's record as a plain mutable holder: identity and status as ints, a pair of
 * double coordinates, and most readings, such as speed, direction and mileage, as text. A
 * no-argument constructor plus setters fills it field by field. The long constructor sets only its
 * own parameters and leaves summileage, acc, gpsflag, locatemode, voltage, gsm and the icon
 * strings at 0 or null. It is Serializable, so an instance can be written out and read back whole,
 * and toString dumps every field for logging.
 */
package com.selralia.app.gps.model;

import java.io.Serializable;

/**
 车辆信息
 */

public class CarEntity implements Serializable {

    /**
     * Fixed serialization version; if it changes, instances serialized under the old value fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int deviceType;
    private int carStatus;
    private String carNumber;
    private String terminal;
    /**
     * Kept as primitive doubles, so an entity never carries a missing coordinate: an unset one
     * reads as 0.0, not null.
     */
    private double bLng;
    private double bLat;
    private String createTime;
    private String address;
    /**
     * rpm, ct, oils and the other readings below are stored as text, so any arithmetic on them
     * needs a parse first, and a null or non-numeric value fails at that parse rather than here.
     */
    private String rpm;
    private String ct;
    private String oils;
    private String direction;
    private String speed;
    private String mileage;
    private String gpstime;
    /**
     * alarmtype is an int here but a String in CarFaultInfo, so moving a value between the two
     * needs a conversion.
     */
    private int alarmtype;
    private String summileage;

    public String getRpm() {
        return rpm;
    }

    public void setRpm(String rpm) {
        this.rpm = rpm;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getOils() {
        return oils;
    }

    public void setOils(String oils) {
        this.oils = oils;
    }

    public String getSummileage() {
        return summileage;
    }

    public void setSummileage(String summileage) {
        this.summileage = summileage;
    }

    /**
     * These primitives default to 0 and the icon strings to null; no constructor sets them, so
     * they hold values only after their setters run.
     */
    private int acc ;
    private int gpsflag ;
    private int locatemode ;
    private int voltage ;
    private int gsm ;
    private String icon2 ;
    private String icon3 ;
    private String icon4 ;
    private String icon5 ;
    private String icon6 ;
    private String icon7 ;

    /**
     * super() only runs Object's constructor, so every field stays at 0, 0.0, false or null until
     * a setter runs.
     */
    public CarEntity() {
        super();
    }

    /**
     * Argument order differs from field order: rpm, ct and oils come before address, and all of
     * them are Strings, so a caller who follows field order still compiles but silently stores
     * values under the wrong names. Fields not listed here keep their defaults.
     */
    public CarEntity(int id, int device_type, int car_status, String car_number, String terminal, double b_lng, double b_lat, String create_time,
                     String rpm, String ct, String oils, String address, String direction, String speed, String mileage, String gps_time, int alarmtype) {
        this.id = id;
        this.deviceType = device_type;
        this.carStatus = car_status;
        this.carNumber = car_number;
        this.terminal = terminal;
        this.bLng = b_lng;
        this.bLat = b_lat;
        this.createTime = create_time;
        this.address = address;
        this.direction = direction;
        this.speed = speed;
        this.mileage = mileage;
        this.rpm = rpm;
        this.ct = ct;
        this.oils = oils;
        this.gpstime = gps_time;
        this.alarmtype = alarmtype;
    }
    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public double getbLng() {
        return bLng;
    }

    public void setbLng(double bLng) {
        this.bLng = bLng;
    }

    public double getbLat() {
        return bLat;
    }

    public void setbLat(double bLat) {
        this.bLat = bLat;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }

    public String getMileage() {
        return mileage;
    }
    public void setMileage(String mileage) {
        this.mileage = mileage;
    }
    /**
     * geGpstime and getGpstime below both return the same gpstime field, so either one reads the
     * value stored by setGpstime or by the constructor's gps_time argument.
     */
    public String geGpstime() {
        return gpstime;
    }
    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
    }

    public int getAlarmtype() {
        return alarmtype;
    }

    public void setAlarmtype(int alarmtype) {
        this.alarmtype = alarmtype;
    }

    public String getGpstime() {
        return gpstime;
    }

    public int getAcc() {
        return acc;
    }

    public void setAcc(int acc) {
        this.acc = acc;
    }

    public int getGpsflag() {
        return gpsflag;
    }

    public void setGpsflag(int gpsflag) {
        this.gpsflag = gpsflag;
    }

    public int getLocatemode() {
        return locatemode;
    }

    public void setLocatemode(int locatemode) {
        this.locatemode = locatemode;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getGsm() {
        return gsm;
    }

    public void setGsm(int gsm) {
        this.gsm = gsm;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getIcon3() {
        return icon3;
    }

    public void setIcon3(String icon3) {
        this.icon3 = icon3;
    }

    public String getIcon4() {
        return icon4;
    }

    public void setIcon4(String icon4) {
        this.icon4 = icon4;
    }

    public String getIcon5() {
        return icon5;
    }

    public void setIcon5(String icon5) {
        this.icon5 = icon5;
    }

    public String getIcon6() {
        return icon6;
    }

    public void setIcon6(String icon6) {
        this.icon6 = icon6;
    }

    public String getIcon7() {
        return icon7;
    }

    public void setIcon7(String icon7) {
        this.icon7 = icon7;
    }
    @Override
    public String toString() {
        // Prints every field. String values are wrapped in single quotes and a null one prints
        // inside them, e.g. carNumber='null', while numbers print bare, e.g. bLng=0.0 for an unset
        // coordinate.
        return "CarEntity{" +
                "id=" + id +
                ", deviceType=" + deviceType +
                ", carStatus=" + carStatus +
                ", carNumber='" + carNumber + '\'' +
                ", terminal='" + terminal + '\'' +
                ", bLng=" + bLng +
                ", bLat=" + bLat +
                ", createTime='" + createTime + '\'' +
                ", address='" + address + '\'' +
                ", rpm='" + rpm + '\'' +
                ", ct='" + ct + '\'' +
                ", oils='" + oils + '\'' +
                ", direction='" + direction + '\'' +
                ", speed='" + speed + '\'' +
                ", mileage='" + mileage + '\'' +
                ", gpstime='" + gpstime + '\'' +
                ", alarmtype=" + alarmtype +
                ", summileage='" + summileage + '\'' +
                ", acc=" + acc +
                ", gpsflag=" + gpsflag +
                ", locatemode=" + locatemode +
                ", voltage=" + voltage +
                ", gsm=" + gsm +
                ", icon2='" + icon2 + '\'' +
                ", icon3='" + icon3 + '\'' +
                ", icon4='" + icon4 + '\'' +
                ", icon5='" + icon5 + '\'' +
                ", icon6='" + icon6 + '\'' +
                ", icon7='" + icon7 + '\'' +
                '}';
    }
}
