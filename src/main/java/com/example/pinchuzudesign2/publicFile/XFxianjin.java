/*
 * Records one cash movement for an account: two ids plus the users objid, a time, an amount jine,
 * a note, a nullable type, a nullable fee shouxufei and a status. All instance fields are @Expose,
 * so a Gson that filters on Expose maps each of them.
 */
package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

import org.landelin.web.dao.ToGson;

public class XFxianjin extends ToGson implements Serializable {
    /**
     * Being static, this belongs to no record, and Gson skips it by default.
     */
    public static final Integer SHOUYI_TYPE = null;

	@Expose
	private String objid;

	@Expose
	private String uid;

	@Expose
	// users表的objid
	private String aobjid;

	@Expose
	private Date time;

	@Expose
	private double jine;

	@Expose
	private String note;

	/**
	 * Boxed Integer, so null can mean "unset", as distinct from 0. Unboxing a null into an int
	 * throws NullPointerException.
	 */
	@Expose
	private Integer type;

	/**
	 * A boxed Float that may be null, held at a different precision from the double jine.
	 */
	@Expose
	private Float shouxufei;

    /**
     * Primitive int, so a record with no status set reads 0.
     */
    @Expose
	private int zhuangtai;

    public int getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(int zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    public String getAobjid() {
		return aobjid;
	}

	public void setAobjid(String aobjid) {
		this.aobjid = aobjid;
	}

	public double getJine() {
		return jine;
	}

	public void setJine(double jine) {
		this.jine = jine;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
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

	public Float getShouxufei() {
		return shouxufei;
	}

	public void setShouxufei(Float shouxufei) {
		this.shouxufei = shouxufei;
	}
}
