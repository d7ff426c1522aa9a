/*
 * Shows a static recommendation screen and wires its close control and four link listeners to
 * views in the layout, each listener built with this activity. The first and third links respond
 * on both a view and a button; the second and fourth respond on a view only. Pause and resume are
 * reported to the analytics helper.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.utils.UmengAnalytics;

public class SoftwareRecommend extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.softwareRecommend);
		
		View v = findViewById(IdRes.closeButton);
		SoftwareRecommendCloseListener closeListener = new SoftwareRecommendCloseListener(this);
		v.setOnClickListener(closeListener);
		
		SoftwareRecommendFirstLinkListener firstLinkListener = new SoftwareRecommendFirstLinkListener(this);
		SoftwareRecommendThirdLinkListener thirdLinkListener = new SoftwareRecommendThirdLinkListener(this);
		SoftwareRecommendSecondLinkListener secondLinkListener = new SoftwareRecommendSecondLinkListener(this);
		SoftwareRecommendFourthLinkListener fourthLinkListener = new SoftwareRecommendFourthLinkListener(this);
		
		(findViewById(IdRes.firstLinkView)).setOnClickListener(firstLinkListener);
		(findViewById(IdRes.firstLinkButton)).setOnClickListener(firstLinkListener);		
		(findViewById(IdRes.secondLinkView)).setOnClickListener(secondLinkListener);		
		(findViewById(IdRes.thirdLinkView)).setOnClickListener(thirdLinkListener);		
		(findViewById(IdRes.thirdLinkButton)).setOnClickListener(thirdLinkListener);
		(findViewById(IdRes.fourthLinkView)).setOnClickListener(fourthLinkListener);
	}
	
	@Override
    public void onPause() {
       super.onPause();
       // Paired with onResume, so the analytics helper sees each period the screen is visible.
       UmengAnalytics.onPause(this);
    }

    @Override
    public void onResume() {
       super.onResume();
       UmengAnalytics.onResume(this);
    }

}
