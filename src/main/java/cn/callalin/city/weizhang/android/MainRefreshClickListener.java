package cn.callalin.city.weizhang.android;

import android.view.View;

final class MainRefreshClickListener implements View.OnClickListener {
    final Main activity;

    MainRefreshClickListener(Main activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Every click goes to startRefresh; the clicked view is not passed on.
        activity.startRefresh();
    }
    
}
