/*
 * Checks a query that ends in a redirect reply for a Guangdong car. WeizhangList shows the reply's
 * message both in an alert dialog and in mainPanel, and confirming the dialog starts MyWebView on
 * the bureau's page. That page is opened without a title and with a script that fills the bureau's
 * form from the car's plate and parameters.
 */
package cn.callalin.city.weizhang.android;

import static cn.callalin.testing.Violations.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.callalin.android.common.activity.MyWebView;
import cn.callalin.android.common.store.Car;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.testing.Violations;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 5: a reply with extra.redirect leads to the bureau's own query page. */
@RunWith(RobolectricTestRunner.class)
public class ViolationRedirectTest {

	@After
	public void tearDown() throws Exception {
		Violations.reset();
	}

	@Test
	public void redirectDialogOpensTheBureausPageWithTheScriptFillingTheForm() throws Exception {
		Violations.initSdk();
		// The varargs are name/value pairs; vin and certno become the car's fields and reappear in
		// the form script.
		Car car = Violations.addCar("粤", "A12345", "广州", "vin", "654321", "certno", "440100000001");
		WeizhangList list = Violations.open(car, true);

		// A ProgressDialog is also an AlertDialog, so the wait skips the progress shown during the
		// query and stops at the visible redirect dialog.
		Violations.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("广东省的违章请到广东省交管局网站查询", shadowOf(dialog).getMessage().toString());
		assertEquals("广东省的违章请到广东省交管局网站查询", text(list.mainPanel, R.id.item_text));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The activity start can follow the click on a later looper pass, so it is awaited before
		// it is taken.
		Violations.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);

		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://jj.gdga.gov.cn/wzss/searchwzss.jsp", intent.getStringExtra("__intent_url__"));
		assertFalse(intent.getBooleanExtra("__intent_show_title__", true));
		String js = intent.getStringExtra("__intent_js_on_finished__");
		// The script sets jc to the plate prefix, hphm to the number, clsbdh to the vin and djzsh
		// to the certificate number.
		assertTrue(js, js.startsWith("javascript:document.getElementById(\"jc\").value=\"粤\";"));
		assertTrue(js, js.contains("\"hphm\").value=\"A12345\"") && js.contains("\"clsbdh\").value=\"654321\"")
				&& js.contains("\"djzsh\").value=\"440100000001\"") && js.contains("function showform2(){"));
	}
}
