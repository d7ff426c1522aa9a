package cn.callalin.city.weizhang.android;

import android.view.View;

final class MoreLedgerClickListener implements View.OnClickListener {

    final More owner;

    MoreLedgerClickListener(More owner) {
        this.owner = owner;
    }

    /**
     * Every click runs More.openLedgerSite for the owner, whatever view was clicked.
     */
    @Override
    public void onClick(View v) {
        More.openLedgerSite(owner);
    }
}
