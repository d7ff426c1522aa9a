/*
 * Shows a short toast saying the network connection failed, with the loader's main activity as
 * context, once LoadDataThread posts it through that activity's handler.
 */
package cn.callalin.city.weizhang.android;

import android.widget.Toast;

final class NetworkErrorRunnable implements Runnable {
    final LoadDataThread loader;

    NetworkErrorRunnable(LoadDataThread loader) {
        this.loader = loader;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        Toast.makeText(loader.activity, "网络连接失败！", Toast.LENGTH_SHORT).show();
    }

}
