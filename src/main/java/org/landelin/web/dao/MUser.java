/*
 * Holds one user account as a Morphia entity stored in MongoDB. It carries identity, contact,
 * location, balance and rating fields, each behind a plain getter and setter that does no
 * checking. Morphia maps objid to the document _id, and id and the embedded uid each carry their
 * own unique index. Gson in expose-only mode writes every field except the four without @Expose:
 * clientCode, clientType, upw and repass. Fields marked @Noupdate are, per that annotation, left
 * out of updates.
 */
package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.code.morphia.annotations.Indexed;
import com.google.code.morphia.utils.IndexDirection;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

/**
 * Java serialization also writes the embedded uid, so it works only because MUserId implements
 * Serializable as well; a field object that did not would throw NotSerializableException.
 */
@Entity
public class MUser extends ToGson implements Serializable {
	@Noupdate
	private String clientCode;
	@Noupdate
	private String clientType;
	@Noupdate
	@Expose
	private Date updateWeizhiTime;
	@Noupdate
	@Expose
	private String ryinhangtype;
	@Noupdate
	private String upw;
	@Noupdate
	@Expose
	private String connType;

	public String getClientCode() {
		return clientCode;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public Date getUpdateWeizhiTime() {
		return updateWeizhiTime;
	}

	public void setUpdateWeizhiTime(Date updateWeizhiTime) {
		this.updateWeizhiTime = updateWeizhiTime;
	}

	public String getRyinhangtype() {
		return ryinhangtype;
	}

	public void setRyinhangtype(String ryinhangtype) {
		this.ryinhangtype = ryinhangtype;
	}

	public String getConnType() {
		return connType;
	}

	public void setConnType(String connType) {
		this.connType = connType;
	}

	public String getSocketServerIp() {
		return socketServerIp;
	}

	public void setSocketServerIp(String socketServerIp) {
		this.socketServerIp = socketServerIp;
	}

	@Noupdate
	@Expose
	private String socketServerIp;
	/**
	 * 经纬度
	 */
	@Noupdate
	@Expose
	@Indexed(IndexDirection.GEO2D)
	private double[] weizhi;
	/**
	 * 是否是VIP用户
	 */
	@Expose
	@Noupdate
	private Integer ishuiyuan = 0;
	/**
	 * 是否绑定手机
	 */
	@Expose
	@Noupdate
	private Integer isshouji = 0;
	/**
	 * 是否绑定邮箱
	 */
	@Expose
	@Noupdate
	private Integer isemail = 0;
	/**
	 * 用户积分
	 */
	@Noupdate
	@Expose
	private Integer utanbi = 0;
	/**
	 * 现金
	 */
	@Noupdate
	@Expose
	private Float xianjin = 0f;
	/**
	 * 信誉
	 */
	@Noupdate
	@Expose
	private Float xinyu = 0f;
	/**
	 * 好评度
	 */
	@Noupdate
	@Expose
	private int haoping = 0;
	/**
	 * 中评度
	 */
	@Noupdate
	@Expose
	private int zhongping = 0;
	/**
	 * 差评
	 */
	@Noupdate
	@Expose
	private int chaping = 0;

	/**
	 * Returns the stored array itself, so writing into it changes this user's position in memory.
	 * Its 2d index reads element 0 as x and element 1 as y, and MongoDB rejects a save where
	 * either lies outside the default -180 to 180 range.
	 */
	public double[] getWeizhi() {
		return weizhi;
	}

	public void setWeizhi(double[] weizhi) {
		this.weizhi = weizhi;
	}

	/**
	 * 免费用户总积分
	 */
	@Noupdate
	@Expose
	private Integer jifen;

	/**
	 * A new instance starts isemail, isshouji, ishuiyuan and utanbi at 0, so these getters return
	 * 0 rather than null until set; jifen and ucredit have no initializer and start null.
	 */
	public Integer getIsemail() {
		return isemail;
	}

	public void setIsemail(Integer isemail) {
		this.isemail = isemail;
	}

	public Integer getIsshouji() {
		return isshouji;
	}

	public void setIsshouji(Integer isshouji) {
		this.isshouji = isshouji;
	}

	/**
	 * Saving another MUser with the same objid targets the same _id, so it overwrites this
	 * document instead of adding one.
	 */
	@Expose
	@Id
	private String objid;
	/**
	 * 连接ID
	 */

	@Indexed(value = IndexDirection.ASC, dropDups = true, unique = true)
	@Expose
	private Integer id;
	@Expose
	@Indexed(value = IndexDirection.ASC, dropDups = true, unique = true)
	@Noupdate
	private MUserId uid;

	/**
	 * The unique index on id is not sparse, so a missing id counts as null and at most one user
	 * may lack it; dropDups deletes extra duplicates when the index is first built.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * 是否登录在线
	 */
	@Expose
	private boolean isonline;

	/**
	 * Bean tools derive the property name isonline from this getter, matching the field; as a
	 * primitive it reads false until set and is never null.
	 */
	public boolean isIsonline() {
		return isonline;
	}

	public void setIsonline(boolean isonline) {
		this.isonline = isonline;
	}

	@Expose
	private String muncode;

	public String getMuncode() {
		return muncode;
	}

	public void setMuncode(String muncode) {
		this.muncode = muncode;
	}

	@Expose
	private String myadr;

	public String getMyadr() {
		return myadr;
	}

	public void setMyadr(String myadr) {
		this.myadr = myadr;
	}

	@Expose
	private Date mytime;

	public Date getMytime() {
		return mytime;
	}

	public void setMytime(Date mytime) {
		this.mytime = mytime;
	}

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	@Expose
	private String rdanwei;

	public String getRdanwei() {
		return rdanwei;
	}

	public void setRdanwei(String rdanwei) {
		this.rdanwei = rdanwei;
	}

	private String repass;

	public String getRepass() {
		return repass;
	}

	public void setRepass(String repass) {
		this.repass = repass;
	}

	@Expose
	private String rjiashizheng;

	public String getRjiashizheng() {
		return rjiashizheng;
	}

	public void setRjiashizheng(String rjiashizheng) {
		this.rjiashizheng = rjiashizheng;
	}

	@Expose
	private String rname;

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	@Expose
	private String rxingshizheng;

	public String getRxingshizheng() {
		return rxingshizheng;
	}

	public void setRxingshizheng(String rxingshizheng) {
		this.rxingshizheng = rxingshizheng;
	}

	@Expose
	private String ryinhangka;

	public String getRyinhangka() {
		return ryinhangka;
	}

	public void setRyinhangka(String ryinhangka) {
		this.ryinhangka = ryinhangka;
	}

	@Expose
	private String sessionidString;

	public String getSessionidString() {
		return sessionidString;
	}

	public void setSessionidString(String sessionidString) {
		this.sessionidString = sessionidString;
	}

	@Expose
	private String uadr;

	public String getUadr() {
		return uadr;
	}

	public void setUadr(String uadr) {
		this.uadr = uadr;
	}

	@Expose
	private String ubir;

	public String getUbir() {
		return ubir;
	}

	public void setUbir(String ubir) {
		this.ubir = ubir;
	}

	/**
	 * Has no initializer, unlike xianjin and xinyu, so a new user returns null here and unboxing
	 * that to a float throws NullPointerException.
	 */
	@Noupdate
	@Expose
	private Float ucredit;

	public Float getUcredit() {
		return ucredit;
	}

	public void setUcredit(Float ucredit) {
		this.ucredit = ucredit;
	}

	@Expose
	private Date uctime;

	public Date getUctime() {
		return uctime;
	}

	public void setUctime(Date uctime) {
		this.uctime = uctime;
	}

	/**
	 * The unique index on uid compares the whole embedded object, so two uids collide only when
	 * every stored subfield matches; as with id, at most one user may lack uid.
	 */
	public MUserId getUid() {
		return uid;
	}

	public void setUid(MUserId uid) {
		this.uid = uid;
	}

	@Expose
	private Integer umif;

	public Integer getUmif() {
		return umif;
	}

	public void setUmif(Integer umif) {
		this.umif = umif;
	}

	@Expose
	private String unid;

	public String getUnid() {
		return unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	@Expose
	private String unote;

	public String getUnote() {
		return unote;
	}

	public void setUnote(String unote) {
		this.unote = unote;
	}

	@Noupdate
	@Expose
	private String uputo;

	public String getUputo() {
		return uputo;
	}

	public void setUputo(String uputo) {
		this.uputo = uputo;
	}

	public String getUpw() {
		return upw;
	}

	public void setUpw(String upw) {
		this.upw = upw;
	}

	public Integer getUtanbi() {
		return utanbi;
	}

	public void setUtanbi(Integer utanbi) {
		this.utanbi = utanbi;
	}

	public Integer getIshuiyuan() {
		return ishuiyuan;
	}

	public void setIshuiyuan(Integer ishuiyuan) {
		this.ishuiyuan = ishuiyuan;
	}

	public Integer getJifen() {
		return jifen;
	}

	public void setJifen(Integer jifen) {
		this.jifen = jifen;
	}

	/**
	 * The three rating counts are primitive ints: they read 0 when unset, and passing a null
	 * Integer to their setters throws NullPointerException on unboxing.
	 */
	public int getChaping() {
		return chaping;
	}

	public void setChaping(int chaping) {
		this.chaping = chaping;
	}

	public int getHaoping() {
		return haoping;
	}

	public void setHaoping(int haoping) {
		this.haoping = haoping;
	}

	public Float getXianjin() {
		return xianjin;
	}

	public void setXianjin(Float xianjin) {
		this.xianjin = xianjin;
	}

	public Float getXinyu() {
		return xinyu;
	}

	public void setXinyu(Float xinyu) {
		this.xinyu = xinyu;
	}

	public int getZhongping() {
		return zhongping;
	}

	public void setZhongping(int zhongping) {
		this.zhongping = zhongping;
	}

}
