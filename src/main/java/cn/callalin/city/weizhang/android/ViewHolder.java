package cn.callalin.city.weizhang.android;

import android.widget.TextView;

/**
 * Plain holder for six text views; all fields are public and start out null.
 */
final class ViewHolder {
    public TextView addressView;
    public TextView dateView;
    public TextView priceView;
    public TextView statusView;
    public TextView timeView;
    public TextView titleView;
}
