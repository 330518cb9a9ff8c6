package com.selralia.app.gps.model;

import java.util.List;

/**
 * Departments as parsed by gson.
 */
public class DeptBean {
    /**
     * data is null when the reply has no data key. deptid is an int and reads 0 when absent.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int deptid;
        private String deptname;

        public int getDeptid() {
            return deptid;
        }

        public String getDeptname() {
            return deptname;
        }
    }
}
