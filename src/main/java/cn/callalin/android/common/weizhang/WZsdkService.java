/*
 * Unbound service that calls WeizhangQuery.initWZManagerAsync on each start command. A worker
 * thread started in onCreate also calls it every sixty seconds until onDestroy stops it.
 */
package cn.callalin.android.common.weizhang;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.callalin.android.common.utils.WeizhangQuery;

public class WZsdkService extends Service implements Runnable {

    private Thread thread;
    /**
     * Volatile so the worker sees the false written by onDestroy.
     */
    private volatile boolean running;

    private int count;

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        thread = new Thread(this);
        thread.start();
        Log.i("WzTrace", "WZsdkService.onCreate....");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        if (thread != null) {
            // Interrupting breaks the current sleep with an exception, which the loop catches
            // before rechecking running and exiting rather than waiting out the minute.
            thread.interrupt();
        }
        Log.i("WzTrace", "WZsdkService.onDestroy....");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        WeizhangQuery.initWZManagerAsync();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("WzTrace", "KakaService.onStartCommand,flags=" + flags + ",startId=" + startId);
        WeizhangQuery.initWZManagerAsync();
        // Asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public void run() {
        while (running) {
            try {
                // Sleeping first means the timer's first call comes a full minute after onCreate.
                Thread.sleep(60000);
                WeizhangQuery.initWZManagerAsync();
                Log.i("WzTrace", "WZsdkService:" + count++);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
