/*
 * Presents a guide to buying insurance as five tabs, built from the asset buy_insure.txt, which
 * onCreate reads into ZhiNanEntity records of eight lines each. The tabs sit in a horizontal
 * scroll view, each a third of the screen wide. Checking a tab shows its image, title, summary and
 * category, sets currentIndex, scrolls that tab toward the middle and updates the arrow icons.
 * Clicks open the recommendation or detail screens, step through tabs with the arrows, or record a
 * call request and call the stored number. At startup any stored failed call requests go to a
 * background thread, and resendFailedCall retries a single request.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.callalin.android.common.DrawableRes;
import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.StringRes;
import cn.callalin.android.common.config.CallalinConfig;
import cn.callalin.android.common.data.CallRequest;
import cn.callalin.android.common.data.ZhiNanEntity;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.android.common.utils.HttpUtils;
import cn.callalin.android.common.utils.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购买保险指南
 */
public class ZhiNanMain extends Activity implements View.OnClickListener,OnCheckedChangeListener{
	private TextView titleView;
	private TextView detailView;
	private TextView subtitleView;
	/**
	 * Current tab, 1 to 5. It picks entity currentIndex-1 and tabGroup child currentIndex-1.
	 */
	private int currentIndex = 1;
	private List entities;
	private ImageView heroImage;		
	private RadioGroup tabGroup;
	/**
	 * Display width in pixels, set in onCreate. Tab widths and scroll targets are thirds of it.
	 */
	private static int screenWidth;
	private HorizontalScrollView scrollView;
	private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * Read from preferences in onCreate, with an empty string when unset. It is used for the call
     * and passed to the recommendation screen.
     */
    public String phoneNumber;    	
		
	/**
	 * Strips every bracket and turns each "|" into a line break for the tab label. For example,
	 * "[Car|Insurance]" becomes "Car" and "Insurance" on two lines.
	 */
	private static String formatText(String title) {
		title = title.replace("[", "");
		title = title.replace("]", "");
		title = title.replace("|", "\n");
		return title;
	}
	
	/**
	 * Sets the arrows from the current scroll position, measured in thirds of the screen. With a
	 * width of 720: at 0 the left arrow hides and the right shows; at 240 both show; at 480 the
	 * left shows and the right hides. Strictly between 240 and 480 the right arrow keeps its
	 * previous state.
	 */
	private void updateArrows(){
		if(scrollView.getScrollX()>=screenWidth/3){
			leftArrow.setVisibility(View.VISIBLE);
		}
		
		if(scrollView.getScrollX()<screenWidth/3){
			leftArrow.setVisibility(View.GONE);
		}
		
		if(scrollView.getScrollX()>=screenWidth*2/3){
			rightArrow.setVisibility(View.GONE);
		}
		
		if(scrollView.getScrollX()<=screenWidth/3){
			rightArrow.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Resends a previously failed call request and removes it from the stored list once the server answers "ok".
	 */
	static void resendFailedCall(CallRequest request){
		String url = request.getUrl();
		try{
			if(!"ok".equalsIgnoreCase(HttpUtils.getContent(url))){
				throw new IOException("fuck");
			}
			DataUtils.removeRecord(request, DaiJiaMain.PreferencesKey.BAOXIAN);
		}
		catch(IOException e){
			e.printStackTrace();
			AppLog.info("info", "catch exception");
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();

		if(id==IdRes.guideTab1){
			if(isChecked){
				buttonView.setTextColor(this.getResources().getColor(StringRes.stringTitle));
				heroImage.setImageDrawable(this.getResources().getDrawable(DrawableRes.guideImage1));
				
				// Tab 1's heading takes characters 1 to 4 of the title, skipping the "[". For
				// example, "[ABCD|EF]" gives "ABCD".
				String title = ((ZhiNanEntity)entities.get(0)).getTitle();
				titleView.setText(title.substring(1, 5));				
				subtitleView.setText(((ZhiNanEntity)entities.get(0)).getSummary());
				detailView.setText(((ZhiNanEntity)entities.get(0)).getCategory());
				
				currentIndex = 1;
			}
			else{
				buttonView.setTextColor(this.getResources().getColor(StringRes.stringHint));
			}
		}
		else if(id==IdRes.guideTab2){
			if(isChecked){
				String title = ((ZhiNanEntity)entities.get(1)).getTitle();				
				buttonView.setTextColor(this.getResources().getColor(StringRes.stringTitle));
				heroImage.setImageDrawable(this.getResources().getDrawable(DrawableRes.guideImage2));
				
				// Tabs 2 to 5 take the text after "|" minus the last character. For example,
				// "[AB|CDEF]" gives "CDEF".
				title = title.substring(title.indexOf("|")+1, title.length()-1);
				titleView.setText(title);
				subtitleView.setText(((ZhiNanEntity)entities.get(1)).getSummary());
				detailView.setText(((ZhiNanEntity)entities.get(1)).getCategory());
				
				currentIndex = 2;
			}
			else{
				buttonView.setTextColor(this.getResources().getColor(StringRes.stringHint));
			}
		}
		else if(id==IdRes.guideTab3){
			if(isChecked){
				String title = ((ZhiNanEntity)entities.get(2)).getTitle();
				buttonView.setTextColor(this.getResources().getColor(StringRes.stringTitle));
				heroImage.setImageDrawable(this.getResources().getDrawable(DrawableRes.guideImage3));
				
				title = title.substring(title.indexOf("|")+1, title.length()-1);
				titleView.setText(title);
				subtitleView.setText(((ZhiNanEntity)entities.get(2)).getSummary());
				detailView.setText(((ZhiNanEntity)entities.get(2)).getCategory());
				
				currentIndex = 3;
			}
			else{
				buttonView.setTextColor(this.getResources().getColor(StringRes.stringHint));
			}
		}
		else if(id==IdRes.guideTab4){
			if(isChecked){
				String title = ((ZhiNanEntity)entities.get(3)).getTitle();
				buttonView.setTextColor(this.getResources().getColor(StringRes.stringTitle));
				heroImage.setImageDrawable(this.getResources().getDrawable(DrawableRes.guideImage4));
				
				title = title.substring(title.indexOf("|")+1, title.length()-1);
				titleView.setText(title);
				subtitleView.setText(((ZhiNanEntity)entities.get(3)).getSummary());
				detailView.setText(((ZhiNanEntity)entities.get(3)).getCategory());
				
				currentIndex = 4;
			}
			else{
				buttonView.setTextColor(this.getResources().getColor(StringRes.stringHint));
			}
		}
		else{
			if(isChecked){
				String title = ((ZhiNanEntity)entities.get(4)).getTitle();
				buttonView.setTextColor(this.getResources().getColor(StringRes.stringTitle));
				heroImage.setImageDrawable(this.getResources().getDrawable(DrawableRes.guideImage5));
				
				title = title.substring(title.indexOf("|")+1, title.length()-1);
				titleView.setText(title);
				subtitleView.setText(((ZhiNanEntity)entities.get(4)).getSummary());
				detailView.setText(((ZhiNanEntity)entities.get(4)).getCategory());
				
				currentIndex = 5;
			}
			else{
				buttonView.setTextColor(this.getResources().getColor(StringRes.stringHint));
			}
		}
		
		// Tab k starts at (k-1) thirds of the screen, so scrolling to (k-2) thirds puts it in the
		// middle. With a width of 720, tab 3 scrolls to 240. For tab 1 the target is negative, and
		// the scroll view clamps it to 0. This runs on both the check and the uncheck call, using
		// currentIndex as it stands.
		scrollView.smoothScrollTo(screenWidth/3*(currentIndex-2), 0);
		updateArrows();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		if(v.getId()==IdRes.recommendButton){
			intent = new Intent(this, ZhiNanTuiJian.class);
			Bundle bundle = new Bundle();
			// Passes the current tab's entity, its 1-based index and the phone number.
			bundle.putSerializable("data", (Serializable)entities.get(currentIndex-1));
			intent.putExtras(bundle);
			intent.putExtra("pageIndex", currentIndex);
			intent.putExtra("number", phoneNumber);		
		}
		else if(v.getId()==IdRes.questionGuideButton){
			intent = new Intent(this, ZhiNanDetail.class);
			intent.putExtra("____index____", 2);
		}
		else if(v.getId()==IdRes.insureGuideButton){
			intent = new Intent(this, ZhiNanDetail.class);
			intent.putExtra("____index____", 1);
		}
		else if(v.getId()==IdRes.backButton){
			finish();
		}
		else if(v.getId()==IdRes.callButton){
			// The call request is executed before the calling intent is built and started.
			CallRequest request = CallRequest.createBaoxianCall(phoneNumber);
			request.execute(true);
			intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNumber));
		}
		else if(v.getId()==IdRes.leftArrow){
			if(currentIndex>1){
				// The five tabs are tabGroup's children in order, so child currentIndex-2 is the tab
				// before the current one. The check above stops at tab 1.
				RadioButton button = (RadioButton) tabGroup.getChildAt(currentIndex-2);
				button.setChecked(true);				
				updateArrows();			
			}
		}
		else if(v.getId()==IdRes.rightArrow){
			if(currentIndex<5){
				// Child currentIndex is the tab after the current one; the check above stops at
				// tab 5.
				RadioButton button = (RadioButton) tabGroup.getChildAt(currentIndex);
				button.setChecked(true);				
				updateArrows();				
			}			
		}
		
		// Back and the arrows leave intent null, so nothing is started for them.
		if(intent!=null){
			try{
				startActivity(intent);					
			}
			catch(SecurityException e){
				// If starting the intent throws a SecurityException, the same intent is retried
				// with ACTION_DIAL. For the call button that opens the dialer with the number
				// instead of placing the call.
				intent.setAction(Intent.ACTION_DIAL);
				startActivity(intent);					
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.zhiNanMain);
		
		entities = new ArrayList();
		AssetManager assetManager = getResources().getAssets();
		BufferedReader reader = null;
		try{
			InputStream st = assetManager.open("buy_insure.txt");
			reader = new BufferedReader(new InputStreamReader(st,"UTF-8"));
			String text = null;
			ZhiNanEntity entity = null;
			int count = 1;
			// every entry takes eight lines; the fourth one is skipped
			while((text=reader.readLine())!=null){
				switch (count++) {
				case 1:
					entity = new ZhiNanEntity();
					entity.setTitle(text);
					break;
				case 2:
					entity.setSummary(text);
					break;
				case 3:
					entity.setCategory(text);
					break;
				case 4:
					break;
				case 5:
					entity.setSource(text);
					break;
				case 6:
					entity.setAuthor(text);
					break;
				case 7:
					entity.setPublishDate(text);
					break;
				case 8:
					entity.setUrl(text);
					entities.add(entity);
					count = 1;
					break;
				default:
					break;
				}
			}			
		}
		catch(Exception e){
			// A read failure leaves entities holding only the entries completed so far. The code
			// below reads entries 0 to 4, so the asset must hold at least five complete entries.
			e.printStackTrace();
		}
		finally{
			// Closing the reader in finally releases the asset stream on both the normal and the
			// failure path.
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}			
		}
		
		tabGroup = (RadioGroup) findViewById(IdRes.guideTabGroup);				
		scrollView = (HorizontalScrollView) findViewById(IdRes.guideTabScroll);
		
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		// screenWidth must be set before the layout params are built and before any tab is
		// checked, since both use it.
		screenWidth = display.getWidth();
				
		leftArrow = (ImageView) findViewById(IdRes.leftArrow);
		rightArrow = (ImageView) findViewById(IdRes.rightArrow);
		
		RadioButton r1 = (RadioButton) findViewById(IdRes.guideTab1);
		RadioButton r2 = (RadioButton) findViewById(IdRes.guideTab2);
		RadioButton r3 = (RadioButton) findViewById(IdRes.guideTab3);
		RadioButton r4 = (RadioButton) findViewById(IdRes.guideTab4);
		RadioButton r5 = (RadioButton) findViewById(IdRes.guideTab5);
		
		// One params object, a third of the screen wide and full height, is shared by all five
		// tabs, so three tabs fill the visible width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth/3,LinearLayout.LayoutParams.MATCH_PARENT);
		
		r1.setLayoutParams(params);
		r2.setLayoutParams(params);
		r3.setLayoutParams(params);
		r4.setLayoutParams(params);
		r5.setLayoutParams(params);
		
		r1.setOnCheckedChangeListener(this);
		r2.setOnCheckedChangeListener(this);
		r3.setOnCheckedChangeListener(this);
		r4.setOnCheckedChangeListener(this);
		r5.setOnCheckedChangeListener(this);
		
		r1.setText(ZhiNanMain.formatText(((ZhiNanEntity)entities.get(0)).getTitle()));
		r2.setText(ZhiNanMain.formatText(((ZhiNanEntity)entities.get(1)).getTitle()));
		r3.setText(ZhiNanMain.formatText(((ZhiNanEntity)entities.get(2)).getTitle()));
		r4.setText(ZhiNanMain.formatText(((ZhiNanEntity)entities.get(3)).getTitle()));
		r5.setText(ZhiNanMain.formatText(((ZhiNanEntity)entities.get(4)).getTitle()));
		
		heroImage = (ImageView) findViewById(IdRes.guideImage);
		titleView = (TextView) this.findViewById(IdRes.guideTitle);
		subtitleView = (TextView) this.findViewById(IdRes.guideSummary);
		detailView = (TextView) this.findViewById(IdRes.guideCategory);
		detailView.setText(((ZhiNanEntity)entities.get(0)).getCategory());
		// Checking tab 1 runs onCheckedChanged, which uses the image, text views, scroll view and
		// arrows, so all of them are looked up above first.
		r1.setChecked(true);
		
		findViewById(IdRes.recommendButton).setOnClickListener(this);
		findViewById(IdRes.callButton).setOnClickListener(this);
		findViewById(IdRes.insureGuideButton).setOnClickListener(this);
		findViewById(IdRes.questionGuideButton).setOnClickListener(this);
		findViewById(IdRes.backButton).setOnClickListener(this);
		findViewById(IdRes.rightArrow).setOnClickListener(this);
		findViewById(IdRes.leftArrow).setOnClickListener(this);
		
		SharedPreferences sp = CallalinConfig.getContext().getSharedPreferences("ZhiNan", Context.MODE_PRIVATE);				
		// The number comes from the "ZhiNan" preferences file opened through the config's context.
		phoneNumber = sp.getString("zhiNanPhoneNumber", "");
		
		// Failed call records stored under BAOXIAN are loaded; if there are any, they are handed
		// to a background thread together with this activity.
		List numbers = DataUtils.loadFailNumbers(DaiJiaMain.PreferencesKey.BAOXIAN);
		if(!CommonUtils.isEmpty(numbers)){
			
			ZhiNanMainResendThread t = new ZhiNanMainResendThread(this,numbers);
			t.start();
		}		
	}
	
}
