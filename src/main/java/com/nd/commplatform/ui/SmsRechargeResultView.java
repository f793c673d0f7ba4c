/*
 * Shows the result step of an SMS recharge. refresh sets the title and balance, shows the recharge
 * value from the current activity's intent, pushes a loading page for the long-lived request, and
 * calls AccountGateway.queryOrder with that value cut to an int. Responses reach SmsCodeCallback
 * through that request. sendStartMessage and sendStopMessage post codes 1 and 2 to a new
 * SmsMessageHandler on the main looper. The resend button starts hidden, and a SmsSentReceiver is
 * created with the view.
 */
package com.nd.commplatform.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.prefs.util.GuardedAgent;
import com.nd.commplatform.prefs.util.SessionHolder;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;

public final class SmsRechargeResultView extends BaseFrameView
{
    Context     appContext;
    
    GuardedAgent  agent;
    private LayoutInflater inflater;
    
    private TextView titleView;
    private TextView    balanceView;
    
	Button retryButton;
    
    private ImageView            closeButton;
    
    private Handler                   handler;

    private String            value;
    
    private TextView      tipView;
    private TextView      valueView;
    private LinearLayout     resultLayout;
    private TextView            hintView;
    
    ImageView   iconView;
    TextView      statusView;
    
	/**
	 * Created together with the view and given a reference to it.
	 */
	BroadcastReceiver receiver = new SmsSentReceiver(this);
	CallbackHolder request;
	
	String[] parts;
	private Button      backButton;

    public SmsRechargeResultView(Context context)
    {
        super(context);
        
        this.agent = new GuardedAgent();
        this.appContext = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addView((LinearLayout) inflater
                        .inflate(LayoutRes.smsRechargeResult, null),
                new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                        android.view.ViewGroup.LayoutParams.FILL_PARENT));
        
        // One holder for the view's lifetime; every refresh pushes a new loading page bound to it.
        this.request = new CallbackHolder();
        this.request.setListener(new SmsCodeCallback(this));

        this.titleView = (TextView) this.findViewById(IdRes.accountNameText);
        this.balanceView = (TextView) this.findViewById(IdRes.accountBalanceText);

        this.iconView = (ImageView) this.findViewById(IdRes.accountIcon);
        
        this.resultLayout = (LinearLayout)this.findViewById(IdRes.resultLayout);
        // The result area is shown from the start, while the status text begins empty and refresh
        // hides it.
        this.resultLayout.setVisibility(View.VISIBLE);
        
        this.hintView = (TextView) this.findViewById(IdRes.hintText);
        this.hintView.setText(StringRes.smsHint);
        this.tipView = (TextView) this.findViewById(IdRes.tipText);
        this.tipView.setText(StringRes.smsTip);
        this.valueView = (TextView) this.findViewById(IdRes.valueText);
        this.statusView = (TextView) this.findViewById(IdRes.resultStatusText);
        this.statusView.setText(null);

        this.retryButton = (Button) this.findViewById(IdRes.resendButton);
        // Hidden at construction, and refresh does not change it.
        this.retryButton.setVisibility(View.GONE);
        this.retryButton.setText(StringRes.resendSms);
        this.retryButton.setOnClickListener(new SendSmsClickListener(this));

        this.backButton = (Button) this.findViewById(IdRes.backButton);
        this.backButton.setOnClickListener(new ConfirmClickListener(this));

        this.closeButton = (ImageView) this.findViewById(IdRes.closeButton);
        this.closeButton.setOnClickListener(new CancelClickListener(this));
    }

	@SuppressLint("HandlerLeak")
	private Handler createHandler()
    {
        // Each call builds a new SmsMessageHandler on the main looper and replaces the stored one.
        // Messages already queued stay with the handler that received them.
        this.handler = new SmsMessageHandler(this, Looper.getMainLooper());
        
        return this.handler;
    }

    @Override
    public final void refresh(boolean refresh, int unused)
    {                	
        this.titleView.setText(AppState.statusText);

        // Removes the SMS extra from the intent at the start of every refresh; this method never
        // reads it.
        ActivityHolder.currentActivity.getIntent().removeExtra("SNSSMSRechargeResultView_sms");
        
        // This local holder hides the request field inside refresh. It is new on every call and
        // only carries AvatarCallback.
        CallbackHolder request = new CallbackHolder();
        request.setListener(new AvatarCallback(this));

        AccountGateway.getInstance();
        AccountGateway.setInitialized();

        SessionHolder.getInstance().openPlatform(request, this.appContext);

        try
        {
            Activity activity = ActivityHolder.currentActivity;
            Intent intent = activity.getIntent();
            Bundle bundle = intent.getExtras();
            String splitChar = bundle.getString("ND2Bean91ManageView_smsValueParam");
            if (splitChar != null)
            {
                // Only the first Balance pair is used, because of the break. A missing activity or
                // extras lands in the catch, and the earlier balance text stays.
                String[] elements = splitChar.split("&");
                for (String element : elements)
                {
                    String[] line = element.split("=");
                    if (null != line && line.length > 1)
                    {
                        if (line[0].equals("Balance"))
                        {
                            this.balanceView.setText(line[1]);
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        this.statusView.setVisibility(View.GONE);
        try
        {
            // The label is formatted from the value as the intent gave it, before the blank check.
            // So the label can show the raw text while the query receives 0.
            this.value = ActivityHolder.currentActivity.getIntent().getStringExtra(
														"SNSSMSRechargeResultView_value");
            this.valueView.setText(this.appContext.getString(
                            StringRes.rechargeValue,
                            	new String[] {
                                this.value }));
            
            // A null or blank value becomes "0", so queryOrder then receives 0.
            if (this.value == null
							|| this.value.trim().equals("".trim()))
            {
				this.value = "0";
			}
            
            // The page is pushed before queryOrder, so the loading dialog is already on the stack
            // when the query goes out.
            this.pushPage(this.request);
            
            AccountGateway.getInstance();
            AccountGateway.setInitialized();
            AccountGateway.getInstance();
            // Float.parseFloat followed by the int cast drops the fraction toward zero, so 12.9
            // becomes 12 and -1.5 becomes -1. Text that is not a number throws here, and the catch
            // prints it.
            AccountGateway.queryOrder((int) Float.parseFloat(this.value), this.appContext, this.request);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }

    /**
     * Posts a message with what set to 1 to a newly created handler.
     */
    protected final void sendStartMessage()
    {
        this.handler = this.createHandler();

        Message message = this.handler.obtainMessage();
        message.what = 1;
        this.handler.sendMessage(message);
    }

    /**
     * Posts a message with what set to 2 to a newly created handler.
     */
    protected final void sendStopMessage()
    {
        this.handler = this.createHandler();

        Message message = this.handler.obtainMessage();
        message.what = 2;
        this.handler.sendMessage(message);
    }
}
