package cn.callalin.city.weizhang.android;

import android.view.View;

final class MoreFifthActionClickListener implements View.OnClickListener {

    final More owner;

    MoreFifthActionClickListener(More owner) {
        this.owner = owner;
    }

    /**
     * Every click runs More.openAbout for the owner, whatever view was clicked.
     */
    @Override
    public void onClick(View v) {
        More.openAbout(owner);
    }
}
