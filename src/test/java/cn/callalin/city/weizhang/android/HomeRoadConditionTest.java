/*
 * Checks the road condition screen against the two reply forms it handles. Tianjin's reply holds
 * titled sections, and each one becomes a text view that starts with an icon span. Beijing's
 * plain-text reply becomes one untitled entry, and a city with no data gives an empty panel
 * without a toast. The load helper waits until the screen's loading dialog closes. The first test
 * also shows that fresh stored data is shown on a new screen without loading, while the refresh
 * button loads again.
 */
package cn.callalin.city.weizhang.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.city.weizhang.android.data.MyApplication;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: road conditions, in both reply forms. */
@RunWith(RobolectricTestRunner.class)
public class HomeRoadConditionTest {

	@Before
	public void setUp() throws Exception {
		HomeTesting.freshStores();
	}

	/**
	 * Waits on the latest dialog, so it depends on the screen having already shown its loading
	 * dialog when it is called.
	 */
	private static LinearLayout load(RoadCondition screen) throws Exception {
		LinearLayout panel = (LinearLayout) screen.findViewById(R.id.main_panel);
		HomeTesting.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return panel;
	}

	@Test
	public void tileOpensRoadConditionsWhichLoadWhenStaleAndOnRefresh() throws Exception {
		Main main = HomeTesting.startMain();
		main.findViewById(R.id.road_condition).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(RoadCondition.class.getName(), intent.getComponent().getClassName());

		RoadCondition screen = Robolectric.buildActivity(RoadCondition.class, intent).setup().get();
		LinearLayout panel = load(screen);
		// Tianjin answers titled sections after "ok"
		assertEquals(3, panel.getChildCount());
		Spanned first = (Spanned) ((TextView) panel.getChildAt(0)).getText();
		assertEquals("\uFFFC [快速路] 中环线卫津南路至复康路段车多缓行，其余路段畅通。", first.toString());
		ImageSpan[] icons = first.getSpans(0, first.length(), ImageSpan.class);
		assertEquals(1, icons.length);
		// The span's source is the drawable's resource id as a string, which shows that the span
		// was built from that resource.
		assertEquals(String.valueOf(R.drawable.road_icon), icons[0].getSource());
		assertNotNull(icons[0].getDrawable());
		assertTrue(((TextView) panel.getChildAt(2)).getText().toString().contains("[市区]"));
		// A successful load records fresh data, so the manager is no longer stale.
		assertTrue(!MyApplication.getInstance().getRoadConditionManager().isStale());

		// stored and fresh: a new screen shows them without loading; its refresh loads again
		screen = Robolectric.buildActivity(RoadCondition.class, intent).setup().get();
		panel = (LinearLayout) screen.findViewById(R.id.main_panel);
		assertEquals(3, panel.getChildCount());
		// Counting shown dialogs before the click lets the next assertion prove that refresh
		// opened exactly one new loading dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		screen.findViewById(R.id.top_btn).performClick();
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		assertEquals(3, load(screen).getChildCount());
	}

	@Test
	public void unknownCityShowsNothingAndTextReplyShowsOneUntitledEntry() throws Exception {
		MyApplication.getInstance().getSetting().setCity("乌鲁木齐");
		RoadCondition screen = Robolectric.buildActivity(RoadCondition.class).setup().get();
		// A city with no road data still closes the dialog but adds no views, raises no toast and
		// stores nothing, so the manager stays stale.
		assertEquals(0, load(screen).getChildCount());
		assertNull(ShadowToast.getLatestToast());
		assertTrue(MyApplication.getInstance().getRoadConditionManager().isStale());

		MyApplication.getInstance().getSetting().setCity("北京");
		screen = Robolectric.buildActivity(RoadCondition.class).setup().get();
		LinearLayout panel = load(screen);
		// The plain-text reply is not split into sections; the whole text, newlines included, goes
		// into a single view.
		assertEquals(1, panel.getChildCount());
		assertEquals("二环内环德胜门至西直门车多缓行。\n三环外环国贸桥附近拥堵。\n长安街畅通。\n",
				((TextView) panel.getChildAt(0)).getText().toString());
	}
}
