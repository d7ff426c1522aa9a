/*
 * Checks the More screen's rows and the About screen. The click helper clicks a view and returns
 * the next intent it queued; each row is checked by class name, by chooser action, or by the web
 * address extra. The update check is polled by hand, idling the main looper until its progress
 * dialog closes or 20 seconds pass. The up-to-date toast is then expected, and the back button
 * must finish both screens.
 */
package cn.callalin.city.weizhang.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.callalin.android.common.activity.FeedBack;
import cn.callalin.android.common.activity.MyWebView;
import cn.callalin.android.common.activity.Privacy;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.testing.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest {

	/**
	 * Returns null if the click queued no start, so the caller's dereference fails the test.
	 */
	private static Intent click(More more, int id) {
		more.findViewById(id).performClick();
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void rowsOpenTheirScreensInOrderAndBackFinishes() throws Exception {
		// Only the servers are started; this test does not reset the store singletons.
		Servers.start();
		More more = Robolectric.buildActivity(More.class).setup().get();

		assertEquals(ManageCar.class.getName(), click(more, R.id.option_my_car).getComponent().getClassName());
		assertEquals(Privacy.class.getName(), click(more, R.id.option_privacy).getComponent().getClassName());
		assertEquals(FeedBack.class.getName(), click(more, R.id.option_feed_back).getComponent().getClassName());
		Intent chooser = click(more, R.id.option_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text must carry the site's address.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.app-home.example"));
		assertEquals(About.class.getName(), click(more, R.id.option_about).getComponent().getClassName());
		Intent ledger = click(more, R.id.option_jk);
		assertEquals(MyWebView.class.getName(), ledger.getComponent().getClassName());
		// __intent_url__ is the extra key the web view screen takes its address from.
		assertEquals("http://ledger.example/", ledger.getStringExtra("__intent_url__"));
		Intent assistant = click(more, R.id.option_sjms);
		assertEquals("http://assistant.example/product/site/android/", assistant.getStringExtra("__intent_url__"));

		// The manual check: a progress dialog, then the up-to-date toast for this version.
		more.findViewById(R.id.option_check_update).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The poll stops at a 20-second deadline as well as when the dialog closes; a timeout then
		// shows up as a wrong or missing toast in the next assertion.
		long end = System.currentTimeMillis() + 20000;
		while (progress.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			// Idling the main looper runs whatever the check has posted back from its background
			// work, including closing the dialog.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("当前版本已经是最新版！", ShadowToast.getTextOfLatestToast());

		more.findViewById(R.id.top_back).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void aboutShowsItsTextAndCloses() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		// The version line is built from the app's version name.
		assertEquals("版本：1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		about.findViewById(R.id.top_back).performClick();
		assertTrue(about.isFinishing());
	}
}
