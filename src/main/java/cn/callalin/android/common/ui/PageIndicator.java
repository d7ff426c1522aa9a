/*
 * Horizontal row of pageCount ImageView dots. Every dot starts with the normal drawable.
 * setCurrentPage puts the selected drawable on exactly one dot and the normal drawable on all the
 * others. An optional background is applied once, during construction.
 */
package cn.callalin.android.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.callalin.android.common.utils.CommonUtils;

public final class PageIndicator extends LinearLayout {

    private final int pageCount;
    private ImageView[] dots;
    private Drawable selectedDrawable;
    private Drawable normalDrawable;
    private Drawable backgroundDrawable;
    /**
     * Last page accepted by setCurrentPage; it reads 0 before any call even though no dot is
     * selected yet.
     */
    private int currentPage;

    public PageIndicator(Context context, int pageCount, Drawable selectedDrawable, Drawable normalDrawable,
                         Drawable backgroundDrawable) {
        super(context);
        this.pageCount = pageCount;
        this.selectedDrawable = selectedDrawable;
        this.normalDrawable = normalDrawable;
        this.backgroundDrawable = backgroundDrawable;
        buildDots();
    }

    private void buildDots() {
        if (this.backgroundDrawable != null) {
            // Without a background drawable, the layout keeps its default background.
            setBackgroundDrawable(this.backgroundDrawable);
        }
        this.dots = new ImageView[this.pageCount];
        for (int i = 0; i < this.pageCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageDrawable(this.normalDrawable);
            // The margin only goes between dots, never before the first one.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // 5dp between neighbouring dots.
                params.leftMargin = CommonUtils.getDimenByDip(5);
            }
            params.gravity = Gravity.CENTER_VERTICAL;
            addView(dot, params);
            this.dots[i] = dot;
        }
    }

    private void updateDots(int page) {
        for (int i = 0; i < this.pageCount; i++) {
            // Each dot is reset on every call, so only one dot ever shows the selected drawable.
            if (page == i) {
                this.dots[i].setImageDrawable(this.selectedDrawable);
            } else {
                this.dots[i].setImageDrawable(this.normalDrawable);
            }
        }
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    /**
     * Pages from 0 to pageCount-1 select their dot; any other page throws.
     */
    public final void setCurrentPage(int currentPage) {
        if (currentPage >= this.pageCount || currentPage < 0) {
            throw new IllegalArgumentException("Page must less than " + this.pageCount + " and more than 0!");
        } else {
            this.currentPage = currentPage;
            updateDots(currentPage);
        }
    }
}
