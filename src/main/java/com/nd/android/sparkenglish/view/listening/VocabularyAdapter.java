/*
 * Shows word, pronunciation and explanation rows for a list of WordInfo entries, with the play
 * icon visible only on the row at selectedPosition. Rows are recycled through an ItemViewHolder
 * kept in each view's tag.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.entity.WordInfo;

import java.util.ArrayList;

public final class VocabularyAdapter extends BaseAdapter {
	private ArrayList list;
	/**
	 * Starts at -1, which matches no row, so no play icon is shown until this changes.
	 */
	private int selectedPosition;
	private Context context;
	
	public VocabularyAdapter(Context appContext) {
		context = appContext;
		list = new ArrayList();
		selectedPosition = -1;
	}
	
	/**
	 * Keeps the caller's list itself rather than copying it, so later changes to that list show in
	 * the rows.
	 */
	public void setList(ArrayList vocabularies) {
		list = vocabularies;
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup group) {
		final ItemViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.listening_vocabulary_list_item, null);

			holder = new ItemViewHolder();

			holder.wordView = (TextView)convertView.findViewById(R.id.tvWord);
       	 	holder.pronView = (TextView)convertView.findViewById(R.id.tvPron);
       	 	// The typeface is applied once, when the row is inflated, and recycled rows keep it.
       	 	CommonUtils.applyTypeface(holder.pronView); 	 	
       	 	holder.explainView = (TextView)convertView.findViewById(R.id.tvExplain);

       	 	holder.playAudioView = (ImageView)convertView.findViewById(R.id.ivPlayAudio);
			
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder)convertView.getTag();
		}
		
		WordInfo wordInfo = (WordInfo)list.get(position);
		holder.wordView.setText(wordInfo.sWord);
		holder.pronView.setText(wordInfo.sPron);		
		holder.explainView.setText(wordInfo.sExplain);	
		// The icon carries its row's WordInfo as its tag, so code reading the tag gets the word
		// that row shows.
		holder.playAudioView.setTag(wordInfo);
		
		if (selectedPosition == position) {
			holder.playAudioView.setVisibility(View.VISIBLE);
		} else {
			holder.playAudioView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
