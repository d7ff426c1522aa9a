package cn.callalin.city.weizhang.android;

import android.view.View;

final class MoreFeedBackClickListener implements View.OnClickListener {

    final More owner;

    MoreFeedBackClickListener(More owner) {
        this.owner = owner;
    }

    /**
     * Every click runs More.openFeedBack for the owner, whatever view was clicked.
     */
    @Override
    public void onClick(View v) {
        More.openFeedBack(owner);
    }
}
