package com.baidu.location;

/**
 * Stand-in for the location SDK's service mode (a device library that can't be had): only the
 * mode the app's code names.
 */
public enum LocServiceMode {
	Immediat
}
