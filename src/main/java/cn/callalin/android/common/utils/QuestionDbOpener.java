/*
 * Provides a writable SQLite database copied from a bundled asset into the app's databases
 * directory, under the asset's last path segment. openDatabase copies the asset when the file is
 * missing, opens it and reads max(ver) from q_version. A version below requiredVersion, or any
 * failure while opening or querying, closes the database, copies the asset again and reopens it.
 */
package cn.callalin.android.common.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.callalin.android.common.config.CallalinConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 考题数据库管理器
 */
public final class QuestionDbOpener {
	private String assetPath;
	/**
	 * Fixed at 1; a database whose highest q_version.ver is below this gets replaced.
	 */
	private int requiredVersion;

	public QuestionDbOpener(String assetPath) {
		this.assetPath = assetPath;
		this.requiredVersion = 1;
	}

	private void copyFromAssets(File destFile) {
		// Creates the databases directory on first run. Copy failures are only printed, leaving
		// whatever file results for the open that follows.
		destFile.getParentFile().mkdirs();

		InputStream is = null;
		try {
			is = CallalinConfig.getContext().getAssets().open(this.assetPath);

			FileOutputStream os = new FileOutputStream(destFile);
			DataUtils.copyStream(is, os);

			Log.i("AppDebug", "copyFile to DB:" + destFile);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DataUtils.closeQuietly(is);
		}
	}

	public final SQLiteDatabase openDatabase() {
		StringBuilder path = new StringBuilder();
		path.append("/data/data/").append(CallalinConfig.getPackageName())
				.append("/databases/");
		int pos = this.assetPath.lastIndexOf("/");
		// E.g. asset "db/questions.db" becomes "/data/data/<package>/databases/questions.db".
		String inPath = pos!=-1? this.assetPath.substring(pos+1):this.assetPath;
		path.append(inPath);

		File destFile = new File(path.toString());
		if(!destFile.exists())
			copyFromAssets(destFile);

		SQLiteDatabase sd = null;
		try {
			sd = SQLiteDatabase.openDatabase(destFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			boolean needCopy = true;

			// max over an empty table still returns one row whose NULL reads as 0, so an empty
			// q_version triggers a copy.
			Cursor cursor = sd.rawQuery("select max(ver) from q_version", null);
			if (cursor.moveToNext()) {
				int ver = cursor.getInt(0);
				if (ver >= this.requiredVersion)
					needCopy = false;
				else
					Log.w("AppDebug", "getQuestionDB,find the newer db,must copy....");
			}
			cursor.close();

			if (needCopy) {
				sd.close();
				copyFromAssets(destFile);
				sd = SQLiteDatabase.openDatabase(destFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			}
		} catch (Exception e) {
			// 数据库打不开，重新复制
			e.printStackTrace();
			if (sd != null)
				sd.close();

			copyFromAssets(destFile);
			// This retry sits outside any try, so if the fresh copy still cannot be opened, the
			// exception reaches the caller.
			sd = SQLiteDatabase.openDatabase(destFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		}

		return sd;
	}

}
