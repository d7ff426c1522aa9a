/*
 * Starts WZsdkService on every broadcast it receives, ignoring action and extras; a running
 * service just gets another start command.
 */
package cn.callalin.android.common.weizhang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, WZsdkService.class);
        context.startService(service);
    }
}
