/*
 * Shows a full-screen, untitled, two-page help carousel. Both pages are inflated from layouts and
 * their buttons get listeners. The pages are then handed, together with the page-indicator
 * drawables, to a BannerView that becomes the content view.
 */
package cn.callalin.city.weizhang.android;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.callalin.android.common.ui.BannerView;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//set it to be no title
		 getWindow().requestFeature(Window.FEATURE_NO_TITLE);  

		//set it to be full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
		                          WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		View page1 = View.inflate(this, R.layout.help01_320, null);
		View page2 = View.inflate(this, R.layout.help02_320, null);

		List<View> list = new ArrayList<View>();

		Button closeBtn = (Button) page1.findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new HelpBackListener(this));
		
		// Page two has three click targets, its close button, the whole enjoy layout and the enjoy
		// button, each with its own listener.
		LinearLayout layout = (LinearLayout) page2.findViewById(R.id.enjoy_layout);
		Button btnClose2 = (Button) page2.findViewById(R.id.close_btn);
		btnClose2.setOnClickListener(new HelpCloseListener(this));
		layout.setOnClickListener(new HelpDoneListener(this));
		Button enjoyBtn = (Button) page2.findViewById(R.id.enjoy_btn);
		enjoyBtn.setOnClickListener(new HelpExitListener(this));

		// The order of adding is the page order given to BannerView.
		list.add(page1);
		list.add(page2);

		// page_on is passed as the selected indicator and page_off as the unselected one.
		Drawable selectedPoint = this.getResources()
				.getDrawable(R.drawable.page_on);
		Drawable unSelectedPoint = this.getResources().getDrawable(
				R.drawable.page_off);
		BannerView bannerView = new BannerView(this, list, selectedPoint,
				unSelectedPoint);

		// Content is set only after the window feature and flags, since requestFeature must come
		// before content is added.
		setContentView(bannerView);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
