/*
 * Checks that call reports which cannot reach the server are kept in a stored list for their kind
 * and are sent again when a screen opens. sendOffline makes one request fail by pointing the HTTP
 * proxy at a port where nothing listens, then puts the old proxy port back.
 * DataUtils.loadFailNumbers reads what was kept, and reportOf reads what the server received.
 * Insurance calls are sent again by the guide and quote screens, and driver calls by the driver
 * screen.
 */
package cn.callalin.android.common.activity;

import static cn.callalin.android.common.activity.InsuranceTesting.reportOf;
import static cn.callalin.android.common.activity.InsuranceTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.callalin.android.common.data.CallRequest;
import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.testing.Servers;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsuranceCallReportTest {

	@Before
	public void setUp() throws Exception {
		Servers.start();
	}

	/** Sends the report while the network is down (the proxy points at a closed port). */
	private static void sendOffline(CallRequest request) throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Port 0 lets the system pick a free port. Closing the socket leaves that port refusing
		// connections, so the request cannot reach its proxy.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		socket.close();
		try {
			request.execute(false);
		} finally {
			// This runs in finally so that a request which throws does not leave later steps
			// offline.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void failedReportsAreStoredAndSentAgainWhenTheirScreenOpens() throws Exception {
		CallRequest baoxian = CallRequest.createBaoxianCall("4000000001");
		sendOffline(baoxian);
		sendOffline(CallRequest.createDaijiaCall("4000000002", 117.2, 39.1));
		// Only the insurance call is kept under this key, because the driver call went to its own
		// list, so the count is one.
		List<CallRequest> stored = DataUtils.loadFailNumbers(DaiJiaMain.PreferencesKey.BAOXIAN);
		assertEquals(1, stored.size());
		assertEquals(baoxian, stored.get(0));
		assertEquals(baoxian.getUrl(), stored.get(0).getUrl());
		assertNull(reportOf("4000000001"));

		// a re-send that fails again keeps the one record
		sendOffline(stored.get(0));
		assertEquals(1, DataUtils.loadFailNumbers(DaiJiaMain.PreferencesKey.BAOXIAN).size());

		Robolectric.buildActivity(ZhiNanMain.class).setup();
		// Opening the guide screen is what sends the stored list again, and the list empties once
		// the server has the report.
		waitFor(() -> DataUtils.loadFailNumbers(DaiJiaMain.PreferencesKey.BAOXIAN).isEmpty());
		assertEquals("baoxian", reportOf("4000000001").get("event"));

		Robolectric.buildActivity(DaiJiaMain.class).setup();
		waitFor(() -> DataUtils.loadFailNumbers(DaiJiaMain.PreferencesKey.DAIJIA).isEmpty());
		assertEquals("117.2", reportOf("4000000002").get("longitude"));

		sendOffline(CallRequest.createBaoxianCall("4000000003"));
		Robolectric.buildActivity(CheXianMain.class).setup();
		waitFor(() -> reportOf("4000000003") != null);
		waitFor(() -> DataUtils.loadFailNumbers(DaiJiaMain.PreferencesKey.BAOXIAN).isEmpty());
		// Both waits are needed, because the report arriving and the list being cleared are
		// separate steps.
		assertTrue(reportOf("4000000003").containsKey("im"));
	}
}
