/*
 * Plain host-and-port pair; package-private fields are read directly by setupConnection.
 */
package cn.callalin.sdk.weizhang.utils;

public final class ProxyInfo {
	String host;
	
	int port;
}
