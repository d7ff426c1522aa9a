/*
 * Group-expand listener that keeps one group open: expanding a group collapses every other group,
 * then selects the expanded one so the list moves to it.
 */
package cn.callalin.android.common.activity;

import android.widget.ExpandableListView;

final class ZhiNanGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final ZhiNanDetail detail;

	ZhiNanGroupExpandListener(ZhiNanDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onGroupExpand(int groupPosition) {
		int count = detail.adapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			if (i != groupPosition) {
				detail.listView.collapseGroup(i);
			}
		}
		detail.listView.setSelectedGroup(groupPosition);
	}
}
