/*
 * Collects a contact and a feedback message and posts them as a form. submit checks the message,
 * then shows a non-cancelable progress dialog before starting FeedBackSubmitThread. sendFeedback
 * does the blocking HTTP post. onSendSuccess and showToast post their work to the handler, which
 * belongs to the UI thread.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Takes a contact and a message and posts them to the feedback address.
 */
public class FeedBack extends Activity {

	/**
	 * 反馈信息的提交地址
	 */
	private static final String FEEDBACK_URL = "http://www.app-home.example/feedback.ashx";

	EditText phoneEdit;

	EditText contentEdit;

	/**
	 * The handler is created while the activity is constructed, so it is bound to the main looper
	 * and code on other threads can reach the views through it.
	 */
	final Handler handler = new Handler();

	/**
	 * An empty message is refused with a hint; otherwise the message is sent off the UI thread
	 * behind a progress dialog.
	 */
	static void submit(FeedBack activity) {
		// Both inputs are trimmed. An empty contact is still sent; only a blank message is
		// refused.
		String contact = activity.phoneEdit.getText().toString().trim();
		String content = activity.contentEdit.getText().toString().trim();
		if (CommonUtils.isBlank(content)) {
			Toast.makeText(activity, "请输入反馈内容！", Toast.LENGTH_SHORT).show();
			return;
		}
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setTitle("请等待");
		dialog.setMessage("正在发送反馈信息，请稍侯...");
		// Because it is not cancelable, back cannot close the dialog; it stays until code
		// dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		new FeedBackSubmitThread(activity, dialog, contact, content).start();
	}

	/**
	 * Posts the contact and the message as a form; any reply but 200 throws.
	 */
	static void sendFeedback(FeedBack activity, String contact, String content) throws IOException {
		HttpClient client = HttpUtils.createHttpClient();
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("contact", contact));
			params.add(new BasicNameValuePair("content", content));
			HttpPost post = new HttpPost(FEEDBACK_URL);
			// The fields are URL-encoded as UTF-8, so Chinese text survives: 你 becomes %E4%BD%A0.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			// Only status 200 counts as success; 201 or 302 throw as well.
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new IOException("反馈信息发送失败，请稍侯再试！");
			}
		} finally {
			// This runs after success or failure and frees the connections, since each call
			// creates its own client.
			client.getConnectionManager().shutdown();
		}
	}

	static void onSendSuccess(FeedBack activity) {
		activity.handler.post(new FeedBackSuccessTask(activity));
	}

	final void showToast(String msg) {
		handler.post(new FeedBackToastTask(this, msg));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.feed_back);

		phoneEdit = (EditText) findViewById(IdRes.feed_back_contact);
		contentEdit = (EditText) findViewById(IdRes.feed_back_content);
		findViewById(IdRes.top_back).setOnClickListener(new FeedBackCloseListener(this));
		findViewById(IdRes.top_btn).setOnClickListener(new FeedBackSubmitListener(this));
	}
}
