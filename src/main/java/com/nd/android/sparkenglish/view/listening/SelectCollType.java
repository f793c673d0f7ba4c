/*
 * Lists one kind of listening content, chosen by the "choosetype" extra: 5 loads paper counts, 0
 * loads classrooms, 1 loads vocabulary dictionaries, and any other value loads paper types.
 * loadData starts ClassroomLoadTask2. queryData fills the list that matches chooseType and returns
 * a no-data string id. showList or showEmpty then switch between listView1 and the no-data layout.
 * openItem builds the next screen's intent from the tapped row. A RESULT_OK return for request
 * 1011 reloads everything.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.flurry.android.ah;
import com.nd.android.common.CommonUtil;
import com.nd.android.common.DateUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.entity.ListenClassroom;
import com.nd.android.sparkenglish.entity.NumberedLabel;
import com.nd.android.sparkenglish.entity.NumberedLabelEntry;
import com.nd.android.sparkenglish.entity.ListenTheaterSubject;
import com.nd.android.sparkenglish.entity.ListenVocabularyDict;
import com.nd.android.sparkenglish.download.ListenDataService;
import com.nd.android.sparkenglish.download.StudyManager;

import java.util.ArrayList;

//听力分类选择
public class SelectCollType extends CommonSelectActivity {

	/**
	 * queryData replaces only the list that matches chooseType, so the other three stay null.
	 */
	ArrayList collectList = null;
	ArrayList classroomList = null;
	ArrayList vocabularyList = null;
	ArrayList paperList = null;
	ListenSelectionAdapter adapter;
	/**
	 * Set once from the "choosetype" extra. Values 5, 0 and 1 each have their own list, and every
	 * other value is handled as a paper type.
	 */
	int chooseType;

	AdapterView.OnItemClickListener itemClickListener = new CollItemClickListener(this);
	/**
	 * Attached to the no-data button and the refresh button only when chooseType is 0.
	 */
	View.OnClickListener retryClickListener = new CollQueryClickListener(this);

	/**
	 * 按选择类型查询列表数据
	 * @return 无数据时的提示文字资源id, 有数据时为0
	 */
	static int queryData(SelectCollType activity, StringBuffer message) {
		// A null list from ListenDataService yields that type's no-data string id. A non-null list
		// returns 0, even when it is empty. message is passed to the service calls unchanged.
		int messageId = 0;
		if (activity.chooseType == 5) {
			// A fresh list is built on every call, so a reload replaces the rows instead of
			// appending to them.
			activity.collectList = new ArrayList();
			ArrayList list = ListenDataService.loadPaperCounts(AppState.defaultPort, -1, message);
			if (list != null) {
				activity.collectList.addAll(list);
			} else {
				messageId = R.string.no_listen_collect_return;
			}
		} else if (activity.chooseType == 0) {
			activity.classroomList = new ArrayList();
			ArrayList list = ListenDataService.getClassrooms(AppState.defaultPort, message);
			if (list != null) {
				activity.classroomList.addAll(list);
			} else {
				messageId = R.string.no_listen_classroom_return;
			}
		} else if (activity.chooseType == 1) {
			activity.vocabularyList = new ArrayList();
			ArrayList list = ListenDataService.getVocabularyDicts(AppState.defaultPort, message);
			if (list != null) {
				activity.vocabularyList.addAll(list);
			} else {
				messageId = R.string.no_listen_vocabulary_return;
			}
		} else {
			// Paper types are refreshed only for a logged-in user, and only when no update date is
			// stored or daysBetween reports more than 1. For example, 2 refreshes and 1 does not.
			// The date is saved only when updatePaperTypes returns 0, so a failed update is tried
			// again on the next load.
			if (StudyManager.hasLogon()) {
				//距上次更新超过一天时重新获取试卷类型
				String today = DateUtil.formatNow("yyyy-MM-dd");
				if ((StringUtils.isEmpty(ListenDataService.lastPaperUpdateDate)
						|| DateUtil.daysBetween(today, ListenDataService.lastPaperUpdateDate) > 1L)
						&& ListenDataService.updatePaperTypes(AppState.defaultPort, message) == 0) {
					ListenDataService.lastPaperUpdateDate = today;
				}
			}
			// The list is read after any refresh, so a successful update already shows in this
			// load.
			activity.paperList = new ArrayList();
			ArrayList list = ListenDataService.getPaperTypes(AppState.defaultPort, message);
			if (list != null) {
				activity.paperList.addAll(list);
			} else {
				messageId = R.string.no_listen_paper_return;
			}
		}
		return messageId;
	}

	/**
	 * 打开选中的列表项
	 */
	static void openItem(SelectCollType activity, int position) {
		// Every target screen receives the current chooseType as "choosetype".
		Intent intent = new Intent();
		intent.putExtra("choosetype", activity.chooseType);
		if (activity.chooseType == 5) {
			intent.setClass(activity, SelectCollPaper.class);
			intent.putExtra("type", ((NumberedLabel) activity.collectList.get(position)).id);
			intent.putExtra("title",
					String.valueOf(((NumberedLabel) activity.collectList.get(position)).label) + "收藏");
			// Request 1011 lets onActivityResult reload this list when that screen returns
			// RESULT_OK.
			activity.startActivityForResult(intent, 1011);
		} else {
			if (activity.chooseType == 0) {
				int iCategoryID = ((ListenClassroom) activity.classroomList.get(position)).iCategoryID;
				String sCategoryName = ((ListenClassroom) activity.classroomList.get(position)).sCategoryName;
				StringBuffer message = new StringBuffer();
				// A classroom with no child categories is not listed further. Its first theater
				// subject opens in ListenClassroomView, and if it has no subjects a toast is
				// shown. Only categories with children continue to SelectListenClassroom.
				if (!ListenDataService.hasChildCategories(iCategoryID)) {
					if (ListenDataService.hasTheaterSubjects(iCategoryID)) {
						ArrayList list = ListenDataService.getTheaterSubjects(iCategoryID, message);
						String sContent = ((ListenTheaterSubject) list.get(0)).sContent;
						//内容为空时需要联网获取
						if (sContent.equals("") && !CommonUtil.ensureNetwork(activity)) {
							// Reached when the content is empty and ensureNetwork returns false,
							// so no screen starts.
							return;
						}
						Intent viewIntent = new Intent(activity.context, ListenClassroomView.class);
						viewIntent.putExtra("subjectid", ((ListenTheaterSubject) list.get(0)).iSubjectID);
						viewIntent.putExtra("title", sCategoryName);
						viewIntent.putExtra("content", sContent);
						activity.startActivity(viewIntent);
						return;
					}
					CommonUtil.showToast(activity.context, "本地无内容，请选择其他条目。");
					return;
				}
				intent.setClass(activity, SelectListenClassroom.class);
				intent.putExtra("ParentCategoryID", iCategoryID);
				intent.putExtra("title", sCategoryName);
			} else if (activity.chooseType == 1) {
				int iDictID = ((ListenVocabularyDict) activity.vocabularyList.get(position)).iDictID;
				String sDictName = ((ListenVocabularyDict) activity.vocabularyList.get(position)).sDictName;
				intent.setClass(activity, ListenVocabularyView.class);
				intent.putExtra("iDictID", iDictID);
				intent.putExtra("title", sDictName);
				intent.putExtra("mTotalNum", ((ListenVocabularyDict) activity.vocabularyList.get(position)).iWCount);
			} else {
				intent.setClass(activity, SeleteSetsOfQuesPaper.class);
				intent.putExtra("type", ((NumberedLabelEntry) activity.paperList.get(position)).id);
				intent.putExtra("TotalNum", ((NumberedLabelEntry) activity.paperList.get(position)).count);
				// chooseType 3 uses the practice title and every other paper type uses the test
				// title. Ids 6002 and 6003 also make an ah.a call with their own label, and other
				// ids make none.
				if (activity.chooseType == 3) {
					if (((NumberedLabelEntry) activity.paperList.get(position)).id == 6002) {
						ah.a("[听力][套题练习][预测题]");
					} else if (((NumberedLabelEntry) activity.paperList.get(position)).id == 6003) {
						ah.a("[听力][套题练习][历年真题]");
					}
					intent.putExtra("title", activity.getString(R.string.paper_practice));
				} else {
					if (((NumberedLabelEntry) activity.paperList.get(position)).id == 6002) {
						ah.a("[听力][套题测试][预测题]");
					} else if (((NumberedLabelEntry) activity.paperList.get(position)).id == 6003) {
						ah.a("[听力][套题测试][历年真题]");
					}
					intent.putExtra("title", activity.getString(R.string.paper_test));
				}
			}
			activity.startActivity(intent);
		}
	}

	/**
	 * 显示查询到的列表
	 */
	static void showList(SelectCollType activity) {
		// A new adapter is built on every call, so a reload shows the fresh list without touching
		// the old adapter.
		activity.adapter = new ListenSelectionAdapter(activity, activity.chooseType);
		if (activity.chooseType == 5) {
			activity.adapter.setCategories(activity.collectList);
		} else if (activity.chooseType == 0) {
			activity.adapter.setClassrooms(activity.classroomList);
		} else if (activity.chooseType == 1) {
			activity.adapter.setDictionaries(activity.vocabularyList);
		} else {
			activity.adapter.setCounts(activity.paperList);
		}
		activity.listView1.setAdapter(activity.adapter);
		activity.listView1.setOnItemClickListener(activity.itemClickListener);
		activity.listView1.setDivider(null);
		activity.listView1.setVisibility(View.VISIBLE);
		activity.noDataLayout.setVisibility(View.GONE);
	}

	/**
	 * 隐藏列表并显示提示文字
	 */
	static void showEmpty(SelectCollType activity, int messageId) {
		activity.listView1.setVisibility(View.GONE);
		activity.noDataLayout.setVisibility(View.VISIBLE);
		activity.noDataButton.setText(activity.getString(messageId));
		// Only the classroom listing wires retry to the no-data button. Other types attach no
		// listener here.
		if (activity.chooseType == 0) {
			activity.noDataButton.setOnClickListener(activity.retryClickListener);
		}
	}

	/**
	 * 读取传递进来的参数
	 */
	@Override
	protected final void onExtraInit() {
		// A missing extra gives 3, which takes the paper-type path with the practice title.
		chooseType = getIntent().getIntExtra("choosetype", 3);
		if (chooseType == 0) {
			rightPanel.setVisibility(View.VISIBLE);
			refreshButton.setOnClickListener(retryClickListener);
		}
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
		new ClassroomLoadTask2(this, this).start();
	}



	/**
	 * 从收藏试卷列表返回后的回调: 重新加载数据
	 * @param requestCode 请求码
	 * @param resultCode 返回码
	 * @param data 传递数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 1011 with RESULT_OK reloads. Any other return keeps the current list.
		switch(requestCode) {
		case 1011:
			if (resultCode == RESULT_OK) {
				loadData();
			}
			break;
		default:
			break;
		}
	}

}
