/*
 * Holds one ride order as a serializable bean: rider and driver identities, start, end and pick-up
 * places, times, prices and shares, status codes and several money fields. Most fields carry
 * @Expose, so a Gson instance set to exclude unannotated fields sends them, while payCk, payTaxi,
 * liRun, refreshCount, zengSong, zengSongPbd, dongJieJinFuPbd, dongJieJinFu, many, buTie and
 * youHuiQuan stay out of such JSON yet remain in Java serialization. Accessors mostly just get and
 * set; getJiageTaxi returns an absolute value, getPipeidu rounds and writes back, and two setters
 * take only ints. Several properties have two accessor spellings over one field.
 */
package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

import org.landelin.web.dao.ToGson;

/**
 * 作用:订单对象
 */
public class Order extends ToGson implements Serializable {
	/**
	 * Integer status codes from 0 to 99 with no constant for 4; nothing in this class ties them to
	 * state or stateF, which accept any int.
	 */
	public static final int STATE_FREE_0 = 0;
	public static final int STATE_FREE_1 = 1;
	public static final int STATE_FREE_10 = 10;
	public static final int STATE_FREE_11 = 11;
	public static final int STATE_FREE_2 = 2;
	public static final int STATE_FREE_3 = 3;
	public static final int STATE_FREE_5 = 5;
	public static final int STATE_FREE_6 = 6;
	public static final int STATE_FREE_7 = 7;
	public static final int STATE_FREE_8 = 8;
	public static final int STATE_FREE_9 = 9;
	public static final int STATE_FREE_99 = 99;
	@Expose
	private String objid;
	@Expose
	private String userId;
	/**
	 * Most string fields start as empty strings; objid, userId, orderErWeiMa and driveWay start as
	 * null, so check those for null before use.
	 */
	@Expose
	private String ckPhone="";
	@Expose
	private String unick="";	
	@Expose
	private String qiDianId="";
	@Expose
	private String qiDianName="";
	@Expose
	private Double[] qiDianXY;
	@Expose
	private String getOnAdr="";
	@Expose
	private String zDianId="";
	@Expose
	private String zDianName="";
	@Expose
	private Double[] zDianXY;
	@Expose
	private Date goTime;
	@Expose
	private Date nowTime;
	@Expose
	private String num="";
	/**
	 * Price is an int, so it holds whole amounts only, while juli beside it is a double.
	 */
	@Expose
	private int jiaGe;
	@Expose
	private double juli;
	@Expose
	private String tUserId="";
	/**
	 * Starts as a fixed status text instead of empty, so reading the driver phone before any
	 * setter call returns that text.
	 */
	@Expose
	private String tUserPhone ="订单处理中";
	@Expose
	private String tUserName="";
	@Expose
	private String tUserCph="";
	@Expose
	private int state;
	@Expose
  	private String wayid="";
	@Expose
	private String pcode="";//运行Unit种类代码
	/**
	 * Read and written through both getcTime/setcTime and getCTime/setCTime, which share this one
	 * field.
	 */
	@Expose
	private Date cTime;
	@Expose
	private int sequence=0;//用来区别默认下单价格(0),还是智能加速(1)
	/**
	 * type defaults to 0 and setType stores any int; sequence, goType and payType likewise start
	 * at 0 and are not checked.
	 */
	@Expose
	private int type=0;//0：拼400,1.拼房拼车；2.接机送机拼车
	@Expose
	private boolean payCash;// 是否真实在线支付
	private double payCk;
	private double payTaxi;
	private double liRun;
	@Expose
	private int goType=0;//0:送；1:发货；
	@Expose
	private int payType=0;//订单支付比例：0：4：6；1：0：10
	/**
	 * Starts at 0 and nothing here increments it, so counting a refresh means reading, adding one
	 * and calling setRefreshCount.
	 */
	private int refreshCount=0;//存储订单的刷新次数
	// 车主接单后的显示状态；0:车主接单，等待打表；1:车主无响应，通知司机（待同音乐提示）；2：顾客已上车，请打表；3：送顾客到达目的地，请停表；4：车主送到目的地，待付款；5：车主已申请付款，待查；6：确认收到款项，待评论；7：车主已收到款项，待评论；99：订单结束
	@Expose
	private int stateF;//顾客端订单状态
	//顾客端订单状态：000：顾客等待车主接受；001：车主接单，车辆正在赶往顾客地址；002：顾客尚未上车；003：顾客已上车，目的地屏幕；004：到达目的地，正在付款中；005：付款成功，请对本次服务进行评价；006：车主无反应，系统以通知车主；007：车主拒绝，系统重新指派车主；008：车主选择了其他司机；009：车主已收到付款；0010：车主夜班；0011：车主无响应，重新指派；
	@Expose
	private String orderErWeiMa;
	@Expose
	private int hotAreaType;//2：热门区域；0：平常区域；1：冷门区域
	@Expose
	private int hotTimeType;//0：1倍时间，顾客当时不可下单；1：1倍时间，不知道车主接受与否
	@Expose
	private String driveWay;//路线经过字段
	@Expose
	private double raoLuJuli;// 绕路距离
	@Expose
	private double raoLuFei;// 绕路费
	private int zengSong = 0;// 订单赠送钱
	private int zengSongPbd = 0;// 订单赠送跑不动金额
	@Expose
	private double dongJieJin=0;// 本单冻结金
	private double dongJieJinFuPbd=0;//司机进行正常单(100%)系列下应该减少的冻结金
	private double dongJieJinFu=0;//司机进行正常单(100%)系列下应该减少的冻结金;
	@Expose
	private int groupNumber;//在拼房拼车系列中，群组编号，应与包车保持一样
	@Expose
	private int jiagePin;//拼单独一份的价格
	@Expose
	private int jiageTaxi;//系统安排客满的接送价格；
	@Expose
	private double pipeidu;//匹配度
	@Expose
	private boolean dabiao;//是否打表结算
	private int many;//本订单的拼车人数；
	@Expose
	private Double[] getOnPoint;//顾客上车坐标；
	private double buTie;//补贴
	private int youHuiQuan = 0;//是否忽略优惠券;1:忽略；0：不忽略
	@Expose
	private boolean single;//是否单独
	@Expose
	private long delayTime;//推送通知时间间隔
	/**
	 * Created with four zero slots, indexed as the trailing note lists; setBili stores whatever
	 * array the caller passes, of any length or null, and getBili hands out that same array, so
	 * writes to it change this order.
	 */
	@Expose
	private int[] bili = new int[4];//[0,单独比例，1，单独但是客满减半，2，拼车换乘减半，3，接送客满]


	
	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCkPhone() {
		return ckPhone;
	}

	public void setCkPhone(String ckPhone) {
		this.ckPhone = ckPhone;
	}

	public String getQiDianId() {
		return qiDianId;
	}

	public void setQiDianId(String qiDianId) {
		this.qiDianId = qiDianId;
	}

	public Double[] getQiDianXY() {
		return qiDianXY;
	}

	public void setQiDianXY(Double[] qiDianXY) {
		this.qiDianXY = qiDianXY;
	}

	public String getzDianId() {
		return zDianId;
	}

	public void setzDianId(String zDianId) {
		this.zDianId = zDianId;
	}

	public Double[] getzDianXY() {
		return zDianXY;
	}

	public void setzDianXY(Double[] zDianXY) {
		this.zDianXY = zDianXY;
	}

	public Date getGoTime() {
		return goTime;
	}

	public void setGoTime(Date goTime) {
		this.goTime = goTime;
	}

	public Date getcTime() {
		return cTime;
	}

	public void setcTime(Date cTime) {
		this.cTime = cTime;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getJiaGe() {
		return jiaGe;
	}

	public void setJiaGe(int jiaGe) {
		this.jiaGe = jiaGe;
	}

	public double getJuli() {
		return juli;
	}

	public void setJuli(double juli) {
		this.juli = juli;
	}

	public String gettUserId() {
		return tUserId;
	}

	public void settUserId(String tUserId) {
		this.tUserId = tUserId;
	}

	public String gettUserPhone() {
		return tUserPhone;
	}

	public void settUserPhone(String tUserPhone) {
		this.tUserPhone = tUserPhone;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getWayid() {
		return wayid;
	}

	public void setWayid(String wayid) {
		this.wayid = wayid;
	}

	public String getQiDianName() {
		return qiDianName;
	}

	public void setQiDianName(String qiDianName) {
		this.qiDianName = qiDianName;
	}

	/**
	 * getZDianName/setZDianName and getzDianName/setzDianName read and write the same zDianName
	 * field; the tUserName, tUserCph and tUserPhone pairs follow the same double spelling.
	 */
	public String getZDianName() {
		return zDianName;
	}

	public void setZDianName(String zDianName) {
		this.zDianName = zDianName;
	}

	public String getTUserName() {
		return tUserName;
	}

	public void setTUserName(String tUserName) {
		this.tUserName = tUserName;
	}

	public String getTUserCph() {
		return tUserCph;
	}

	public void setTUserCph(String tUserCph) {
		this.tUserCph = tUserCph;
	}

	public String gettUserName() {
		return tUserName;
	}

	public void settUserName(String tUserName) {
		this.tUserName = tUserName;
	}

	public String gettUserCph() {
		return tUserCph;
	}

	public void settUserCph(String tUserCph) {
		this.tUserCph = tUserCph;
	}

	public String getzDianName() {
		return zDianName;
	}

	public void setzDianName(String zDianName) {
		this.zDianName = zDianName;
	}

	public String getTUserPhone() {
		return tUserPhone;
	}

	public void setTUserPhone(String tUserPhone) {
		this.tUserPhone = tUserPhone;
	}

	public Date getCTime() {
		return cTime;
	}

	public void setCTime(Date cTime) {
		this.cTime = cTime;
	}

	public int getRefreshCount() {
		return refreshCount;
	}

	public void setRefreshCount(int refreshCount) {
		this.refreshCount = refreshCount;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public boolean isPayCash() {
		return payCash;
	}

	public void setPayCash(boolean payCash) {
		this.payCash = payCash;
	}

	public double getPayCk() {
		return payCk;
	}

	public void setPayCk(double payCk) {
		this.payCk = payCk;
	}

	public double getPayTaxi() {
		return payTaxi;
	}

	public void setPayTaxi(double payTaxi) {
		this.payTaxi = payTaxi;
	}

	public double getLiRun() {
		return liRun;
	}

	public void setLiRun(double liRun) {
		this.liRun = liRun;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isDabiao() {
		return dabiao;
	}

	public void setDabiao(boolean dabiao) {
		this.dabiao = dabiao;
	}

	public String getUnick() {
		return unick;
	}

	public void setUnick(String unick) {
		this.unick = unick;
	}

	public Date getNowTime() {
		return nowTime;
	}

	public void setNowTime(Date nowTime) {
		this.nowTime = nowTime;
	}

	public int getGoType() {
		return goType;
	}

	public void setGoType(int goType) {
		this.goType = goType;
	}

	public Double[] getGetOnPoint() {
		return getOnPoint;
	}

	public void setGetOnPoint(Double[] getOnPoint) {
		this.getOnPoint = getOnPoint;
	}

	public String getGetOnAdr() {
		return getOnAdr;
	}

	public void setGetOnAdr(String getOnAdr) {
		this.getOnAdr = getOnAdr;
	}

	public int getZengSongPbd() {
		return zengSongPbd;
	}

	public void setZengSongPbd(int zengSongPbd) {
		this.zengSongPbd = zengSongPbd;
	}

	public double getDongJieJin() {
		return dongJieJin;
	}

	public void setDongJieJin(double dongJieJin) {
		this.dongJieJin = dongJieJin;
	}

	public void setJiagePin(int jiagePin) {
		this.jiagePin = jiagePin;
	}

	public void setJiageTaxi(int jiageTaxi) {
		this.jiageTaxi = jiageTaxi;
	}

	public int getJiagePin() {
		return jiagePin;
	}

	/**
	 * Returns the magnitude of the stored value, so a field set to -30 reads back as 30, while
	 * getJiagePin returns its field unchanged.
	 */
	public int getJiageTaxi() {
		return Math.abs(jiageTaxi);
	}

	/**
	 * Rounds to at most one decimal place by formatting with pattern #.# and parsing the text
	 * back, e.g. 3.14159 becomes 3.1 and 0.25 becomes 0.2 under the default half-even rounding,
	 * while 2.0 formats as 2 and reads back as 2.0.
	 */
	public double getPipeidu() {
		// Locale.US fixes the decimal separator to a dot, which Double.valueOf needs; a comma
		// separator from another locale would make the parse fail.
		DecimalFormat df=new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
		// The rounded value is stored back into the field, so this getter changes state, and
		// repeated calls return the same result.
		pipeidu=Double.valueOf(df.format(pipeidu));
		return pipeidu;
	}

	public void setPipeidu(double pipeidu) {
		this.pipeidu = pipeidu;
	}

	public int getMany() {
		return many;
	}

	public void setMany(int many) {
		this.many = many;
	}

	public double getBuTie() {
		return buTie;
	}

	public void setBuTie(double buTie) {
		this.buTie = buTie;
	}

	public int getYouHuiQuan() {
		return youHuiQuan;
	}

	public void setYouHuiQuan(int youHuiQuan) {
		this.youHuiQuan = youHuiQuan;
	}

	public double getDongJieJinFuPbd() {
		return dongJieJinFuPbd;
	}

	public void setDongJieJinFuPbd(double dongJieJinFuPbd) {
		this.dongJieJinFuPbd = dongJieJinFuPbd;
	}

	public double getDongJieJinFu() {
		return dongJieJinFu;
	}

	public void setDongJieJinFu(double dongJieJinFu) {
		this.dongJieJinFu = dongJieJinFu;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getStateF() {
		return stateF;
	}

	public void setStateF(int stateF) {
		this.stateF = stateF;
	}

	public String getOrderErWeiMa() {
		return orderErWeiMa;
	}

	public void setOrderErWeiMa(String orderErWeiMa) {
		this.orderErWeiMa = orderErWeiMa;
	}

	public int getHotAreaType() {
		return hotAreaType;
	}

	public void setHotAreaType(int hotAreaType) {
		this.hotAreaType = hotAreaType;
	}

	public int getHotTimeType() {
		return hotTimeType;
	}

	public void setHotTimeType(int hotTimeType) {
		this.hotTimeType = hotTimeType;
	}

	public String getDriveWay() {
		return driveWay;
	}

	public void setDriveWay(String driveWay) {
		this.driveWay = driveWay;
	}

	public double getRaoLuJuli() {
		return raoLuJuli;
	}

	/**
	 * Takes an int although the field is a double, so fractions can't be set through it; passing 3
	 * stores 3.0.
	 */
	public void setRaoLuJuli(int raoLuJuli) {
		this.raoLuJuli = raoLuJuli;
	}

	public double getRaoLuFei() {
		return raoLuFei;
	}

	/**
	 * Same int-only setter as setRaoLuJuli, here for raoLuFei.
	 */
	public void setRaoLuFei(int raoLuFei) {
		this.raoLuFei = raoLuFei;
	}

	public int getZengSong() {
		return zengSong;
	}

	public void setZengSong(int zengSong) {
		this.zengSong = zengSong;
	}

	public int getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}

	public boolean isSingle() {
		return single;
	}
	public void setSingle(boolean single) {
		this.single = single;
	}

	public int[] getBili() {
		return bili;
	}
	public void setBili(int[] bili) {
		this.bili = bili;
	}

	/**
	 * Stored as given; no unit or lower bound is applied here.
	 */
	public long getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}

	

	
	


	
}
