/*
 * Holds one alarm kind as a serializable bean: a name, an integer type code, a logo string and an
 * integer on/off state, each read and written through a plain getter and setter with no checks.
 */
package com.selralia.app.gps.model;

import java.io.Serializable;

public class AlarmType implements Serializable {
    private String alarmname;
    private int alarmtype;
    private String logo;
    /**
     * Reads 0 until setOnoffstate is called, and any int is accepted.
     */
    private int onoffstate;

    public int getOnoffstate() {
        return onoffstate;
    }

    public void setOnoffstate(int onoffstate) {
        this.onoffstate = onoffstate;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAlarmname() {
        return alarmname;
    }

    public void setAlarmname(String alarmname) {
        this.alarmname = alarmname;
    }

    public int getAlarmtype() {
        return alarmtype;
    }

    public void setAlarmtype(int alarmtype) {
        this.alarmtype = alarmtype;
    }
}
