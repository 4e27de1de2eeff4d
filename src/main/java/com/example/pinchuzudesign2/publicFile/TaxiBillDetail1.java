/*
 * Carries one trip bill line: order number, title, time, pickup and drop-off arrays, three
 * distances, income with its companion string, a cash-payment flag, a bill id and yhq. Every field
 * is @Expose, so a Gson that filters on Expose maps the whole record in both directions. No field
 * has a default value: when not set, strings and arrays stay null, numbers stay zero and payCash
 * stays false.
 */
package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.landelin.web.dao.ToGson;

/**
 * 行程记录
 * */
public class TaxiBillDetail1  extends ToGson implements Serializable{
	@Expose
	private String objid;
	@Expose
	private String title;
	/**
	 * The trip time is kept as a string, not a Date, so this class applies no parsing or format.
	 */
	@Expose
	private String time;
    @Expose
    private String orderNum;
	/**
	 * The getter and setter hand over the same array reference, so changing the returned array
	 * changes this record. Its length and element meaning are not fixed here.
	 */
	@Expose
	private String shangChe[];
	@Expose
	private String xiaChe[];
	/**
	 * The three distance figures are set separately; none is computed from the others.
	 */
	@Expose
	private double distance;// 公里
	@Expose
	private double distanceHc;// 空
	@Expose
	private double distanceRao;// 绕
	@Expose
	private double shouru;
	/**
	 * shouruMs is a separate string that the class neither derives from shouru nor checks against
	 * it.
	 */
	@Expose
	private String shouruMs;
	@Expose
    private boolean payCash;
	@Expose
	private String billId;
	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	@Expose
	private int yhq;

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String[] getShangChe() {
		return shangChe;
	}

	public void setShangChe(String[] shangChe) {
		this.shangChe = shangChe;
	}

	public String[] getXiaChe() {
		return xiaChe;
	}

	public void setXiaChe(String[] xiaChe) {
		this.xiaChe = xiaChe;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getShouru() {
		return shouru;
	}

	public void setShouru(double shouru) {
		this.shouru = shouru;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public double getDistanceHc() {
		return distanceHc;
	}

	public void setDistanceHc(double distanceHc) {
		this.distanceHc = distanceHc;
	}

	public double getDistanceRao() {
		return distanceRao;
	}

	public void setDistanceRao(double distanceRao) {
		this.distanceRao = distanceRao;
	}

	public String getShouruMs() {
		return shouruMs;
	}

	public void setShouruMs(String shouruMs) {
		this.shouruMs = shouruMs;
	}

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

	public int getYhq() {
		return yhq;
	}

	public void setYhq(int yhq) {
		this.yhq = yhq;
	}

    public boolean isPayCash() {
        return payCash;
    }

    public void setPayCash(boolean payCash) {
        this.payCash = payCash;
    }
}
