/*
 * Checks the recommend button on the home screen and the screen it opens. The test captures the
 * intent the button queues and builds SoftwareRecommend from that same intent. It then clicks each
 * link view and button found by name in IdRes, and expects a VIEW intent carrying that link's
 * address. The close button must finish the screen.
 */
package cn.callalin.city.weizhang.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.activity.SoftwareRecommend;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: app recommendations. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendTest {

	@Before
	public void setUp() throws Exception {
		HomeTesting.freshStores();
	}

	@Test
	public void recommendButtonOpensFourLinksToTheApplicationsAddresses() throws Exception {
		Main main = HomeTesting.startMain();
		main.findViewById(R.id.btn_tj).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SoftwareRecommend.class.getName(), intent.getComponent().getClassName());

		// Building the screen from the captured intent gives it the same extras the real start
		// would.
		SoftwareRecommend screen = Robolectric.buildActivity(SoftwareRecommend.class, intent).setup().get();
		// Each row pairs an IdRes field name with the address its click must open; the first and
		// third links can be reached through a text view and also through a button, so those
		// addresses appear twice.
		String[][] links = {
				{ "firstLinkView", "http://ads.example/product/weizhangchaxun/m/site/android/quanguo.html" },
				{ "firstLinkButton", "http://ads.example/product/weizhangchaxun/m/site/android/quanguo.html" },
				{ "secondLinkView", "http://app-home.example/download/weizhang_android.apk" },
				{ "thirdLinkView", "http://ads.example/product/jiujingceshiyi/m/site/android/index.htm" },
				{ "thirdLinkButton", "http://ads.example/product/jiujingceshiyi/m/site/android/index.htm" },
				{ "fourthLinkView", "http://partner.example/download/jiujingceshi_android.apk" } };
		for (String[] link : links) {
			// The view id is read by reflection as a static int field of IdRes; a name with no
			// such field makes getField throw, and the test fails.
			screen.findViewById(IdRes.class.getField(link[0]).getInt(null)).performClick();
			Intent opened = shadowOf(screen).getNextStartedActivity();
			// The row's field name is passed as the assertion message, so a failure names the view
			// that opened the wrong thing.
			assertEquals(link[0], Intent.ACTION_VIEW, opened.getAction());
			assertEquals(link[0], link[1], opened.getDataString());
		}
		screen.findViewById(IdRes.closeButton).performClick();
		assertTrue(screen.isFinishing());
	}
}
