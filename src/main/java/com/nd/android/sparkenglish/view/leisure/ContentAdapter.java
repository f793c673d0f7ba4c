package com.nd.android.sparkenglish.view.leisure;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.ItemBatch;
import com.nd.android.sparkenglish.entity.TimeRange;

import java.util.ArrayList;

/**
 * 文章内容 Adapter: one row per ItemBatch, its sentences (TimeRange labels, html) with the one
 * that playTime falls in highlighted; without showAll each row shows its first two lines.
 */
final class ContentAdapter extends BaseAdapter {

    /** Playback position in ms; -1 highlights nothing. */
    volatile long playTime = -1;
    private boolean showAll = true;
    private final Context context;
    private final ArrayList<ItemBatch> items = new ArrayList<ItemBatch>();

    ContentAdapter(Context context) {
        this.context = context;
    }

    void setData(ArrayList<ItemBatch> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    boolean isShowAll() {
        return showAll;
    }

    void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    /** Index of the batch that plays at time (ms), or -1 before the first one. */
    int findBatch(long time) {
        int found = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).items.size() > 0 && items.get(i).timestamp <= time) {
                found = i;
            }
        }
        return found;
    }

    /** endTime is the length until the next sentence; the last one has 0 and runs to the end. */
    static boolean isPlaying(TimeRange range, long time) {
        return time >= range.startTime && (range.endTime <= 0 || time < range.startTime + range.endTime);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.leisure_content_item, null);
        }
        final ItemBatch batch = items.get(position);
        final StringBuilder html = new StringBuilder();
        for (Object o : batch.items) {
            final TimeRange range = (TimeRange) o;
            html.append(html.length() > 0 ? " " : "");
            if (isPlaying(range, playTime)) {
                html.append("<font color='#cc2222'>").append(range.label).append("</font>");
            } else {
                html.append(range.label);
            }
        }
        final TextView text = (TextView) view.findViewById(R.id.tvContent);
        text.setMaxLines(showAll ? Integer.MAX_VALUE : 2);
        text.setText(Html.fromHtml(html.toString()));
        return view;
    }
}
