/*
 * Tests the car insurance quote flow. The form fills its plate from a stored car, refuses bad
 * fields one at a time, submits, opens a result screen with one tab per plan, and remembers its
 * entries for next time. It also tests the prize draw. The draw allows one draw a day, keeps the
 * drawn number in the screen's preferences, and can be tried again if a draw failed offline.
 * Replies arrive on the main looper, so each check after a click waits through waitFor.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.android.common.activity.InsuranceTesting.draw;
import static cn.callalin.android.common.activity.InsuranceTesting.reportOf;
import static cn.callalin.android.common.activity.InsuranceTesting.text;
import static cn.callalin.android.common.activity.InsuranceTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.data.CheXianDataItem;
import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.testing.Servers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InsuranceQuoteTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	private static void fill(CheXianMain main, String year, String price, String month, String mobile) {
		main.yearInput.setText(year);
		main.priceInput.setText(price);
		main.expiredMonthInput.setText(month);
		main.mobileInput.setText(mobile);
	}

	/** Submits and returns the message of the alert that follows. */
	private static String refusal(CheXianMain main) throws Exception {
		// Cleared so that an alert from an earlier submission cannot be read as this one's.
		ShadowAlertDialog.reset();
		main.findViewById(IdRes.content).performClick();
		// A ProgressDialog is also an AlertDialog and may be the latest one while the request
		// runs, so only a non-progress alert counts as the refusal.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void quoteSubmitsAndShowsThePlansAsTabsWithTheirNumbersAndCalls() throws Exception {
		Car car = new Car();
		car.setCarNumberPrefix("津");
		car.setCarNumber("A12345");
		car.setIconInApp(true);
		car.setIconPath("data/car/type_images/41.jpg");
		// The car is added to the shared CarManager before the form opens, so the form fills the
		// plate from it.
		CarManager.getInstance().addCar(car);
		CheXianMain main = Robolectric.buildActivity(CheXianMain.class).setup().get();
		assertEquals("津A12345", main.carNoInput.getText().toString());
		// Two years before the current year, which gives the two-year age the worked price below
		// relies on.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
		fill(main, String.valueOf(year), "10", "6", "13812345678");
		main.findViewById(IdRes.content).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CheXianResult.class.getName(), intent.getComponent().getClassName());

		// the server lists 基本, 全面, 热门: the tabs take them by type as 热门, 全面, 基本
		CheXianResult result = Robolectric.buildActivity(CheXianResult.class, intent).setup().get();
		ArrayList<CheXianDataItem> plans = intent.getParcelableArrayListExtra("__data_item_list__");
		assertEquals("热门", text(result, IdRes.resultTabFirst));
		assertEquals("全面", text(result, IdRes.resultTabSecond));
		assertEquals("基本", text(result, IdRes.resultTabThird));
		// 10万 at two years old: 80000 insured, 热门 = 950 + 3% = 3350, paid 85%
		assertEquals(3350, plans.get(0).getOriginalPrice());
		assertEquals(3350 - 2848, plans.get(0).getDiscount());

		// The content's first child is the pager, and its children are the plan pages in tab
		// order.
		View pages = ((ViewGroup) result.findViewById(IdRes.content)).getChildAt(0);
		View first = ((ViewGroup) pages).getChildAt(0);
		// The screen is drawn again on each poll until the page's price text has filled.
		waitFor(() -> {
			draw(result);
			return ((TextView) first.findViewById(IdRes.price)).getText().length() > 0;
		});
		assertEquals("热门车险套餐保障范围：", ((TextView) first.findViewById(IdRes.title)).getText().toString());
		assertEquals("¥2848", ((TextView) first.findViewById(IdRes.price)).getText().toString());

		result.findViewById(IdRes.resultTabThird).performClick();
		View third = ((ViewGroup) pages).getChildAt(2);
		waitFor(() -> {
			draw(result);
			return ((TextView) third.findViewById(IdRes.price)).getText().length() > 0;
		});
		assertTrue(((RadioButton) result.findViewById(IdRes.resultTabThird)).isChecked());
		assertEquals("基本车险套餐保障范围：", ((TextView) third.findViewById(IdRes.title)).getText().toString());

		third.findViewById(IdRes.callButton).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(result).getNextStartedActivity().getAction());
		// The plan's call also sends a report for the plan's number.
		waitFor(() -> reportOf("4001234567") != null);

		// the entries are remembered
		CheXianMain again = Robolectric.buildActivity(CheXianMain.class).setup().get();
		// A fresh form reads back the price and mobile that the submission above saved.
		assertEquals("10", again.priceInput.getText().toString());
		assertEquals("13812345678", again.mobileInput.getText().toString());
	}

	@Test
	public void quoteFormRefusesMissingOrWrongFieldsAndShowsTheServersRefusal() throws Exception {
		CheXianMain main = Robolectric.buildActivity(CheXianMain.class).setup().get();
		fill(main, "", "10", "6", "13812345678");
		assertEquals("购车年份不能为空！", refusal(main));
		// A single space is still refused as empty, so blank text counts as missing.
		fill(main, "2020", " ", "6", "13812345678");
		assertEquals("购车价格不能为空！", refusal(main));
		fill(main, "2020", "10", "", "13812345678");
		assertEquals("保险到期月份不能为空！", refusal(main));
		// Months outside 1 to 12 are refused at both ends: 13 and 0 give the same message.
		fill(main, "2020", "10", "13", "13812345678");
		assertEquals("请输入有效月份！", refusal(main));
		fill(main, "2020", "10", "0", "13812345678");
		assertEquals("请输入有效月份！", refusal(main));

		// a new car has no expiry month: its panels hide and the month is not checked
		main.checkAgree.performClick();
		// Ticking the box above hides the options panel and drops the month check. So the empty
		// month passes, and the ten-digit mobile is what gets refused.
		assertEquals(View.GONE, main.optionsPanel.getVisibility());
		fill(main, "2020", "10", "", "1381234567");
		assertEquals("请输入合法的手机号码！", refusal(main));
		// A price of 0 is not empty, so it fails the validity check instead of the empty check.
		fill(main, "2020", "0", "", "13812345678");
		assertEquals("购车价格无效！", refusal(main));
	}

	@Test
	public void prizeDrawRollsToTheDrawnNumberAndIsRefusedASecondTimeThatDay() throws Exception {
		CheXianPrize prize = Robolectric.buildActivity(CheXianPrize.class).setup().get();
		prize.findViewById(IdRes.prizeDrawButton).performClick();
		// The button is disabled while the draw runs and enabled again when the draw ends.
		assertTrue(!prize.drawButton.isEnabled());
		waitFor(() -> prize.drawButton.isEnabled());
		int number = prize.getPreferences(0).getInt("checkNumber", -1);
		assertTrue(number >= 1 && number <= 999);
		// A number divisible by 10 wins: for example, 120 wins and 121 does not.
		assertEquals(number % 10 == 0 ? "恭喜您，中奖了！" : "抱歉，没有中奖！", prize.resultText.getText().toString());

		ShadowAlertDialog.reset();
		prize.findViewById(IdRes.prizeDrawButton).performClick();
		// The refusal alert is posted, so the looper runs before the alert is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您今天已经抽过奖了，请明天再来。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// reopened the same day, it still refuses
		CheXianPrize reopened = Robolectric.buildActivity(CheXianPrize.class).setup().get();
		// The drawn state is read back from storage when the screen opens again.
		assertTrue(reopened.drawnToday);
		assertEquals(View.VISIBLE, reopened.resultText.getVisibility());
	}

	@Test
	public void prizeDrawThatFailsOfflineCanBeTriedAgain() throws Exception {
		CheXianPrize prize = Robolectric.buildActivity(CheXianPrize.class).setup().get();
		String port = System.getProperty("http.proxyPort");
		ServerSocket socket = new ServerSocket(0);
		// Same closed-port proxy as in the call report test, so the draw request fails and an
		// alert reports it.
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		socket.close();
		try {
			ShadowAlertDialog.reset();
			prize.findViewById(IdRes.prizeDrawButton).performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			// The proxy is put back before the retry so that the second draw reaches the server.
			System.setProperty("http.proxyPort", port);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// A failed draw enables the button again and does not count as today's draw.
		assertTrue(prize.drawButton.isEnabled());
		prize.findViewById(IdRes.prizeDrawButton).performClick();
		waitFor(() -> prize.drawnToday);
	}
}
