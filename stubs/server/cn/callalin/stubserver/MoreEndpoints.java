package cn.callalin.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Endpoints of the More screen (update check, data package, feedback, browser pages).
 *
 * update.ashx answers the lines UpdateManager.parseUpdateInfo reads, from the version ("ver") and
 * channel ("vr") sent: line 0 "maj.min.patch.build.force.intervalDays", 1 title, 2 the channel
 * sent back, 3 target URL, 4 official site or NULL, 5.. notes.
 * - A store channel (0K) gets notices only, each numbered in the build part so that a client shows
 *   it once: a new release is told (notice 1) with the official site; the current release gets the
 *   server's notice for it, if any, with no site.
 * - Other channels: below FORCE_BELOW a forced update to LATEST; a release the server no longer
 *   serves data for, an update to LATEST; a served release, its newest data build (a zip with
 *   desc.txt), which is "up to date" when the client already has it.
 * data/N.zip is built on request: desc.txt maps each resource name to a file name unique to
 * build N, and the files follow. feedback.ashx keeps posted feedback (a message is required and at
 * most 500 characters). ledger.example and assistant.example serve the pages More opens.
 */
final class MoreEndpoints {

	static final String HOST = "www.app-home.example";

	static final String SITE = "http://www.app-home.example/";

	static final String APK = "http://www.app-home.example/download/weizhang_android.apk";

	/** Newest release. */
	static final String LATEST = "1.0.0";

	/** Releases below this must update. */
	static final String FORCE_BELOW = "0.9.0";

	/** Days between the silent checks the server asks for. */
	static final int INTERVAL_DAYS = 3;

	/** Store channels: they may not update themselves, so they get notices instead. */
	static final List<String> STORE_CHANNELS = Collections.singletonList("0K");

	/** Releases the server still sends data packages to, with their newest data build. */
	static final Map<String, Integer> DATA_BUILDS = new LinkedHashMap<String, Integer>();

	/** Notices for store channels on a release: the notice number and its text. */
	static final Map<String, String[]> NOTICES = new LinkedHashMap<String, String[]>();

	/** Car brand list of each data build, as data/car/brand_name.txt reads. */
	static final Map<Integer, String> BRANDS = new LinkedHashMap<Integer, String>();

	/** Image of each brand in a data build, as data/car/brand_name2id.txt reads: one the app has. */
	static final Map<Integer, String> BRAND_IDS = new LinkedHashMap<Integer, String>();

	/** Feedback received: contact and message. */
	static final List<String[]> FEEDBACK = Collections.synchronizedList(new ArrayList<String[]>());

	static {
		DATA_BUILDS.put("1.0.0", 0);
		DATA_BUILDS.put("0.9.5", 3);
		NOTICES.put("1.0.0", new String[] { "1", "违章查询服务升级通知", "本周六凌晨 0:00-6:00 违章查询服务升级，期间暂停查询。" });
		BRANDS.put(3, "A\n奥迪\nB\n宝马\n本田\n比亚迪\nD\n大众\nJ\n吉利\n");
		BRAND_IDS.put(3, "奥迪:1\n宝马:2\n本田:3\n比亚迪:1\n大众:4\n吉利:2\n");
	}

	private MoreEndpoints() {
	}

	static void register(StubServer server) {
		server.on(HOST, "/update.ashx", request -> StubServer.Reply.text(update(request.param("ver"), request.param("vr"))));
		for (Integer build : BRANDS.keySet()) {
			server.on(HOST, "/data/" + build + ".zip", request -> StubServer.Reply.bytes("application/zip", dataPackage(build)));
		}
		server.on(HOST, "/feedback.ashx", request -> {
			String content = request.param("content").trim();
			if (!"POST".equals(request.method) || content.isEmpty() || content.length() > 500) {
				return new StubServer.Reply(400, "text/plain", "bad feedback".getBytes(StandardCharsets.UTF_8));
			}
			FEEDBACK.add(new String[] { request.param("contact"), content });
			return StubServer.Reply.text("OK");
		});
		server.on("ledger.example", "/", request -> StubServer.Reply.html(page("记账本", "记下每一笔用车花费：油费、停车、保养、罚款。")));
		server.on("assistant.example", "/product/site/android/",
				request -> StubServer.Reply.html(page("手机秘书", "日程、提醒与通讯录，一个应用全搞定。<a href=\"/download/assistant.apk\">下载</a>")));
	}

	static String update(String ver, String channel) {
		int[] v = parts(ver);
		String release = v[0] + "." + v[1] + "." + v[2];
		String title;
		String head;
		String target = APK;
		String site = "NULL";
		String notes;
		if (STORE_CHANNELS.contains(channel)) {
			String[] notice = NOTICES.get(release);
			if (compare(release, LATEST) < 0) {
				head = release + ".1";
				title = "发现新版本 " + LATEST;
				site = SITE;
				notes = "新版本 " + LATEST + " 已发布，请到官网下载。";
			} else if (notice != null) {
				head = release + "." + notice[0];
				title = notice[1];
				notes = notice[2];
			} else {
				head = release + "." + v[3];
				title = "当前已是最新版本";
				notes = "";
			}
			return head + ".0." + INTERVAL_DAYS + "\n" + title + "\n" + channel + "\n" + target + "\n" + site + "\n" + notes + "\n";
		}
		Integer build = DATA_BUILDS.get(release);
		int force = 0;
		if (compare(release, FORCE_BELOW) < 0) {
			head = LATEST + ".0";
			force = 1;
			title = "必须更新到新版本 " + LATEST;
			notes = "当前版本已停止服务，请更新到 " + LATEST + "。";
		} else if (build == null && compare(release, LATEST) < 0) {
			head = LATEST + ".0";
			title = "发现新版本 " + LATEST;
			site = SITE;
			notes = "1. 违章查询更快\n2. 新增路况提醒";
		} else if (build != null && v[3] < build) {
			head = release + "." + build;
			title = "发现数据更新";
			target = "http://" + HOST + "/data/" + build + ".zip";
			notes = "车辆品牌数据已更新，是否下载？";
		} else {
			head = release + "." + v[3];
			title = "当前已是最新版本";
			notes = "";
		}
		return head + "." + force + "." + INTERVAL_DAYS + "\n" + title + "\n" + channel + "\n" + target + "\n" + site + "\n"
				+ notes + "\n";
	}

	static byte[] dataPackage(int build) throws IOException {
		String file = "brand_name_" + build + ".txt";
		String ids = "brand_name2id_" + build + ".txt";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("desc.txt"));
		zip.write(("data/car/brand_name.txt=" + file + "\ndata/car/brand_name2id.txt=" + ids + "\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		zip.putNextEntry(new ZipEntry(file));
		zip.write(BRANDS.get(build).getBytes(StandardCharsets.UTF_8));
		zip.putNextEntry(new ZipEntry(ids));
		zip.write(BRAND_IDS.get(build).getBytes(StandardCharsets.UTF_8));
		zip.close();
		return bytes.toByteArray();
	}

	/** "a.b.c.d" as four numbers; missing or non-numeric parts are 0. */
	static int[] parts(String version) {
		int[] parts = new int[4];
		String[] items = version.split("\\.");
		for (int i = 0; i < 4 && i < items.length; i++) {
			try {
				parts[i] = Integer.parseInt(items[i].trim());
			} catch (NumberFormatException e) {
				parts[i] = 0;
			}
		}
		return parts;
	}

	static int compare(String a, String b) {
		int[] x = parts(a);
		int[] y = parts(b);
		for (int i = 0; i < 4; i++) {
			if (x[i] != y[i]) {
				return x[i] < y[i] ? -1 : 1;
			}
		}
		return 0;
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + body + "</p></body></html>";
	}
}
