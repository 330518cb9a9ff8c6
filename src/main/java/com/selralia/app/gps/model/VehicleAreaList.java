package com.selralia.app.gps.model;

/**
 * Holder of the car-use area type that gson parses as a list.
 */
public class VehicleAreaList {

    /**
     * One area as gson fills it from the reply; only its id and name.
     */
    public static class DataBean {
        private int id;
        private String areaname;

        public int getId() {
            return id;
        }

        public String getAreaname() {
            return areaname;
        }
    }
}
