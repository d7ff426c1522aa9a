package cn.callalin.city.weizhang.android;

import android.view.View;

final class MoreSixthActionClickListener implements View.OnClickListener {

    final More owner;

    MoreSixthActionClickListener(More owner) {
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
