package cn.callalin.city.weizhang.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.callalin.android.common.ui.PageIndicator;
import cn.callalin.android.common.ui.ScrollLayout;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the help screen on the first run only. */
@RunWith(RobolectricTestRunner.class)
public class HomeHelpTest {

	@Before
	public void setUp() throws Exception {
		HomeTesting.freshStores();
	}

	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static HelpActivity openHelp(Intent intent) throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		View content = help.getWindow().getDecorView();
		content.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		return help;
	}

	@Test
	public void firstRunOpensTwoPageHelpWithDotsAndItsButtonsClose() throws Exception {
		Main main = HomeTesting.startMain();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		// the second start opens no help
		Main again = HomeTesting.startMain();
		assertNull(shadowOf(again).getNextStartedActivity());

		HelpActivity help = openHelp(intent);
		View content = help.getWindow().getDecorView();
		ScrollLayout pages = find(content, ScrollLayout.class);
		PageIndicator dots = find(content, PageIndicator.class);
		assertEquals(2, pages.getChildCount());
		assertEquals(2, dots.getChildCount());
		assertEquals(R.drawable.page_on, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.page_off, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

		pages.getChildAt(0).findViewById(R.id.close_btn).performClick();
		assertTrue(help.isFinishing());
		for (int id : new int[] { R.id.close_btn, R.id.enjoy_btn, R.id.enjoy_layout }) {
			help = openHelp(intent);
			find(help.getWindow().getDecorView(), ScrollLayout.class).getChildAt(1).findViewById(id).performClick();
			assertTrue(help.isFinishing());
		}
	}
}
