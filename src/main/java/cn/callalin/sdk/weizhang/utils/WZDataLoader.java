/*
 * Loads and caches the SDK's per-city input rules and its list of city groups. readTextFile
 * supplies both sources: it prefers an app-private file passed through WZConnUtils.xorBytes and
 * otherwise falls back to a bundled classpath resource. getCityRule turns a JSON array into
 * CityRule objects, each with input fields and validators. getCityList turns colon- and
 * comma-separated lines into CityGroup objects. Both static caches are built on first use and
 * dropped together by clearCache; the remaining methods are stream and file helpers.
 */
package cn.callalin.sdk.weizhang.utils;

import cn.callalin.sdk.weizhang.WZManager;
import cn.callalin.sdk.weizhang.cityrule.CityRule;
import cn.callalin.sdk.weizhang.cityrule.CityRuleDetail;
import cn.callalin.sdk.weizhang.cityrule.validator.LengthValidator;
import cn.callalin.sdk.weizhang.cityrule.validator.RegexValidator;
import cn.callalin.sdk.weizhang.data.CityGroup;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WZDataLoader {
	/**
	 * Keyed by city code; it also holds fallback rules made for unknown codes, so repeat lookups
	 * return the same object.
	 */
	private static Map cityRuleCache;
	private static List cityList;

	private WZDataLoader() {
	}

	public static CityRule getCityRule(String cityCode) {
		if (cityRuleCache == null) {
			// The cache is assigned before parsing. If parsing fails part-way, the cities already
			// read stay, the rest get the fallback rule, and the parse is not retried until
			// clearCache.
			cityRuleCache = new HashMap();

			String text = readTextFile("city_rule_update", "/validate.json");
			try {
				JSONArray list = new JSONArray(text);
				for (int i = 0; i < list.length(); i++) {
					JSONObject obj = list.getJSONObject(i);

					String city = obj.getString("city");
					CityRule cr = new CityRule();
					cr.setCityCode(city);
					cr.setCityName(obj.optString("desc"));

					// optString yields an empty string when the key is absent, and "".split(",")
					// gives one empty element, so rules then hold a single empty string; "A,B"
					// gives [A, B].
					String prefix = obj.optString("prefix");
					if (prefix != null) {
						String[] ps = prefix.split(",");
						if (ps.length > 0) {
							cr.setRules(Arrays.asList(ps));
						}
					}

					JSONArray list2 = obj.getJSONArray("data");

					List groups = new ArrayList();

					for (int j = 0; j < list2.length(); j++) {
						JSONObject noteObj = list2.getJSONObject(j);
						CityRuleDetail crd = new CityRuleDetail();
						crd.setLabel(noteObj.getString("label"));
						crd.setName(noteObj.getString("name"));
						crd.setHint(noteObj.getString("hint"));

						JSONObject inputObj = noteObj.getJSONObject("input");
						crd.setInputType(inputObj.getInt("type"));
						crd.setInputValue(inputObj.getString("value"));

						JSONArray validateList = noteObj.getJSONArray("content");
						List validators = new ArrayList();

						for (int k = 0; k < validateList.length(); k++) {
							JSONObject valueObj = validateList.getJSONObject(k);
							int type = valueObj.getInt("type");
							String value = valueObj.getString("value");

							Object validator = null;

							// Type 1000 adds a regex check and 2000 a length range; any other type
							// is skipped.
							switch (type) {
							case 1000:
								validator = new RegexValidator(value, crd.getHint());
								break;

							case 2000:
								int low = 0;
								int high = Integer.MAX_VALUE;
								// For example, "5" gives 5..MAX, "1-17" gives 1..17, "-6" gives
								// 0..6, and "6-" splits to one part and gives 6..MAX. Three or
								// more parts keep 0..MAX, and a non-number throws and ends the
								// whole parse.
								String[] lens = value.split("-");
								if (lens.length == 1) {
									low = Integer.parseInt(lens[0]);
								} else if (lens.length == 2) {
									if (lens[0].length() == 0) {
										lens[0] = "0";
									}
									low = Integer.parseInt(lens[0]);
									high = Integer.parseInt(lens[1]);
								}
								validator = new LengthValidator(low, high, crd.getHint());
								break;
							}

							if (validator != null) {
								validators.add(validator);
							}
						}

						crd.setItems(validators);
						groups.add(crd);
					}

					cr.setNotes(groups);
					cityRuleCache.put(city, cr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		CityRule rule = (CityRule) cityRuleCache.get(cityCode);

		// Unknown city: fall back to a default rule asking for engine and frame numbers
		if (rule == null) {
			rule = new CityRule();
			rule.setCityCode(cityCode);
			rule.setCityName(cityCode);

			List notes = new ArrayList();

			CityRuleDetail d1 = new CityRuleDetail();
			d1.setHint("请输入完整的发动机号");
			d1.setInputType(1);
			d1.setInputValue("");
			d1.setLabel("发动机号");
			d1.setName("ein");
			LengthValidator val1 = new LengthValidator(1, Integer.MAX_VALUE, "请输入完整的发动机号");
			List items = new ArrayList();
			items.add(val1);
			d1.setItems(items);
			notes.add(d1);

			CityRuleDetail d2 = new CityRuleDetail();
			d2.setHint("请输入完整的车架号");
			d2.setInputType(1);
			d2.setInputValue("");
			d2.setLabel("车架号");
			d2.setName("vin");
			LengthValidator val2 = new LengthValidator(1, Integer.MAX_VALUE, "请输入完整的车架号");
			List items2 = new ArrayList();
			items2.add(val2);
			d2.setItems(items2);
			notes.add(d2);

			rule.setNotes(notes);
			cityRuleCache.put(cityCode, rule);
		}
		return rule;
	}

	private static String readText(InputStream is, String charset) {
		StringBuilder sb = new StringBuilder();
		try {
			// A null stream fails in the reader constructor and yields an empty string. Read
			// errors are swallowed and the text read so far is returned; closing the stream is
			// left to the caller.
			BufferedReader r = new BufferedReader(new InputStreamReader(is, charset));
			char[] buf = new char[1024];
			int count;
			while ((count = r.read(buf)) != -1) {
				sb.append(buf, 0, count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public static String readTextFile(String file, String path) {
		String output = null;
		File f = WZManager.getInstance().getApplication().getFileStreamPath(file);
		try {
			if (f == null || !f.exists()) {
				f = null;
			}

			if (f != null) {
				FileInputStream fis = new FileInputStream(f);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					copyStream(fis, baos);
					// Stored file contents are passed through xorBytes and decoded with the
					// platform default charset, while the bundled resource is read as UTF-8.
					output = new String(WZConnUtils.xorBytes(baos.toByteArray()));
				} finally {
					closeQuietly(fis);
				}
			} else {
				InputStream is = WZDataLoader.class.getResourceAsStream(path);
				try {
					output = readText(is, "UTF-8");
				} finally {
					closeQuietly(is);
				}
			}
		} catch (Exception e) {
			// Any failure here returns null, which the JSON parse in getCityRule then rejects.
			e.printStackTrace();
		}
		return output;
	}

	public static void clearCache() {
		cityRuleCache = null;
		cityList = null;
	}

	public static void closeQuietly(Closeable cl) {
		if (cl != null) {
			try {
				cl.close();
			} catch (Exception e) {
				Logger.warn("WZLog", e);
			}
		}
	}

	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		// Copies until end of stream and closes neither stream.
		byte[] buf = new byte[8192];
		int read;
		while ((read = is.read(buf)) != -1) {
			os.write(buf, 0, read);
		}
	}

	public static void writeBytes(byte[] data, File f) throws IOException {
		FileOutputStream fos = new FileOutputStream(f);
		try {
			fos.write(data);
		} finally {
			fos.close();
		}
	}

	public static byte[] readBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		copyStream(is, baos);
		return baos.toByteArray();
	}

	public static File getOrCreateFile(String filename) {
		File f = WZManager.getInstance().getApplication().getFileStreamPath(filename);
		if (f != null) {
			try {
				// createNewFile leaves an existing file and its contents untouched. Failures are
				// only printed and the File is returned anyway.
				f.getParentFile().mkdirs();
				f.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return f;
	}

	public static List getCityList() {
		if (cityList == null) {
			// Assigned before parsing, so an exception on a malformed line leaves the groups built
			// so far cached, and later calls return them without retrying.
			cityList = new ArrayList();
			// Each line must have the form "name:city1,city2,..." and contain a ':'. Otherwise
			// district[1] throws, and it is not caught here.
			String text = readTextFile("city_list_update", "/city_of_weizhang.txt");
			List lines = parseLines(text);
			for (Iterator i = lines.iterator(); i.hasNext();) {
				String line = (String) i.next();
				String[] district = line.split(":");
				String prefix = district[0];
				String[] cities = district[1].split(",");
				CityGroup group = new CityGroup();
				List list = new ArrayList();
				for (int k = 0; k < cities.length; k++) {
					list.add(cities[k]);
				}
				// Items are set only when a line names more than one city; "A:b,c" gives group A
				// with [b, c], but "A:b" leaves items unset.
				if (list.size() > 1) {
					group.setItems(list);
				}
				group.setName(prefix);
				cityList.add(group);
			}
		}
		return cityList;
	}

	private static List parseLines(String content) {
		List lines = new ArrayList();
		BufferedReader reader = null;
		try {
			// Null content fails here and, since the error is caught, gives an empty line list.
			reader = new BufferedReader(new StringReader(content));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(reader);
		}
		return lines;
	}

}
