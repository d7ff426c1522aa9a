/*
 * Shows a list of city names for the user to pick, and returns the chosen name to the caller as a
 * result extra. At level 1 the list holds the names of the city groups loaded from DataUtils, and
 * the data type extra chooses which source. At other levels the caller supplies the names.
 * startLocating starts locating on a separate thread, and locateCity hands its outcome back to the
 * UI thread through the shared handler. A pick from a nested selection started with request code
 * 1244 is passed straight on to this screen's caller.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;
import cn.callalin.android.common.utils.HttpUtils;
import cn.callalin.android.common.utils.UmengAnalytics;
import cn.callalin.sdk.weizhang.data.CityGroup;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 */
public class SelectCity extends Activity{
	ProgressBar progressBar;
	Button refreshButton;
	/**
	 * City groups behind the list, loaded only at level 1. findCityGroup scans this list, and it
	 * stays null at other levels.
	 */
	List cities;
	ArrayList cityNames = new ArrayList();
	/**
	 * 1 means the list shows top-level group names; any other value means the names come from the
	 * intent.
	 */
	int selectedLevel;
	/**
	 * 1 selects DataUtils.getCityList and any other value selects the weather cities. It defaults
	 * to 2 when the extra is absent.
	 */
	int dataType;
	
	private String selectedKey;
	
	/**
	 * Created with the activity on the UI thread, so runnables posted to it run there.
	 */
	private Handler handler = new Handler();
	
	/**
     * Posts the runnable to the UI thread unless the activity is finishing.
     */
    private void postIfAlive(Runnable runnable){
    	// Skips the post once the activity is finishing, so no runnable touches a closing screen.
    	if(!isFinishing()){
    		handler.post(runnable);
    	}
    }
    
    /**
     * Returns the chosen city to the caller and closes this screen.
     */
    void finishWithResult(String cityName){
    	Intent intent = new Intent();
		// onActivityResult reads this same key back when this screen receives a nested pick.
		intent.putExtra("__select_city_result__", cityName);
		setResult(Activity.RESULT_OK, intent);
		finish();
    }
    
    /**
     * Looks up the loaded city group with the given name, or null.
     */
    CityGroup findCityGroup(String name){
    	// Linear scan using CommonUtils.isEqual. The first group whose name matches wins, so with
    	// duplicate names the earlier group is returned.
    	for(Object o : cities){
    		CityGroup cityGroup = (CityGroup) o;
    		if(CommonUtils.isEqual(name, cityGroup.getName())){
    			return cityGroup;
    		}
    	}
    	return null;
    }
    
    /**
     * Shows the progress bar and starts locating in the background.
     */
    void startLocating(){
    	// A view that is GONE can't be tapped, so no second locate thread is started while one is
    	// running.
    	refreshButton.setVisibility(View.GONE);
    	progressBar.setVisibility(View.VISIBLE);
    	new SelectCityLoadThread(this).start();
    }
    
    /**
     * Resolves the current city from the device location and posts whether it is a known city.
     */
    void locateCity(){
    	// Blocks on a location wait and an HTTP request, so it must run off the UI thread. Every
    	// outcome reaches the UI only through postIfAlive.
    	String cityName;
    	try{
    		// With a null location nothing is asked, and the null name below is not found.
    		Location location = CommonUtils.getLocationConcurrently(1000L);
    		cityName = location != null ? HttpUtils.fetchText(
    				MessageFormat.format("http://api.location-service.example/ip.ashx?lat={0}&lng={1}",
    				Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude())))
    				: null;
    	}
    	catch(Exception e){
    		e.printStackTrace();
    		postIfAlive(new NetworkErrorRunnable(this, e));
    		// After a failure only the error runnable is posted.
    		return;
    	}
    	
    	// Matches against the same source that onCreate uses at level 1, picked by dataType.
    	List groups = dataType==1 ? DataUtils.getCityList() : DataUtils.getWeatherCities();
    	boolean found = false;
    	// A name counts as found if it equals a group name or appears in a group's sub-city list.
    	// A name that is only a sub-city of some group still yields true.
    	for(Object o : groups){
    		CityGroup cityGroup = (CityGroup) o;
    		if(CommonUtils.isEqual(cityName, cityGroup.getName())){
    			found = true;
    			break;
    		}
    		List subCities = cityGroup.getItems();
    		if(CommonUtils.isNotEmpty(subCities) && subCities.contains(cityName)){
    			found = true;
    			break;
    		}
    	}
    	
    	if(!isFinishing()){
    		postIfAlive(new LocationResultRunnable(this, found, cityName));
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Any result other than RESULT_OK for request 1244 is ignored, so a cancelled nested pick
    	// leaves this screen open.
    	if(resultCode==Activity.RESULT_OK && requestCode==1244){
    		String result = data.getStringExtra("__select_city_result__");
    		finishWithResult(result);
    	}
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.selectCity);		

		Intent intent = getIntent();
		selectedKey = intent.getStringExtra("__selected_key__");
		dataType = intent.getIntExtra("__city_data_type__",2);
		selectedLevel = intent.getIntExtra("__selected_level_",1);
		
		String title = intent.getStringExtra("__title__");
		if(!CommonUtils.isBlank(title)){
			TextView titleView = (TextView) findViewById(IdRes.selectCityTitle);
			titleView.setText(title);
		}
		
		// A missing selected key becomes a single space, so the field is never null after
		// onCreate.
		if(selectedKey==null){
			selectedKey = " ";
		}
		
		if(selectedLevel==1){
			if(dataType==1){
				cities = DataUtils.getCityList();
			}
			else{
				cities = DataUtils.getWeatherCities();
			}
			
			for(Object o : cities){
				CityGroup cityGroup = (CityGroup) o;
				cityNames.add(cityGroup.getName());
			}
		}
		else{
			// At other levels the caller must pass the names in "__city_list__"; without that
			// extra cityNames becomes null.
			cityNames = intent.getStringArrayListExtra("__city_list__");
		}
		
		ListView listView = (ListView) findViewById(IdRes.cityList);
		listView.setDividerHeight(0);
		listView.setFocusable(false);
		this.findViewById(IdRes.selectCityHiddenView).setVisibility(View.GONE);
		
		CityListAdapter adapter = new CityListAdapter(this, this, cityNames);
		listView.setAdapter(adapter);
		
		CityItemClickListener itemClickListener = new CityItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);		
		
		Button closeButton = (Button) findViewById(IdRes.closeButton);
		SelectCityCloseListener closeListener = new SelectCityCloseListener(this);
		closeButton.setOnClickListener(closeListener);
		
		// startLocating uses progressBar and refreshButton, which are assigned here, so locating
		// can only start after onCreate.
		progressBar = (ProgressBar) this.findViewById(IdRes.locateProgress);
		
		refreshButton = (Button) this.findViewById(IdRes.refreshButton);
		SelectCityRefreshListener refreshListener = new SelectCityRefreshListener(this);
		refreshButton.setOnClickListener(refreshListener);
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
