package com.selralia.app.gps.model;

import java.io.Serializable;
import java.util.List;

/**
 * Page of drivers as parsed by gson.
 */
public class DriverBean {
    /**
     * data, result and the string fields are null when their keys are missing. totalPages and
     * driverid read 0.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPages;
        private List<Result> result;

        public int getTotalPages() {
            return totalPages;
        }

        public List<Result> getResult() {
            return result;
        }
    }

    /**
     * Result is Serializable although the outer bean is not, so one driver can be serialized
     * alone.
     */
    public static class Result implements Serializable {
        private String drivername;
        private int driverid;
        private String dispatchstate;
        private String phone;

        public String getDrivername() {
            return drivername;
        }

        public int getDriverid() {
            return driverid;
        }

        public String getDispatchstate() {
            return dispatchstate;
        }

        public String getPhone() {
            return phone;
        }
    }
}
