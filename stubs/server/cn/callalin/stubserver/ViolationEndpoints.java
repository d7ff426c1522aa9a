package cn.callalin.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Endpoints of the violation SDK (WZManager, WZConnUtils, WZTask, QueryTask).
 *
 * - api.service.example/wzlogin.ashx: checks the "sign" the Callalin stand-in appends (md5 of the
 *   signed path and query plus the shared secret), answers a "token" header and, DESede-encrypted
 *   with a key from that token (as WZConnUtils.decryptDes reads), the task URL, task counts and
 *   the city list / city rules / Lua library newer than the versions the client sent, each with
 *   url, version and the md5 of its text. resource.ashx serves those texts, encrypted the same way.
 * - task.ashx serves background task scripts ("--taskscript--" Lua) for each login, then an empty
 *   one; the scripts fetch taskdata.ashx and post to taskreport.ashx.
 * - api5.traffic.example/traffic.ashx: checks the sign, then answers from the server's cars by
 *   plate and bureau (city): a JSON result (attr + records), a JSON refusal with extra (failtype,
 *   redirect for the Guangdong bureau, task.script for the Hebei bureau), or for the Tianjin bureau
 *   a captcha image with "sessionid" (and "message") headers; the code typed comes back as rcode:
 *   right gives the result, wrong or empty a new image, none ends the query.
 * - wzscript.ashx serves the query script; it reads wzpage.ashx, shows wzcaptcha.ashx through
 *   callalin:showimage, posts the code to wzpage.ashx and saves the JSON it gets.
 * - jj.gdga.gov.cn/wzss/searchwzss.jsp: the query form the redirect opens.
 */
public final class ViolationEndpoints {

	static final String SIGN_SECRET = "callalin-stand-in-secret";
	private static final String SERVICE = "http://api.service.example";
	private static final String TRAFFIC = "http://api5.traffic.example";

	/** Resources newer than the bundled ones: name -> {version, text}. */
	private static final Map<String, String[]> RESOURCES = new LinkedHashMap<String, String[]>();
	/** Cars: plate -> {bureau, field name, field value, 号牌种类, 颜色, 检验有效期止}. */
	private static final Map<String, String[]> CARS = new LinkedHashMap<String, String[]>();
	/** Records: plate -> {time, address, rule, fine, score, authority, treat}... */
	private static final Map<String, String[][]> RECORDS = new LinkedHashMap<String, String[][]>();

	/** sessionid -> {code, plate}. */
	private static final Map<String, String[]> SESSIONS = new ConcurrentHashMap<String, String[]>();
	/** plate -> the code of the captcha last drawn for it. */
	private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<String, String>();
	/** login id -> task scripts served. */
	private static final Map<String, AtomicInteger> TASKS_SERVED = new ConcurrentHashMap<String, AtomicInteger>();
	private static final List<String> TASK_REPORTS = Collections.synchronizedList(new ArrayList<String>());
	private static final AtomicInteger LOGINS = new AtomicInteger();
	private static final Random RANDOM = new Random();
	private static final int TASKS_PER_LOGIN = 2;

	static {
		RESOURCES.put("citylist", new String[] { "2",
				"北京:北京\n天津:天津\n上海:上海\n河北:石家庄,唐山,保定\n广东:广州,深圳\n江苏:南京,苏州\n" });
		// the rules the app bundles, for the cities both hold, and one more
		RESOURCES.put("cityrule", new String[] { "2", bundledRules()
				.put(rule("石家庄", "河北省公安厅交通管理局", "冀", "车架号", "vin", "请输入车架号后4位", "4-4"))
				.toString() });
		RESOURCES.put("lualib", new String[] { "1", "-- callalin lua lib\nwz = {}\n"
				+ "function wz.get(url) return callalin:httpget(url, \"utf-8\", nil, nil) end\n"
				+ "function wz.post(url, content) return callalin:httppost(url, content, \"utf-8\", \"utf-8\", nil, nil) end\n" });

		CARS.put("京A12345", new String[] { "北京", "ein", "BJ1234567", "小型汽车", "白色", "2026-05-31" });
		CARS.put("京B54321", new String[] { "北京", "ein", "BJ7654321", "小型汽车", "黑色", "2025-10-31" });
		CARS.put("津A12345", new String[] { "天津", "ein", "123456", "小型汽车", "银色", "2026-03-31" });
		CARS.put("粤A12345", new String[] { "广州", "vin", "654321", "小型汽车", "红色", "2026-01-31" });
		CARS.put("冀A12345", new String[] { "石家庄", "vin", "8888", "小型汽车", "蓝色", "2025-12-31" });
		CARS.put("沪A12345", new String[] { "上海", "ein", "SH123456", "小型汽车", "灰色", "2026-07-31" });
		RECORDS.put("京A12345", new String[][] {
				{ "2024-03-01 08:30", "东三环中路国贸桥", "违反禁令标志指示", "200", "3", "北京市公安交通管理局", "未处理" },
				{ "2024-04-12 18:05", "长安街西单路口", "机动车违反规定停放", "100", "0", "北京市公安交通管理局", "未处理" } });
		RECORDS.put("津A12345", new String[][] {
				{ "2024-02-10 09:00", "友谊路与围堤道交口", "不按导向车道行驶", "100", "2", "天津市公安交通管理局", "未处理" },
				{ "2024-05-20 14:30", "南京路", "超速行驶50%以下", "200", "6", "天津市公安交通管理局", "未处理" },
				{ "2024-06-01 07:45", "红旗路", "闯红灯", "200", "6", "天津市公安交通管理局", "已处理" } });
		RECORDS.put("冀A12345", new String[][] {
				{ "2024-01-15 10:20", "中山东路", "违反禁止标线指示", "100", "3", "河北省公安厅交通管理局", "未处理" } });
	}

	private ViolationEndpoints() {
	}

	static void register(StubServer server) {
		server.on("api.service.example", "/wzlogin.ashx", ViolationEndpoints::login);
		server.on("api.service.example", "/resource.ashx", ViolationEndpoints::resource);
		server.on("api.service.example", "/task.ashx", ViolationEndpoints::task);
		server.on("api.service.example", "/taskdata.ashx",
				request -> StubServer.Reply.text("task " + request.param("n") + " data for " + request.param("lid")));
		server.on("api.service.example", "/taskreport.ashx", request -> {
			TASK_REPORTS.add(request.param("lid") + ":" + request.param("n") + ":" + request.param("len"));
			return StubServer.Reply.text("ok");
		});
		server.on("api5.traffic.example", "/traffic.ashx", ViolationEndpoints::traffic);
		server.on("api5.traffic.example", "/wzscript.ashx", ViolationEndpoints::script);
		server.on("api5.traffic.example", "/wzpage.ashx", ViolationEndpoints::page);
		server.on("api5.traffic.example", "/wzcaptcha.ashx", request -> {
			String[] session = SESSIONS.get(request.param("sid"));
			return session == null ? StubServer.Reply.notFound() : StubServer.Reply.bytes("image/png", drawCode(session[0]));
		});
		server.on("jj.gdga.gov.cn", "/wzss/searchwzss.jsp", request -> StubServer.Reply.html(
				"<html><body><form id=\"form1\">号牌：<input id=\"jc\"/><input id=\"hphm\"/>"
						+ "<select id=\"hpzl\"><option>大型汽车</option><option>小型汽车</option></select>"
						+ "车架号：<input id=\"clsbdh\"/>登记证书号：<input id=\"djzsh\"/>"
						+ "验证码：<input name=\"randcode2\"/></form><form id=\"form2\"></form></body></html>"));
	}

	/** The code of the captcha last drawn for the plate (what the user reads off the image). */
	public static String captchaCode(String plate) {
		return LAST_CODES.get(plate);
	}

	/** The md5 the login offers for a resource ("citylist", "cityrule", "lualib"). */
	public static String resourceMd5(String name) {
		return md5(RESOURCES.get(name)[1]);
	}

	/** The id of the last login, as its task URL carries it. */
	public static String lastLoginId() {
		return String.valueOf(LOGINS.get());
	}

	/** How often the task URL of the login was fetched (the scripts and then the empty one). */
	public static int taskFetches(String lid) {
		AtomicInteger served = TASKS_SERVED.get(lid);
		return served == null ? 0 : served.get();
	}

	/** Reports the background task scripts posted: "loginId:taskNo:length". */
	public static List<String> taskReports() {
		return new ArrayList<String>(TASK_REPORTS);
	}

	private static StubServer.Reply login(StubServer.Request request) throws Exception {
		if (!signed(request)) {
			return StubServer.Reply.text(new JSONObject().put("result", false).toString());
		}
		String token = md5(request.param("im") + "|" + request.param("pkgname") + SIGN_SECRET).substring(0, 16);
		String lid = String.valueOf(LOGINS.incrementAndGet());
		JSONObject data = new JSONObject();
		data.put("taskurl", SERVICE + "/task.ashx?lid=" + lid);
		data.put("taskcount", new JSONObject().put("g2", 5).put("g3", 5).put("wifi", 5));
		String[][] offers = { { "citylist", "city_list_version" }, { "cityrule", "city_rule_version" },
				{ "luascript", "lua_script_version" } };
		for (String[] offer : offers) {
			String name = offer[0].equals("luascript") ? "lualib" : offer[0];
			String[] resource = RESOURCES.get(name);
			if (!resource[0].equals(request.param(offer[1]))) {
				data.put(offer[0], new JSONObject().put("version", resource[0]).put("md5", md5(resource[1]))
						.put("url", SERVICE + "/resource.ashx?name=" + name + "&t=" + token));
			}
		}
		StubServer.Reply reply = StubServer.Reply.bytes("application/octet-stream",
				encrypt(new JSONObject().put("result", true).put("data", data).toString(), token));
		reply.headers.put("token", token);
		return reply;
	}

	private static StubServer.Reply resource(StubServer.Request request) throws Exception {
		String[] resource = RESOURCES.get(request.param("name"));
		if (resource == null || request.param("t").isEmpty()) {
			return StubServer.Reply.notFound();
		}
		return StubServer.Reply.bytes("application/octet-stream", encrypt(resource[1], request.param("t")));
	}

	private static StubServer.Reply task(StubServer.Request request) {
		if (!signed(request)) {
			return StubServer.Reply.notFound();
		}
		String lid = request.param("lid");
		int n = TASKS_SERVED.computeIfAbsent(lid, k -> new AtomicInteger()).incrementAndGet();
		if (n > TASKS_PER_LOGIN) {
			return StubServer.Reply.text("");
		}
		return StubServer.Reply.text("--taskscript--\n"
				+ "local page = wz.get(\"" + SERVICE + "/taskdata.ashx?lid=" + lid + "&n=" + n + "\")\n"
				+ "wz.post(\"" + SERVICE + "/taskreport.ashx\", \"lid=" + lid + "&n=" + n + "&len=\" .. string.len(page))\n");
	}

	private static StubServer.Reply traffic(StubServer.Request request) throws Exception {
		if (!signed(request)) {
			return refusal("签名错误", 0);
		}
		String plate = request.param("carno");
		String city = request.param("city");
		String sessionId = request.param("sessionid");
		if (!sessionId.isEmpty()) {
			String[] session = SESSIONS.remove(sessionId);
			if (session == null || !request.params.containsKey("rcode")) {
				return refusal("查询已取消", 0);
			}
			if (!session[0].equalsIgnoreCase(request.param("rcode"))) {
				return captcha(plate, request.param("rcode").isEmpty() ? "请输入验证码" : "验证码错误，请重新输入");
			}
			return result(plate);
		}
		String[] car = CARS.get(plate);
		if ("上海".equals(city)) {
			return refusal("上海市交管局网站维护中，请稍后再试", 1);
		}
		if (car == null || !car[0].equals(city)) {
			return refusal("未找到该车辆信息，请核对车牌号和查询城市", 0);
		}
		if (!car[2].equals(request.param(car[1]))) {
			return refusal(("ein".equals(car[1]) ? "发动机号" : "车架号") + "不正确，请核对后再查询", 0);
		}
		if ("天津".equals(city)) {
			return captcha(plate, "请输入图中的验证码");
		}
		if ("广州".equals(city)) {
			JSONObject redirect = new JSONObject().put("url", "http://jj.gdga.gov.cn/wzss/searchwzss.jsp").put("force", true);
			return json(new JSONObject().put("result", false).put("message", "广东省的违章请到广东省交管局网站查询")
					.put("extra", new JSONObject().put("failtype", 0).put("redirect", redirect)));
		}
		if ("石家庄".equals(city)) {
			JSONObject task = new JSONObject().put("taskid", 1).put("timeout", 60).put("script", TRAFFIC
					+ "/wzscript.ashx?carno=" + URLEncoder.encode(plate, "UTF-8") + "&city=" + URLEncoder.encode(city, "UTF-8"));
			return json(new JSONObject().put("result", false).put("message", "正在查询")
					.put("extra", new JSONObject().put("failtype", 1).put("task", task)));
		}
		return result(plate);
	}

	private static StubServer.Reply script(StubServer.Request request) {
		String plate = request.param("carno").replace("\"", "");
		String city = request.param("city").replace("\"", "");
		return StubServer.Reply.text("--taskscript--\n"
				+ "local carno = \"" + plate + "\"\n"
				+ "local sid = wz.get(\"" + TRAFFIC + "/wzpage.ashx?carno=\" .. callalin:escape(carno, \"utf-8\"))\n"
				+ "local code = \"\"\n"
				+ "while code == \"\" do\n"
				+ "  code = callalin:showimage(\"" + TRAFFIC + "/wzcaptcha.ashx?sid=\" .. sid, \"请输入验证码\")\n"
				+ "  if code == nil then return end\n"
				+ "end\n"
				+ "local json = wz.post(\"" + TRAFFIC + "/wzpage.ashx\", \"sid=\" .. sid .. \"&rcode=\" .. callalin:escape(code, \"utf-8\"))\n"
				+ "callalin:saveresult(carno, \"" + city + "\", json)\n");
	}

	private static StubServer.Reply page(StubServer.Request request) throws Exception {
		if ("GET".equals(request.method)) {
			String sid = newSession(request.param("carno"));
			return StubServer.Reply.text(sid);
		}
		String[] session = SESSIONS.get(request.param("sid"));
		if (session == null || !session[0].equalsIgnoreCase(request.param("rcode"))) {
			return refusal("验证码错误", 0);
		}
		SESSIONS.remove(request.param("sid"));
		return result(session[1]);
	}

	private static StubServer.Reply result(String plate) throws Exception {
		String[] car = CARS.get(plate);
		JSONArray data = new JSONArray();
		String[][] records = RECORDS.get(plate);
		for (int i = 0; records != null && i < records.length; i++) {
			String[] r = records[i];
			data.put(new JSONObject().put("time", r[0]).put("address", r[1]).put("rule", r[2])
					.put("fine", Integer.parseInt(r[3])).put("score", Integer.parseInt(r[4]))
					.put("authority", r[5]).put("treat", r[6]));
		}
		return json(new JSONObject().put("result", true)
				.put("attr", "号牌种类=" + car[3] + "\n颜色=" + car[4] + "\n检验有效期止=" + car[5]).put("data", data));
	}

	private static StubServer.Reply captcha(String plate, String message) throws Exception {
		String sid = newSession(plate);
		StubServer.Reply reply = StubServer.Reply.bytes("image/png", drawCode(SESSIONS.get(sid)[0]));
		reply.headers.put("sessionid", sid);
		reply.headers.put("message", URLEncoder.encode(message, "UTF-8"));
		return reply;
	}

	private static String newSession(String plate) {
		String code = String.format("%04d", RANDOM.nextInt(10000));
		String sid = md5(plate + code + System.nanoTime()).substring(0, 20);
		SESSIONS.put(sid, new String[] { code, plate });
		LAST_CODES.put(plate, code);
		return sid;
	}

	private static StubServer.Reply refusal(String message, int failtype) throws Exception {
		return json(new JSONObject().put("result", false).put("message", message)
				.put("extra", new JSONObject().put("failtype", failtype)));
	}

	private static StubServer.Reply json(JSONObject json) {
		return new StubServer.Reply(200, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static JSONArray bundledRules() {
		try (InputStream in = ViolationEndpoints.class.getResourceAsStream("/validate.json")) {
			return new JSONArray(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject rule(String city, String desc, String prefix, String label, String name, String hint,
			String length) {
		try {
			JSONArray content = new JSONArray().put(new JSONObject().put("type", 1000).put("value", "^[0-9A-Za-z]+$"))
					.put(new JSONObject().put("type", 2000).put("value", length));
			JSONObject field = new JSONObject().put("label", label).put("name", name).put("hint", hint)
					.put("input", new JSONObject().put("type", 1).put("value", "")).put("content", content);
			return new JSONObject().put("city", city).put("desc", desc).put("prefix", prefix)
					.put("data", new JSONArray().put(field));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The request carries sign = md5(path?query-before-sign + secret), as the Callalin stand-in makes it. */
	private static boolean signed(StubServer.Request request) {
		String query = request.rawQuery == null ? "" : request.rawQuery;
		int at = query.lastIndexOf("&sign=");
		return at >= 0 && md5(request.path + "?" + query.substring(0, at) + SIGN_SECRET).equals(query.substring(at + 6));
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** DESede/ECB/PKCS5 with the key WZConnUtils.decryptDes derives: md5(token) + sha1(token)[0..8]. */
	private static byte[] encrypt(String text, String token) throws Exception {
		byte[] key = new byte[24];
		System.arraycopy(MessageDigest.getInstance("MD5").digest(token.getBytes(StandardCharsets.UTF_8)), 0, key, 0, 16);
		System.arraycopy(MessageDigest.getInstance("SHA-1").digest(token.getBytes(StandardCharsets.UTF_8)), 0, key, 16, 8);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
		return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
	}

	/** Draws the digits as seven-segment figures (no fonts needed), with a few noise lines. */
	private static byte[] drawCode(String code) throws Exception {
		int[] segments = { 0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f };
		BufferedImage image = new BufferedImage(20 * code.length() + 10, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xEEEEDD));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(new Color(0x224488));
		for (int i = 0; i < code.length(); i++) {
			int s = segments[code.charAt(i) - '0'];
			int x = 8 + 20 * i;
			int[][] bars = { { x + 2, 5, 10, 3 }, { x + 12, 7, 3, 12 }, { x + 12, 21, 3, 12 }, { x + 2, 33, 10, 3 },
					{ x, 21, 3, 12 }, { x, 7, 3, 12 }, { x + 2, 19, 10, 3 } };
			for (int b = 0; b < 7; b++) {
				if ((s & (1 << b)) != 0) {
					g.fillRect(bars[b][0], bars[b][1], bars[b][2], bars[b][3]);
				}
			}
		}
		g.setColor(new Color(0xAA6633));
		for (int i = 0; i < 3; i++) {
			g.drawLine(0, RANDOM.nextInt(40), image.getWidth(), RANDOM.nextInt(40));
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
