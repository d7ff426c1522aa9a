/*
 * Finishes the WeizhangList activity on any click of the view it is attached to.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

final class WeizhangFinishClickListener implements View.OnClickListener {

    final WeizhangList owner;

    WeizhangFinishClickListener(WeizhangList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
