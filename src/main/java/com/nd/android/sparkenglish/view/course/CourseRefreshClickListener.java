package com.nd.android.sparkenglish.view.course;

import android.view.View;

/** Refresh button of the course list: loads the books again, from the server when logged in. */
final class CourseRefreshClickListener implements View.OnClickListener {
	private Course course;

	CourseRefreshClickListener(Course course) {
		this.course = course;
	}

	@Override
	public final void onClick(View v) {
		this.course.reloadCourses();
	}
}
