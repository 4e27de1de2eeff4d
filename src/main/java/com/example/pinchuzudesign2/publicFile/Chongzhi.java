/*
 * Holds one top-up record as a plain data object: an id, a user id, a transaction code, the
 * payer's email, an amount, a time, a note and a status. Every field carries @Expose, so a Gson
 * instance set to exclude unannotated fields still writes and reads all of them; the accessors
 * only get and set, with no checks.
 */
package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

import org.landelin.web.dao.ToGson;

/**
 * 作用:充值实体
 */
public class Chongzhi extends ToGson implements Serializable {
	@Expose
	private String objid;
	@Expose
	private String uid;
	@Expose
	private String tcode;
	@Expose
	private String buyer_email;
	@Expose
	private double jine;
	@Expose
	private Date rtime;
	@Expose
	private String note;//充值说明
	/**
	 * Boxed Integer starting at 0; setZhuangtai(null) is accepted, and unboxing getZhuangtai()
	 * after that would throw a NullPointerException.
	 */
	@Expose
	private Integer zhuangtai=0;//0,待充值;1，充值成功；2：程序录入；
	
	public String getBuyer_email() {
		return buyer_email;
	}
	public void setBuyer_email(String buyer_email) {
		this.buyer_email = buyer_email;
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
	public Date getRtime() {
		return rtime;
	}
	public void setRtime(Date rtime) {
		this.rtime = rtime;
	}
	public String getTcode() {
		return tcode;
	}
	public void setTcode(String tcode) {
		this.tcode = tcode;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public Integer getZhuangtai() {
		return zhuangtai;
	}
	public void setZhuangtai(Integer zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
	
	
}
