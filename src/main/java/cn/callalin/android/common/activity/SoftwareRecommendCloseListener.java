/*
 * Click listener that closes the software recommendation activity by calling finish on it.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class SoftwareRecommendCloseListener implements View.OnClickListener {
	final SoftwareRecommend recommend;

	SoftwareRecommendCloseListener(SoftwareRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final void onClick(View v) {
		recommend.finish();
	}
}
