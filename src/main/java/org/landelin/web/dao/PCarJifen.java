package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Ledger row tying a jine amount to one user (uid) and one car post (pcarid); zhuangtai tracks its
 * lifecycle.
 */
@Entity
public class PCarJifen extends ToGson implements Serializable
{

	/**
	 * Float amount; add up large totals in double or BigDecimal to avoid drift.
	 */
	@Expose
	private Float	jine;
	@Id
	@Expose
	private String	objid;
	/**
	 * Foreign key kept as a plain String; nothing here checks that the referenced record exists.
	 */
	@Expose
	private String	pcarid;
	@Expose
	private String	uid;
	// -99空车，0没退款的关闭，1在进行,2已退积分 999到付 3已消费
	@Expose
	private Integer	zhuangtai	= 0;

	/**
	 * @return the jine
	 */
	public Float getJine()
	{
		return jine;
	}

	/**
	 * @param jine
	 *           the jine to set
	 */
	public void setJine(Float jine)
	{
		this.jine = jine;
	}

	/**
	 * @return the objid
	 */
	public String getObjid()
	{
		return objid;
	}

	/**
	 * @param objid
	 *           the objid to set
	 */
	public void setObjid(String objid)
	{
		this.objid = objid;
	}

	/**
	 * @return the pcarid
	 */
	public String getPcarid()
	{
		return pcarid;
	}

	/**
	 * @param pcarid
	 *           the pcarid to set
	 */
	public void setPcarid(String pcarid)
	{
		this.pcarid = pcarid;
	}

	/**
	 * @return the uid
	 */
	public String getUid()
	{
		return uid;
	}

	/**
	 * @param uid
	 *           the uid to set
	 */
	public void setUid(String uid)
	{
		this.uid = uid;
	}

	/**
	 * @return the zhuangtai
	 */
	public Integer getZhuangtai()
	{
		return zhuangtai;
	}

	/**
	 * @param zhuangtai
	 *           the zhuangtai to set
	 */
	public void setZhuangtai(Integer zhuangtai)
	{
		this.zhuangtai = zhuangtai;
	}

}
