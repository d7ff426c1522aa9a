package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.data.CheXianDataItem;
import cn.callalin.android.common.ui.CheXianInfoView;
import cn.callalin.android.common.ui.ItemSelectListener;
import cn.callalin.android.common.ui.ScrollLayout;
import cn.callalin.android.common.utils.UmengAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * 车险结果显示界面
 */
public class CheXianResult extends Activity implements ItemSelectListener {

    /**滚动布局*/
    private ScrollLayout scrollLayout;
    /**随选中页移动的指示视图*/
    private View indicatorView;
    /**持有单选按钮列表*/
    private List radioButtons = new ArrayList();
    /**持有保险选项*/
    private List itemViews = new ArrayList();
    
    /**
     * 移动指示视图位置
     *
     * @param view 目标
     */
    final void moveIndicatorTo(View view) {
        int left = view.getLeft();
        int width = view.getWidth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = left;
        params.gravity = Gravity.LEFT;
        indicatorView.setLayoutParams(params);
    }

    /**
     * 滚动到指定页
     *
     * @param page 页数
     */
    final void scrollTo(int page) {
        scrollLayout.scrollToPage(page);
    }

    /**
     * 页面切换后选中对应按钮并刷新视图
     */
    @Override
    public final void onItemSelected(int previous, int current) {
        RadioButton radioButton = (RadioButton) radioButtons.get(current);
        radioButton.setChecked(true);
        
        CheXianInfoView view = (CheXianInfoView) itemViews.get(current);
        view.updateViews();
        View target = (View) radioButtons.get(current);
        moveIndicatorTo(target);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(LayoutIds.cheXianResult);
        
        findViewById(IdRes.backButton).setOnClickListener(new CheXianResultCloseListener(this));
        findViewById(IdRes.resultPrizeButton).setOnClickListener(new CheXianResultPrizeListener(this));
        RadioButton hot = (RadioButton) findViewById(IdRes.resultTabFirst);
        RadioButton full = (RadioButton) findViewById(IdRes.resultTabSecond);
        RadioButton basic = (RadioButton) findViewById(IdRes.resultTabThird);
        
        hot.setOnClickListener(new CheXianResultFirstTabListener(this));
        full.setOnClickListener(new CheXianResultSecondTabListener(this));
        basic.setOnClickListener(new CheXianResultThirdTabListener(this));
        
        radioButtons.add(hot);
        radioButtons.add(full);
        radioButtons.add(basic);
        scrollLayout = new ScrollLayout(this);
        scrollLayout.setPageChangeListener(this);
        indicatorView = findViewById(IdRes.resultIndicator);

        Intent intent = getIntent();
        ArrayList<CheXianDataItem> list = intent.getParcelableArrayListExtra("__data_item_list__");

        for (int i = 0; i < 3; i++) {
            RadioButton radioButton = (RadioButton) radioButtons.get(i);
            CheXianDataItem dataItem = list.get(i);
            radioButton.setText(dataItem.getType());
            CheXianInfoView view = new CheXianInfoView(this);
            view.setDataItem(dataItem);
            itemViews.add(view);
            scrollLayout.addView(view);
        }

        LinearLayout layout = (LinearLayout) findViewById(IdRes.content);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 
                ViewGroup.LayoutParams.FILL_PARENT);
        layout.addView(scrollLayout, params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalytics.onResume(this);
    }
}
