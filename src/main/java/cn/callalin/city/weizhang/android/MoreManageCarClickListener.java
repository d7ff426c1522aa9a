package cn.callalin.city.weizhang.android;

import android.view.View;

/**
 * 按钮事件
 */
final class MoreManageCarClickListener implements View.OnClickListener {

    final More owner;

    MoreManageCarClickListener(More owner) {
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
