package com.selralia.app.gps.model;

/**
 * One system message as parsed by gson.
 */
public class MsgDetailBean {
    /**
     * data is null when the reply lacks the data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String username;
        private String createtime;
        private String title;
        private String content;
        /**
         * attpath and picpath are strings as received, and null when the reply carries none.
         */
        private String attpath;
        private String picpath;

        public String getUsername() {
            return username;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAttpath() {
            return attpath;
        }

        public String getPicpath() {
            return picpath;
        }
    }
}
