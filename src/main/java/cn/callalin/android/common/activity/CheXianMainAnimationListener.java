/*
 * Animation listener for CheXianMain that sets the activity's contentLayout to GONE once an
 * animation ends, so the view leaves the layout after it has animated; start and repeat events are
 * ignored.
 */
package cn.callalin.android.common.activity;

import android.view.View;
import android.view.animation.Animation;

final class CheXianMainAnimationListener implements Animation.AnimationListener {

	CheXianMainAnimationListener(CheXianMain activity){
		this.activity = activity;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.contentLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}
	
	/**
	 * 父Activity
	 */
	private final CheXianMain activity;

}
