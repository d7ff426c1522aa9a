package com.baidu.location;

/**
 * Stand-in for the location SDK's listener (a device library that can't be had): receives the
 * location reply as JSON text.
 */
public interface ReceiveListener {
	void onReceive(String data);
}
