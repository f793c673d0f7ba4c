package com.nd.android.sparkenglish.view.setting;

/**
 * 词库列表监听器
 */
public interface OnValueSelectedListener {
	/**
	 * 当词库选中时触发
	 * @param curValue	选中的值
	 */
	void onValueSelected(int curValue);
}
