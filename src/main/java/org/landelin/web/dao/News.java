/*
 * Holds one news item as a Morphia entity, with objid as the MongoDB _id, every field marked
 * @Expose, and plain getters and setters that do no checking.
 */
package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Entity
public class News extends ToGson implements Serializable {

	public String getCdate() {
		return cdate;
	}

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public int getDing() {
		return ding;
	}

	public void setDing(int ding) {
		this.ding = ding;
	}

	public String getFenlei() {
		return fenlei;
	}

	public void setFenlei(String fenlei) {
		this.fenlei = fenlei;
	}

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * As a primitive int, show starts at 0 on a new item, which its field comment marks as not
	 * shown.
	 */
	public int getShow() {
		return show;
	}

	public void setShow(int show) {
		this.show = show;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Expose
	@Id
	private String objid;
	/**
	 * 显示排序
	 */
	@Expose
	private int ding;

	/**
	 * cdate is a String rather than a Date, so sorting or range queries on it compare text
	 * character by character and follow time order only when all values share one fixed-width
	 * layout.
	 */
	@Expose
	private String cdate;
	/**
	 * 栏目
	 */
	@Expose
	private String fenlei;

	/**
	 * 0不显示 1显示 2互动
	 */
	@Expose
	private int show;
	/**
	 * 标题
	 */
	@Expose
	private String title;
	/**
	 * 地址
	 */
	@Expose
	private String path;

}
