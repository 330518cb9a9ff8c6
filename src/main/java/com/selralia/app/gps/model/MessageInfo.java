package com.selralia.app.gps.model;

import java.io.Serializable;
import java.util.List;

/**
 * Page of alarm messages as parsed by gson. check and visibility of a Result are the list's selection state.
 */
public class MessageInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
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
     * Result is Serializable on its own, and check and visibility are serialized along with the
     * reply fields.
     */
    public static class Result implements Serializable {
        /**
         * check and visibility are set by gson only if the reply carries those keys. Otherwise
         * every row starts with both false.
         */
        private boolean check;
        private String address;
        /**
         * A missing blat or blng key gives 0.0, which is also a valid coordinate, so 0.0 does not
         * mark absence.
         */
        private double blat;
        private double blng;
        private String carnumber;
        private String terminal;
        private String alarmname;
        private String createtime;
        private boolean visibility;
        /**
         * id and carid are ints and read 0 when missing.
         */
        private int id;
        private int carid;
        private String deptname;

        public String getAddress() {
            return address;
        }

        public double getBlat() {
            return blat;
        }

        public double getBlng() {
            return blng;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getAlarmname() {
            return alarmname;
        }

        public String getCreatetime() {
            return createtime;
        }

        public boolean isVisibility() {
            return visibility;
        }

        public void setVisibility(boolean visibility) {
            this.visibility = visibility;
        }

        public int getId() {
            return id;
        }

        public int getCarid() {
            return carid;
        }

        public String getDeptname() {
            return deptname;
        }

        public boolean ischeck() {
            return check;
        }

        public void setcheck(boolean check) {
            this.check = check;
        }
    }
}
