package com.selralia.app.gps.model;

/**
 * Details of one car-life expense.
 */
public class CarLifeJidetailsEntity {
    /**
     * Every field is a String, money, lat and lng included, so they need parsing before any
     * arithmetic; Double.parseDouble throws on null or non-numeric text.
     */
    private String id;
    private String money;
    private String type;
    private String uploadtime;
    /**
     * The spelling adress is shared by the field and both of its accessors, so a rename has to
     * cover all three.
     */
    private String adress;
    private String lat;
    private String lng;
    private String phone;
    private String remark;

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public String getAdress() {
        return adress;
    }

    public String getRemark() {
        return remark;
    }
}
