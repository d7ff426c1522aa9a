/*
 * Runs WZTask passes against one URL on a worker thread. The number of passes is chosen from the
 * network type when run starts. start launches the thread at most once while a worker is held.
 * stop sets the volatile cancelled flag and interrupts the thread. Each pass creates, executes and
 * releases a task, waits one second before the next pass, and ends the loop when the task reports
 * empty.
 */
package cn.callalin.sdk.weizhang;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.callalin.sdk.weizhang.utils.HttpClientFactory;

final class WZPollTask implements Runnable {
	private String taskUrl;
	private Application app;
	private int mobileCount;
	private int wifiCount;
	private int defaultCount;
	private volatile boolean cancelled;
	private Thread worker;

	public WZPollTask(final String taskUrl, final Application app,
			final int mobileCount, final int defaultCount, final int wifiCount) {
		super();
		this.taskUrl = taskUrl;
		this.app = app;
		this.mobileCount = mobileCount;
		this.defaultCount = defaultCount;
		this.wifiCount = wifiCount;
	}

	public final void start() {
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		}
	}

	public final void stop() {
		cancelled = true;
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
	}

	@Override
	public final void run() {
		int repeat = 0;
		if (HttpClientFactory.isNetworkAvailable()) {
			final ConnectivityManager manager = (ConnectivityManager) app
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo info = manager.getActiveNetworkInfo();
			// Wi-Fi is tested before mobile, so Wi-Fi wins. With no network, repeat stays 0 and no
			// pass runs.
			if ((info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI)) {
				repeat = wifiCount;
			} else if (HttpClientFactory.isMobileNetwork()) {
				repeat = mobileCount;
			} else {
				repeat = defaultCount;
			}
		} else {
			repeat = 0;
		}
		for (int i = 0; i < repeat; i++) {
			if (cancelled) {
				break;
			}
			WZTask task = null;
			try {
				task = new WZTask(taskUrl);
				task.execute();
				if (task.isEmptyTask()) {
					break;
				} else {
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (task != null) {
					task.release();
				}
			}
		}
	}

}
