/*
 * Abstract base for the listening selection screens, which share one layout with two lists, a
 * hidden right panel and a VIP tip area. initContent binds the common views, then calls initList,
 * onExtraInit and loadData in that order, so every view field is set before a subclass hook runs.
 * updateVipState derives vipState, vipDaysLeft and loggedIn from the user record, and
 * refreshVipTip turns them into the visible tip and button, so it must be called after
 * updateVipState. openVipOrLogin sends users who are not logged on to the login window and all
 * others to the VIP package choice.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.common.DateUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.download.ListenDataService;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.view.Login;

public abstract class CommonSelectActivity extends BaseDlgActivity
{
	// 公用变量
	public static int selectedIndex = -1, lastSelected = -1;
	public static boolean firstLaunch = true;

	/**
	 * When true, Back finishes with RESULT_OK; otherwise the caller gets the default result.
	 */
	protected boolean quitOnBack = false;
	
	private Button backButton;

	protected FrameLayout rightPanel;
	protected ListView listView1, listView2;
	protected Button vipButton, refreshButton;
	protected TextView titleView,morePaperText;
	protected LinearLayout freePaperTip, morePaperTip;
	private RelativeLayout matimeTip;
	private TextView matimeText, experienceText;
	
	protected Button noDataButton;
	protected LinearLayout noDataLayout; 

	// -- 返回回调
	private View.OnClickListener backListener = new SelectCloseListener(this);
	private View.OnClickListener vipListener = new SelectConfirmListener(this);

	// VIP状态
	protected int vipState = 0;
	private long vipDaysLeft = 0;
	protected boolean loggedIn = false;

	@Override
	protected final void initContent()
    {
    	setContentView(R.layout.common_listen_select);

		backButton = (Button)findViewById(R.id.bBack);
		backButton.setOnClickListener(backListener);

		refreshButton = (Button) findViewById(R.id.btnRefresh);
		
		rightPanel = (FrameLayout)findViewById(R.id.flRight);
		rightPanel.setVisibility(View.GONE);

		titleView = (TextView)findViewById(R.id.tvTitle);
		freePaperTip = (LinearLayout) findViewById(R.id.free_paper_tip);
		morePaperTip = (LinearLayout) findViewById(R.id.more_paper_tip);
		morePaperText = (TextView)findViewById(R.id.more_paper_text);
		
		listView1 = (ListView)findViewById(R.id.listSelect1);
		listView2 = (ListView)findViewById(R.id.listSelect2);

		vipButton = (Button) findViewById(R.id.applite_vip);
		vipButton.setOnClickListener(vipListener);

		matimeTip = (RelativeLayout)findViewById(R.id.matime_tip);
		matimeText = (TextView) findViewById(R.id.matime_text);
		experienceText = (TextView) findViewById(R.id.go_on_experience);
		// The experience link and the VIP button share one listener, and so do the back and
		// no-data buttons.
		experienceText.setOnClickListener(vipListener);

		noDataButton = (Button) findViewById(R.id.btn_show_no_data_tip);
		noDataButton.setOnClickListener(backListener);

		noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);

		// 初始化列表
		initList();

		onExtraInit();

		loadData();
	}

	protected void onExtraInit() {
	}

	protected abstract void initList();

	protected abstract void loadData();

	protected final void updateVipState() {
		// Both flags are reset first, so any check that fails below leaves the screen in the
		// non-VIP state.
		loggedIn = false;
		vipState = 0;
		
		// 同时检查登录和期限
    	if (!StringUtils.isEmpty(AppState.userInfo.USER_ID) && ListenDataService.hasVipRecord()) {
    		// Days left come from DateUtil.daysBetween on the VIP end date for
    		// AppState.defaultPort and the last login time.
    		vipDaysLeft = DateUtil.daysBetween(ListenDataService.getVipEndDate(AppState.defaultPort, 0), AppState.userInfo.LAST_LOGIN_DT);
    		
    		// Worked cases: 2 days gives vipState 1 and loggedIn true, 10 days gives vipState 0
    		// and loggedIn true, and -1 gives vipState 0 and loggedIn false.
    		if (vipDaysLeft >= 0) {
    			if (vipDaysLeft <= 3) {
    				vipState = 1;
    			}
    			loggedIn = true;
    		}
    	}
	}
	
	protected final void refreshVipTip() {
		switch(vipState) {
		case 0:
			vipButton.setVisibility(View.GONE);
			matimeTip.setVisibility(View.GONE);
			break;
		case 1:	// 即将到期
			vipButton.setVisibility(View.GONE);
			matimeTip.setVisibility(View.VISIBLE);
			// vipDaysLeft comes from the last updateVipState: 1 to 3 days are filled into the
			// first message, and 0 uses the second.
			if (vipDaysLeft > 0) {
				matimeText.setText(String.format(getString(R.string.vip_mature_tip1), vipDaysLeft));
			} else if (vipDaysLeft == 0) {
				matimeText.setText(getString(R.string.vip_mature_tip2));
			}
			break;
		case 2:
			vipButton.setVisibility(View.VISIBLE);
			matimeTip.setVisibility(View.GONE);
			break;
		default:
			vipButton.setVisibility(View.GONE);
			matimeTip.setVisibility(View.GONE);
			break;
		}
		
		// Without a valid VIP period, the more-papers text gets the need-to-be-VIP note appended
		// in brackets.
		if (loggedIn){
			morePaperText.setText(getString(R.string.more_paper));
		}else{
			morePaperText.setText(getString(R.string.more_paper) + "(" + getString(R.string.need_to_be_vip) + ")"); 
		}
	}
	
	protected final void openVipOrLogin() {
		// 未登录则先登录，否则进入套餐选择
		if (!StudyManager.hasLogon()) {
    		Intent intent = new Intent(context, Login.class);
    		intent.putExtra("USERNAME", AppState.userInfo.USER_NAME);
    		startActivityForResult(intent, 1004);
    	} else {
    		startActivityForResult(new Intent(this, ApplicateVIPChoose.class), 1006);
    	}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (quitOnBack) {
        		setResult(RESULT_OK);
        	}
        	// Back always finishes this screen and consumes the key, whatever quitOnBack is.
        	finish();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
}
