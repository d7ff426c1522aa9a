package cn.callalin.android.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;

/**
 * In-app browser. Extras: "__intent_url__" the page to open, "__intent_show_title__" whether the
 * page title is shown (default true), "__intent_js_on_finished__" a javascript: URL run once when
 * the first page finishes.
 */
public class MyWebView extends Activity {

	WebView webView;

	TextView titleView;

	View backButton;

	View forwardButton;

	View reloadButton;

	ProgressBar progressBar;

	/**
	 * "正在加载" hint, shown until the first page finishes.
	 */
	private View loadingView;

	/**
	 * The back/forward/reload/close bar; a tap on the page shows it.
	 */
	private View controls;

	Handler handler;

	String url;

	boolean showTitle;

	String onFinishedJs;

	static void goBack(MyWebView activity) {
		activity.webView.goBack();
	}

	static void goForward(MyWebView activity) {
		activity.webView.goForward();
	}

	/**
	 * The reload control: loads the current page again.
	 */
	final void reload() {
		webView.reload();
	}

	final void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	final void showErrorState() {
		titleView.setText("网页加载失败");
	}

	final void showControls() {
		controls.setVisibility(View.VISIBLE);
	}

	final void resetOnFinishedJs() {
		onFinishedJs = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.my_web_view);

		url = getIntent().getStringExtra("__intent_url__");
		showTitle = getIntent().getBooleanExtra("__intent_show_title__", true);
		onFinishedJs = getIntent().getStringExtra("__intent_js_on_finished__");
		handler = new MyWebViewTapHandler(this);

		titleView = (TextView) findViewById(IdRes.web_title);
		loadingView = findViewById(IdRes.web_loading);
		progressBar = (ProgressBar) findViewById(IdRes.web_progress);
		controls = findViewById(IdRes.web_controls);
		backButton = findViewById(IdRes.web_back);
		forwardButton = findViewById(IdRes.web_forward);
		reloadButton = findViewById(IdRes.web_reload);
		backButton.setOnClickListener(new MyWebViewBackListener(this));
		forwardButton.setOnClickListener(new MyWebViewForwardListener(this));
		reloadButton.setOnClickListener(new MyWebViewReloadListener(this));
		findViewById(IdRes.web_close).setOnClickListener(new MyWebViewCloseListener(this));

		webView = (WebView) findViewById(IdRes.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new MyWebViewClient(this, handler));
		webView.setDownloadListener(new MyWebViewDownloadListener(this));
		webView.setOnTouchListener(new MyWebViewTouchListener(this, handler));
		// WebView calls must come from the UI thread, so the load is posted rather than started.
		handler.post(new MyWebViewLoadThread(this));
	}
}
