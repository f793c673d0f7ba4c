/*
 * Shows a balance panel with one input field. refresh sets the title from AppState.statusText,
 * calls SessionHolder.openPlatform with a fresh AvatarCallback3 request, copies the Balance value
 * from the query-string extra on the current activity's intent, and clears the input. A
 * CallbackHolder with a PayResultListener is created once in the constructor and kept in the
 * request field. The confirm, back and close controls each get a listener that is given this view.
 */
package com.nd.commplatform.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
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

public final class SmsBalanceView extends BaseFrameView
{
    Context    appContext;

    private GuardedAgent agent;
    private LayoutInflater inflater;
    
    private TextView titleView;
    private TextView    balanceView;
    
    ImageView   iconView;
    
    EditText    inputEdit;

    private Button      confirmButton;
    private Button      cancelButton;

    private ImageView   closeButton;
    
    /**
     * Package-private and created once per view, not once per refresh.
     */
    CallbackHolder request;

    public SmsBalanceView(Context context)
    {
        super(context);
        this.agent = new GuardedAgent();
        this.appContext = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addView((LinearLayout) inflater
                        .inflate(LayoutRes.smsBalance, null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));

        // The listener is set once here, so every use of this holder reports to the same
        // PayResultListener.
        this.request = new CallbackHolder();
        this.request.setListener(new PayResultListener(this));

        this.titleView = (TextView) this.findViewById(IdRes.accountNameText);
        this.balanceView = (TextView) this.findViewById(IdRes.accountBalanceText);

        this.iconView = (ImageView) this.findViewById(IdRes.accountIcon);

        this.inputEdit = (EditText) this.findViewById(IdRes.inputEdit);

        this.confirmButton = (Button) this.findViewById(IdRes.confirmButton);
        this.confirmButton.setOnClickListener(new PhoneSubmitClickListener(this));

        this.cancelButton = (Button) this.findViewById(IdRes.backButton);
        this.cancelButton.setOnClickListener(new CancelClickListener3(this));

        this.closeButton = (ImageView) this.findViewById(IdRes.closeButton);
        this.closeButton.setOnClickListener(new ShowDetailClickListener(this));
    }

    @Override
    public final void refresh(boolean refresh, int unused)
    {
        this.titleView.setText(AppState.statusText);
        
        // This local holder hides the request field inside refresh. It is new on every call and
        // only carries AvatarCallback3.
        CallbackHolder request = new CallbackHolder();
        request.setListener(new AvatarCallback3(this));

        AccountGateway.getInstance();
        AccountGateway.setInitialized();

        SessionHolder.getInstance().openPlatform(request, this.appContext);

        // A missing activity or extras throws inside this block. The catch prints the exception,
        // and the balance keeps its earlier text.
        try
        {
            Activity activity = ActivityHolder.currentActivity;
            Intent intent = activity.getIntent();
            Bundle bundle = intent.getExtras();
            String splitby1 = bundle.getString("ND2Bean91ManageView_smsValueParam");
            if (splitby1 != null)
            {
                // The extra uses the same &-separated key=value format as the denomination panel.
                // The break keeps only the first Balance pair, so Balance=5&Balance=9 shows 5.
                String[] lines = splitby1.split("&");
                for (String line : lines)
                {
                    String[] params = line.split("=");
                    if (null != params && params.length > 1)
                    {
                        if (params[0].equals("Balance"))
                        {
                            this.balanceView.setText(params[1]);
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
        // This runs outside the try, so the input is cleared even when reading the extra fails.
        this.inputEdit.setText(null);
    }
}
