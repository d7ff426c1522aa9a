package cn.callalin.android.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.android.common.weizhang.model.WeizhangRecord;
import cn.callalin.city.weizhang.android.Main;
import cn.callalin.city.weizhang.android.More;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.testing.CarScreens;
import cn.callalin.testing.Servers;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	private More more;

	/** A new process: the manager and its cached metadata are made again on next use. */
	private static void restart(Bundle metaData) throws Exception {
		for (String name : new String[] { "instance", "metaData" }) {
			Field field = UpdateManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("metaData") ? metaData : null);
		}
		DataUtils.clearBuiltData();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/** Runs the manual check from More with the given stored version and returns its dialog or null. */
	private AlertDialog check(String version) throws Exception {
		UpdateInfo config = UpdateManager.getInstance().getConfig();
		config.storedVersion = version;
		config.save();
		ShadowToast.reset();
		ShadowDialog.reset();
		more.findViewById(R.id.option_check_update).performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing() && !UpdateManager.isUpdating);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	private static void press(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String title(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getTitle());
	}

	@Before
	public void setUp() throws Exception {
		Servers.start();
		restart(null);
		more = Robolectric.buildActivity(More.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		restart(null);
	}

	@Test
	public void versionCheckComparesMajorMinorPatchThenBuildByChannel() throws Exception {
		UpdateManager.getInstance().getConfig().storedVersion = "2.3.1.4";
		VersionCheck check = new VersionCheck();
		check.minMajor = 2;
		check.minMinor = 4;
		assertTrue(check.isBelowMinVersion());
		check.minMinor = 3;
		check.minPatch = 1;
		check.minBuild = 5;
		assertFalse(check.isBelowMinVersion());
		assertTrue(check.isBuildBelowMin());
		assertFalse(check.isZeroKBuildBelowMin());
		check.minBuild = 4;
		assertFalse(check.isBuildBelowMin());
		// Channel 0K: no version or build update, only the build notice.
		check.channel = "0k";
		check.minMinor = 9;
		check.minBuild = 5;
		assertFalse(check.isBelowMinVersion());
		assertFalse(check.isBuildBelowMin());
		assertTrue(check.isZeroKBuildBelowMin());
		// A short version is padded with zeros.
		UpdateManager.getInstance().getConfig().storedVersion = "3";
		check = new VersionCheck();
		check.minMajor = 2;
		check.minBuild = 1;
		assertFalse(check.isBelowMinVersion());
		assertTrue(check.isBuildBelowMin());
	}

	@Test
	public void replyIsParsedAndItsIntervalGovernsTheSilentCheck() throws Exception {
		UpdateManager manager = UpdateManager.getInstance();
		manager.getConfig().storedVersion = "0.9.5";
		VersionCheck info = manager.fetchUpdateInfo();
		assertEquals("0.9.5.3", info.tag);
		assertEquals(3, info.minBuild);
		assertEquals("发现数据更新", info.message);
		assertEquals("http://www.app-home.example/data/3.zip", info.target);
		assertEquals("NULL", info.source);
		assertEquals("车辆品牌数据已更新，是否下载？\n", info.note);
		assertFalse(info.forced);
		assertEquals("0.9.5.3", manager.config.toStoredVersion);
		assertEquals(3, manager.config.checkIntervalDays);

		// Checked two days ago with a three-day interval: the start-up check waits.
		manager.getConfig().storedVersion = "1.0.0";
		long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
		manager.config.lastUpdateTime = twoDaysAgo;
		manager.checkUpdate(more, new Handler(Looper.getMainLooper()));
		Thread.sleep(500);
		assertEquals(twoDaysAgo, manager.config.lastUpdateTime);
		// Four days ago: it checks again.
		long fourDaysAgo = twoDaysAgo - 2 * 24 * 3600 * 1000L;
		manager.config.lastUpdateTime = fourDaysAgo;
		manager.checkUpdate(more, new Handler(Looper.getMainLooper()));
		await(() -> manager.config.lastUpdateTime > fourDaysAgo);
	}

	@Test
	public void newerVersionDialogOpensTheDownloadPage() throws Exception {
		AlertDialog dialog = check("0.9.2");
		assertEquals("发现新版本 1.0.0", title(dialog));
		press(dialog);
		Intent open = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.app-home.example/download/weizhang_android.apk", open.getDataString());
	}

	@Test
	public void dataPackageIsAskedDownloadedUnpackedAndRead() throws Exception {
		assertFalse(brands().contains("吉利"));
		AlertDialog ask = check("0.9.5");
		assertEquals("发现数据更新", title(ask));
		press(ask);
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertNotEquals(ask, progress);
		await(() -> !progress.isShowing());
		assertEquals("下载更新成功！", ShadowToast.getTextOfLatestToast());

		UpdateInfo config = UpdateManager.getInstance().getConfig();
		assertEquals("0.9.5.3", config.storedVersion);
		assertNotNull(DataUtils.findExistingFile(config.dataId));
		assertEquals("brand_name_3.txt", config.getDataFile("data/car/brand_name.txt"));
		assertTrue(brands().contains("吉利"));
		for (Object brand : DataUtils.getBrandList()) {
			assertNotNull(((WeizhangRecord) brand).getCarNumber());
		}
		// Kept across starts, and the next check finds nothing new.
		restart(null);
		assertTrue(brands().contains("比亚迪"));
		assertEquals(null, check("0.9.5.3"));
		assertEquals("当前版本已经是最新版！", ShadowToast.getTextOfLatestToast());
	}

	private static String brands() {
		StringBuilder names = new StringBuilder();
		for (Object brand : DataUtils.getBrandList()) {
			names.append(((WeizhangRecord) brand).getErrorInfo()).append(',');
		}
		return names.toString();
	}

	@Test
	public void storeChannelGetsNoticesOnce() throws Exception {
		Bundle channel = new Bundle();
		channel.putString("qudao", "0K");
		restart(channel);
		AlertDialog notice = check("1.0.0");
		assertEquals("违章查询服务升级通知", title(notice));
		assertEquals("1.0.0.1", UpdateManager.getInstance().getConfig().storedVersion);
		press(notice);
		assertEquals(null, check("1.0.0.1"));

		// An older release is told of the new one, with the official site to open.
		AlertDialog site = check("0.9.5");
		assertEquals("发现新版本 1.0.0", title(site));
		press(site);
		assertEquals("http://www.app-home.example/", shadowOf(more).getNextStartedActivity().getDataString());
	}

	@Test
	public void forcedUpdateCannotBeDeclinedAndIsShownAgainAtNextStart() throws Exception {
		AlertDialog forced = check("0.8.0");
		assertEquals("必须更新到新版本 1.0.0", title(forced));
		assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertTrue(UpdateManager.getInstance().getConfig().forceUpdate);

		restart(null);
		CarScreens.restart(CarManager.class);
		ShadowDialog.reset();
		Robolectric.buildActivity(Main.class).setup();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "必须更新到新版本 1.0.0".equals(title(ShadowAlertDialog.getLatestAlertDialog())));
	}
}
