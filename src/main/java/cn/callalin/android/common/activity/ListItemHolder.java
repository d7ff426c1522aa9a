package cn.callalin.android.common.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表View
 */
final class ListItemHolder {

	/**
	 * 标题
	 */
	public TextView titleText;
	
	/**
	 * 子标题
	 */
	public TextView subtitleText;
	
	/**
	 * 右侧ICON
	 */
	public ImageView rightIcon;
	
	/**
	 * 左侧ICON
	 */
	public ImageView leftIcon;

	/**
	 * 分割线
	 */
	public View dividerView;
	
	/**
	 * 分组标题View
	 */
	public View headerView;
	
}
