package com.selralia.app.gps.model;

import java.io.Serializable;

/**
 * One trip as parsed by gson: start and end place and time, trip seconds, mileage and average speed.
 */
public class CarTripInfoItemEntity implements Serializable {
    /**
     * There are no setters, so gson fills these private fields by name, and each field name has to
     * match its JSON key. Times, trip seconds, mileage and speed come as strings and need parsing
     * before arithmetic.
     */
    private String saddress;
    private String eaddress;
    private String stime;
    private String etime;
    private String triptime;
    private String mileage;
    private String avgspeed;

    public String getSaddress() {
        return saddress;
    }

    public String getEaddress() {
        return eaddress;
    }

    public String getStime() {
        return stime;
    }

    public String getEtime() {
        return etime;
    }

    public String getTriptime() {
        return triptime;
    }

    public String getMileage() {
        return mileage;
    }

    public String getAvgspeed() {
        return avgspeed;
    }
}
