/*
 * Shows the papers of one "type" extra in two lists, practiceList and testList. Each list has its
 * own adapter, empty layout, footer and count. loadData clears both lists and then starts
 * PaperListLoadTask to fill them. openPaper decides whether to show the VIP tip, send the user to
 * Login, or open the paper. pendingPaper keeps the chosen paper across the login round trip, so a
 * RESULT_OK return for request 1003 can open it.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.entity.ListenPaper;
import com.nd.android.sparkenglish.download.ListenDataService;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.view.Login;

import java.util.ArrayList;

/**
* 精听考试列表项
*/
public class SeleteSetsOfQuesPaper extends CommonSelectActivity {
	 int chooseType, paperType;
	 LinearLayout practiceListLayout;
	 RelativeLayout practiceEmptyLayout;
	 TextView practiceEmptyText;
	 
	 LinearLayout testListLayout;
	 RelativeLayout testEmptyLayout;
	 TextView testEmptyText;
	 
	 ArrayList practiceList = new ArrayList();
	 PaperAdapter practiceAdapter;
	 ArrayList testList = new ArrayList();
	 PaperAdapter testAdapter;
	 
	 int practiceCount = 0;
	 int testCount = 0;
	 
	 View practiceFooter = null;
	 View testFooter = null;
	 ListenPaper pendingPaper = null; //记录在用户登录之前尝试打开的试卷
	
	View.OnClickListener itemClickListener = new PaperTabClickListener(this);
	Handler handler = new PaperListHandler(this);
	
	
	AdapterView.OnItemClickListener practiceItemClickListener = new FinishedPaperClickListener(this);
	AdapterView.OnItemClickListener testItemClickListener = new UnfinishedPaperClickListener(this);
	
	static void sendHandlerMessage(SeleteSetsOfQuesPaper activity, Message message) {
		// Messages are dropped while handler is null.
		if (activity.handler != null) {
			activity.handler.sendMessage(message);
		}
	}
	
	/**
	 * 打开试卷, 未登录时先跳转到登录界面
	 */
	static void openPaper(SeleteSetsOfQuesPaper activity, ListenPaper listenPaper, boolean allowed) {
		// Cleared first so an earlier attempt's paper is never opened after login. Only the login
		// branch sets it again.
		activity.pendingPaper = null;
		// Checks run in order. A disallowed paper with loggedIn false shows the VIP tip with
		// vipState 2. Next, an undownloaded paper needs StudyManager logon. Only then does the
		// paper open: PaperPracticeCommonView for chooseType 3, PaperTestCommonView for any other
		// value.
		if (!allowed && !activity.loggedIn) {
			activity.vipState = 2;
			activity.refreshVipTip();
		} else if (!ListenDataService.isPaperDownloaded(listenPaper.iPaperID) && !StudyManager.hasLogon()) {
			CommonUtil.showToastResource(activity, R.string.login_for_free_paper);
			activity.pendingPaper = listenPaper;
			Intent intent = new Intent(activity.context, Login.class);
			intent.putExtra("USERNAME", AppState.userInfo.USER_NAME);
			activity.startActivityForResult(intent, 1003);
		} else if (activity.chooseType == 3) {
			Intent intent = new Intent(activity.context, PaperPracticeCommonView.class);
			intent.putExtra("PaperId", listenPaper.iPaperID);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity.context, PaperTestCommonView.class);
			intent.putExtra("PaperId", listenPaper.iPaperID);
			activity.startActivity(intent);
		}
	}
	
	static void startLoadThread(SeleteSetsOfQuesPaper activity, boolean flag) {
		new PaperLoadThread(activity, flag).start();
	}
	
	/**
	 * 读取传递进来的参数
	 */
	@Override
	protected final void onExtraInit() {
		selectedIndex = -1;
		lastSelected = -1;
		firstLaunch = true;
		
		// Unlike the other selection screens, the default here is 0, which opens papers in the
		// test view.
		chooseType = getIntent().getIntExtra("choosetype", 0);
		paperType = getIntent().getIntExtra("type", 0);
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
		// Both lists are cleared before the task starts, so a reload does not add to the old rows.
		practiceList.clear();
		testList.clear();
		new PaperListLoadTask(this, this).start();
	}

	/**
	 * 处理登录等界面返回的结果
	 * @param requestCode 请求码
	 * @param resultCode 返回码
	 * @param data 传递数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
		case 1003:
			if (resultCode == RESULT_OK) {
				if(pendingPaper==null){
					Log.v("SeleteSetsOfQuesPaper", "chooseListenPaper为空异常");
					return;
				}
				// Opens the remembered paper with the same chooseType rule as openPaper, but
				// without openPaper's checks.
				if (chooseType==3) {
					Intent intent = new Intent(context, PaperPracticeCommonView.class);
					intent.putExtra("PaperId", pendingPaper.iPaperID);
					startActivity(intent);
				
				} else {
					Intent intent = new Intent(context, PaperTestCommonView.class);
					intent.putExtra("PaperId", pendingPaper.iPaperID);
					startActivity(intent);
					
				}
			}
			break;
		
		// Requests 1004 and 1006 both refresh the VIP state and tip on RESULT_OK. 1004 also calls
		// openVipOrLogin while loggedIn is still false.
		case 1004:
			if (resultCode == RESULT_OK) {
				updateVipState();
				refreshVipTip();
				if (!loggedIn) {
					openVipOrLogin();
				}
			}
			break;
		case 1006:
			if (resultCode == RESULT_OK) {
				updateVipState();
				refreshVipTip();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		// Leaves selectedIndex and lastSelected at -1 and firstLaunch false, and asks both
		// adapters to redraw.
		selectedIndex = -1;
		firstLaunch = true;
		practiceAdapter.notifyDataSetChanged();
		
		firstLaunch = false;
		lastSelected = -1;
		testAdapter.notifyDataSetChanged();
		super.onRestart();
	}
}
