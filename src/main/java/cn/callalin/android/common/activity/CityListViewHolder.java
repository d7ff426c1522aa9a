/*
 * Per-row cache of the city list's looked-up views, kept in the row's tag.
 */
package cn.callalin.android.common.activity;

import android.view.View;
import android.widget.TextView;

final class CityListViewHolder {
	public View headerView;
	public TextView titleView;
	public TextView valueView;
	public View divider;
}
