package cn.callalin.city.weizhang.android;

import android.view.View;

final class EditCarNumberFinishListener implements View.OnClickListener {
	final EditCarNumber activity;
	
	EditCarNumberFinishListener(EditCarNumber activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Closes without calling submitCarNumber, so the caller gets no result from this path.
		activity.finish();
	}
}
