/*
 * When run, shows the stored message as a short toast through RoadCondition's application context.
 */
package cn.callalin.city.weizhang.android;

import android.widget.Toast;

/**
 * Show @{@link android.widget.Toast}
 */
final class ShowRoadConditionToastRunnable implements Runnable {
    final RoadCondition owner;

    private final String message;

    ShowRoadConditionToastRunnable(RoadCondition owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(owner.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
