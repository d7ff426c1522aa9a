/*
 * Click listener that closes the JiaoGuanJuInfo activity it was built with by calling finish on
 * any click.
 */
package cn.callalin.android.common.activity;

import android.view.View;

final class JiaoGuanJuCloseListener implements View.OnClickListener{

	JiaoGuanJuCloseListener(JiaoGuanJuInfo activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
	/**
	 * 父Activity
	 */
	private final JiaoGuanJuInfo activity;

}
