/*
 * Backs a list view with article groups. setGroups copies a group list into the adapter's own
 * list. getView fills each row with the group's name, its item count and, when any exist, its
 * new-item count. Row views are reused through a holder kept in the view's tag, so child lookups
 * happen only once per inflated view.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.ArtclGroup;

import java.util.ArrayList;

/**
 * 休闲文章组 Adapter
 *
 */
public final class GroupAdapter extends BaseAdapter {

    /**
     * 构造函数
     *
     * @param c 上下文
     */
    public GroupAdapter(Context c) {
        mContext = c;
        groups = new ArrayList<ArtclGroup>();
    }

    /**
     * 设置组内容
     *
     * @param groups  数据源
     */
    public final void setGroups(ArrayList<ArtclGroup> groups) {
        // Clearing and refilling keeps the same list object. This method does not notify the view,
        // so callers must set the adapter again or notify it before the rows redraw.
        this.groups.clear();
        this.groups.addAll(groups);
    }

    @Override
    public final int getCount() {
        return groups.size();
    }

    @Override
    public final Object getItem(int i) {
        return groups.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the row ID, so IDs are not stable across data changes.
        return i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        final ArtclGroup item = groups.get(position);

        GroupViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.leisure_item, null);
            holder = new GroupViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.tvName);
            holder.countView = (TextView) view.findViewById(R.id.tvCount);
            holder.newView = (TextView) view.findViewById(R.id.tvNew);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        holder.nameView.setText(item.sGrName);
        holder.countView.setVisibility(View.VISIBLE);
        // The count is always shown in parentheses; 12 becomes "(12)".
        holder.countView.setText(String.format("(%d)", item.iCount));
        // A new count of 3 shows "+3". Zero or less hides the badge with GONE, so it takes no
        // space in the row.
        if (item.iNew > 0) {
            holder.newView.setVisibility(View.VISIBLE);
            holder.newView.setText(String.format("+%d", item.iNew));
        } else {
            holder.newView.setVisibility(View.GONE);
        }

        return view;
    }

    /** 上下文. */
    private Context mContext;

    /** 数据 */
    private ArrayList<ArtclGroup> groups;
}
