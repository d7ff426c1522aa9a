/*
 * Opens EditCar for the list's current car and waits for a result under WeizhangList.REQUEST_CODE.
 * It passes the car's full number and a flag saying the request came from the violation list.
 */
package cn.callalin.city.weizhang.android;

import android.content.Intent;
import android.view.View;

/**
 * 修改车辆信息
 */
final class EditCarClickListener implements View.OnClickListener {

    final WeizhangList owner;

    EditCarClickListener(WeizhangList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, EditCar.class);
        intent.putExtra("__car_number__", owner.car.getFullCarNumber());
        intent.putExtra("__from_wz_list__", true);
        owner.startActivityForResult(intent, WeizhangList.REQUEST_CODE);
    }
}
