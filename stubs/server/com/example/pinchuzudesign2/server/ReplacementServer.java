/* Stand-in for the app's HTTP server (the pchuzu web application at MyApp.domainname, not available). */
package com.example.pinchuzudesign2.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The replacement server: POST /pchuzu/&lt;user|order|service&gt;/&lt;name&gt;.action with the JSON envelope
 * (rules in {@link ServerStore}), plus the version file, update file, explanation texts, info pages,
 * QR page, avatars and ad pictures. Port: system property pinche.port, default 18080.
 */
public class ReplacementServer {

	private static final Map<String, String> SMS = new ConcurrentHashMap<>();
	private static volatile int lastPort = Integer.getInteger("pinche.port", 18080);
	private static final Pattern ACTION = Pattern.compile("/pchuzu/(user|order|service)/(\\w+)\\.action");
	private static final Map<String, String> PAGES = Map.of("notice.html", "乘客须知", "Case.html", "拼车说明",
			"Joints.html", "接头攻略", "regck.jsp", "用户协议", "helpck.jsp", "使用帮助", "7zhd.html", "叫车活动",
			"rlf.html", "绕路费说明", "helpCenter.jsp", "帮助中心", "jcHcjf.html", "机场合乘计费", "jcgsfsm.html", "高速费说明");
	private static final Map<String, String> TEXTS = Map.of("jl", "距离合成：车费按两人各自独乘距离的比例分摊，独乘越远分摊越多。",
			"zn", "智能合成：系统按两人路线的重合程度计算匹配度，重合越多越省钱。",
			"jyj", "金银铜：按匹配度分级，匹配度越高，各自分摊越少。",
			"qh", "起步价：13元含3公里，超出部分每公里2.3元，按打表里程计算。",
			"bt", "补贴：现金支付的一方由平台返还拼友应付的份额。");

	private int port;
	private HttpServer http;
	private ExecutorService pool;
	private volatile ServerStore store;
	private volatile String version = "1.0";

	public ReplacementServer() {
		this(Integer.getInteger("pinche.port", 18080));
	}

	public ReplacementServer(int port) {
		this.port = port;
	}

	public static void main(String[] args) throws IOException {
		ReplacementServer s = new ReplacementServer().start();
		System.out.println("Replacement server on http://127.0.0.1:" + s.port);
	}

	/** Starts with fresh state; port 0 picks a free port (see {@link #port()}). */
	public ReplacementServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		port = http.getAddress().getPort();
		store = new ServerStore("http://127.0.0.1:" + port);
		http.createContext("/", this::handle);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.start();
		lastPort = port;
		SMS.clear();
		return this;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return port;
	}

	public ServerStore store() {
		return store;
	}

	/** The version ver.txt serves (the app's versionName is 1.0; a different one offers the update). */
	public void setVersion(String version) {
		this.version = version;
	}

	/** The last code getPhoneCode sent to this phone (the SMS gateway's log), or null. */
	public static String lastCode(String phone) {
		return SMS.get(phone);
	}

	static void sms(String phone, String code) {
		SMS.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
	}

	/** A second client: POSTs the form to the last started server and returns the reply body. */
	public static String post(String path, Map<String, String> params) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + lastPort + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			StringBuilder b = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet())
				b.append(b.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			try (OutputStream out = c.getOutputStream()) {
				out.write(b.toString().getBytes(StandardCharsets.UTF_8));
			}
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes(), upload = null;
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data"))
				upload = multipart(body, type, p);
			else
				form(new String(body, StandardCharsets.UTF_8), p);
			String[] seg = path.split("/");
			Matcher m = ACTION.matcher(path);
			if (path.equals("/pchuzu/ver.txt")) {
				send(ex, 200, "text/plain; charset=utf-8", version + "版本");
			} else if (path.equals("/pchuzu/app/latest.apk")) {
				send(ex, 200, "application/vnd.android.package-archive", "update file".getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/pchuzu/jsp/client/hcfpsm.jsp") && TEXTS.containsKey(p.get("key"))) {
				send(ex, 200, "text/plain; charset=utf-8", TEXTS.get(p.get("key")));
			} else if (path.startsWith("/pchuzu/html/") && PAGES.containsKey(seg[seg.length - 1])) {
				String t = PAGES.get(seg[seg.length - 1]);
				send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + t
						+ "</title></head><body><h1>" + t + "</h1><p>彩虹拼车 · " + t + "</p></body></html>");
			} else if (path.matches("/pchuzu/image/ad/\\d+\\.png")) {
				int n = Integer.parseInt(seg[4].replace(".png", ""));
				send(ex, 200, "image/png", png(120, 40, 0x3070C0 + 0x402000 * n));
			} else if (path.startsWith("/pchuzu/image/") && seg.length == 5 && store.photo(seg[3], seg[4]) != null) {
				send(ex, 200, "image/jpeg", store.photo(seg[3], seg[4]));
			} else if (path.equals("/pchuzu/user/uploadCkPic.action")) {
				boolean ok = store.upload(p.get("userid"), p.get("imageFileName"), upload);
				send(ex, ok ? 200 : 400, "application/json; charset=utf-8",
						ok ? ServerStore.ok("上传成功") : ServerStore.fail(1, "上传失败"));
			} else if (path.equals("/pchuzu/order/getErWeiMa.action")) {
				send(ex, 200, "text/html; charset=utf-8", store.qrPage(p.getOrDefault("pcode", ""), p.getOrDefault("oid", "")));
			} else {
				String json = m.matches() ? store.call(m.group(1), m.group(2), p) : null;
				if (json == null)
					send(ex, 404, "text/plain", "not found");
				else
					send(ex, 200, "application/json; charset=utf-8", json);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** Puts the text fields into p and returns the bytes of the file field, if any. */
	private static byte[] multipart(byte[] body, String type, Map<String, String> p) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] file = null;
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
			if (!name.find()) continue;
			String data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			if (part.substring(0, h).contains("filename="))
				file = data.getBytes(StandardCharsets.ISO_8859_1);
			else
				p.put(name.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return file;
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int w, int h, int rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++)
					z.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
