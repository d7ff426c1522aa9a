/*
 * Click handler for the call button: it dials a fixed number from the owner view's context, then
 * executes a call request built for that same number.
 */
package cn.callalin.android.common.ui;

import android.view.View;

import cn.callalin.android.common.data.CallRequest;
import cn.callalin.android.common.utils.CommonUtils;

final class CallClickListener implements View.OnClickListener {

    final CheXianInfoView owner;

    CallClickListener(CheXianInfoView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        String phoneNum = "4001234567";
        CommonUtils.dial(owner.getContext(), phoneNum);
        CallRequest.createBaoxianCall(phoneNum).execute(true);
    }

}
