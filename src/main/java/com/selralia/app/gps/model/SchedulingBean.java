package com.selralia.app.gps.model;

import java.util.List;

/**
 * Page of dispatches as parsed by gson.
 */
public class SchedulingBean {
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

    public static class Result {
        /**
         * id is an int and reads 0 when absent. DriverSchedulingBean's ResultBean.id is a String.
         */
        private int id;
        private String tranpeople;
        private String createtime;
        private String trantime;
        private String returntime;
        private String saddr;
        private String eaddr;
        /**
         * carlist is null when the dispatch has no carlist key, while an empty JSON array gives an
         * empty list, so check for null before iterating.
         */
        private List<CarlistBean> carlist;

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

        public List<CarlistBean> getCarlist() {
            return carlist;
        }

        public int getId() {
            return id;
        }

        /**
         * Each CarlistBean pairs a car number with its driver's name and phone, all as strings.
         */
        public static class CarlistBean {
            private String carnumber;
            private String drivername;
            private String phone;

            public String getCarnumber() {
                return carnumber;
            }

            public String getDrivername() {
                return drivername;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
