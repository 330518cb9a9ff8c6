// Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient reports it.
package com.baidu.location;

public class BDLocation {
    /** Location types of the SDK: a GPS fix, or a network (cell/Wi-Fi) fix. */
    static final int TYPE_GPS = 61, TYPE_NETWORK = 161;

    private double latitude, longitude;
    int locType;
    String coorType;
    float radius;
    boolean hasRadius;
    String addrStr, province, city, district, street, locationDescribe;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getCoorType() {
        return coorType;
    }

    public boolean hasRadius() {
        return hasRadius;
    }

    public float getRadius() {
        return radius;
    }

    public boolean hasAddr() {
        return addrStr != null;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** "在<place>附近", the SDK's wording. */
    public String getLocationDescribe() {
        return locationDescribe;
    }

    /** The road of the address. */
    public String getRoadLocString() {
        return street;
    }

    /** The SDK's USER_INDOOR_UNKNOW: the stand-in cannot tell indoors from outdoors. */
    public int getUserIndoorState() {
        return -1;
    }
}
