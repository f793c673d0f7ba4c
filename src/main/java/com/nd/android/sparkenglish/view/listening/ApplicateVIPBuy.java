/*
 * Shows the chosen VIP package's price next to the account balance, and lets the user either apply
 * for it or top up the shortfall. The calling window passes the balance, price, package text,
 * expiry time and product id as intent extras. initContent reads them, and refreshApplyButton
 * picks which listener the main button gets. Paying goes through prepareRecharge, which either
 * starts a LoginBuyTask or calls startPay to log in on the payment platform. startRecharge then
 * buys the difference. The paying flag blocks a second start until resetPaying clears it, and
 * finishWithResult hands the balance and a quit flag back to the caller.
 */
package com.nd.android.sparkenglish.view.listening;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.commplatform.NdBuyInfo;
import com.nd.commplatform.LaunchParams;
import com.nd.commplatform.PlatformManager;

import java.util.UUID;

/**
 * VIP套餐支付窗口
 */
public class ApplicateVIPBuy extends BaseDlgActivity
{
	// 订单号
	String orderId;

	// -- 控件
	private Button backButton;
	private TextView usernameView, vipTypeView, priceView, matipView, matimeView;
	private Button applyVipButton;

	double price = 0; 			// 套餐总价
	double balance = 0;

	String userId = "";
	int productId = 0;
	TextView balanceView;
	/**
	 * paying blocks repeated starts in startPay; applied changes only through setApplied.
	 */
	boolean paying = false, applied = false;

	// -- 监听回调
	private View.OnClickListener backListener = new CancelBuyClickListener(this);
	private View.OnClickListener applyListener = new ApplyVipClickListener(this);
	private View.OnClickListener chargeListener = new PayClickListener(this);

	// -- 初始化
	@Override
	protected final void initContent() {
		setContentView(R.layout.applicate_vip_buy);
		
		// -- 获取空间引用
		backButton = (Button) findViewById(R.id.bBack);
		backButton.setOnClickListener(backListener);
		
		usernameView = (TextView)findViewById(R.id.username);
		balanceView = (TextView)findViewById(R.id.balance);
		vipTypeView = (TextView)findViewById(R.id.vip_type);
		priceView = (TextView)findViewById(R.id.price);
		matipView = (TextView)findViewById(R.id.matutip);
		matimeView = (TextView)findViewById(R.id.matime);
		applyVipButton = (Button)findViewById(R.id.applicate_vip);

		// 初始化显示
		try {
			// The balance arrives as a string and the price as a double. If the balance extra is
			// missing or not a number, parseDouble throws and the catch swallows it, so the price
			// line never runs. Both then stay 0, and the button offers to apply.
			balance = Double.parseDouble(getIntent().getStringExtra("balance"));
			price = getIntent().getDoubleExtra("price", 0);
		} catch(Exception e) {
		}
		
		usernameView.setText(AppState.userInfo.USER_NAME);
		balanceView.setText("帐户余额:  " + balance);
		vipTypeView.setText("选择套餐类型：" + getIntent().getStringExtra("general"));
		priceView.setText("应付金额: " + price);
		
		matipView.setText("套餐日期截止至");
		matimeView.setText(getIntent().getStringExtra("matime"));

		productId = getIntent().getIntExtra("productID", 0);

		refreshApplyButton();
	}//end init

	// 取用户标识，没有则先登录，有则开始支付
	void prepareRecharge() {
		// The value from StudyManager.getServerAddress decides the path: an empty string runs
		// checkBalance, and anything else goes straight to startPay.
		userId = StudyManager.getServerAddress();
		if (userId.equals("")) {
			checkBalance();
		} else {
			startPay();
		}
	}

	final void refreshApplyButton() {
		// Equal amounts count as enough. Balance 20 with price 20 shows the apply button, while
		// balance 12.5 with price 20 shows the charge button.
		if (balance >= price) {	// 可购买
			applyVipButton.setText(R.string.applicate_now);
			applyVipButton.setOnClickListener(applyListener);
		} else {	// 需要充值
			applyVipButton.setText(R.string.charge);
			applyVipButton.setOnClickListener(chargeListener);
		}
	}

	// 开始支付:初始化支付平台并登录
	final void startPay() {
		if (!paying) {
			paying = true;
			// -- 初始化平台(只做一次)
			if (AppState.pendingExit == false) {
				LaunchParams appParams = new LaunchParams();
	            appParams.context = context;
	            appParams.channelId = 107521;
	            appParams.orderId = "YOUR_APP_KEY";
	            Log.e("initial","ireturn:" + PlatformManager.getInstance().recharge(appParams));
	            AppState.pendingExit = true;
			}
			// PayResultCallback receives the login outcome; paying stays true until resetPaying is
			// called.
			PlatformManager.getInstance().login(userId, ApplicateVIPBuy.this, new PayResultCallback(this));
		}
	}//end startPay

    final void checkBalance() {
    	new LoginBuyTask(this, this).start();
    }

	// 充值差额部分
	void startRecharge() {
		NdBuyInfo info = new NdBuyInfo();
		// Each recharge gets a fresh random order serial, which is also kept in orderId.
		orderId = UUID.randomUUID().toString();
		info.setOrderSerial(orderId);
		info.setProductId("685994");
		info.setProductName("91软件币");
		info.setCount(1);
		info.setProductDesc("91软件币的描述");
		// Only the shortfall is bought: price 30 and balance 12.5 give 17.5, cast to float for
		// both price and fee.
		info.setPrice((float) (price - balance));
		info.setFee((float) (price - balance));
		// A nonzero return from buy is shown as a parameter-error toast, and nothing is retried.
		if (PlatformManager.getInstance().buy(info, context) != 0) {
			CommonUtil.showToastResource(context, R.string.pay_param_error);
		}
	}

	void setApplied() {
		applied = true;
	}

	void resetPaying() {
		paying = false;
	}
    
	// -- 结束当前窗口
	public final void finishWithResult(boolean quitBuyChoose) {
		Intent intent = new Intent();
		try {
			// The choosing window reads this Balance extra to refresh its stored balance text.
			intent.putExtra("Balance", balance);
		}catch(Exception e) {
		}
		
		intent.putExtra("bQuitBuyChoose", quitBuyChoose);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_OK with bQuitBuyChoose false, so the choosing window stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(false);
			return true;
        }
		return super.onKeyDown(keyCode, event);
	}

	// -- 被重新切换回来
	@Override
	protected void onRestart() {
		super.onRestart();
		// Each time this window comes back to the front, a VipBalanceTask is started.
		new VipBalanceTask(this, this).start();
	}
}
