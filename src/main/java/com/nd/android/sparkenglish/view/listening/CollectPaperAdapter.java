/*
 * Lists favourited papers in a ListView and groups the rows under date headers derived from each
 * paper's iDistance. Paper names are coloured by availability and by the selection held in
 * CommonSelectActivity.selectedIndex. setPapers copies the given list into the adapter's own list.
 * getView reuses rows through ViewHolder and stores each row position as the tag of the name view,
 * and all name views share one itemClickListener.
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
import com.nd.android.sparkenglish.entity.ListenCollectPaper;

import java.util.ArrayList;

/**
 * 显示收藏夹内试卷列表
 */
public final class CollectPaperAdapter extends BaseAdapter {
	/**
	 * 收藏夹内的试卷列表
	 */
	private ArrayList papers;

	/**
	 * 构造收藏夹试卷列表显示的适配器
	 * 
	 * @param context
	 *            显示列表的Activity
	 * @param listener
	 *            试卷被选择时的回调
	 */
	public CollectPaperAdapter(Context context, IndexMapper listener) {
		this.context = context;
		this.papers = new ArrayList();

		this.listener = listener;
	}
	/**
	 * This initializer runs before the constructor body, so the value assigned in the constructor
	 * is the one that stays.
	 */
	IndexMapper listener = null;
	
	@Override
	public final int getCount() {
		return papers.size();
	}

	/**
	 * 设置收藏夹试卷列表
	 * 
	 * @param papers
	 *            收藏夹的试卷列表
	 */
	public final void setPapers(final ArrayList papers) {
		// The papers are copied into the adapter's own list and no change notification is sent.
		// The caller refreshes the ListView itself, as LoadCollectPapersTask does by calling
		// setAdapter afterwards.
		this.papers.clear();
		this.papers.addAll(papers);
	}

	@Override
	public final Object getItem(int arg0) {
		return papers.get(arg0);
	}

	@Override
	public final long getItemId(int arg0) {
		// Ids are simply row positions.
		return arg0;
	}

	private Context context;
	
    private int selectedIndex = -1;
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
 
		ListenCollectPaper paper = (ListenCollectPaper) papers.get(position);
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_coll_paper_item, null);
			
			holder = new ViewHolder(this);
			holder.questionView = (TextView) convertView
					.findViewById(R.id.tvDate);
			holder.answerView = (TextView) convertView
					.findViewById(R.id.tvName);
			holder.answerView.setOnClickListener(itemClickListener);
			
			holder.rowView = convertView.findViewById(R.id.seperator);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The selection is read on every bind, so a redrawn row picks up the current selection.
		// Unavailable papers stay grey whatever is selected.
		selectedIndex = CommonSelectActivity.selectedIndex;
		if( !paper.bIsAvailable ){
			holder.answerView.setTextColor(Color.rgb(155, 155, 155));
		}else{
			try{	
				if(selectedIndex == position){
					holder.answerView.setTextColor(Color.rgb(255, 127, 0));
				}else{
					holder.answerView.setTextColor(Color.rgb(69, 72, 69));
				}
			}catch(java.lang.Exception e){
				holder.answerView.setTextColor(Color.rgb(69, 72, 69));
				e.printStackTrace();
			}
		} 
		
		holder.answerView.setTag(position);
		long iFormerDist;
		// The first row is compared against 9999, so it always gets a header.
		if (position - 1 < 0)
			iFormerDist = 9999;
		else
			iFormerDist = ((ListenCollectPaper) papers.get(position - 1)).iDistance;

		final long iDalte;		

		// A header appears when the distance differs from the row above and that row is no older
		// than -7. Example: distances 0,0,-1,-3,-8,-9 give the headers today, none, yesterday, the
		// date, over a week, none.
		if (iFormerDist != paper.iDistance
				&& iFormerDist >= -7) {
			holder.questionView.setVisibility(View.VISIBLE);
			holder.rowView.setVisibility(View.VISIBLE);

			iDalte = paper.iDistance;
			String sDate = paper.dModDate;

			if (iDalte >= 0) {
				sDate = "今天";
			} else if (iDalte == -1) {
				sDate = "昨天";
			} else if (iDalte < -7) {
				sDate = "一星期之前";
			} else {
				// Only the part of dModDate before its first space is shown; without a space the
				// whole string is kept.
				int iSpace = sDate.indexOf(" ");
				if (iSpace != -1)
					sDate = sDate.substring(0, iSpace);
			}

			holder.questionView.setText(sDate);
		} else {
			holder.questionView.setVisibility(View.GONE);
			holder.rowView.setVisibility(View.GONE);
		}

		holder.answerView.setText(String.format("%s  -第%s题", paper.sName,
				paper.sQuestionID));
		return convertView;
	}
	
	 
	/**
	 * This is set during field initialization, before the constructor body runs, so it exists
	 * before any getView call.
	 */
	private View.OnClickListener itemClickListener = new TagClickListener2(this);
	
}
