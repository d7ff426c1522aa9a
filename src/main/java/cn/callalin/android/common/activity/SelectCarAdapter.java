/*
 * Sectioned list adapter for car records that groups rows by car type and supports fast scrolling
 * through SectionIndexer. Section names are collected once in the constructor in first-seen order,
 * and getView shows a header on the first row of each section. The row layout depends on the
 * activity's step, and the right arrow shows only for complete records when a later step exists.
 */
package cn.callalin.android.common.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.weizhang.model.WeizhangRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SelectCarAdapter extends ArrayAdapter implements SectionIndexer {
	final SelectCar activity;

	private LayoutInflater inflater;
	/**
	 * Distinct car types in first-seen item order; built only in the constructor, so items added
	 * later never add sections.
	 */
	private List sections;

	public SelectCarAdapter(SelectCar activity, Context context, List items) {
		super(context, LayoutIds.selectCarItem, items);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		// 初始化所有Section。
		sections = new ArrayList();
		for (Iterator it = items.iterator(); it.hasNext();) {
			WeizhangRecord item = (WeizhangRecord) it.next();
			if (!sections.contains(item.getCarType())) {
				sections.add(item.getCarType());
			}
		}
	}

	@Override
	public final int getPositionForSection(int section) {
		// Linear scan for the first row whose car type matches the section, returning 0 when none
		// does; grouping only works when rows of one type are adjacent.
		for (int i = 0; i < getCount(); i++) {
			String sectionName = (String) sections.get(section);
			WeizhangRecord item = (WeizhangRecord) getItem(i);
			if (sectionName.equals(item.getCarType())) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public final int getSectionForPosition(int position) {
		WeizhangRecord item = (WeizhangRecord) getItem(position);
		// Returns -1 for a car type that is not in sections.
		return sections.indexOf(item.getCarType());
	}

	@Override
	public final Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder = null;
		if (convertView == null) {
			holder = new ListItemHolder();
			// Step 3 inflates the last-step layout and leaves rightIcon unset, so the null check
			// below skips it for those rows.
			if (activity.step == 3) {
				convertView = inflater.inflate(LayoutIds.selectCarLastItem, null);
			} else {
				convertView = inflater.inflate(LayoutIds.selectCarItem, null);
				holder.rightIcon = (ImageView) convertView.findViewById(IdRes.rightIcon);
			}
			holder.headerView = convertView.findViewById(IdRes.sectionHeader);
			holder.titleText = (TextView) convertView.findViewById(IdRes.sectionTitle);
			holder.dividerView = convertView.findViewById(IdRes.itemDivider);
			holder.subtitleText = (TextView) convertView.findViewById(IdRes.itemName);
			holder.leftIcon = (ImageView) convertView.findViewById(IdRes.itemIcon);
			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}

		int section = getSectionForPosition(position);
		// A header shows on the first row and wherever the section differs from the row above; for
		// types A, A, B the sections are [A, B] and headers appear on rows 0 and 2.
		if (position == 0 || section != getSectionForPosition(position - 1)) {
			holder.headerView.setVisibility(View.VISIBLE);
			holder.dividerView.setVisibility(View.GONE);
			holder.titleText.setText((String) sections.get(section));
		} else {
			holder.headerView.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.VISIBLE);
		}

		WeizhangRecord item = (WeizhangRecord) getItem(position);
		holder.subtitleText.setText(item.getErrorInfo());
		holder.leftIcon.setImageDrawable(CallalinConfig.getDrawableOfAssets(item.getCarNumber()));
		if (holder.rightIcon != null) {
			if (item.isComplete() && activity.maxStep > activity.step) {
				holder.rightIcon.setVisibility(View.VISIBLE);
			} else {
				holder.rightIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
