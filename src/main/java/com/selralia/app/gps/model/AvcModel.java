package com.selralia.app.gps.model;

import java.util.List;

/**
 * Contacts that gson parses for the apply forms; each gives name and phone.
 */
public class AvcModel {
    /**
     * Null when the JSON has no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
