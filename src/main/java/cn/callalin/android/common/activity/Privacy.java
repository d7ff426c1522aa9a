package cn.callalin.android.common.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.callalin.city.weizhang.android.launcher.tianjin.R;

/**
 * Shows the privacy statement.
 */
public class Privacy extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy);

		findViewById(R.id.top_back).setOnClickListener(new PrivacyCloseListener(this));
	}
}
