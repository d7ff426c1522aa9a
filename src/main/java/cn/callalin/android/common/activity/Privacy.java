/*
 * Sets the privacy layout and gives the activity to the top back control's listener; no other view
 * gets a handler.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;

/**
 * Shows the privacy statement.
 */
public class Privacy extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.privacy);

		findViewById(IdRes.top_back).setOnClickListener(new PrivacyCloseListener(this));
	}
}
