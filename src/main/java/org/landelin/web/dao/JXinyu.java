/*
 * Value record for one user holding task, category, type, amount and time, each with a plain
 * getter and setter and no validation. Morphia stores it in MongoDB keyed by objid as _id. Every
 * field is @Expose, so all appear in Gson output when only exposed fields are serialized.
 */
package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

/**
 * Shares its field layout with JJifen, but by default maps to its own collection, so the two kinds
 * of record stay apart in storage.
 */
@Entity
public class JXinyu  extends ToGson implements Serializable{

    /**
     * 那个用户的心域值
     */
    @Expose
    private String uid;
    
    /**
     *任务id
     */
    @Expose
    private String actionid;
    /**
     * 活动分类
     */
    @Expose
    private String actionclass;
    /**
     * Id 唯一标识符
     */
    @Id
    @Expose
    private String objid;
    /**
     *  心域值类型，地图签到、更新位置 和积分不一样
     */
    @Expose
    private Integer type;
     /**
     * 心域值
     */
    @Expose
    private Float jine;
   
    
     /**
     * 心域值记录时间
     */
    @Expose
    private Date time;

    public String getActionclass() {
        return actionclass;
    }

    public void setActionclass(String actionclass) {
        this.actionclass = actionclass;
    }

    public String getActionid() {
        return actionid;
    }

    public void setActionid(String actionid) {
        this.actionid = actionid;
    }

    public Float getJine() {
        return jine;
    }

    public void setJine(Float jine) {
        this.jine = jine;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    /**
     * Returned boxed; null if never set.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
   
}
