/*
 * Expandable list adapter over the JiaoGuanJuInfo activity's cityList, with one group per
 * CarDetail and exactly one child under each group. The group row shows the car number and an
 * expand indicator. The child row shows the engine number and color and wires up a call button and
 * a recharge button. Rows are inflated only when no recycled view is passed in.
 */
package cn.callalin.android.common.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.common.DrawableRes;
import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.weizhang.model.CarDetail;

final class JiaoGuanJuListAdapter extends BaseExpandableListAdapter {

	/**
	 * The child is the group's own record, because every group has a single child; childPosition
	 * is not used.
	 */
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return activity.cityList.get(groupPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Recycled rows skip inflation, but every text and listener below is set again, because a
		// recycled row may have shown another group.
		if (convertView == null) {
			convertView = View.inflate(activity, LayoutIds.jiaoguanju_child, null);
		}

		CarDetail office = (CarDetail) activity.cityList.get(groupPosition);

		TextView msg_jxh = (TextView) convertView.findViewById(IdRes.msg_jxh);
		TextView msg_jszh = (TextView) convertView.findViewById(IdRes.msg_jszh);
		Button btnCallJGJ = (Button) convertView.findViewById(IdRes.btn_call_jgj);
		Button btnRechargeWeizhang = (Button) convertView.findViewById(IdRes.btn_recharge_weizhang);

		msg_jxh.setText(office.getEngineNumber());
		msg_jszh.setText(office.getColor());

		// New listeners are created on each bind, so the call button dials the office shown now
		// and not one from the recycled row's earlier group.
		btnCallJGJ.setOnClickListener(new JiaoGuanJuItemClickListener(this,
				office));
		btnRechargeWeizhang.setOnClickListener(new JiaoGuanJuEmptyClickListener(
				this));

		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return activity.cityList.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return activity.cityList.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, LayoutIds.jiaoguanju_group, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(IdRes.img_group_indicator);
		// The expanded flag selects the indicator icon.
		if (isExpanded) {
			imageView.setImageResource(DrawableRes.group_expanded);
		} else {
			imageView.setImageResource(DrawableRes.group_collapsed);
		}

		CarDetail office = (CarDetail) activity.cityList.get(groupPosition);
		TextView textView = (TextView) convertView.findViewById(IdRes.txt_group_title);
		textView.setText(office.getCarNumber());

		return convertView;
	}

	/**
	 * Ids are the positions themselves, so reporting them as stable relies on cityList keeping its
	 * order while the list is shown.
	 */
	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	JiaoGuanJuListAdapter(JiaoGuanJuInfo activity){
		this.activity = activity;
	}
	
	/**
	 * 父Activity
	 */
	final JiaoGuanJuInfo activity;

}
