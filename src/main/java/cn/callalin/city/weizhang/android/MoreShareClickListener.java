package cn.callalin.city.weizhang.android;

import android.view.View;

import cn.callalin.city.weizhang.android.util.AppUtils;

final class MoreShareClickListener implements View.OnClickListener {

    final More owner;

    MoreShareClickListener(More owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Unlike the other actions, this goes to AppUtils rather than a helper on More.
        AppUtils.shareApp(owner);
    }
}
