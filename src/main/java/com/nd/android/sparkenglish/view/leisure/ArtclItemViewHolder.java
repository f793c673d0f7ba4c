/*
 * Holds the widgets of one article row, plus the row's position and the adapter that built it, so
 * a reused row view can be refilled without looking up its child views again.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 元素视图 Holder
 *
 */
final class ArtclItemViewHolder {

    /** 点击按钮 */
    Button actionButton;

    /** 选择框 */
    CheckBox checkBox;

    ImageView badgeView;

    ImageView iconView;

    TextView titleView;

    TextView subtitleView;

    TextView dateView;

    /** 元素位置 */
    int position;

    private ArtclAdapter adapter;

    /**
     * 构造函数
     *
     * @param adapter 元素适配器
     */
    ArtclItemViewHolder(ArtclAdapter adapter) {
        this.adapter = adapter;
    }
}
