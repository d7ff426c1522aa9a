/*
 * Asks RoadCondition to show its refresh dialog on any click, whatever view was tapped.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

/**
 * 刷新实时路况
 */
final class RoadConditionRefreshClickListener implements View.OnClickListener {

    final RoadCondition owner;

    RoadConditionRefreshClickListener(RoadCondition owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showRefreshDialog();
    }
}
