/*
 * Reacts to actions on a Learn screen's word views: remember buttons, multiple-choice answers and
 * favourite taps. Remember actions go through applyRememberState, which records the state in
 * learn.rememberStates and then either shows the change before moving on or moves on at once.
 * Answers are kept in learn.choiceStates, which Review submits in the choice modes.
 */
package com.nd.android.sparkenglish.view.learn;

import android.os.Handler;

import com.nd.android.sparkenglish.common.LearnMode;
import com.nd.android.sparkenglish.entity.AnswerRecord;
import com.nd.android.sparkenglish.entity.WordInfo;
import com.nd.android.sparkenglish.view.RecallQuestionView;
import com.nd.android.sparkenglish.view.WordActionListener;

 final class RememberCallback implements WordActionListener {
    private Learn learn;

    RememberCallback(Learn learn) {
        this.learn = learn;
    }
    
    /**
     * newState is 0, 1 or 2, as passed by the three remember callbacks below.
     */
    private void applyRememberState(WordInfo word, int newState){
    	
        this.learn.stopAutoPlay();
        // In recall mode the word is played here only at the furthest position reached, which is
        // where Review.showWordAt skips playback.
        if (this.learn.learnType == LearnMode.ByRecall && this.learn.currentIndex == this.learn.maxReachedIndex) {
        	this.learn.playCurrentWord();
        }
        // Keyed by currentWord's text rather than by the word argument; a repeat action on the
        // same word replaces the earlier state.
        this.learn.rememberStates.put(this.learn.currentWord.sWord, newState);
        RecallQuestionView recallquestionview;
        if (this.learn.wordFlipped) {
        	recallquestionview = this.learn.wordViewSecond;
        } else {
        	recallquestionview = this.learn.wordViewFirst;

        }
        // The buttons are disabled first so a second tap cannot record again while the change is
        // being shown.
        recallquestionview.setButtonsEnabled(false);
        if (word.rememberState != newState) {
        	word.rememberState = newState;
        	recallquestionview.setRememberState(newState);
        	// A changed state is shown on the view and the update runs 300 ms later; an unchanged
        	// state moves to the next word immediately.
        	new Handler().postDelayed(new LearnUpdateRunnable(this.learn), 300L);
        } else
        {
        	this.learn.showNextWord();
        }
    }
    
	@Override
	public int toggleFavourite(WordInfo word) {
		return Learn.toggleFavorite(this.learn, word);
	}

	@Override
	public void onAnswer(String wordKey, int checkedId, boolean isCorrect) {
		// One record is kept per word key: a second answer overwrites checkedId and correct in
		// place, so the last answer counts.
		if(this.learn.choiceStates.containsKey(wordKey)){
			AnswerRecord recordAnswer = (AnswerRecord)this.learn.choiceStates.get(wordKey);
			recordAnswer.checkedId=checkedId;
			recordAnswer.correct=isCorrect;
		}else{
			this.learn.choiceStates.put(wordKey, new AnswerRecord(checkedId, isCorrect));
		}
	}

	@Override
	public void onFullRemember(WordInfo word) {
		// 2 is full remember, 1 is remember and 0 is not remembered. WordListAdapter shows these as
		// the fullremember, remember and unremember watermarks.
		applyRememberState(word, 2);
	}

	@Override
	public void onRemember(WordInfo word) {
		applyRememberState(word, 1);
	}

	@Override
	public void onNotRemember(WordInfo word) {
		applyRememberState(word, 0);		
	}
    


}
