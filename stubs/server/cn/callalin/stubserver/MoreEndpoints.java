package cn.callalin.stubserver;

/**
 * Endpoints of the More screen (update check, data package, feedback, browser pages).
 */
final class MoreEndpoints {

	private MoreEndpoints() {
	}

	static void register(StubServer server) {
	}
}
