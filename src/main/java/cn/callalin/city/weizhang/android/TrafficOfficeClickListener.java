/*
 * Opens JiaoGuanJuInfo for the list's current car, passing the car's getJiaoGuanJu value under the
 * __city_name__ key.
 */
package cn.callalin.city.weizhang.android;

import android.content.Intent;
import android.view.View;

import cn.callalin.android.common.activity.JiaoGuanJuInfo;

final class TrafficOfficeClickListener implements View.OnClickListener {

    final WeizhangList owner;

    TrafficOfficeClickListener(WeizhangList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, JiaoGuanJuInfo.class);
        intent.putExtra("__city_name__", owner.car.getJiaoGuanJu());
        owner.startActivity(intent);
    }
}
