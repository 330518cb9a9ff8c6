/*
 * Pairs a carnumber with its fault and alarm counts, all kept as text; it can be built empty or
 * with all three values in field order.
 */
package com.selralia.app.gps.model;

import java.io.Serializable;

public class FaultAndAlarmEntity implements Serializable {
    private String carnumber;
    private String faultnumber;

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getFaultnumber() {
        return faultnumber;
    }

    public void setFaultnumber(String faultnumber) {
        this.faultnumber = faultnumber;
    }

    public String getAlarmnumber() {
        return alarmnumber;
    }

    public void setAlarmnumber(String alarmnumber) {
        this.alarmnumber = alarmnumber;
    }

    /**
     * alarmnumber is a String here but an int in CarMonthListDataEntity, so moving a value across
     * needs a conversion.
     */
    private String alarmnumber;

    public FaultAndAlarmEntity(String carnumber, String faultnumber, String alarmnumber) {
        this.carnumber = carnumber;
        this.faultnumber = faultnumber;
        this.alarmnumber = alarmnumber;
    }

    public FaultAndAlarmEntity() {
    }
}
