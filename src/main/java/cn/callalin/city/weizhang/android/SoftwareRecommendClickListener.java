/*
 * Click handler on the main screen that starts the common library's SoftwareRecommend activity
 * with a plain explicit intent.
 */
package cn.callalin.city.weizhang.android;

import android.content.Intent;
import android.view.View;

import cn.callalin.android.common.activity.SoftwareRecommend;

final class SoftwareRecommendClickListener implements View.OnClickListener {
    final Main activity;

    SoftwareRecommendClickListener(Main activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, SoftwareRecommend.class);
        // No result is requested, so nothing returns to Main from that screen.
        activity.startActivity(intent);
    }
}
