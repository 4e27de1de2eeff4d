package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

import java.util.Date;

import org.landelin.web.dao.ToGson;

/**
 * A bill on the user's account: type 4 withdrawal, 5 trip settlement, 6 top-up, 7 promotional
 * credit; zhengfu 0 is a debit.
 */
public class TaxiBill extends ToGson {
	@Expose
	private String objid;
	/**
	 * Only types 4 to 7 have a meaning given, and other values can still arrive.
	 */
	@Expose
	private int type;
	@Expose
	private Date ctime;
	@Expose
	private int zhengfu;
	/**
	 * This is a double, so sums can pick up binary rounding; round the result before showing it.
	 */
	@Expose
	private double money;
	@Expose
	private String title;

	public String getObjid() {
		return objid;
	}

	public int getType() {
		return type;
	}

	public Date getCtime() {
		return ctime;
	}

	public int getZhengfu() {
		return zhengfu;
	}

	public double getMoney() {
		return money;
	}

	public String getTitle() {
		return title;
	}
}
