/*
 * Closes the More screen on any click, whatever view was tapped.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

/**
 * 关闭（更多）
 */
final class FinishClickListener implements View.OnClickListener {

    final More owner;

    FinishClickListener(More owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
