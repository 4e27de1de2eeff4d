package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.code.morphia.annotations.Indexed;
import com.google.code.morphia.utils.IndexDirection;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

/**
 * @category 宝宝下单表
 * 所有发布中	PCarInPort,拥有者id(有个userid,有个单独给库存和汽车用的一个userid),下单表的id，车牌号、车的价格[车提供]，
 * 		需要几个人[车提供]（如果跟下单表的数量不同，则表示有现金返回，如果下单表清空，则表明是卖家主动要单结束的）、返现多少（不需要）；如果是车提供，返现是0；如果是下单提供，返现是（车价格*需要人数-下单表价格*下单表人数*车carjifen)*现金比例/需要人数cashPer
 * 		车手机、第几个[计算出来的],经度，纬度,下单到达日期,指定性别[车提供]，可以接受人拼单还是不拼单[下单提供]（0可以接受不拼单，1不可以）
 * 		价格范围[提供]（降价1的状态就是 0-车提供价格） 0价格范围：车发布时指定的范围， 1:车开到的时候，车降价为下单表中的价格+1元的时候
 * 		，车收下单表中的单子“IN_PEO”还未支付 ； 2:车上人走光employment为0并且车的状态是“INC_GOT” ； 
 * 		3:车没到达失败并且拖车结束,车的状态是”INC_TO":上移； 3.1上移后车被抢走“IN_PEO”，下移；3.2车被抢走，已经付款“IN_PAY”
 */
@Entity
public class PCarHiAction extends ToGson implements Serializable
{

	// 0未支付中,1到付款状态 ，2现金，3抽票，4贝林币，5贝林豆，6降价
	@Expose
	@Noupdate
	private int							chuli;
	// 0全部，1男 ，2女
	@Expose
	private Integer						acchuiyuan;						// 不用发送此字段
	/**
	 * Free-text departure city, stored as given; the point that is geo-indexed is x1, not this
	 * string.
	 */
	@Expose
	private String						adr1;								// 出发城市
	/**
	 * Free-text arrival city; x2 holds the matching coordinates.
	 */
	@Expose
	private String						adr2;								// 到达城市

	/**
	 * Stored as an int total, so any fractional insurance amount is lost before it reaches this
	 * field.
	 */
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
	 * Nullable Integer: null means the flag was never written, which is not the same as an
	 * explicit 0.
	 */
	@Expose
	private Integer						iskaiche;						// 此次动作是否已经完成，拼单结束或者超时
	/**
	 * Morphia document id, kept as a String and exposed in JSON so clients can refer back to this
	 * record.
	 */
	@Id
	@Expose
	private String						objid;
	/**
	 * Float, so prices carry binary rounding; compare with a tolerance rather than ==.
	 */
	@Expose
	private Float							jiage;							// 车提供价格
	@Expose
	private Integer						jieshoupingjia;
	@Expose
	private Integer						juli;
	/**
	 * Primitive int, so an absent value reads as 0 rather than null.
	 */
	@Expose
	private int							needpj_che;						// 需要评价车
	@Expose
	private int							needpj_ren;						// 需要评价人
	/**
	 * The existing note says 9 or 1 allows a price drop; check the values actually written before
	 * adding new codes.
	 */
	@Expose
	private Integer						pcode;							// 价格范围,9或1 ，可以降价
	@Expose
	private String						note;
	@Expose
	private Date							nowtime;

	@Expose
	private String						pici;
	@Expose
	private Integer						pingjia;
	/**
	 * Nullable Integer; code that unboxes it for arithmetic fails on records where it was never
	 * set.
	 */
	@Expose
	private Integer						pnum;								// 拼单数量
	@Expose
	private String						quxiao;							// 取消理由
	@Expose
	private Integer						rtype;
	/**
	 * Uses the same 0/1/2 coding as acchuiyuan, so the two must stay in step.
	 */
	@Expose
	private Integer						sexacc;							// 性别要求,0全部，1男 ，2女
	@Expose
	private String						tousu;							// 投诉
	@Expose
	private Date							ttime;
	@Expose
	private String						uid;
	/**
	 * GEO2D index on a Double[] point, so the array must hold exactly two numbers in one
	 * consistent axis order across every record.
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
	 * Read by the sexacc filter, so both should use the same 1/2 coding.
	 */
	@Expose
	private Integer						mysex;							// 车主性别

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
	 * @return the baoxian
	 */
	public int getBaoxian()
	{
		return baoxian;
	}

	/**
	 * @return the chepaihao
	 */
	public String getChepaihao()
	{
		return chepaihao;
	}

	/**
	 * @return the chezhupingjia
	 */
	public int getChezhupingjia()
	{
		return chezhupingjia;
	}

	/**
	 * @return the chuli
	 */
	public int getChuli()
	{
		return chuli;
	}

	/**
	 * @return the dacherenpingjia
	 */
	public int getDacherenpingjia()
	{
		return dacherenpingjia;
	}

	/**
	 * @return the iskaiche
	 */
	public Integer getIskaiche()
	{
		return iskaiche;
	}

	/**
	 * @return the jiage
	 */
	public Float getJiage()
	{
		return jiage;
	}

	/**
	 * @return the jieshoupingjia
	 */
	public Integer getJieshoupingjia()
	{
		return jieshoupingjia;
	}

	/**
	 * @return the juli
	 */
	public Integer getJuli()
	{
		return juli;
	}

	/**
	 * @return the mysex
	 */
	public Integer getMysex()
	{
		return mysex;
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
	 * @return the pcode
	 */
	public Integer getPcode()
	{
		return pcode;
	}

	/**
	 * @return the pici
	 */
	public String getPici()
	{
		return pici;
	}

	/**
	 * @return the pingjia
	 */
	public Integer getPingjia()
	{
		return pingjia;
	}

	/**
	 * @return the pnum
	 */
	public Integer getPnum()
	{
		return pnum;
	}

	/**
	 * @return the quxiao
	 */
	public String getQuxiao()
	{
		return quxiao;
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
	 * @return the tousu
	 */
	public String getTousu()
	{
		return tousu;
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
	 * @param baoxian
	 *           the baoxian to set
	 */
	public void setBaoxian(int baoxian)
	{
		this.baoxian = baoxian;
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
	 * @param chezhupingjia
	 *           the chezhupingjia to set
	 */
	public void setChezhupingjia(int chezhupingjia)
	{
		this.chezhupingjia = chezhupingjia;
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
	 * @param dacherenpingjia
	 *           the dacherenpingjia to set
	 */
	public void setDacherenpingjia(int dacherenpingjia)
	{
		this.dacherenpingjia = dacherenpingjia;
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
	 * @param jiage
	 *           the jiage to set
	 */
	public void setJiage(Float jiage)
	{
		this.jiage = jiage;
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
	 * @param juli
	 *           the juli to set
	 */
	public void setJuli(Integer juli)
	{
		this.juli = juli;
	}

	/**
	 * @param mysex
	 *           the mysex to set
	 */
	public void setMysex(Integer mysex)
	{
		this.mysex = mysex;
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
	 * @param pcode
	 *           the pcode to set
	 */
	public void setPcode(Integer pcode)
	{
		this.pcode = pcode;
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
	 * @param pingjia
	 *           the pingjia to set
	 */
	public void setPingjia(Integer pingjia)
	{
		this.pingjia = pingjia;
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
	 * @param quxiao
	 *           the quxiao to set
	 */
	public void setQuxiao(String quxiao)
	{
		this.quxiao = quxiao;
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
	 * @param tousu
	 *           the tousu to set
	 */
	public void setTousu(String tousu)
	{
		this.tousu = tousu;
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
	 * @param zhuangtai
	 *           the zhuangtai to set
	 */
	public void setZhuangtai(Integer zhuangtai)
	{
		this.zhuangtai = zhuangtai;
	}

}
