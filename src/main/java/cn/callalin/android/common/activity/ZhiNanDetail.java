/*
 * Shows two guides, insurance and common questions, in one expandable list that two radio tabs
 * switch between. parseContent reads both guides from text files when the screen opens. The
 * checked tab decides which list the shared adapter shows. The intent extra "____index____" picks
 * the starting tab: 1 for insurance, anything else for questions.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.StringRes;
import cn.callalin.android.common.adapter.ExpandableDataAdapter;
import cn.callalin.android.common.data.OptionsData;
import cn.callalin.android.common.utils.DataUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 保险与常见问题指南
 */
public class ZhiNanDetail extends Activity implements OnCheckedChangeListener{

    private List questionList;
    private List insureList;
	ExpandableListView listView;
	ExpandableDataAdapter adapter;
	
	/**
	 * Parses a guide file: "[...]" lines are titles, "-" lines are options, other lines form the hint.
	 */
	public static List parseContent(String filePath) {
		// The title flag is true while the pending item began at a "[...]" line; a "-" line clears
		// it. Trace: "[A]", "x", "-p:q", "y", "[B]", "z" gives two items. The first is titled A
		// with hint "x". The second has options p and q, title B and hint "y\nz". A title that
		// follows an option line is set on the pending option item instead of starting a new one.
		List list = new ArrayList();
        try {
            List lines = DataUtils.readConfigLines(filePath);
            OptionsData item = null;
            boolean title = true;
            StringBuilder hint = null;
            for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
                String line = (String)iterator.next();
                if (line.startsWith("-")) {
                    title = false;
                    if (item != null) {
                        item.setHint(hint.toString().trim());
                        list.add(item);
                        hint = null;
                    }
                    item = new OptionsData();
                    // Every "-" in the line is removed, not only the leading one, before splitting
                    // on ":". For example, "-a:b" gives ["a","b"].
                    item.setItems(line.replace("-", "").trim().split(":"));
                }
                else if (line.startsWith("[")) {
                    if (item != null) {
                        // Two titles in a row flush the first titled item with its hint and start
                        // a fresh one.
                        if (title) {
                            item.setHint(hint.toString().trim());
                            list.add(item);
                            item = new OptionsData();
                            hint = null;
                        }
                        title = true;
                    }
                    else {
                        item = new OptionsData();
                    }
                    // Drops the first and last characters, the brackets, so "[Car]" gives "Car".
                    item.setTitle(line.substring(1, line.length() - 1));
                }
                else {
                    if (hint == null) {
                        hint = new StringBuilder();
                    }
                    // Hint lines are joined with newlines, and the text is trimmed when the item
                    // is flushed.
                    hint.append(line).append("\n");
                }
            }
            // The last pending item is flushed after the loop.
            item.setHint(hint.toString().trim());
            list.add(item);
            
        }
        catch (Exception e) {
            // On any failure the list parsed so far is returned.
            e.printStackTrace();
        }
        return list;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			buttonView.setTextColor(this.getResources().getColor(StringRes.stringTitle));
			if(buttonView.getId()==IdRes.insureTab){
				adapter.setGroups(insureList);
				adapter.notifyDataSetChanged();
			}
			else{
				adapter.setGroups(questionList);
				adapter.notifyDataSetChanged();
			}
			
			// Collapses every group after a switch, so groups expanded in one guide don't stay
			// expanded by position in the other.
			int groupCount = adapter.getGroupCount();
			for(int i=0;i<groupCount;i++){
				listView.collapseGroup(i);
			}	
		}
		else{
			// The tab being unchecked goes back to white text.
			buttonView.setTextColor(this.getResources().getColor(android.R.color.white));	
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.zhiNanDetail);
		
		Intent intent = this.getIntent();
		int index = intent.getIntExtra("____index____", 1);
		
		adapter = new ExpandableDataAdapter(this);
		
		// Both guides are parsed up front, so a tab switch only swaps lists in the adapter.
		insureList = parseContent("insures.txt");
		questionList = parseContent("questions.txt");
		
		RadioButton buyInsure = (RadioButton) findViewById(IdRes.insureTab);
		RadioButton studyQuestion = (RadioButton) findViewById(IdRes.questionTab);
		
		buyInsure.setOnCheckedChangeListener(this);
		studyQuestion.setOnCheckedChangeListener(this);
		
		// listView must be assigned and the adapter set before setChecked, because checking a tab
		// calls onCheckedChanged, which uses both.
		listView = (ExpandableListView)findViewById(IdRes.zhiNanList);
		if(index==1){
			adapter.setGroups(insureList);
			listView.setAdapter(adapter);
			buyInsure.setChecked(true);
		}
		else{
			adapter.setGroups(questionList);
			listView.setAdapter(adapter);
			studyQuestion.setChecked(true);
		}		
		
		ZhiNanGroupExpandListener groupExpandListener = new ZhiNanGroupExpandListener(this);
		listView.setOnGroupExpandListener(groupExpandListener);
		
		View button = findViewById(IdRes.backButton);
		ZhiNanDetailCloseListener closeListener = new ZhiNanDetailCloseListener(this);
		button.setOnClickListener(closeListener);
	}
	

}
