package cn.callalin.city.weizhang.android;

import android.view.View;

/**
 * 按钮事件
 */
final class MoreFirstActionClickListener implements View.OnClickListener {

    final More owner;

    MoreFirstActionClickListener(More owner) {
        this.owner = owner;
    }

    /**
     * Every click runs More.openManageCar for the owner, whatever view was clicked.
     */
    @Override
    public void onClick(View v) {
        More.openManageCar(owner);
    }
}
