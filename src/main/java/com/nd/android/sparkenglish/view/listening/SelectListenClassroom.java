/*
 * Lists the child categories of the "ParentCategoryID" extra, which ClassroomLoadTask loads. A
 * tapped category with children opens another SelectListenClassroom one level down. One with
 * theater subjects opens its first subject in ListenClassroomView. Otherwise a toast points the
 * user to the refresh button.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Intent;
import android.widget.AdapterView;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.entity.ListenClassroom;
import com.nd.android.sparkenglish.entity.ListenTheaterSubject;
import com.nd.android.sparkenglish.download.ListenDataService;

import java.util.ArrayList;

//选择精听课服
public class SelectListenClassroom extends CommonSelectActivity {

	int parentCategoryId = 0;
	ArrayList classroomList;
	ListenClassroomAdapter adapter;
	int chooseType;
	
	AdapterView.OnItemClickListener itemClickListener = new ClassroomItemClickListener(this); //选择精听课服
	
	/**
	 * 打开选中的分类
	 */
	static void openItem(SelectListenClassroom classroom, int position) {
		Intent intent = new Intent();
		// chooseType is forwarded, so every nested level keeps the value it was started with.
		intent.putExtra("choosetype", classroom.chooseType);
		int iCategoryID = ((ListenClassroom) classroom.classroomList.get(position)).iCategoryID;
		String sCategoryName = ((ListenClassroom) classroom.classroomList.get(position)).sCategoryName;
		StringBuffer message = new StringBuffer();
		// Children are checked before subjects, so a category that has both always opens as a
		// list.
		if (ListenDataService.hasChildCategories(iCategoryID)) {
			intent.setClass(classroom, SelectListenClassroom.class);
			intent.putExtra("ParentCategoryID", iCategoryID);
			intent.putExtra("title", sCategoryName);
			classroom.startActivity(intent);
		} else if (ListenDataService.hasTheaterSubjects(iCategoryID)) {
			ArrayList list = ListenDataService.getTheaterSubjects(iCategoryID, message);
			String sContent = ((ListenTheaterSubject) list.get(0)).sContent;
			//内容为空时需要联网获取
			if (!sContent.equals("") || CommonUtil.ensureNetwork(classroom)) {
				Intent viewIntent = new Intent(classroom.context, ListenClassroomView.class);
				viewIntent.putExtra("subjectid", ((ListenTheaterSubject) list.get(0)).iSubjectID);
				viewIntent.putExtra("title", sCategoryName);
				viewIntent.putExtra("content", sContent);
				classroom.startActivity(viewIntent);
			}
		} else {
			CommonUtil.showToast(classroom.context, "该项目暂无内容！请点击右上角的刷新按钮获取最新信息。");
		}
	}
	
	/**
	 * 读取传递进来的参数
	 */
	@Override
	protected final void onExtraInit() {
		selectedIndex = -1;
		firstLaunch = true;
		
		// A missing extra gives parent 0 and chooseType 3, the same chooseType default that
		// SelectCollType uses.
		parentCategoryId = getIntent().getIntExtra("ParentCategoryID", 0);
		chooseType = getIntent().getIntExtra("choosetype", 3);
	}

	/**
	 * 初始化界面控件
	 */
	@Override
	protected final void initList() {
		String title = getIntent().getStringExtra("title");
		titleView.setText(title);
	}
	
	/**
	 * 加载数据
	 */
	@Override
	protected final void loadData() {
		new ClassroomLoadTask(this, this).start();
	}
	
}
