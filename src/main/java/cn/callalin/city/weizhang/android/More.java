/*
 * Shows the "more" options screen. Each row gets a listener that calls one of the static helpers
 * here. The helpers open another activity, start a manual update check, or open MyWebView with the
 * address in the "__intent_url__" extra. The top-back button is wired to FinishClickListener.
 */
package cn.callalin.city.weizhang.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import cn.callalin.android.common.activity.FeedBack;
import cn.callalin.android.common.activity.MyWebView;
import cn.callalin.android.common.activity.Privacy;
import cn.callalin.android.common.update.UpdateManager;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

public class More extends Activity {

	/**
	 * Created with the activity on the UI thread and handed to the manual update check.
	 */
	Handler handler = new Handler();

	static void openManageCar(More more) {
		more.startActivity(new Intent(more, ManageCar.class));
	}

	static void openPrivacy(More more) {
		more.startActivity(new Intent(more, Privacy.class));
	}

	static void openFeedBack(More more) {
		more.startActivity(new Intent(more, FeedBack.class));
	}

	static void openAbout(More more) {
		more.startActivity(new Intent(more, About.class));
	}

	/**
	 * Passes this activity as context along with its handler, so the update manager can post
	 * results back to this screen's thread.
	 */
	static void checkUpdate(More more) {
		UpdateManager.getInstance().checkUpdateManually(more, more.handler);
	}

	/**
	 * Both web helpers pass the address to MyWebView under the "__intent_url__" extra key.
	 */
	static void openLedgerSite(More more) {
		Intent intent = new Intent(more, MyWebView.class);
		intent.putExtra("__intent_url__", "http://ledger.example/");
		more.startActivity(intent);
	}

	static void openAssistantSite(More more) {
		Intent intent = new Intent(more, MyWebView.class);
		intent.putExtra("__intent_url__", "http://assistant.example/product/site/android/");
		more.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_option);

		Button footBar = (Button) findViewById(R.id.top_back);
		footBar.setOnClickListener(new FinishClickListener(this));

		findViewById(R.id.option_my_car).setOnClickListener(new MoreManageCarClickListener(this));
		findViewById(R.id.option_privacy).setOnClickListener(new MorePrivacyClickListener(this));
		findViewById(R.id.option_feed_back).setOnClickListener(new MoreFeedBackClickListener(this));
		// The share row has its own listener, and no static helper here handles sharing.
		findViewById(R.id.option_share).setOnClickListener(new MoreShareClickListener(this));
		findViewById(R.id.option_about).setOnClickListener(new MoreAboutClickListener(this));
		findViewById(R.id.option_check_update).setOnClickListener(new MoreCheckUpdateClickListener(this));
		findViewById(R.id.option_jk).setOnClickListener(new MoreLedgerClickListener(this));
		findViewById(R.id.option_sjms).setOnClickListener(new MoreAssistantClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
