package com.selralia.app.gps.model;

import java.util.List;

/**
 * Page of a driver's dispatch tasks as parsed by gson.
 */
public class DriverSchedulingBean {
    /**
     * data is null when the reply lacks the key, and result is null the same way.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPages;
        private List<ResultBean> result;

        public int getTotalPages() {
            return totalPages;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            /**
             * Names, times and addresses are strings exactly as received, with no parsing.
             */
            private String tranpeople;
            private String trantime;
            private String returntime;
            private String saddr;
            private String eaddr;
            private String deptname;
            /**
             * id is a String here, while SchedulingBean.Result.id is an int, so the two cannot be
             * compared without parsing.
             */
            private String id;

            public String getTranpeople() {
                return tranpeople;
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

            public String getDeptname() {
                return deptname;
            }

            public String getId() {
                return id;
            }
        }
    }
}
