package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.code.morphia.annotations.Indexed;
import com.google.code.morphia.utils.IndexDirection;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

/**
 * Same fields and codes as PCarHiAction plus an embedded MUser, so one JSON reply can carry the
 * record together with its user; a field change in one class has to be made in the other as well.
 */
@Entity
public class PCarHiActionMuser extends ToGson implements Serializable
{
	// 0未支付中,1到付款状态 ，2现金，3抽票，4贝林币，5贝林豆，6降价，7完成
	@Expose
	@Noupdate
	private int							chuli;

	/**
	 * Exposed, so the whole embedded user is written into any JSON built from this object.
	 */
	@Expose
	private MUser						mUser;

	// 0全部，1男 ，2女
	@Expose
	private Integer						acchuiyuan;						// 不用发送此字段
	@Expose
	private String						adr1;								// 出发城市
	@Expose
	private String						adr2;								// 到达城市

	@Expose
	private int							baoxian;							// 保险之和
	@Expose
	private String						chepaihao;						// 车牌号
	@Expose
	@Noupdate
	private int							chezhupingjia;					// 车主评价下单人
	@Expose
	@Noupdate
	private int							dacherenpingjia;
	/**
	 * Nullable; keep it in step with PCarHiAction.iskaiche.
	 */
	@Expose
	private Integer						iskaiche;						// 此次动作是否已经完成，拼单结束或者超时
	/**
	 * The id is a String; equal ids in the two classes are not guaranteed to point at the same
	 * record.
	 */
	@Id
	@Expose
	private String						objid;
	@Expose
	private Float							jiage;							// 车提供价格
	@Expose
	private Integer						jieshoupingjia;
	@Expose
	private Integer						juli;
	@Expose
	private int							needpj_che;						// 需要评价车
	@Expose
	private int							needpj_ren;						// 需要评价人
	/**
	 * Same code set as PCarHiAction.pcode; a new value must be added to both.
	 */
	@Expose
	private Integer						pcode;							// 价格范围,9或1 ，可以降价
	@Expose
	private String						note;
	@Expose
	private Date						nowtime;
	@Expose
	private String						pici;
	@Expose
	private Integer						pingjia;
	@Expose
	private Integer						pnum;								// 拼单数量
	@Expose
	private String						quxiao;							// 取消理由
	@Expose
	private Integer						rtype;
	@Expose
	private Integer						sexacc;							// 性别要求,0全部，1男 ，2女
	@Expose
	private String						tousu;							// 投诉
	@Expose
	private Date						ttime;
	/**
	 * Nullable Integer; null is a different state from 0.
	 */
	@Expose
	private String						uid;								// 系统userid
	/**
	 * GEO2D point: two numbers in a fixed axis order, the same order PCarHiAction uses.
	 */
	@Indexed(IndexDirection.GEO2D)
	@Expose
	private Double[]					x1;
	/**
	 * Second GEO2D point, kept separate from x1 so each end of the trip can be queried by location
	 * on its own.
	 */
	@Indexed(IndexDirection.GEO2D)
	@Expose
	private Double[]					x2;

	// -99空车，0没退款的关闭 ，22已完成未评价 23拼车完成 24有PC2INC接的单子
	@Expose
	private Integer						zhuangtai;

	/**
	 * Also present in the embedded mUser, so the two copies can disagree if only one is updated.
	 */
	@Expose
	private Integer						mysex;							// 车主性别

	/**
	 * @return the juli
	 */
	public Integer getJuli()
	{
		return juli;
	}

	/**
	 * @return the needpj_che
	 */
	public int getNeedpj_che()
	{
		return needpj_che;
	}

	/**
	 * @return the needpj_ren
	 */
	public int getNeedpj_ren()
	{
		return needpj_ren;
	}

	/**
	 * @return the quxiao
	 */
	public String getQuxiao()
	{
		return quxiao;
	}

	/**
	 * @return the tousu
	 */
	public String getTousu()
	{
		return tousu;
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
	 * @param needpj_che
	 *           the needpj_che to set
	 */
	public void setNeedpj_che(int needpj_che)
	{
		this.needpj_che = needpj_che;
	}

	/**
	 * @param needpj_ren
	 *           the needpj_ren to set
	 */
	public void setNeedpj_ren(int needpj_ren)
	{
		this.needpj_ren = needpj_ren;
	}

	/**
	 * @param quxiao
	 *           the quxiao to set
	 */
	public void setQuxiao(String quxiao)
	{
		this.quxiao = quxiao;
	}

	/**
	 * @param tousu
	 *           the tousu to set
	 */
	public void setTousu(String tousu)
	{
		this.tousu = tousu;
	}

	/**
	 * @return the mUser
	 */
	public MUser getmUser()
	{
		return mUser;
	}

	/**
	 * @param mUser
	 *           the mUser to set
	 */
	public void setmUser(MUser mUser)
	{
		this.mUser = mUser;
	}

	/**
	 * @return the chuli
	 */
	public int getChuli()
	{
		return chuli;
	}

	/**
	 * @param chuli
	 *           the chuli to set
	 */
	public void setChuli(int chuli)
	{
		this.chuli = chuli;
	}

	/**
	 * @return the chezhupingjia
	 */
	public int getChezhupingjia()
	{
		return chezhupingjia;
	}

	/**
	 * @param chezhupingjia
	 *           the chezhupingjia to set
	 */
	public void setChezhupingjia(int chezhupingjia)
	{
		this.chezhupingjia = chezhupingjia;
	}

	/**
	 * @return the dacherenpingjia
	 */
	public int getDacherenpingjia()
	{
		return dacherenpingjia;
	}

	/**
	 * @param dacherenpingjia
	 *           the dacherenpingjia to set
	 */
	public void setDacherenpingjia(int dacherenpingjia)
	{
		this.dacherenpingjia = dacherenpingjia;
	}

	/**
	 * @return the baoxian
	 */
	public int getBaoxian()
	{
		return baoxian;
	}

	/**
	 * @param baoxian
	 *           the baoxian to set
	 */
	public void setBaoxian(int baoxian)
	{
		this.baoxian = baoxian;
	}

	/**
	 * @return the pici
	 */
	public String getPici()
	{
		return pici;
	}

	/**
	 * @param pici
	 *           the pici to set
	 */
	public void setPici(String pici)
	{
		this.pici = pici;
	}

	/**
	 * @return the jieshoupingjia
	 */
	public Integer getJieshoupingjia()
	{
		return jieshoupingjia;
	}

	/**
	 * @param jieshoupingjia
	 *           the jieshoupingjia to set
	 */
	public void setJieshoupingjia(Integer jieshoupingjia)
	{
		this.jieshoupingjia = jieshoupingjia;
	}

	/**
	 * @return the pingjia
	 */
	public Integer getPingjia()
	{
		return pingjia;
	}

	/**
	 * @param pingjia
	 *           the pingjia to set
	 */
	public void setPingjia(Integer pingjia)
	{
		this.pingjia = pingjia;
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

	/**
	 * @return the acchuiyuan
	 */
	public Integer getAcchuiyuan()
	{
		return acchuiyuan;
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
	 * @return the adr1
	 */
	public String getAdr1()
	{
		return adr1;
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
	 * @return the adr2
	 */
	public String getAdr2()
	{
		return adr2;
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
	 * @return the chepaihao
	 */
	public String getChepaihao()
	{
		return chepaihao;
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
	 * @return the iskaiche
	 */
	public Integer getIskaiche()
	{
		return iskaiche;
	}

	/**
	 * @param iskaiche
	 *           the iskaiche to set
	 */
	public void setIskaiche(Integer iskaiche)
	{
		this.iskaiche = iskaiche;
	}

	/**
	 * @return the jiage
	 */
	public Float getJiage()
	{
		return jiage;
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
	 * @return the nowtime
	 */
	public Date getNowtime()
	{
		return nowtime;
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
	 * @return the pnum
	 */
	public Integer getPnum()
	{
		return pnum;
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
	 * @return the rtype
	 */
	public Integer getRtype()
	{
		return rtype;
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
	 * @return the sexacc
	 */
	public Integer getSexacc()
	{
		return sexacc;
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
	 * @return the ttime
	 */
	public Date getTtime()
	{
		return ttime;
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
	 * @return the x1
	 */
	public Double[] getX1()
	{
		return x1;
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
	 * @return the x2
	 */
	public Double[] getX2()
	{
		return x2;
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
	 * @return the mysex
	 */
	public Integer getMysex()
	{
		return mysex;
	}

	/**
	 * @param mysex
	 *           the mysex to set
	 */
	public void setMysex(Integer mysex)
	{
		this.mysex = mysex;
	}
}
