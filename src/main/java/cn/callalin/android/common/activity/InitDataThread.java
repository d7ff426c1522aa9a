package cn.callalin.android.common.activity;

final class InitDataThread extends Thread {

	final DaiJiaMain activity;

	InitDataThread(DaiJiaMain activity) {
		this.activity = activity;
	}

	/**
	 * Runs activity.initData on this new thread, not on the caller's thread.
	 */
	@Override
	public final void run() {
		activity.initData();
	}

}
