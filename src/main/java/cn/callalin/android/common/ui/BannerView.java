/*
 * Pages horizontally through the given views by placing them inside a ScrollLayout. When there is
 * more than one view and both dot drawables are given, a PageIndicator row is pinned to the bottom
 * centre. The banner registers itself as the ScrollLayout's page listener, so each settled page
 * change moves the indicator dot and is passed on to listener when one is set.
 */
package cn.callalin.android.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.callalin.android.common.utils.CommonUtils;

import java.util.List;

public final class BannerView extends FrameLayout implements ItemSelectListener {

    private ScrollLayout scrollLayout;
    private PageIndicator indicator;
    /**
     * Optional outside listener; it gets the same lastPage and currentPage values that the
     * ScrollLayout reports.
     */
    private ItemSelectListener listener;
    /**
     * Every element must be a View; setupViews casts them when adding pages.
     */
    private List items;
    private int indicatorMarginDp;
    private Drawable selectedDrawable;
    private Drawable normalDrawable;
    private Drawable backgroundDrawable;

    public BannerView(Context context, List items, Drawable selectedDrawable, Drawable normalDrawable) {
        super(context);
        this.items = items;
        this.indicatorMarginDp = 10;
        this.selectedDrawable = selectedDrawable;
        this.normalDrawable = normalDrawable;
        // A null background leaves the indicator without one.
        this.backgroundDrawable = null;
        setupViews();
    }

    private void setupViews() {
        scrollLayout = new ScrollLayout(getContext());
        scrollLayout.setPageChangeListener(this);
        // One page needs no indicator, and missing drawables also suppress it, so indicator may
        // stay null.
        if (items.size() > 1 && selectedDrawable != null && normalDrawable != null) {
            indicator = new PageIndicator(getContext(), items.size(), selectedDrawable, normalDrawable,
                    backgroundDrawable);
        }
        // Added before the indicator so that the FrameLayout draws the dots on top of the pages.
        // ScrollLayout rejects sizes that are not exact, so the banner itself needs an exact or
        // match-parent size.
        addView(scrollLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Lifts the dots 10dp above the bottom edge.
        params.bottomMargin = CommonUtils.getDimenByDip(indicatorMarginDp);
        if (indicator != null) {
            addView(indicator, params);
        }
        for (View view : (List<View>) items) {
            scrollLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public final void onItemSelected(int lastPage, int currentPage) {
        if (indicator != null) {
            indicator.setCurrentPage(currentPage);
        }
        if (listener != null) {
            listener.onItemSelected(lastPage, currentPage);
        }
    }

}
