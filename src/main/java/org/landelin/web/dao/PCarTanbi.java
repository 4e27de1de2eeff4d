package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Same shape as PCarJifen but with a wider zhuangtai code set; the two classes do not share their
 * codes.
 */
@Entity
public class PCarTanbi extends ToGson implements Serializable
{

	@Expose
	private Float							jine;
	/**
	 * Morphia id for this ledger row.
	 */
	@Id
	@Expose
	private String							objid;
	/**
	 * Plain String foreign key; nothing here checks that the referenced record exists.
	 */
	@Expose
	private String							pcarid;
	@Expose
	private String							uid;
	// -99空车，0没退款的关闭，1在进行,2已退,999到付,3结束 23拼单结束 24拼单成功 33到付 55在拖车 56拖车接手成功‘
	@Expose
	private Integer						zhuangtai	= 0;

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
