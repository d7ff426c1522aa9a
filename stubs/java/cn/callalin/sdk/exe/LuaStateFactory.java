/*
 * Stand-in for the Lua engine binding the SDK was built against (a LuaJava-style
 * cn.callalin.sdk.exe package, which can't be had). It hands on to org.luaj:luaj-jse.
 * Only the members WZTask calls are here.
 */
package cn.callalin.sdk.exe;

public final class LuaStateFactory {

	private LuaStateFactory() {
	}

	public static LuaState newLuaState() {
		return new LuaState();
	}
}
