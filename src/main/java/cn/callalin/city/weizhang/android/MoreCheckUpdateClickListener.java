package cn.callalin.city.weizhang.android;

import android.view.View;

final class MoreCheckUpdateClickListener implements View.OnClickListener {

    final More owner;

    MoreCheckUpdateClickListener(More owner) {
        this.owner = owner;
    }

    /**
     * Every click runs More.checkUpdate for the owner, whatever view was clicked.
     */
    @Override
    public void onClick(View v) {
        More.checkUpdate(owner);
    }
}
