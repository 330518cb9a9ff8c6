package com.selralia.app.gps.model;

/**
 * One state record of a traffic-violation handling request.
 */
public class CarIllegalWriteDetailsStateEntity {
    private String createtime;
    /**
     * dealtime and createtime are separate, and only dealtime can be read back.
     */
    private String dealtime;
    private String id;
    private String remark;
    private String rulesid;
    /**
     * Kept as the string sent; nothing here parses it or limits it to known values.
     */
    private String status;

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDealtime(String dealtime) {
        this.dealtime = dealtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRulesid(String rulesid) {
        this.rulesid = rulesid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDealtime() {
        return dealtime;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }
}
