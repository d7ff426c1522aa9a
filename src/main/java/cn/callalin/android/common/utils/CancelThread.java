/*
 * Makes one background call to WeizhangQuery.queryByTask for the car and task with a null answer,
 * and discards both the reply and any exception.
 */
package cn.callalin.android.common.utils;

import cn.callalin.android.common.store.Car;

final class CancelThread extends Thread {
    private final Car car;
    private final String taskId;
    final CancelClickListener owner;

    CancelThread(CancelClickListener owner, Car car, String taskId) {
        this.owner = owner;
        this.car = car;
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        try {
            WeizhangQuery.queryByTask(car, taskId, null);
        } catch (Exception e) {
            // ignore
        }
    }
}
