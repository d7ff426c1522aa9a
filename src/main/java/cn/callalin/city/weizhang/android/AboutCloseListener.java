/*
 * Click handler for the About screen that ends that activity on every click of the view it is
 * attached to.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

final class AboutCloseListener implements android.view.View.OnClickListener {

	AboutCloseListener(About about) {
		this.about = about;
	}

	public final void onClick(View view) {
		about.finish();
	}

	final About about;
}
