package cn.callalin.android.common.weizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.callalin.city.weizhang.android.Main;
import cn.callalin.sdk.weizhang.WZManager;
import cn.callalin.sdk.weizhang.data.CityGroup;
import cn.callalin.stubserver.ViolationEndpoints;
import cn.callalin.testing.Violations;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Job 1: the SDK starts in the background. */
@RunWith(RobolectricTestRunner.class)
public class ViolationSdkStartTest {

	@After
	public void tearDown() throws Exception {
		Violations.reset();
	}

	@Test
	public void serviceLogsInTakesTheOfferedUpdatesAndRunsTheTaskScripts() throws Exception {
		Violations.freshSdk();
		Application app = RuntimeEnvironment.getApplication();
		// MyApplication starts the service at launch
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(WZsdkService.class.getName(), started.getComponent().getClassName());

		ServiceController<WZsdkService> service = Robolectric.buildService(WZsdkService.class, started).create()
				.startCommand(0, 1);
		Violations.waitFor(() -> WZManager.getInstance().getToken() != null);
		// the task thread starts once the login and the downloads are done: it runs the two scripts
		// served for this login (through the downloaded Lua library), then stops on the empty one
		String lid = ViolationEndpoints.lastLoginId();
		Violations.waitFor(() -> ViolationEndpoints.taskFetches(lid) == 3);
		List<String> reports = ViolationEndpoints.taskReports();
		assertTrue(reports.toString(), reports.stream().anyMatch(r -> r.startsWith(lid + ":1:"))
				&& reports.stream().anyMatch(r -> r.startsWith(lid + ":2:")));
		Thread.sleep(1500);
		assertEquals(3, ViolationEndpoints.taskFetches(lid));

		assertNotNull(WZManager.getInstance().getToken());
		assertEquals("1", app.getSharedPreferences("callalin_wz", 0).getString("luaLibVersion", null));
		assertEquals("2", app.getSharedPreferences("callalin_wz", 0).getString("cityListVersion", null));
		List<String> groups = new ArrayList<String>();
		for (Object group : WZManager.loadCityList()) {
			groups.add(((CityGroup) group).getName());
		}
		// the downloaded list (with 江苏) is used in place of the bundled one
		assertTrue(groups.toString(), groups.contains("江苏"));
		assertEquals("河北省公安厅交通管理局", WZManager.getCityRule("石家庄").getCityName());

		// Main's connectivity receiver starts the service again
		Robolectric.buildActivity(Main.class).setup();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Violations.waitFor(() -> true);
		Intent again = shadowOf(app).getNextStartedService();
		assertEquals(WZsdkService.class.getName(), again.getComponent().getClassName());
		service.destroy();
	}
}
