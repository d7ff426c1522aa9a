package cn.callalin.stubserver;

/**
 * Endpoints of the car screens (city lookup by location).
 */
final class CarEndpoints {

	private CarEndpoints() {
	}

	static void register(StubServer server) {
	}
}
