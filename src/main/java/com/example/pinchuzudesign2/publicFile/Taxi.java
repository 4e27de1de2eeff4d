/*
 * Holds one account record as a plain bean: identity, contact details, three cash balances, bank
 * details, and a pending trip's route and times. When Gson is set to exclude unannotated fields,
 * only the fields marked @Expose take part in conversion. Under that setting, sex, plate, the
 * driver and task flags, ttype and the route fields stay local to the app. Java serialization of
 * this class is different: it writes every field declared here, exposed or not.
 */
package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

import org.landelin.web.dao.ToGson;

public class Taxi extends ToGson implements Serializable {
	/**
	 * Left null until set, while the string fields below start out empty.
	 */
	@Expose
	private String objid;
	/**
	 * name, phone, the bank strings and the route strings start as empty strings. So getters on a
	 * new object, or on one Gson built without these keys through the no-argument constructor,
	 * return an empty string rather than null.
	 */
	@Expose
	private String name = "";
	@Expose
	private String phone = "";
	private int sex;
	private String cph; // 车牌号
	private boolean isTaxi;// 是否司机
	@Expose
	private Date cdate;

	/**
	 * xianJin, frozenXj and yuFuXj are three independent doubles. Nothing in this class derives
	 * one from another or checks one against another.
	 */
	@Expose
	private double xianJin;// 司机现金

	@Expose
	private double frozenXj;// 锁定现金

    @Expose
    private double yuFuXj;// 预付现金

	@Expose
	private String yinHangName = "";// 银行名称

	@Expose
	private String yinHangKa = "";// 银行卡

	@Expose
	private String rname = "";// 司机真实姓名

	/**
	 * Read from the server's JSON like the other bank fields, but never written into Gson output.
	 */
	@Expose(serialize = false)
	private String upw = "";// 银行开户密码

	private boolean renwu;// 是否有任务

	private int ttype;

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	private String qidian = "";// 起点

	private String zdian = "";// 终点

	private String goTime = "";

	private String backTime = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public double getXianJin() {
		return xianJin;
	}

	public void setXianJin(double xianJin) {
		this.xianJin = xianJin;
	}

	public String getYinHangName() {
		return yinHangName;
	}

	public void setYinHangName(String yinHangName) {
		this.yinHangName = yinHangName;
	}

	public String getYinHangKa() {
		return yinHangKa;
	}

	public void setYinHangKa(String yinHangKa) {
		this.yinHangKa = yinHangKa;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getUpw() {
		return upw;
	}

	public void setUpw(String upw) {
		this.upw = upw;
	}

	public boolean isRenwu() {
		return renwu;
	}

	public void setRenwu(boolean renwu) {
		this.renwu = renwu;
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

	public String getGoTime() {
		return goTime;
	}

	public void setGoTime(String goTime) {
		this.goTime = goTime;
	}

	public String getBackTime() {
		return backTime;
	}

	public void setBackTime(String backTime) {
		this.backTime = backTime;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getCph() {
		return cph;
	}

	public void setCph(String cph) {
		this.cph = cph;
	}

	/**
	 * The field isTaxi is exposed as the bean property "taxi" through isTaxi() and setTaxi().
	 */
	public boolean isTaxi() {
		return isTaxi;
	}

	public void setTaxi(boolean isTaxi) {
		this.isTaxi = isTaxi;
	}

	public double getFrozenXj() {
		return frozenXj;
	}

	public void setFrozenXj(double frozenXj) {
		this.frozenXj = frozenXj;
	}

	public double getYuFuXj() {
		return yuFuXj;
	}

	public void setYuFuXj(double yuFuXj) {
		this.yuFuXj = yuFuXj;
	}

	public int getTtype() {
		return ttype;
	}

	public void setTtype(int ttype) {
		this.ttype = ttype;
	}

	public static void main(String[] args) {
		try {
			System.out.println("1.0.1".equals("1.0.1"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
