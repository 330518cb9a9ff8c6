package com.selralia.app.gps.model;

/**
 * An alarm type with the count of its alarms; name, type and logo come from AlarmType.
 */
public class AlarmBean extends AlarmType {
    /**
     * There is no setter, so only reflection-based parsing such as gson fills this field.
     * Otherwise it stays 0.
     */
    private int alarmnum;

    public int getAlarmnum() {
        return alarmnum;
    }
}
