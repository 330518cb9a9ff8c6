package com.selralia.app.gps.model;

/**
 * One track point of a car; lat and lng are decimal strings.
 */
public class TrackEntity {
    private String address;
    private String carnumber;
    /**
     * carstatus is a String here but an int in DeviceDetailBean, so values cannot be compared
     * across the two without parsing.
     */
    private String carstatus;
    private String createtime;
    private String direction;
    /**
     * lat and lng are strings. Double.parseDouble throws on null or non-numeric text, so guard
     * before plotting a point.
     */
    private String lat;
    private String lng;
    /**
     * mileage and summileage are separate strings, and setting one leaves the other unchanged.
     */
    private String mileage;
    private String speed;
    private String summileage;
    private String terminal;
    /**
     * alarmtype is the only int field here and reads 0 until set.
     */
    private int alarmtype;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getCarstatus() {
        return carstatus;
    }

    public void setCarstatus(String carstatus) {
        this.carstatus = carstatus;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setSummileage(String summileage) {
        this.summileage = summileage;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setAlarmtype(int alarmtype) {
        this.alarmtype = alarmtype;
    }
}
