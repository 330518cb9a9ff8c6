/*
 * Holds one result record as plain data: an outer object with an int status, a String message and
 * a DataBean payload, where DataBean carries scalar fields plus four lists of nested element
 * beans. None of the classes here validate, convert or compute anything; they only store what
 * their setters receive and print it in toString. Data flows one way: a producer fills the objects
 * through setters or reflection, and readers descend from getData() into the scalars and then into
 * piclist, recordlist, slist and vlist. Every class implements Serializable, so the whole graph
 * can go through Java serialization as long as the List objects placed in it are serializable too.
 */
package com.selralia.app.gps.model;

import java.io.Serializable;
import java.util.List;

/**
 * The outer wrapper. No constructor is declared, so the implicit no-argument constructor leaves
 * data and message null and status 0 until setters run. No serialVersionUID is declared in this
 * class or its nested classes, so the JVM derives one from each class's shape, and adding,
 * removing or retyping a field changes it and stops older serialized forms from being read back.
 */
public class SchedulingDetailBean implements Serializable {

    /**
     * May be null, either because no setter ran or because null was set. Readers must check it
     * before reaching into DataBean.
     */
    private DataBean data;
    private String message;
    /**
     * A primitive int, so an unset status reads as 0 and cannot be told apart from an explicit 0.
     */
    private int status;

    /**
     * Returns the stored reference itself, not a copy, so changes made through the returned
     * DataBean show up in this wrapper.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Uses plain string concatenation, so null values print as the word null: with nothing set
        // the result is SchedulingDetailBean{data=null, message='null', status=0}. When data is
        // set, its own toString is called, which expands every nested list.
        return "SchedulingDetailBean{" +
                "data=" + data +
                ", message='" + message + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * Static nested, so an instance needs no enclosing SchedulingDetailBean and holds no hidden
     * reference to one. This lets it be built on its own through its implicit no-argument
     * constructor and serialized without the wrapper.
     */
    public static class DataBean implements Serializable {

        /**
         * String fields in this class are stored exactly as set, with no trimming, format check or
         * replacement of null or empty values.
         */
        private String applicanttel;
        private String applicationno;
        private String areaname;
        /**
         * The boolean fields (bhddflag, ddflag, xgddflag, ycwcflag, chddflag) default to false, so
         * an unset flag reads the same as one set to false. Their getters use the is- prefix, so
         * bean introspection reports the properties as bhddflag and so on.
         */
        private boolean bhddflag;
        private String businessstate;
        /**
         * The int fields default to 0, so a missing value and a real 0 look the same to readers.
         */
        private int cartypeid;
        private String cartypename;
        private String causename;
        /**
         * Fields whose names end in time are kept as Strings. Nothing here parses or compares
         * them, so any ordering or date arithmetic has to be done by callers after parsing.
         */
        private String completiontime;
        private String createtime;
        private boolean ddflag;
        private int deptid;
        private String deptname;
        private String disremark;
        private String distime;
        private int disuserid;
        private String disusername;
        private String eaddr;
        /**
         * elat, elng, slat and slng are doubles that default to 0.0 and are not range-checked, so
         * 0.0 cannot be told apart from never set.
         */
        private double elat;
        private double elng;
        /**
         * id is an int separate from applicationno. Each nested element bean has its own id and
         * its own applicationno, and nothing here checks that those applicationno values match
         * this one.
         */
        private int id;
        private int ks;
        private String loginname;
        private int peoplenum;
        private String proposer;
        private String remark;
        private String returnstate;
        private String returntime;
        private String saddr;
        private double slat;
        private double slng;
        /**
         * A raw int with no enum or range check. Whatever value is set is returned as is.
         */
        private int state;
        private String tranpeople;
        private String trantel;
        private String trantime;
        /**
         * userid is a String here while VlistBean.userid is an int, so comparing the two needs a
         * conversion. disuserid, by contrast, is an int both here and in RecordlistBean.
         */
        private String userid;
        private String username;
        private int vehiclenum;
        private boolean xgddflag;
        private boolean ycwcflag;
        private boolean chddflag;
        /**
         * The four list fields start as null, not as empty lists, so every reader must handle null
         * before iterating.
         */
        private List<PiclistBean> piclist;
        private List<RecordlistBean> recordlist;
        private List<SlistBean> slist;
        private List<VlistBean> vlist;

        /**
         * These accessors are placed ahead of the others but behave the same way: each reads or
         * writes one field with no side effect and no dependence on any other field.
         */
        public boolean isXgddflag() {
            return xgddflag;
        }

        public void setXgddflag(boolean xgddflag) {
            this.xgddflag = xgddflag;
        }

        public boolean isYcwcflag() {
            return ycwcflag;
        }

        public void setYcwcflag(boolean ycwcflag) {
            this.ycwcflag = ycwcflag;
        }

        public boolean isChddflag() {
            return chddflag;
        }

        public void setChddflag(boolean chddflag) {
            this.chddflag = chddflag;
        }

        public String getApplicanttel() {
            return applicanttel;
        }

        /**
         * Setters here never reject input, so null or empty strings are stored and later printed
         * by toString as null or ''.
         */
        public void setApplicanttel(String applicanttel) {
            this.applicanttel = applicanttel;
        }

        public String getApplicationno() {
            return applicationno;
        }

        public void setApplicationno(String applicationno) {
            this.applicationno = applicationno;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public boolean isBhddflag() {
            return bhddflag;
        }

        public void setBhddflag(boolean bhddflag) {
            this.bhddflag = bhddflag;
        }

        public String getBusinessstate() {
            return businessstate;
        }

        public void setBusinessstate(String businessstate) {
            this.businessstate = businessstate;
        }

        public int getCartypeid() {
            return cartypeid;
        }

        /**
         * cartypeid and cartypename are set independently. Nothing keeps them consistent with each
         * other, so a caller changing one must update the other itself.
         */
        public void setCartypeid(int cartypeid) {
            this.cartypeid = cartypeid;
        }

        public String getCartypename() {
            return cartypename;
        }

        public void setCartypename(String cartypename) {
            this.cartypename = cartypename;
        }

        public String getCausename() {
            return causename;
        }

        public void setCausename(String causename) {
            this.causename = causename;
        }

        public String getCompletiontime() {
            return completiontime;
        }

        public void setCompletiontime(String completiontime) {
            this.completiontime = completiontime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public boolean isDdflag() {
            return ddflag;
        }

        public void setDdflag(boolean ddflag) {
            this.ddflag = ddflag;
        }

        public int getDeptid() {
            return deptid;
        }

        public void setDeptid(int deptid) {
            this.deptid = deptid;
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

        public String getDistime() {
            return distime;
        }

        public void setDistime(String distime) {
            this.distime = distime;
        }

        public int getDisuserid() {
            return disuserid;
        }

        /**
         * disuserid is written on its own. Each RecordlistBean has its own disuserid and
         * disusername, and this setter does not touch them.
         */
        public void setDisuserid(int disuserid) {
            this.disuserid = disuserid;
        }

        public String getDisusername() {
            return disusername;
        }

        public void setDisusername(String disusername) {
            this.disusername = disusername;
        }

        public String getEaddr() {
            return eaddr;
        }

        public void setEaddr(String eaddr) {
            this.eaddr = eaddr;
        }

        public double getElat() {
            return elat;
        }

        /**
         * Accepts any double, including NaN or infinities, which toString would print as NaN or
         * Infinity.
         */
        public void setElat(double elat) {
            this.elat = elat;
        }

        public double getElng() {
            return elng;
        }

        public void setElng(double elng) {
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

        public String getLoginname() {
            return loginname;
        }

        public void setLoginname(String loginname) {
            this.loginname = loginname;
        }

        /**
         * peoplenum and vehiclenum are plain counts as set. Neither is tied to the size of any
         * list in this bean: vehiclenum can be 2 while slist holds 0 elements or is null.
         */
        public int getPeoplenum() {
            return peoplenum;
        }

        public void setPeoplenum(int peoplenum) {
            this.peoplenum = peoplenum;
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

        public String getReturnstate() {
            return returnstate;
        }

        public void setReturnstate(String returnstate) {
            this.returnstate = returnstate;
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

        public double getSlat() {
            return slat;
        }

        public void setSlat(double slat) {
            this.slat = slat;
        }

        public double getSlng() {
            return slng;
        }

        public void setSlng(double slng) {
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

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getVehiclenum() {
            return vehiclenum;
        }

        public void setVehiclenum(int vehiclenum) {
            this.vehiclenum = vehiclenum;
        }

        /**
         * Returns the stored list reference or null, with no defensive copy. Adding to or removing
         * from the result changes this bean's list directly.
         */
        public List<PiclistBean> getPiclist() {
            return piclist;
        }

        /**
         * Stores the caller's list reference, so the caller and the bean share one list afterward.
         * Passing null returns the field to its unset state.
         */
        public void setPiclist(List<PiclistBean> piclist) {
            this.piclist = piclist;
        }

        public List<RecordlistBean> getRecordlist() {
            return recordlist;
        }

        /**
         * The same sharing rule applies to recordlist, slist and vlist. A later change to the
         * passed list by its owner is visible through getRecordlist().
         */
        public void setRecordlist(List<RecordlistBean> recordlist) {
            this.recordlist = recordlist;
        }

        public List<SlistBean> getSlist() {
            return slist;
        }

        public void setSlist(List<SlistBean> slist) {
            this.slist = slist;
        }

        public List<VlistBean> getVlist() {
            return vlist;
        }

        public void setVlist(List<VlistBean> vlist) {
            this.vlist = vlist;
        }

        @Override
        public String toString() {
            // Concatenates all 45 fields, grouped in a different order from the declarations. A
            // new field only appears in the output once a matching line is added here. Each list
            // is printed through its own toString; with standard List implementations, a
            // one-record list prints as recordlist=[RecordlistBean{...}], and a null list prints
            // as recordlist=null. Output length therefore grows with the total number of nested
            // elements.
            return "DataBean{" +
                    "applicanttel='" + applicanttel + '\'' +
                    ", applicationno='" + applicationno + '\'' +
                    ", areaname='" + areaname + '\'' +
                    ", bhddflag=" + bhddflag +
                    ", businessstate='" + businessstate + '\'' +
                    ", cartypeid=" + cartypeid +
                    ", cartypename='" + cartypename + '\'' +
                    ", causename='" + causename + '\'' +
                    ", completiontime='" + completiontime + '\'' +
                    ", createtime='" + createtime + '\'' +
                    ", ddflag=" + ddflag +
                    ", deptid=" + deptid +
                    ", deptname='" + deptname + '\'' +
                    ", disremark='" + disremark + '\'' +
                    ", distime='" + distime + '\'' +
                    ", disuserid=" + disuserid +
                    ", disusername='" + disusername + '\'' +
                    ", eaddr='" + eaddr + '\'' +
                    ", elat=" + elat +
                    ", elng=" + elng +
                    ", id=" + id +
                    ", ks=" + ks +
                    ", loginname='" + loginname + '\'' +
                    ", peoplenum=" + peoplenum +
                    ", proposer='" + proposer + '\'' +
                    ", remark='" + remark + '\'' +
                    ", returnstate='" + returnstate + '\'' +
                    ", returntime='" + returntime + '\'' +
                    ", saddr='" + saddr + '\'' +
                    ", slat=" + slat +
                    ", slng=" + slng +
                    ", state=" + state +
                    ", tranpeople='" + tranpeople + '\'' +
                    ", trantel='" + trantel + '\'' +
                    ", trantime='" + trantime + '\'' +
                    ", userid='" + userid + '\'' +
                    ", username='" + username + '\'' +
                    ", vehiclenum=" + vehiclenum +
                    ", xgddflag=" + xgddflag +
                    ", ycwcflag=" + ycwcflag +
                    ", chddflag=" + chddflag +
                    ", piclist=" + piclist +
                    ", recordlist=" + recordlist +
                    ", slist=" + slist +
                    ", vlist=" + vlist +
                    '}';
        }

        /**
         * One element type of piclist. It only stores values, and it is static and Serializable
         * like its siblings, so it serializes along with the DataBean that holds it.
         */
        public static class PiclistBean implements Serializable{

            /**
             * An applicationno of its own. Nothing checks it against the enclosing DataBean's
             * applicationno.
             */
            private String applicationno;
            private String applyAttachId;
            private String createtime;
            private int id;
            /**
             * Stored exactly as given; the bean neither resolves nor checks it.
             */
            private String picpath;

            public String getApplicationno() {
                return applicationno;
            }

            public void setApplicationno(String applicationno) {
                this.applicationno = applicationno;
            }

            public String getApplyAttachId() {
                return applyAttachId;
            }

            public void setApplyAttachId(String applyAttachId) {
                this.applyAttachId = applyAttachId;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPicpath() {
                return picpath;
            }

            public void setPicpath(String picpath) {
                this.picpath = picpath;
            }

            @Override
            public String toString() {
                // Concatenates all five fields; unset strings print as null and an unset id prints
                // as 0.
                return "PiclistBean{" +
                        "applicationno='" + applicationno + '\'' +
                        ", applyAttachId=" + applyAttachId +
                        ", createtime='" + createtime + '\'' +
                        ", id=" + id +
                        ", picpath='" + picpath + '\'' +
                        '}';
            }
        }

        /**
         * One element type of recordlist. Its disuserid and disusername have the same types as the
         * DataBean fields of the same names, but each record keeps its own values and nothing
         * links them.
         */
        public static class RecordlistBean implements Serializable {

            private String applicationno;
            private int disuserid;
            private String disusername;
            private int id;
            /**
             * A String that is not parsed, so records are kept in whatever order the list holds
             * them rather than sorted by this value.
             */
            private String opertime;
            private String remark;
            /**
             * statedesc is a String while DataBean.state is an int; no mapping between the two
             * exists in these classes.
             */
            private String statedesc;

            public String getApplicationno() {
                return applicationno;
            }

            public void setApplicationno(String applicationno) {
                this.applicationno = applicationno;
            }

            public int getDisuserid() {
                return disuserid;
            }

            public void setDisuserid(int disuserid) {
                this.disuserid = disuserid;
            }

            public String getDisusername() {
                return disusername;
            }

            public void setDisusername(String disusername) {
                this.disusername = disusername;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOpertime() {
                return opertime;
            }

            public void setOpertime(String opertime) {
                this.opertime = opertime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getStatedesc() {
                return statedesc;
            }

            public void setStatedesc(String statedesc) {
                this.statedesc = statedesc;
            }

            @Override
            public String toString() {
                // Prints all seven fields in declaration order. Unset ints show as 0 and unset
                // strings as null.
                return "RecordlistBean{" +
                        "applicationno='" + applicationno + '\'' +
                        ", disuserid=" + disuserid +
                        ", disusername='" + disusername + '\'' +
                        ", id=" + id +
                        ", opertime='" + opertime + '\'' +
                        ", remark='" + remark + '\'' +
                        ", statedesc='" + statedesc + '\'' +
                        '}';
            }
        }

        /**
         * One element type of slist and the widest nested bean, with 24 fields. Apart from carid,
         * driverid and id, all of them are Strings.
         */
        public static class SlistBean implements Serializable {

            private String applicationno;
            private String businessstate;
            /**
             * carid is an int and carnumber a String, each set separately with nothing keeping
             * them consistent.
             */
            private int carid;
            private String carnumber;
            private String completiontime;
            private String createtime;
            private int driverid;
            private String drivername;
            private String driverphone;
            /**
             * These values are held as Strings: smileage, emileage and mileage here, and fuelcost,
             * parkingfee and toll further down. Totalling them across slist elements means parsing
             * each one, and the caller must decide how to treat null or empty strings, since this
             * class stores them unchanged.
             */
            private String emileage;
            private String evalcontent;
            /**
             * evalgrade, evalcontent, evaltime and evaluserid are independent Strings. Setting one
             * does not require or change the others.
             */
            private String evalgrade;
            private String evaltime;
            private String evaluserid;
            private String fuelcost;
            private int id;
            private String mileage;
            private String parkingfee;
            private String remark;
            /**
             * Its own returnstate String, separate from the DataBean field of the same name.
             * Nothing here copies one into the other.
             */
            private String returnstate;
            private String runtime;
            private String smileage;
            private String toll;
            /**
             * worktime and runtime are Strings set separately. The bean does not derive either one
             * from completiontime or createtime.
             */
            private String worktime;

            public String getApplicationno() {
                return applicationno;
            }

            public void setApplicationno(String applicationno) {
                this.applicationno = applicationno;
            }

            public String getBusinessstate() {
                return businessstate;
            }

            public void setBusinessstate(String businessstate) {
                this.businessstate = businessstate;
            }

            public int getCarid() {
                return carid;
            }

            public void setCarid(int carid) {
                this.carid = carid;
            }

            public String getCarnumber() {
                return carnumber;
            }

            public void setCarnumber(String carnumber) {
                this.carnumber = carnumber;
            }

            public String getCompletiontime() {
                return completiontime;
            }

            public void setCompletiontime(String completiontime) {
                this.completiontime = completiontime;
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

            public String getDriverphone() {
                return driverphone;
            }

            public void setDriverphone(String driverphone) {
                this.driverphone = driverphone;
            }

            public String getEmileage() {
                return emileage;
            }

            public void setEmileage(String emileage) {
                this.emileage = emileage;
            }

            public String getEvalcontent() {
                return evalcontent;
            }

            public void setEvalcontent(String evalcontent) {
                this.evalcontent = evalcontent;
            }

            public String getEvalgrade() {
                return evalgrade;
            }

            public void setEvalgrade(String evalgrade) {
                this.evalgrade = evalgrade;
            }

            public String getEvaltime() {
                return evaltime;
            }

            public void setEvaltime(String evaltime) {
                this.evaltime = evaltime;
            }

            public String getEvaluserid() {
                return evaluserid;
            }

            public void setEvaluserid(String evaluserid) {
                this.evaluserid = evaluserid;
            }

            public String getFuelcost() {
                return fuelcost;
            }

            public void setFuelcost(String fuelcost) {
                this.fuelcost = fuelcost;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMileage() {
                return mileage;
            }

            public void setMileage(String mileage) {
                this.mileage = mileage;
            }

            public String getParkingfee() {
                return parkingfee;
            }

            public void setParkingfee(String parkingfee) {
                this.parkingfee = parkingfee;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getReturnstate() {
                return returnstate;
            }

            public void setReturnstate(String returnstate) {
                this.returnstate = returnstate;
            }

            public String getRuntime() {
                return runtime;
            }

            public void setRuntime(String runtime) {
                this.runtime = runtime;
            }

            public String getSmileage() {
                return smileage;
            }

            public void setSmileage(String smileage) {
                this.smileage = smileage;
            }

            public String getToll() {
                return toll;
            }

            public void setToll(String toll) {
                this.toll = toll;
            }

            public String getWorktime() {
                return worktime;
            }

            public void setWorktime(String worktime) {
                this.worktime = worktime;
            }

            @Override
            public String toString() {
                // Prints all 24 fields in declaration order. A null String field prints as null,
                // and numeric Strings appear exactly as stored, with no formatting.
                return "SlistBean{" +
                        "applicationno='" + applicationno + '\'' +
                        ", businessstate=" + businessstate +
                        ", carid=" + carid +
                        ", carnumber='" + carnumber + '\'' +
                        ", completiontime='" + completiontime + '\'' +
                        ", createtime='" + createtime + '\'' +
                        ", driverid=" + driverid +
                        ", drivername='" + drivername + '\'' +
                        ", driverphone='" + driverphone + '\'' +
                        ", emileage='" + emileage + '\'' +
                        ", evalcontent='" + evalcontent + '\'' +
                        ", evalgrade='" + evalgrade + '\'' +
                        ", evaltime='" + evaltime + '\'' +
                        ", evaluserid='" + evaluserid + '\'' +
                        ", fuelcost='" + fuelcost + '\'' +
                        ", id=" + id +
                        ", mileage='" + mileage + '\'' +
                        ", parkingfee='" + parkingfee + '\'' +
                        ", remark='" + remark + '\'' +
                        ", returnstate='" + returnstate + '\'' +
                        ", runtime='" + runtime + '\'' +
                        ", smileage='" + smileage + '\'' +
                        ", toll='" + toll + '\'' +
                        ", worktime='" + worktime + '\'' +
                        '}';
            }
        }

        /**
         * One element type of vlist. Unlike DataBean, its userid is an int, and it also has seq
         * and state ints that default to 0.
         */
        public static class VlistBean implements Serializable{

            private String applicationno;
            private String auditId;
            private String createtime;
            private String eatime;
            private int id;
            private String loginname;
            private String remark;
            /**
             * Stored as given. Nothing in these classes sorts vlist, so callers that need seq
             * order must sort the list themselves.
             */
            private int seq;
            /**
             * An int state of its own, independent of DataBean.state; setting one never changes
             * the other.
             */
            private int state;
            private String tocket;
            private int userid;
            private String username;

            public String getApplicationno() {
                return applicationno;
            }

            public void setApplicationno(String applicationno) {
                this.applicationno = applicationno;
            }

            public String getAuditId() {
                return auditId;
            }

            public void setAuditId(String auditId) {
                this.auditId = auditId;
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

            public String getTocket() {
                return tocket;
            }

            public void setTocket(String tocket) {
                this.tocket = tocket;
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

            @Override
            public String toString() {
                // Prints all twelve fields in declaration order. Unset ints show as 0 and unset
                // strings as null.
                return "VlistBean{" +
                        "applicationno='" + applicationno + '\'' +
                        ", auditId='" + auditId + '\'' +
                        ", createtime='" + createtime + '\'' +
                        ", eatime='" + eatime + '\'' +
                        ", id=" + id +
                        ", loginname='" + loginname + '\'' +
                        ", remark='" + remark + '\'' +
                        ", seq=" + seq +
                        ", state=" + state +
                        ", tocket='" + tocket + '\'' +
                        ", userid=" + userid +
                        ", username='" + username + '\'' +
                        '}';
            }
        }
    }
}
