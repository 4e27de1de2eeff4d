/*
 * Morphia entity with the same fields as XFjifen plus an int zhuangtai; objid is the document id,
 * and every field is @Expose, so a Gson configured to require that annotation writes them all.
 */
package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

@Entity
public class XFtanbi extends ToGson implements Serializable {

	@Expose
	private String aobjid;

	/**
	 * Whole-number amount as a primitive int, defaulting to 0; XFxianjin keeps its jine as a
	 * nullable Float instead.
	 */
	@Expose
	private int jine;

	@Expose
	private String note;
	@Id
	@Expose
	private String objid;

	@Expose
	private Date time;

	@Expose
	private Integer type;

	@Expose
	private String uid;

	/**
	 * Primitive int, so records stored without this field load with 0 rather than null, and no
	 * caller needs a null check.
	 */
	@Expose
	private int zhuangtai;

	public int getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(int zhuangtai) {
		this.zhuangtai = zhuangtai;
	}

	public String getAobjid() {
		return aobjid;
	}

	public void setAobjid(String aobjid) {
		this.aobjid = aobjid;
	}

	public int getJine() {
		return jine;
	}

	public void setJine(int jine) {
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

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
