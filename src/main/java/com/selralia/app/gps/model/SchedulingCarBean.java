package com.selralia.app.gps.model;

import java.io.Serializable;
import java.util.List;

/**
 * Page of cars to choose for a dispatch, as parsed by gson.
 */
public class SchedulingCarBean {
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
     * Result is Serializable on its own. carid reads 0 when missing and carnumber reads null.
     */
    public static class Result implements Serializable {
        private String carnumber;
        private int carid;

        public String getCarnumber() {
            return carnumber;
        }

        public int getCarid() {
            return carid;
        }
    }
}
