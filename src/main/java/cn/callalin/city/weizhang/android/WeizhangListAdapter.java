/*
 * Shows the owner's violation records as weizhang_list_item rows and, when there are any, adds one
 * extra trailing row. Record rows carry a ViewHolder tag and the trailing row has none. That
 * difference decides whether a recycled view can be reused at a given position.
 */
package cn.callalin.city.weizhang.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.callalin.android.common.store.WeizhangInfo;
import cn.callalin.city.weizhang.android.launcher.tianjin.R;

final class WeizhangListAdapter extends BaseAdapter {
    final WeizhangList owner;

    WeizhangListAdapter(WeizhangList owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // The count is the records plus one footer: 3 records give 4 rows, and no records give 0
        // rows with no footer.
        int size = owner.records.size();
        if (size > 0) {
            size++;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // The footer position, and any position out of range, yields null.
        return position >= 0 && position < owner.records.size() ? owner.records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < owner.records.size()) {
            ViewHolder holder;
            // A view without a tag is a footer view, so it is replaced rather than filled as a
            // record row.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(owner.getApplicationContext(), R.layout.weizhang_list_item, null);
                holder = new ViewHolder();
                holder.timeView = (TextView) convertView.findViewById(R.id.weizhang_list_time);
                holder.placeView = (TextView) convertView.findViewById(R.id.weizhang_list_place);
                holder.reasonView = (TextView) convertView.findViewById(R.id.weizhang_list_reason);
                holder.punishView = (TextView) convertView.findViewById(R.id.weizhang_list_punish);
                holder.scoreView = (TextView) convertView.findViewById(R.id.weizhang_list_score);
                holder.indexView = (TextView) convertView.findViewById(R.id.weizhang_list_index);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            WeizhangInfo violation = (WeizhangInfo) owner.records.get(position);
            holder.indexView.setText(violation.getIndex() + "");
            holder.placeView.setText(violation.getPlace());
            // A negative fine or score is shown as 未知; zero and above are printed as numbers.
            if (violation.getPunish() >= 0) {
                holder.punishView.setText(violation.getPunish() + "");
            } else {
                holder.punishView.setText("未知");
            }
            if (violation.getScore() >= 0) {
                holder.scoreView.setText(violation.getScore() + "");
            } else {
                holder.scoreView.setText("未知");
            }
            holder.reasonView.setText(violation.getReason());
            holder.timeView.setText(violation.getTime());
        } else {
            // A footer is built only when there is no view or the recycled view is a tagged record
            // row. If the list view is at least as tall as the main panel, the button panel is
            // inflated; otherwise an empty View takes its place. An untagged recycled footer is
            // kept as it is, even if the heights have since changed.
            if (convertView == null || convertView.getTag() != null) {
                if (owner.listView.getHeight() >= owner.mainPanel.getHeight())
                    convertView = View.inflate(owner.getApplicationContext(), R.layout.wzdb_btn_panel, null);
                else
                    convertView = new View(owner.getApplicationContext());
            }
        }
        return convertView;
    }
}
