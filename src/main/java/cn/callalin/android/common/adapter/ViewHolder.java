package cn.callalin.android.common.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 列表项视图容器
 */
final class ViewHolder {

    /**标题*/
    public TextView titleView;
    /**两列文本所在布局*/
    public View rowLayout;
    /**第一个文本视图*/
    public TextView firstText;
    /**第二个文本视图*/
    public TextView secondText;
    /**分组收起时显示的视图*/
    public View divider;
}
