/*
 * Bottom-tab host. onCreate adds four tabs tagged "0" to "3" for vocabulary, listening, leisure
 * and settings, tags the matching TextViews with the same indices for a shared click listener, and
 * highlights one indicator view through selectTab. The current tab index is saved under
 * "mCurrentTab" and read back on recreation to restore the highlight.
 */
package com.nd.android.sparkenglish.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.view.leisure.LeisureList;
import com.nd.android.sparkenglish.view.listening.Listening;
import com.nd.android.sparkenglish.view.setting.SetupMain;

public class Main extends TabActivity {

	private View[] tabIndicators;
	private TextView vocabularyTab;// 词库
	private TextView listeningTab;// 听力
	private TextView leisureTab;// 休闲
	private TextView settingTab;// 设置

	TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects a window feature requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator("0")
				.setContent(new Intent(this, Vocabulary.class)));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1")
				.setContent(new Intent(this, Listening.class)));
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator("2")
				.setContent(new Intent(this, LeisureList.class)));
		tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3")
				.setContent(new Intent(this, SetupMain.class)));

		vocabularyTab = (TextView) findViewById(R.id.tvVocabulary);
		vocabularyTab.setTag(0);
		vocabularyTab.setOnClickListener(tabClickListener);

		listeningTab = (TextView) findViewById(R.id.tvListening);
		listeningTab.setTag(1);
		listeningTab.setOnClickListener(tabClickListener);

		leisureTab = (TextView) findViewById(R.id.tvLeisure);
		leisureTab.setTag(2);
		leisureTab.setOnClickListener(tabClickListener);

		settingTab = (TextView) findViewById(R.id.tvSetting);
		settingTab.setTag(3);
		settingTab.setOnClickListener(tabClickListener);

		tabIndicators = new View[] { findViewById(R.id.v0),
				findViewById(R.id.v1), findViewById(R.id.v2),
				findViewById(R.id.v3) };
		// Only the indicator highlight is restored here; selectTab does not change tabHost's
		// current tab.
		if (savedInstanceState != null) {
			selectTab(savedInstanceState.getInt("mCurrentTab"));
		} else {
			selectTab(0);
		}
	}

	// 点击底部tab监听
	private View.OnClickListener tabClickListener = new TabClickListener(this);

	/**
	 * Because false is returned for every key code without calling super, back never finishes Main
	 * through this method.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽按键，不交给父类处理
		return false;
	}

	final void selectTab(int tabIdx) {
		// Exactly one indicator is highlighted for an in-range index. For example, selectTab(2)
		// gives v2 the cur_tab_bottom background and clears v0, v1 and v3, while an index outside
		// 0..3 clears all four.
		final int MAX_TABS = tabIndicators.length;
		for (int i = 0; i < MAX_TABS; i++) {
			if (i == tabIdx) {
				tabIndicators[i].setBackgroundResource(R.drawable.cur_tab_bottom);
			} else {
				tabIndicators[i].setBackgroundDrawable(null);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putInt("mCurrentTab", tabHost.getCurrentTab());
	}
}
