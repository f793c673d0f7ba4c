/*
 * A list adapter that shows each ListenPaper's name as one row and colors the selected row orange.
 * It keeps its own list, refilled by setPapers, and reuses row views through a PaperViewHolder
 * stored as each view's tag. The selected position is not kept here; every getView call reads it
 * from CommonSelectActivity's static fields.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.ListenPaper;

import java.util.ArrayList;

public final class PaperAdapter extends BaseAdapter {
	private int selected = -1;
	private Context context;
	private ArrayList papers;

	public PaperAdapter(Context context) {
		this.context = context;
		this.papers = new ArrayList();
	}

	public final void setPapers(ArrayList papers) {
		// Copies the elements, so later changes to the caller's list show only after another
		// setPapers and notifyDataSetChanged.
		this.papers.clear();
		this.papers.addAll(papers);
	}

	public final int getCount() {
		return papers.size();
	}

	public final Object getItem(int index) {
		return papers.get(index);
	}

	public final long getItemId(int id) {
		// The position itself serves as the id.
		return id;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ListenPaper paper = (ListenPaper)papers.get(position);
		PaperViewHolder paperViewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_setsofques_paper_item, null);
			paperViewHolder = new PaperViewHolder(this);
			paperViewHolder.label = ((TextView)convertView.findViewById(R.id.tvName));
			convertView.setTag(paperViewHolder);
		} else {
			paperViewHolder = (PaperViewHolder)convertView.getTag();
		}
		// When firstLaunch is set, selectedIndex decides the highlight; otherwise lastSelected
		// does. For example, lastSelected 2 highlights only row 2.
		if (CommonSelectActivity.firstLaunch) {
			selected = CommonSelectActivity.selectedIndex;
		} else {
			selected = CommonSelectActivity.lastSelected;
		}
		try {
			if (selected == position) {
				paperViewHolder.label.setTextColor(Color.rgb(255, 127, 0));
			} else {
				paperViewHolder.label.setTextColor(Color.rgb(69, 72, 69));
			}
		} catch (Exception e) {
			// Any failure while coloring the row falls back to the normal grey.
			paperViewHolder.label.setTextColor(Color.rgb(69, 72, 69));
			e.printStackTrace();
		}
		paperViewHolder.label.setText(paper.sName);
		return convertView;
	}
}
