/*
 * Wraps one list-row View and hands back its download layout, image, title and content children,
 * found by resource id and cast to their widget types. Each getter repeats the findViewById lookup
 * on every call and keeps nothing.
 */
package com.nd.android.sparkenglish.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;

public final class ListItemViews
{
	/**
	 * Stays null after the no-argument constructor, so every getter then throws
	 * NullPointerException.
	 */
	private View itemView;
	public ListItemViews() {}				//构建一个没有View的空对象
	public ListItemViews(View target)
	{
		itemView = target;
	}

	public final RelativeLayout getDownloadLayout()
	{
		return (RelativeLayout)itemView.findViewById(R.id.SoftDownloadId);
	}
	
	public final ImageView getImageView()
	{
		return (ImageView)(itemView.findViewById(R.id.image));
	}
	
	public final TextView getTitleView()
	{
		return (TextView)itemView.findViewById(R.id.titleId);
	}

	public final TextView getContentView()
	{
		return (TextView)itemView.findViewById(R.id.contenId);
	}
}
