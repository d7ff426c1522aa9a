package cn.callalin.android.common.ui;

/**
 * Told when a pager settles on another page.
 */
public interface ItemSelectListener {

    void onItemSelected(int lastPage, int currentPage);

}
