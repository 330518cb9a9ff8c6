/*
 * Holds a vehicle's settings record with every field as a String, from carnumber and carid through
 * terminal, terphone, oiltype, vin and the date fields. Dates are stored exactly as supplied and
 * never parsed or checked here. It is Serializable without a declared serialVersionUID, so the
 * runtime derives one from the class shape, and adding or removing a field changes it and breaks
 * reading of older serialized copies.
 */
package com.selralia.app.gps.model;

import java.io.Serializable;

/**
 * 车辆设置信息
 */

public class CarSettingsEntity implements Serializable {
    /**
     * carid is a String while CarEntity keeps its id as an int, so linking the two records means
     * converting one side.
     */
    private String carnumber;
    private String carid;
    private String factory;
    private String factoryid;
    private String carmodelname;
    private String carcolor;

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getFactoryid() {
        return factoryid;
    }

    public void setFactoryid(String factoryid) {
        this.factoryid = factoryid;
    }

    public String getCarmodelname() {
        return carmodelname;
    }

    public void setCarmodelname(String carmodelname) {
        this.carmodelname = carmodelname;
    }

    public String getCarcolor() {
        return carcolor;
    }

    public void setCarcolor(String carcolor) {
        this.carcolor = carcolor;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    /**
     * terminal and terphone are separate fields that the constructor takes side by side, so a
     * swapped pair compiles and goes unnoticed.
     */
    private String terminal;

    public CarSettingsEntity() {
    }

    public String getLicensedate() {
        return licensedate;
    }

    public void setLicensedate(String licensedate) {
        this.licensedate = licensedate;
    }

    public String getInspectiondate() {
        return inspectiondate;
    }

    public void setInspectiondate(String inspectiondate) {
        this.inspectiondate = inspectiondate;
    }

    public String getInsuranceexpires() {
        return insuranceexpires;
    }

    public void setInsuranceexpires(String insuranceexpires) {
        this.insuranceexpires = insuranceexpires;
    }

    public String getOiltype() {
        return oiltype;
    }

    public void setOiltype(String oiltype) {
        this.oiltype = oiltype;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEnginenumber() {
        return enginenumber;
    }

    public void setEnginenumber(String enginenumber) {
        this.enginenumber = enginenumber;
    }

    public String getDrivlicnum() {
        return drivlicnum;
    }

    public void setDrivlicnum(String drivlicnum) {
        this.drivlicnum = drivlicnum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * licensedate and inspectiondate appear in no constructor, so they stay null unless set
     * through their setters.
     */
    private String licensedate;

    /* : 年检日期*/
    private String inspectiondate;
    /* : 保险到期*/
    private String insuranceexpires;
    /* : 油品类型*/
    private String oiltype;
    /* : VIN*/
    private String vin;
    /*  : 发动机号*/
    private String enginenumber;
    /* : 驾驶证号*/
    private String drivlicnum;
    /**
     * createtime is text like the dates above; no format is enforced, so every reader must agree
     * on one.
     */
    private String createtime;

    private String terphone;
    public String getTerphone() {
        return terphone;
    }

    public void setTerphone(String terphone) {
        this.terphone = terphone;
    }

    /**
     * Parameters follow neither field order nor getter order: after terphone come oiltype, vin,
     * enginenumber, drivlicnum and createtime, with insuranceexpires last. With fourteen Strings
     * in a row, the compiler cannot catch a misplaced argument, so check each position against
     * this list when calling.
     */
    public CarSettingsEntity(String carnumber, String carid, String factory, String factoryid, String carmodelname, String carcolor, String terminal
    , String terphone, String oiltype, String vin, String enginenumber, String drivlicnum, String createtime, String insuranceexpires) {
        this.carnumber = carnumber;
        this.carid = carid;
        this.factory = factory;
        this.factoryid = factoryid;
        this.carnumber = carnumber;
        this.carmodelname = carmodelname;
        this.carcolor = carcolor;
        this.terminal = terminal;
        this.terphone = terphone;
        this.oiltype = oiltype;
        this.vin = vin;
        this.enginenumber = enginenumber;
        this.drivlicnum = drivlicnum;
        this.createtime = createtime;
        this.insuranceexpires = insuranceexpires;
    }
}
