/*
 * Designated-driver screen. onCreate wires the web view, dialog and buttons, starts
 * DaiJiaResendThread when stored failed calls exist, and starts InitDataThread. initData finds the
 * location and then posts a runnable that loads a page whose URL carries the coordinates. The
 * needFinish and needGoBack flags decide what a progress-dialog cancel and the back key do.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.data.CallRequest;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.android.common.utils.Pair;

import java.util.Arrays;
import java.util.List;

/**
 * 代驾：定位后打开所在地的代驾服务页面，可拨打代驾电话。
 */
public class DaiJiaMain extends Activity implements View.OnClickListener {

	/**
	 * 失败呼叫记录的分类，值即保存时的键。
	 */
	public enum PreferencesKey {
		BAOXIAN("baoxian"), DAIJIA("daijia");

		private final String value;

		PreferencesKey(String value) {
			this.value = value;
		}

		public final String getValue() {
			return value;
		}

		/**
		 * This is a linear search over values(). An unknown string returns null, and so does a
		 * null argument, because equals(null) is false.
		 */
		public static PreferencesKey fromValue(String value) {
			for (PreferencesKey key : values()) {
				if (key.value.equals(value)) {
					return key;
				}
			}
			return null;
		}
	}

	/** 代驾电话：名称与号码 */
	private static final List<Pair> CONTACTS = Arrays.asList(new Pair("代驾热线", "4006005000"),
			new Pair("本地代驾", "022-58885888"));

	WebView webView;
	ProgressDialog progressDialog;
	/** 返回键先在页面中后退 */
	boolean needGoBack;
	/** 定位中取消进度框即关闭界面 */
	volatile boolean needFinish;
	/**
	 * Both fields stay 0.0 when location fails, so the URL then carries longitude=0.0&latitude=0.0
	 * along with the "定位失败！" message.
	 */
	double longitude;
	double latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.dai_jia_main);

		webView = (WebView) findViewById(IdRes.content);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new DaiJiaWebViewClient(this));
		webView.setWebChromeClient(new DaiJiaChromeClient(this));
		progressDialog = new ProgressDialog(this);
		progressDialog.setOnCancelListener(new CancelListener(this));
		findViewById(IdRes.backButton).setOnClickListener(new BackClickListener(this));
		findViewById(IdRes.callButton).setOnClickListener(this);

		List<CallRequest> failList = DataUtils.loadFailNumbers(PreferencesKey.DAIJIA);
		if (!CommonUtils.isEmpty(failList)) {
			new DaiJiaResendThread(this, failList).start();
		}
		new InitDataThread(this).start();
	}

	/**
	 * 定位，然后打开所在地的代驾页面。
	 */
	final void initData() {
		// needFinish is true only around the location wait, which is given 2000 ms. It is volatile
		// because initData writes it while the dialog's cancel listener reads it on the UI thread.
		needFinish = true;
		runOnUiThread(new DaiJiaProgressRunnable(this, "正在定位，请稍候..."));
		Location location = CommonUtils.getLocationConcurrently(2000L);
		String message = null;
		if (location != null) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		} else {
			message = "定位失败！";
		}
		needFinish = false;
		// needGoBack only turns true here, so until the page load is posted, back always finishes
		// the screen.
		needGoBack = true;
		// Doubles are appended with Double.toString: longitude 117.2 and latitude 39.1 give
		// ...?longitude=117.2&latitude=39.1.
		runOnUiThread(new DaiJiaLoadUrlRunnable(this, "http://driver-service.example/daijia?longitude=" + longitude
				+ "&latitude=" + latitude, message));
	}

	/**
	 * 页面能后退就后退，否则关闭界面。
	 */
	final void doBack() {
		if (needGoBack && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * 打开代驾电话对话框。
	 */
	@Override
	public void onClick(View v) {
		View view = View.inflate(this, LayoutIds.dai_jia_contact, null);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
		DaiJiaCallListener listener = new DaiJiaCallListener(this, CONTACTS, dialog);
		Button phone1 = (Button) view.findViewById(IdRes.btn_phone1);
		Button phone2 = (Button) view.findViewById(IdRes.btn_phone2);
		// CONTACTS needs at least two entries, because indexes 0 and 1 fill the two buttons.
		phone1.setText(CONTACTS.get(0).first + "：" + CONTACTS.get(0).second);
		phone2.setText(CONTACTS.get(1).first + "：" + CONTACTS.get(1).second);
		phone1.setOnClickListener(listener);
		phone2.setOnClickListener(listener);
		view.findViewById(IdRes.cancelButton).setOnClickListener(listener);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the default finish never runs and doBack decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
