package cn.callalin.stubserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Endpoints of the home screen (weather, oil prices, road conditions).
 *
 * weather.ashx answers a JSON array of days (yesterday to four days ahead, dated at request time)
 * as OilWeatherApi.fetchWeather reads it (上海's days name no next festival, the Note's last part
 * left empty); oil.ashx answers "city / date / four price lines" as OilWeatherApi.fetchOilPrice
 * reads it ("0" where a grade is not sold); realtraffic.ashx answers a "status:ok" header with
 * "[title]" sections, or "status:text" with plain lines, as RoadConditionLoadThread reads it. A city
 * the server has no data for gets "[]", a one-line notice and "status:none".
 */
final class HomeEndpoints {

	/** Weather of each city, one entry per day starting with yesterday: detail, wind, degree, car-wash level. */
	private static final Map<String, String[][]> WEATHER = new LinkedHashMap<String, String[][]>();

	/** Oil price lines of each city: the four grades' labels and prices (90, 93, 97, 0). */
	private static final Map<String, String[]> OIL = new LinkedHashMap<String, String[]>();

	/** Road condition replies of each city, after the header line. */
	private static final Map<String, String> TRAFFIC = new LinkedHashMap<String, String>();

	/** Beijing's plate restriction, end digits in a five-day rotation by day of the year. */
	private static final String[] BEIJING_RESTRICTION = { "1,6", "2,7", "3,8", "4,9", "5,0" };

	static {
		WEATHER.put("天津", new String[][] {
				{ "多云", "东南风3-4级", "12℃~22℃", "2" },
				{ "晴", "南风2-3级", "14℃~25℃", "1" },
				{ "多云转晴", "西南风3-4级", "15℃~26℃", "1" },
				{ "小雨", "东风3-4级", "11℃~18℃", "4" },
				{ "阴", "东北风2-3级", "10℃~17℃", "3" },
				{ "晴", "北风3-4级", "9℃~20℃", "2" } });
		WEATHER.put("北京", new String[][] {
				{ "晴", "北风3-4级", "-6℃~3℃", "1" },
				{ "多云", "北风2-3级", "-5℃~4℃", "2" },
				{ "小雪", "东北风2-3级", "-8℃~-1℃", "4" },
				{ "阴", "北风4-5级", "-9℃~0℃", "3" },
				{ "晴", "西北风3-4级", "-7℃~2℃", "1" },
				{ "雾", "微风", "-4℃~5℃", "3" } });
		WEATHER.put("上海", new String[][] {
				{ "阵雨", "东南风3-4级", "18℃~24℃", "4" },
				{ "雷阵雨", "南风3-4级", "20℃~27℃", "4" },
				{ "多云", "东风2-3级", "19℃~26℃", "2" },
				{ "晴", "东风2-3级", "18℃~27℃", "1" },
				{ "中雨", "东北风3-4级", "17℃~22℃", "4" },
				{ "多云", "北风2-3级", "16℃~23℃", "2" } });

		OIL.put("天津", new String[] { "90#:7.12", "93#:7.61", "97#:8.08", "00#:7.35" });
		OIL.put("北京", new String[] { "89#:7.09", "92#:7.58", "95#:8.10", "00#:7.39" });
		OIL.put("上海", new String[] { "90#:7.10", "93#:7.60", "97#:8.05", "00#:7.32" });
		OIL.put("拉萨", new String[] { "90#:7.95", "93#:8.52", "97#:0", "00#:8.01" });

		TRAFFIC.put("天津", "status:ok\n[快速路]\n中环线卫津南路至复康路段车多缓行，\n其余路段畅通。\n[外环线]\n"
				+ "东南半环津塘路口附近施工，请绕行。\n[市区]\n南京路、大沽路早晚高峰车多拥堵。\n");
		TRAFFIC.put("北京", "status:text\n二环内环德胜门至西直门车多缓行。\n三环外环国贸桥附近拥堵。\n长安街畅通。\n");
		TRAFFIC.put("上海", "status:ok\n[高架]\n延安高架东向西外滩至陕西南路拥堵。\n[隧道]\n"
				+ "打浦路隧道车多缓行。\n");
	}

	private HomeEndpoints() {
	}

	static void register(StubServer server) {
		server.on("api.carservice.example", "/weather.ashx",
				request -> StubServer.Reply.text(weather(request.param("city"), new Date())));
		server.on("api.carservice.example", "/oil.ashx",
				request -> StubServer.Reply.text(oil(request.param("city"), new Date())));
		server.on("api.service.example", "/realtraffic.ashx",
				request -> StubServer.Reply.text(traffic(request.param("city"))));
	}

	static String weather(String city, Date now) throws Exception {
		JSONArray array = new JSONArray();
		String[][] days = WEATHER.get(city);
		if (days != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(now);
			calendar.add(Calendar.DATE, -1);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			for (String[] day : days) {
				JSONObject item = new JSONObject();
				item.put("City", city);
				item.put("Day", format.format(calendar.getTime()));
				item.put("Detail", day[0]);
				item.put("Wind", day[1]);
				item.put("Degree", day[2]);
				item.put("XiCheLevel", day[3]);
				item.put("XiCheDetail", "1".equals(day[3]) ? "天气较好，适合洗车。" : "未来有雨雪或风沙，洗车后不易保持。");
				item.put("XianXing", "北京".equals(city) ? BEIJING_RESTRICTION[calendar.get(Calendar.DAY_OF_YEAR) % 5] : "");
				item.put("Note", "壬辰年 甲子日|四月初一|" + ("上海".equals(city) ? "" : "端午节"));
				array.put(item);
				calendar.add(Calendar.DATE, 1);
			}
		}
		return array.toString();
	}

	static String oil(String city, Date now) {
		String[] prices = OIL.get(city);
		if (prices == null) {
			return "暂无该城市油价";
		}
		StringBuilder text = new StringBuilder();
		text.append(city).append("\r\n").append(new SimpleDateFormat("yyyy-MM-dd").format(now)).append("\r\n");
		for (String price : prices) {
			text.append(price).append("\r\n");
		}
		return text.toString();
	}

	static String traffic(String city) {
		String reply = TRAFFIC.get(city);
		return reply == null ? "status:none\n" : reply;
	}
}
