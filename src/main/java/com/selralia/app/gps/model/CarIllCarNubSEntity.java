package com.selralia.app.gps.model;

/**
 * One car registered for traffic-violation handling: owner, licence and car numbers.
 */
public class CarIllCarNubSEntity {
    /**
     * All fields are private strings stored as given. Subclasses such as CarIllegalDaiBEntity
     * reach them only through these accessors.
     */
    private String id;
    /**
     * Has a setter only; the phone cannot be read back through this class.
     */
    private String phone;
    /**
     * carnumber, framenumber and enginenumber are kept independently; nothing here checks that
     * they belong to the same car.
     */
    private String carnumber;
    private String framenumber;
    private String enginenumber;
    /**
     * name and drivercrednum are separate fields; setting one never fills the other.
     */
    private String name;
    private String drivercrednum;
    private String cartype;
    private String usertype;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getFramenumber() {
        return framenumber;
    }

    public void setFramenumber(String framenumber) {
        this.framenumber = framenumber;
    }

    public String getEnginenumber() {
        return enginenumber;
    }

    public void setEnginenumber(String enginenumber) {
        this.enginenumber = enginenumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDrivercrednum() {
        return drivercrednum;
    }

    public void setDrivercrednum(String drivercrednum) {
        this.drivercrednum = drivercrednum;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
