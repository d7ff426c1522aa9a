/*
 * Background thread that sends one feedback entry through FeedBack.sendFeedback and reports
 * success through FeedBack.onSendSuccess. On any exception it calls showToast with the exception
 * message, or with a default text when there is none.
 */
package cn.callalin.android.common.activity;

import android.app.ProgressDialog;

import cn.callalin.android.common.utils.CommonUtils;

final class FeedBackSubmitThread extends Thread {
	
	FeedBackSubmitThread(FeedBack activity, ProgressDialog dialog, String contact, String content){
		this.activity = activity;
		this.progressDialog = dialog;
		this.contact = contact;
		this.content = content;
	}

	@Override
	public final void run() {
		try {
			FeedBack.sendFeedback(activity, contact, content); 
			FeedBack.onSendSuccess(activity);
			// Returning here still runs the finally block, so the progress dialog is dismissed on
			// success as well as on failure.
			return;
		} catch(Exception e) {
			e.printStackTrace();
			activity.showToast(CommonUtils.getMessageOrDefault(e, "反馈信息发送失败，请稍侯再试！"));
		} finally {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 反馈信息中的联系方式
	 */
	private final String contact;
	
	/**
	 * 反馈信息的内容
	 */
	private final String content;

	/**
	 * 进度对话框
	 */
	private final ProgressDialog progressDialog;

	/**
	 * 父Activity
	 */
	private final FeedBack activity;
	
}
