/*
 * List adapter for dictionary groups. Each row shows the group name, a studying marker when the
 * group's ID equals AppState.serverIndex, and a progress bar plus text of remembered items out of
 * lWCount plus lPCount. Rows are recycled through an ItemViewHolder kept as the view tag. Every
 * row's operation button carries its position as a tag and shares one IndexClickListener, which is
 * built from this adapter and therefore reaches its listener.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.entity.DictGroup;

import java.util.ArrayList;

/**
 * 词库列表适配器
 */
public final class DictGroupAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 监听器
	 */
	OnValueSelectedListener listener;
	/**
	 * 数据列表
	 */
	private ArrayList items;

	public DictGroupAdapter(Context context, OnValueSelectedListener listener) {
		this.context = context;
		this.listener = listener;
		items = new ArrayList();
	}

	/**
	 * One listener serves every row's button; getView tags each button with its position so a
	 * click can be traced back to its row.
	 */
	private View.OnClickListener operClickListener = new IndexClickListener(this);

	/**
	 * 删除数据
	 * 
	 * @param index
	 */
	public final void removeItem(int index) {
		// Uses the int overload of ArrayList.remove, so later rows shift down one place.
		// notifyDataSetInvalidated then makes the list rebuild.
		items.remove(index);
		notifyDataSetInvalidated();
	}

	/**
	 * 添加数据
	 * 
	 * @param e
	 */
	public final void addItem(Object e) {
		// Unlike removeItem, this sends no change notification, so the list only shows the new
		// item after a later notify or redraw.
		items.add(e);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the ID, so IDs of later rows change after removeItem.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View v;
		ItemViewHolder holder;

		DictGroup dict = (DictGroup) items.get(position);
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(R.layout.plan_item, null);
			holder = new ItemViewHolder();
			holder.titleText = (TextView) v.findViewById(R.id.tvBook);
			holder.downloadButton = (Button) v.findViewById(R.id.btnOper);
			holder.downloadButton.setOnClickListener(operClickListener);
			holder.sizeText = (TextView) v.findViewById(R.id.tvProgress);
			holder.progressBar = (ProgressBar) v.findViewById(R.id.pbProgress);
			holder.statusText = (TextView) v.findViewById(R.id.tvStudying);// 显示‘正在学习’
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ItemViewHolder) v.getTag();
		}

		holder.titleText.setText(dict.sDictName);
		// This is re-set on every bind, because a recycled view's button still holds the position
		// of the row it showed before.
		holder.downloadButton.setTag(position);

		if (AppState.serverIndex == dict.lDictID) {
			holder.statusText.setVisibility(View.VISIBLE);
		} else {
			holder.statusText.setVisibility(View.GONE);
		}

		// Example: lWCount 300 and lPCount 50 with 70 remembered gives max 350, progress 70 and
		// the text (70/350 words).
		holder.progressBar.setMax(dict.lWCount + dict.lPCount);
		holder.progressBar.setProgress(dict.lRememberCnt);

		holder.sizeText.setText("(" + dict.lRememberCnt + "/" + (dict.lWCount + dict.lPCount) + " words)");

		return v;
	}

}
