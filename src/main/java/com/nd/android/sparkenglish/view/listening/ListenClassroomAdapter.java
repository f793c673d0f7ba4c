/*
 * Adapts a list of ListenClassroom entries to single-line rows showing each category name, reusing
 * recycled row views through a TextHolder kept in each view's tag.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.ListenClassroom;

import java.util.ArrayList;

public final class ListenClassroomAdapter extends BaseAdapter {
	private ArrayList list;
	private Context context;
	
	public ListenClassroomAdapter(Context appContext) {
		context = appContext;
		list = new ArrayList();
	}
	
	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list don't
	 * show here.
	 */
	public void setList(ArrayList paperList) {
		list.clear();
		list.addAll(paperList);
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
		ListenClassroom item = (ListenClassroom)list.get(position);
		TextHolder holder;

		// A row is inflated and its holder built only when there is nothing to recycle; a recycled
		// row brings its holder back through getTag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.select_coll_type_item, null);

			holder = new TextHolder(this);
			holder.title = (TextView)convertView.findViewById(R.id.tvName);
            holder.subtitle = (TextView)convertView.findViewById(R.id.tvCount);
			convertView.setTag(holder);
		} else {
			holder = (TextHolder)convertView.getTag();
		}

		holder.title.setText(item.sCategoryName);
		// The row layout's count field is also used by ListenSelectionAdapter, and rows here
		// always hide it.
		holder.subtitle.setVisibility(View.GONE);
		
		return convertView;
	}
}
