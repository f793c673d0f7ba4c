/*
 * Shows a menu panel with close, back and two item entries, each passing clicks to a listener
 * object built with this view. Refresh does nothing, so the panel's content stays as it was
 * constructed.
 */
package com.nd.commplatform.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;

public final class MenuView extends BaseFrameView {

	public MenuView(Context context) {
		super(context);
		this.extraId = 2;
		this.viewContext = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = this.inflater.inflate(LayoutRes.menu, null);
		this.addView((LinearLayout) rootView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// These two views are only looked up to attach listeners and are not kept in fields.
		this.findViewById(IdRes.closeIcon).setOnClickListener(
				new BackClickListener(this));
		this.findViewById(IdRes.backButton).setOnClickListener(
				new CloseDialogClickListener(this));
		this.firstItem = this.findViewById(IdRes.firstItem);
		// Both items are made non-focusable but still take clicks through their listeners.
		this.firstItem.setFocusable(false);
		this.firstItem.setOnClickListener(new RecordsCheckClickListener(this));
		this.secondItem = this.findViewById(IdRes.secondItem);
		this.secondItem.setFocusable(false);
		this.secondItem.setOnClickListener(new RecordsFlagClickListener(this));
	}

	@Override
	public final void refresh(boolean clear, int usage) {
	}

	private Context viewContext;
	private LayoutInflater inflater;
	private View firstItem;
	private View secondItem;
}
