package cn.callalin.city.weizhang.android;

import android.view.View;

final class MoreAssistantClickListener implements View.OnClickListener {

    final More owner;

    MoreAssistantClickListener(More owner) {
        this.owner = owner;
    }

    /**
     * Every click runs More.openAssistantSite for the owner, whatever view was clicked.
     */
    @Override
    public void onClick(View v) {
        More.openAssistantSite(owner);
    }
}
