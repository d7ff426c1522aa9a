/*
 * Posted by LoadDataThread after loading ends, whether it worked or not; it swaps the spinner for
 * the content on the handler's thread.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;

final class ShowContentRunnable implements Runnable {
    final LoadDataThread loader;
    private final View contentView;
    private final View progressView;

    ShowContentRunnable(LoadDataThread loader, View contentView,
            View progressView) {
        this.loader = loader;
        this.contentView = contentView;
        this.progressView = progressView;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        contentView.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the progress view's space in the layout.
        progressView.setVisibility(View.INVISIBLE);
    }

}
