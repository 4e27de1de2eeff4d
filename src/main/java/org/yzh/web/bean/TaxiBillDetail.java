package org.yzh.web.bean;

import com.google.gson.annotations.Expose;

import org.landelin.web.dao.ToGson;

/**
 * Detail of a withdrawal or top-up bill; state 0 is unfinished.
 */
public class TaxiBillDetail extends ToGson {
	@Expose
	private String ordnum;
	@Expose
	private String time;
	@Expose
	private double money;
	/**
	 * 0 means unfinished, shown as 未完成 on the withdrawal detail.
	 */
	@Expose
	private int state;

	public String getOrdnum() {
		return ordnum;
	}

	public String getTime() {
		return time;
	}

	public double getMoney() {
		return money;
	}

	public int getState() {
		return state;
	}
}
