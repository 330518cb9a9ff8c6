/*
 * Forwards department lookups, inserts and table clearing to a DeptDao created from the given
 * context, adding no logic of its own; DeptBiz uses it to replace the stored department list.
 */
package com.selralia.app.gps.bll;

import android.content.Context;

import com.selralia.app.gps.db.DeptDao;
import com.selralia.app.gps.model.DeptEntity;
import com.selralia.app.gps.model.DeptTreeEntity;

import java.util.ArrayList;

public class DeptLocalBiz {
    private DeptDao dao;
    
    public DeptLocalBiz(Context context) {
        dao=new DeptDao(context);
    }
    
    public ArrayList<String>getDeptNames(){
        return dao.getDeptName();
    }
    
    public ArrayList<DeptTreeEntity>findDeptByParentId(int pid){
        return dao.findDeptByParentId(pid);
    }
    
    public DeptTreeEntity findDeptById(int deptId){
        return dao.findDeptById(deptId);
    }
    
    public DeptTreeEntity findDeptByName(String deptName){
        return dao.findDeptByName(deptName);
    }
    
    public long addDept(DeptEntity entity){
        return dao.save(entity);
    }
    
    public long addDepts(ArrayList<DeptEntity>entities){
        return dao.save(entities);
    }
    
    /**
     * The table name is passed through unchanged; DeptBiz clears "dept" before adding a fresh
     * list.
     */
    public long clear(String tabelName){
        return dao.clearTable(tabelName);
    }

}
