/*
 * Applies a new value on the UI thread. It stops any spinner and stores the number, then either
 * starts the easing thread or sets offsets straight to the value's targets, and finally requests a
 * redraw.
 */
package cn.callalin.android.common.ui;

final class NumberUpdateTask implements Runnable {
    final CheXianNumberView view;
    /**
     * Holds the number to display, despite its name.
     */
    private final int page;
    private final boolean animate;

    NumberUpdateTask(CheXianNumberView view, int page, boolean animate) {
        this.view = view;
        this.page = page;
        this.animate = animate;
    }

    public final void run() {
        view.stopAnimation();
        view.value = page;
        if (animate) {
            view.startThread();
        } else {
            view.offsets = view.computeDigitOffsets();
        }
        view.postInvalidate();
    }
}
