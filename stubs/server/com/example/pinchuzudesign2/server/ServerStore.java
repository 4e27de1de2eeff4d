/* Stand-in for the app's server logic (the pchuzu web application, not available): users, orders, matching, meter, bills. */
package com.example.pinchuzudesign2.server;

import com.example.pinchuzudesign2.publicFile.MUser;
import com.example.pinchuzudesign2.publicFile.Meet;
import com.example.pinchuzudesign2.publicFile.Order;
import com.example.pinchuzudesign2.publicFile.StartTaxiMeterFile;
import com.example.pinchuzudesign2.publicFile.TaxiBillDetail1;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.landelin.web.dao.GSONTOOLS;

/**
 * The server's state and the rules of each endpoint. Distances are haversine km on [lng, lat];
 * taxi fare = 13 + 2.3 per km beyond 3 km. One instance per server, so a test can start fresh.
 */
public class ServerStore {

	/** A stored order with what the server keeps beside the bean. */
	static final class Trip {
		final Order o;
		String partner = "";
		int wait;
		Double[] live;

		Trip(Order o) {
			this.o = o;
		}
	}

	/** An open or closed meter shared by both orders of a pair. */
	static final class Meter {
		final StartTaxiMeterFile f = new StartTaxiMeterFile();
		Double[] last;
		boolean open = true;
	}

	record Note(String user, Date time, int type, String content) {
	}

	record Bill(String id, String user, int type, Date time, int zhengfu, double money, String title, int state,
			TaxiBillDetail1 trip) {
	}

	static final double NEAR_KM = 3, AIRPORT_KM = 3;
	static final long WINDOW_MS = 30 * 60 * 1000L;
	static final int PAGE = 10;

	/** Seconds between the app's meter reports (daBiaoBegin's other). */
	public volatile int reportSeconds = 60;
	/** Ads for getLastAdv: title and page name under /pchuzu/html/. */
	public final List<String[]> ads = new ArrayList<>(List.of(new String[] { "拼车活动", "7zhd.html" },
			new String[] { "接头攻略", "Joints.html" }, new String[] { "机场拼车", "jcHcjf.html" }));
	/** Airport points [lng, lat]; orders starting or ending near one are airport orders (hotAreaType 2). */
	public final List<Double[]> airports = new ArrayList<>(List.<Double[]>of(new Double[] { 116.5871, 40.0799 }));

	final String base;
	final Gson gson = new GSONTOOLS().getGson();
	final SecureRandom rnd = new SecureRandom();
	final Map<String, MUser> users = new LinkedHashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, Trip> orders = new LinkedHashMap<>();
	final Map<String, Meter> meters = new HashMap<>();
	final Map<String, byte[]> photos = new HashMap<>();
	final List<Note> notes = new ArrayList<>();
	final List<Bill> bills = new ArrayList<>();
	/** Feedback from saveQuestion: userid, content. */
	public final List<String[]> questions = new ArrayList<>();
	final List<String[]> complaints = new ArrayList<>();
	final Set<String> declined = new HashSet<>(), noticeOff = new HashSet<>(), online = new HashSet<>();
	int seq;

	ServerStore(String base) {
		this.base = base;
	}

	/** Answers POST /pchuzu/&lt;group&gt;/&lt;name&gt;.action with the reply JSON, or null for an unknown path. */
	synchronized String call(String group, String name, Map<String, String> p) {
		switch (group + "/" + name) {
		case "user/login": return login(p);
		case "user/getUser": return getUser(p);
		case "user/updateUser": return updateUser(p);
		case "user/saveUserWay": return saveUserWay(p);
		case "user/saveQuestion": return saveQuestion(p);
		case "user/openOrCloseNotice": return openOrCloseNotice(p);
		case "user/quit": return quit(p);
		case "user/saveClientId": return saveClientId(p);
		case "user/getUserNotice": return getUserNotice(p);
		case "user/getTaxiBill": return getTaxiBill(p);
		case "user/tixianApply": return tixianApply(p);
		case "user/alipayExec": return alipayExec(p);
		case "user/getTaxiBillDetail": return getTaxiBillDetail(p);
		case "service/getPhoneCode": return getPhoneCode(p);
		case "service/getLastAdv": return getLastAdv();
		case "service/pushMsg": return pushMsg(p);
		case "order/makeOrder2": return makeOrder2(p);
		case "order/getDay": return getDay();
		case "order/getOrders": return listOrders(p.get("userid"), false, "1");
		case "order/getHistoryOrders": return listOrders(p.get("userid"), true, p.get("goPage"));
		case "order/getMyOrderState": return orderState(p.get("oid"));
		case "order/getOrderDetail": return orderState(p.get("orderid"));
		case "order/getPOrder": return getPOrder(p);
		case "order/reflashOrder": return reflashOrder(p);
		case "order/findFellowTraveler": return findFellowTraveler(p);
		case "order/cancelMyOrder": return cancelMyOrder(p);
		case "order/agreeTogether": return agreeTogether(p);
		case "order/unAgreeTogether": return unAgreeTogether(p);
		case "order/tuiJianSj": return tuiJianSj(p);
		case "order/daBiaoBegin": return daBiaoBegin(p);
		case "order/daBiaoDoing": return daBiaoDoing(p);
		case "order/daBiaoEnd": return daBiaoEnd(p);
		case "order/tousu": return tousu(p);
		case "order/checkErWeiMa": return checkErWeiMa(p);
		default: return null;
		}
	}

	// ---- users

	String getPhoneCode(Map<String, String> p) {
		String phone = s(p, "phone");
		if (!phone.matches("1\\d{10}")) return fail(1, "请输入11位数的手机号");
		int len = 4 + rnd.nextInt(3);
		String code = String.format("%0" + len + "d", rnd.nextInt((int) Math.pow(10, len)));
		codes.put(phone, code);
		ReplacementServer.sms(phone, code);
		return ok("验证码已发送");
	}

	String login(Map<String, String> p) {
		String phone = s(p, "phone"), code = s(p, "code");
		if (code.isEmpty() || !code.equals(codes.get(phone))) return fail(1, "验证码错误");
		codes.remove(phone);
		MUser u = byPhone(phone);
		if (u == null) {
			u = new MUser();
			u.setObjid("u" + ++seq);
			u.setPhone(phone);
			u.setPhoto("");
			u.setCdate(new Date());
			users.put(u.getObjid(), u);
			note(u.getObjid(), 0, "欢迎使用彩虹拼车");
		}
		if (!s(p, "clientIdA").isEmpty())
			u.setClientIdA(p.get("clientIdA"));
		online.add(u.getObjid());
		return ok(uj(u));
	}

	String getUser(Map<String, String> p) {
		MUser u = users.get(s(p, "objid"));
		return u == null ? fail(1, "用户不存在") : ok(uj(u));
	}

	String updateUser(Map<String, String> p) {
		MUser u = users.get(s(p, "userid"));
		if (u == null) return fail(1, "用户不存在");
		if (p.containsKey("name"))
			u.setName(s(p, "name"));
		if (s(p, "sex").matches("[01]"))
			u.setSex(Integer.parseInt(s(p, "sex")));
		return ok("");
	}

	String saveUserWay(Map<String, String> p) {
		MUser u = users.get(s(p, "userid"));
		if (u == null) return fail(1, "用户不存在");
		if (s(p, "qidian").isBlank() || s(p, "zdian").isBlank()) return fail(1, "请设置家和公司地址");
		u.setQidian(s(p, "qidian"));
		u.setZdian(s(p, "zdian"));
		u.setGoTime(s(p, "goTime"));
		u.setBackTime(s(p, "backTime"));
		u.setWorkday(s(p, "workday"));
		u.setQiDianXY(pt(p, "lng_b", "lat_b"));
		u.setzDianXY(pt(p, "lng_e", "lat_e"));
		return ok("保存成功");
	}

	String saveQuestion(Map<String, String> p) {
		if (s(p, "content").isBlank()) return fail(1, "反馈内容不能为空");
		questions.add(new String[] { s(p, "userid"), s(p, "content") });
		return ok("提交成功");
	}

	String openOrCloseNotice(Map<String, String> p) {
		String uid = s(p, "uid");
		if (!users.containsKey(uid)) return fail(1, "用户不存在");
		boolean open = Boolean.parseBoolean(s(p, "open"));
		if (open)
			noticeOff.remove(uid);
		else
			noticeOff.add(uid);
		return ok(String.valueOf(open));
	}

	String quit(Map<String, String> p) {
		return online.remove(s(p, "uid")) ? ok("已退出") : fail(1, "用户未登录");
	}

	String saveClientId(Map<String, String> p) {
		MUser u = users.get(s(p, "uid"));
		if (u == null) return fail(1, "用户不存在");
		u.setClientIdA(s(p, "clientIdA"));
		return ok("");
	}

	String getUserNotice(Map<String, String> p) {
		return ok(gson.toJson(page(newestFirst(notes, n -> n.user().equals(s(p, "userid"))), p.get("page")).stream()
				.map(n -> Map.of("ctime", fmt(n.time()), "type", n.type(), "content", n.content())).toList()));
	}

	String getTaxiBill(Map<String, String> p) {
		return ok(gson.toJson(newestFirst(bills, b -> b.user().equals(s(p, "taxiId"))).stream().map(b -> Map.of("objid",
				b.id(), "type", b.type(), "ctime", fmt(b.time()), "zhengfu", b.zhengfu(), "money", b.money(), "title", b.title()))
				.toList()));
	}

	String tixianApply(Map<String, String> p) {
		MUser u = users.get(s(p, "userid"));
		double j = num(s(p, "jine"));
		if (u == null) return fail(1, "用户不存在");
		if (!(j > 0)) return fail(1, "提现金额不正确");
		if (j > u.getYuEKeTi()) return fail(1, "可提现余额不足");
		if (s(p, "kahao").isBlank()) return fail(1, "请输入账号");
		u.setRname(s(p, "rname"));
		u.setYinHangName(s(p, "yhmc"));
		u.setYinHangKa(s(p, "kahao"));
		money(u, 0, -j, j);
		bill(u.getObjid(), 4, 0, j, "提现到" + s(p, "yhmc"), 0, null);
		return ok("提现申请已提交");
	}

	String alipayExec(Map<String, String> p) {
		MUser u = users.get(s(p, "objid"));
		double j = num(s(p, "json"));
		if (u == null) return fail(1, "用户不存在");
		if (!(j > 0)) return fail(1, "充值金额不正确");
		return ok("partner=\"\"&seller_id=\"\"&out_trade_no=\"T" + System.currentTimeMillis() + u.getObjid()
				+ "\"&subject=\"彩虹拼车充值\"&body=\"" + u.getPhone() + "\"&total_fee=\"" + s(p, "json") + "\"");
	}

	String getTaxiBillDetail(Map<String, String> p) {
		for (Bill b : bills) {
			if (!b.id().equals(s(p, "billObjid")) || !s(p, "billType").equals(b.type() + "")) continue;
			return ok(gson.toJson(b.trip() != null ? b.trip()
					: Map.of("ordnum", b.id(), "time", fmt(b.time()), "money", b.money(), "state", b.state())));
		}
		return fail(1, "账单不存在");
	}

	/** For tests: a promotional credit (bill type 7) to the user's cash balance. */
	public synchronized void credit(String userId, double amount) {
		money(users.get(userId), amount, 0, 0);
		bill(userId, 7, 1, amount, "活动赠送", 1, null);
	}

	// ---- service

	String getLastAdv() {
		List<Map<String, String>> a = new ArrayList<>();
		for (int i = 0; i < ads.size(); i++)
			a.add(Map.of("picUrl", base + "/pchuzu/image/ad/" + (i + 1) + ".png", "webUrl", base + "/pchuzu/html/"
					+ ads.get(i)[1], "title", ads.get(i)[0]));
		return env(true, 0, "", gson.toJson(a)).toString();
	}

	String pushMsg(Map<String, String> p) {
		if (!users.containsKey(s(p, "uid"))) return fail(1, "用户不存在");
		note(s(p, "uid"), 4, "1".equals(s(p, "key")) ? "拼友催您尽快到达上车地点" : "拼友已到达上车地点");
		return ok("发送成功");
	}

	// ---- orders

	String getDay() {
		Calendar c = Calendar.getInstance();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		c.add(Calendar.DATE, 1);
		return ok(gson.toJson(new String[] { today, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) }));
	}

	String makeOrder2(Map<String, String> p) {
		MUser u = byPhone(s(p, "phone"));
		if (u == null) return fail(14, "用户不存在，请先登录");
		Date now = new Date();
		for (Trip t : orders.values()) {
			if (!t.o.getUserId().equals(u.getObjid()) || done(t.o)) continue;
			if (t.o.getStateF() == 0 && t.o.getGoTime().before(now)) {
				t.o.setStateF(99);
				continue;
			}
			return waiting(t);
		}
		Double[] a = pt(p, "lng_b", "lat_b"), b = pt(p, "lng_e", "lat_e");
		if (s(p, "qdianStr").isBlank() || s(p, "zdianStr").isBlank() || a == null || b == null)
			return fail(10, "请输入上车地点和下车地点");
		if (km(a, b) < 0.5) return fail(11, "上下车地点距离太近");
		int goType = (int) num(s(p, "goType")), wait = (int) num(s(p, "wait"));
		wait = wait > 0 ? wait : 5;
		Calendar c = Calendar.getInstance();
		if (goType == 0) {
			c.add(Calendar.MINUTE, wait);
		} else {
			double h = num(s(p, "goHour")), m = num(s(p, "goMin"));
			if (Double.isNaN(h) || Double.isNaN(m)) return fail(13, "请选择预约时间");
			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) + (goType == 2 ? 1 : 0), (int) h, (int) m, 0);
			c.set(Calendar.MILLISECOND, 0);
			if (c.getTime().before(now)) return fail(13, "预约时间已过，请重新选择");
		}
		Order o = new Order();
		o.setObjid("o" + ++seq);
		o.setUserId(u.getObjid());
		o.setCkPhone(u.getPhone());
		o.setUnick(u.getName());
		o.setQiDianName(s(p, "qdianStr"));
		o.setzDianName(s(p, "zdianStr"));
		o.setQiDianXY(a);
		o.setzDianXY(b);
		o.setGoType(goType);
		o.setGoTime(c.getTime());
		o.setCTime(now);
		o.setPayCash(u.getYuEKeYong() <= 0);
		o.setHotAreaType(nearAirport(a) || nearAirport(b) ? 2 : 0);
		o.setPcode(new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%02d", seq % 100));
		o.setJiageTaxi((int) Math.round(fare(km(a, b))));
		o.setDriveWay(o.getQiDianName() + "→" + o.getzDianName());
		Trip t = new Trip(o);
		t.wait = wait;
		orders.put(o.getObjid(), t);
		return match(t) != null ? ord(t).toString() : waiting(t);
	}

	/** Error 12: the user's open order, not matched (yet). */
	String waiting(Trip t) {
		JsonObject r = ord(t);
		r.addProperty("isrequest", false);
		r.addProperty("errorCode", 12);
		return r.toString();
	}

	String listOrders(String userid, boolean history, String page) {
		List<Order> list = new ArrayList<>();
		for (Trip t : newestFirst(orders.values(), t -> t.o.getUserId().equals(userid)))
			if (history == done(t.o)) {
				t.o.setNowTime(new Date());
				list.add(t.o);
			}
		return ok(gson.toJson(history ? page(list, page) : list));
	}

	String orderState(String oid) {
		Trip t = orders.get(oid);
		return t == null ? fail(1, "订单不存在") : ord(t).toString();
	}

	String getPOrder(Map<String, String> p) {
		Trip t = orders.get(s(p, "oid"));
		if (t == null) return fail(1, "订单不存在");
		if ("JT".equals(s(p, "action")) && pt(p, "lng", "lat") != null)
			t.live = pt(p, "lng", "lat");
		Trip h = orders.get(t.partner);
		JsonObject r = ord(t);
		r.addProperty("other", h == null ? "" : oj(h.o));
		r.addProperty("dis", h == null ? 0 : r2(km(pos(t), pos(h))));
		List<Meet> meets = new ArrayList<>();
		for (Trip x : h == null ? List.of(t) : List.of(t, h)) {
			Meet m = new Meet();
			m.setObjid(x.o.getObjid());
			m.setMyPhone(x.o.getCkPhone());
			m.setMyName(x.o.getUnick());
			m.setQdadr(x.o.getQiDianName());
			m.setQdPoint(pos(x));
			meets.add(m);
		}
		r.addProperty("meets", gson.toJson(meets));
		return r.toString();
	}

	String reflashOrder(Map<String, String> p) {
		Trip t = orders.get(s(p, "oid"));
		if (t == null || t.o.getStateF() == 99) return fail(1, "订单不存在或已取消");
		if (t.partner.isEmpty() && match(t) == null && t.o.getGoType() == 0)
			t.o.setGoTime(new Date(System.currentTimeMillis() + t.wait * 60000L));
		Trip h = orders.get(t.partner);
		return env(true, 0, oj(t.o), h == null ? "" : oj(h.o)).toString();
	}

	String findFellowTraveler(Map<String, String> p) {
		Trip t = orders.get(s(p, "oid"));
		if (t == null || t.o.getStateF() == 99) return fail(1, "订单不存在或已取消");
		if (t.partner.isEmpty() && match(t) == null) return fail(1, "暂无合适的拼友");
		return ord(t).toString();
	}

	String cancelMyOrder(Map<String, String> p) {
		Trip t = orders.get(s(p, "oid"));
		if (t == null || t.o.getStateF() == 99) return fail(101, "订单不存在或已取消");
		if (t.o.getStateF() != 0) return fail(100, "订单已匹配拼友，不能取消");
		t.o.setStateF(99);
		note(t.o.getUserId(), 1, "您的订单已取消：" + t.o.getQiDianName() + "→" + t.o.getzDianName());
		return ok("订单取消成功");
	}

	String agreeTogether(Map<String, String> p) {
		Trip t = orders.get(s(p, "oidMy")), h = orders.get(s(p, "oidHis"));
		if (t == null || h == null || !t.partner.equals(h.o.getObjid())) return fail(101, "订单不存在或拼友已变更");
		int st = t.o.getStateF();
		if (st == 1) {
			if (p.containsKey("payType")) {
				int payType = (int) num(s(p, "payType"));
				if (payType == 0 && users.get(t.o.getUserId()).getYuEKeYong() < t.o.getJiagePin())
					return fail(100, "账户余额不足，请先充值");
				t.o.setPayType(payType);
			}
			t.o.setStateF(2);
			if (h.o.getStateF() == 2) {
				t.o.setStateF(3);
				h.o.setStateF(3);
				note(t.o.getUserId(), 1, "拼车已生效，请前往上车地点与拼友接头");
				note(h.o.getUserId(), 1, "拼车已生效，请前往上车地点与拼友接头");
			} else {
				note(h.o.getUserId(), 1, "拼友已同意拼车，请尽快确认");
			}
		} else if (st != 2 && st != 3) {
			return fail(102, "订单状态已改变");
		}
		JsonObject r = ord(t);
		r.addProperty("orderState", t.o.getStateF() == 2 ? 2 : 3);
		return r.toString();
	}

	String unAgreeTogether(Map<String, String> p) {
		Trip t = orders.get(s(p, "oidMy")), h = orders.get(s(p, "oidHis"));
		if (t == null || h == null || !t.partner.equals(h.o.getObjid())) return fail(1, "订单不存在或拼友已变更");
		if (t.o.getStateF() != 1 && t.o.getStateF() != 2) return fail(1, "拼车已生效，不能拒绝");
		declined.add(t.o.getObjid() + "|" + h.o.getObjid());
		declined.add(h.o.getObjid() + "|" + t.o.getObjid());
		for (Trip x : List.of(t, h)) {
			x.partner = "";
			x.o.setStateF(0);
		}
		note(h.o.getUserId(), 1, "对方不同意此次拼车，正在为您继续寻找拼友");
		return ok("已拒绝此次拼车");
	}

	String tuiJianSj(Map<String, String> p) {
		Trip t = orders.get(s(p, "oid"));
		if (t == null) return fail(1, "订单不存在");
		if (!s(p, "phone").matches("1\\d{10}")) return fail(1, "请输入11位数的手机号");
		int st = t.o.getStateF();
		if (st != 3 && st != 6 && st != 7) return fail(1, "拼车尚未生效或已结束");
		Trip h = orders.get(t.partner);
		for (Trip x : h == null ? List.of(t) : List.of(t, h)) {
			x.o.settUserPhone(s(p, "phone"));
			if (x.o.getStateF() == 7)
				x.o.setStateF(8);
		}
		return env(true, 0, "推荐司机成功", oj(t.o)).toString();
	}

	String daBiaoBegin(Map<String, String> p) {
		Trip t = orders.get(s(p, "oid"));
		if (t == null) return fail(1, "订单不存在");
		Meter m = meters.get(t.o.getObjid());
		if (m == null || !m.open) {
			if (t.o.getStateF() != 3) return fail(1, "拼车尚未生效，不能打表");
			m = new Meter();
			m.last = pt(p, "longitude", "latitude") != null ? pt(p, "longitude", "latitude") : pos(t);
			m.f.setObjid("m" + ++seq);
			m.f.setOrderTId(t.o.getObjid());
			m.f.setStartTime(fmt(new Date()));
			m.f.setStartPoint(new double[] { m.last[0], m.last[1] });
			for (Trip x : pair(t)) {
				meters.put(x.o.getObjid(), m);
				if (!x.o.isPayCash()) // a cash passenger runs no meter; its order stays 3 (driver's phone next)
					x.o.setStateF(6);
			}
		}
		JsonObject r = ord(t);
		r.addProperty("value", gson.toJson(m.f));
		r.addProperty("other", reportSeconds + "");
		return r.toString();
	}

	String daBiaoDoing(Map<String, String> p) {
		Meter m = meters.get(s(p, "oid"));
		if (m == null || !m.open) return fail(1, "未在打表");
		run(m, p);
		return ok(r2(m.f.getDistance()) + "");
	}

	String daBiaoEnd(Map<String, String> p) {
		Trip t = orders.get(s(p, "oid"));
		Meter m = meters.get(s(p, "oid"));
		if (t == null || m == null || !m.open) return fail(1, "未在打表");
		run(m, p);
		m.open = false;
		double km = r2(m.f.getDistance()), total = r2(fare(km));
		List<Trip> both = pair(t);
		double[] share = new double[both.size()];
		for (int i = 0; i < both.size(); i++)
			share[i] = both.size() == 1 ? total : r2(total * both.get(i).o.getBili()[0] / 100.0);
		for (int i = 0; i < both.size(); i++) {
			Trip x = both.get(i), y = both.get(both.size() - 1 - i);
			MUser u = users.get(x.o.getUserId());
			double mine = share[i], money = mine;
			int zhengfu = 0;
			String title = "拼车费用";
			if (!cash(x.o)) {
				pay(u, mine);
				x.o.setStateF(8);
			} else {
				if (y != x && !cash(y.o)) {
					money = share[both.size() - 1 - i];
					money(u, 0, money, 0);
					zhengfu = 1;
					title = "平台返还";
				}
				x.o.setStateF(x.o.isPayCash() && !x.o.gettUserPhone().matches("1\\d{10}") ? 7 : 8);
			}
			TaxiBillDetail1 d = new TaxiBillDetail1();
			d.setObjid("b" + (seq + 1));
			d.setTitle(title);
			d.setTime(fmt(new Date()));
			d.setOrderNum(x.o.getObjid());
			d.setShangChe(y == x ? new String[] { x.o.getQiDianName() }
					: new String[] { x.o.getQiDianName(), y.o.getQiDianName() });
			d.setXiaChe(y == x ? new String[] { x.o.getzDianName() } : new String[] { x.o.getzDianName(), y.o.getzDianName() });
			d.setDistance(km);
			d.setDistanceHc(y == x ? km : r2(route(x.o, y.o)[0]));
			d.setDistanceRao(x.o.getRaoLuJuli());
			d.setShouru(money);
			d.setPayCash(cash(x.o));
			bill(x.o.getUserId(), 5, zhengfu, money, title, 1, d);
			note(x.o.getUserId(), 5, String.format("行程结束：计程%.2f公里，车费%.2f元，您的分摊%.2f元", km, total, mine)
					+ (zhengfu == 1 ? String.format("，平台返还%.2f元", money) : ""));
		}
		return ord(t).toString();
	}

	String tousu(Map<String, String> p) {
		if (!orders.containsKey(s(p, "orderid"))) return fail(1, "订单不存在");
		boolean complaint = !s(p, "cph").isBlank();
		if (s(p, "content").isBlank() && (complaint || "-1".equals(s(p, "satisfaction"))))
			return fail(1, "提交内容不能为空");
		complaints.add(new String[] { s(p, "orderid"), s(p, "userid"), s(p, "satisfaction"), s(p, "content"),
				s(p, "cph"), s(p, "gonghao") });
		return ok("提交成功");
	}

	/** For tests: the ratings and complaints kept, each {orderid, userid, satisfaction, content, plate, badge}. */
	public synchronized List<String[]> complaints() {
		return new ArrayList<>(complaints);
	}

	/** The driver's scan of an airport order's QR code: a pair waiting to verify (stateF 20) becomes verified (21). */
	String checkErWeiMa(Map<String, String> p) {
		Trip t = orders.get(s(p, "oid"));
		if (t == null || t.o.getStateF() != 20 || !t.o.getPcode().equals(s(p, "pcode"))) return fail(1, "二维码无效");
		for (Trip x : pair(t))
			x.o.setStateF(21);
		return ok("验证成功");
	}

	synchronized String qrPage(String pcode, String oid) {
		Trip t = orders.get(oid);
		String body = t == null ? "订单不存在" : "订单 " + oid + "（" + t.o.getQiDianName() + "→" + t.o.getzDianName()
				+ "）<br>乘车码 " + pcode + "<br><a href=\"" + base + "/pchuzu/order/checkErWeiMa.action?pcode=" + pcode
				+ "&oid=" + oid + "\">司机扫码验证</a>";
		return "<html><head><meta charset=\"utf-8\"><title>二维码</title></head><body><h1>二维码</h1><p>" + body
				+ "</p></body></html>";
	}

	synchronized boolean upload(String userid, String name, byte[] image) {
		MUser u = users.get(userid);
		if (u == null || image == null || image.length == 0) return false;
		photos.put(userid, image);
		u.setPhoto(name == null || name.isBlank() ? userid + ".jpg" : name);
		return true;
	}

	synchronized byte[] photo(String userid, String name) {
		MUser u = users.get(userid);
		return u != null && name.equals(u.getPhoto()) ? photos.get(userid) : null;
	}

	// ---- matching and fares

	/**
	 * Pairs t with the nearest waiting order of another user (same area type, not declined before, not both paying
	 * cash) whose start and
	 * end lie within 3 km of t's and whose go time is within 30 min of t's; sets both orders' fare figures.
	 */
	Trip match(Trip t) {
		Trip best = null;
		double bestKm = 0;
		for (Trip c : orders.values()) {
			if (c == t || c.o.getStateF() != 0 || !c.partner.isEmpty() || c.o.getUserId().equals(t.o.getUserId())
					|| c.o.getHotAreaType() != t.o.getHotAreaType() || declined.contains(t.o.getObjid() + "|" + c.o.getObjid())
					|| c.o.isPayCash() && t.o.isPayCash())
				continue;
			double ds = km(t.o.getQiDianXY(), c.o.getQiDianXY()), de = km(t.o.getzDianXY(), c.o.getzDianXY());
			if (ds > NEAR_KM || de > NEAR_KM || Math.abs(t.o.getGoTime().getTime() - c.o.getGoTime().getTime()) > WINDOW_MS)
				continue;
			if (best == null || ds + de < bestKm) {
				best = c;
				bestKm = ds + de;
			}
		}
		if (best == null) return null;
		double sa = km(t.o.getQiDianXY(), t.o.getzDianXY()), sb = km(best.o.getQiDianXY(), best.o.getzDianXY());
		double[] r = route(t.o, best.o);
		int shareA = (int) Math.round(100 * sa / (sa + sb));
		int pip = (int) Math.max(0, Math.min(100, Math.round(100 * (sa + sb - r[0]) / Math.max(sa, sb))));
		figures(t, best, sa, r[1], shareA, r[0], pip);
		figures(best, t, sb, r[2], 100 - shareA, r[0], pip);
		return best;
	}

	void figures(Trip t, Trip h, double solo, double ride, int share, double shared, int pip) {
		Order o = t.o;
		t.partner = h.o.getObjid();
		o.setStateF(o.getHotAreaType() == 2 ? 20 : 1);
		o.setJiageTaxi((int) Math.round(fare(solo)));
		o.setJiagePin((int) Math.round(fare(shared) * share / 100));
		o.setPipeidu(pip);
		o.setRaoLuJuli((int) Math.round(Math.max(0, ride - solo)));
		o.setRaoLuFei((int) Math.round(o.getRaoLuJuli() * 2.3));
		o.setBili(new int[] { share, 100 - share, Math.min(100, Math.round(100f * o.getJiagePin() / o.getJiageTaxi())), pip });
		o.setGroupNumber(seq);
		note(o.getUserId(), 1, o.getHotAreaType() == 2 ? "已为您找到拼友，请出示二维码验证" : "已为您找到拼友，请确认是否同意拼车");
	}

	/** Shortest shared route over both pickup and drop orders: {length, a's ride, b's ride}. */
	static double[] route(Order a, Order b) {
		double[] best = null;
		for (int i = 0; i < 4; i++) {
			Order p1 = i < 2 ? a : b, p2 = p1 == a ? b : a, d1 = i % 2 == 0 ? a : b, d2 = d1 == a ? b : a;
			double x = km(p1.getQiDianXY(), p2.getQiDianXY()), y = x + km(p2.getQiDianXY(), d1.getzDianXY()),
					z = y + km(d1.getzDianXY(), d2.getzDianXY());
			double ra = (d1 == a ? y : z) - (p1 == a ? 0 : x), rb = (d1 == b ? y : z) - (p1 == b ? 0 : x);
			if (best == null || z < best[0])
				best = new double[] { z, ra, rb };
		}
		return best;
	}

	static double km(Double[] a, Double[] b) {
		double r = Math.PI / 180, dLat = (b[1] - a[1]) * r, dLng = (b[0] - a[0]) * r;
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(a[1] * r) * Math.cos(b[1] * r) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371.0 * Math.asin(Math.sqrt(h));
	}

	static double fare(double km) {
		return 13 + 2.3 * Math.max(0, km - 3);
	}

	/** Finished: paid (8), a verified airport order (21) or cancelled (99). */
	static boolean done(Order o) {
		return o.getStateF() == 8 || o.getStateF() == 21 || o.getStateF() == 99;
	}

	static boolean cash(Order o) {
		return o.isPayCash() || o.getPayType() == 1;
	}

	boolean nearAirport(Double[] p) {
		return airports.stream().anyMatch(a -> km(a, p) <= AIRPORT_KM);
	}

	void run(Meter m, Map<String, String> p) {
		Double[] at = pt(p, "longitude", "latitude");
		if (at != null) {
			m.f.setDistance(m.f.getDistance() + km(m.last, at));
			m.last = at;
		}
	}

	List<Trip> pair(Trip t) {
		Trip h = orders.get(t.partner);
		return h == null ? List.of(t) : List.of(t, h);
	}

	static Double[] pos(Trip t) {
		return t.live != null ? t.live : t.o.getQiDianXY();
	}

	// ---- money, bills, notices

	/** xianJin holds all of the user's money, its withdrawable part yuEKeTi included; cash is the other part's change. */
	void money(MUser u, double cash, double keTi, double frozen) {
		u.setXianJin(r2(u.getXianJin() + cash + keTi));
		u.setYuEKeTi(r2(u.getYuEKeTi() + keTi));
		u.setFrozenXj(r2(u.getFrozenXj() + frozen));
		u.setYuEKeYong(u.getXianJin());
		u.setYuEAll(r2(u.getXianJin() + u.getFrozenXj()));
	}

	void pay(MUser u, double x) {
		double fromCash = Math.min(x, Math.max(0, u.getXianJin() - u.getYuEKeTi()));
		money(u, -fromCash, fromCash - x, 0);
	}

	void bill(String user, int type, int zhengfu, double money, String title, int state, TaxiBillDetail1 trip) {
		bills.add(new Bill("b" + ++seq, user, type, new Date(), zhengfu, r2(money), title, state, trip));
	}

	void note(String user, int type, String content) {
		notes.add(new Note(user, new Date(), type, content));
	}

	// ---- JSON and parameters

	static JsonObject env(boolean ok, int code, String value, String other) {
		JsonObject j = new JsonObject();
		j.addProperty("isrequest", ok);
		j.addProperty("errorCode", code);
		j.addProperty("value", value);
		if (other != null)
			j.addProperty("other", other);
		return j;
	}

	static String ok(String value) {
		return env(true, 0, value, null).toString();
	}

	static String fail(int code, String message) {
		return env(false, code, message, null).toString();
	}

	/** The order reply: value = the order, plus its goType and type. */
	JsonObject ord(Trip t) {
		JsonObject r = env(true, 0, oj(t.o), null);
		r.addProperty("goType", t.o.getGoType());
		r.addProperty("type", t.o.getType());
		return r;
	}

	String oj(Order o) {
		o.setNowTime(new Date());
		return gson.toJson(o);
	}

	String uj(MUser u) {
		JsonObject j = gson.toJsonTree(u).getAsJsonObject();
		j.addProperty("noticeOpen", !noticeOff.contains(u.getObjid()));
		j.addProperty("online", online.contains(u.getObjid()));
		return j.toString();
	}

	MUser byPhone(String phone) {
		return users.values().stream().filter(u -> u.getPhone().equals(phone)).findFirst().orElse(null);
	}

	static <T> List<T> newestFirst(Iterable<T> all, java.util.function.Predicate<T> keep) {
		List<T> l = new ArrayList<>();
		all.forEach(x -> {
			if (keep.test(x))
				l.add(x);
		});
		Collections.reverse(l);
		return l;
	}

	static <T> List<T> page(List<T> all, String page) {
		double n = num(page);
		int from = ((Double.isNaN(n) || n < 1) ? 0 : (int) n - 1) * PAGE;
		return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE));
	}

	static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/** A point [lng, lat] from two parameters, or null when missing or 0,0. */
	static Double[] pt(Map<String, String> p, String lng, String lat) {
		double x = num(s(p, lng)), y = num(s(p, lat));
		return Double.isNaN(x) || Double.isNaN(y) || (x == 0 && y == 0) ? null : new Double[] { x, y };
	}

	static double r2(double x) {
		return Math.round(x * 100) / 100.0;
	}

	static String fmt(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}
}
