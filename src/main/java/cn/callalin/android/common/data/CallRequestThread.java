/*
 * Runs one CallRequest's send on its own thread when CallRequest.execute is called with true.
 */
package cn.callalin.android.common.data;

final class CallRequestThread extends Thread {
    final CallRequest request;

    CallRequestThread(CallRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        request.send();
    }
}
