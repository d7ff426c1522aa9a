/*
 * Touch listener that detects taps on the MyWebView page and sends message 2000 to the handler
 * after 500 ms. It returns false, so the view still receives every event.
 */
package cn.callalin.android.common.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class MyWebViewTouchListener implements View.OnTouchListener {

	MyWebViewTouchListener(MyWebView activity, Handler handler){
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = e.getX();
				downY = e.getY();
				break;
			case MotionEvent.ACTION_UP:
				float upx = e.getX();
				float upy = e.getY();
				// A tap means the finger moved less than 10 pixels on each axis. A down at (100,
				// 100) and an up at (105, 108) count as a tap; an up at (112, 100) does not.
				if (Math.abs(upx - downX) < 10 && Math.abs(upy - downY) < 10)
					handler.sendEmptyMessageDelayed(2000, 500L);
			break;
		}
		return false;
	}
	
	/**
	 * 父Activity
	 */
	private final MyWebView activity;
	
	/**
	 * handler
	 */
	private final Handler handler;

	float downX;
	float downY;
	
}
