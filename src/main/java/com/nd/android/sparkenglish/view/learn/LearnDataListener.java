/*
 * Drives word loading for a Learn screen. install builds a fresh word list from the subclass's
 * loadWordBatch, and onSuccess reads that list, resets progress and answer state, and sets up
 * either the word list or the no-word layout. onError hands the status to the word-loading task.
 */
package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.LearnCallback;
import com.nd.android.sparkenglish.common.LearnMode;
import com.nd.android.sparkenglish.entity.WordInfo;

import java.util.ArrayList;

final class LearnDataListener implements LearnCallback {
	private Learn learn;

    LearnDataListener(Learn learn) {
        this.learn = learn;
    }

	@Override
	public void onError(int taskStatus) {
		this.learn.wordLoadTask.showError(taskStatus);
	}

	@Override
	public int install() {
		// 读入配置，产生WordList
		this.learn.readConfig2();
		this.learn.wordList = new ArrayList<WordInfo>();
		// The subclass picks the source, so FirstLearn and Review fill the list through different
		// StudyManager calls for the same chapter index.
		return this.learn.loadWordBatch(AppState.serverIndex, this.learn.wordList);
	}

	@Override
	public void onSuccess() {
		// 处理“无单词”界面，LearnType
		//加载单词完毕的回调
		this.learn.wordCount = this.learn.wordList.size();
        this.learn.contentFrame.setVisibility(View.VISIBLE);//整个界面
        // Cleared on every load so states and answers from an earlier list are not submitted with
        // the new one.
        this.learn.rememberStates.clear();
        this.learn.choiceStates.clear();
        if (this.learn.wordCount > 0) {
        	//有单词
        	this.learn.progressSeekBar.setMax(this.learn.wordCount - 1);//进度条设置
        	this.learn.listAdapter = new WordListAdapter(this.learn.context, this.learn.typeListener);
        	this.learn.listAdapter.setWords(this.learn.wordList);
        	this.learn.wordListView.setAdapter(this.learn.listAdapter);
        	// A new adapter and reset indexes make each load start at the first word.
        	this.learn.maxReachedIndex = 0; //最远到达的索引
        	this.learn.currentIndex = 0;//当前索引
            //恢复保存的学习模式
            int mode = this.learn.getSavedLearnType();
            // The saved value is used as an ordinal; one outside 0 to LearnMode.values().length -
            // 1 throws ArrayIndexOutOfBoundsException.
            this.learn.learnType = LearnMode.values()[mode];
            this.learn.updateLayoutForType();
            this.learn.stopWordPlayback();
            this.learn.resumeAutoPlay();
        } else {
        	//没有单词的情况，切换模式按钮不能用，无单词界面可见，单词界面和内容界面不可见
        	this.learn.changeButton.setEnabled(false);
            this.learn.noWordLayout.setVisibility(View.VISIBLE);
            this.learn.wordLayout.setVisibility(View.GONE);
            this.learn.contentView.setVisibility(View.GONE);
        }
		
	}

	
}
