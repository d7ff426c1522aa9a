/*
 * Holds the seven views of one weather_list_item row, so WeatherListAdapter can refill a recycled
 * row without looking the views up again.
 */
package cn.callalin.city.weizhang.android;

import android.widget.ImageView;
import android.widget.TextView;

final class WeatherViewHolder {
    /**
     * 星期
     */
    public TextView restrictView;

    /**
     * 日期
     */
    public TextView dateView;

    /**
     * 天气信息
     */
    public TextView detailView;
    public TextView degreeView;
    public TextView xicheView;
    public ImageView imageView;
    public TextView xicheDescView;
}
