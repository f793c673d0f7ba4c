/*
 * Connects adapter row events to the article list. Action buttons go to the list's article action
 * handler. Checkbox changes are written only into the list's checked-state array.
 */
package com.nd.android.sparkenglish.view.leisure;

/**
 * 多选状态下元素监听器
 *
 */
public final class SelectionAdapterListener implements SelectionListener {

    private LeisureList list;

    /**
     * 构造函数
     *
     * @param list 文章列表
     */
    public SelectionAdapterListener(LeisureList list) {
        this.list = list;
    }

    @Override
    public final void onItemAction(int position) {
        list.onArticleAction(position);
    }

    @Override
    public final void setItemChecked(int position, boolean checked) {
        list.checkedStates.set(position, checked);
    }
}
