/*
 * Makes group expansion exclusive in the JiaoGuanJuInfo list: when one group expands, every other
 * group index from zero to cityList.size() minus one is collapsed.
 */
package cn.callalin.android.common.activity;

import android.widget.ExpandableListView;

final class JiaoGuanJuGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	JiaoGuanJuGroupExpandListener(JiaoGuanJuInfo activity){
		this.activity = activity;
	}
	
	@Override
	public final void onGroupExpand(int curGroupId) {
		for (int groupId = 0; groupId < activity.cityList.size(); groupId++) {
			if (groupId != curGroupId)
				activity.expandableListView.collapseGroup(groupId);
		}
	}
	
	/**
	 * 父Activity
	 */
	private final JiaoGuanJuInfo activity;
	
}
