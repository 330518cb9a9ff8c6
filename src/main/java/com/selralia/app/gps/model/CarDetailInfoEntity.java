/*
 * Holds one vehicle's detail record as a mutable bean of 34 fields, each behind a plain getter and
 * setter that stores the value unchanged. Every field is a String except carcolor and carId, which
 * are ints and read 0 until set. Unlike ApplyDetailBean, it neither implements Serializable nor
 * overrides toString, so it prints as the default class name and hash code.
 */
package com.selralia.app.gps.model;

/**
 * 功能：车辆详细信息
 */
public class CarDetailInfoEntity {

    /**
     * Field names mix styles: camelCase here and in deptName and carId, all lowercase elsewhere.
     * Getter and setter names follow each field exactly, so code that maps by name must match that
     * casing.
     */
    private String boxSerial;
    /**
     * Kept apart from factory; neither is derived from the other here, so a caller that changes
     * one must set the other itself.
     */
    private String factoryid;
    private String deptName;
    private String devicetypename;
    /**
     * terminal and terminalno are two separate Strings with their own setters; nothing here checks
     * that they agree.
     */
    private String terminal;
    private String terminalno;
    private String phonecard;
    private String carnumber;
    private String vin;
    /**
     * An int code rather than text, so a value that was never set reads as 0 and cannot be told
     * apart from a real 0.
     */
    private int carcolor;
    private String factory;
    private String carmodel;
    private String cartype;
    private String adress;
    private String enginenumber;
    private String ventingmeasure;
    private String oiltype;
    private String carstyle;
    /**
     * Held as a String, so any arithmetic needs parsing that handles null or non-numeric text; the
     * same holds for weightingcapacity.
     */
    private String seatnum;
    private String roadtransport;
    private String transmissiontype;
    private String transmissionnumber;
    private String weightingcapacity;
    /**
     * Like insuranceexpires, kept as plain text with no format check. Comparing two of these with
     * compareTo orders them by characters, which matches time order only when both share one
     * fixed-width layout.
     */
    private String buytime;
    private String usage;
    private String vehiclelocation;
    private String carremark;
    private String insuranceexpires;
    /**
     * The driver fields here are single values, so this record holds one driver, whereas
     * ApplyDetailBean's slist carries a drivername for each entry.
     */
    private String drivername;
    private String drivlicnum;
    private String jobcertification;
    private String idcard;
    /**
     * Stored beside carmodel and not derived from it; the two setters are independent.
     */
    private String carmodelname;
    /**
     * Reads 0 until setCarId is called, and nothing here rejects 0 or negative ids.
     */
    private int carId;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarmodelname() {
        return carmodelname;
    }

    public void setCarmodelname(String carmodelname) {
        this.carmodelname = carmodelname;
    }

    public String getBoxSerial() {
        return boxSerial;
    }

    public void setBoxSerial(String boxSerial) {
        this.boxSerial = boxSerial;
    }

    public String getFactoryid() {
        return factoryid;
    }

    public void setFactoryid(String factoryid) {
        this.factoryid = factoryid;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDevicetypename() {
        return devicetypename;
    }

    public void setDevicetypename(String devicetypename) {
        this.devicetypename = devicetypename;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getTerminalno() {
        return terminalno;
    }

    public void setTerminalno(String terminalno) {
        this.terminalno = terminalno;
    }

    public String getPhonecard() {
        return phonecard;
    }

    public void setPhonecard(String phonecard) {
        this.phonecard = phonecard;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getCarcolor() {
        return carcolor;
    }

    public void setCarcolor(int carcolor) {
        this.carcolor = carcolor;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getCarmodel() {
        return carmodel;
    }

    public void setCarmodel(String carmodel) {
        this.carmodel = carmodel;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getEnginenumber() {
        return enginenumber;
    }

    public void setEnginenumber(String enginenumber) {
        this.enginenumber = enginenumber;
    }

    public String getVentingmeasure() {
        return ventingmeasure;
    }

    public void setVentingmeasure(String ventingmeasure) {
        this.ventingmeasure = ventingmeasure;
    }

    public String getOiltype() {
        return oiltype;
    }

    public void setOiltype(String oiltype) {
        this.oiltype = oiltype;
    }

    public String getCarstyle() {
        return carstyle;
    }

    public void setCarstyle(String carstyle) {
        this.carstyle = carstyle;
    }

    public String getSeatnum() {
        return seatnum;
    }

    public void setSeatnum(String seatnum) {
        this.seatnum = seatnum;
    }

    public String getRoadtransport() {
        return roadtransport;
    }

    public void setRoadtransport(String roadtransport) {
        this.roadtransport = roadtransport;
    }

    public String getTransmissiontype() {
        return transmissiontype;
    }

    public void setTransmissiontype(String transmissiontype) {
        this.transmissiontype = transmissiontype;
    }

    public String getTransmissionnumber() {
        return transmissionnumber;
    }

    public void setTransmissionnumber(String transmissionnumber) {
        this.transmissionnumber = transmissionnumber;
    }

    public String getWeightingcapacity() {
        return weightingcapacity;
    }

    public void setWeightingcapacity(String weightingcapacity) {
        this.weightingcapacity = weightingcapacity;
    }

    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getVehiclelocation() {
        return vehiclelocation;
    }

    public void setVehiclelocation(String vehiclelocation) {
        this.vehiclelocation = vehiclelocation;
    }

    public String getCarremark() {
        return carremark;
    }

    public void setCarremark(String carremark) {
        this.carremark = carremark;
    }

    public String getInsuranceexpires() {
        return insuranceexpires;
    }

    public void setInsuranceexpires(String insuranceexpires) {
        this.insuranceexpires = insuranceexpires;
    }

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getDrivlicnum() {
        return drivlicnum;
    }

    public void setDrivlicnum(String drivlicnum) {
        this.drivlicnum = drivlicnum;
    }

    public String getJobcertification() {
        return jobcertification;
    }

    public void setJobcertification(String jobcertification) {
        this.jobcertification = jobcertification;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
