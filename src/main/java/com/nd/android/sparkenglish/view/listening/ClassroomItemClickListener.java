package com.nd.android.sparkenglish.view.listening;

import android.view.View;
import android.widget.AdapterView;

final class ClassroomItemClickListener implements AdapterView.OnItemClickListener {
	private SelectListenClassroom classroom;

	ClassroomItemClickListener(SelectListenClassroom r) {
		classroom = r;
	}

	/*
	 * 响应用户在列表中选择的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parentView, View selectedView, int position, long id) {
		// The list is refreshed before openItem gets the raw row position.
		classroom.adapter.notifyDataSetChanged();
		
		SelectListenClassroom.openItem(classroom, position);
	}
}
