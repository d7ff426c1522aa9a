/*
 * Opens the plate prefix picker for the car being edited. It passes the car's current number and
 * prefix as extras and waits for a result under request code 102.
 */
package cn.callalin.city.weizhang.android;

import android.content.Intent;
import android.view.View;

final class SelectCarNumberPrefixClickListener implements View.OnClickListener {
    final EditCar activity;

    SelectCarNumberPrefixClickListener(EditCar activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, SelectCarNumerPrefix.class);
        // These extra keys must match the ones the picker reads; a mismatch silently delivers
        // nothing.
        intent.putExtra("__car__number__", activity.car.getCarNumber());
        intent.putExtra("__car_number_prefix__", activity.car.getCarNumberPrefix());
        activity.startActivityForResult(intent, 102);
    }

}
