/*
 * Runnable that reports a location lookup on the city picker. When a city was found it asks the
 * user to confirm it in a dialog whose buttons either return that city or just restore the views;
 * otherwise it toasts a failure and shows the refresh button in place of the progress bar.
 */
package cn.callalin.android.common.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

final class LocationResultRunnable implements Runnable {
	final SelectCity city;
	private final boolean isLocated;
	private final String cityName;

	LocationResultRunnable(SelectCity city, boolean isLocated, String cityName) {
		this.city = city;
		this.isLocated = isLocated;
		this.cityName = cityName;
	}

	@Override
	public final void run() {
		if (isLocated) {
			AlertDialog.Builder builder = new AlertDialog.Builder(city);
			builder.setTitle("确认");
			builder.setMessage("当前自动定位的城市是" + cityName + "，确定吗？");
			builder.setNegativeButton("取消", new LocationCancelListener(this));
			builder.setPositiveButton("确定", new LocationConfirmListener(this, cityName));
			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			Toast.makeText(city, "定位失败，请手动选择！", Toast.LENGTH_SHORT).show();
			city.progressBar.setVisibility(View.GONE);
			city.refreshButton.setVisibility(View.VISIBLE);
		}
	}
}
