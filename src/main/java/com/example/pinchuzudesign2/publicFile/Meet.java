/*
 * Holds one trip's display data as a plain bean: names, order number, time, start, end and pick-up
 * addresses with their points, price, plate and trip type. Every field carries @Expose, and the
 * accessors only get and set, with no checks or conversions.
 */
package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.landelin.web.dao.ToGson;

public class Meet extends ToGson implements Serializable{
	@Expose
	private String objid;
	@Expose
	private String myName;
	@Expose
	private String orderNum;
	/**
	 * Time is kept as a string, so no date parsing or formatting happens here.
	 */
	@Expose
	private String time;
	@Expose
	private String qdadr;
	/**
	 * Point arrays are stored by reference with no length check; callers decide how many values
	 * they hold and in what order.
	 */
	@Expose
	private Double[] qdPoint;
	@Expose
	private Double[] zdPoint;
	@Expose
	private String zdadr;
	@Expose
	private Double[] getOnPoint;
	/**
	 * getOnAdr and cph start as empty strings, while the other text fields start as null.
	 */
	@Expose
	private String getOnAdr="";
	@Expose
	private double jiage;
	@Expose
	private String cph="";
	/**
	 * setType accepts any int; values outside the listed codes are stored unchanged.
	 */
	@Expose
	private int type=0;//0：拼车，1.包车；2.接机
	@Expose
	private String myPhone;
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	
	public String getMyName() {
		return myName;
	}
	public void setMyName(String myName) {
		this.myName = myName;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getQdadr() {
		return qdadr;
	}
	public void setQdadr(String qdadr) {
		this.qdadr = qdadr;
	}
	public String getMyPhone() {
		return myPhone;
	}
	public void setMyPhone(String myPhone) {
		this.myPhone = myPhone;
	}
	public Double[] getQdPoint() {
		return qdPoint;
	}
	public void setQdPoint(Double[] qdPoint) {
		this.qdPoint = qdPoint;
	}
	public Double[] getZdPoint() {
		return zdPoint;
	}
	public void setZdPoint(Double[] zdPoint) {
		this.zdPoint = zdPoint;
	}
	public String getZdadr() {
		return zdadr;
	}
	public void setZdadr(String zdadr) {
		this.zdadr = zdadr;
	}
	
	public Double[] getGetOnPoint() {
		return getOnPoint;
	}
	public void setGetOnPoint(Double[] getOnPoint) {
		this.getOnPoint = getOnPoint;
	}
	public String getGetOnAdr() {
		return getOnAdr;
	}
	public void setGetOnAdr(String getOnAdr) {
		this.getOnAdr = getOnAdr;
	}
	public double getJiage() {
		return jiage;
	}
	public void setJiage(double jiage) {
		this.jiage = jiage;
	}
	public String getCph() {
		return cph;
	}
	public void setCph(String cph) {
		this.cph = cph;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	

}
