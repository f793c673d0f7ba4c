/*
 * Shows one pay record's detail. refresh reads an NdPayRecord parcel from the current activity's
 * intent, removes that extra, and copies the record's order number, title, time, detail, amount
 * and count into six text views. The back, retry and close controls each get a listener that is
 * given this view.
 */
package com.nd.commplatform.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.entry.NdPayRecord;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;

public final class PayRecordDetailView extends BaseFrameView
{
	private LayoutInflater inflater;
	
	private TextView amountView;
	private TextView countView;
	private TextView visV;
	
	private TextView orderNoView;
	private TextView titleView;
	private TextView timeView;
	
	private Button backButton;
	private Button retryButton;
	
	/**
	 * Holds the record from the most recent refresh, which is null when the extra was absent.
	 */
	private NdPayRecord record;
	
    private ImageView closeButton;
    
	public PayRecordDetailView(Context context)
	{
		super(context);
		this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addView((LinearLayout)inflater.inflate(LayoutRes.payRecordDetail, null), new LinearLayout.LayoutParams(
        				LinearLayout.LayoutParams.FILL_PARENT,
        				LinearLayout.LayoutParams.FILL_PARENT));
        
        this.backButton = (Button)this.findViewById(IdRes.backButton);
        this.backButton.setOnClickListener(new LogoutClickListener(this));
  
        this.retryButton = (Button)this.findViewById(IdRes.retryButton);
        this.retryButton.setOnClickListener(new LogoutConfirmClickListener(this));
       
        this.closeButton = (ImageView)this.findViewById(IdRes.closeButton);
        this.closeButton.setOnClickListener(new RefreshClickListener(this));
        
        this.orderNoView = (TextView)this.findViewById(IdRes.orderNoText);
        this.titleView   = (TextView)this.findViewById(IdRes.recordTitleText);
        this.timeView    = (TextView)this.findViewById(IdRes.recordTimeText);
        
        this.visV        = (TextView)this.findViewById(IdRes.recordDetailText);
        this.amountView  = (TextView)this.findViewById(IdRes.recordAmountText);
        this.countView   = (TextView)this.findViewById(IdRes.recordCountText);
	}
	
	@Override
	public final void refresh(boolean refresh, int unused)
	{
		// Any failure, such as a missing activity or record, is printed in the catch, and the
		// views keep their earlier text.
		try
		{
			Activity activity = ActivityHolder.currentActivity;
			Intent intent = activity.getIntent();
	    	this.record = (NdPayRecord) intent.getParcelableExtra("SNSConsumDetailView_detail");
	    	
	    	// The extra is removed right after it is read, so a second refresh on the same intent
	    	// reads null. The first getter call then throws, the catch prints the exception, and
	    	// the earlier text stays on screen.
	    	intent.removeExtra("SNSConsumDetailView_detail");

	    	this.orderNoView.setText(this.record.getOrderNo());
	    	this.titleView.setText(this.record.getTitle());
	    	this.timeView.setText(this.record.getTime());
	    			
	    	this.visV.setText(this.record.getDetail());
	    	// Amount and count are turned into text with String.valueOf, so they print in the
	    	// default form for their type.
	    	this.amountView.setText(String.valueOf(this.record.getAmount()));
	    	this.countView.setText(String.valueOf(this.record.getCount()));	    	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
