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

/**
 * Expandable list over activity.cityList. Each group is a CarDetail with exactly one child row.
 */
final class JiaoGuanJuListAdapter extends BaseExpandableListAdapter {

	@Override
	public final Object getChild(int arg0, int arg1) {
		// The child position is ignored, so the child item is the group's own item.
		return activity.cityList.get(arg0);
	}

	@Override
	public final long getChildId(int arg0, int arg1) {
		return arg1;
	}

	@Override
	public final View getChildView(int arg0, int arg1, boolean arg2,
			View arg3, ViewGroup arg4) {
		// Reuses the recycled row when given and inflates the layout only the first time.
		if (arg3 == null) {
			arg3 = View.inflate(activity, LayoutIds.jiaoguanju_child, null);
		}

		CarDetail wfj = (CarDetail) activity.cityList.get(arg0);

		TextView msg_jxh = (TextView) arg3.findViewById(IdRes.msg_jxh);
		TextView msg_jszh = (TextView) arg3.findViewById(IdRes.msg_jszh);
		Button btnCallJGJ = (Button) arg3.findViewById(IdRes.btn_call_jgj);
		Button btnRechargeWeizhang = (Button) arg3.findViewById(IdRes.btn_recharge_weizhang);

		// Listeners are created anew on every bind, so a recycled row always acts on the item now
		// shown.
		msg_jxh.setText(wfj.getEngineNumber());
		msg_jszh.setText(wfj.getColor());

		btnCallJGJ.setOnClickListener(new JiaoGuanJuItemClickListener(this,
				wfj));
		btnRechargeWeizhang.setOnClickListener(new JiaoGuanJuEmptyClickListener(
				this));

		return arg3;
	}

	@Override
	public final int getChildrenCount(int arg0) {
		// Every group always has exactly one child.
		return 1;
	}

	@Override
	public final Object getGroup(int arg0) {
		return activity.cityList.get(arg0);
	}

	@Override
	public final int getGroupCount() {
		return activity.cityList.size();
	}

	@Override
	public final long getGroupId(int arg0) {
		// Group ids are the group positions.
		return arg0;
	}

	@Override
	public final View getGroupView(int arg0, boolean arg1, View arg2,
			ViewGroup arg3) {
		if (arg2 == null) {
			arg2 = View.inflate(activity, LayoutIds.jiaoguanju_group, null);
		}
		ImageView imageView = (ImageView) arg2.findViewById(IdRes.img_group_indicator);
		// arg1 is the expanded flag and selects the indicator icon.
		if (arg1) {
			imageView.setImageResource(DrawableRes.group_expanded);
		} else {
			imageView.setImageResource(DrawableRes.group_collapsed);
		}

		CarDetail jzz = (CarDetail) activity.cityList.get(arg0);
		TextView textView = (TextView) arg2.findViewById(IdRes.txt_group_title);
		textView.setText(jzz.getCarNumber());

		return arg2;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int arg0, int arg1) {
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
