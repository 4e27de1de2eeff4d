/*
 * Describes one order's route: start and end names in two forms each (qidian/qidianBD,
 * zdian/zdianBD), start and end coordinate arrays, a creation date, a state code, a type and
 * qijia. Unlike the neighbouring beans it does not extend ToGson, yet every field carries @Expose
 * for Gson. Setters store whatever value they are given, including any int for state.
 */
package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

//订单
public class Way implements Serializable {
	@Expose
	private String objid;

	@Expose
	private String qidian = "";

	@Expose
	private String qidianBD = "";

	@Expose
	private String zdian = "";

	@Expose
	private String zdianBD = "";

	/**
	 * A boxed Double array, so elements may be null. This class fixes neither its length nor the
	 * order of its elements, and the getter returns the stored reference itself.
	 */
	@Expose
	private Double[] q;

	@Expose
	private Double[] z;

	@Expose
	private Date cdate;

	/**
	 * A new Way starts at 0, the waiting state. The bean stores the code as given and checks no
	 * transitions.
	 */
	@Expose
	// 状态，0等待司机接单（无司机接单），1可接单，2有司机接单了，3有司机接单了，不可抢单了
	private int state;
	@Expose
	// 对应Geoloctable的type
	private int type;

	@Expose
	private int qijia;

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public String getQidian() {
		return qidian;
	}

	public void setQidian(String qidian) {
		this.qidian = qidian;
	}

	public String getZdian() {
		return zdian;
	}

	public void setZdian(String zdian) {
		this.zdian = zdian;
	}

	public Double[] getQ() {
		return q;
	}

	public void setQ(Double[] q) {
		this.q = q;
	}

	public Double[] getZ() {
		return z;
	}

	public void setZ(Double[] z) {
		this.z = z;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getQijia() {
		return qijia;
	}

	public void setQijia(int qijia) {
		this.qijia = qijia;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getQidianBD() {
		return qidianBD;
	}

	public void setQidianBD(String qidianBD) {
		this.qidianBD = qidianBD;
	}

	public String getZdianBD() {
		return zdianBD;
	}

	public void setZdianBD(String zdianBD) {
		this.zdianBD = zdianBD;
	}

}
