/*
 * Lists the collected listening subjects of one type. The list is loaded by a task started from
 * loadData and reloaded after returning from the VIP or detail screens. Tapping an available item
 * reloads the full list and opens FavouritesCommonView at the tapped subject's position in it; an
 * unavailable item only reveals the VIP button.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.download.ListenDataService;
import com.nd.android.sparkenglish.entity.ListenCollectPaper;

import java.util.ArrayList;

public class SelectCollPaper extends CommonSelectActivity {
	
	TextView titleText;
	RelativeLayout emptyLayout;
	LinearLayout listLayout;
	ArrayList paperList;
	int listType = 0;
	int paperCount = 0;
	boolean needsRefresh = false;
	Handler uiHandler=new CollectHandler(this);
	CollectPaperAdapter adapter;
	View emptyView = null;
    View.OnClickListener itemClickListener = new LoadMoreClickListener(this);

	void sendHandlerMessage(Message message) {
		if (uiHandler != null) {
			uiHandler.sendMessage(message);
		}
	}

	//打开选中的收藏题目, 不可用时显示提示按钮
	void openPaper(int position) {
		int index = 0;
		int subjectId = ((ListenCollectPaper) paperList.get(position)).iSubjectID;
		if (!((ListenCollectPaper) paperList.get(position)).bIsAvailable) {
			vipButton.setVisibility(View.VISIBLE);
		} else {
			StringBuffer buffer = new StringBuffer();
			ArrayList list = ListenDataService.loadPapers(AppState.defaultPort, listType, 0, -1, 1, buffer);
			if (list != null) {
				//在列表中查找同一题目的位置, 找不到时沿用原位置
				while (index < list.size()) {
					ListenCollectPaper item = (ListenCollectPaper) list.get(index);
					if (item != null && item.iSubjectID == subjectId) {
						break;
					}
					index++;
				}
				if (index >= list.size()) {
					index = position;
				}
				paperCount = list.size();
			} else {
				index = position;
			}
			Intent intent = new Intent(context, FavouritesCommonView.class);
			intent.putExtra("ListPaper", list);
			intent.putExtra("title", getIntent().getStringExtra("title"));
			intent.putExtra("Position", index);
			intent.putExtra("type", listType);
			intent.putExtra("PaperType", "0");
			intent.putExtra("TotalNum", list == null ? 0 : list.size());
			startActivityForResult(intent, 1011);
		}
	}

	@Override
	protected final void onExtraInit() {
		selectedIndex = -1;
		firstLaunch = true;
		listType = getIntent().getIntExtra("type", 0);
		switch (listType) {
			case 0:
				com.flurry.android.ah.a("[听力][收藏夹][短对话收藏]");
				break;
			case 1:
				com.flurry.android.ah.a("[听力][收藏夹][长对话收藏]");
				break;
			case 2:
				com.flurry.android.ah.a("[听力][收藏夹][短文理解收藏]");
				break;
			case 3:
				com.flurry.android.ah.a("[听力][收藏夹][复合式听力收藏]");
				break;
			default:
				break;			
		}
	}

	@Override
	protected final void initList() {
		String title = this.getIntent().getStringExtra("title");
		titleView.setText(title);		
	}

	@Override
	protected final void loadData() {
		LoadCollectPapersTask task = new LoadCollectPapersTask(this, this);
		task.start();
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	switch(requestCode) {
    		case 1004:
    		case 1006:if (resultCode == RESULT_OK) {
    			updateVipState();
    			if (loggedIn) {
    				vipButton.setVisibility(View.GONE);
    			}
    			needsRefresh = true;
    			loadData();
            }
            break;
    		case 1011:if (resultCode == RESULT_OK) {
    			selectedIndex = -1;
    			firstLaunch = true;
    			adapter.notifyDataSetChanged();
    			loadData();
    			quitOnBack = true;
    		}
    		break;
    	}    	
    }
}
