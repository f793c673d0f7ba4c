/*
 * Shows a two-field form for a phone value and a code, with the title and info text taken from
 * AppState, and both fields cleared on every refresh. submitRequest pushes a loading page for the
 * view's single CallbackHolder, then passes both values and that holder to
 * ModifyPasswordRequest.changePassword. The holder's listener is RequestResultCallback. The submit
 * and return controls each get a listener that is given this view.
 */
package com.nd.commplatform.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.request.ModifyPasswordRequest;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;

public final class SmsRechargeView2 extends BaseFrameView
{
    Context     appContext;

    private LayoutInflater inflater;
    
    private TextView titleView;
    private TextView    messageView;
    
    private ImageView iconView;

    EditText    phoneEdit;
    EditText    codeEdit;

    private Button      submitButton;
    private Button      backButton;

    /**
     * One holder for the view's lifetime. Each submit pushes another page bound to it, and
     * removeTask drops only the first matching page.
     */
    CallbackHolder request;

    public SmsRechargeView2(Context context)
    {
        super(context);
        
        this.appContext = context;
        
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addView((LinearLayout) inflater
                        .inflate(LayoutRes.smsRecharge, null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));

        this.request = new CallbackHolder();
        this.request.setListener(new RequestResultCallback(this));

        this.titleView = (TextView) this.findViewById(IdRes.userNameText);
        this.messageView = (TextView) this.findViewById(IdRes.userInfoText);

        this.iconView = (ImageView) this.findViewById(IdRes.userIcon);

        this.phoneEdit = (EditText) this.findViewById(IdRes.phoneEdit);
        this.codeEdit = (EditText) this.findViewById(IdRes.codeEdit);

        this.submitButton = (Button) this.findViewById(IdRes.submitButton);
        this.submitButton.setOnClickListener(new RegisterClickListener(this));

        this.backButton = (Button) this.findViewById(IdRes.returnButton);
        this.backButton.setOnClickListener(new HelpClickListener2(this));
    }

    // Shows the progress dialog and sends the request with the two entered values.
    static void submitRequest(SmsRechargeView2 view, String phone, String code)
    {
        // The page goes on the stack before changePassword is called, so the dialog is in place
        // when the request starts.
        view.pushPage(view.request);
        new ModifyPasswordRequest().changePassword(phone, code, view.appContext, view.request);
    }

    @Override
    public final void refresh(boolean refresh, int unused)
    {
        this.titleView.setText(AppState.statusText);
        this.messageView.setText(AppState.balanceText);

        // setText(null) leaves an EditText empty, so no earlier input survives a refresh.
        this.phoneEdit.setText(null);
        this.codeEdit.setText(null);
    }
}
