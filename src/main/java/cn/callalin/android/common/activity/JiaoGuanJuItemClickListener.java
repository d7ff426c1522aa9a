package cn.callalin.android.common.activity;

import android.view.View;

import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.weizhang.model.CarDetail;

/**
 * Dials the value returned by getFrameNumber of the CarDetail bound to the row, using the
 * adapter's activity as context.
 */
final class JiaoGuanJuItemClickListener implements View.OnClickListener{
	
	JiaoGuanJuItemClickListener(JiaoGuanJuListAdapter adapter, CarDetail violation){
		this.adapter = adapter;
		this.violation = violation;
	}
	
	@Override
	public final void onClick(View v) {
		CommonUtils.dial(adapter.activity, violation.getFrameNumber());
	}
	
	/**
	 * 车辆违章情况
	 */
	private final CarDetail violation;

	final JiaoGuanJuListAdapter adapter;
}
