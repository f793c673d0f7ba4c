/*
 * Learn screen whose words come from StudyManager.loadReviewWords. It starts in recall mode and
 * plays a word only when stepping back to one already passed. Results are saved by mode: remember
 * states for browse, recall and list, or per-word correctness for the three choice modes. The mode
 * is saved and restored through StudyManager's review-mode calls, and the other hooks pass fixed
 * labels to ah.a.
 */
package com.nd.android.sparkenglish.view.learn;

import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.LearnMode;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.AnswerRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Review extends Learn{	
	
	@Override
	protected final int loadWordBatch(int chapter, ArrayList destination) {
		return StudyManager.loadReviewWords(chapter, destination);
	}

	@Override
	protected final void showWordAt(int position, boolean cycle) {
		super.showWordAt(position, cycle);
        // Checked after the base call has run. With maxReachedIndex 5, showing index 3 plays the
        // word and showing index 5 does not; in recall mode, RememberCallback plays it there
        // instead.
        if (currentIndex < maxReachedIndex) {
            playCurrentWord();
        }
	}

	@Override
	protected final void onLearnTypeChanged(LearnMode newMode) {
        String eventName = null;
        // Each of the six listed modes passes its own label; any other mode passes nothing.
        switch (newMode) {       
        case ByBrowse:
             eventName = "[词汇][复习][学习模式][浏览]";
             com.flurry.android.ah.a(eventName);
             break;
        case ByRecall:
             eventName ="[词汇][复习][学习模式][回想]";
             com.flurry.android.ah.a(eventName);
             break;
        case ByList:
             eventName = "[词汇][复习][学习模式][列表]";
             com.flurry.android.ah.a(eventName);
             break;
        case ByChooseMean:
             eventName = "[词汇][复习][学习模式][按词义取单词]";
             com.flurry.android.ah.a(eventName);
             break;
        case ByChooseWord:
             eventName = "[词汇][复习][学习模式][按单词取义]";
             com.flurry.android.ah.a(eventName);
             break;
        case ByPron:
             eventName = "[词汇][复习][学习模式][听单词选词义]";
             com.flurry.android.ah.a(eventName);
             break;
        }
	}

	@Override
	protected final void onLearnFinished() {
		submitLearnResult(12);
	}

	@Override
	protected final void initLearnMode() {
		 // Only the starting value: LearnDataListener replaces learnType with the saved mode after
		 // loading.
		 learnType = LearnMode.ByRecall;
	}

	@Override
	protected final void prepareLearnView() {
		com.flurry.android.ah.a("[词汇][复习][学习模式]");
        submitLearnAction(12);	
	}

	@Override
	protected final int saveLearnResults() {
		int returnCode=0;
        // The mode at save time picks which map is sent; a mode not listed here leaves returnCode
        // at 0.
        switch (learnType) {
        case ByBrowse:
        case ByRecall:
        case ByList:
        	 // rememberStates maps word text to 0, 1 or 2, as set by RememberCallback.
        	 returnCode = StudyManager.submitReviewAnswers(AppState.serverIndex, rememberStates);
             break;

        case ByChooseWord:
        case ByChooseMean:
        case ByPron:
            HashMap idAnswers = new HashMap();
            String wordKey;
            // The update clause runs after the body, so each key is read first and then put with
            // its correct flag: {"apple": AnswerRecord(3, true)} becomes {"apple": true}.
            for (Iterator iter = choiceStates.keySet().iterator(); iter.hasNext(); idAnswers.put(wordKey, ((AnswerRecord) choiceStates.get(wordKey)).correct)) {
            	wordKey = (String) iter.next();
            }
            // Only correctness is sent; checkedId is dropped.
            returnCode = StudyManager.submitTestAnswers(idAnswers);
        }
        return returnCode;
	}

	@Override
	protected final int saveLearnType() {
		// Saved as an ordinal. The value read back by getSavedLearnType indexes LearnMode.values().
		return StudyManager.saveReviewMode(learnType.ordinal());
	}

	@Override
	protected final int getSavedLearnType() {
		return StudyManager.getReviewMode();
	}

	@Override
	protected final void prepareFavorite() {
		com.flurry.android.ah.a("[词汇][复习][收藏]");
	}

	@Override
	protected final void onRecordShown() {
		com.flurry.android.ah.a("[词汇][复习][录音]");
	}

	@Override
	protected void onStart() {
		super.onStart();
		 com.flurry.android.ah.a("[词汇][复习]");
	}
}
