/*
 * Click listener for the call button in an office row: it passes the row's CarDetail
 * getFrameNumber value, with the adapter's activity, to CommonUtils.dial.
 */
package cn.callalin.android.common.activity;

import android.view.View;

import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.weizhang.model.CarDetail;

final class JiaoGuanJuItemClickListener implements View.OnClickListener{
	
	JiaoGuanJuItemClickListener(JiaoGuanJuListAdapter adapter, CarDetail office){
		this.adapter = adapter;
		this.office = office;
	}
	
	@Override
	public final void onClick(View v) {
		CommonUtils.dial(adapter.activity, office.getFrameNumber());
	}
	
	/**
	 * 交管局的办公点
	 */
	private final CarDetail office;

	final JiaoGuanJuListAdapter adapter;
}
