package com.selralia.app.gps.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reimbursement detail as parsed by gson, with its pictures and approval records.
 */
public class BxDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * piclist and vlist are null when the JSON leaves them out, so check before use.
         */
        private List<PiclistBean> piclist;
        private List<VlistBean> vlist;
        private String applicationno;
        private int isarea;
        private String applicanttel;
        private String deptname;
        private String proposer;
        private String travelpeople;
        private String traveltel;
        private String traveltime;
        private String saddr;
        private String eaddr;
        /**
         * mileage, exammileage and money stay strings as received, so any arithmetic needs parsing
         * first, and a null or non-numeric value will fail.
         */
        private String mileage;
        private String exammileage;
        private String money;
        private String traveldesc;
        private String remark;
        private int state;
        private String createtime;
        /**
         * false when the JSON omits it.
         */
        private boolean examflag;

        public List<PiclistBean> getPiclist() {
            return piclist;
        }

        public List<VlistBean> getVlist() {
            return vlist;
        }

        public String getApplicationno() {
            return applicationno;
        }

        public int getIsarea() {
            return isarea;
        }

        public String getApplicanttel() {
            return applicanttel;
        }

        public String getDeptname() {
            return deptname;
        }

        public String getProposer() {
            return proposer;
        }

        public String getTravelpeople() {
            return travelpeople;
        }

        public String getTraveltel() {
            return traveltel;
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

        public String getMileage() {
            return mileage;
        }

        public String getExammileage() {
            return exammileage;
        }

        public String getMoney() {
            return money;
        }

        public String getTraveldesc() {
            return traveldesc;
        }

        public String getRemark() {
            return remark;
        }

        public int getState() {
            return state;
        }

        public String getCreatetime() {
            return createtime;
        }

        public boolean isExamflag() {
            return examflag;
        }

        /**
         * Serializable, so a list of these can be put in a Bundle or Intent extra. Its field name
         * must match the JSON key.
         */
        public static class PiclistBean implements Serializable {
            private String picpath;

            public String getPicpath() {
                return picpath;
            }
        }

        public static class VlistBean {
            private String username;
            private int state;
            private String createtime;
            private String remark;

            public String getUsername() {
                return username;
            }

            public int getState() {
                return state;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
