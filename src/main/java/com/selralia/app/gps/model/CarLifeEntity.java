package com.selralia.app.gps.model;

/**
 * One car-life expense row.
 */
public class CarLifeEntity {
    private String id;
    /**
     * The amount is kept as text, so no rounding happens here. Parse it before summing, and expect
     * null or empty values.
     */
    private String money;
    private String type;
    /**
     * Stored as given; no date format is checked.
     */
    private String uploadtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }
}
