/*
 * Initializes the WZManager singleton with the app context cast to Application, printing any
 * exception instead of letting it escape the executor thread.
 */
package cn.callalin.android.common.utils;

import android.app.Application;

import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.sdk.weizhang.WZManager;

final class WZInitTask implements Runnable {

    @Override
    public final void run() {
        try {
            WZManager.getInstance().init((Application) CallalinConfig.getContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
