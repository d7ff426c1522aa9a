package cn.callalin.stubserver;

/**
 * Endpoints of the home screen (weather, oil prices, road conditions).
 */
final class HomeEndpoints {

	private HomeEndpoints() {
	}

	static void register(StubServer server) {
	}
}
