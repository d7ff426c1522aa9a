/*
 * Shows the about layout and makes the back button run AboutCloseListener. It sets the version
 * label to "版本：" followed by UpdateManager's current version, read once when the screen is
 * created.
 */
package cn.callalin.city.weizhang.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.callalin.android.common.update.UpdateManager;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

/**
 * About screen: the app's description and its current version.
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		findViewById(R.id.top_back).setOnClickListener(new AboutCloseListener(this));
		((TextView) findViewById(R.id.about_version)).setText("版本：" + UpdateManager.getInstance().getCurrentVersion());
	}
}
