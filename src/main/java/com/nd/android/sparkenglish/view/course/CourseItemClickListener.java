package com.nd.android.sparkenglish.view.course;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a book row opens its details and purchase screen; headers take no clicks. */
final class CourseItemClickListener implements AdapterView.OnItemClickListener {
	private Course course;

	CourseItemClickListener(Course course) {
		this.course = course;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.course.openBuy(position);
	}
}
