/*
 * Caches one oil price, the city it was saved for and the time it was saved, both in memory and in
 * an internal file written with Java object serialization. The shared instance is created lazily
 * in getInstance and reads the file when it is constructed. save overwrites both the fields and
 * the file, and isExpired tells callers whether the cached price is stale.
 */
package cn.callalin.android.common.oilprice;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.store.OilPrice;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

public final class OilPriceManager {

	private static OilPriceManager instance;

	private OilPrice oilPrice;
	private String cityName = "";
	private Date updateTime;

	OilPriceManager() {
		File file = DataUtils.createInternalFile("OilPriceManagerV4.dat");
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
			ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
			// Reads must follow the order save writes them: price, then city name, then date. On a
			// missing or unreadable file the stack trace is printed, and any field not yet read
			// keeps its default (null price, empty city, null date).
			this.oilPrice = (OilPrice) objectInputStream.readUnshared();
			this.cityName = objectInputStream.readUTF();
			this.updateTime = (Date) objectInputStream.readUnshared();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DataUtils.closeQuietly(fileInputStream);
		}
	}

	public static synchronized OilPriceManager getInstance() {
		if (instance == null) {
			instance = new OilPriceManager();
		}
		return instance;
	}

	public final void save(OilPrice oilPrice, String cityName) {
		this.oilPrice = oilPrice;
		this.cityName = cityName;
		this.updateTime = new Date();
		File file = DataUtils.createInternalFile("OilPriceManagerV4.dat");
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeUnshared(this.oilPrice);
			objectOutputStream.writeUTF(this.cityName);
			objectOutputStream.writeUnshared(this.updateTime);
			objectOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DataUtils.closeQuietly(fileOutputStream);
		}
	}

	public final boolean isExpired() {
		// The cache counts as expired when the configured city differs from the saved one, when no
		// save time exists, or when the save time falls on another day than now. For example, a
		// price saved yesterday for the same city is expired.
		return !CommonUtils.isEqual(CallalinConfig.getCurrentCity(), cityName) || updateTime == null
				|| !CommonUtils.isSameDay(updateTime, new Date());
	}

	public final OilPrice getOilPrice() {
		return oilPrice;
	}

}
