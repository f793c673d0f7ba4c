package com.nd.android.sparkenglish.view.course;

import android.view.View;

/** Back button of the course list: closes it. */
final class CourseBackClickListener implements View.OnClickListener {
	private Course course;

	CourseBackClickListener(Course course) {
		this.course = course;
	}

	@Override
	public final void onClick(View v) {
		this.course.finish();
	}
}
