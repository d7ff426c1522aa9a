package cn.callalin.city.weizhang.android;

import android.view.View;

final class MoreSecondActionClickListener implements View.OnClickListener {

    final More owner;

    MoreSecondActionClickListener(More owner) {
        this.owner = owner;
    }

    /**
     * Every click runs the owner's secondAction, whatever view was clicked.
     */
    @Override
    public void onClick(View v) {
        owner.secondAction();
    }
}
