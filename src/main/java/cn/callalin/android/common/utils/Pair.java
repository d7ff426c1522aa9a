/*
 * Mutable, untyped holder of two objects; the no-argument constructor leaves both null.
 */
package cn.callalin.android.common.utils;

public final class Pair {
    public Object first;
    public Object second;

    public Pair() {
    }

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
