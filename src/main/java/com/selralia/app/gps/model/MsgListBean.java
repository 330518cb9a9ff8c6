package com.selralia.app.gps.model;

import java.util.List;

/**
 * Page of system messages as parsed by gson.
 */
public class MsgListBean {
    /**
     * data and result are null if their keys are missing.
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
             * msgstate is an int code. Gson leaves 0 when it is absent, which reads the same as a
             * sent 0.
             */
            private int msgstate;
            private int id;
            private String title;
            private String content;
            private String createtime;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }

            public int getMsgstate() {
                return msgstate;
            }

            public int getId() {
                return id;
            }
        }
    }
}
