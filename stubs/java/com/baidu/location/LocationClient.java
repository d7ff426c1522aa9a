package com.baidu.location;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the location SDK's client (a device library that can't be had). It plays a device
 * that has a fix at a fixed position in 天津 and answers a request, once started, with the SDK's
 * JSON reply ("161" = a network fix).
 */
public class LocationClient {
	private static final double LONGITUDE = 117.200983;
	private static final double LATITUDE = 39.084158;

	private ReceiveListener listener;
	private boolean started;
	private boolean requested;

	public LocationClient(Context context) {
	}

	/** Sets the service mode. */
	public void setServiceMode(LocServiceMode mode) {
	}

	/** Turns the GPS on. */
	public void openGps() {
	}

	/** Sets the coordinate type of the reply. */
	public void setCoorType(String coorType) {
	}

	/** Registers the listener. */
	public synchronized void registerReceiveListener(ReceiveListener listener) {
		this.listener = listener;
	}

	/** Starts the service. */
	public void start() {
		synchronized (this) {
			started = true;
		}
		deliver();
	}

	/** Stops the service. */
	public synchronized void stop() {
		started = false;
		listener = null;
	}

	/** Asks for a fix; 0 = the request is taken (the reply follows once the service runs). */
	public int requestLocation() {
		synchronized (this) {
			requested = true;
		}
		deliver();
		return 0;
	}

	private void deliver() {
		ReceiveListener target;
		synchronized (this) {
			if (!started || !requested || listener == null) {
				return;
			}
			requested = false;
			target = listener;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		target.onReceive("{\"result\":{\"time\":\"" + time + "\",\"error\":\"161\"},"
				+ "\"content\":{\"point\":{\"x\":\"" + LONGITUDE + "\",\"y\":\"" + LATITUDE + "\"},"
				+ "\"radius\":\"30.0\",\"addr\":{\"detail\":\"\"}}}");
	}
}
