package com.selralia.app.gps.model;

/**
 * Details of one device and its car as parsed by gson; acc and carstatus are codes.
 */
public class DeviceDetailBean {
    /**
     * Dates, speed, mileage and coordinates are strings as received. Compare them only after
     * parsing, because string order is not numeric: "9" sorts after "10".
     */
    private String carnumber;
    private String typename;
    private String terminal;
    private String phone;
    private String iccid;
    /**
     * carstatus and acc are int codes. Gson leaves 0 when a key is missing, so a sent 0 cannot be
     * told from an absent one.
     */
    private int carstatus;
    private int acc;
    private String locationtime;
    private String commtime;
    private String speed;
    /**
     * blat and blng are strings here, while MessageInfo.Result holds them as doubles.
     */
    private String blat;
    private String blng;
    private String address;
    private String insuranceexpires;
    private String inspectiondate;
    private String licensedate;
    private String simdate;
    private String lastmaintainkilo;
    private String vin;
    private String enginenumber;
    private String remark;

    public String getCarnumber() {
        return carnumber;
    }

    public String getTypename() {
        return typename;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getPhone() {
        return phone;
    }

    public String getIccid() {
        return iccid;
    }

    public int getCarstatus() {
        return carstatus;
    }

    public int getAcc() {
        return acc;
    }

    public String getLocationtime() {
        return locationtime;
    }

    public String getCommtime() {
        return commtime;
    }

    public String getSpeed() {
        return speed;
    }

    public String getBlat() {
        return blat;
    }

    public String getBlng() {
        return blng;
    }

    public String getAddress() {
        return address;
    }

    public String getInsuranceexpires() {
        return insuranceexpires;
    }

    public String getInspectiondate() {
        return inspectiondate;
    }

    public String getLicensedate() {
        return licensedate;
    }

    public String getSimdate() {
        return simdate;
    }

    public String getLastmaintainkilo() {
        return lastmaintainkilo;
    }

    public String getVin() {
        return vin;
    }

    public String getEnginenumber() {
        return enginenumber;
    }

    public String getRemark() {
        return remark;
    }
}
