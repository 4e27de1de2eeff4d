package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

import org.landelin.web.dao.ServerSendCommand;

/**
 * The order endpoints' reply envelope: the plain envelope plus distance, meeting points and
 * order state.
 */
public class ServerSendCommandOrder extends ServerSendCommand {
	/**
	 * Keys missing from the reply leave these at Java defaults: 0 for the numbers and null for
	 * meets.
	 */
	@Expose
	private double dis;
	@Expose
	private String meets;
	@Expose
	private int orderState;
	@Expose
	private int goType;
	@Expose
	private int type;

	public double getDis() {
		return dis;
	}

	public String getMeets() {
		return meets;
	}

	public int getOrderState() {
		return orderState;
	}

	public int getGoType() {
		return goType;
	}

	public int getType() {
		return type;
	}
}
