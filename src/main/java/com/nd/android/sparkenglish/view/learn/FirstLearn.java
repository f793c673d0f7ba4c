/*
 * Learn screen whose words come from StudyManager.loadTodayWords. It starts in browse mode and
 * plays the word's sound every time a word is shown. Results and the chosen mode are stored
 * through StudyManager's submitLearnResults and first-record-mode calls, and the remaining hooks
 * pass fixed labels to ah.a.
 */
package com.nd.android.sparkenglish.view.learn;

import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.LearnMode;
import com.nd.android.sparkenglish.download.StudyManager;

import java.util.ArrayList;

public class FirstLearn extends Learn {
	@Override
	protected final int loadWordBatch(int chapter, ArrayList destination) {
		 return StudyManager.loadTodayWords(chapter, destination);
	}

	@Override
	protected final void showWordAt(int position, boolean cycle) {
		// Playback follows the base class showing the word at position, on every move, revisits
		// included.
		super.showWordAt(position, cycle);
        playCurrentWord();
	}

	@Override
	protected final void onLearnTypeChanged(LearnMode newMode) {
        String eventName = null;
        // Only the five modes listed here lead to a call; ByRecall and any other LearnMode pass
        // nothing.
        switch (newMode) {       
        case ByBrowse:
             eventName = "[词汇][初记忆][学习模式][浏览]";
             com.flurry.android.ah.a(eventName);
             break;
        case ByList:
             eventName = "[词汇][初记忆][学习模式][列表]";
             com.flurry.android.ah.a(eventName);
             break;
        case ByChooseMean:
             eventName = "[词汇][初记忆][学习模式][按词义取单词]";
             com.flurry.android.ah.a(eventName);
             break;
        case ByChooseWord:
             eventName = "[词汇][初记忆][学习模式][按单词取义]";
             com.flurry.android.ah.a(eventName);
             break;
        case ByPron:
             eventName = "[词汇][初记忆][学习模式][听单词选词义]";
             com.flurry.android.ah.a(eventName);
             break;
        }
	}
	
	@Override
	protected final void onLearnFinished() {
		submitLearnResult(11);
	}

	@Override
	protected final void initLearnMode() {
		 // Only the starting value: LearnDataListener overwrites learnType with the saved mode
		 // once words have loaded.
		 learnType = LearnMode.ByBrowse;
	}

	@Override
	protected final void prepareLearnView() {
		 com.flurry.android.ah.a("[词汇][初记忆][学习模式]");
	        submitLearnAction(11);		
	}

	@Override
	protected final int saveLearnResults() {
		// Sends the word-text-to-state map filled by RememberCallback for the chapter in
		// AppState.serverIndex.
		return  StudyManager.submitLearnResults(AppState.serverIndex, rememberStates);
	}

	@Override
	protected final int saveLearnType() {
		// Stored as the enum ordinal. LearnDataListener indexes LearnMode.values() with the value
		// read back, so reordering LearnMode's constants changes what saved values mean.
		return StudyManager.saveFirstRecordMode(learnType.ordinal());
	}

	@Override
	protected final int getSavedLearnType() {
		return StudyManager.getFirstRecordMode();
	}

	@Override
	protected final void prepareFavorite() {
		com.flurry.android.ah.a("[词汇][初记忆][收藏]");
	}

	@Override
	protected final void onRecordShown() {
		com.flurry.android.ah.a("[词汇][初记忆][录音]");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		 com.flurry.android.ah.a("[词汇][初记忆]");
	}
}
