package com.selralia.app.gps.model;

/**
 * One traffic-violation handling request.
 */
public class CarIllegalEntity {
    private String id;
    private String appid;
    private String address;
    private String desc;
    private String info;
    /**
     * createtime and rulestime are distinct times, kept as given with no format check.
     */
    private String createtime;
    private String rulestime;
    private String picpath;
    /**
     * status and optstatus are separate strings. Setting one never changes the other, and only
     * status has a getter.
     */
    private String status;
    private String optstatus;
    /**
     * Kept as text and has a setter only; parse it before any arithmetic.
     */
    private String totalCount;

    public void setId(String id) {
        this.id = id;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setRulestime(String rulestime) {
        this.rulestime = rulestime;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOptstatus(String optstatus) {
        this.optstatus = optstatus;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getDesc() {
        return desc;
    }

    public String getInfo() {
        return info;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getRulestime() {
        return rulestime;
    }

    public String getPicpath() {
        return picpath;
    }

    public String getStatus() {
        return status;
    }
}
