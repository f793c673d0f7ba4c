/*
 * List adapter that shows SoftwareInfo entries as rows with an icon, a name, a trimmed
 * description, and a download area carrying the entry as its tag. Icons come from an ImageCache: a
 * cached drawable is used at once; otherwise the smile placeholder is shown and an
 * IconLoadCallback keyed by the software id is handed over. Rows are recycled through a
 * ListItemViews holder stored as the row view's tag.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.ListItemViews;
import com.nd.android.sparkenglish.entity.SoftwareInfo;
import com.nd.android.sparkenglish.download.ImageCache;

import java.util.ArrayList;

public final class SoftListAdapter extends BaseAdapter {
    ListView listView;
    private ArrayList items;
    private ImageCache imageLoader;

    Context context;

    private View.OnClickListener itemClickListener = new RecommendDownloadClickListener(this);


    /**
     * Replaces the adapter's contents with a copy of the given entries; no change notification is
     * sent from here.
     */
    public final void setItems(ArrayList softwareInfoArrayList) {
        this.items.clear();
        this.items.addAll(softwareInfoArrayList);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int arg0) {
        return this.items.get(arg0);
    }

    @Override
    public final long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public final View getView(int arg0, View arg1, ViewGroup arg2) {
        ListItemViews listItemViews;
        if (arg1 == null) {
            arg1 = LayoutInflater.from(this.context).inflate(R.layout.soft_iteminfo, null);
            listItemViews = new ListItemViews(arg1);
            arg1.setTag(listItemViews);
        } else {
            listItemViews = (ListItemViews) arg1.getTag();
        }
        SoftwareInfo softwareInfo = ((SoftwareInfo) this.items.get(arg0));
        Integer imageId = softwareInfo.getSoftId();
        ImageView imageView = listItemViews.getImageView();
        imageView.setTag(imageId);

        Drawable drawable = this.imageLoader.fetchDrawable(softwareInfo, new IconLoadCallback(this, imageId));

        if (drawable == null) {
            imageView.setImageResource(R.drawable.smile);
        } else {
            imageView.setImageDrawable(drawable);
        }
        if (this.itemClickListener != null) {
            listItemViews.getDownloadLayout().setOnClickListener(this.itemClickListener);
            listItemViews.getDownloadLayout().setTag(softwareInfo);
        }

        listItemViews.getTitleView().setText(softwareInfo.getSoftName());

        String describe = softwareInfo.getDescribe().replaceAll("(^[ |　]*|[ |　]*$)", "");
        describe = describe.replaceAll("　", "");
        listItemViews.getContentView().setText(describe);
        return arg1;
    }

    public SoftListAdapter(Context context2, ListView listView2) {
        this.context = context2;
        this.listView = listView2;
        this.items = new ArrayList();
        this.imageLoader = new ImageCache();
    }
}
