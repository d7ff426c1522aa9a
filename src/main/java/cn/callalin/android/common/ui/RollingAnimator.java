/*
 * Worker thread that spins a shared offsets array in place. Every 30ms it moves each entry down by
 * speed, wraps it back to startOffset near endOffset, and requests a redraw of the view. start
 * launches the thread at most once per instance, and stop clears the running flag and interrupts
 * the sleep.
 */
package cn.callalin.android.common.ui;

import android.view.View;

final class RollingAnimator implements Runnable {

    private View view;
    private float[] offsets;
    private float speed;
    private float startOffset;
    private float endOffset;
    /**
     * Volatile so that stop(), called from another thread, is seen by the loop.
     */
    private volatile boolean running;
    private Thread thread;

    public RollingAnimator(View view, float[] offsets) {
        this.speed = 10.0f;
        this.view = view;
        this.offsets = offsets;
        this.startOffset = -1000.0f;
        this.endOffset = -10.0f;
    }

    public final void start() {
        if (this.thread == null) {
            this.running = true;
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    public final void stop() {
        if (this.thread != null) {
            this.running = false;
            this.thread.interrupt();
        }
    }

    public final void run() {
        try {
            while (this.running) {
                for (int i = 0; i < this.offsets.length; i++) {
                    // Wraps just before the end: with speed 10 and end -10, an entry at -25
                    // becomes -15, and then, since -15 ≥ -20, it resets to -1000.
                    if (this.offsets[i] >= this.endOffset - this.speed) {
                        this.offsets[i] = this.startOffset;
                    } else {
                        this.offsets[i] += this.speed;
                    }
                }
                Thread.sleep(30);
                this.view.postInvalidate();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

}
