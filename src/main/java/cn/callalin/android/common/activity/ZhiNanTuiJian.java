/*
 * Activity that shows one insurance guide entry passed in the data extra: an operation title, two
 * times and up to seven recommendation buttons, all parsed from the entry's text fields. A hint
 * table is read from a text file chosen by the pageIndex extra, and tapping a recommendation shows
 * its hint in a dialog. The other buttons go back, send a call request and call the number extra,
 * or open CheXianMain.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.data.CallRequest;
import cn.callalin.android.common.data.OptionsData;
import cn.callalin.android.common.data.ZhiNanEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车险指南   详情
 *
 */

public class ZhiNanTuiJian extends Activity implements View.OnClickListener {
	private TextView titleTxt, shijian1, shijian2;
	private Button tuijian1, tuijian2, tuijian3, tuijian4, tuijian5, tuijian6, tuijian7;
	/**
	 * The seven recommendation buttons in screen order, indexed like the comma-separated list they
	 * display.
	 */
	private Button tuijians[];
	/**
	 * Maps each parsed option title to its hint; a recommendation button's text is the lookup key.
	 */
	private Map map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.zhinan_tuijian);
		titleTxt = (TextView) findViewById(IdRes.txt_title);
		shijian1 = (TextView) findViewById(IdRes.txt_time1);
		shijian2 = (TextView) findViewById(IdRes.txt_time2);

		tuijian1 = (Button) findViewById(IdRes.btn_recommend1);
		tuijian2 = (Button) findViewById(IdRes.btn_recommend2);
		tuijian3 = (Button) findViewById(IdRes.btn_recommend3);
		tuijian4 = (Button) findViewById(IdRes.btn_recommend4);
		tuijian5 = (Button) findViewById(IdRes.btn_recommend5);
		tuijian6 = (Button) findViewById(IdRes.btn_recommend6);
		tuijian7 = (Button) findViewById(IdRes.btn_recommend7);

		TextView headerView = (TextView) findViewById(IdRes.txt_header);
		ZhiNanEntity ze = (ZhiNanEntity) getIntent().getSerializableExtra("data");
		String title = ze.getTitle();
		// Titles of six characters or fewer lose their first and last character, so a 5-character
		// title shows characters 1 to 3. Longer titles keep the five characters before the last,
		// so a 10-character title shows characters 4 to 8. A title under two characters makes
		// substring throw.
		if (title.length() <= 6)
			headerView.setText(title.substring(1, title.length() - 1));
		else
			headerView.setText(ze.getTitle().substring(title.length() - 6, title.length() - 1));
		findViewById(IdRes.btn_back).setOnClickListener(this);
		findViewById(IdRes.btn_call).setOnClickListener(this);
		findViewById(IdRes.btn_chexian).setOnClickListener(this);

		tuijians = new Button[]{tuijian1, tuijian2, tuijian3, tuijian4, tuijian5, tuijian6, tuijian7};

		ZhiNanEntity ze1 = (ZhiNanEntity) getIntent().getSerializableExtra("data");
		int pageIndex = getIntent().getIntExtra("pageIndex", 1);
		String caozuo = ze1.getSource();
		// Each field holds a label, a full-width colon and a value. The split keeps the text
		// between the first and second colon, and a field with no colon throws.
		String shijian1s = ze1.getPublishDate().split("：")[1];
		String shijian2s = ze1.getUrl().split("：")[1];
		String tuijian = ze1.getAuthor().split("：")[1];
		final String[] subtitles = tuijian.split("，");
		titleTxt.setText(caozuo);
		shijian1.setText(shijian1s);
		shijian2.setText(shijian2s);
		// Entries past the seventh are dropped. Unused buttons become INVISIBLE, which keeps their
		// place in the layout, and get no listener.
		for (int i = 0; i < tuijians.length; i++) {
			if (i < subtitles.length) {
				tuijians[i].setText(subtitles[i]);
				tuijians[i].setOnClickListener(this);
			} else
				tuijians[i].setVisibility(View.INVISIBLE);
		}

		String indexFileName = null;
		// pageIndex values outside 1 to 5 leave the file name null.
		switch (pageIndex) {
			case 1:
				indexFileName = "insure_girl.txt";
				break;
			case 2:
				indexFileName = "insure_bird_new.txt";
				break;
			case 3:
				indexFileName = "insure_bird_old.txt";
				break;
			case 4:
				indexFileName = "insure_new.txt";
				break;
			case 5:
				indexFileName = "insure_old.txt";
				break;

		}
		List<OptionsData> list = ZhiNanDetail.parseContent(indexFileName);
		// A title that appears twice keeps the hint from its last occurrence.
		map = new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++) {
			map.put(list.get(i).getTitle(), list.get(i).getHint());
		}

	}

	@Override
	public void onClick(View v) {
		Button button = (Button) v;
		if (v.getId() == IdRes.btn_back)
			finish();
		else if (v.getId() == IdRes.btn_call) {
			String phone=getIntent().getStringExtra("number");
			Intent callintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
			// The call request runs before the call starts, so it is sent even when the dialer
			// fallback is used.
			CallRequest.createBaoxianCall(phone).execute(true);
			try { 
				this.startActivity(callintent);
			} catch (SecurityException e) {
				e.printStackTrace();
				callintent.setAction(Intent.ACTION_DIAL);
				startActivity(callintent);
			}
		} else if (v.getId() == IdRes.btn_chexian)
			startActivity(new Intent(this, CheXianMain.class));
		else {
			String hint = (String) map.get(button.getText().toString().trim());
			String label = button.getText().toString().trim();

			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setCanceledOnTouchOutside(true);
			// The layout is set after show because AlertDialog builds its own content when it is
			// first shown, which would replace a layout set earlier.
			dialog.show();
			dialog.getWindow().setContentView(LayoutIds.dialog_tuijian);

			TextView contentView = (TextView) dialog.findViewById(IdRes.dialog_content);
			TextView titleView = (TextView) dialog.findViewById(IdRes.dialog_title);
			contentView.setText(hint);
			titleView.setText(label);
			dialog.findViewById(IdRes.dialog_close).setOnClickListener(new DialogDismissListener(this, dialog));
		}
	}

}
