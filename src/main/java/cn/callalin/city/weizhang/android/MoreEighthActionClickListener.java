package cn.callalin.city.weizhang.android;

import android.view.View;

final class MoreEighthActionClickListener implements View.OnClickListener {

    final More owner;

    MoreEighthActionClickListener(More owner) {
        this.owner = owner;
    }

    /**
     * Every click runs the owner's eighthAction, whatever view was clicked.
     */
    @Override
    public void onClick(View v) {
        owner.eighthAction();
    }
}
