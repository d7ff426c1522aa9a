/*
 * Checks the captcha step of a violation query for a car registered in Tianjin. Each test adds the
 * car through the Violations helper, opens the query, and reads each captcha dialog through
 * nextCaptcha. nextCaptcha waits for a new showing dialog with an input field, then checks its
 * image and prompt. A wrong code must bring a new image and prompt, and the right code must lead
 * to the result. Refresh swaps the image, and cancel ends the query with nothing stored; reset in
 * tearDown clears the helper's state after each test.
 */
package cn.callalin.city.weizhang.android;

import static cn.callalin.city.weizhang.android.ViolationQueryTest.shown;
import static cn.callalin.testing.Violations.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;

import cn.callalin.android.common.store.Car;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.stubserver.ViolationEndpoints;
import cn.callalin.testing.Violations;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the captcha round-trip of the Tianjin bureau. */
@RunWith(RobolectricTestRunner.class)
public class ViolationCaptchaTest {

	/**
	 * Made new in each setUp, so no test sees another's violations.
	 */
	private Car car;

	@After
	public void tearDown() throws Exception {
		Violations.reset();
	}

	@Before
	public void setUp() throws Exception {
		Violations.initSdk();
		// Adds the car with its plate prefix and number, its city, and its two identifying values.
		car = Violations.addCar("津", "A12345", "天津", "ein", "123456");
	}

	/** Waits for a captcha dialog other than the one given, and checks its image and prompt. */
	private static Dialog nextCaptcha(Dialog before, String prompt) throws Exception {
		// The previous dialog is excluded and an input field is required, so neither the old
		// captcha nor a progress dialog can end the wait.
		Violations.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != before && d != null && d.isShowing() && d.findViewById(R.id.captchaInput) != null;
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A non-null drawable shows that the captcha image was downloaded and decoded.
		assertNotNull(((ImageView) dialog.findViewById(R.id.captchaImage)).getDrawable());
		assertEquals(prompt, text(dialog.getWindow().getDecorView(), R.id.captchaKeyText));
		return dialog;
	}

	private static void submit(Dialog dialog, String code) {
		((EditText) dialog.findViewById(R.id.captchaInput)).setText(code);
		dialog.findViewById(R.id.submitButton).performClick();
	}

	@Test
	public void wrongCodeGetsTheNextImageAndTheRightCodeContinuesToTheResult() throws Exception {
		WeizhangList list = Violations.open(car, true);
		Dialog first = nextCaptcha(null, "请输入图中的验证码");
		// The server's expected code for this plate.
		String code = ViolationEndpoints.captchaCode("津A12345");

		// Whatever the right code is, the one sent differs from it; for example, if the right code
		// is "0000", then "1111" is sent.
		submit(first, code.equals("0000") ? "1111" : "0000");
		Dialog second = nextCaptcha(first, "验证码错误，请重新输入");
		// A wrong code replaces the dialog rather than reusing it.
		assertFalse(first.isShowing());

		// The code is asked for again, because the server may have issued a new one for the new
		// image.
		submit(second, ViolationEndpoints.captchaCode("津A12345"));
		// The result line is waited for, because the query finishes on a background thread.
		Violations.waitFor(() -> "3条违章信息".equals(shown(list, R.id.weizhang_list_result_txt)));
		assertFalse(second.isShowing());
		// The total points across the three violations.
		assertEquals("14", shown(list, R.id.weizhang_list_allscore));
		assertEquals(3, car.getWeizhangList().size());
	}

	@Test
	public void refreshFetchesANewImageAndCancelEndsTheQuery() throws Exception {
		WeizhangList list = Violations.open(car, true);
		Dialog first = nextCaptcha(null, "请输入图中的验证码");

		// Refresh replaces the dialog with a new image and a plain prompt, with no error text.
		first.findViewById(R.id.refreshLayout).performClick();
		Dialog second = nextCaptcha(first, "请输入验证码");
		assertNotEquals(first, second);

		second.findViewById(R.id.cancelButton).performClick();
		Violations.waitFor(() -> !second.isShowing());
		// The pause gives any late query step time to open another dialog, so the check below can
		// show that cancel really stopped the query.
		Thread.sleep(1000);
		Violations.waitFor(() -> true);
		assertTrue(ShadowDialog.getLatestDialog() == second);
		// A cancelled query leaves the result line empty and stores no violations on the car.
		assertEquals("", shown(list, R.id.weizhang_list_result_txt));
		assertTrue(car.getWeizhangList().isEmpty());
	}
}
