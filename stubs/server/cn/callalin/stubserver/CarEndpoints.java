package cn.callalin.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Endpoints of the car screens (city lookup by location).
 *
 * ip.ashx?lat=..&lng=.. answers, as plain text, the name of the server's city nearest to the
 * coordinates (SelectCity.locateCity compares it with its city list); coordinates that don't
 * parse get a 400.
 */
final class CarEndpoints {

	/** City centres: latitude, longitude. */
	private static final Map<String, double[]> CITIES = new LinkedHashMap<String, double[]>();

	static {
		CITIES.put("北京", new double[] { 39.9042, 116.4074 });
		CITIES.put("天津", new double[] { 39.0842, 117.2010 });
		CITIES.put("上海", new double[] { 31.2304, 121.4737 });
		CITIES.put("石家庄", new double[] { 38.0428, 114.5149 });
		CITIES.put("广州", new double[] { 23.1291, 113.2644 });
		CITIES.put("深圳", new double[] { 22.5431, 114.0579 });
	}

	private CarEndpoints() {
	}

	static void register(StubServer server) {
		server.on("api.location-service.example", "/ip.ashx", CarEndpoints::cityOf);
	}

	private static StubServer.Reply cityOf(StubServer.Request request) {
		double lat;
		double lng;
		try {
			lat = Double.parseDouble(request.param("lat"));
			lng = Double.parseDouble(request.param("lng"));
		} catch (NumberFormatException e) {
			return new StubServer.Reply(400, "text/plain", "bad coordinates".getBytes(StandardCharsets.UTF_8));
		}
		String nearest = null;
		double best = Double.MAX_VALUE;
		for (Map.Entry<String, double[]> city : CITIES.entrySet()) {
			double dLat = city.getValue()[0] - lat;
			double dLng = city.getValue()[1] - lng;
			double distance = dLat * dLat + dLng * dLng;
			if (distance < best) {
				best = distance;
				nearest = city.getKey();
			}
		}
		return StubServer.Reply.text(nearest);
	}
}
