/*
 * Coin-drop points record holding the user, activity, item, activity type and class, amount, time
 * and a separate type code, each with a plain getter and setter. Morphia stores it in MongoDB with
 * objid as _id, and all fields are @Expose for Gson.
 */
package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

/**
 *投币积分记录
 * 
 */
@Entity
public class JTanbi  extends ToGson implements Serializable{

    /**
     * 那个用户的id
     */
    @Expose
    private String uid;
    
    /**
     * 活动id
     */
    @Expose
    private String actionid;
    /**
     * 物品id
     */
    @Expose
    private String actionobjid;
    /**
     * 1 积分 0货币
     */
    @Expose
    private Integer actiontype;
    
    /**
     * 选中活动的类型
     */
    @Expose
    private String actionclass;
    /**
     * 唯一标识符，表示当前次要投币的信息
     */
    @Id
    @Expose
    private String objid;
    /**
     * 返回投币的积分数据
     */
    @Expose
    private Float jine;
    
    
     /**
     * 积分记录时间
     */
    @Expose
    private Date time;
    /**
     * 积分类型，例如投币返回，或获取心域值
     */
    @Expose
    private Integer type;

    public String getActionobjid() {
        return actionobjid;
    }

    public void setActionobjid(String actionobjid) {
        this.actionobjid = actionobjid;
    }

    /**
     * No check keeps the value to 1 or 0; whatever the setter received, null included, comes back.
     */
    public Integer getActiontype() {
        return actiontype;
    }

    public void setActiontype(Integer actiontype) {
        this.actiontype = actiontype;
    }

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
     * Boxed Float, so null until set, and it carries about seven significant digits.
     */
    public Float getJine() {
        return jine;
    }

    public void setJine(Float jine) {
        this.jine = jine;
    }

    /**
     * This also serves as the MongoDB _id, so two records saved with the same objid end up as one
     * document.
     */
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
     * This code is separate from actiontype; the two are stored and returned independently.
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
