/*
 * Builds an account entry panel from an inflated layout with account, password and repeat fields,
 * an agreement check box and link, and next, account and close controls, each wired to a listener
 * that is given this view. On construction the account field is prefilled from AppState.sessionTag
 * when it is set. Otherwise a loading page is pushed for a new CallbackHolder and
 * AccountGateway.requestLogout is sent with it, and LoginResponseCallback can later fill the field
 * through applyAccount. refresh only toggles the carrier row.
 */
package com.nd.commplatform.ui;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;

public class AccountInputView extends BaseFrameView
{
    private LayoutInflater inflater;
    
    /**
     * Package-private, so other classes in this package can reach the three input fields directly.
     */
    EditText    accountEdit;
    EditText    passwordEdit;
    EditText    repeatEdit;

    Button      nextButton;
    private Button   cancelButton;

    private TextView linkView;
    
    private CheckBox agreeCheck;

    private LinearLayout carrierLayout;

    private ImageView            closeButton;
    
    /**
     * Holds the session tag copied in the constructor, and stays null when the request path is
     * taken instead.
     */
    String account;

    public AccountInputView(Context context)
    {
        super(context);
        
        this.context = context;
        
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be added before the findViewById calls below, because they search this
        // view's children.
        this.addView(inflater.inflate(LayoutRes.accountInput, null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));

        this.closeButton = (ImageView) this.findViewById(IdRes.closeButton);
        this.closeButton.setOnClickListener(new DismissClickListener(this));

        this.agreeCheck = (CheckBox) this.findViewById(IdRes.agreeCheck);
        this.agreeCheck.setOnCheckedChangeListener(new AgreementCheckedChangeListener(this));
        this.linkView = (TextView) this.findViewById(IdRes.agreementLink);
        this.linkView.setOnClickListener(new HelpClickListener(this));

        this.accountEdit = (EditText) this.findViewById(IdRes.accountEdit);
        this.passwordEdit = (EditText) this.findViewById(IdRes.passwordEdit);
        this.repeatEdit = (EditText) this.findViewById(IdRes.repeatEdit);

        this.nextButton = (Button) this.findViewById(IdRes.nextButton);
        this.nextButton.setOnClickListener(new SubmitRegisterListener(this));

        this.cancelButton = (Button) this.findViewById(IdRes.accountButton);
        this.cancelButton.setOnClickListener(new OpenAccountListener(this));

        this.carrierLayout = (LinearLayout) this.findViewById(IdRes.carrierLayout);
        // A non-null session tag is shown directly, and no request is made.
        if(AppState.sessionTag != null)
        {        	
        	this.account = AppState.sessionTag;
        	this.setAccount(this.account);
        }
        else
        {
            // The callback is given both this view and the request, and the same request is pushed
            // as a page, so removeTask or clearStack can find the loading dialog by that holder.
            CallbackHolder request = new CallbackHolder();
            request.setListener(new LoginResponseCallback(this, request));
            this.pushPage(request);
            
            // The getInstance() return values are not used; setInitialized and requestLogout are
            // called statically.
            AccountGateway.getInstance();
            AccountGateway.setInitialized();
            AccountGateway.getInstance();
            AccountGateway.requestLogout(this.context, request);
        }
    }
    
    private void setAccount(String value)
    {
    	this.accountEdit.setText(value);
    }

    // Lets the response callback fill in the account field.
    static void applyAccount(AccountInputView view, String value)
    {
        view.setAccount(value);
    }

    @Override
    public final void refresh(boolean refresh, int unused)
    {
        TelephonyManager telManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean type = AppState.loginType == 1;
        // The carrier row is hidden when the SIM reports no subscriber ID or when
        // AppState.loginType is 1, and shown otherwise. For example, loginType 1 hides it even
        // with a subscriber ID present. Both arguments are ignored.
        if (null == telManager.getSubscriberId() || type)
        {
            this.carrierLayout.setVisibility(View.GONE);
        }
        else
        {
            this.carrierLayout.setVisibility(View.VISIBLE);
        }
    }
}
