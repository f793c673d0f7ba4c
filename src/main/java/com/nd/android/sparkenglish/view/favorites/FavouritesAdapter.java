/*
 * Binds a list of LocalWord entries to favourites_item rows, each showing the word, pronunciation,
 * add date, explanation and a favourite button. Each row's views are cached in a ViewHolder kept
 * in the row's tag. One shared FavouriteClickListener serves every row's button, and the button's
 * tag carries the row's current word so the listener knows which word was tapped. setWords must
 * run before the adapter is attached to a list, since getCount reads the list directly.
 */
package com.nd.android.sparkenglish.view.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.entity.LocalWord;

import java.util.ArrayList;

/**
 * 收藏夹中单词列表的Adapter
 *
 */
public final class FavouritesAdapter extends BaseAdapter {

    /**
     * Package-visible so FavouriteClickListener can use it for its toasts.
     */
    Context context;
    /**
     * Null until setWords is called; getCount and getItem throw NullPointerException before then.
     */
    private ArrayList words;
    private android.view.View.OnClickListener clickListener;

    public FavouritesAdapter(Context context) {
        // One listener instance serves all rows; it finds its word through the button tag, not
        // through the row position.
        clickListener = new FavouriteClickListener(this);
        this.context = context;
    }
    
    /**
     * 设置单词列表
     */
    public final void setWords(ArrayList words) {
        // Keeps the caller's list itself, so later changes to that list appear after
        // notifyDataSetChanged.
        this.words = words;
    }

    @Override
    public final int getCount() {
        return words.size();
    }

    @Override
    public final Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, final ViewGroup viewGroup) {
    	ViewHolder holder = null;
        LocalWord word = (LocalWord) words.get(position);//当前位置的单词
        if (view == null) {
            // Inflated without a parent; the ListView attaches the returned row itself.
            view = LayoutInflater.from(context).inflate(R.layout.favourites_item, null);
            holder = new ViewHolder();
            holder.wordView = (TextView) view.findViewById(R.id.tvWord);
            holder.pronView = (TextView) view.findViewById(R.id.tvPron);
            CommonUtils.applyTypeface(holder.pronView);
            holder.dateView = (TextView) view.findViewById(R.id.tvDate);
            holder.explainView = (TextView) view.findViewById(R.id.tvExplain);
            holder.favouriteButton = (ImageButton) view.findViewById(R.id.btnFavourite);
            holder.favouriteButton.setOnClickListener(clickListener);
            view.setTag(holder);//把holder保存到view上，以便复用
        } else {
        	//已经存在的情况
            holder = (ViewHolder) view.getTag();//原来就有，则不用再创建
        }
        holder.wordView.setText(word.sWord);
        holder.pronView.setText(word.sPron);
        holder.dateView.setText(word.sAddWordDate);
        holder.explainView.setText(word.xExplain);
        // Keeps the button from taking focus, which in a ListView row would stop the row itself
        // from receiving item clicks.
        holder.favouriteButton.setFocusable(false);
        // A favourite shows the remove icon, any other word the add icon.
        int imageResourceID = word.bFavorite ? R.drawable.btn_del_favourites : R.drawable.btn_favourites;
        holder.favouriteButton.setImageResource(imageResourceID);//放上图片
        // Rebound on every call, because a recycled row would otherwise still point at the word it
        // showed before.
        holder.favouriteButton.setTag(word);
        return view;
    }        
}
