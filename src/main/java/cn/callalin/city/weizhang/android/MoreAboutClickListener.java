package cn.callalin.city.weizhang.android;

import android.view.View;

final class MoreAboutClickListener implements View.OnClickListener {

    final More owner;

    MoreAboutClickListener(More owner) {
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
