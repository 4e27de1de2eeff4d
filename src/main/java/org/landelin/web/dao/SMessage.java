/*
 * Morphia entity holding two id strings, two dates, integer codes and a raw byte payload, with
 * objid as the document id. Every field carries @Expose, so a Gson instance that excludes
 * unannotated fields still serializes all of them.
 */
package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

@Entity
public class SMessage extends ToGson implements Serializable {

	@Id
	@Expose
	private String objid;
	@Expose
	private Date rdate;

	@Expose
	private String ruid;

	@Expose
	private Date sdate;

	@Expose
	private Integer stauct;

	@Expose
	private String suid;

	/**
	 * Primitive, so a record with no stored value reads back as 0, unlike the Integer fields,
	 * which read back as null.
	 */
	@Expose
	private int pcode;

	public int getPcode() {
		return pcode;
	}

	public void setPcode(int pcode) {
		this.pcode = pcode;
	}

	public Integer getMtype() {
		return mtype;
	}

	public void setMtype(Integer mtype) {
		this.mtype = mtype;
	}

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public Date getRdate() {
		return rdate;
	}

	public void setRdate(Date rdate) {
		this.rdate = rdate;
	}

	public String getRuid() {
		return ruid;
	}

	public void setRuid(String ruid) {
		this.ruid = ruid;
	}

	public Date getSdate() {
		return sdate;
	}

	public void setSdate(Date sdate) {
		this.sdate = sdate;
	}

	public Integer getStauct() {
		return stauct;
	}

	public void setStauct(Integer stauct) {
		this.stauct = stauct;
	}

	public String getSuid() {
		return suid;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] value) {
		this.value = value;
	}

	/**
	 * mtype and value sit below the accessors that use them, which Java allows for fields; value
	 * is held as raw bytes with no charset applied.
	 */
	@Expose
	private Integer mtype;

	@Expose
	private byte[] value;

}
