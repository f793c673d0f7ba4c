/*
 * Shows a Learn session's words as learn_by_list_item rows with text, pronunciation, explanation,
 * a favourite button and a remember-state watermark. At most one row, selectedPosition, shows its
 * button bar: toggleSelection opens or closes it, and setRememberState closes it after passing the
 * new state to the WordStateHolder. Five listener instances are shared by all rows, and each
 * button's tag is set to its row's WordInfo on every bind so a listener can tell which word was
 * tapped. Row views are cached in a WordItemHolder stored in the row's tag.
 */
package com.nd.android.sparkenglish.view.learn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.entity.WordInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 单词列表模式下的Adapter，展示单词列表，马上记住等按钮。
 * 
 */

public final class WordListAdapter extends BaseAdapter {

	/**
	 * Package-visible, like callback and selectedPosition, so code in this package that holds the
	 * adapter can reach them.
	 */
	Context context;
	WordStateHolder callback;
	private ArrayList words;

	/**
	 * Position whose button bar is open, or -1 for none.
	 */
	int selectedPosition;

	/**
	 * Filled by setSelectedWords, which copies the caller's strings rather than keeping the
	 * caller's set.
	 */
	private HashSet selectedWords;
	/**
	 * Attached to the favourite button; like the other four listeners, one instance serves every
	 * row.
	 */
	private View.OnClickListener favouriteListener = new ToggleRememberListener(
			this);
	private View.OnClickListener playListener = new PlayWordListener(this);
	private View.OnClickListener fullRememberListener = new MarkRememberedListener(
			this);
	private View.OnClickListener rememberListener = new MarkFuzzyListener(this);
	private View.OnClickListener unrememberListener = new MarkForgetListener(this);

	public WordListAdapter(Context context, WordStateHolder callback) {
		this.callback = callback;
		this.context = context;
		this.words = new ArrayList();
		this.selectedWords = new HashSet();
		this.selectedPosition = -1;
	}

	// 通知记忆状态的变化，并收起按钮栏
	static void setRememberState(WordListAdapter adapter, WordInfo info, int state) {
		adapter.callback.setRememberState(info, state);
		adapter.selectedPosition = -1;
		adapter.notifyDataSetChanged();
	}

	public final void toggleSelection(int position) {
		// With row 3 open, tapping 3 sets -1 and closes it, while tapping 5 opens 5 and closes 3,
		// since only one position is stored.
		if (selectedPosition == position) {
			selectedPosition = -1;
		} else {
			selectedPosition = position;
		}
		notifyDataSetChanged();
	}

	public final void setWords(ArrayList words) {
		// Stores the caller's list itself, replacing the constructor's empty list;
		// LearnDataListener calls this before setAdapter, so the first draw already sees the
		// words.
		this.words = words;
	}

	public final void setSelectedWords(HashSet words) {
		// Cleared first so the set ends up holding exactly the given strings. Each element is cast
		// to String, so any other type throws ClassCastException. The loop's work happens in its
		// update clause; the body is empty.
		selectedWords.clear();
		for (Iterator iter = words.iterator(); iter.hasNext(); selectedWords
				.add((String) iter.next()))
			;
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
	public final View getView(final int position, View view,  final ViewGroup group) {

		WordItemHolder wordItemHolder;
		// A new row is inflated and wired once; a recycled row reuses its holder and listeners,
		// and only its contents and tags are rebound below.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.learn_by_list_item, null);
			wordItemHolder = new WordItemHolder();
			wordItemHolder.wordView = (TextView) view
					.findViewById(R.id.tvWord);
			wordItemHolder.pronView = (TextView) view
					.findViewById(R.id.tvPron);
			CommonUtils.applyTypeface(wordItemHolder.pronView);
			wordItemHolder.explainView = (TextView) view
					.findViewById(R.id.tvExplain);
			wordItemHolder.favouriteButton = (ImageButton) view
					.findViewById(R.id.btnFavourite);
			wordItemHolder.favouriteButton.setOnClickListener(favouriteListener);
			wordItemHolder.layoutBtn = view.findViewById(R.id.layoutBtn);
			wordItemHolder.playView = (TextView) view
					.findViewById(R.id.tvPlay);
			wordItemHolder.playView.setOnClickListener(playListener);
			wordItemHolder.fullRememberView = (TextView) view
					.findViewById(R.id.tvFullRemember);
			wordItemHolder.fullRememberView.setOnClickListener(fullRememberListener);
			wordItemHolder.rememberView = (TextView) view
					.findViewById(R.id.tvRemember);
			wordItemHolder.rememberView.setOnClickListener(rememberListener);
			wordItemHolder.unrememberView = (TextView) view
					.findViewById(R.id.tvUnremember);
			wordItemHolder.unrememberView.setOnClickListener(unrememberListener);
			wordItemHolder.stateView = (ImageView) view
					.findViewById(R.id.ivState);
			view.setTag(wordItemHolder);
		} else {
			wordItemHolder = (WordItemHolder) view.getTag();
		}

		WordInfo currentWordInfo = (WordInfo) words.get(position);
		wordItemHolder.wordView.setText(currentWordInfo.sWord);
		wordItemHolder.pronView.setText(currentWordInfo.sPron);
		wordItemHolder.explainView.setText(currentWordInfo.sExplain);
		// Keeps the button from taking focus, which would stop the row from receiving the item
		// clicks that ListItemClickListener relies on.
		wordItemHolder.favouriteButton.setFocusable(false);

		int i;
		if (currentWordInfo.bFavorite) {
			i = R.drawable.btn_del_favourites;
		}else {
			i = R.drawable.btn_favourites;
		}
		wordItemHolder.favouriteButton.setImageResource(i);
		// All five tags are rebound on each call, because a recycled row still carries the
		// previous word.
		wordItemHolder.favouriteButton.setTag(currentWordInfo);
	    wordItemHolder.playView.setTag(currentWordInfo);
	    wordItemHolder.fullRememberView.setTag(currentWordInfo);
	    wordItemHolder.rememberView.setTag(currentWordInfo);
	    wordItemHolder.unrememberView.setTag(currentWordInfo);
		
	    // -1 hides the watermark. The three remember states each set an image and make the view
	    // visible again, since a recycled row may have been hidden. Any other value leaves the
	    // image view as the row last showed it.
	    switch (currentWordInfo.rememberState) {
        case -1: 
            wordItemHolder.stateView.setVisibility(View.GONE);
            break;

        case 0: 
            wordItemHolder.stateView.setBackgroundResource(R.drawable.watermark_unremember);
            wordItemHolder.stateView.setVisibility(View.VISIBLE);
            break;

        case 1: 
            wordItemHolder.stateView.setBackgroundResource(R.drawable.watermark_remember);
            wordItemHolder.stateView.setVisibility(View.VISIBLE);
            break;

        case 2: 
            wordItemHolder.stateView.setBackgroundResource(R.drawable.watermark_fullremember);
            wordItemHolder.stateView.setVisibility(View.VISIBLE);
            break;
        }
	    
        // Every row except the selected one hides its bar explicitly, so a recycled row that was
        // open closes.
        if (selectedPosition == position) {
            wordItemHolder.layoutBtn.setVisibility(View.VISIBLE);
        } else {
            wordItemHolder.layoutBtn.setVisibility(View.GONE);
        }
		
		return view;
	}

	
}
