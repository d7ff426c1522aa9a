/*
 * Shows the stored cars as a horizontal pager of CarHeaderView pages with a page indicator, or a
 * single add car button when there are none. Every add, remove or update event from CarManager
 * posts CarListReloadRunnable, which refetches the list and calls refresh to rebuild all child
 * views. Below 30 cars, an extra add page ends the pager, and a click opens the violation list or
 * adds a car. At 30 or more cars there is no add page, and a click edits the current car.
 */
package cn.callalin.city.weizhang.android.carview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.ui.ItemSelectListener;
import cn.callalin.android.common.ui.PageIndicator;
import cn.callalin.android.common.ui.ScrollLayout;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.weizhang.model.CarChangeListener;
import cn.callalin.android.common.weizhang.model.CarManager;
import cn.callalin.city.weizhang.android.EditCar;
import cn.callalin.city.weizhang.android.Main;
import cn.callalin.city.weizhang.android.WeizhangList;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用ScrollLayout实现的车辆列表
 * 
 */
public final class CarListView extends FrameLayout implements
        ItemSelectListener, CarChangeListener {
    /**
     * Header views in pager order, cleared and refilled on each non-empty refresh.
     */
    private List carViews = new ArrayList();
    /**
     * Package-visible so that the click listeners and the reload runnable can read and replace it.
     * Its indexes match the pager's car pages.
     */
    List cars;
    /**
     * Recreated on each non-empty refresh and left as it was when the list becomes empty; the
     * click listeners read its current page.
     */
    PageIndicator pageIndicator;

    private ScrollLayout scrollLayout;

    public CarListView(Context context) {
        super(context);

        // Registers with CarManager so that add, remove and update events all trigger reload;
        // Main removes it when it is destroyed.
        CarManager.getInstance().addListener(this);
        // The first build happens directly in the constructor; later builds go through reload.
        this.cars = CarManager.getInstance().getCars();
        this.refresh();
    }

    /**
     * 打开该车辆的违章列表
     */
    static void showWeizhangList(Car car) {
        // These static helpers use Main.instance, so Main must be set before any click
        // reaches them.
        Intent i = new Intent(Main.instance, WeizhangList.class);
        i.putExtra("__car_number__", car.getFullCarNumber());
        Main.instance.startActivity(i);
    }

    /**
     * 编辑该车辆
     */
    static void editCar(Car car) {
        // The same full car number fills both extras, so the editor's title is the plate itself.
        Intent i = new Intent(Main.instance, EditCar.class);
        i.putExtra("__car_number__", car.getFullCarNumber());
        i.putExtra("__title__", car.getFullCarNumber());
        Main.instance.startActivity(i);
    }

    /**
     * 添加新车辆
     */
    static void addCar() {
        // Unlike editCar, this sends no car number and asks for a result under request code 1000.
        Intent i = new Intent(Main.instance, EditCar.class);
        Main.instance.startActivityForResult(i, 1000);
    }

    /**
     * Builds a centered, transparent add car button with a left icon and 24 dip text, wrapped in a
     * LinearLayout. Each call makes a new button, so it can fill the whole view or serve as the
     * last pager page.
     */
    private View createAddButton() {
        LinearLayout buttonWrapper = new LinearLayout(getContext());
        buttonWrapper.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = CommonUtils.getDimenByDip(10);

        Button addButton = new Button(getContext());
        addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                CommonUtils.getDimenByDip(24));
        addButton.setTextColor(getResources().getColorStateList(
                R.color.add_car_text_color));
        addButton.setText("添加车辆");
        addButton.setBackgroundColor(Color.TRANSPARENT);
        addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_car, 0,
                0, 0);
        addButton.setOnClickListener(new AddCarClickListener(this));

        buttonWrapper.addView(addButton, lp);
        return buttonWrapper;
    }

    final void refresh() {
        // Removing everything first lets refresh run any number of times without duplicating
        // views.
        this.removeAllViews();
        if (cars.isEmpty()) {
            this.addView(createAddButton(), new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            int size = cars.size();

            scrollLayout = new ScrollLayout(getContext());
            scrollLayout.setPageChangeListener(this);

            LayoutParams scrollParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(56));
            this.addView(scrollLayout, scrollParams);

            Drawable activeDrawable = getResources().getDrawable(
                    R.drawable.page_on);
            Drawable inactiveDrawable = getResources().getDrawable(
                    R.drawable.page_off);
            // Example: 4 cars give 5 indicator dots, the fifth for the add page; 30 cars give 30
            // dots and no add page.
            if (cars.size() < 30) {
                pageIndicator = new PageIndicator(getContext(), ++size,
                        activeDrawable, inactiveDrawable, null);
            } else {
                pageIndicator = new PageIndicator(getContext(), size,
                        activeDrawable, inactiveDrawable, null);
            }
            LayoutParams indicatorParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            indicatorParams.gravity = Gravity.CENTER_HORIZONTAL
                    | Gravity.BOTTOM;
            indicatorParams.bottomMargin = CommonUtils.dipToPx(6);
            this.addView(pageIndicator, indicatorParams);

            // Cleared before the loop so the list holds only this build's headers.
            carViews.clear();
            for (Iterator it = cars.iterator(); it.hasNext();) {
                Car car = (Car) it.next();
                CarHeaderView headerView = new CarHeaderView(getContext(), car);
                ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                carViews.add(headerView);
                scrollLayout.addView(headerView, headerParams);
                headerView.setOnClickListener(new CarClickListener(this, car));
            }
            // This limit must agree with the one used for the indicator, so the dot count equals
            // the page count.
            if (cars.size() < 30) {
                ViewGroup.LayoutParams buttonParams = new ViewGroup.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                scrollLayout.addView(createAddButton(), buttonParams);
                // With the add page present, the page click decides by the indicator's page: a car
                // page opens its violations, and the add page adds a car.
                scrollLayout.setOnClickListener(new CarPageClickListener(this));
            } else {
                scrollLayout.setOnClickListener(new CarEditClickListener(this));
            }
            scrollLayout.setClickable(true);
        }
    }

    /**
     * 添加车辆时调用
     */
    @Override
    public final void onCarAdded() {
        reload();
    }

    /**
     * 翻页时更新页码指示
     */
    @Override
    public final void onItemSelected(int lastPage, int currentPage) {
        // Null only until the first non-empty refresh has created an indicator.
        if (pageIndicator != null) {
            pageIndicator.setCurrentPage(currentPage);
        }
    }

    @Override
    public final void onCarRemoved() {
        reload();
    }

    @Override
    public final void onCarUpdated() {
        reload();
    }

    /**
     * View.post queues the rebuild on the UI thread's message queue, so change events deliver
     * fresh views there. Each event in a row triggers its own full rebuild.
     */
    public final void reload() {
        this.post(new CarListReloadRunnable(this));
    }
}
