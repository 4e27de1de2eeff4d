/*
 * Holds one published record as a Morphia entity: two addresses with coordinate pairs, prices,
 * counts, times and status, each behind a plain getter and setter that does no checking. objid is
 * the MongoDB _id. A unique index on uid, which the field comment names as the publisher, allows
 * at most one PCar per uid. dropDups deletes the extra documents if duplicates exist when that
 * index is built. Gson in expose-only mode writes every field except ishuiyuan, which is also the
 * only one marked @Noupdate.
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
public class PCar extends ToGson implements Serializable {

	@Expose
	private Date cdate;
	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public Integer getChexing() {
		return chexing;
	}

	public void setChexing(Integer chexing) {
		this.chexing = chexing;
	}

	@Expose
	private Float danjia;

	@Expose
	private Integer juli;

	public Float getDanjia() {
		return danjia;
	}

	public void setDanjia(Float danjia) {
		this.danjia = danjia;
	}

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

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getChepaihao() {
		return chepaihao;
	}

	public void setChepaihao(String chepaihao) {
		this.chepaihao = chepaihao;
	}

	public Integer getIshuiyuan() {
		return ishuiyuan;
	}

	public void setIshuiyuan(Integer ishuiyuan) {
		this.ishuiyuan = ishuiyuan;
	}

	public Float getJiage() {
		return jiage;
	}

	public void setJiage(Float jiage) {
		this.jiage = jiage;
	}

	public String[] getKaiche() {
		return kaiche;
	}

	public void setKaiche(String[] kaiche) {
		this.kaiche = kaiche;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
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

	public Date getRtime() {
		return rtime;
	}

	public void setRtime(Date rtime) {
		this.rtime = rtime;
	}

	public Integer getRtype() {
		return rtype;
	}

	public void setRtype(Integer rtype) {
		this.rtype = rtype;
	}

	/**
	 * A new PCar starts with sexacc 2, zhuangtai 0 and chexing 0, so these getters return those
	 * values rather than null until set; every other boxed field starts null.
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

	/**
	 * Because the unique uid index is not sparse, a missing uid counts as null, so only one PCar
	 * may be saved without it.
	 */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns the stored array itself, and its boxed Double elements may be null, unlike MUser's
	 * primitive double array.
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

	public String[] getXiuxi() {
		return xiuxi;
	}

	public void setXiuxi(String[] xiuxi) {
		this.xiuxi = xiuxi;
	}

	public Integer getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(Integer zhuangtai) {
		this.zhuangtai = zhuangtai;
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

	@Indexed(value = IndexDirection.ASC, dropDups = true, unique = true)
	@Expose
	private String uid;

	@Expose
	private String carid;
	@Expose
	private String chepaihao;
	/**
	 * 是否是VIP用户
	 * 
	 */
	@Noupdate
	private Integer ishuiyuan;
	@Expose
	private Float jiage;
	@Expose
	private String[] kaiche;
	@Expose
	private String note;
	@Expose
	@Id
	private String objid;
	@Expose
	private Integer pnum;
	@Expose
	private Date rtime;
	@Expose
	private Integer rtype;
	/**
	 * x1 and x2 each get their own 2d index. MongoDB reads element 0 as x and element 1 as y, and
	 * rejects a point outside the default -180 to 180 range.
	 */
	@Indexed(IndexDirection.GEO2D)
	@Expose
	private Double x1[];
	@Indexed(IndexDirection.GEO2D)
	@Expose
	private Double x2[];
	@Expose
	private String xiuxi[];
	@Expose
	private Date ttime;
	/**
	 * 是否可接受男女乘客
	 */
	@Expose
	private Integer sexacc = 2;
	/**
	 * 0：为发布。1已发布
	 */
	@Expose
	private Integer zhuangtai = 0;
	/**
	 * 0拼车 1包车
	 */
	@Expose
	private Integer chexing=0;
}
