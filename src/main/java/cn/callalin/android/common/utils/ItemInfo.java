/*
 * Plain holder that pairs a text label with an integer index.
 */
package cn.callalin.android.common.utils;

public final class ItemInfo {
    String label;
    int index;
}
