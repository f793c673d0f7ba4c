/*
 * Main listening screen. It opens six study modules from image views, each tagged with a target
 * activity and a module number that ModuleClickListener receives. It also shows the chosen level
 * (5001 or 5002, kept in AppState.defaultPort) and a VIP expiry tip. The level comes from a
 * LevelSelectView dialog whose result arrives in onDialogResult. The VIP state is recomputed in
 * initContent, after a dialog, after login or VIP application results, and on each resume.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

import java.util.HashMap;

/**
 * 听力主界面
 */
public class Listening extends BaseDlgActivity {

	/**
	 * Set in initContent to this activity and used to build the Login intent.
	 */
	protected Context context;

	/**
	 * 听力级别名称
	 */
	private TextView levelTitle;
	
	/**
	 * 专项练习
	 */
	private ImageView specialPracticeView;
	
	/**
	 * 专项测试
	 */
	private ImageView specialTestView;
	
	/**
	 * 套题学习
	 */
	private ImageView learnSetView;
	/**
	 * Entry to favourites, tagged with module number 5.
	 */
	private ImageView favoritesView;
	
	/**
	 * 听力剧场
	 */
	private ImageView classroomView;
	
	/**
	 * 词汇
	 */
	private ImageView vocabularyView;
	
	/**
	 * 等级选择
	 */
	private Button selectButton;
	
	/**
	 * 过期判断
	 */
	private RelativeLayout vipTipLayout;
	/**
	 * Holds the expiry message inside vipTipLayout.
	 */
	private TextView vipTipText;
	
	/**
	 * Its click goes to the VIP trial listener.
	 */
	private TextView experienceButton;
	
	/**
	 * VIP到期提示天数
	 */
	private long lastLoginDt = 0;
	
	/**
	 * 0 hides the expiry tip and 1 shows it, as read by updateVipTip.
	 */
	private int vipState = 0;
	
	/**
	 * Only refreshVipState writes this, and only ever to true. Nothing in this class sets it back
	 * to false.
	 */
	private boolean vipEligible = false;
	
	/**
	 * 应用基础等级
	 * @param _port - 当前传入等级
	 */
	private void applyLevel(int _port) {
		// Only 5001 and 5002 are known. Any other value, such as -1 from onDialogResult, leaves both
		// the title and AppState.defaultPort unchanged.
		switch (_port) {
		case 5001://4级听力测试
			levelTitle.setText(R.string.level4);
			AppState.defaultPort = 5001;
			break;
		case 5002://6级听力测试
			levelTitle.setText(R.string.level6);
			AppState.defaultPort = 5002;
			break;
		}
	}
	
	/**
	 * 打开等级选择对话框
	 */
	void showLevelSelect() {
		// The current level goes to the dialog under LISTENING_LEVEL, and onDialogResult reads the
		// chosen level back from params under the same key.
		HashMap map = new HashMap();
		map.put("LISTENING_LEVEL", AppState.defaultPort);
		showDialog(new LevelSelectView(this, map, this));
	}
	
	private void refreshVipState() {
		// vipState starts at 0, so with no user id, no VIP record or a negative day count the tip
		// stays hidden.
		vipState = 0;
		if (StringUtils.isEmpty(AppState.userInfo.USER_ID))
			return;
		if (!ListenDataService.hasVipRecord())
			return;
		// This is the value DateUtil.daysBetween returns for the VIP end date at the current level
		// and the last login date.
		lastLoginDt = DateUtil.daysBetween(ListenDataService.getVipEndDate(AppState.defaultPort, 0), AppState.userInfo.LAST_LOGIN_DT);
		if (lastLoginDt < 0) return;
		// For example, 2 days gives state 1 and a tip with 2 days. 10 days keeps state 0 but still
		// marks the user eligible.
		if (lastLoginDt <= 3)
			vipState = 1;
		vipEligible =  true;
	}
	
	/**
	 * 更新到期提示
	 */
	private void updateVipTip() {
		switch (vipState) {
		case 0: //不显示到期提示
			vipTipLayout.setVisibility(View.GONE);
			break;
		case 1: //显示到期提示
			vipTipLayout.setVisibility(View.VISIBLE);
			// A positive count fills the day number into tip1, and exactly 0 uses tip2.
			if (lastLoginDt > 0)
				vipTipText.setText(String.format(getString(R.string.vip_mature_tip1), lastLoginDt));
			else if (lastLoginDt == 0)
				vipTipText.setText(getString(R.string.vip_mature_tip2));
			break;
		default:
			vipTipLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 未登录时转到登录，否则转到VIP申请
	 */
	protected final void openVipOrLogin() {
    	// Request 1004 is the login and 1006 is the VIP application; onActivityResult handles
    	// both.
    	if (!StudyManager.hasLogon()) {
        	Intent i = new Intent(context, Login.class);
        	i.putExtra("USERNAME", AppState.userInfo.USER_NAME);
    	    startActivityForResult(i, 1004);
    	}
    	else {
			startActivityForResult(new Intent(this, ApplicateVIPChoose.class), 1006);
		}    
    }

	
	/**
	 * 体验VIP
	 */
	private View.OnClickListener specialPracticeListener = new VipClickListener(this);
	
	/**
	 * 转到专项练习/专项测试
	 */
	private View.OnClickListener collTypeListener = new ModuleClickListener(this);
	
    /**
     * 选择级别
     */
    private View.OnClickListener selectListener = new LevelSelectClickListener(this);	
    
	@Override
	protected final void initContent() {
		com.flurry.android.ah.a("[听力][主界面]");
		super.initContent();

		setContentView(R.layout.listening);
		setQuitEnabled(true);
		context = this;
		
		levelTitle = (TextView)findViewById(R.id.tvCenter);

		specialPracticeView = (ImageView)findViewById(R.id.ivSpecialPractice);
		// Each module view has two tags: the activity class to open, and a module number stored
		// under the view's own id. The numbers are practice 2, test 3, set learning 4, classroom
		// 0, vocabulary 1 and favourites 5.
		specialPracticeView.setTag(SpecialPractice.class);
		specialPracticeView.setTag(R.id.ivSpecialPractice, 2);
		specialPracticeView.setOnClickListener(collTypeListener);
		
		specialTestView = (ImageView)findViewById(R.id.ivSpecialTest);
		specialTestView.setTag(SelectCollType.class);
		specialTestView.setTag(R.id.ivSpecialTest, 3);
		specialTestView.setOnClickListener(collTypeListener);
		
		learnSetView = (ImageView)findViewById(R.id.ivSetOfQuestionLearn);
		learnSetView.setTag(SelectCollType.class);
		learnSetView.setTag(R.id.ivSetOfQuestionLearn, 4);
		learnSetView.setOnClickListener(collTypeListener);
		
		classroomView = (ImageView)findViewById(R.id.ivClassroom);
		classroomView.setTag(SelectCollType.class);
		classroomView.setTag(R.id.ivClassroom, 0);
		classroomView.setOnClickListener(collTypeListener);
		
		vocabularyView = (ImageView)findViewById(R.id.ivVocabulary);
		vocabularyView.setTag(SelectCollType.class);
		vocabularyView.setTag(R.id.ivVocabulary, 1);
		vocabularyView.setOnClickListener(collTypeListener);

		favoritesView = (ImageView)findViewById(R.id.ivFavorites);
		favoritesView.setTag(SelectCollType.class);
		favoritesView.setTag(R.id.ivFavorites, 5);
		favoritesView.setOnClickListener(collTypeListener);

		selectButton = (Button)findViewById(R.id.bSelect);
		selectButton.setOnClickListener(selectListener);

		vipTipLayout = (RelativeLayout)findViewById(R.id.matime_tip);
		vipTipText = (TextView)findViewById(R.id.matime_text);
		experienceButton = (TextView)findViewById(R.id.go_on_experience);
		experienceButton.setOnClickListener(specialPracticeListener);
		
		// The VIP state must be computed before updateVipTip reads it.
		refreshVipState();
		updateVipTip();
		
    	applyLevel(AppState.defaultPort);
	}
	
	@Override
	protected final void onDialogResult() {
		super.onDialogResult();
		int _level = -1;
		// A missing level gives -1, which applyLevel ignores, so saveLevel then stores the
		// unchanged default port.
		Object levelObj = params != null ? params.get("LISTENING_LEVEL") : null;
		if (levelObj != null) _level = (Integer)levelObj;
		applyLevel(_level);
		ListenDataService.saveLevel(AppState.defaultPort);
		refreshVipState();
		updateVipTip();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1004:
			if (resultCode == RESULT_OK) {
				refreshVipState();
				updateVipTip();
				// After a successful login, a user who is still not eligible goes on to the VIP
				// application, because hasLogon now takes that branch.
				if (!vipEligible)
					openVipOrLogin();
			}
			break;
		case 1006:
			if (resultCode == RESULT_OK) {
				refreshVipState();
				updateVipTip();
			}
			break;

		}
	}
	
	@Override
	protected void onResume() {
    	// Each time the screen returns to the front, it re-applies AppState.defaultPort and
    	// recomputes the VIP tip.
    	applyLevel(AppState.defaultPort);
		refreshVipState();
		updateVipTip();
		super.onResume();
	}
	
}
