package com.selralia.app.gps.model;

import java.util.List;

/**
 * System message types as parsed by gson.
 */
public class MsgTypeList {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String typename;
        /**
         * typeid is a String, so compare ids with equals rather than ==.
         */
        private String typeid;

        public String getTypename() {
            return typename;
        }

        public String getTypeid() {
            return typeid;
        }
    }
}
