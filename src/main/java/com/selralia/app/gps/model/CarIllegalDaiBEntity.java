package com.selralia.app.gps.model;

/**
 * A registered car as a list row: the record of CarIllCarNubSEntity plus its create time and the list total.
 */
public class CarIllegalDaiBEntity extends CarIllCarNubSEntity {
    /**
     * Declared here, not in the parent, so a plain CarIllCarNubSEntity carries no create time.
     */
    private String createtime;
    /**
     * Kept as text; parse it before comparing with a list size.
     */
    private String totalCount;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
