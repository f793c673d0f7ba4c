/*
 * Worker loop that lowers recallView.progress in steps and posts message 0 to its handler after
 * each step so the screen redraws.
 */
package com.nd.android.sparkenglish.view;

/**
 * 每100毫秒将进度减50并通知界面刷新，直到进度不大于0
 *
 */
final class CountdownRunnable implements Runnable {
	private CountdownClickListener task;

	CountdownRunnable(CountdownClickListener task) {
		this.task = task;
	}

	@Override
	public final void run() {
		while(task.recallView.progress > 0){
			try {
				// Starting from 120, the steps give 70, 20 and then -30, so the last value can end
				// below zero.
				task.recallView.progress -= 50;
				task.recallView.handler.sendEmptyMessage(0);
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
