package cn.callalin.android.common.ui;

/**
 * Told when a pager is dragged past its first or last page; true means handled, so the pager does
 * not snap back.
 */
public interface OverScrollListener {

    boolean onFirstPageOverScroll();

    boolean onLastPageOverScroll();

}
