package cn.callalin.android.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.callalin.android.common.IdRes;
import cn.callalin.android.common.LayoutIds;
import cn.callalin.android.common.data.OptionsData;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组数据适配器
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ExpandableDataAdapter extends BaseExpandableListAdapter {

    /**持有数据*/
    private List groups;
    /**上下文*/
    private Context context;

    /**
     * 初始化
     */
    public ExpandableDataAdapter(Context context) {
        this.context = context;
        setGroups(null);
    }

    /**
     * 设置数据
     */
    public final void setGroups(List groups) {
        if (groups == null) {
            this.groups = new ArrayList();
        } else {
            this.groups = groups;
        }
    }

    public final Object getChild(int groupPosition, int childPosition) {
        return ((OptionsData) groups.get(groupPosition)).getHint();
    }

    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 获取子项视图
     *
     * @see BaseExpandableListAdapter#getChildView(int, int, boolean, View, ViewGroup)
     */
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, LayoutIds.expandableChildItem, null);
            holder.titleView = (TextView) convertView.findViewById(IdRes.childText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(((OptionsData) groups.get(groupPosition)).getHint());
        return convertView;
    }

    public final int getChildrenCount(int groupPosition) {
        return 1;
    }

    public final Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public final int getGroupCount() {
        return groups.size();
    }

    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获取分组视图
     *
     * @see BaseExpandableListAdapter#getGroupView(int, boolean, View, ViewGroup)
     */
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, LayoutIds.expandableGroupItem, null);
            holder.titleView = (TextView) convertView.findViewById(IdRes.groupTitle);
            holder.rowLayout = convertView.findViewById(IdRes.groupRow);
            holder.firstText = (TextView) holder.rowLayout.findViewById(IdRes.groupRowFirstText);
            holder.secondText = (TextView) holder.rowLayout.findViewById(IdRes.groupRowSecondText);
            holder.divider = convertView.findViewById(IdRes.groupDivider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (isExpanded) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        
        OptionsData data = (OptionsData) groups.get(groupPosition);
        if (data.getItems() == null || data.getItems().length < 2) {
            holder.rowLayout.setVisibility(View.GONE);
        } else {
            String firstText = data.getItems()[0];
            String secondText = data.getItems()[1];
            holder.rowLayout.setVisibility(View.VISIBLE);
            holder.firstText.setText(firstText);
            holder.secondText.setText(secondText);
        }
        holder.titleView.setText(((OptionsData) groups.get(groupPosition)).getTitle());
        return convertView;
    }

    public final boolean hasStableIds() {
        return false;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
