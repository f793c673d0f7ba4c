/*
 * Binds one group's articles to artcl_item rows and reuses each row's views through an
 * ArtclItemViewHolder kept in the row's tag. The adapter owns its own copy of the articles but
 * shares checkedStates with its owner, so the two lists must line up by position. setArticles,
 * setAllChecked and setArticleChecked change this state and then ask the list to redraw. At most
 * one row shows its details panel: activePosition chooses it, and getView records that panel in
 * activeView.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.ArtclDetail;

import java.util.ArrayList;

/**
 * 休闲文章 Adapter. In article mode each row has an action button that shows its details; otherwise
 * (edit mode) each row has a check box bound to checkedStates, which the list shares.
 */
final class ArtclAdapter extends BaseAdapter {

    /**
     * One flag per article position; the owner sizes it. getView treats a position past its end as
     * unchecked.
     */
    final ArrayList<Boolean> checkedStates;
    final SelectionListener selectionListener;
    /**
     * True shows each row's action button and false shows its check box. The owner sets it
     * directly before a redraw.
     */
    boolean articleMode = true;
    /** The details view of the expanded row, and its position (-1 = none). */
    View activeView;
    int activePosition = -1;
    private final Context context;
    /**
     * The adapter's own list: setArticles copies the entries, so later changes to the caller's
     * list show only after the next call.
     */
    private final ArrayList<ArtclDetail> articles = new ArrayList<ArtclDetail>();

    ArtclAdapter(Context context, ArrayList<Boolean> checkedStates, SelectionListener selectionListener) {
        this.context = context;
        this.checkedStates = checkedStates;
        this.selectionListener = selectionListener;
    }

    void setArticles(ArrayList<ArtclDetail> articles) {
        this.articles.clear();
        this.articles.addAll(articles);
        // The expanded row is reset because its position may now hold a different article.
        activePosition = -1;
        notifyDataSetChanged();
    }

    void setAllChecked(boolean checked) {
        // Only existing entries change; the list keeps its size.
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, checked);
        }
        notifyDataSetChanged();
    }

    void setArticleChecked(int iArID, boolean checked) {
        // Matching is by iArID, not by position, so every row with that id gets the state: for ids
        // [5, 7, 5], setArticleChecked(5, true) sets positions 0 and 2.
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).iArID == iArID) {
                // checkedStates must be at least as long as articles, or set throws.
                checkedStates.set(i, checked);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, not iArID.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ArtclDetail article = articles.get(position);
        ArtclItemViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.artcl_item, null);
            holder = new ArtclItemViewHolder(this);
            holder.actionButton = (Button) view.findViewById(R.id.btnAction);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cbSelect);
            holder.badgeView = (ImageView) view.findViewById(R.id.ivNew);
            holder.iconView = (ImageView) view.findViewById(R.id.ivAudio);
            holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
            holder.subtitleView = (TextView) view.findViewById(R.id.tvFrom);
            holder.dateView = (TextView) view.findViewById(R.id.tvDate);
            // These listeners are created once per inflated row. They find their row through the
            // tags set on every bind, because a reused view can show another position.
            holder.actionButton.setOnClickListener(new ItemActionClickListener(this));
            holder.checkBox.setOnClickListener(new CheckToggleClickListener(this));
            view.setTag(holder);
        } else {
            holder = (ArtclItemViewHolder) view.getTag();
        }
        // Position and tags are refreshed on every bind, since convertView may come from any
        // earlier row.
        holder.position = position;
        holder.actionButton.setTag(position);
        holder.actionButton.setVisibility(articleMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setTag(position);
        holder.checkBox.setVisibility(articleMode ? View.GONE : View.VISIBLE);
        // With three flags, position 4 shows unchecked instead of failing on get.
        holder.checkBox.setChecked(position < checkedStates.size() && checkedStates.get(position));
        holder.badgeView.setVisibility(article.bNew ? View.VISIBLE : View.GONE);
        holder.iconView.setVisibility(article.bAudioFinishDown ? View.VISIBLE : View.GONE);
        holder.titleView.setText(article.sArName);
        holder.subtitleView.setText(article.sArFrom);
        holder.dateView.setText(article.dModDate);
        final View details = view.findViewById(R.id.llDetail);
        // The active row opens its details panel and becomes activeView.
        if (position == activePosition) {
            details.setVisibility(View.VISIBLE);
            activeView = details;
        } else {
            details.setVisibility(View.GONE);
            // A reused view that held the active panel now shows another row, so activeView is
            // cleared and no longer points at a hidden panel.
            if (details == activeView) {
                activeView = null;
            }
        }
        return view;
    }
}
