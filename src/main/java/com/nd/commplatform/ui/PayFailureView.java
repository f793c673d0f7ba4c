/*
 * Shows a payment-failure panel. refresh clears the details area, sets the user title and balance
 * text from AppState, and picks a failure message by the error code in the current activity's
 * intent. When the intent carries an NdBuyInfo parcel, it also adds one row with the app text,
 * product name, count and formatted total. The pay, return and close controls each get a listener
 * that is given this view.
 */
package com.nd.commplatform.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.NdBuyInfo;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;

import java.text.DecimalFormat;

public final class PayFailureView extends BaseFrameView
{
    private Context     appContext;
    private LayoutInflater inflater;
    
    private ViewGroup detailsGroup;
    
    private TextView titleView;
    private TextView       messageView;

    private TextView   statusView;
    private TextView  codeView;
    
    private ImageView iconView;
    private ImageView            closeButton;

    private Button      payButton;
    private Button      backButton;

    /**
     * Set by each refresh. If reading the parcel throws, the value from the previous refresh
     * stays.
     */
    private NdBuyInfo info;

    @SuppressWarnings("deprecation")
	public PayFailureView(Context context)
    {
        super(context);
        
        this.appContext = context;
        
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addView((LinearLayout)inflater.inflate(LayoutRes.payFailure, null), 
        				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        							LinearLayout.LayoutParams.FILL_PARENT));

        this.detailsGroup = (ViewGroup) findViewById(IdRes.detailsGroup);
        this.detailsGroup.removeAllViews();
        
        this.titleView = (TextView)findViewById(IdRes.userNameText);
        this.messageView = (TextView)findViewById(IdRes.userInfoText);
        this.iconView = (ImageView)findViewById(IdRes.userIcon);
        
        this.statusView = (TextView)findViewById(IdRes.statusText);
        this.codeView = (TextView)findViewById(IdRes.reasonText);

        this.payButton = (Button) findViewById(IdRes.payButton);
        this.payButton.setOnClickListener(new PanelCancelListener(this));
        this.backButton = (Button) findViewById(IdRes.returnButton);
        this.backButton.setOnClickListener(new PanelBackListener(this));

        this.closeButton = (ImageView) findViewById(IdRes.closeButton);
        this.closeButton.setOnClickListener(new PanelCloseListener(this));
    }

    @Override
    public final void refresh(boolean refresh, int unused)
    {
    	// Cleared first, so repeated refresh calls leave at most one item row.
    	this.detailsGroup.removeAllViews();
    	
        this.titleView.setText(AppState.statusText);
        this.messageView.setText(AppState.balanceText);
        
        this.statusView.setText(StringRes.payFailedTitle);

        // Defaults to 0 when the extra is absent. Only -4003 selects the code-specific message;
        // every other value gets the general one.
        int errorCode = ActivityHolder.currentActivity.getIntent().getIntExtra(
														"SNSPayFailureView_code", 
														0);
        if (errorCode == -4003)
        {
        	this.codeView.setText(StringRes.payFailedCodeMessage);
        }
        else
        {
        	this.codeView.setText(StringRes.payFailedMessage);
        }
        
        this.payButton.setText(StringRes.payAgain);
        
        // A missing current activity or a wrong parcel type lands in the catch, which only prints
        // the exception.
        try
        {
        	this.info = (NdBuyInfo) ActivityHolder.currentActivity.getIntent().getParcelableExtra("productInfo");
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        if (null != this.info)
        {
            // Inflated without a parent, then added to the details area with full width and
            // wrapped height.
            View view = this.inflater.inflate(LayoutRes.payFailureItem, null);
            
            TextView textView = (TextView) view.findViewById(IdRes.itemAppText);
            TextView textView2 = (TextView) view.findViewById(IdRes.itemProductText);
            TextView textView3 = (TextView) view.findViewById(IdRes.itemCountText);
            TextView textView4 = (TextView) view.findViewById(IdRes.itemTotalText);
            
            // The app column shows AppState.imsiValue, not a field of the buy info.
            textView.setText(AppState.imsiValue);
            textView2.setText(this.info.getProductName());
            textView3.setText(this.info.getCount() + "");
            // The total is price times count with exactly two decimals; for example, price 2 and
            // count 3 give 6.00.
            textView4.setText(new DecimalFormat("0.00").format((this.info.getPrice() * this.info.getCount())));
            
            this.detailsGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
