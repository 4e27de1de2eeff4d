/*
 * Points transaction record holding the giver's uid, task and category, type code, amount and
 * time, with plain accessors and no checks. As a Morphia entity it is stored in MongoDB with objid
 * as the document _id. Every field carries @Expose, so all of them appear in output from a Gson
 * built to serialize only exposed fields.
 */
package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

/**
 * Saving a record whose objid already exists replaces the stored document instead of adding a
 * second one.
 */
@Entity
public class JJifen  extends ToGson implements Serializable{

    /**
     * 返回谁送的积分
     */
    @Expose
    private String uid;
    /**
     *任务id
     */
    @Expose
    private String actionid;
    /**
     * 唯一标识符
     */
    @Id
    @Expose
    private String objid;
    /**
     * 活动分类
     */
    @Expose
    private String actionclass;
    /**
     *  交易类型
     */
    @Expose
    private Integer type;
     /**
     * 送积分 或收到积分
     */
    @Expose
    private Float jine;
   
    
     /**
     * 交易时间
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

    /**
     * Boxed, so null until set.
     */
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
