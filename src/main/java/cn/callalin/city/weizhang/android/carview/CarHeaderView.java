/*
 * Builds the header card for one car in the car pager. It inflates a layout, then fills in a round
 * icon, the full plate number and a violation count bubble. The today and tomorrow restriction
 * line appears only when WeatherIconResolver.isBeijing is true. Everything is set once in the
 * constructor, so a changed car needs a new view, and CarListView builds new ones on every
 * refresh.
 */
package cn.callalin.city.weizhang.android.carview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.city.weizhang.android.util.WeatherIconResolver;

public final class CarHeaderView extends LinearLayout {
	
	private Car car;
	
	private TextView numberView;
	
	private TextView todayView;
	
	private View restrictLine;
	
	private TextView tomorrowView;
	
	private Button weizhangButton;
	
	private ImageView iconView;

	public CarHeaderView(Context context, Car car) {
		super(context);
		this.car = car;
		View view = View.inflate(this.getContext(), R.layout.header_car_info, null);
		this.iconView = (ImageView) view.findViewById(R.id.my_car_icon);
		this.numberView = (TextView) view.findViewById(R.id.my_car_number);		
		this.restrictLine = view.findViewById(R.id.my_car_restrict_line);		
		this.todayView = (TextView) view.findViewById(R.id.my_car_restrict_today);
		this.tomorrowView = (TextView) view.findViewById(R.id.my_car_restrict_tomorrow);
		this.weizhangButton = (Button) view.findViewById(R.id.my_car_weizhang);
		
		// The inflated layout fills this view and is centered vertically in it.
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewParams.gravity = Gravity.CENTER_VERTICAL;
		
		this.addView(view, viewParams);
		
		// The cast requires getSmallIcon to return a BitmapDrawable; any other drawable type
		// throws ClassCastException here.
		Bitmap bitmap = ((BitmapDrawable)car.getSmallIcon()).getBitmap();
		bitmap = CommonUtils.toRoundBitmap(bitmap);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		
		this.iconView.setImageDrawable(drawable);
		this.numberView.setText(this.car.getFullCarNumber());

		int wzCount = this.car.getWeizhangCount();
		// The bubble is red for one or more violations and green for zero or a negative count; for
		// example, a count of 3 gives a red bubble with text "3".
		if (wzCount > 0) {
			this.weizhangButton.setBackgroundResource(R.drawable.pop_red);
		} else {
			this.weizhangButton.setBackgroundResource(R.drawable.pop_green);
		}
		this.weizhangButton.setText("" + wzCount);
		
		if (WeatherIconResolver.isBeijing()) {
			this.restrictLine.setVisibility(View.VISIBLE);
			// A day's text and yellow color are set only when that day is restricted; otherwise
			// the layout's own text and color remain.
			if (this.car.isTodayRestriction()) {
				this.todayView.setText("限行");
				this.todayView.setTextColor(0xFFFFFF00);
			}
			
			if (this.car.isTomorrowRestriction()) {
				this.tomorrowView.setText("限行");
				this.tomorrowView.setTextColor(0xFFFFFF00);
			}
		} else {
			// When isBeijing is false, GONE removes the restriction line from the layout so it
			// takes no space.
			this.restrictLine.setVisibility(View.GONE);
		}
	}
}
