/*
 * Click handler on the main screen that starts the RoadCondition activity with an explicit intent
 * and no extras. It asks for no result, and the clicked view is not read.
 */
package cn.callalin.city.weizhang.android;

import android.content.Intent;
import android.view.View;

final class RoadConditionClickListener implements View.OnClickListener {
    final Main activity;
    
    RoadConditionClickListener(Main activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        Intent it = new Intent(activity, RoadCondition.class);
        activity.startActivity(it);
    }
}
