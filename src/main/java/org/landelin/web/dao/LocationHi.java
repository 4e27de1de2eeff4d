/*
 * Stores one timestamped position for a user as a Morphia entity, with objid as the MongoDB _id
 * and all fields @Expose for Gson.
 */
package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.code.morphia.annotations.Indexed;
import com.google.code.morphia.utils.IndexDirection;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

/**
 * 用来记录地理位置的类
 *
 */
@Entity
public class LocationHi extends ToGson implements Serializable {

    /**
     * 唯一键值
     */
    @Id
    @Expose
    private String objid;
    /**
     * 用户的id
     */
    @Expose
    private String uid;
    /**
     * 坐标
     */
    @Indexed(IndexDirection.GEO2D)
    @Expose
    private double[] weizhi;
    /**
     * 坐标记录的时间
     */
    @Expose
    private Date uptime;

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Date getUptime() {
        return uptime;
    }

    public void setUptime(Date uptime) {
        this.uptime = uptime;
    }

    /**
     * The array is returned and stored as is, so later changes by the caller alter this object.
     * The GEO2D index reads it as an [x, y] pair, longitude first when it holds geographic
     * coordinates.
     */
    public double[] getWeizhi() {
        return weizhi;
    }

    public void setWeizhi(double[] weizhi) {
        this.weizhi = weizhi;
    }
}
