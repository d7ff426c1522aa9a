package cn.callalin.android.common.activity;

import android.view.View;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.config.SoftwareRecommendData;
import cn.callalin.android.common.utils.CommonUtils;

/**
 * Reads the recommendation data on every click and opens secondLinkUrl. When the data is null the click
 * does nothing.
 */
final class SoftwareRecommendSecondLinkListener implements View.OnClickListener {
	final SoftwareRecommend recommend;

	SoftwareRecommendSecondLinkListener(SoftwareRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final void onClick(View view) {
		SoftwareRecommendData srd = CallalinConfig.getSoftwareRecommendData();
		if (srd != null) {
			// 打开第二个链接。
			CommonUtils.openUrl(recommend, srd.secondLinkUrl);
		}
	}
}
