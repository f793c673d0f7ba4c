/*
 * Lets the user drag the word seek bar to jump among words already reached. While dragging, it
 * shows a position label such as 3/20. A drag past maxReachedIndex snaps back to currentIndex and
 * shows a hint once per drag, with trackingTouch as the once-only flag.
 */
package com.nd.android.sparkenglish.view.learn;

import android.view.View;
import android.widget.SeekBar;

/**
 * The listener for progress bar from the wordfrag
 * 
 */
final class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Instantiates a new page seek bar listener.
     * 
     * @param learnActivity
     *            the learn activity
     */
    PageSeekBarListener(Learn learnActivity) {

        this.learn = learnActivity;
        this.trackingTouch = false;

        return;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Changes made from code, including the snap-back below, arrive with fromUser false and
        // are ignored, so that setProgress call does not loop back here.
        if (fromUser) {

            // Show words
            if (progress <= this.learn.maxReachedIndex) {

                // Progress is zero-based and the label one-based: progress 2 with 20 words shows
                // 3/20.
                this.learn.seekBarText.setText(String.valueOf(progress + 1) + "/" + this.learn.wordCount);
                this.learn.showWordAt(progress, fromUser);
            } else {

                seekBar.setProgress(this.learn.currentIndex);

                if (this.trackingTouch) {

                    this.learn.showLearnHint();
                    this.trackingTouch = false;
                }
            }
        }

        return;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

        // 设置显示当前浏览的进度
        this.learn.seekBarFrame.setVisibility(View.VISIBLE);
        this.learn.seekBarText.setText(String.valueOf(this.learn.currentIndex + 1) + "/" + this.learn.wordCount);

        // 标记正在拖动，越界时只提示一次
        this.trackingTouch = true;

        return;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

        // 停止拖动时隐藏进度显示
        this.learn.seekBarFrame.setVisibility(View.GONE);
        seekBar.setEnabled(true);

        return;
    }

    private boolean trackingTouch;

    private Learn learn;
}
