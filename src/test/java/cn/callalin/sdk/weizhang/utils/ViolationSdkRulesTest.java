/*
 * Tests the SDK rules the violation screens rest on, with no activity involved.
 * WZConnUtils.parseResponse turns reply JSON into a CaptchaInfo and then a ViolationRecord.
 * WZManager's city list and rules come from bundled data until WZConnUtils.saveVerifiedFile stores
 * a downloaded update whose md5 matches. The loaded data is cached, so the city test clears
 * WZDataLoader's cache after every change to the update files.
 */
package cn.callalin.sdk.weizhang.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import cn.callalin.sdk.weizhang.WZManager;
import cn.callalin.sdk.weizhang.cityrule.CityRule;
import cn.callalin.sdk.weizhang.data.CaptchaInfo;
import cn.callalin.sdk.weizhang.data.CityGroup;
import cn.callalin.sdk.weizhang.data.ViolationRecord;
import cn.callalin.sdk.weizhang.data.WZInfo;
import cn.callalin.stubserver.ViolationEndpoints;
import cn.callalin.testing.Violations;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the violation jobs rest on: reply parsing, city data with downloaded updates, md5. */
@RunWith(RobolectricTestRunner.class)
public class ViolationSdkRulesTest {

	@After
	public void tearDown() throws Exception {
		Violations.reset();
	}

	/**
	 * Fills a CaptchaInfo as a live query does, then converts it into the record the screens read.
	 */
	private static ViolationRecord parse(String json) throws Exception {
		CaptchaInfo info = new CaptchaInfo();
		WZConnUtils.parseResponse(info, json);
		return info.toRecord();
	}

	@Test
	public void resultReplyGivesTheAttributesAndRecords() throws Exception {
		// attr holds newline-separated key=value pairs, three of which map to plate type, colour
		// and inspection expiry.
		ViolationRecord record = parse("{\"result\":true,\"attr\":\"号牌种类=小型汽车\\n颜色=白色\\n检验有效期止=2026-05-31\","
				+ "\"data\":[{\"time\":\"2024-03-01 08:30\",\"address\":\"国贸桥\",\"rule\":\"闯红灯\",\"fine\":200,\"score\":6,"
				+ "\"authority\":\"交管局\",\"treat\":\"未处理\"},{\"time\":\"t2\",\"punish\":50}]}");
		assertTrue(record.isSuccess());
		assertEquals("小型汽车", record.getPlateType());
		assertEquals("白色", record.getCarColor());
		assertEquals("2026-05-31", record.getInspectionExpiry());
		List<WZInfo> items = record.getItems();
		assertEquals(2, items.size());
		WZInfo first = items.get(0);
		// Items are numbered from 1 in reply order.
		assertEquals(1, first.getIndex());
		assertEquals("2024-03-01 08:30", first.getTime());
		assertEquals("国贸桥", first.getAddress());
		assertEquals("闯红灯", first.getRule());
		assertEquals(200, first.getFine());
		assertEquals(6, first.getScore());
		assertEquals("未处理", first.getStatus());
		// "punish" stands in for a missing "fine"; a missing "score" is unknown (-1)
		assertEquals(50, items.get(1).getFine());
		assertEquals(-1, items.get(1).getScore());
	}

	@Test
	public void refusalsGiveTheMessageFailtypeRedirectAndTask() throws Exception {
		// failtype comes from extra, and with no redirect the detail is null.
		ViolationRecord plain = parse("{\"result\":false,\"message\":\"发动机号不正确\",\"extra\":{\"failtype\":1}}");
		assertFalse(plain.isSuccess());
		assertEquals("发动机号不正确", plain.getMessage());
		assertEquals(1, plain.getFailType());
		assertNull(plain.getDetail());

		ViolationRecord redirect = parse("{\"result\":false,\"message\":\"请到网站查询\",\"extra\":{\"redirect\":"
				+ "{\"url\":\"http://jj.gdga.gov.cn/wzss/searchwzss.jsp\",\"force\":true}}}");
		// With no failtype in extra the failtype is 0; the redirect's url and force flag become
		// the detail.
		assertEquals(0, redirect.getFailType());
		assertEquals("http://jj.gdga.gov.cn/wzss/searchwzss.jsp", redirect.getDetail().getUrl());
		assertTrue(redirect.getDetail().isForce());

		// A task reply is checked on the CaptchaInfo itself, where the script url and timeout
		// live; it is not ready until the script has run.
		CaptchaInfo task = new CaptchaInfo();
		WZConnUtils.parseResponse(task, "{\"result\":false,\"message\":\"正在查询\",\"extra\":{\"task\":"
				+ "{\"script\":\"http://api5.traffic.example/wzscript.ashx\",\"timeout\":60}}}");
		assertEquals("http://api5.traffic.example/wzscript.ashx", task.getScriptUrl());
		assertEquals(60, task.getTimeoutSeconds());
		assertFalse(task.isReady());
	}

	private static List<String> groupNames() {
		List<String> names = new ArrayList<String>();
		for (Object group : WZManager.loadCityList()) {
			names.add(((CityGroup) group).getName());
		}
		return names;
	}

	@Test
	public void cityDataComesFromTheBundleUntilAnUpdateWithTheRightMd5IsSaved() throws Exception {
		Violations.initSdk();
		Application app = RuntimeEnvironment.getApplication();
		// without downloaded updates the bundled data is read
		app.deleteFile("city_list_update");
		app.deleteFile("city_rule_update");
		// Without clearing the cache, data loaded before the deletes would still be returned.
		WZDataLoader.clearCache();
		assertEquals("[北京, 天津, 上海, 河北, 广东]", groupNames().toString());
		assertEquals("天津市公安交通管理局", WZManager.getCityRule("天津").getCityName());
		// a city without a rule gets the default one: engine and frame numbers
		CityRule fallback = WZManager.getCityRule("石家庄");
		// The default rule keeps the requested city name and asks for ein, then vin.
		assertEquals("石家庄", fallback.getCityName());
		assertEquals("ein", fallback.getNotes().get(0).getName());
		assertEquals("vin", fallback.getNotes().get(1).getName());

		// Each resource is fetched with the SDK's token and a name appended to this prefix.
		String url = "http://api.service.example/resource.ashx?t=" + WZManager.getInstance().getToken() + "&name=";
		File list = app.getFileStreamPath("city_list_update");
		try {
			// An md5 that does not match the download must throw IOException and leave no file
			// behind.
			WZConnUtils.saveVerifiedFile(url + "citylist", list, "0123456789abcdef0123456789abcdef");
			fail("a wrong md5 must not be saved");
		} catch (Exception e) {
			assertTrue(e instanceof IOException);
		}
		assertFalse(list.exists());

		// With matching md5s both files are saved; after the cache is cleared, the list gains a
		// sixth group and the Hebei rule replaces the default with a single vin field.
		WZConnUtils.saveVerifiedFile(url + "citylist", list, ViolationEndpoints.resourceMd5("citylist"));
		WZConnUtils.saveVerifiedFile(url + "cityrule", app.getFileStreamPath("city_rule_update"),
				ViolationEndpoints.resourceMd5("cityrule"));
		WZDataLoader.clearCache();
		assertEquals("[北京, 天津, 上海, 河北, 广东, 江苏]", groupNames().toString());
		assertEquals("[南京, 苏州]", String.valueOf(((CityGroup) WZManager.loadCityList().get(5)).getItems()));
		CityRule hebei = WZManager.getCityRule("石家庄");
		assertEquals("河北省公安厅交通管理局", hebei.getCityName());
		assertEquals(1, hebei.getNotes().size());
		assertEquals("vin", hebei.getNotes().get(0).getName());
	}
}
