package com.nd.android.sparkenglish.view.leisure;

/**
 * 单选、多选监听器
 *
 */
public interface SelectionListener {

    /**
     * 条目上的按钮响应事件
     *
     * @param position 条目位置
     */
    void onItemAction(int position);

    /**
     * 选中某个条目
     *
     * @param position 条目位置
     * @param checked  是否选中
     */
    void setItemChecked(int position, boolean checked);
}
