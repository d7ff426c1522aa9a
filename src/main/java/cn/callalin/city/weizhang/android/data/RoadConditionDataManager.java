/*
 * Keeps the road-condition list, the city it belongs to and the time it was saved, and serializes
 * all three to a single storage file. The constructor restores them, save replaces them, and
 * isStale reports when the list is out of date.
 */
package cn.callalin.city.weizhang.android.data;

import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 路况信息管理类
 */
public class RoadConditionDataManager implements Serializable {

	private String city = "";

	private List roadConditions;

	private java.util.Date updateTime;

	/**
	 * Reads the fields in the same order save writes them. A missing or unreadable file is printed
	 * and ignored, and fields read before the failure keep their values. The list falls back to
	 * empty, so it is never null.
	 */
	RoadConditionDataManager() {
		File file = DataUtils.createStorageFile("RoadConditionManager.dat");
		FileInputStream input = null;
		try {
			input = new FileInputStream(file);
			ObjectInputStream objectInput = new ObjectInputStream(input);
			roadConditions = (List) objectInput.readUnshared();
			updateTime = (java.util.Date) objectInput.readUnshared();
			city = objectInput.readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DataUtils.closeQuietly(input);
		}
		if (roadConditions == null) {
			roadConditions = new ArrayList();
		}
	}

	public final void save(List list, String city) {
		// Memory is updated before the write, so the new list is returned even if saving to the
		// file fails.
		roadConditions = list;
		updateTime = new java.util.Date();
		this.city = city;
		File file = DataUtils.createStorageFile("RoadConditionManager.dat");
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(file);
			ObjectOutputStream objectOutput = new ObjectOutputStream(output);
			objectOutput.writeUnshared(roadConditions);
			objectOutput.writeUnshared(updateTime);
			objectOutput.writeUTF(this.city);
			objectOutput.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DataUtils.closeQuietly(output);
		}
	}

	/**
	 * True when the configured city differs from the saved one, when no time was restored, or when
	 * the last save was not today. For example, data saved yesterday for the same city is stale.
	 */
	public final boolean isStale() {
		return !CommonUtils.isEqual(MyApplication.getInstance().getSetting()
				.getCity(), city)
				|| updateTime == null
				|| !CommonUtils.isSameDay(updateTime, new java.util.Date());
	}

	public final List getRoadConditions() {
		return roadConditions;
	}

}
