/*
 * Finishes the RoadCondition activity on any click of the view it is attached to.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

final class RoadConditionFinishClickListener implements View.OnClickListener {

    final RoadCondition owner;

    RoadConditionFinishClickListener(RoadCondition owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
