/*
 * Forwards each click on the view it is attached to to the held activity's doBack method.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final DaiJiaMain activity;

	BackClickListener(DaiJiaMain activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.doBack();
	}

}
