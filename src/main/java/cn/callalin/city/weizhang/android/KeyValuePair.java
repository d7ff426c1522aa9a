/*
 * A mutable pair of two strings with public fields, set once by the constructor.
 */
package cn.callalin.city.weizhang.android;

/**
 * 存放Key-Value对象
 */
final class KeyValuePair {

    public String key;
    public String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
