package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

@Entity
public class PingJia extends ToGson implements Serializable
{

	/**
	 * Annotated as required, along with pid, ptype, puid, type and uid.
	 */
	@Expose
	@RegularChecked(notNull = true)
	private String	note;
	@Expose
	private Date	nowtime;
	/**
	 * Morphia document id.
	 */
	@Id
	@Expose
	private String	objid;
	// 评价哪个表
	@Expose
	@RegularChecked(notNull = true)
	private String	pid;
	/**
	 * notNull has no effect on a primitive int, since an unset value reads as 0 and never as null.
	 */
	@Expose
	@RegularChecked(notNull = true)
	private int		ptype;
	// 被评价的系列号，如果是平台的，是objid，如果是brand的，是sysid
	@Expose
	@RegularChecked(notNull = true)
	private String	puid;
	/**
	 * Optional counterpart to puid, not marked required.
	 */
	@Expose
	private String	punid;
	/**
	 * Primitive int, so a missing value reads as 0, which is also the code for a middle rating.
	 */
	@Expose
	@RegularChecked(notNull = true)
	// 情况，高中低，0中，1好，-1差
	private int		type;
	@Expose
	@RegularChecked(notNull = true)
	// 评价者ID,如果是web端刚需求设置的，那么填写brand的sysid
	private String	uid;
	@Expose
	// 如果是web端刚需求设置，填写office的sysid
	private String	unid;
	/**
	 * Primitive int, so an unset value reads as 0, the code for an ordinary admin.
	 */
	@Expose
	// 如果是web端刚需求设置，填写0，普通管理员，1品牌管理员，2总管理员，3爸爸
	private int		utype;

	/**
	 * @return the note
	 */
	public String getNote()
	{
		return note;
	}

	/**
	 * @return the nowtime
	 */
	public Date getNowtime()
	{
		return nowtime;
	}

	/**
	 * @return the objid
	 */
	public String getObjid()
	{
		return objid;
	}

	/**
	 * @return the pid
	 */
	public String getPid()
	{
		return pid;
	}

	/**
	 * @return the ptype
	 */
	public int getPtype()
	{
		return ptype;
	}

	/**
	 * @return the puid
	 */
	public String getPuid()
	{
		return puid;
	}

	/**
	 * @return the punid
	 */
	public String getPunid()
	{
		return punid;
	}

	/**
	 * @return the type
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * @return the uid
	 */
	public String getUid()
	{
		return uid;
	}

	/**
	 * @return the unid
	 */
	public String getUnid()
	{
		return unid;
	}

	/**
	 * @return the utype
	 */
	public int getUtype()
	{
		return utype;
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
	 * @param nowtime
	 *           the nowtime to set
	 */
	public void setNowtime(Date nowtime)
	{
		this.nowtime = nowtime;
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
	 * @param pid
	 *           the pid to set
	 */
	public void setPid(String pid)
	{
		this.pid = pid;
	}

	/**
	 * @param ptype
	 *           the ptype to set
	 */
	public void setPtype(int ptype)
	{
		this.ptype = ptype;
	}

	/**
	 * @param puid
	 *           the puid to set
	 */
	public void setPuid(String puid)
	{
		this.puid = puid;
	}

	/**
	 * @param punid
	 *           the punid to set
	 */
	public void setPunid(String punid)
	{
		this.punid = punid;
	}

	/**
	 * @param type
	 *           the type to set
	 */
	public void setType(int type)
	{
		this.type = type;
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
	 * @param unid
	 *           the unid to set
	 */
	public void setUnid(String unid)
	{
		this.unid = unid;
	}

	/**
	 * @param utype
	 *           the utype to set
	 */
	public void setUtype(int utype)
	{
		this.utype = utype;
	}

}
