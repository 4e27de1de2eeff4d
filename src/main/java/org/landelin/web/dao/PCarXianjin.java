package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

/**
 * Cash ledger row. type records why the money moved and zhuangtai records the row's state, so both
 * have to be set.
 */
@Entity
public class PCarXianjin extends ToGson implements Serializable
{

	/**
	 * Float amount; sums can drift, so aggregate with more precision.
	 */
	@Expose
	private Float		jine;
	/**
	 * Free text with no validation in this class.
	 */
	@Expose
	private String		note;

	@Id
	@Expose
	private String		objid;
	@Expose
	private String		pcarid;
	/**
	 * Copied from the record that caused this entry, so it follows the same pcode coding.
	 */
	@Expose
	private Integer	pcode;
	@Expose
	private Date		time;
	// 1下单消费，2车 3抽票，4贝林币，5贝林豆，6取消 30未知，31车跑了未知，81车主支付下单判责（车退给下单钱，下单支付，车减钱）
	@Expose
	private Integer	type;
	@Expose
	private String		uid;
	// -99空车，-7被降价,0没退款的关闭 ，7被下单判责扣车主的钱(车主) 8车主补偿的钱（车用户）
	@Expose
	private Integer	zhuangtai	= 0;

	/**
	 * @return the time
	 */
	public Date getTime()
	{
		return time;
	}

	/**
	 * @param time
	 *           the time to set
	 */
	public void setTime(Date time)
	{
		this.time = time;
	}

	/**
	 * @return the note
	 */
	public String getNote()
	{
		return note;
	}

	/**
	 * @param note
	 *           the note to set
	 */
	public void setNote(String note)
	{
		this.note = note;
	}

	/**
	 * @return the type
	 */
	public Integer getType()
	{
		return type;
	}

	/**
	 * @param type
	 *           the type to set
	 */
	public void setType(Integer type)
	{
		this.type = type;
	}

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

	/**
	 * @return the pcode
	 */
	public Integer getPcode()
	{
		return pcode;
	}

	/**
	 * @param pcode
	 *           the pcode to set
	 */
	public void setPcode(Integer pcode)
	{
		this.pcode = pcode;
	}

}
