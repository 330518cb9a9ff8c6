/*
 * Carries one fault entry with every value held as text, including alarmtype and the paging
 * figures totalCount and totalPages, which ride along on each entry. It can be built empty and
 * filled by setters, or built in one call from all seven values.
 */
package com.selralia.app.gps.model;

public class CarFaultInfo {
    private String alarmtype;
    private String gpstime;
    private String faultremark;
    private String createtime;
    /**
     * totalCount and totalPages are Strings, so a caller that compares them or loops over pages
     * must parse them first; null or blank text fails at that parse.
     */
    private String totalCount;
    private String totalPages;

    public String getAlarmtype() {
        return alarmtype;
    }

    public void setAlarmtype(String alarmtype) {
        this.alarmtype = alarmtype;
    }

    public String getGpstime() {
        return gpstime;
    }

    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
    }

    public String getFaultremark() {
        return faultremark;
    }

    public void setFaultremark(String faultremark) {
        this.faultremark = faultremark;
    }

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

    public String getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    private String alarmtypevalue;

    public String getAlarmtypevalue() {
        return alarmtypevalue;
    }

    public void setAlarmtypevalue(String alarmtypevalue) {
        this.alarmtypevalue = alarmtypevalue;
    }

    /**
     * All seven parameters are Strings in the same order as the fields, so a call with two values
     * swapped still compiles and stores them under the wrong names.
     */
    public CarFaultInfo(String alarmtype, String gpstime, String faultremark, String createtime, String totalCount, String totalPages, String alarmtypevalue) {
        this.alarmtype = alarmtype;
        this.gpstime = gpstime;
        this.faultremark = faultremark;
        this.createtime = createtime;
        this.totalCount = totalCount;
        this.totalPages = totalPages;
        this.alarmtypevalue = alarmtypevalue;
    }

    public CarFaultInfo() {
    }
}
