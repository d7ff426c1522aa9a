/*
 * Checks the home screen's options menu and its back-key exit on a Main started against freshly
 * reset stores. The single test drains the help screen opened on the first run, then clicks menu
 * items 1 to 5 in turn. Each click is checked by the intent it queued or the dialog it showed.
 * Then two back presses are sent: the first only warns, and the second finishes the activity.
 */
package cn.callalin.city.weizhang.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;

import cn.callalin.android.common.activity.SoftwareRecommend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the options menu and the double back press. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	@Before
	public void setUp() throws Exception {
		// freshStores starts the test servers and clears the instance field of the weather, oil
		// price and car singletons, so each test rebuilds them from its own files.
		HomeTesting.freshStores();
	}

	/**
	 * Reads the next queued start and reports its component's class name, or its action when the
	 * intent names no component, such as a chooser.
	 */
	private static String started(Main main) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
	}

	@Test
	public void menuItemsReachTheirTargetsAndSecondBackFinishes() throws Exception {
		Main main = HomeTesting.startMain();
		// Pops every intent queued so far, including the first run's help screen, so that later
		// reads of the queue see only what each menu item starts.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the first run's help screen
		}
		// clickMenuItem returns true only when the activity handled the item id, so each of ids 1
		// to 5 must be wired.
		assertTrue(shadowOf(main).clickMenuItem(1));
		assertEquals(ManageCar.class.getName(), started(main));
		assertTrue(shadowOf(main).clickMenuItem(2));
		// The share item wraps its SEND intent in a chooser, so the inner intent is read from the
		// chooser's EXTRA_INTENT extra.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("用违章查询有车一族更省心"));
		assertTrue(shadowOf(main).clickMenuItem(3));
		// Item 3 runs a check behind a progress dialog; waiting for the dialog to close keeps the
		// check's late work from mixing with the next item's start.
		ProgressDialog checking = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(checking.isShowing());
		HomeTesting.waitFor(() -> !checking.isShowing());
		assertTrue(shadowOf(main).clickMenuItem(4));
		assertEquals(HelpActivity.class.getName(), started(main));
		assertTrue(shadowOf(main).clickMenuItem(5));
		assertEquals(SoftwareRecommend.class.getName(), started(main));

		// onKeyDown returns true for the first back press, which only shows the press-again toast
		// and leaves the activity running.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// A second press soon after the first finishes Main; its return value is not asserted,
		// only isFinishing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
