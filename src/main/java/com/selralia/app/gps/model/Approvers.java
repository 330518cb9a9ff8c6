package com.selralia.app.gps.model;

import java.util.List;

/**
 * Approvers that gson parses for a car type; each gives user id and name.
 */
public class Approvers {
    /**
     * Null when the JSON has no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String username;
        private int userid;

        public String getUsername() {
            return username;
        }

        public int getUserid() {
            return userid;
        }
    }
}
