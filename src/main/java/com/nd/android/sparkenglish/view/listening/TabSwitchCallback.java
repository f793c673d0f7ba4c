/*
 * A popup over the given content view that fills the width and wraps its content height, because
 * -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Its select-all, deselect-all and delete layouts share
 * one TabSwitchListener.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.android.sparkenglish.R;

public final class TabSwitchCallback extends PopupWindow {
	private View conentView;
	private LinearLayout selectAllLayout;
	private LinearLayout notSelectAllLayout;
	private LinearLayout deleteLayout;
	private View.OnClickListener tabListerner;
	/**
	 * Public and null until a caller assigns it.
	 */
	public ListenPlaybackControl playbackControl = null;

	public TabSwitchCallback(View content) {
		super(content, -1, -2);
		this.tabListerner = new TabSwitchListener(this);
		this.conentView = content;
		this.selectAllLayout = ((LinearLayout)this.conentView.findViewById(R.id.flSelectAll));
		// The Integer tags 0, 1 and 2 are what distinguish the three layouts for the shared
		// listener.
		this.selectAllLayout.setTag(Integer.valueOf(0));
		this.selectAllLayout.setOnClickListener(this.tabListerner);
		this.notSelectAllLayout = ((LinearLayout)this.conentView.findViewById(R.id.flNotSelectAll));
		this.notSelectAllLayout.setTag(Integer.valueOf(1));
		this.notSelectAllLayout.setOnClickListener(this.tabListerner);
		this.deleteLayout = ((LinearLayout)this.conentView.findViewById(R.id.flDelete));
		this.deleteLayout.setTag(Integer.valueOf(2));
		this.deleteLayout.setOnClickListener(this.tabListerner);
	}
}
