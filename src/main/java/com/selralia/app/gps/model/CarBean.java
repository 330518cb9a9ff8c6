package com.selralia.app.gps.model;

import java.io.Serializable;
import java.util.List;

/**
 * Cars with last position as parsed by gson: data.result holds one Result per car.
 */
public class CarBean {
    /**
     * Null when the response has no data key; check it before calling getResult.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when data holds no result key, so a missing key and an empty list are different
         * cases.
         */
        private List<Result> result;

        public List<Result> getResult() {
            return result;
        }
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
     * removing or retyping a field makes instances serialized earlier unreadable.
     */
    public static class Result implements Serializable {
        /**
         * Coordinates stay strings here. Parse them before use, and expect null when a key is
         * missing.
         */
        private String blat;
        private String blng;
        /**
         * Stays 0 when not set, so 0 cannot be told apart from a missing value.
         */
        private int carstatus;
        private String icon2;
        private String icon3;
        private String icon4;
        private String icon5;
        private String icon6;
        private String icon7;
        private String direction;
        private String carnumber;
        private int devicetype;
        private String speed;
        private String mileage;
        private String address;
        private String createtime;
        private String deptname;
        private String terminal;
        private int id;

        public String getBlat() {
            return blat;
        }

        public String getBlng() {
            return blng;
        }

        public int getCarstatus() {
            return carstatus;
        }

        public String getIcon2() {
            return icon2;
        }

        public String getIcon3() {
            return icon3;
        }

        public String getIcon4() {
            return icon4;
        }

        public String getIcon5() {
            return icon5;
        }

        public String getIcon6() {
            return icon6;
        }

        public String getIcon7() {
            return icon7;
        }

        public String getDirection() {
            return direction;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public int getDevicetype() {
            return devicetype;
        }

        public String getSpeed() {
            return speed;
        }

        public String getMileage() {
            return mileage;
        }

        public String getAddress() {
            return address;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getDeptname() {
            return deptname;
        }

        public String getTerminal() {
            return terminal;
        }

        public int getId() {
            return id;
        }
    }
}
