/*
 * Background thread that runs queryInsurance with the form values captured at construction and
 * routes any exception message to CheXianMain.showMessage.
 */
package cn.callalin.android.common.activity;

import android.app.ProgressDialog;

import cn.callalin.android.common.utils.CommonUtils;

final class CheXianSubmitThread extends Thread {
	final CheXianMain main;
	private final ProgressDialog dialog;
	private final String expiredMonth;
	private final String year;
	private final String price;
	private final String mobile;
	private final String carNo;

	CheXianSubmitThread(CheXianMain main, ProgressDialog dialog, String expiredMonth, String year, String price,
			String mobile, String carNo) {
		this.main = main;
		this.dialog = dialog;
		this.expiredMonth = expiredMonth;
		this.year = year;
		this.price = price;
		this.mobile = mobile;
		this.carNo = carNo;
	}

	@Override
	public final void run() {
		try {
			// 为空时使用当前年份。
			String month = expiredMonth;
			// A blank expiredMonth is replaced by getCurrentYear() turned into a string.
			if (CommonUtils.isBlank(expiredMonth)) {
				month = CommonUtils.getCurrentYear() + "";
			}
			// Passes both the user's year and the resolved month.
			main.queryInsurance(year, price, month, mobile, carNo);
		} catch (Exception ex) {
			ex.printStackTrace();
			CheXianMain.showMessage(main, ex.getMessage());
		} finally {
			// Dismissing in finally closes the progress dialog whether queryInsurance returns or
			// throws, so it cannot stay on screen after a failure.
			dialog.dismiss();
		}
	}
}
