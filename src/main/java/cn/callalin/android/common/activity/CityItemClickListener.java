/*
 * Item-click handler for the city picker, which reads the clicked name from cityNames and branches
 * on selectedLevel. At level 1 a province with sub-cities opens a second SelectCity at level 2 for
 * a result; a province with no sub-cities, and any level-2 click, returns the name through
 * finishWithResult.
 */
package cn.callalin.android.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.sdk.weizhang.data.CityGroup;

import java.util.ArrayList;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
	final SelectCity city;

	CityItemClickListener(SelectCity city) {
		this.city = city;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		String cityName = (String) city.cityNames.get(position);

		switch (city.selectedLevel) {
		case 1:
			// 选择城市。
			CityGroup cityGroup = city.findCityGroup(cityName);
			if (cityGroup == null) {
				// A name with no matching group is ignored and the picker stays open.
				return;
			}
			if (CommonUtils.isEmpty(cityGroup.getItems())) {
				// 没有下级城市时直接返回该省份。
				break;
			}
			// 打开城市列表。
			ArrayList cities = new ArrayList(cityGroup.getItems());
			Intent intent = new Intent(city, SelectCity.class);
			intent.putExtra("__selected_key__", cityName);
			intent.putExtra("__selected_level_", 2);
			intent.putExtra("__city_data_type__", city.dataType);
			intent.putExtra("__city_list__", cities);
			intent.putExtra("__title__", "请选择城市");
			city.startActivityForResult(intent, 1244);
			return;
		case 2:
			// 直接返回城市到上一页面。
			city.finishWithResult(cityName);
			return;
		// Any other level ignores the click.
		default:
			return;
		}
		city.finishWithResult(cityName);
	}
}
