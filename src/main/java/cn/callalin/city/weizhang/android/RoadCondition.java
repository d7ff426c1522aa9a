/*
 * Lists road conditions from the application's road-condition manager as styled text rows.
 * onCreate draws whatever is cached. When the manager reports stale data, it also shows a
 * non-cancelable progress dialog while RoadConditionLoadThread runs. postMessage and handler let
 * code on other threads show toasts through ShowRoadConditionToastRunnable.
 */
package cn.callalin.city.weizhang.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.city.weizhang.android.data.MyApplication;
import cn.callalin.city.weizhang.android.data.RoadConditionData;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

import java.util.List;

public class RoadCondition extends Activity {

	private LinearLayout conditionPanel;

	Handler handler = new Handler();

	/**
	 * The user cannot dismiss the dialog. It is handed to the load thread together with this
	 * activity.
	 */
	final void showRefreshDialog() {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在刷新，请稍侯...");
		progressDialog.show();
		new RoadConditionLoadThread(this, progressDialog).start();
	}

	static void postMessage(RoadCondition condition, String message) {
		condition.handler.post(new ShowRoadConditionToastRunnable(condition, message));
	}

	/**
	 * Clears the panel first, so a second call replaces the rows rather than adding to them. Each
	 * row is a full-width TextView with 10-pixel top and bottom margins and text sized at 18 dip
	 * converted to pixels.
	 */
	final void showConditions(List conditions) {
		conditionPanel.removeAllViews();

		Html.ImageGetter imageGetterImpl = new RoadConditionImageGetter(this);

		for (Object object : conditions) {
			RoadConditionData data = (RoadConditionData) object;
			TextView textView = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = 10;
			params.bottomMargin = 10;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getDimenByDip(18));

			if (data.getTitle() != null) {
				// The img src holds the drawable's resource id as text, which is what
				// RoadConditionImageGetter receives. The title is shown in yellow before the
				// content.
				textView.setText(Html.fromHtml("<img src='" + R.drawable.road_icon + "'/>  <font color='yellow'>" + data.getTitle() + "</font>   " + data.getContent(), imageGetterImpl, null));	
			} else {
				// Rows without a title show only the plain content, with no icon or markup.
				textView.setText(data.getContent());
			}
			conditionPanel.addView(textView, params);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.road_condition);

		((Button) findViewById(R.id.top_back)).setOnClickListener(new RoadConditionFinishClickListener(this));
		((Button) findViewById(R.id.top_btn)).setOnClickListener(new RoadConditionRefreshClickListener(this));

		conditionPanel = (LinearLayout) findViewById(R.id.main_panel);

		// The refresh starts before the cached list is drawn, so stale rows are still shown under
		// the dialog.
		if (MyApplication.getInstance().getRoadConditionManager().isStale()) {
			showRefreshDialog();
		}

		List conditions = MyApplication.getInstance().getRoadConditionManager().getRoadConditions();
		if (!CommonUtils.isEmpty(conditions)) {
			showConditions(conditions);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
