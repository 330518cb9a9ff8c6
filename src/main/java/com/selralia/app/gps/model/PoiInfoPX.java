package com.selralia.app.gps.model;

/**
 * One nearby place with its distance in km, for sorting by distance.
 */
public class PoiInfoPX {
    private String near_name;
    private String near_address;
    /**
     * near_km is a double in kilometres, so 1.5 is 1500 m. A comparator that casts a difference to
     * int loses it, since (int)(1.2 - 0.9) is 0.
     */
    private double near_km;
    private String uid;
    /**
     * endLatitudew and endLongitudej are doubles and read 0.0 until set.
     */
    private double endLatitudew;
    private double endLongitudej;
    private String phone;

    public String getNear_name() {
        return near_name;
    }

    public void setNear_name(String near_name) {
        this.near_name = near_name;
    }

    public String getNear_address() {
        return near_address;
    }

    public void setNear_address(String near_address) {
        this.near_address = near_address;
    }

    public double getNear_km() {
        return near_km;
    }

    public void setNear_km(double near_km) {
        this.near_km = near_km;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public double getEndLatitudew() {
        return endLatitudew;
    }

    public void setEndLatitudew(double endLatitudew) {
        this.endLatitudew = endLatitudew;
    }

    public double getEndLongitudej() {
        return endLongitudej;
    }

    public void setEndLongitudej(double endLongitudej) {
        this.endLongitudej = endLongitudej;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
