/*
 * Stand-in for the Lua engine binding the SDK was built against (a LuaJava-style
 * cn.callalin.sdk.exe package, which can't be had). It hands on to org.luaj:luaj-jse:
 * Java objects are bound with luaj's coercion, so scripts call them as obj:method(...).
 * Only the members WZTask calls are here; the "stack" is the one value pushed or the last error.
 */
package cn.callalin.sdk.exe;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseMathLib;

public final class LuaState {
	private Globals globals;
	private LuaValue top = LuaValue.NIL;

	LuaState() {
		globals = new Globals();
		LoadState.install(globals);
		LuaC.install(globals);
	}

	/**
	 * The base functions with coroutine, as Lua 5.1's base has them, and the package table that
	 * luaj's other libraries register in.
	 */
	public void openBase() {
		globals.load(new JseBaseLib());
		globals.load(new PackageLib());
		globals.load(new CoroutineLib());
	}

	public void openTable() {
		globals.load(new TableLib());
	}

	public void openString() {
		globals.load(new StringLib());
	}

	public void openMath() {
		globals.load(new JseMathLib());
	}

	public void pushObjectValue(Object obj) {
		top = CoerceJavaToLua.coerce(obj);
	}

	public void setGlobal(String name) {
		globals.set(name, top);
		top = LuaValue.NIL;
	}

	/**
	 * Runs the chunk; 0 when it ran, 1 when it failed (the message is then at getLuaObject(-1)).
	 */
	public int LdoString(String script) {
		try {
			globals.load(script).call();
			return 0;
		} catch (LuaError e) {
			top = LuaValue.valueOf(String.valueOf(e.getMessage()));
			return 1;
		}
	}

	public LuaValue getLuaObject(int index) {
		return top;
	}

	public void close() {
		globals = null;
		top = LuaValue.NIL;
	}
}
