/*
 * Shows one recharge record. refresh reads an NdReChargingRecord parcel from the current
 * activity's intent and writes its order number, amount and time into three text views. The extra
 * is left on the intent, so later refresh calls read the same record again. The back, retry and
 * close controls each get a listener that is given this view.
 */
package com.nd.commplatform.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.entry.NdReChargingRecord;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;

public final class RechargeDetailView extends BaseFrameView
{
	private LayoutInflater inflater;
	
	private TextView amountView;
	private TextView timeView;
	
	private TextView orderNoView;
	
	private Button backButton;
	private Button retryButton;
	
	private NdReChargingRecord record;
	
    private ImageView closeButton;

	public RechargeDetailView(Context context)
	{
		super(context);
		this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addView((LinearLayout)inflater.inflate(LayoutRes.rechargeDetail, null), new LinearLayout.LayoutParams(
        				LinearLayout.LayoutParams.FILL_PARENT,
        				LinearLayout.LayoutParams.FILL_PARENT));
        
        this.backButton = (Button)this.findViewById(IdRes.backButton);
        this.backButton.setOnClickListener(new CloseClickListener4(this));
        
        this.retryButton = (Button)this.findViewById(IdRes.retryButton);
        this.retryButton.setOnClickListener(new ConfirmClickListener2(this));
        
        this.closeButton = (ImageView)this.findViewById(IdRes.closeButton);
        this.closeButton.setOnClickListener(new ResetClickListener2(this));
        
        // The order number is shown in the view with the recordTitleText id.
        this.orderNoView = (TextView)this.findViewById(IdRes.recordTitleText);
        this.amountView = (TextView)this.findViewById(IdRes.rechargeAmountText);
        this.timeView = (TextView)this.findViewById(IdRes.rechargeTimeText);
	}

	@Override
	public final void refresh(boolean refresh, int unused)
	{
		// A missing activity or record makes a call below throw. The catch prints it, and the
		// views keep their previous text.
		try
		{
			this.record = (NdReChargingRecord) ActivityHolder.currentActivity.getIntent()
														.getParcelableExtra("SNSRechargeDetailView_detail");
			this.orderNoView.setText(this.record.getOrderNo());
			this.amountView.setText(String.valueOf(this.record.getAmount()));
			// The time goes through String.valueOf, so it prints in the default form for its type.
			this.timeView.setText(String.valueOf(this.record.getTime()));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
