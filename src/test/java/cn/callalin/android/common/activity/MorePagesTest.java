/*
 * Tests the privacy page, the feedback form and the in-app browser. The browser tests call the
 * WebView client's callbacks by hand in page-load order. They then run the main looper so posted
 * work lands, and read the title, the progress views, the loaded URLs and the navigation counts
 * from the shadow. Only the feedback test starts the servers.
 */
package cn.callalin.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.testing.Servers;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MorePagesTest {

	/**
	 * Polls until the condition holds or 20 seconds pass. Unlike waitFor it does not throw on
	 * timeout, so the assertion after each call is what fails. It runs the looper's due tasks
	 * without moving its clock.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Searches the view tree depth first for a TextView with exactly this text. It answers whether
	 * that view is shown, meaning the view and all its ancestors are visible.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.isShown();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void privacyShowsItsTextAndCloses() {
		Privacy privacy = Robolectric.buildActivity(Privacy.class).setup().get();
		// The privacy text must be both present and visible in the window.
		assertTrue(shows(privacy.getWindow().getDecorView(), privacy.getString(R.string.privacy_text)));
		privacy.findViewById(R.id.top_back).performClick();
		assertTrue(privacy.isFinishing());
	}

	@Test
	public void feedBackRefusesAnEmptyMessageSendsOneAndToastsTheResult() throws Exception {
		Servers.start();
		final FeedBack feedBack = Robolectric.buildActivity(FeedBack.class).setup().get();
		feedBack.phoneEdit.setText("13800000000");
		feedBack.findViewById(R.id.top_btn).performClick();
		// An empty message is refused on the screen with a toast.
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());

		// Over 500 characters: the server refuses it and the failure is toasted; the screen stays.
		StringBuilder longText = new StringBuilder();
		// Appends the eight-character phrase until the length passes 500. 62 copies give 496, so a
		// 63rd copy is added and the length becomes 504.
		while (longText.length() <= 500) {
			longText.append("路况提醒很好用。");
		}
		feedBack.contentEdit.setText(longText);
		feedBack.findViewById(R.id.top_btn).performClick();
		await(() -> "反馈信息发送失败，请稍侯再试！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("反馈信息发送失败，请稍侯再试！", ShadowToast.getTextOfLatestToast());
		// The failure keeps the screen open so the text can be sent again.
		assertFalse(feedBack.isFinishing());

		feedBack.contentEdit.setText("希望增加更多城市的路况。");
		feedBack.findViewById(R.id.top_btn).performClick();
		await(feedBack::isFinishing);
		assertEquals("反馈信息发送成功！", ShadowToast.getTextOfLatestToast());
		// On success the screen finishes and the content field is cleared.
		assertEquals("", feedBack.contentEdit.getText().toString());
	}

	@Test
	public void browserOpensItsUrlRunsItsJsAndItsControlsWork() {
		Intent intent = new Intent().putExtra("__intent_url__", "http://ledger.example/")
				.putExtra("__intent_js_on_finished__", "javascript:showBalance()");
		MyWebView web = Robolectric.buildActivity(MyWebView.class, intent).setup().get();
		// The page load is posted, so the looper runs before the loaded URL is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowWebView shadow = shadowOf(web.webView);
		assertEquals("http://ledger.example/", shadow.getLastLoadedUrl());

		// A tap shows the controls after a moment.
		long t = SystemClock.uptimeMillis();
		// Down and up 50 ms apart with a small move count as a tap. The controls appear only after
		// a delay, hence the 600 ms of looper time.
		web.webView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		web.webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 22, 21, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		assertEquals(View.VISIBLE, web.findViewById(R.id.web_controls).getVisibility());

		// Android's callbacks: the page finishes, its title shows and the js runs once.
		WebViewClient client = shadow.getWebViewClient();
		client.onPageStarted(web.webView, "http://ledger.example/", null);
		assertEquals(View.VISIBLE, web.progressBar.getVisibility());
		// Set before the finish callback so the page already reports back history by then. Back
		// then calls goBack once below.
		shadow.setCanGoBack(true);
		client.onPageFinished(web.webView, "http://ledger.example/");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, web.progressBar.getVisibility());
		assertEquals(View.GONE, web.findViewById(R.id.web_loading).getVisibility());
		// (Robolectric's WebView gives the page's URL as its title.)
		assertEquals("http://ledger.example/", web.titleView.getText().toString());
		assertEquals("javascript:showBalance()", shadow.getLastLoadedUrl());
		// The script field is cleared once the script is loaded, so a later finish does not load
		// it again.
		assertNull(web.onFinishedJs);

		// Back is enabled as the page has history, forward is not.
		web.backButton.performClick();
		// Forward is disabled, so its click makes no goForward call, while back and reload each
		// make exactly one.
		web.forwardButton.performClick();
		web.reloadButton.performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		assertEquals(0, shadow.getGoForwardInvocations());
		assertEquals(1, shadow.getReloadInvocations());

		// A download opens outside.
		shadow.getDownloadListener().onDownloadStart("http://assistant.example/download/assistant.apk", "", "",
				"application/vnd.android.package-archive", 10);
		Intent view = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://assistant.example/download/assistant.apk", view.getDataString());

		// A load error shows the bundled error page and keeps the error title.
		client.onReceivedError(web.webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", "http://ledger.example/x");
		// The error swaps in the bundled error page. That page's own finish then keeps the error
		// title instead of showing the URL.
		assertEquals("file:///android_asset/data/error_page/error.htm", shadow.getLastLoadedUrl());
		client.onPageFinished(web.webView, "file:///android_asset/data/error_page/error.htm");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网页加载失败", web.titleView.getText().toString());

		web.findViewById(R.id.web_close).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void browserShowsThePageTitleAgainAfterAFailedPage() {
		MyWebView web = Robolectric.buildActivity(MyWebView.class,
				new Intent().putExtra("__intent_url__", "http://ledger.example/")).setup().get();
		WebViewClient client = shadowOf(web.webView).getWebViewClient();
		// The page starts, fails, and the error page loads, which leaves the error title showing.
		client.onPageStarted(web.webView, "http://ledger.example/x", null);
		client.onReceivedError(web.webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", "http://ledger.example/x");
		client.onPageStarted(web.webView, "file:///android_asset/data/error_page/error.htm", null);
		client.onPageFinished(web.webView, "file:///android_asset/data/error_page/error.htm");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网页加载失败", web.titleView.getText().toString());
		// the user follows a link to a page that loads
		client.shouldOverrideUrlLoading(web.webView, "http://ledger.example/y");
		// Following a link that loads clears the failed state, so the title shows the new page's
		// URL again.
		client.onPageStarted(web.webView, "http://ledger.example/y", null);
		client.onPageFinished(web.webView, "http://ledger.example/y");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://ledger.example/y", web.titleView.getText().toString());
	}

	@Test
	public void browserHidesThePageTitleWhenAsked() {
		Intent intent = new Intent().putExtra("__intent_url__", "http://assistant.example/product/site/android/")
				.putExtra("__intent_show_title__", false);
		MyWebView web = Robolectric.buildActivity(MyWebView.class, intent).setup().get();
		// Old text is set first so the check shows that the finish callback clears the title
		// rather than leaving it untouched.
		web.titleView.setText("旧标题");
		shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, "http://assistant.example/product/site/android/");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", web.titleView.getText().toString());
	}
}
