/*
 * Callbacks CarManager invokes from its add, remove and update methods.
 */
package cn.callalin.android.common.weizhang.model;

public interface CarChangeListener {

    void onCarUpdated();

    void onCarRemoved();

    void onCarAdded();

}
