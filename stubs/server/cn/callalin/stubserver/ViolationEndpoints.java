package cn.callalin.stubserver;

/**
 * Endpoints of the violation SDK (login, resources, tasks, traffic queries, captcha, scripts).
 */
final class ViolationEndpoints {

	private ViolationEndpoints() {
	}

	static void register(StubServer server) {
	}
}
