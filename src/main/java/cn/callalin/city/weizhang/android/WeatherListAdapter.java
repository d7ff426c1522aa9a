/*
 * Adapts a list of WeatherInfo objects to weather_list_item rows, one row per entry, in order.
 * getView reuses recycled rows through a WeatherViewHolder stored as the row tag. It then fills
 * the date, the weekday or restriction text, the detail, degree and car-wash fields, and an icon.
 * WeatherIconResolver.isBeijing decides which labels appear. The list is kept by reference, so
 * changes to it show only after notifyDataSetChanged.
 */
package cn.callalin.city.weizhang.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.city.weizhang.android.data.MyApplication;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;
import cn.callalin.city.weizhang.android.util.WeatherIconResolver;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class WeatherListAdapter extends BaseAdapter {

    private Context context;

    /**
     * A raw list whose elements are cast to WeatherInfo in getView; any other element type throws
     * ClassCastException there.
     */
    private List infos;

    public WeatherListAdapter(Context context, List infos) {
        this.infos = infos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow its entry when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeatherViewHolder holder;
        View itemView = convertView;
        // A new row is inflated and its views are looked up once. A recycled row reuses the holder
        // from its tag, so convertView must be a row this adapter made.
        if (convertView == null) {
            itemView = View.inflate(context, R.layout.weather_list_item, null);
            holder = new WeatherViewHolder();
            holder.dateView = (TextView) itemView.findViewById(R.id.weather_list_date);
            holder.detailView = (TextView) itemView.findViewById(R.id.weather_list_detail);
            holder.degreeView = (TextView) itemView.findViewById(R.id.weather_list_degree);
            holder.xicheView = (TextView) itemView.findViewById(R.id.weather_list_xiche);
            holder.xicheDescView = (TextView) itemView.findViewById(R.id.weather_list_xiche_desc);
            holder.imageView = (ImageView) itemView.findViewById(R.id.weather_list_image);
            holder.restrictView = (TextView) itemView.findViewById(R.id.weather_list_xianxing);
            itemView.setTag(holder);
        } else {
            holder = (WeatherViewHolder) convertView.getTag();
        }
        WeatherInfo weatherInfo = (WeatherInfo) infos.get(position);
        holder.detailView.setText(weatherInfo.getDetail());
        // In the Beijing branch, restrictView shows the plate-number restriction. A blank value
        // gives 无限行; otherwise a value such as 5 gives 尾号5限行. The date uses the pattern MM月dd日
        // EEE.
        if (WeatherIconResolver.isBeijing()) {
            if (CommonUtils.isBlank(weatherInfo.getRestrictNumber())) {
                holder.restrictView.setText("无限行");
            } else {
                holder.restrictView.setText("尾号" + weatherInfo.getRestrictNumber() + "限行");
            }
            holder.dateView.setText(CommonUtils.formatDate(weatherInfo.getCurrentDate(), "MM月dd日 EEE"));
        } else {
            // Otherwise restrictView shows the Chinese weekday name worked out from the date, and
            // the date includes the full year.
            Date date = weatherInfo.getCurrentDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String dayOfWeek;
            // Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so each real value
            // matches a named case and the default only completes the switch.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    dayOfWeek = "星期日";
                    break;
                case Calendar.MONDAY:
                    dayOfWeek = "星期一";
                    break;
                case Calendar.TUESDAY:
                    dayOfWeek = "星期二";
                    break;
                case Calendar.WEDNESDAY:
                    dayOfWeek = "星期三";
                    break;
                case Calendar.THURSDAY:
                    dayOfWeek = "星期四";
                    break;
                case Calendar.FRIDAY:
                    dayOfWeek = "星期五";
                    break;
                case Calendar.SATURDAY:
                    dayOfWeek = "星期六";
                    break;
                default:
                    dayOfWeek = "星期八";
                    break;
            }
            holder.restrictView.setText(dayOfWeek);
            holder.dateView.setText(CommonUtils.formatDate(weatherInfo.getCurrentDate(), "yyyy年MM月dd日"));
        }
        holder.degreeView.setText(weatherInfo.getDegree());
        holder.xicheView.setText(weatherInfo.getXiCheLevelDesc());
        holder.xicheDescView.setText(weatherInfo.getXicheDetail());
        // The icon name from WeatherIconResolver is turned into a Drawable by
        // MyApplication.readDrawable.
        String weatherIcon = WeatherIconResolver.getWeatherIcon(weatherInfo);
        holder.imageView.setImageDrawable(MyApplication.getInstance().readDrawable(weatherIcon));
        return itemView;
    }
}
