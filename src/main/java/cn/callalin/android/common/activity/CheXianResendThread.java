/*
 * Background thread that walks the given list in order, casting each element to CallRequest and
 * passing it to the static CheXianMain.resend.
 */
package cn.callalin.android.common.activity;

import cn.callalin.android.common.data.CallRequest;

import java.util.Iterator;
import java.util.List;

final class CheXianResendThread extends Thread {
	final CheXianMain main;
	private final List requests;

	CheXianResendThread(CheXianMain main, List requests) {
		this.main = main;
		this.requests = requests;
	}

	@Override
	public final void run() {
		for (Iterator it = requests.iterator(); it.hasNext();) {
			CallRequest next = (CallRequest) it.next();
			CheXianMain.resend(next);
		}
	}
}
