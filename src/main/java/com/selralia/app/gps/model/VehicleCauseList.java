package com.selralia.app.gps.model;

/**
 * Holder of the car-use cause type that gson parses as a list.
 */
public class VehicleCauseList {

    /**
     * One cause as gson fills it from the reply; only its id and name.
     */
    public static class DataBean {
        private int id;
        private String causename;

        public int getId() {
            return id;
        }

        public String getCausename() {
            return causename;
        }
    }
}
