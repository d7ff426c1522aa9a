/*
 * Background thread that requests a lottery draw for this device's IMEI, parses the JSON reply and
 * passes its number and win flag to showResult on the prize activity.
 */
package cn.callalin.android.common.activity;

import java.net.URLEncoder;

import org.json.JSONObject;

import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.HttpUtils;

final class CheXianPrizeLotteryThread extends Thread {
	final CheXianPrize prize;

	CheXianPrizeLotteryThread(CheXianPrize prize) {
		this.prize = prize;
	}

	@Override
	public final void run() {
		try {
			String url = "http://insurance.example/gateway?action=lottery&imei="
					+ URLEncoder.encode(CommonUtils.getImei(), "utf8");
			String json = HttpUtils.fetchText(url);
			JSONObject root = new JSONObject(json);
			if (!root.getBoolean("result")) {
				// A false result flag throws with the server message, or a fixed default, so it
				// goes down the same catch path as network and parse errors.
				throw new Exception(root.optString("message", "抽奖失败！"));
			}
			JSONObject data = root.getJSONObject("data");
			int number = data.getInt("number");
			boolean win = data.getBoolean("win");
			prize.showResult(number, win);
		} catch (Exception ex) {
			String message = CommonUtils.isBlank(ex.getMessage()) ? ex.toString() : ex.getMessage();
			CommonUtils.alertOnUiThread(prize, message);
			prize.runOnUiThread(new CheXianPrizeFailedRunnable(prize));
		}
	}
}
