/*
 * Background thread that walks the given list in order, casting each element to CallRequest and
 * handing it to the static ZhiNanMain.resendFailedCall.
 */
package cn.callalin.android.common.activity;

import cn.callalin.android.common.data.CallRequest;

import java.util.Iterator;
import java.util.List;

final class ZhiNanMainResendThread extends Thread {
	final ZhiNanMain main;
	private final List requests;

	ZhiNanMainResendThread(ZhiNanMain main, List requests) {
		this.main = main;
		this.requests = requests;
	}

	@Override
	public final void run() {
		for (Iterator it = requests.iterator(); it.hasNext();) {
			CallRequest next = (CallRequest) it.next();
			ZhiNanMain.resendFailedCall(next);
		}
	}
}
