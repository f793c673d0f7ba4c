/*
 * Starts a mock test run. It resets the submitted flag, the mode and the per-tab indexes, cancels
 * any pending clip timer, and rebuilds the pager. It then shows the test controls, records the
 * start time and plays the mp3 of the current subject.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;
import com.nd.android.sparkenglish.download.AudioDownloader;
import com.nd.android.sparkenglish.entity.ListenSubject;

/**
 * 此处开始进行模拟考试
 * 
 * 合理初始化每次模拟考试才有的各种数据信息
 */
final class StartTestClickListener implements View.OnClickListener {
	private PaperTestCommonView owner;
	
	StartTestClickListener(PaperTestCommonView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Flurry[听力][套题测试][开始测试]
		ah.a("[听力][套题测试][开始测试]");
		owner.titleView.setText("套题测试");

		PaperTestCommonView.testSubmitted = false;
		// SubjectView locks options and hides the collect button only in modes 2 and 5, so in mode
		// 3 the options stay clickable.
		PaperTestCommonView.testMode = 3;
		owner.currentPosition = 1;

		PaperTestCommonView.resetTestIndex();

		// The tab indexes and the clip timer are reset before the pager refreshes.
		PaperTestCommonView.resetAnsweredIndex();
		PaperTestCommonView.resetUnansweredIndex();
		PaperTestCommonView.resetTagIndex();
		// Stops any task that PlaybackCompletionListener2 scheduled after an earlier clip.
		if (owner.timer != null)
			owner.timer.cancel();

		owner.refreshPager();

		owner.headerLayout.setVisibility(View.VISIBLE);
		owner.startTestButton.setVisibility(View.GONE);

		owner.commonLayout.setVisibility(View.VISIBLE);

		owner.pager2.setVisibility(View.GONE);
		owner.pager.setVisibility(View.VISIBLE);

		owner.submitButton.setVisibility(View.VISIBLE);
		// Wall-clock start time of this attempt.
		owner.testStartTime = System.currentTimeMillis();

		PaperTestCommonView.switchTab(owner, 0);

		PaperTestCommonView.applyControlState(owner, PaperTestCommonView.totalCount);

		// 取得当前试题的mp3文件并播放
		owner.mp3File = AudioDownloader
				.getMp3File(
						owner.paperId,
						((ListenSubject) PaperTestCommonView.testSubjects
								.get(owner.currentPage)).iSubjectID);

		// The play state is set before playback starts. The mp3 chosen above uses
		// owner.currentPage as it stands, because this handler does not reset it.
		owner.setPlayState(1);
		owner.playCurrentMp3();
	}
}
