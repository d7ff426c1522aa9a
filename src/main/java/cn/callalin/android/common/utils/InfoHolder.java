/*
 * Mutable holder for one cell's ids, network codes and radio type.
 */
package cn.callalin.android.common.utils;

final class InfoHolder {
    public int cellId;
    public int locationAreaCode;
    public String networkCode;
    public String countryCode;
    public String radioType;
}
