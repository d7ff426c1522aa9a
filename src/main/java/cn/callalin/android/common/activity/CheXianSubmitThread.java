package cn.callalin.android.common.activity;

import android.app.ProgressDialog;

import cn.callalin.android.common.utils.CommonUtils;

/**
 * The progress dialog is dismissed in finally, so it closes whether the query succeeds or fails.
 */
final class CheXianSubmitThread extends Thread {
	final CheXianMain main;
	private final ProgressDialog dialog;
	private final String dataVersion;
	private final String carNumber;
	private final String year;
	private final String price;
	private final String mobile;

	CheXianSubmitThread(CheXianMain main, ProgressDialog dialog, String dataVersion, String carNumber, String year,
			String price, String mobile) {
		this.main = main;
		this.dialog = dialog;
		this.dataVersion = dataVersion;
		this.carNumber = carNumber;
		this.year = year;
		this.price = price;
		this.mobile = mobile;
	}

	@Override
	public final void run() {
		try {
			// 为空时使用当前年份。
			String _year = dataVersion;
			// A blank dataVersion is replaced by getCurrentYear() turned into a string.
			if (CommonUtils.isBlank(dataVersion)) {
				_year = CommonUtils.getCurrentYear() + "";
			}
			// Passes both the user's year and the resolved _year.
			main.queryInsurance(carNumber, year, _year, price, mobile);
		} catch (Exception ex) {
			ex.printStackTrace();
			// ex.getMessage() may be null here.
			CheXianMain.showMessage(main, ex.getMessage());
		} finally {
			dialog.dismiss();
		}
	}
}
