package cn.callalin.city.weizhang.android;

import android.view.View;

final class MorePrivacyClickListener implements View.OnClickListener {

    final More owner;

    MorePrivacyClickListener(More owner) {
        this.owner = owner;
    }

    /**
     * Every click runs More.openPrivacy for the owner, whatever view was clicked.
     */
    @Override
    public void onClick(View v) {
        More.openPrivacy(owner);
    }
}
