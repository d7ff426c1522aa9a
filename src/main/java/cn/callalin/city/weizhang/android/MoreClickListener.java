/*
 * Click handler on the main screen that starts the More activity with an explicit intent carrying
 * no extras and asking for no result.
 */
package cn.callalin.city.weizhang.android;

import android.content.Intent;
import android.view.View;

final class MoreClickListener implements View.OnClickListener {
	final Main activity;
	
	MoreClickListener(Main activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) { 
		Intent it = new Intent(activity, More.class);
		activity.startActivity(it);
	}
}
