/*
 * Handles the confirm button of a delete-car dialog. It closes the dialog and asks CarManager to
 * remove the owner's car by its full number. On success it takes the owner's row out of the car
 * panel and shows a toast.
 */
package cn.callalin.city.weizhang.android;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.weizhang.model.CarManager;

/**
 * 删除违章车辆
 */
final class DeleteCarClickListener implements DialogInterface.OnClickListener {

    final CarItemView owner;

    DeleteCarClickListener(CarItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 移除车辆
        boolean removed = CarManager.getInstance().removeCar(owner.car.getFullCarNumber());
        if (removed) {
            owner.manageCar.carPanel.removeView(owner);
            Toast.makeText(owner.getContext(), "删除车辆成功！", Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not the removal succeeded, so the panel is laid out again either way.
        owner.manageCar.carPanel.requestLayout();
        // 没有车辆时按钮文字恢复为“编辑”
        if (CommonUtils.isEmpty(CarManager.getInstance().getCars())) {
            owner.manageCar.editButton.setText("编辑");
        }
    }
}
