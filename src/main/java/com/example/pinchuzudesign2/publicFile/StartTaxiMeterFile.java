/*
 * Holds an id, a start point, a distance, a start time and an order id as a plain bean with
 * @Expose on every field. Unlike the other beans it neither implements Serializable nor extends
 * ToGson, and it keeps its point as a primitive double[].
 */
package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

public class StartTaxiMeterFile {
	@Expose
	private String objid;
	@Expose
	private double [] startPoint;
	@Expose
	private double distance;
	/**
	 * startTime is a string, so no date parsing happens here.
	 */
	@Expose
	private String startTime;
	@Expose
	private String orderTId;
	
	public double[] getStartPoint() {
		return startPoint;
	}
	public void setStartPoint(double[] startPoint) {
		this.startPoint = startPoint;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getOrderTId() {
		return orderTId;
	}
	public void setOrderTId(String orderTId) {
		this.orderTId = orderTId;
	}
	
	
}
