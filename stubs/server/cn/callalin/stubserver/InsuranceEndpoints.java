package cn.callalin.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Endpoints of the insurance and driver screens (quote, lottery, call reports, driver page).
 *
 * insurance-gateway.example/gateway answers {"result":true,"data":[{type, scope, marketPrice,
 * actualPrice}...]} with the plans 基本, 全面, 热门 (in that order) priced from the car's price (万元)
 * and age, or {"result":false,"message":...} for a price or year it can't use.
 * insurance.example/gateway?action=lottery answers {"result":true,"data":{number, win}}, the number
 * (1-999) drawn from the imei and the day. call.example/callphone.ashx answers "ok" to a report with
 * its event, phone and common parameters (and keeps it in its log), anything else "error".
 * driver-service.example/daijia answers the driver page of the nearest city it knows, or a page
 * titled 找不到... for a place it has none for.
 */
public final class InsuranceEndpoints {

	/** The plans: type, scope, rate of the insured value, discount factor. */
	private static final Object[][] PLANS = {
			{ "基本", "交强险、第三者责任险（20万）", 0.015, 0.9 },
			{ "全面", "交强险、车辆损失险、第三者责任险（100万）、盗抢险、车上人员责任险、划痕险、玻璃险、不计免赔险", 0.045, 0.8 },
			{ "热门", "交强险、车辆损失险、第三者责任险（50万）、不计免赔险", 0.03, 0.85 } };

	/** Cities with a driver service: name, longitude, latitude. */
	private static final Object[][] CITIES = { { "天津", 117.20, 39.13 }, { "北京", 116.40, 39.90 },
			{ "上海", 121.47, 31.23 } };

	/** The call reports answered "ok", oldest first: their parameters. */
	private static final List<Map<String, String>> REPORTS = new ArrayList<Map<String, String>>();

	private InsuranceEndpoints() {
	}

	/** The call reports received so far. */
	public static synchronized List<Map<String, String>> reports() {
		return new ArrayList<Map<String, String>>(REPORTS);
	}

	static void register(StubServer server) {
		server.on("insurance-gateway.example", "/gateway", InsuranceEndpoints::quote);
		server.on("insurance.example", "/gateway", InsuranceEndpoints::lottery);
		server.on("call.example", "/callphone.ashx", InsuranceEndpoints::callReport);
		server.on("driver-service.example", "/daijia", InsuranceEndpoints::driverPage);
	}

	private static StubServer.Reply quote(StubServer.Request request) throws Exception {
		JSONObject root = new JSONObject();
		double price;
		int year;
		try {
			price = Double.parseDouble(request.param("price"));
			year = Integer.parseInt(request.param("year"));
		} catch (NumberFormatException e) {
			price = -1;
			year = -1;
		}
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		if (price <= 0) {
			return StubServer.Reply.text(root.put("result", false).put("message", "购车价格无效！").toString());
		}
		if (year < 1990 || year > thisYear) {
			return StubServer.Reply.text(root.put("result", false).put("message", "购车年份无效！").toString());
		}
		// the insured value loses a tenth a year, down to three tenths
		double value = price * 10000 * Math.max(0.3, 1 - 0.1 * (thisYear - year));
		JSONArray data = new JSONArray();
		for (Object[] plan : PLANS) {
			long market = Math.round(950 + value * (Double) plan[2]);
			data.put(new JSONObject().put("type", plan[0]).put("scope", plan[1]).put("marketPrice", market)
					.put("actualPrice", Math.round(market * (Double) plan[3])));
		}
		return StubServer.Reply.text(root.put("result", true).put("data", data).toString());
	}

	private static StubServer.Reply lottery(StubServer.Request request) throws Exception {
		JSONObject root = new JSONObject();
		if (!"lottery".equals(request.param("action")) || request.param("imei").isEmpty()) {
			return StubServer.Reply.text(root.put("result", false).put("message", "参数错误！").toString());
		}
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int number = 1 + Math.abs((request.param("imei") + day).hashCode() % 999);
		JSONObject data = new JSONObject().put("number", number).put("win", number % 10 == 0);
		return StubServer.Reply.text(root.put("result", true).put("data", data).toString());
	}

	private static StubServer.Reply callReport(StubServer.Request request) {
		String event = request.param("event");
		if (("baoxian".equals(event) || "daijia".equals(event)) && !request.param("phone").isEmpty()
				&& "android".equals(request.param("pf")) && !request.param("calltime").isEmpty()) {
			synchronized (InsuranceEndpoints.class) {
				REPORTS.add(new LinkedHashMap<String, String>(request.params));
			}
			return StubServer.Reply.text("ok");
		}
		return StubServer.Reply.text("error");
	}

	private static StubServer.Reply driverPage(StubServer.Request request) {
		double longitude;
		double latitude;
		try {
			longitude = Double.parseDouble(request.param("longitude"));
			latitude = Double.parseDouble(request.param("latitude"));
		} catch (NumberFormatException e) {
			longitude = 0;
			latitude = 0;
		}
		Object[] nearest = null;
		double best = 1.0; // within about a degree
		for (Object[] city : CITIES) {
			double d = Math.hypot(longitude - (Double) city[1], latitude - (Double) city[2]);
			if (d < best) {
				best = d;
				nearest = city;
			}
		}
		if (nearest == null) {
			return StubServer.Reply.html("<html><head><title>找不到您所在地的代驾服务</title></head><body></body></html>");
		}
		return StubServer.Reply.html("<html><head><title>" + nearest[0] + "代驾</title></head><body><h3>" + nearest[0]
				+ "代驾服务</h3><p>起步价39元（10公里内），每超出10公里加收20元。</p></body></html>");
	}
}
