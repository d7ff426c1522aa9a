package cn.callalin.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's servers. It listens on 127.0.0.1 as a plain HTTP proxy: the app keeps its
 * own URLs and reaches this server through http.proxyHost / http.proxyPort. Each request is
 * answered by the endpoint registered for its host and path, from the endpoints' own data.
 */
public final class StubServer {

	/** A request as the endpoints see it. */
	public static final class Request {
		public final String method;
		public final String host;
		public final String path;
		public final String rawQuery;
		public final Map<String, String> params;
		public final byte[] body;
		public final Map<String, String> headers;

		Request(String method, String host, String path, String rawQuery, byte[] body, Map<String, String> headers) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.rawQuery = rawQuery;
			this.body = body;
			this.headers = headers;
			this.params = new LinkedHashMap<String, String>();
			parseForm(rawQuery, params);
			String type = headers.get("content-type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
		}

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}
	}

	/** A reply: status, content type and body. */
	public static final class Reply {
		public final int status;
		public final String contentType;
		public final byte[] body;
		/** Extra reply headers (e.g. the violation server's sessionid). */
		public final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Reply text(String text) {
			return new Reply(200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply html(String text) {
			return new Reply(200, "text/html; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply bytes(String contentType, byte[] body) {
			return new Reply(200, contentType, body);
		}

		public static Reply notFound() {
			return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	public interface Endpoint {
		Reply handle(Request request) throws Exception;
	}

	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
	private HttpServer server;

	public StubServer() {
		HomeEndpoints.register(this);
		CarEndpoints.register(this);
		ViolationEndpoints.register(this);
		MoreEndpoints.register(this);
		InsuranceEndpoints.register(this);
	}

	/** Registers the endpoint for a host and path (the path without its query). */
	public void on(String host, String path, Endpoint endpoint) {
		endpoints.put(host + path, endpoint);
	}

	/** Starts on the given port (0 picks a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.start();
		return server.getAddress().getPort();
	}

	/** Starts on a free port and points this JVM's http.proxyHost / http.proxyPort at it. */
	public int startAsProxy() throws IOException {
		int port = start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "");
		return port;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = exchange.getRequestHeaders().getFirst("Host");
			}
			if (host != null && host.indexOf(':') > 0) {
				host = host.substring(0, host.indexOf(':'));
			}
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (Map.Entry<String, java.util.List<String>> e : exchange.getRequestHeaders().entrySet()) {
				headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
			}
			Request request = new Request(exchange.getRequestMethod(), host, uri.getPath(), uri.getRawQuery(),
					readAll(exchange.getRequestBody()), headers);
			Endpoint endpoint = endpoints.get(host + uri.getPath());
			reply = endpoint == null ? Reply.notFound() : endpoint.handle(request);
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		reply.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
				into.put(name, value);
			}
		}
	}
}
