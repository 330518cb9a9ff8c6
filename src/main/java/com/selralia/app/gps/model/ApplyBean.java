package com.selralia.app.gps.model;

import java.util.List;

/**
 * Page of car-use applications as parsed by gson: data holds totalPages and the rows.
 */
public class ApplyBean {
    /**
     * No setters exist; gson fills private fields by reflection, so field names must match the
     * JSON keys exactly. Missing keys leave null or 0.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 0 when the JSON omits it.
         */
        private int totalPages;
        /**
         * Null when the JSON has no result, so check it before iterating.
         */
        private List<ResultBean> result;

        public int getTotalPages() {
            return totalPages;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private int id;
            private String tranpeople;
            private String createtime;
            private String trantime;
            private String returntime;
            private String saddr;
            private String eaddr;
            private int state;

            public int getId() {
                return id;
            }

            public String getTranpeople() {
                return tranpeople;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getTrantime() {
                return trantime;
            }

            public String getReturntime() {
                return returntime;
            }

            public String getSaddr() {
                return saddr;
            }

            public String getEaddr() {
                return eaddr;
            }

            public int getState() {
                return state;
            }
        }
    }
}
