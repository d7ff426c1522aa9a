/*
 * Decides, for Apache HttpClient, whether a response is a redirect to follow and where it leads.
 * isRedirectRequested accepts a few 3xx status codes, unless a pattern was set through setPattern
 * and the Location header contains or regex-matches it; reset goes back to following every
 * redirect. getLocationURI parses the Location header and resolves a relative value against the
 * current request and target host taken from the context. When circular redirects are disallowed,
 * it also records each target in a RedirectLocations set kept in the context and rejects a repeat.
 */
package cn.callalin.sdk.weizhang.utils;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ProtocolException;
import org.apache.http.client.CircularRedirectException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.impl.client.RedirectLocations;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public final class CustomRedirectHandler implements RedirectHandler {
	/**
	 * While true, isRedirectRequested skips the Location check; setPattern clears it and reset
	 * sets it back.
	 */
	private boolean redirectAll = true;
	private String pattern;

	public final void reset() {
		redirectAll = true;
		pattern = null;
	}

	public final void setPattern(String str) {
		// A null pattern is refused because isRedirectRequested passes it straight to contains and
		// matches.
		if (str == null) {
			throw new NullPointerException("fuck");
		}
		redirectAll = false;
		pattern = str;
	}

	public final URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {

		if (response == null) {
			throw new IllegalArgumentException("HTTP response may not be null");
		}

		// get the location header to find out where to redirect to
		Header locationHeader = response.getFirstHeader("Location");
		if (locationHeader == null) {
			// got a redirect response, but no location header
			throw new ProtocolException("Received redirect response " + response.getStatusLine()
					+ " but no location header");
		}
		String location = locationHeader.getValue();

		URI uri;
		try {
			// A Location value that URI cannot parse, such as one holding a raw space, ends as a
			// ProtocolException.
			uri = new URI(location);
		} catch (URISyntaxException ex) {
			throw new ProtocolException("Invalid redirect URI: " + location, ex);
		}

		HttpParams params = response.getParams();
		// a relative location is resolved against the request URI
		if (!uri.isAbsolute()) {
			// Adjust location URI
			HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
			if (target == null) {
				throw new IllegalStateException("Target host not available in the HTTP context");
			}

			HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);

			try {
				URI requestURI = new URI(request.getRequestLine().getUri());
				URI absoluteRequestURI = URIUtils.rewriteURI(requestURI, target, true);
				uri = URIUtils.resolve(absoluteRequestURI, uri);
			} catch (URISyntaxException ex) {
				throw new ProtocolException(ex.getMessage(), ex);
			}

		}
		// The loop check runs unless ALLOW_CIRCULAR_REDIRECTS is set to true; an unset parameter
		// counts as false here.
		if (params.isParameterFalse(ClientPNames.ALLOW_CIRCULAR_REDIRECTS)) {
			RedirectLocations redirectLocations = (RedirectLocations) context
					.getAttribute(HttpClientContext.REDIRECT_LOCATIONS);

			// On the first redirect of an execution the set is created and stored, so later hops
			// in the same context see earlier targets.
			if (redirectLocations == null) {
				redirectLocations = new RedirectLocations();
				context.setAttribute(HttpClientContext.REDIRECT_LOCATIONS, redirectLocations);
			}
			URI normalizedURI = uri;
			// The fragment is dropped only for the comparison, so x#a and x#b count as the same
			// target, while the returned URI keeps its fragment.
			if (uri.getFragment() != null) {
				try {
					HttpHost h = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
					normalizedURI = URIUtils.rewriteURI(uri, h, true);
				} catch (URISyntaxException ex) {
					throw new ProtocolException(ex.getMessage(), ex);
				}
			}
			if (redirectLocations.contains(normalizedURI)) {
				throw new CircularRedirectException("Circular redirect to '" + normalizedURI + "'");
			} else {
				redirectLocations.add(normalizedURI);
			}
		}
		return uri;
	}

	public final boolean isRedirectRequested(HttpResponse response, HttpContext context) {
		if (response == null) {
			throw new IllegalArgumentException("HTTP response may not be null");
		}
		boolean rs = true;
		int statusCode = response.getStatusLine().getStatusCode();
		// Only 302, 301, 303 and 307 count as redirects; 300, 304 and any other code give false.
		switch (statusCode) {
		case HttpStatus.SC_MOVED_TEMPORARILY:
		case HttpStatus.SC_MOVED_PERMANENTLY:
		case HttpStatus.SC_SEE_OTHER:
		case HttpStatus.SC_TEMPORARY_REDIRECT:
			rs = true;
			break;
		default:
			rs = false;
		}
		// locations containing or matching the pattern are not followed
		if (!redirectAll) {
			// The filter can only turn true into false. The substring test comes first and the
			// pattern is then tried as a regex against the whole location; a missing header leaves
			// the status-based answer.
			Header locationHeader = response.getFirstHeader("Location");
			if (locationHeader != null) {
				String location = locationHeader.getValue();
				if (location != null) {
					if (location.contains(pattern)) {
						rs = false;
					} else if (location.matches(pattern)) {
						rs = false;
					}
				}
			}
		}
		return rs;
	}

}
