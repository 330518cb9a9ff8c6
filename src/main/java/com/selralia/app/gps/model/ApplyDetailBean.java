/*
 * Carries one application record as a serializable bean, with scalar text and integer fields plus
 * three nested lists whose element types are the inner classes declared below. Every field is
 * reached through a plain getter and setter with no validation, so values leave exactly as they
 * were set. Unset references stay null, ints stay 0 and examflag stays false. The picture list is
 * exposed through two accessor pairs that share one field. toString walks every field, including
 * the three lists, whose elements print through their own toString methods.
 */
package com.selralia.app.gps.model;

import java.io.Serializable;
import java.util.List;

public class ApplyDetailBean implements Serializable {

    private String applicanttel;
    private String applicationno;
    private String approvaluserid;
    private String approvalusername;
    /**
     * Ids here mix types: areaid, causeid and approvaluserid are Strings, while deptid and
     * cartypeid are ints. An id that was never set therefore reads as null in the first group and
     * as 0 in the second.
     */
    private String areaid;
    private String areaname;
    /**
     * Held as free text, unlike state, which is an int; nothing here restricts it to a fixed set
     * of values.
     */
    private String businessstate;
    private int cartypeid;
    private String cartypename;
    private String causeid;
    private String causename;
    /**
     * All time fields in this class, such as createtime and returntime, are plain Strings. No date
     * format is parsed or enforced, and no ordering between them is checked.
     */
    private String completiontime;
    private String createtime;
    private int deptid;
    private String deptname;
    private String disremark;
    private String eaddr;
    /**
     * elat and elng, like slat and slng, are Strings, so a coordinate passes through unchanged. A
     * caller that needs numbers must parse them and handle a null or non-numeric value itself.
     */
    private String elat;
    private String elng;
    /**
     * A primitive boolean, so its getter takes the is- prefix (isExamflag), and it reads false
     * until set.
     */
    private boolean examflag;
    /**
     * An int here, whereas Pic keeps its id as a String; this class never converts one into the
     * other.
     */
    private int id;
    private int ks;
    private int peoplenum;
    /**
     * A single path string separate from piclist, whose elements each carry their own picpath;
     * setting one does not change the other.
     */
    private String picpath;
    private String proposer;
    private String remark;
    private String returnstate;
    private String returntime;
    private String saddr;
    private String slat;
    private String slng;
    private int state;
    private String tranpeople;
    private String trantel;
    private String trantime;
    /**
     * Set directly by its setter; no code here compares it with the size of any list.
     */
    private int vehiclenum;
    //排班信息
    private List<Datas> slist;
    /**
     * Elements are instances of the inner class Datav. The setter stores the caller's list
     * reference, so later changes the caller makes to that list show up here.
     */
    private List<Datav> vlist;
    /**
     * Backs both getPiclist/setPiclist and getPicList/setPicList.
     */
    private List<Pic> piclist;

    public boolean isExamflag() {
        return examflag;
    }

    public void setExamflag(boolean examflag) {
        this.examflag = examflag;
    }

    public String getCauseid() {
        return causeid;
    }

    public void setCauseid(String causeid) {
        this.causeid = causeid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    /**
     * The first of the two accessor pairs for piclist; this pair matches the field's spelling.
     */
    public List<Pic> getPiclist() {
        return piclist;
    }

    public void setPiclist(List<Pic> piclist) {
        this.piclist = piclist;
    }

    public String getApprovaluserid() {
        return approvaluserid;
    }

    public void setApprovaluserid(String approvaluserid) {
        this.approvaluserid = approvaluserid;
    }

    public String getApprovalusername() {
        return approvalusername;
    }

    public void setApprovalusername(String approvalusername) {
        this.approvalusername = approvalusername;
    }

    public String getReturnstate() {
        return returnstate;
    }

    public void setReturnstate(String returnstate) {
        this.returnstate = returnstate;
    }

    public String getCausename() {
        return causename;
    }

    public void setCausename(String causename) {
        this.causename = causename;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getCompletiontime() {
        return completiontime;
    }

    public void setCompletiontime(String completiontime) {
        this.completiontime = completiontime;
    }

    public String getBusinessstate() {
        return businessstate;
    }

    public void setBusinessstate(String businessstate) {
        this.businessstate = businessstate;
    }

    public String getApplicanttel() {
        return applicanttel;
    }

    public void setApplicanttel(String applicanttel) {
        this.applicanttel = applicanttel;
    }

    public String getApplicationno() {
        return applicationno;
    }

    public void setApplicationno(String applicationno) {
        this.applicationno = applicationno;
    }

    public int getCartypeid() {
        return cartypeid;
    }

    public void setCartypeid(int cartypeid) {
        this.cartypeid = cartypeid;
    }

    public String getCartypename() {
        return cartypename;
    }

    public void setCartypename(String cartypename) {
        this.cartypename = cartypename;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getDeptid() {
        return deptid;
    }

    public void setDeptid(int deptid) {
        this.deptid = deptid;
    }

    public String getEaddr() {
        return eaddr;
    }

    public void setEaddr(String eaddr) {
        this.eaddr = eaddr;
    }

    public String getElat() {
        return elat;
    }

    public void setElat(String elat) {
        this.elat = elat;
    }

    public String getElng() {
        return elng;
    }

    public void setElng(String elng) {
        this.elng = elng;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKs() {
        return ks;
    }

    public void setKs(int ks) {
        this.ks = ks;
    }

    public int getPeoplenum() {
        return peoplenum;
    }

    public void setPeoplenum(int peoplenum) {
        this.peoplenum = peoplenum;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getProposer() {
        return proposer;
    }

    public void setProposer(String proposer) {
        this.proposer = proposer;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReturntime() {
        return returntime;
    }

    public void setReturntime(String returntime) {
        this.returntime = returntime;
    }

    public String getSaddr() {
        return saddr;
    }

    public void setSaddr(String saddr) {
        this.saddr = saddr;
    }

    public String getSlat() {
        return slat;
    }

    public void setSlat(String slat) {
        this.slat = slat;
    }

    public String getSlng() {
        return slng;
    }

    public void setSlng(String slng) {
        this.slng = slng;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTranpeople() {
        return tranpeople;
    }

    public void setTranpeople(String tranpeople) {
        this.tranpeople = tranpeople;
    }

    public String getTrantel() {
        return trantel;
    }

    public void setTrantel(String trantel) {
        this.trantel = trantel;
    }

    public String getTrantime() {
        return trantime;
    }

    public void setTrantime(String trantime) {
        this.trantime = trantime;
    }

    public int getVehiclenum() {
        return vehiclenum;
    }

    public void setVehiclenum(int vehiclenum) {
        this.vehiclenum = vehiclenum;
    }

    public List<Datas> getSlist() {
        return slist;
    }

    public void setSlist(List<Datas> slist) {
        this.slist = slist;
    }

    public List<Datav> getVlist() {
        return vlist;
    }

    public void setVlist(List<Datav> vlist) {
        this.vlist = vlist;
    }

    /**
     * A second getter on the same piclist field as getPiclist, differing only in the capital L.
     * Bean-style introspection reports these as two properties, piclist and picList.
     */
    public List<Pic> getPicList() {
        return piclist;
    }

    /**
     * Replaces the same field as setPiclist. If both are called, for example setPiclist(a) and
     * then setPicList(b), getPiclist() returns b.
     */
    public void setPicList(List<Pic> picList) {
        this.piclist = picList;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getDisremark() {
        return disremark;
    }

    public void setDisremark(String disremark) {
        this.disremark = disremark;
    }

    /**
     * Builds one line from every field. String values are wrapped in single quotes, so a null
     * String shows as 'null', while a null list shows as bare null. A non-null list prints through
     * its own toString, which calls the Datas, Datav or Pic toString for each element.
     */
    @Override
    public String toString() {
        return "ApplyDetailBean{" +
                "applicanttel='" + applicanttel + '\'' +
                ", applicationno='" + applicationno + '\'' +
                ", examflag=" + examflag +
                ", cartypeid=" + cartypeid +
                ", businessstate='" + businessstate + '\'' +
                ", cartypename='" + cartypename + '\'' +
                ", createtime='" + createtime + '\'' +
                ", deptid=" + deptid +
                ", eaddr='" + eaddr + '\'' +
                ", elat='" + elat + '\'' +
                ", elng='" + elng + '\'' +
                ", id=" + id +
                ", ks=" + ks +
                ", peoplenum=" + peoplenum +
                ", picpath='" + picpath + '\'' +
                ", proposer='" + proposer + '\'' +
                ", remark='" + remark + '\'' +
                ", returntime='" + returntime + '\'' +
                ", saddr='" + saddr + '\'' +
                ", slat='" + slat + '\'' +
                ", slng='" + slng + '\'' +
                ", state=" + state +
                ", tranpeople='" + tranpeople + '\'' +
                ", completiontime='" + completiontime + '\'' +
                ", causename='" + causename + '\'' +
                ", causeid='" + causeid + '\'' +
                ", areaname='" + areaname + '\'' +
                ", areaid='" + areaid + '\'' +
                ", returnstate='" + returnstate + '\'' +
                ", approvaluserid='" + approvaluserid + '\'' +
                ", approvalusername='" + approvalusername + '\'' +
                ", trantel='" + trantel + '\'' +
                ", trantime='" + trantime + '\'' +
                ", vehiclenum=" + vehiclenum +
                ", deptname='" + deptname + '\'' +
                ", disremark='" + disremark + '\'' +
                ", slist=" + slist +
                ", vlist=" + vlist +
                ", piclist=" + piclist +
                '}';
    }

    /**
     * A non-static inner class, so it needs an enclosing ApplyDetailBean to be constructed
     * (bean.new Datas()) and keeps a reference to that bean. Because that bean is Serializable,
     * serializing a Datas writes its enclosing bean as well. Its fields applicationno,
     * businessstate, completiontime, createtime and id hide the outer bean's fields of the same
     * names.
     */
    public class Datas implements Serializable {

        private String applicationno;
        private String businessstate;
        private int carid;
        private String carnumber;
        private String completiontime;
        private String createtime;
        private int driverid;
        private String drivername;
        private String driverphone;
        private int id;
        private String evalcontent;

        /**
         * The accessor names end in 1 although the field is businessstate, so bean-style tools see
         * a property named businessstate1; toString uses the same label.
         */
        public String getBusinessstate1() {
            return businessstate;
        }

        public void setBusinessstate1(String businessstate) {
            this.businessstate = businessstate;
        }

        public String getCompletiontime() {
            return completiontime;
        }

        public void setCompletiontime(String completiontime) {
            this.completiontime = completiontime;
        }

        public String getEvalcontent() {
            return evalcontent;
        }

        public void setEvalcontent(String evalcontent) {
            this.evalcontent = evalcontent;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public void setCarnumber(String carnumber) {
            this.carnumber = carnumber;
        }

        public String getApplicationno() {
            return applicationno;
        }

        public void setApplicationno(String applicationno) {
            this.applicationno = applicationno;
        }

        public int getCarid() {
            return carid;
        }

        public void setCarid(int carid) {
            this.carid = carid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getDriverid() {
            return driverid;
        }

        public void setDriverid(int driverid) {
            this.driverid = driverid;
        }

        public String getDrivername() {
            return drivername;
        }

        public void setDrivername(String drivername) {
            this.drivername = drivername;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDriverphone() {
            return driverphone;
        }

        public void setDriverphone(String driverphone) {
            this.driverphone = driverphone;
        }

        /**
         * Lists all eleven fields and leaves out the enclosing bean, so printing a bean's slist
         * does not loop back into ApplyDetailBean.toString.
         */
        @Override
        public String toString() {
            return "Datas{" +
                    "applicationno='" + applicationno + '\'' +
                    ", carid=" + carid +
                    ", evalcontent='" + evalcontent + '\'' +
                    ", businessstate1='" + businessstate + '\'' +
                    ", completiontime='" + completiontime + '\'' +
                    ", carnumber='" + carnumber + '\'' +
                    ", createtime='" + createtime + '\'' +
                    ", driverid=" + driverid +
                    ", drivername='" + drivername + '\'' +
                    ", id=" + id +
                    ", driverphone='" + driverphone + '\'' +
                    '}';
        }

    }

    /**
     * Also a non-static inner class, so the same enclosing-instance rules as Datas apply. Its
     * applicationno, createtime, id and remark hide the outer fields with those names, and its int
     * state is separate from the outer bean's state.
     */
    public class Datav implements Serializable{

        private String applicationno;
        private String createtime;
        private String eatime;
        private int id;
        private String loginname;
        private String remark;
        /**
         * Kept as given; nothing in this class sorts vlist by it, so the list order is whatever
         * order the caller supplied.
         */
        private int seq;
        private int state;
        private int userid;
        private String username;

        public String getApplicationno() {
            return applicationno;
        }

        public void setApplicationno(String applicationno) {
            this.applicationno = applicationno;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getEatime() {
            return eatime;
        }

        public void setEatime(String eatime) {
            this.eatime = eatime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLoginname() {
            return loginname;
        }

        public void setLoginname(String loginname) {
            this.loginname = loginname;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Prints all ten fields in declaration order and, like Datas, leaves out the enclosing
         * bean.
         */
        @Override
        public String toString() {
            return "Datav{" +
                    "applicationno='" + applicationno + '\'' +
                    ", createtime='" + createtime + '\'' +
                    ", eatime='" + eatime + '\'' +
                    ", id=" + id +
                    ", loginname='" + loginname + '\'' +
                    ", remark='" + remark + '\'' +
                    ", seq=" + seq +
                    ", state=" + state +
                    ", userid=" + userid +
                    ", username='" + username + '\'' +
                    '}';
        }
    }

    /**
     * An inner class like Datas and Datav. Its id is a String, and its applicationno, createtime
     * and picpath hide the outer fields of those names.
     */
    public class Pic implements Serializable{

        private String applicationno;
        private String createtime;
        private String id;
        private String picpath;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPicpath() {
            return picpath;
        }

        public void setPicpath(String picpath) {
            this.picpath = picpath;
        }

        public String getApplicationno() {
            return applicationno;
        }

        public void setApplicationno(String applicationno) {
            this.applicationno = applicationno;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        /**
         * Prints only id and picpath, under the label PicList. applicationno and createtime are
         * left out, so two pictures that differ only in those fields print the same.
         */
        @Override
        public String toString() {
            return "PicList{" +
                    "id='" + id + '\'' +
                    ", picpath='" + picpath + '\'' +
                    '}';
        }
    }
}
