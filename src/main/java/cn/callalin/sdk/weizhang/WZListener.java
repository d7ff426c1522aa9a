/*
 * Empty public interface in the SDK package that declares no methods.
 */
package cn.callalin.sdk.weizhang;

public interface WZListener {
}
