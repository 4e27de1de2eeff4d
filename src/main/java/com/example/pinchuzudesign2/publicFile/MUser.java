/*
 * Holds one user's profile, balances, route and device data as a plain bean whose fields all carry
 * @Expose. The class does no arithmetic: each balance field is set on its own, so any relation
 * between them, such as the available balance being withdrawable plus cash, holds only if callers
 * keep it. Array and object fields are stored by reference, and four fields have no accessors at
 * all.
 */
package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

import org.landelin.web.dao.ToGson;
import org.yzh.web.bean.AccountSecondary;

public class MUser extends ToGson implements Serializable {
	@Expose
	private String objid;
	/**
	 * Text fields such as name, phone, the bank details and the route strings start as empty
	 * strings rather than null, while objid, photo, the two client ids and workday start as null.
	 */
	@Expose
	private String name = "";
	@Expose
	private String phone = "";
	@Expose
	private Date cdate;// 创建日期
	@Expose
	private double xianJin;// 现金
	@Expose
	private double yuEKeTi;// 余额可提
	/**
	 * No setter updates this from yuEKeTi or xianJin; after changing either, set this too, e.g. 20
	 * withdrawable plus 30 cash gives 50.
	 */
	@Expose
	private double yuEKeYong;// 余额可用(可体+现金)
	/**
	 * Total balance, likewise set directly and never derived here.
	 */
	@Expose
	private double yuEAll;
	@Expose
	private String yinHangName = "";// 银行卡名字
	@Expose
	private String yinHangKa = "";// 银行卡号
	@Expose
	private String rname = "";// 银行卡人
	@Expose
	private String upw = "";// 用户私人密码
	@Expose
	private boolean renwu;
	@Expose
	private String qidian = "";// 接送的初始地点(每天可以更改)
	@Expose
	private String zdian = "";
	/**
	 * goTime and backTime are plain strings, so their format is whatever the caller stores;
	 * nothing here parses them.
	 */
	@Expose
	private String goTime = "";
	@Expose
	private String backTime = "";
	@Expose
	private int sex;
	@Expose
	private String cph = "";// 车辆牌照
	@Expose
	private boolean isTaxi;
	@Expose
	private double frozenXj;// 冻结的现金（提现冻结）
	@Expose
	private double yuFuXj;//余额负现金（自己扣除其他用户的钱剩下的负钱）
	@Expose
	private double frozenXjTx;//给客户退的现金（冻结现金）
	@Expose
	private int ttype;// 0:running;1:suspend
	/**
	 * Coordinate arrays get no length check, and each setter keeps the caller's array itself, so
	 * later writes to that array show through this object.
	 */
	@Expose
	private Double[] coordinate;// 坐标
	@Expose
	private Double[] qiDianXY;
	@Expose
	private Double[] zDianXY;
	@Expose
	private String clientIdA;// 个推ID
	@Expose
	private String clientIdI;// 个推ID
	@Expose
	private String photo;
	/**
	 * Coupon count as an int starting at 0; setYhq accepts any value, including negatives.
	 */
	@Expose
	private int yhq=0;//优惠券数目
	/**
	 * noticeOpen and online, like buTieCk and moShouT above, have no getter or setter; being
	 * private, they change only through reflection, such as Gson or Java serialization.
	 */
	@Expose
	private boolean noticeOpen;
	@Expose
	private AccountSecondary secondary;
	@Expose
	private double buTieCk;//补贴不可体现（只能当钱花）(已弃用)
	@Expose
	private double moShouT;//魔售加速的提现余额（魔售提现完后，才能进行正常提现）(已弃用)
	@Expose
	private String workday;
	@Expose
	private boolean online;
	public AccountSecondary getSecondary() {
		return secondary;
	}

	public void setSecondary(AccountSecondary secondary) {
		this.secondary = secondary;
	}

	public String getWorkday() {
		return workday;
	}

	public void setWorkday(String workday) {
		this.workday = workday;
	}

	public double getYuEAll() {
		return yuEAll;
	}

	public void setYuEAll(double yuEAll) {
		this.yuEAll = yuEAll;
	}

	public double getYuEKeYong() {
		return yuEKeYong;
	}

	public void setYuEKeYong(double yuEKeYong) {
		this.yuEKeYong = yuEKeYong;
	}

	public double getYuEKeTi() {
		return yuEKeTi;
	}

	public void setYuEKeTi(double yuEKeTi) {
		this.yuEKeTi = yuEKeTi;
	}

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public double getXianJin() {
		return xianJin;
	}

	public void setXianJin(double xianJin) {
		this.xianJin = xianJin;
	}

	public String getYinHangName() {
		return yinHangName;
	}

	public void setYinHangName(String yinHangName) {
		this.yinHangName = yinHangName;
	}

	public String getYinHangKa() {
		return yinHangKa;
	}

	public void setYinHangKa(String yinHangKa) {
		this.yinHangKa = yinHangKa;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getUpw() {
		return upw;
	}

	public void setUpw(String upw) {
		this.upw = upw;
	}

	public boolean isRenwu() {
		return renwu;
	}

	public void setRenwu(boolean renwu) {
		this.renwu = renwu;
	}

	public String getQidian() {
		return qidian;
	}

	public void setQidian(String qidian) {
		this.qidian = qidian;
	}

	public String getZdian() {
		return zdian;
	}

	public void setZdian(String zdian) {
		this.zdian = zdian;
	}

	public String getGoTime() {
		return goTime;
	}

	public void setGoTime(String goTime) {
		this.goTime = goTime;
	}

	public String getBackTime() {
		return backTime;
	}

	public void setBackTime(String backTime) {
		this.backTime = backTime;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getCph() {
		return cph;
	}

	public void setCph(String cph) {
		this.cph = cph;
	}

	/**
	 * Bean tools see a property named taxi from isTaxi/setTaxi, while Gson, which reads fields,
	 * uses the name isTaxi.
	 */
	public boolean isTaxi() {
		return isTaxi;
	}

	public void setTaxi(boolean isTaxi) {
		this.isTaxi = isTaxi;
	}

	public double getFrozenXj() {
		return frozenXj;
	}

	public void setFrozenXj(double frozenXj) {
		this.frozenXj = frozenXj;
	}

	public void setYuFuXj(double yuFuXj) {
		this.yuFuXj = yuFuXj;
	}

	public int getTtype() {
		return ttype;
	}

	public void setTtype(int ttype) {
		this.ttype = ttype;
	}

	public Double[] getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(Double[] coordinate) {
		this.coordinate = coordinate;
	}

	public String getClientIdA() {
		return clientIdA;
	}

	public void setClientIdA(String clientIdA) {
		this.clientIdA = clientIdA;
	}

	public String getClientIdI() {
		return clientIdI;
	}

	public void setClientIdI(String clientIdI) {
		this.clientIdI = clientIdI;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public double getYuFuXj() {
		return yuFuXj;
	}

	public int getYhq() {
		return yhq;
	}

	public void setYhq(int yhq) {
		this.yhq = yhq;
	}

	

	public double getFrozenXjTx() {
		return frozenXjTx;
	}

	public void setFrozenXjTx(double frozenXjTx) {
		this.frozenXjTx = frozenXjTx;
	}

	public Double[] getQiDianXY() {
		return qiDianXY;
	}

	public void setQiDianXY(Double[] qiDianXY) {
		this.qiDianXY = qiDianXY;
	}

	/**
	 * The lower-case z after get matches the field name zDianXY, the same spelling Order uses.
	 */
	public Double[] getzDianXY() {
		return zDianXY;
	}

	public void setzDianXY(Double[] zDianXY) {
		this.zDianXY = zDianXY;
	}

	
	
	
}
