/*
 * List adapter that renders each city name as one row of the select-city item layout, recycling
 * rows through a CityListViewHolder stored as the view's tag.
 */
package cn.callalin.android.common.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;

import java.util.List;

final class CityListAdapter extends ArrayAdapter {
	final SelectCity city;

	private LayoutInflater inflater;

	public CityListAdapter(SelectCity city, Context context, List items) {
		super(context, LayoutIds.selectCityItem, items);
		this.city = city;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CityListViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.selectCityItem, null);
			holder = new CityListViewHolder();
			holder.headerView = convertView.findViewById(IdRes.sectionHeader);
			holder.titleView = (TextView) convertView.findViewById(IdRes.sectionTitle);
			holder.divider = convertView.findViewById(IdRes.itemDivider);
			// The tag is set before valueView is looked up, but both happen within this branch, so
			// a reused row always gets a fully filled holder.
			convertView.setTag(holder);
			holder.valueView = (TextView) convertView.findViewById(IdRes.itemValue);
		} else {
			holder = (CityListViewHolder) convertView.getTag();
		}

		// 城市列表不显示分组标题。
		holder.headerView.setVisibility(View.GONE);
		// Both visibilities are set on every call, so a recycled row shows the same plain layout
		// no matter what it showed before.
		holder.divider.setVisibility(View.VISIBLE);

		// Items must be CharSequence values such as city name strings; anything else fails the
		// cast.
		holder.valueView.setText((CharSequence) getItem(position));
		return convertView;
	}
}
