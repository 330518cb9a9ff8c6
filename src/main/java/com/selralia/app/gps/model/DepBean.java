/*
 * Describes one organisation node in a vehicle tree, with car counts, ids and a name, and holds
 * its child nodes in list, so a whole hierarchy nests inside one root instance. The isopen and
 * isVisibility flags keep display state alongside the data. Because it is Serializable, the List
 * stored in list must itself be serializable for a node to be written out.
 */
package com.selralia.app.gps.model;

import java.io.Serializable;
import java.util.List;

/**
 * 车的组织成员的实体类
 */

public class DepBean implements Serializable {
    /**
     * carstatus is a String while the other counts are ints, so it must be parsed before it can be
     * compared with totalcars.
     */
    private String carstatus;//组织下的车的个数
    private String deptid;//组织的id
    private int inlinecars;//组织下的车在线个数
    private int leaftype;
    private int offlinecars;//组织下的车离线个数
    private String parentid;//组织下的车的父级id
    private int totalcars;//组织下的车的总个数
    /**
     * list starts null, not empty, so code walking the children must check for null before
     * iterating.
     */
    private List<DepBean> list;
    private boolean isVisibility;
    /**
     * Explicitly false, which matches the default, so a newly built node starts collapsed.
     */
    private boolean isopen = false;//判断组织子目录是否展开
    private String deptname ;//组织机构名称

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public int getLongofflinecars() {
        return longofflinecars;
    }

    public void setLongofflinecars(int longofflinecars) {
        this.longofflinecars = longofflinecars;
    }

    /**
     * longofflinecars is kept separate from offlinecars, and nothing here keeps the counts
     * consistent with totalcars.
     */
    private int longofflinecars;//组织下的车长期离线数量

    public String getCarstatus() {
        return carstatus;
    }

    public void setCarstatus(String carstatus) {
        this.carstatus = carstatus;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public int getInlinecars() {
        return inlinecars;
    }

    public void setInlinecars(int inlinecars) {
        this.inlinecars = inlinecars;
    }

    public int getLeaftype() {
        return leaftype;
    }

    public void setLeaftype(int leaftype) {
        this.leaftype = leaftype;
    }

    public int getOfflinecars() {
        return offlinecars;
    }

    public void setOfflinecars(int offlinecars) {
        this.offlinecars = offlinecars;
    }

    public String  getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public int getTotalcars() {
        return totalcars;
    }

    public void setTotalcars(int totalcars) {
        this.totalcars = totalcars;
    }

    public List<DepBean> getList() {
        return list;
    }

    public void setList(List<DepBean> list) {
        this.list = list;
    }

    public boolean isVisibility() {
        return isVisibility;
    }

    public void setVisibility(boolean visibility) {
        isVisibility = visibility;
    }

    public boolean isopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }
}
