/*
 * Shows a denomination picker. refresh rebuilds a radio group from a query-string extra on the
 * current activity's intent, one option per denomination, each labelled with the denomination and
 * that value scaled by a ratio. Each option's CheckedItemListener receives the same pair, and
 * selectedValue is reset to null on every refresh so no earlier choice survives. refresh also sets
 * the title from AppState.statusText, fills the balance from the same extra, and calls
 * SessionHolder.openPlatform with a fresh AvatarImageCallback request.
 */
package com.nd.commplatform.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.prefs.util.SessionHolder;
import com.nd.commplatform.res.ColorRes;
import com.nd.commplatform.res.DrawableRes;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;

public final class DenomSelectView extends BaseFrameView
{
    Context     appContext;

    private LayoutInflater inflater;
    
    private TextView titleView;
    private TextView    balanceView;

    private RadioGroup  denomGroup;
    
    /**
     * Package-private; refresh clears it to null before rebuilding the options.
     */
    String selectedValue;

    private Button      confirmButton;
    private Button      backButton;

    private ImageView   closeButton;
        
    ImageView   iconView;

    public DenomSelectView(Context context)
    {
        super(context);
        
        this.appContext = context;
        
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addView((LinearLayout) inflater
                        .inflate(LayoutRes.denomSelect, null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
        
        this.titleView = (TextView) this.findViewById(IdRes.accountNameText);
        this.balanceView = (TextView) this.findViewById(IdRes.accountBalanceText);

        this.iconView = (ImageView) this.findViewById(IdRes.accountIcon);

        this.denomGroup = (RadioGroup) this.findViewById(IdRes.denomGroup);

        this.confirmButton = (Button) this.findViewById(IdRes.confirmButton);
        this.confirmButton.setOnClickListener(new SubmitClickListener(this));

        this.backButton = (Button) this.findViewById(IdRes.backButton);
        this.backButton.setOnClickListener(new ExitClickListener(this));

        this.closeButton = (ImageView) this.findViewById(IdRes.closeButton);
        this.closeButton.setOnClickListener(new DismissClickListener2(this));
    }

    @Override
	public final void refresh(boolean refresh, int unused)
    {
        this.titleView.setText(AppState.statusText);
        
        // A new holder is made on every refresh for this one call.
        CallbackHolder request = new CallbackHolder();
        request.setListener(new AvatarImageCallback(this));

        AccountGateway.getInstance();
        AccountGateway.setInitialized();

        SessionHolder.getInstance().openPlatform(request, this.appContext);

        this.selectedValue = null;
        // Old options are removed first, so repeated refresh calls never stack duplicate buttons.
        this.denomGroup.removeAllViews();

        // Stays null if the activity, intent, extras or key is missing. The exception is printed
        // and no options are built.
        String splitby1 = null;
        try
        {
            Activity activity = ActivityHolder.currentActivity;
            Intent intent = activity.getIntent();
            Bundle bundle = intent.getExtras();
            splitby1 = bundle.getString("ND2Bean91ManageView_smsValueParam");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (splitby1 != null)
        {
            String[] denomArray = null;
            String ratio = null;
            // The extra is parsed as &-separated key=value pairs. For example,
            // Denom=10,20&Ratio=10&Balance=5 gives denominations 10 and 20, ratio 10 and balance
            // text 5. Pairs without a value are skipped by the length check, keys are
            // case-sensitive, and a repeated key overwrites the earlier one.
            String[] lines = splitby1.split("&");
            for (String line : lines)
            {
                String[] params = line.split("=");
                if (null != params && params.length > 1)
                {
                    if (params[0].equals("Denom"))
                    {
                        denomArray = params[1].split(",");
                    }
                    else if (params[0].equals("Ratio"))
                    {
                        ratio = params[1];
                    }
                    else if (params[0].equals("Balance"))
                    {
                        this.balanceView.setText(params[1]);
                    }
                }
            }
            // Options are built only after the whole extra is read, so Denom and Ratio may come in
            // either order.
            if (null != denomArray && denomArray.length > 0)
            {
                for (String denom : denomArray)
                {
                    // A denomination is skipped when it or the ratio is null or blank, so a
                    // missing Ratio yields no options at all.
                    if (null != denom && !denom.trim().equals("".trim())
                            && null != ratio && !ratio.trim().equals("".trim()))
                    {
                        // The pair is the denomination text and denomination times ratio printed
                        // as a double. With denomination 10 and ratio 10, the pair is 10 and
                        // 100.0.
                        String[] dayuan = {
                                denom,
                                String.valueOf(Double.valueOf(denom).doubleValue()
                                        * Double.valueOf(ratio).doubleValue()) 
                                    };// 所得的值

                        RadioButton button = new RadioButton(this.appContext);
                        button.setButtonDrawable(DrawableRes.radioButton);
                        // The two-element array is passed as the format arguments of
                        // StringRes.denomOption.
                        button.setText(this.appContext.getString(
                                        StringRes.denomOption, dayuan));
                        button.setTextColor(ColorRes.optionText);
                        // The listener is given the same pair used for the label.
                        button.setOnCheckedChangeListener(new CheckedItemListener(this,dayuan));
                        this.denomGroup.addView(button, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        }
    }
}
