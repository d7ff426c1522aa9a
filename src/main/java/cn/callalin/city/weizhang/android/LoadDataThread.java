/*
 * Background thread that loads weather data and then oil price data for the main screen, and
 * reports back through the activity's handler. Any exception posts a network error toast.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

final class LoadDataThread extends Thread {
    final Main activity;
    private final View contentView;
    private final View progressView;

    LoadDataThread(Main mainActivity, View contentView, View progressView) {
        this.activity = mainActivity;
        this.contentView = contentView;
        this.progressView = progressView;
    }

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        try {
            // If loadWeather throws, loadOilPrice is skipped.
            Main.loadWeather(activity);
            Main.loadOilPrice(activity);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.post(new NetworkErrorRunnable(this)); 
        } finally {
            // Because this is in the finally block, the content is shown and the spinner hidden on
            // every path, including after a failure.
            activity.handler.post(new ShowContentRunnable(this, contentView, progressView));
        }
    }
}
