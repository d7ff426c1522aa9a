/*
 * Click listener set on each office row's recharge button; its onClick body is empty, so a click
 * changes nothing.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class JiaoGuanJuEmptyClickListener implements View.OnClickListener{

	JiaoGuanJuEmptyClickListener(JiaoGuanJuListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {}
	
	final JiaoGuanJuListAdapter adapter;

}
