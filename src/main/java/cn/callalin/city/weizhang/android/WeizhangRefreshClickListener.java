/*
 * Calls WeizhangList.refresh on any click, whatever view was tapped.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

/**
 * 刷新违章信息
 */
final class WeizhangRefreshClickListener implements View.OnClickListener {

    final WeizhangList owner;

    WeizhangRefreshClickListener(WeizhangList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refresh();
    }
}
