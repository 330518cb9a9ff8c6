package com.selralia.app.gps.model;

import java.util.List;

/**
 * Page of reminders as parsed by gson.
 */
public class RemindBean {
    /**
     * totalPages and list sit at the top level, not under a data object as in the other page
     * beans. list is null if missing.
     */
    private int totalPages;
    private List<Data> list;

    public int getTotalPages() {
        return totalPages;
    }

    public List<Data> getList() {
        return list;
    }

    public static class Data {
        private String terminal;
        /**
         * remindtype is a String as received, with no parsing.
         */
        private String remindtype;
        private String carnumber;
        private String createtime;
        private String remindcontent;
        private String deptname;

        public String getTerminal() {
            return terminal;
        }

        public String getRemindtype() {
            return remindtype;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getRemindcontent() {
            return remindcontent;
        }

        public String getDeptname() {
            return deptname;
        }
    }
}
