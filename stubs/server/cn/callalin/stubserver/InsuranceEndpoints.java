package cn.callalin.stubserver;

/**
 * Endpoints of the insurance and driver screens (quote, lottery, call reports, driver page).
 */
final class InsuranceEndpoints {

	private InsuranceEndpoints() {
	}

	static void register(StubServer server) {
	}
}
