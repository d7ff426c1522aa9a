/*
 * Carries the parsed list from the load thread and, when run, passes it to
 * RoadCondition.showConditions.
 */
package cn.callalin.city.weizhang.android;

import java.util.List;

final class RoadConditionPostRunnable implements Runnable {

    private final List dataList;
    final RoadConditionLoadThread loader;

    RoadConditionPostRunnable(RoadConditionLoadThread loader, List dataList) {
        this.loader = loader;
        this.dataList = dataList;
    }

    @Override
    public void run() {
        loader.owner.showConditions(dataList);
    }
}
