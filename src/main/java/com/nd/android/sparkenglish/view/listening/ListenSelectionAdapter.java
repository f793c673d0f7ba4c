/*
 * Backs a selection list with one of four lists, picked by the mode fixed at construction. Mode 5
 * shows category labels with counts, 0 shows classrooms with an icon for known category names, 1
 * shows vocabulary dictionaries, and any other mode shows numbered label entries with counts. Each
 * setter replaces one list's contents, and getCount, getItem and getView read only the list the
 * mode selects, so setting a list the mode doesn't use has no visible effect.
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
import com.nd.android.sparkenglish.entity.ListenClassroom;
import com.nd.android.sparkenglish.entity.ListenVocabularyDict;
import com.nd.android.sparkenglish.entity.NumberedLabel;
import com.nd.android.sparkenglish.entity.NumberedLabelEntry;

import java.util.ArrayList;

public final class ListenSelectionAdapter extends BaseAdapter {
	private ArrayList categories;
	private ArrayList counts;
	private ArrayList classrooms;
	private ArrayList dictionaries;
	
	private Context context;
	/**
	 * Read by getCount, getItem and getView; their branches must match, or the row count and the
	 * row types would disagree.
	 */
	private int mode;

	public ListenSelectionAdapter(Context appContext, int type) {
		context = appContext;
		categories = new ArrayList();
		counts = new ArrayList();
		classrooms = new ArrayList();
		dictionaries = new ArrayList();
		mode = type;
	}

	/**
	 * Each setter clears and refills the adapter's own list, so the caller's list is copied rather
	 * than kept.
	 */
	public void setCategories(ArrayList tagList) {
		categories.clear();
		categories.addAll(tagList);
	}
	
	public void setDictionaries(ArrayList wordlistList) {
		dictionaries.clear();
		dictionaries.addAll(wordlistList);
	}
	
	public void setClassrooms(ArrayList classroomList) {
		classrooms.clear();
		classrooms.addAll(classroomList);
	}
	
	public void setCounts(ArrayList numberedList) {
		counts.clear();
		counts.addAll(numberedList);
	}

	@Override
	public int getCount() {
		int count = 0;
		
		if (mode == 5) {
			count = categories.size();
		} else if (mode == 0) {
			count = classrooms.size();
		} else if (mode == 1) {
			count = dictionaries.size();
		} else {
			count = counts.size();
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		if (mode == 5) {
			return categories.get(position);
		} else if (mode == 0) {
			return classrooms.get(position);
		} else if (mode == 1) {
			return dictionaries.get(position);
		} else {
			return counts.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		CategoryViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.select_coll_type_item, null);

			holder = new CategoryViewHolder(this);

			holder.nameView = (TextView)convertView.findViewById(R.id.tvName);
			holder.countView = (TextView)convertView.findViewById(R.id.tvCount);
       	 	
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder)convertView.getTag();
		}

		// Each branch casts to the element type its list is expected to hold; a wrong type in the
		// list throws ClassCastException here.
		if (mode == 5) {
			NumberedLabel item = (NumberedLabel)categories.get(position);
			holder.nameView.setText(item.label);
			// Counts are shown in parentheses, so 12 becomes (12).
			holder.countView.setText(String.format("(%d)", item.count));
		} else if (mode == 0) {
			ListenClassroom item = (ListenClassroom)classrooms.get(position);
			// The icon view is looked up on every bind rather than kept in the holder.
			ImageView imageView = (ImageView)convertView.findViewById(R.id.ivClassroomIcon);
			
			// Category names are matched against string resources. A match shows its icon and pads
			// the name 60 pixels on the left to clear it.
			if (item.sCategoryName.equals(CommonUtils.getStringResource(R.string.theater_basic))) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.l_icon_speech_base);
				holder.nameView.setPadding(60, 0, 0, 0);
			} else if (item.sCategoryName.equals(CommonUtils.getStringResource(R.string.theater_short_dialog))) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.l_icon_short_dialog); 
				holder.nameView.setPadding(60, 0, 0, 0);
			} else if (item.sCategoryName.equals(CommonUtils.getStringResource(R.string.theater_long_dialog))) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.l_icon_long_dialog); 
				holder.nameView.setPadding(60, 0, 0, 0);
			} else if (item.sCategoryName.equals(CommonUtils.getStringResource(R.string.theater_passages))) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.l_icon_essay_understand);
				holder.nameView.setPadding(60, 0, 0, 0);
			} else if (item.sCategoryName.equals(CommonUtils.getStringResource(R.string.theater_compound_dictation))) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.l_icon_multi_listen_write);
				holder.nameView.setPadding(60, 0, 0, 0);
			} else {
				// Both icon visibility and padding are reset here, since a recycled row may still
				// carry the icon and padding of an earlier match.
				imageView.setVisibility(View.GONE);
				holder.nameView.setPadding(0, 0, 0, 0);
			}
			
			holder.nameView.setText(item.sCategoryName);
			// Classroom and dictionary rows hide the count. Because the mode never changes, a row
			// recycled within this adapter never needs the count shown again.
			holder.countView.setVisibility(View.GONE);
		} else if (mode == 1) {
			ListenVocabularyDict item = (ListenVocabularyDict)dictionaries.get(position);
			holder.nameView.setText(item.sDictName);
			holder.countView.setVisibility(View.GONE);
		} else {
			NumberedLabelEntry item = (NumberedLabelEntry)counts.get(position);
			holder.nameView.setText(item.label);
			holder.countView.setText(String.format("(%d)", item.count));
		}

		return convertView;
	}
}
