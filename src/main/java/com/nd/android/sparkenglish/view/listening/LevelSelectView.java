/*
 * Dialog that offers two level labels and tags each with its level value. It highlights the label
 * whose tag equals the LISTENING_LEVEL parameter. Both labels share one LevelClickListener, which
 * receives the clicked view and therefore its tag.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDialog;
import com.nd.android.sparkenglish.common.ResultCallback;

import java.util.HashMap;

/**
 * 听力中用于选择等级的对话框 <br/>
 * <p>
 * 等级显示为4级和6级
 */
public final class LevelSelectView extends BaseDialog {
	/**
	 * 等级被单击的事件处理
	 */
	private View.OnClickListener levelClickListener = new LevelClickListener(this);

	/**
	 * 4级标签
	 */
	private TextView levelFourView;

	/**
	 * 6级标签
	 */
	private TextView levelSixView;

	/**
	 * 构造等级选择对话框 <br/>
	 * 根据参数中的状态并设置标签的背景以区分当前选择
	 * 
	 * @param context
	 *            显示该对话框的Activity
	 * @param params
	 *            参数，此处为用以指示当前选择的等级
	 * @param resultCallback
	 *            回调函数
	 */
	public LevelSelectView(Context context,
			HashMap<String, Object> params,
			ResultCallback resultCallback) {
		super(context, params, resultCallback);

		setContentLayout(R.layout.listening_select_level);

		this.levelFourView = (TextView) this.contentView.findViewById(R.id.tvlevel4);
		// The level-four label carries 5001 and the level-six label carries 5002; the highlight
		// check below compares against these tags.
		this.levelFourView.setTag(Integer.valueOf(5001));
		this.levelFourView.setOnClickListener(levelClickListener);

		this.levelSixView = (TextView) this.contentView.findViewById(R.id.tvlevel6);
		this.levelSixView.setTag(Integer.valueOf(5002));
		this.levelSixView.setOnClickListener(levelClickListener);

		// The params map must hold an Integer under LISTENING_LEVEL; a missing entry fails when it
		// is unboxed.
		int port = (Integer) params.get("LISTENING_LEVEL");
		// port is an int, so each Integer tag is unboxed and compared by value, and resource 0
		// clears the background. Example: a level of 5002 highlights only the six label and clears
		// the four label.
		this.levelFourView.setBackgroundResource(port == (Integer) this.levelFourView.getTag() ? R.drawable.l_level_select_selected_bg : 0x0);
		this.levelSixView.setBackgroundResource(port == (Integer) this.levelSixView.getTag() ? R.drawable.l_level_select_selected_bg : 0x0);
	}
}
