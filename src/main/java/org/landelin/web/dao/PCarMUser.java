package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.code.morphia.annotations.Indexed;
import com.google.code.morphia.utils.IndexDirection;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

/**
 * One profile per user, enforced by the unique index on uid.
 */
@Entity
public class PCarMUser extends ToGson implements Serializable
{

	// 第一次预约时间
	@Expose
	private Date							cdate;
	// 是否车ok,1ok,0待定
	@Noupdate
	private Integer						ishuiyuan;
	/**
	 * Morphia id, separate from uid; a lookup by user has to go through uid.
	 */
	@Id
	@Expose
	private String							objid;
	// 是否可进站接单,0不可以接，1可以接
	@Expose
	private Integer						rtype;
	/**
	 * Nullable; no unit is fixed in this class.
	 */
	@Expose
	private Integer						juli;

	@Expose
	private String							note;
	// 每个用户只有一条记录
	@Indexed(dropDups = true, unique = true, value = IndexDirection.ASC)
	@Expose
	private String							uid;

	/**
	 * GEO2D point: two numbers in one consistent axis order.
	 */
	@Indexed(IndexDirection.GEO2D)
	@Expose
	private Double[]						x1;
	/**
	 * Second GEO2D point, kept separate from x1 so each end can be queried by location on its own.
	 */
	@Indexed(IndexDirection.GEO2D)
	@Expose
	private Double[]						x2;
	// 开车地址
	@Expose
	private String							adr1;

	// [広州,深圳]，目前是省会级别
	@Expose
	private String[]						kaiche;
	// 接受性别
	@Expose
	private Integer						sexacc	= 2;

	// 0全部，1男 ，2女
	@Expose
	private Integer						acchuiyuan;
	/**
	 * Nullable Integer; unboxing it without a null check fails on profiles where it was never set.
	 */
	@Expose
	private Integer						pnum;
	/**
	 * Float, so compare prices with a tolerance.
	 */
	@Expose
	private Float							jiage;
	@Expose
	private Date							rtime;
	// 0未知，1汪汪车，2DC，3日产车
	@Expose
	private Integer						chexing	= 0;
	@Expose
	private String							carid;
	/**
	 * Free-text address; only x1 and x2 are indexed for location queries.
	 */
	@Expose
	private String							adr2;
	@Expose
	private String[]						xiuxi;

	// 0待定，-99空车，1评价,2权限受限制
	@Expose
	private Integer						zhuangtai	= 0;
	@Expose
	private String							chepaihao;
	@Expose
	private Date							ttime;
	@Expose
	private Float							danjia;

	/**
	 * Embedded user object; it is exposed in JSON with the rest of this record.
	 */
	@Expose
	private MUser							muser;

	/**
	 * @return the cdate
	 */
	public Date getCdate()
	{
		return cdate;
	}

	/**
	 * @return the muser
	 */
	public MUser getMuser()
	{
		return muser;
	}

	/**
	 * @param muser
	 *           the muser to set
	 */
	public void setMuser(MUser muser)
	{
		this.muser = muser;
	}

	/**
	 * @param cdate
	 *           the cdate to set
	 */
	public void setCdate(Date cdate)
	{
		this.cdate = cdate;
	}

	/**
	 * @return the chexing
	 */
	public Integer getChexing()
	{
		return chexing;
	}

	/**
	 * @param chexing
	 *           the chexing to set
	 */
	public void setChexing(Integer chexing)
	{
		this.chexing = chexing;
	}

	/**
	 * @return the danjia
	 */
	public Float getDanjia()
	{
		return danjia;
	}

	/**
	 * @param danjia
	 *           the danjia to set
	 */
	public void setDanjia(Float danjia)
	{
		this.danjia = danjia;
	}

	/**
	 * @return the juli
	 */
	public Integer getJuli()
	{
		return juli;
	}

	/**
	 * @param juli
	 *           the juli to set
	 */
	public void setJuli(Integer juli)
	{
		this.juli = juli;
	}

	/**
	 * @return the acchuiyuan
	 */
	public Integer getAcchuiyuan()
	{
		return acchuiyuan;
	}

	/**
	 * @return the adr1
	 */
	public String getAdr1()
	{
		return adr1;
	}

	/**
	 * @return the adr2
	 */
	public String getAdr2()
	{
		return adr2;
	}

	/**
	 * @return the carid
	 */
	public String getCarid()
	{
		return carid;
	}

	/**
	 * @return the chepaihao
	 */
	public String getChepaihao()
	{
		return chepaihao;
	}

	/**
	 * @return the ishuiyuan
	 */
	public Integer getIshuiyuan()
	{
		return ishuiyuan;
	}

	/**
	 * @return the jiage
	 */
	public Float getJiage()
	{
		return jiage;
	}

	/**
	 * @return the kaiche
	 */
	public String[] getKaiche()
	{
		return kaiche;
	}

	/**
	 * @return the note
	 */
	public String getNote()
	{
		return note;
	}

	/**
	 * @return the objid
	 */
	public String getObjid()
	{
		return objid;
	}

	/**
	 * @return the pnum
	 */
	public Integer getPnum()
	{
		return pnum;
	}

	/**
	 * @return the rtime
	 */
	public Date getRtime()
	{
		return rtime;
	}

	/**
	 * @return the rtype
	 */
	public Integer getRtype()
	{
		return rtype;
	}

	/**
	 * @return the sexacc
	 */
	public Integer getSexacc()
	{
		return sexacc;
	}

	/**
	 * @return the ttime
	 */
	public Date getTtime()
	{
		return ttime;
	}

	/**
	 * @return the uid
	 */
	public String getUid()
	{
		return uid;
	}

	/**
	 * @return the x1
	 */
	public Double[] getX1()
	{
		return x1;
	}

	/**
	 * @return the x2
	 */
	public Double[] getX2()
	{
		return x2;
	}

	/**
	 * @return the xiuxi
	 */
	public String[] getXiuxi()
	{
		return xiuxi;
	}

	/**
	 * @return the zhuangtai
	 */
	public Integer getZhuangtai()
	{
		return zhuangtai;
	}

	/**
	 * @param acchuiyuan
	 *           the acchuiyuan to set
	 */
	public void setAcchuiyuan(Integer acchuiyuan)
	{
		this.acchuiyuan = acchuiyuan;
	}

	/**
	 * @param adr1
	 *           the adr1 to set
	 */
	public void setAdr1(String adr1)
	{
		this.adr1 = adr1;
	}

	/**
	 * @param adr2
	 *           the adr2 to set
	 */
	public void setAdr2(String adr2)
	{
		this.adr2 = adr2;
	}

	/**
	 * @param carid
	 *           the carid to set
	 */
	public void setCarid(String carid)
	{
		this.carid = carid;
	}

	/**
	 * @param chepaihao
	 *           the chepaihao to set
	 */
	public void setChepaihao(String chepaihao)
	{
		this.chepaihao = chepaihao;
	}

	/**
	 * @param ishuiyuan
	 *           the ishuiyuan to set
	 */
	public void setIshuiyuan(Integer ishuiyuan)
	{
		this.ishuiyuan = ishuiyuan;
	}

	/**
	 * @param jiage
	 *           the jiage to set
	 */
	public void setJiage(Float jiage)
	{
		this.jiage = jiage;
	}

	/**
	 * @param kaiche
	 *           the kaiche to set
	 */
	public void setKaiche(String[] kaiche)
	{
		this.kaiche = kaiche;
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
	 * @param objid
	 *           the objid to set
	 */
	public void setObjid(String objid)
	{
		this.objid = objid;
	}

	/**
	 * @param pnum
	 *           the pnum to set
	 */
	public void setPnum(Integer pnum)
	{
		this.pnum = pnum;
	}

	/**
	 * @param rtime
	 *           the rtime to set
	 */
	public void setRtime(Date rtime)
	{
		this.rtime = rtime;
	}

	/**
	 * @param rtype
	 *           the rtype to set
	 */
	public void setRtype(Integer rtype)
	{
		this.rtype = rtype;
	}

	/**
	 * @param sexacc
	 *           the sexacc to set
	 */
	public void setSexacc(Integer sexacc)
	{
		this.sexacc = sexacc;
	}

	/**
	 * @param ttime
	 *           the ttime to set
	 */
	public void setTtime(Date ttime)
	{
		this.ttime = ttime;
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
	 * @param x1
	 *           the x1 to set
	 */
	public void setX1(Double[] x1)
	{
		this.x1 = x1;
	}

	/**
	 * @param x2
	 *           the x2 to set
	 */
	public void setX2(Double[] x2)
	{
		this.x2 = x2;
	}

	/**
	 * @param xiuxi
	 *           the xiuxi to set
	 */
	public void setXiuxi(String[] xiuxi)
	{
		this.xiuxi = xiuxi;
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
