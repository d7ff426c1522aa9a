/*
 * Lists the traffic violations of one car. onCreate finds the car by the plate in "__car_number__"
 * and, depending on "__refresh__", either shows its cached result or calls refresh. refresh starts
 * a WeizhangLoadThread behind a progress dialog that cannot be cancelled. handleLoadResult stores
 * a loaded result through CarManager and posts a WeizhangResultRunnable to handler. showResult
 * rebuilds mainPanel with the list, an empty view or an error view, then fills in the totals and
 * car details.
 */
package cn.callalin.city.weizhang.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.store.WeizhangInfo;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.android.common.weizhang.model.WeizhangResult;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

import java.util.ArrayList;
import java.util.List;

// 违章列表界面
public class WeizhangList extends Activity {
	/**
	 * Must match the request code the car editor is started with, or onActivityResult ignores that
	 * editor's result.
	 */
	public static int REQUEST_CODE = 11111;
	Car car;
	List records = new ArrayList();
	/**
	 * The handler is built on the main thread during activity creation, so runnables posted to it
	 * from other threads run there.
	 */
	Handler handler = new Handler();
	LinearLayout mainPanel;
	ListView listView;
	private View noRecordView;
	private View errorView;
	private Button titleButton;
	private WeizhangListAdapter adapter;

	final void refresh() {
		ProgressDialog progressDialog = new ProgressDialog(WeizhangList.this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在刷新违章信息，请稍侯...");
		progressDialog.show();
		WeizhangLoadThread weizhangLoadThread = new WeizhangLoadThread(
				WeizhangList.this, progressDialog);
		weizhangLoadThread.start();
	}

	final void showResult(WeizhangResult result) {
		// The panel and the records are cleared first, so each call starts empty and views never
		// stack up across calls.
		mainPanel.removeAllViews();
		records.clear();
		titleButton.setText(result.getCarNumber());
		adapter.notifyDataSetChanged();
		// 判断违章记录查询结果
		if (result.isResultOk()) {
			if (CommonUtils.isNotEmpty(result.getWeizhangList()))
				records.addAll(result.getWeizhangList());
			if (CommonUtils.isEmpty(records))
				mainPanel.addView(noRecordView,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			else
				mainPanel.addView(listView,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			// 这里判断，第一次或没有缓存时，更新时间为null，请求网络连接失败
			if (result.getUpdateTime() == null) {
				result.setErrorInfo("网络连接失败，请重试");
			}
			// 错误时候，如果有缓存，还是把缓存显示出来
			if (CommonUtils.isNotEmpty(result.getWeizhangList())) {
				records.addAll(result.getWeizhangList());
			}
			// With no records the error view is used. Status code 0 shows the result's error info,
			// which is the network message when updateTime was null; any other code shows
			// "当前暂无数据！".
			if (CommonUtils.isEmpty(records)) {
				mainPanel.addView(errorView,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				TextView txtError = (TextView) errorView
						.findViewById(R.id.item_text);
				if (result.getStatusCode() == 0)
					txtError.setText(result.getErrorInfo());
				else
					txtError.setText("当前暂无数据！");
			} else {
				mainPanel.addView(listView,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			// The dialog body is the error info, not the query status message, and its OK button
			// hands the result to WeizhangDetailDialogClickListener. Without such a message,
			// status code 1 gets a toast instead.
			if (result.getQueryStatus() != null
					&& CommonUtils.isNotBlank(result.getQueryStatus().getMessage())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("消息");
				builder.setMessage(result.getErrorInfo());
				builder.setPositiveButton("确定", new WeizhangDetailDialogClickListener(this, result));
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}else if(result.getStatusCode() == 1) {
				CommonUtils.toastOnUiThread(WeizhangList.this, result.getErrorInfo());
			}
		}
		// Zero or negative penalties and points are skipped. For example, records (punish 200,
		// score 3), (0, 6) and (-1, 0) give totals of 200 and 9.
		int allPunish = 0;
		int allScore = 0;
		for (WeizhangInfo info : (List<WeizhangInfo>) records) {
			if (info.getPunish() > 0)
				allPunish += info.getPunish();
			if (info.getScore() > 0)
				allScore += info.getScore();
		}
		((TextView) this.findViewById(R.id.weizhang_list_allpunish))
				.setText("" + allPunish);
		((TextView) this.findViewById(R.id.weizhang_list_allscore))
				.setText("" + allScore);

		// 车辆信息显示
		TextView txtCarNumber = (TextView) this
				.findViewById(R.id.weizhang_carno);
		TextView txtCarType = (TextView) this
				.findViewById(R.id.weizhang_cartype);
		TextView txtCarColor = (TextView) this
				.findViewById(R.id.weizhang_carcolor);
		TextView txtCarCheck = (TextView) this
				.findViewById(R.id.weizhang_carcheck);
		// 车辆信息详情布局
		View llCarDetail = this
				.findViewById(R.id.weizhang_list_car_detail);
		// The details block is shown only when type, colour and expiry are all non-blank. The
		// plate comes from car; the other three come from the result.
		if (CommonUtils.isBlank(result.getCarType())
				|| CommonUtils.isBlank(result.getCarColor())
				|| CommonUtils.isBlank(result.getCarExpired()))
			llCarDetail.setVisibility(View.GONE);
		else {
			llCarDetail.setVisibility(View.VISIBLE);
			txtCarNumber.setText(car.getFullCarNumber());
			txtCarType.setText(result.getCarType());
			txtCarColor.setText(result.getCarColor());
			txtCarCheck.setText(result.getCarExpired());
		}
		TextView txtResult = (TextView) this
				.findViewById(R.id.weizhang_list_result_txt);
		if (records.isEmpty())
			txtResult.setText("请刷新查看违章");
		else
			txtResult.setText(records.size() + "条违章信息");
	}

	// 处理加载得到的违章结果
	static void handleLoadResult(WeizhangList list, WeizhangResult result,
			ProgressDialog progressDialog) {
		// A null result does nothing here, not even dismissing the dialog. When isCaptchaValid is
		// true, the query moves to a WeizhangQueryThread and the dialog is dismissed. Otherwise
		// the result is stored for list.car, and a message is chosen and posted along with the
		// result.
		boolean unchanged = false;
		if (result != null) {
			if (result.isCaptchaValid()) {
				new WeizhangQueryThread(list, result).start();
				if (progressDialog != null)
					progressDialog.dismiss();
			} else {
				CarManager.getInstance().updateCarWeizhang(list.car, result);
				String message;
				if (result.isResultOk()) {
					List oldRecords = list.car.getWeizhangList();
					List newRecords = result.getWeizhangList();
					// Only lists of equal size are compared item by item. Two empty lists count as
					// unchanged and give "没有新的违章信息". A change in size reports the new count
					// without comparing.
					if (oldRecords.size() == newRecords.size()) {
						// 按时间和地点逐条比较，判断是否有新的违章
						unchanged = true;
						for (int index = 0; index < oldRecords.size(); index++) {
							WeizhangInfo oldInfo = (WeizhangInfo) oldRecords.get(index);
							WeizhangInfo newInfo = (WeizhangInfo) newRecords.get(index);
							if (!oldInfo.getTime().equals(newInfo.getTime())
									|| !oldInfo.getPlace().equals(newInfo.getPlace())) {
								unchanged = false;
								break;
							}
						}
						message = unchanged ? "没有新的违章信息"
								: newRecords.size() + "条违章信息";
					} else {
						message = newRecords.size() + "条违章";
					}
				} else {
					message = "刷新违章信息失败";
				}
				// The result is posted rather than handled directly, so the views are updated on
				// the main thread even when this method runs on another thread.
				list.handler.post(new WeizhangResultRunnable(list, message, result));
			}
		}
	}

	static void showMessage(WeizhangList list, String message) {
		list.handler.post(new WeizhangShowToastRunnable(list, message));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and RESULT_OK must match; a cancelled edit changes nothing.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
			String saveCarNumber = data.getStringExtra("__saved_car_number__");
			boolean needRefresh = data.getBooleanExtra(
					"__need_refresh_wz__", false);
			List<Car> cars = CarManager.getInstance().getCars();
			for (Car oCar : cars) {
				// 遍历查看，是否是修改的car
				if (oCar.getFullCarNumber().equals(saveCarNumber)) {
					// Redisplays the matching stored car but does not replace the car field.
					showResult(WeizhangResult.fromCar(oCar));
				}
			}
			// The refresh runs after the stored data is shown, so that data stays on screen while
			// the new query loads.
			if (needRefresh) {
				refresh();
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weizhang_list);
		String saveCarNumber = getIntent().getStringExtra("__car_number__");
		List<Car> cars = CarManager.getInstance().getCars();
		for (Car oCar : cars) {
			// If no stored car has this plate, car stays null.
			if (oCar.getFullCarNumber().equals(saveCarNumber)) {
				car = oCar;
				break;
			}
		}

		Button btnBack = (Button) findViewById(R.id.top_back);
		btnBack.setOnClickListener(new WeizhangFinishClickListener(this));

		// 标题显示
		titleButton = (Button) findViewById(R.id.top_title);
		titleButton.setOnClickListener(new EditCarClickListener(this));

		// 右侧区域
		Button btnDetail = (Button) findViewById(R.id.top_btn);
		btnDetail.setOnClickListener(new TrafficOfficeClickListener(this));
		mainPanel = (LinearLayout) findViewById(R.id.main_panel);

		noRecordView = View.inflate(this, R.layout.weizhang_record_no, null);
		errorView = View.inflate(this, R.layout.weizhang_record_error, null);
		listView = new ListView(this);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		adapter = new WeizhangListAdapter(this);
		listView.setAdapter(adapter);
		View refreshView = findViewById(R.id.weizhang_list_refresh);
		refreshView.setOnClickListener(new WeizhangRefreshClickListener(this));

		// 根据intent决定是否立即刷新
		boolean isfromEditCar = getIntent().getBooleanExtra("__refresh__",
				false);
		// When the extra is false, the car's cached result is shown and no query runs.
		if (isfromEditCar) {
			refresh();
		} else {
			WeizhangResult weizhangResult = WeizhangResult.fromCar(car);
			showResult(weizhangResult);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
}
