/*
 * Finishes the SelectCarNumerPrefix activity on any click of the view it is attached to.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

final class SelectPrefixFinishClickListener implements View.OnClickListener {
    final SelectCarNumerPrefix owner;

    SelectPrefixFinishClickListener(SelectCarNumerPrefix owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
