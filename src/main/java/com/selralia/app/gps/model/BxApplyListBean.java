package com.selralia.app.gps.model;

import java.util.List;

/**
 * Page of reimbursement applications as parsed by gson.
 */
public class BxApplyListBean {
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
            private String applicationno;
            private String travelpeople;
            private int state;
            private String createtime;
            private String traveltime;
            private String saddr;
            private String eaddr;

            public String getApplicationno() {
                return applicationno;
            }

            public String getTravelpeople() {
                return travelpeople;
            }

            public int getState() {
                return state;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getTraveltime() {
                return traveltime;
            }

            public String getSaddr() {
                return saddr;
            }

            public String getEaddr() {
                return eaddr;
            }
        }
    }
}
