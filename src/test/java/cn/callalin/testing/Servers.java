package cn.callalin.testing;

import cn.callalin.stubserver.StubServer;

/**
 * Starts the stand-in server once and points the app's HTTP at it through the proxy properties.
 */
public final class Servers {

	private static StubServer server;

	private Servers() {
	}

	public static synchronized StubServer start() throws Exception {
		if (server == null) {
			server = new StubServer();
			server.startAsProxy();
		}
		return server;
	}
}
