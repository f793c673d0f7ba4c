package com.nd.android.sparkenglish.entity;

/**
 * One answer to a choice question: the id of the checked option and whether it is right.
 */
public final class AnswerRecord {
	public int checkedId;
	public boolean correct;

	public AnswerRecord(int checkedId, boolean correct) {
		this.checkedId = checkedId;
		this.correct = correct;
	}
}
