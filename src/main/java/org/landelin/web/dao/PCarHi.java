/*
 * Holds a Morphia entity with largely the same address, coordinate, price, count and status fields
 * as PCar, plus iskaiche, mysex and nowtime. It lacks PCar's cdate, danjia, carid, ishuiyuan,
 * kaiche, xiuxi, rtime and chexing. Its uid has no index, so any number of PCarHi documents may
 * share one publisher, where PCar allows one. Every field is marked @Expose, none is marked
 * @Noupdate, and objid is the MongoDB _id.
 */
package org.landelin.web.dao;

import com.google.code.morphia.annotations.Entity;
import com.google.code.morphia.annotations.Id;
import com.google.code.morphia.annotations.Indexed;
import com.google.code.morphia.utils.IndexDirection;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

@Entity
public class PCarHi extends ToGson implements Serializable {

	@Expose
	private Integer juli;
	public Integer getJuli() {
	return juli;
}

public void setJuli(Integer juli) {
	this.juli = juli;
}

	public Integer getAcchuiyuan() {
		return acchuiyuan;
	}

	public void setAcchuiyuan(Integer acchuiyuan) {
		this.acchuiyuan = acchuiyuan;
	}

	public String getAdr1() {
		return adr1;
	}

	public void setAdr1(String adr1) {
		this.adr1 = adr1;
	}

	public String getAdr2() {
		return adr2;
	}

	public void setAdr2(String adr2) {
		this.adr2 = adr2;
	}

	public String getChepaihao() {
		return chepaihao;
	}

	public void setChepaihao(String chepaihao) {
		this.chepaihao = chepaihao;
	}

	/**
	 * Checking iskaiche against the greater-than-zero rule in its field comment needs a null test
	 * first, since unboxing a null Integer throws NullPointerException.
	 */
	public Integer getIskaiche() {
		return iskaiche;
	}

	public void setIskaiche(Integer iskaiche) {
		this.iskaiche = iskaiche;
	}

	public Float getJiage() {
		return jiage;
	}

	public void setJiage(Float jiage) {
		this.jiage = jiage;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Date getNowtime() {
		return nowtime;
	}

	public void setNowtime(Date nowtime) {
		this.nowtime = nowtime;
	}

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public Integer getPnum() {
		return pnum;
	}

	public void setPnum(Integer pnum) {
		this.pnum = pnum;
	}

	public Integer getRtype() {
		return rtype;
	}

	public void setRtype(Integer rtype) {
		this.rtype = rtype;
	}

	/**
	 * No field here has an initializer, so sexacc, zhuangtai and the rest start null, whereas a
	 * new PCar starts sexacc at 2 and zhuangtai at 0.
	 */
	public Integer getSexacc() {
		return sexacc;
	}

	public void setSexacc(Integer sexacc) {
		this.sexacc = sexacc;
	}

	public Date getTtime() {
		return ttime;
	}

	public void setTtime(Date ttime) {
		this.ttime = ttime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this record's coordinates before
	 * the next save.
	 */
	public Double[] getX1() {
		return x1;
	}

	public void setX1(Double[] x1) {
		this.x1 = x1;
	}

	public Double[] getX2() {
		return x2;
	}

	public void setX2(Double[] x2) {
		this.x2 = x2;
	}

	public Integer getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(Integer zhuangtai) {
		this.zhuangtai = zhuangtai;
	}

	public Integer getMysex() {
		return mysex;
	}

	public void setMysex(Integer mysex) {
		this.mysex = mysex;
	}

	@Expose
	private Integer acchuiyuan;
	@Expose
	private String adr1;
	@Expose
	private String adr2;
	/**
	 * 发布者
	 */
	@Expose
	private String uid;
	@Expose
	private String chepaihao;
	/**
	 * 大于0是可以开车 自己的车牌号
	 */
	@Expose
	private Integer iskaiche;
	@Expose
	private Float jiage;
	/**
	 * 0为发布。1已发布
	 */
	@Expose
	private Integer zhuangtai;
	@Expose
	private String note;
	@Expose
	@Id
	private String objid;
	@Expose
	private Integer pnum;
	/**
	 * -1 不区分性别
	 */
	@Expose
	private Integer sexacc;

	@Expose
	private Integer mysex;
	/**
	 * 用户发布车时间
	 */
	@Expose
	private Date nowtime;
	/**
	 * 引擎索引时间
	 */
	@Expose
	private Date ttime;
	@Expose
	private Integer rtype;
	/**
	 * As in PCar, x1 and x2 each carry a 2d index, so each stored pair must have two numbers
	 * within -180 to 180 or MongoDB rejects the write.
	 */
	@Indexed(IndexDirection.GEO2D)
	@Expose
	private Double x1[];
	@Indexed(IndexDirection.GEO2D)
	@Expose
	private Double x2[];

}
