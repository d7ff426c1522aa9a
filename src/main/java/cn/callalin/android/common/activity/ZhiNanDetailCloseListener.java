/*
 * Click listener that closes the detail activity by calling finish on it.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class ZhiNanDetailCloseListener implements View.OnClickListener {
	final ZhiNanDetail detail;

	ZhiNanDetailCloseListener(ZhiNanDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onClick(View v) {
		detail.finish();
	}
}
