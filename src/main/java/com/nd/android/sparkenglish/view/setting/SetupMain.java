/*
 * Settings screen that wires each settings row to a small listener class holding a back-reference
 * to this activity, and those listeners call back into its package-private fields and methods.
 * initContent looks up the views, attaches listeners and then calls initData, which fills course,
 * account, sync time, audio quality, version and auto-play interval and loads the software lists;
 * onResume refreshes only course, account and sync. Dialog pages report through onDialogResult,
 * keyed by getOperator, and child activities report through onActivityResult, keyed by request
 * code, where a successful login or registration reruns initData.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.download.ImageCache;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.entity.PlayerPlanPara;
import com.nd.android.sparkenglish.entity.SoftwareInfo;
import com.nd.android.sparkenglish.view.Login;
import com.nd.android.sparkenglish.view.Regist;

import java.util.ArrayList;
import java.util.HashMap;

public class SetupMain extends BaseDlgActivity {

	TextView setTab;
	/**
	 * Set to this activity in initContent; the listeners build their intents from it.
	 */
	Context context;
	private TextView courseText;
	private TextView accountText;
	private TextView syncTimeText;
	private RelativeLayout wordsNumLayout;
	private RelativeLayout courseLayout;
	private RelativeLayout syncAutoLayout;
	private View adviseLayout;
	private View aboutLayout;
	private Button lowButton;
	private Button highButton;
	private RelativeLayout upgradeLayout;
	private TextView versionText;
	private RelativeLayout blogLayout;
	private String courseName;
	/**
	 * Last value passed to updateAudioQuality; AudioQualityClickListener reads it to choose the
	 * next value.
	 */
	int audioQuality;
	private RelativeLayout autoPlayIntervalLayout;
	private TextView intervalText;
	ScrollView settingScroll;
	TextView recommendTab;
	TextView soft91Tab;
	/**
	 * Default of 15000 ms, also the fallback in initData when the stored value is empty or not a
	 * number.
	 */
	private int autoPlayIntervalMillis = 15000;
	ListView recommendList = null;
	ListView soft91List = null;
	/**
	 * Each adapter stays null until loadSoftList finds entries for its list; the item click
	 * listeners read them by position.
	 */
	SoftListAdapter recommendAdapter = null;
	SoftListAdapter soft91Adapter = null;

	private ImageCache softService = null;

	SetupMainHandler handler = new SetupMainHandler(this);
	private AdapterView.OnItemClickListener recommendItemClickListener = new RecommendItemClickListener(
			this);
	private AdapterView.OnItemClickListener soft91ItemClickListener = new Soft91ItemClickListener(
			this);
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	private View.OnClickListener wordsNumClickListener = new CourseClickListener(
			this);
	/**
	 * Attached to the rlSettingCourse row and opens the account setup dialog through
	 * AccountClickListener.
	 */
	private View.OnClickListener courseClickListener = new AccountClickListener(
			this);
	private View.OnClickListener syncAutoClickListener = new SyncClickListener(this);
	private View.OnClickListener adviseClickListener = new AdviseClickListener(this);
	private View.OnClickListener aboutClickListener = new AboutClickListener(this);
	private View.OnClickListener audioQualityClickListener = new AudioQualityClickListener(
			this);
	private View.OnClickListener upgradeClickListener = new CheckUpdateClickListener(
			this);
	private View.OnClickListener blogClickListener = new WeiboClickListener(this);
	private View.OnClickListener autoPlayIntervalClickListener = new AutoPlayIntervalClickListener(
			this);

	/**
	 * The low button gets its label and highlight for 44 and the high button for every other
	 * value, clearing the other button's text; the value is stored first so the next toggle reads
	 * it.
	 */
	void updateAudioQuality(int n) {

		audioQuality = n;

		if (audioQuality == 44) {
			lowButton.setText(R.string.low);
			lowButton.setBackgroundResource(R.drawable.on_left);

			highButton.setText(null);
			highButton.setBackgroundResource(R.drawable.off);
		} else {
			lowButton.setText(null);
			lowButton.setBackgroundResource(R.drawable.off);

			highButton.setText(R.string.high);
			highButton.setBackgroundResource(R.drawable.on_right);
		}
	}

	/**
	 * 初始化界面上显示的数据
	 */
	private void initData() {
		refreshCourse();
		refreshAccount();
		refreshSync();

		audioQuality = StudyManager.getAudioQuality();
		updateAudioQuality(audioQuality);

		versionText.setText("V"
				+ CommonUtil.getVersionName(SetupMain.this));

		// The interval is kept as a decimal string in the dict config under the same key pair that
		// onDialogResult case 21 writes.
		String v = StudyManager.loadDictConfig(
				"autoplayinterval", "autoplayinterval");
		// A missing value falls back to 15000 so parsing below does not meet empty input.
		if (StringUtils.isEmpty(v)) {
			v = String.format("%d", 15000);
		}

		// A malformed stored string also resets the interval to 15000 ms.
		try {
			autoPlayIntervalMillis = Integer.parseInt(v);
		} catch (NumberFormatException e) {
			autoPlayIntervalMillis = 15000;
		}

		// spec_seconds receives whole seconds by integer division, e.g. 15000 gives 15 and 2500
		// gives 2.
		String interval = String.format(
				SetupMain.this.getString(R.string.spec_seconds),
				autoPlayIntervalMillis / 1000);
		intervalText.setText(interval);

		softService = new ImageCache();
		// Both tabs start hidden; loadSoftList shows each only if its list gets entries, so a null
		// or empty result leaves both hidden.
		recommendTab.setVisibility(View.GONE);
		soft91Tab.setVisibility(View.GONE);

		// Runs on every initData call, so a successful login or registration reloads the lists and
		// starts another version check thread.
		loadSoftList();

		(new VersionCheckThread(this)).start();
	}

	private void refreshAccount() {
		// An empty user id counts as not logged in, whatever user name is stored.
		if (StringUtils.isEmpty(AppState.userInfo.USER_ID)) {
			accountText.setText(R.string.not_logined);
		} else {
			accountText.setText(AppState.userInfo.USER_NAME);
		}
	}

	/**
	 * 加载列表
	 */
	final void loadSoftList() {

		ArrayList<SoftwareInfo> softs = ImageCache
				.loadRecommendations("");

		// Returning here leaves both tabs hidden as initData set them and both lists without new
		// adapters.
		if (softs == null || softs.size() == 0)
			return;

		SoftwareInfo softInfo = new SoftwareInfo();
		ArrayList<SoftwareInfo> recommends = new ArrayList<SoftwareInfo>();
		ArrayList<SoftwareInfo> other = new ArrayList<SoftwareInfo>();

		// Entries are split by exact type name: those equal to the recommendation literal go to
		// the recommended list, all others to the second list, e.g. types [rec, other, rec] give 2
		// and 1 entries.
		for (int i = 0; i < softs.size(); i++) {
			softInfo = (SoftwareInfo) softs.get(i);
			if (softInfo.getTypeName().equals("软件推荐")) {
				recommends.add(softInfo);
			} else {
				other.add(softInfo);
			}
		}

		// A group with no entries hides both its list and its tab, so its pane cannot be chosen
		// from the tab bar.
		if (recommends.size() != 0) {
			recommendAdapter = new SoftListAdapter(this, recommendList);
			recommendAdapter.setItems(recommends);
			recommendList.setAdapter(recommendAdapter);
			recommendAdapter.notifyDataSetChanged();
			recommendTab.setVisibility(View.VISIBLE);
		} else {
			recommendList.setVisibility(View.GONE);
			recommendTab.setVisibility(View.GONE);
		}

		if (other.size() != 0) {
			soft91Adapter = new SoftListAdapter(this, soft91List);
			soft91Adapter.setItems(other);
			soft91List.setAdapter(soft91Adapter);
			soft91Adapter.notifyDataSetChanged();
			soft91Tab.setVisibility(View.VISIBLE);
		} else {
			soft91List.setVisibility(View.GONE);
			soft91Tab.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新无选择课程的显示情况
	 */
	final void refreshCourse() {

		// The plan lookup is keyed by AppState.serverIndex; a null plan means none is active.
		PlayerPlanPara para = StudyManager.getPlayerPlan(AppState.serverIndex);
		if (para != null) {
			courseName = para.sDict;
			courseText.setText(courseName);
			wordsNumLayout.setOnClickListener(wordsNumClickListener);
		} else {
			courseText.setText(R.string.not_active_plan);
			// Removing the listener makes the words-number row inert until a plan exists;
			// initContent attaches it unconditionally, and this call may then take it away.
			wordsNumLayout.setOnClickListener(null);
		}
	}

	final void refreshSync() {
		String sTime = StudyManager.getLastSyncTime();
		if (!StringUtils.isEmpty(sTime)) {
			syncTimeText.setText(sTime);
		} else {
			syncTimeText.setText(this.getString(R.string.not_sync));
		}
	}

	final void syncNow() {

		com.flurry.android.ah.a("[设置][同步]");

		// SetupCallback receives this activity for both arguments and is started at once.
		SetupCallback callback = new SetupCallback(this, SetupMain.this);
		callback.start();
	}

	final void showCoursePlanDialog() {
		com.flurry.android.ah.a("[设置][设置课程]");

		// The dialog parameter map carries "dismiss" under "data", the same content the account
		// dialog gets.
		HashMap<String, Object> h = new HashMap<String, Object>();
		h.put("data", "dismiss");
		WordsPlanDialog page = new WordsPlanDialog(this, h, this);
		this.showDialog(page);
	}

	final void showAccountDialog() {
		HashMap<String, Object> h = new HashMap<String, Object>();
		h.put("data", "dismiss");
		AccountSetupPage page = new AccountSetupPage(this, h, this);
		this.showDialog(page);
	}

	@Override
	protected final void initContent() {
		com.flurry.android.ah.a("[设置][主界面]");

		super.initContent();
		// setContentView must precede every findViewById below, otherwise the lookups return null.
		this.setContentView(R.layout.setup_main);
		setQuitEnabled(true);

		context = this;

		courseText = (TextView) this.findViewById(R.id.tvCourse);
		// The plan name opens plan management, whose result (1007) refreshes it.
		courseText.setOnClickListener(v -> startActivityForResult(new Intent(this, PlanManage.class), 1007));
		accountText = (TextView) this.findViewById(R.id.tvAccount);
		syncTimeText = (TextView) this.findViewById(R.id.tvSyncAutoTime);

		wordsNumLayout = (RelativeLayout) this
				.findViewById(R.id.rlSettingWordsNum);
		wordsNumLayout.setOnClickListener(wordsNumClickListener);

		courseLayout = (RelativeLayout) this
				.findViewById(R.id.rlSettingCourse);
		courseLayout.setOnClickListener(courseClickListener);

		syncAutoLayout = (RelativeLayout) this.findViewById(R.id.rlSyncAuto);
		syncAutoLayout.setOnClickListener(syncAutoClickListener);

		adviseLayout = this.findViewById(R.id.layoutAdvise);
		adviseLayout.setOnClickListener(adviseClickListener);

		aboutLayout = this.findViewById(R.id.layoutAbout);
		aboutLayout.setOnClickListener(aboutClickListener);

		lowButton = (Button) this.findViewById(R.id.btnLow);
		// Both buttons share one listener, so tapping either one toggles the quality regardless of
		// which was tapped.
		lowButton.setOnClickListener(audioQualityClickListener);

		highButton = (Button) this.findViewById(R.id.btnHigh);
		highButton.setOnClickListener(audioQualityClickListener);

		// 点击检查更新按钮
		upgradeLayout = (RelativeLayout) this.findViewById(R.id.rlUpGrade);
		upgradeLayout.setOnClickListener(upgradeClickListener);
		versionText = (TextView) this.findViewById(R.id.tvVersion);

		// 点击微博按钮
		blogLayout = (RelativeLayout) this.findViewById(R.id.layoutBlog);
		blogLayout.setOnClickListener(blogClickListener);

		autoPlayIntervalLayout = (RelativeLayout) this
				.findViewById(R.id.autoPlayInterval);
		autoPlayIntervalLayout.setOnClickListener(autoPlayIntervalClickListener);

		intervalText = (TextView) this.findViewById(R.id.interval);

		settingScroll = (ScrollView) this.findViewById(R.id.svSetting);
		recommendList = (ListView) this.findViewById(R.id.recommendSoftList);
		recommendList.setOnItemClickListener(recommendItemClickListener);
		soft91List = (ListView) this.findViewById(R.id.lv91SoftList);
		soft91List.setOnItemClickListener(soft91ItemClickListener);
		recommendTab = (TextView) this.findViewById(R.id.tvRecommend);
		// Each tab stores its pane index as a tag keyed by its own id, which TabClickListener
		// reads back with v.getId(): 0 recommended, 1 other software, 2 settings.
		recommendTab.setTag(R.id.tvRecommend, 0);
		recommendTab.setOnClickListener(tabClickListener);
		soft91Tab = (TextView) this.findViewById(R.id.tvSoft91);
		soft91Tab.setTag(R.id.tvSoft91, 1);
		soft91Tab.setOnClickListener(tabClickListener);
		setTab = (TextView) this.findViewById(R.id.tvSet);
		setTab.setTag(R.id.tvSet, 2);
		setTab.setOnClickListener(tabClickListener);

		// initData runs last because it writes into every view looked up above.
		initData();
	}

	/**
	 * 显示自动播放时间间隔设置对话框
	 */
	public final void showAutoPlayIntervalDialog() {

		com.flurry.android.ah.a("[设置][自动播放时间间隔]");

		HashMap<String, Object> h = new HashMap<String, Object>();
		// The dialog is seeded with the current interval in milliseconds; the chosen value comes
		// back through onDialogResult case 21.
		h.put("data", autoPlayIntervalMillis);
		IntervalSetupPage page = new IntervalSetupPage(this, h, this);
		this.showDialog(page);
	}
	
	@Override
	protected final void onDialogResult() {
		// The base class handles the result first; results whose getOperatorFrom is 13 are then
		// ignored entirely.
		super.onDialogResult();
		if(this.getOperatorFrom() == 13){
			return;
		}		
		
		Intent it = null;
		// Operators 6 and 7 start login and registration with request codes 1001 and 1008, which
		// onActivityResult answers by rerunning initData on success.
		switch (getOperator()) {
		case 6: // 登录
			it = new Intent();
			it.setClass(this, Login.class);
			this.startActivityForResult(it, 1001);
			break;
		case 7: // 注册
			it = new Intent();
			it.setClass(this, Regist.class);
			this.startActivityForResult(it, 1008);
			break;
		case 8:

			// Unlike refreshCourse, a null plan here leaves the previous course text and click
			// listener unchanged.
			PlayerPlanPara para = StudyManager
					.getPlayerPlan(AppState.serverIndex);
			if (para != null) {
				courseName = para.sDict;
				courseText.setText(courseName);
			}

			break;
		case 14: // 下载软件

			// The download takes its URL from the dialog params under "downUrl", uses the .91Spark
			// directory, names the file after the app and uses notification id 10001.
			SoftDownloader softDownloader = new SoftDownloader(context);
			softDownloader.setTitle(CommonUtils
					.getStringResource(R.string.app_name));
			softDownloader.setDirectoryName(".91Spark");
			softDownloader
					.setFileName(CommonUtils
							.getStringResource(R.string.app_name));
			softDownloader.clearActivityClass();
			softDownloader.setDownloadUrl((String) params.get("downUrl"));
			softDownloader.setIconResId(R.drawable.icon);
			softDownloader.setNotificationId(10001);
			softDownloader.start5();
			
			break;
		case 15:

			// The dialog is dismissed only when no params came back and a dialog exists.
			if (params == null && dialog != null) {				
				dialog.dismiss();
			}

			break;
		case 21: // 保存自动播放时间间隔
			// The value is saved first; only a zero result updates the field and label, otherwise
			// a database error toast appears and the old interval stays.
			if (params != null) {
				int re = StudyManager.saveDictConfig(
						"autoplayinterval",
						"autoplayinterval",
						String.format("%d",
								(Integer) params.get("AUTOPLAYINTERVAL_VALUES")));
				if (re == 0) {
					autoPlayIntervalMillis = (Integer) params
							.get("AUTOPLAYINTERVAL_VALUES");
					// The label text comes ready-made from the dialog instead of being formatted
					// with spec_seconds as in initData.
					intervalText.setText((String) params
							.get("AUTOPLAYINTERVAL_TEXT"));
				} else {
					CommonUtil.showToastResource(
							SetupMain.this, R.string.operate_database_error);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1001:
			if (resultCode == RESULT_OK) {
				initData();
			}
			break;
		case 1008:
			if (resultCode == RESULT_OK) {
				initData();
			}
			break;
		// 1007 refreshes the course whatever the result code, so backing out of plan management
		// also refreshes it.
		case 1007:
			refreshCourse();
			break;
		// 1003 comes from the login detour in SyncClickListener; only a successful login starts
		// the sync.
		case 1003:
			if (resultCode == RESULT_OK) {
				syncNow();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lists, audio quality and interval are reloaded only by initData, not on resume.
		refreshCourse();
		refreshAccount();
		refreshSync();
	}

}
