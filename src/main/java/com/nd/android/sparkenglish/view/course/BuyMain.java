/*
 * Purchase screen for one book, passed in as the DICT extra. On creation it starts a balance and
 * price query, and the buy flow goes through a login check to BuyConfirmDialog. A confirm result
 * with OPERATOR_FROM 14 starts the purchase task, and startPayment sends the part of the price the
 * balance doesn't cover to the platform. When the activity restarts, that order is submitted and
 * balance and price are queried again. The screen can also attach to a running batch download of
 * this book by swapping the button's listener, and it detaches in onStop.
 */
package com.nd.android.sparkenglish.view.course;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.common.ProgressTask;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.DictGroup;
import com.nd.android.sparkenglish.entity.DictGroupExt;
import com.nd.commplatform.NdBuyInfo;
import com.nd.commplatform.LaunchParams;
import com.nd.commplatform.PlatformManager;

import java.util.HashMap;
import java.util.UUID;

public class BuyMain extends BaseDlgActivity {
	private Button refreshButton;
	private Button backButton;
	Button buyButton;
	private Button returnButton;
	Button batchDownloadButton;
	TextView balanceText;
	TextView bookNameText;
	TextView copyrightText;
	TextView wordCountText;
	TextView originalPriceText;
	TextView priceText;
	TextView introduceText;
	TextView passwordTipText;
	ViewGroup contentLayout;
	// previous screen info
	DictGroup dict;
	DictGroupExt dictExt;
	String orderId;
	// progress task
	ProgressTask queryTask;
	ProgressTask buyTask;
	// batch download button stuff
	BuyMainDownloadHandler batchListener;
	/**
	 * Keeps loginBySession from starting a second login while one is open; only resetLoggingIn
	 * clears it.
	 */
	boolean loggingIn = false;
	/**
	 * Filled by checkLogin; an empty value means no stored session.
	 */
	String sessionId = "";
	boolean batchStarted = false;
	boolean dictBought = false;

	private View.OnClickListener backListener = new BuyCloseClickListener(this);
	private View.OnClickListener refreshListener = new BuyBalanceClickListener(this);
	private View.OnClickListener buyListener = new BuyPayClickListener(this);

	@Override
	protected final void initContent() {
		setContentView(R.layout.buy_main);
		this.contentLayout = (ViewGroup) this.findViewById(R.id.content);
		// Hidden at start, before any balance or price has been loaded.
		this.contentLayout.setVisibility(View.GONE);
		// refreshButton
		this.refreshButton = (Button) this.findViewById(R.id.btnRefresh);
		this.refreshButton.setOnClickListener(this.refreshListener);
		// backButton
		this.backButton = (Button) this.findViewById(R.id.btnBack);
		this.backButton.setOnClickListener(this.backListener);
		// buyButton
		this.buyButton = (Button) this.findViewById(R.id.btnBuy);
		this.buyButton.setOnClickListener(this.buyListener);
		// returnButton
		this.returnButton = (Button) this.findViewById(R.id.btnReturn);
		this.returnButton.setOnClickListener(this.backListener);
		// batchDownloadButton
		this.batchDownloadButton = (Button) this
				.findViewById(R.id.btnBatchDownload);
		this.batchDownloadButton.setOnClickListener(this.batchListenerClick);
		// balanceText
		this.balanceText = (TextView) this.findViewById(R.id.tvBalance);
		// bookNameText
		this.bookNameText = (TextView) this.findViewById(R.id.tvBookName);
		// copyrightText
		this.copyrightText = (TextView) this.findViewById(R.id.tvCopyright);
		// wordCountText
		this.wordCountText = (TextView) this.findViewById(R.id.tvWordcount);
		// originalPriceText
		this.originalPriceText = (TextView) this
				.findViewById(R.id.tvOriginalPrice);
		// priceText
		this.priceText = (TextView) this.findViewById(R.id.tvPrice);
		// introduceText
		this.introduceText = (TextView) this.findViewById(R.id.tvIntroduce);
		// passwordTipText
		this.passwordTipText = (TextView) this
				.findViewById(R.id.tvPasswordTip);
		// get info from previous screen
		this.dict = (DictGroup) this.getIntent().getSerializableExtra("DICT");
		this.dictExt = new DictGroupExt();
		this.queryTask = new ProgressTask(this,
				R.string.querying_balance_and_price, new BuyInfoCallback(this));
		// The balance and price query starts as soon as the views are bound.
		this.queryTask.startTask();
	}

	@Override
	protected final void onDialogResult() {
		super.onDialogResult();
		// 14 is the value BuyConfirmOkListener posts, and the back button posts nothing, so only a
		// confirmed buy starts the purchase task.
		if (this.getOperatorFrom() == 14) {
			this.buyTask = new ProgressTask(this, R.string.buying,
					new BuyPurchaseCallback(this));
			this.buyTask.startTask();
		}
	}

	// starts the payment of the remaining price at the platform
	final void startPayment() {
		NdBuyInfo info = new NdBuyInfo();
		// Each payment gets a new random order id, and onRestart submits the payment under this
		// id.
		this.orderId = UUID.randomUUID().toString();
		info.setOrderSerial(this.orderId);
		info.setProductId("685994");
		info.setProductName("91\u8f6f\u4ef6\u5e01");
		// Only the shortfall is charged. With a price of 10.0 and a balance of 3.5, price and fee
		// are both 6.5.
		info.setPrice(this.dictExt.dPrice - this.dictExt.dBalance);
		info.setFee(this.dictExt.dPrice - this.dictExt.dBalance);
		info.setCount(1);
		info.setProductDesc("91\u8f6f\u4ef6\u5e01\u7684\u63cf\u8ff0");
		// Any non-zero return from buy shows the pay_param_error toast, and the payment is not
		// retried.
		if (PlatformManager.getInstance().buy(info, this.context) != 0) {
			CommonUtil.showToastResource(this.context, R.string.pay_param_error);
		}
	}

	final void setBatchStarted() {
		this.batchStarted = true;
	}

	final void resetLoggingIn() {
		this.loggingIn = false;
	}

	// the platform's login shows and hides its own progress dialog
	final void hideProgressBar() {
	}

	final void queryBalance() {
		new BuyLoginTask(this, this).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, not key repeats, and the event still goes to the
		// superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.backListener.onClick(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	final void loginBySession() {
		// loggingIn stays true after this call and is cleared only by resetLoggingIn.
		if (!this.loggingIn) {
			this.loggingIn = true;
			// The recharge step runs only while AppState.pendingExit is false and then sets that
			// flag, so later calls go straight to login.
			if (!AppState.pendingExit) {
				LaunchParams param = new LaunchParams();
				param.context = this.context;
				// platform app id and key
				param.channelId = 107521;
				param.orderId = "YOUR_APP_KEY";
				int ireturn = PlatformManager.getInstance().recharge(param);
				Log.e("initial", "ireturn:" + ireturn);
				AppState.pendingExit = true;
			}
			int ireturn = PlatformManager.getInstance().login(this.sessionId, this,
					new BuyLoginCallback(this));
			Log.e("ndLoginBySessionId", "ireturn:" + ireturn);
		}
	}

	final void showBuyConfirm() {
		HashMap map = new HashMap();
		map.put("BOOK_NAME", this.dict.sDictName);
		// The price is boxed as a Float, which BuyConfirmDialog unboxes for its tip text.
		map.put("BOOK_PRICE", this.dictExt.dPrice);
		this.showDialog(new BuyConfirmDialog(this, map, this));
	}

	// logs in with the stored session, or queries one first
	final void checkLogin() {
		// The session id is read from StudyManager.getServerAddress(). An empty value leads to
		// queryBalance, which starts a BuyLoginTask instead of a login.
		this.sessionId = StudyManager.getServerAddress();
		if (this.sessionId.equals("")) {
			this.queryBalance();
		} else {
			this.loginBySession();
		}
	}

	/**
	 * Marks the book as free and buyable, with an empty description; it always returns 0.
	 */
	final int clearPrice() {
		this.dictExt.bCanBuy = true;
		this.dictExt.dPrice = 0.0F;
		this.dictExt.dOriginalPrice = 0.0F;
		this.dictExt.desc = "";
		return 0;
	}

	/**
	 * Reattaches to a batch download of this book that is still running after onStop detached it.
	 */
	final void resumeBatchDownload() {
		if (this.isBatchDownloading()) {
			this.startBatchDownload();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Submits the order with the same shortfall startPayment charged, then queries balance and
		// price again.
		StudyManager.submitPayment(this.orderId, this.dictExt.dPrice
				- this.dictExt.dBalance, Integer.toString(this.dict.lDictID),
				new StringBuffer());
		// recalculate balance: so start the query
		this.queryTask = new ProgressTask(this,
				R.string.querying_balance_and_price, new BuyInfoCallback(this));
		this.queryTask.startTask();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// if still in batch downloading, need to reset listener
		if (this.isBatchDownloading()) {
			// Detaching stops the running task from updating this stopped screen;
			// resumeBatchDownload attaches again.
			AppState.currentTask.setHandler(null);
		}
	}

	final void startBatchDownload() {
		// A new handler is made on each call, and the button switches to the cancel text and the
		// cancel listener.
		this.batchListener = new BuyMainDownloadHandler(this);
		AppState.currentTask.setHandler(this.batchListener);
		this.batchDownloadButton.setText(R.string.batch_download_pron_cancel);
		this.batchDownloadButton.setOnClickListener(this.cancelBatchListener);
	}

	final boolean isBatchDownloading() {
		// True only when a current task exists, its getStatus() equals this book's lDictID, and it
		// is running.
		return (AppState.currentTask != null)
				&& (AppState.currentTask.getStatus() == this.dict.lDictID)
				&& AppState.currentTask.isRunning();
	}

	View.OnClickListener returnListener = new BuyConfirmClickListener(this);

	View.OnClickListener batchListenerClick = new BuyDownloadClickListener(this);

	View.OnClickListener cancelBatchListener = new BuyPlayClickListener(this);
}
