/*
 * Builds one labeled input row for a city rule's car field: a thin divider on top, then a
 * horizontal line with a fixed-width, right-aligned label and a transparent text box whose hint
 * comes from the rule. Values go in and out through a TextInputBinding. validate runs the rule's
 * validators in order against the current text.
 */
package cn.callalin.city.weizhang.android.carview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.sdk.weizhang.cityrule.CityRuleDetail;
import cn.callalin.sdk.weizhang.cityrule.validator.CarInfoValidateException;
import cn.callalin.sdk.weizhang.cityrule.validator.Validator;

import java.util.List;

public final class CarInfoView extends LinearLayout {
	/**
	 * Set in the constructor to a text binding; setValue and getInputValue check it for null
	 * before use.
	 */
	private InputBinding inputBinding;
	
	private CityRuleDetail rule;

	public CarInfoView(Context context, CityRuleDetail rule) {
		super(context);
		this.rule = rule;
		
		View spline = new View(getContext());
		setOrientation(LinearLayout.VERTICAL);
		spline.setBackgroundResource(R.drawable.bg_car_info_split_line);
		
		LinearLayout lineLayout = new LinearLayout(getContext());
		lineLayout.setOrientation(LinearLayout.HORIZONTAL);
		lineLayout.setPadding(this.getDimension(R.dimen.dimen_10_dip), 0, 0, 0);
		lineLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView labelView = new TextView(getContext());
		rule.getInputType();
		EditText inputView = new EditText(getContext());
		this.inputBinding = new TextInputBinding(this, inputView);
		inputView.setTextColor(0xFFABABAB);
		// Sizes come from dimension resources already converted to whole pixels, so the text size
		// is given in COMPLEX_UNIT_PX to keep it from being scaled a second time.
		inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  this.getDimension(R.dimen.dimen_14_dip));
		inputView.setBackgroundColor(Color.TRANSPARENT);
		inputView.setTextColor(0xFFFFFFFF);
		inputView.setPadding(
				this.getDimension(R.dimen.dimen_20_dip), 0, 0, 0);
		inputView.setHint(rule.getHint());
		
		labelView.setTextColor(0xFFFFFFFF);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  this.getDimension(R.dimen.dimen_14_dip));
		labelView.setGravity(Gravity.RIGHT);
		// The label view shows the rule's label followed by a colon.
		labelView.setText(rule.getLabel() + ":");
		
		// Every row gets the same label width from dimen_84_dip, so the inputs in stacked rows
		// start at the same x; the input takes the remaining width.
		LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams( 
				this.getDimension(R.dimen.dimen_84_dip), ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lineLayout.addView(labelView, labelLayoutParams);
		lineLayout.addView(inputView, inputLayoutParams);
		
		LinearLayout.LayoutParams splineParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, this.getDimension(R.dimen.dimen_1_dip));
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, this.getDimension(R.dimen.dimen_44_dip));
		this.addView(spline, splineParams);
		this.addView(lineLayout, lineParams);
	}
	
	private int getDimension(int res) {
		return this.getResources().getDimensionPixelSize(res);
	}

	/**
	 * Returns the rule's field name, not the typed text; getInputValue returns what the user
	 * entered.
	 */
	public String getValue() {
		return rule.getName();
	}
	
	/**
	 * Passing null leaves the current text unchanged, because TextInputBinding ignores null.
	 */
	public void setValue(Object value) {
		if (this.inputBinding != null) {
			this.inputBinding.setValue(value);
		}
	}
	
	public Object getInputValue() {
		if (this.inputBinding != null) {
			return this.inputBinding.getValue();
		} else {
			return null;
		}
	}
	
	/**
	 * The validators run in list order on the raw text. The first CarInfoValidateException
	 * propagates and skips the rest; when CommonUtils.isEmpty reports no validators, the call
	 * returns normally.
	 */
	public void validate() throws CarInfoValidateException {
		Object value = this.getInputValue();
		List<Validator> validators = rule.getItems();
		if (!CommonUtils.isEmpty(validators)) {
			for (Validator v : validators) {
				v.validate(value);
			}
		}
	}
}
