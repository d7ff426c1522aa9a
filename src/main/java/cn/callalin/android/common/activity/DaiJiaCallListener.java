/*
 * Click handler for the two phone buttons of a DaiJiaMain contact dialog. It first sends a call
 * request with the activity's longitude and latitude, then places the call, falling back to the
 * dialer, and dismisses the dialog. Any other clicked view only dismisses the dialog.
 */
package cn.callalin.android.common.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.data.CallRequest;
import cn.callalin.android.common.utils.Pair;

import java.util.List;

final class DaiJiaCallListener implements View.OnClickListener{

	DaiJiaCallListener(DaiJiaMain activity, List<Pair> list, AlertDialog dialog){
		this.activity = activity;
		this.contacts = list;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		
		String phoneString, requestString;
		
		// Button one uses the first contact's number as it stands; button two strips hyphens from
		// the second contact's number for the tel: URI, while the request still gets the
		// hyphenated text.
		if(v.getId() == IdRes.btn_phone1){
			phoneString = "tel:" + (String) contacts.get(0).second;
			requestString = (String) contacts.get(0).second;
		}else if(v.getId() == IdRes.btn_phone2){
			phoneString = "tel:" + ((String) contacts.get(1).second).replace("-", "");
			requestString = (String) contacts.get(1).second;
		}else{
			dialog.dismiss();
			return;
		}
		
		try{
			CallRequest.createDaijiaCall(requestString, activity.longitude, activity.latitude).execute(true);
			activity.startActivity(new Intent(Intent.ACTION_CALL,
					Uri.parse(phoneString)));
		}catch(SecurityException e){
			e.printStackTrace();
			activity.startActivity(new Intent(Intent.ACTION_DIAL,
					Uri.parse(phoneString)));
		}
		
		dialog.dismiss();
	}
	
	/**
	 * 父Activity
	 */
	private final DaiJiaMain activity;

	/**
	 * 对话框
	 */
	private final AlertDialog dialog;

	/**
	 * 代驾的联系方式
	 */
	private final List<Pair> contacts;

}
