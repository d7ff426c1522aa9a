/*
 * Drives the driver screen through its web page. The page loads from a URL built from the current
 * position, back moves through the page's history, and a load error swaps in the bundled page. The
 * phone dialog places a call and also sends a call report with the position. Once the bundled page
 * shows, back closes the screen.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.android.common.activity.InsuranceTesting.reportOf;
import static cn.callalin.android.common.activity.InsuranceTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import cn.callalin.android.common.IdRes;
import cn.callalin.testing.Servers;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class InsuranceDriverTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	@Test
	public void driverPageLoadsForThePlaceGoesBackFallsBackAndCallsWithItsReport() throws Exception {
		DaiJiaMain main = Robolectric.buildActivity(DaiJiaMain.class).setup().get();
		ShadowWebView web = shadowOf(main.webView);
		// The progress dialog shows first and the URL is loaded after it, so each is waited for in
		// turn.
		waitFor(() -> main.progressDialog.isShowing());
		waitFor(() -> web.getLastLoadedUrl() != null);
		String page = "http://driver-service.example/daijia?longitude=" + main.longitude + "&latitude=" + main.latitude;
		assertEquals(page, web.getLastLoadedUrl());

		// the page shows and a link in it is followed: back goes back in the page
		web.pushEntryToHistory(page);
		// Two history entries make back a step inside the page rather than the end of the screen.
		web.pushEntryToHistory("http://driver-service.example/daijia?page=2");
		main.findViewById(IdRes.backButton).performClick();
		assertFalse(main.isFinishing());
		assertEquals(page, main.webView.getUrl());

		// the page fails: the bundled one shows, and back then finishes
		web.getWebViewClient().onReceivedError(main.webView, -2, "unreachable", page);
		// The error callback is invoked directly, and it loads the bundled page in place of the
		// remote one.
		assertEquals("file:///android_asset/defaultDaiJia.htm", web.getLastLoadedUrl());

		main.findViewById(IdRes.callButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(IdRes.btn_phone2).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialed number has its dashes removed, while the report below is found under the
		// dashed form.
		assertEquals("tel:02258885888", call.getDataString());
		assertFalse(dialog.isShowing());
		waitFor(() -> reportOf("022-58885888") != null);
		Map<String, String> report = reportOf("022-58885888");
		assertEquals("daijia", report.get("event"));
		assertEquals(String.valueOf(main.longitude), report.get("longitude"));

		main.findViewById(IdRes.backButton).performClick();
		// With the bundled page showing, back finishes the screen instead of stepping through
		// history.
		assertTrue(main.isFinishing());
	}
}
