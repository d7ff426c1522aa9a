/*
 * Background thread that runs each queued CallRequest in list order with execute(false); an
 * unchecked exception from one request ends the loop for the requests after it.
 */
package cn.callalin.android.common.activity;

import cn.callalin.android.common.data.CallRequest;

import java.util.List;

final class DaiJiaResendThread extends Thread{

	DaiJiaResendThread(DaiJiaMain activity, List<CallRequest> callList){
		this.activity = activity;
		this.items = callList;
	}
	
	@Override
	public final void run() {
		for(CallRequest req : items){
			req.execute(false);
		}
	}
	
	/**
	 * 父Activity
	 */
	private final DaiJiaMain activity;

	/**
	 * 待执行的呼叫请求列表
	 */
	private final List<CallRequest> items;

}
