/*
 * Hosts a stack of full-screen page views inside one activity, building each page from a numeric
 * id and showing only the top one in contentLayout. switchPage, goBack and returnToPage change the
 * stack, call refresh on the new top page at once, and post the actual view swap through
 * PageUpdater for a later pass of the UI loop. ActivityHolder.currentActivity holds the single
 * live instance: onCreate finishes any second instance, and exitActivity empties the stack, clears
 * the layout and finishes the held activity. The bottom page's id at exit, or the top page's id on
 * Back, decides which result follow-up runs.
 */
package com.nd.commplatform.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nd.commplatform.CallbackRegistry;
import com.nd.commplatform.LaunchParams;
import com.nd.commplatform.PlatformManager;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.ui.records.LoginView;
import com.nd.commplatform.ui.records.ModifyNickView;
import com.nd.commplatform.ui.records.RechargeRecordView;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;
import com.nd.commplatform.ui.AccountInputView;
import com.nd.commplatform.ui.AgreementView;
import com.nd.commplatform.ui.BalanceView;
import com.nd.commplatform.ui.BalanceView2;
import com.nd.commplatform.ui.BaseFrameView;
import com.nd.commplatform.ui.ConfirmView;
import com.nd.commplatform.ui.DenomSelectView;
import com.nd.commplatform.ui.InputView;
import com.nd.commplatform.ui.MenuView;
import com.nd.commplatform.ui.OrderDetailView;
import com.nd.commplatform.ui.PayFailureView;
import com.nd.commplatform.ui.PayRecordDetailView;
import com.nd.commplatform.ui.ProductBuyView;
import com.nd.commplatform.ui.RechargeDetailView;
import com.nd.commplatform.ui.RechargeRecordsView;
import com.nd.commplatform.ui.SettingsView;
import com.nd.commplatform.ui.SmsBalanceView;
import com.nd.commplatform.ui.SmsRechargeResultView;
import com.nd.commplatform.ui.SmsRechargeView;
import com.nd.commplatform.ui.SmsSendFailView;
import com.nd.commplatform.webview.PayWebView;

import java.util.Stack;

/**
 * 控制中心界面, 用栈管理各个子界面.
 */
public class SNSControlCenterActivity extends SNSBaseActivity
{
	/**
	 * Container for the visible page; onCreate sets it and exitActivity sets it to null, which
	 * PageUpdater and hideKeyboard check for.
	 */
	LinearLayout contentLayout;
	/**
	 * The top element is the page shown and the bottom element decides the exit follow-up. It
	 * stays null when onCreate takes the missing-layout branch or finishes a duplicate instance.
	 */
	private Stack pageStack;
	
	/**
	 * Defers the view swap to the layout's queue, so callers can push and refresh the page before
	 * it is attached.
	 */
	private void postPage(BaseFrameView page) {
		contentLayout.post(new PageUpdater(this, page));
	}
	/**
	 * Scans from the bottom and returns the lowest page whose view id matches, or null when none
	 * does.
	 */
	private BaseFrameView findPage(int id) {
		BaseFrameView page = null;
		Stack<BaseFrameView> stack = pageStack;
		for (int i = 0, size = stack.size(); i < size; i++)
		{
			if (stack.elementAt(i).getId() == id)
			{
				page = stack.elementAt(i);
				break;
			}
		}
		return page;		
	}
	
	/**
	 * Runs before each post and marks the page enabled only when ControlCenterHelper reports
	 * portrait orientation; it returns the same instance.
	 */
	private static BaseFrameView preparePage(BaseFrameView page) {
		boolean portrail = ControlCenterHelper.isPortrait();
		page.setId(page.getId());
		page.enabled = portrail;
		return page;
	}
	
	/**
	 * Removes the lowest page with this id and returns whether a page was removed.
	 */
	private boolean removePage(int id) {		
		BaseFrameView curView = findPage(id);
		return pageStack.remove(curView);
	}
	
	/**
	 * Maps a page id to a fresh view built on appContext and tags it with that id; unknown ids
	 * give null, which callers treat as nothing to show. Example: 17 builds a BalanceView2 whose
	 * getId() is 17, the id goBack checks for.
	 */
	private BaseFrameView createPage(int targetId) {
		BaseFrameView newView = null;
		switch (targetId)
		{
		case 1:
			newView = new ProductBuyView(appContext);
			break;

		case 2:
			newView = new InputView(appContext);
			break;
		case 3:
			newView = new DenomSelectView(appContext);
			break;

		case 8:
			newView = new BalanceView(appContext);
			break;

		case 17:
			newView = new BalanceView2(appContext);
			break;

		case 6:
			newView = new ConfirmView(appContext);
			break;

		case 4:
			newView = new SmsRechargeResultView(appContext);
			break;

		case 7:
			newView = new SmsRechargeView(appContext);
			break;

		case 23:
			newView = new SmsSendFailView(appContext);
			break;
		case 9:
			newView = new OrderDetailView(appContext);
			break;
		case 20:
			newView = new RechargeDetailView(appContext);
			break;

		case 16:
			newView = new AgreementView(appContext);
			break;

		case 18:
			newView = new SmsBalanceView(appContext);
			break;
		case 21:
			newView = new PayRecordDetailView(appContext);
			break;
		case 5:
			newView = new RechargeRecordsView(appContext);
			break;
		case 22:
			newView = new MenuView(appContext);
			break;
		case 14:
			newView = new SettingsView(appContext);
			break;

		case 51:
			newView = new PayFailureView(appContext);
			break;

		case 28:
			newView = new LoginView(appContext);
			break;
		// The flag is one-shot: it is removed after reading, so a false set by
		// PreAccountClickListener suppresses only the next AccountInputView, and the default of
		// true builds it.
		case 15:
			String flagKey = AccountInputView.class.getName() + "_getPreAccount";
			boolean flag = getIntent().getBooleanExtra(flagKey, true);
			getIntent().removeExtra(flagKey);

			if (flag == true)
			{
				newView = new AccountInputView(appContext);
			}
			break;
		case 31:
			newView = new ModifyNickView(appContext);
			break;
		case 32:
			newView = new RechargeRecordView(appContext);
			break;
		case 44:
			newView = new PayWebView(appContext);
			break;

		default:
			break;
		}
		if (newView != null)
		{
			newView.setId(targetId);
		}

		return newView;
	}

	/**
	 * Uses the window token of contentLayout's first child, so it does nothing when the layout is
	 * gone or empty.
	 */
	public final void hideKeyboard()
	{
		// 此方法可以隐藏键盘
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.contentLayout != null && this.contentLayout.getChildCount() > 0)
		{
			inputManager.hideSoftInputFromWindow(
					this.contentLayout.getChildAt(0).getWindowToken(), 0);
		}
	}

	/**
	 * Pops every page, letting each clear its own state, then shows targetId with -1 as the
	 * previous id.
	 */
	@Override
	public final void returnToPage(int targetId)
	{
		Stack<BaseFrameView> stack = this.pageStack;
		while (!stack.isEmpty())
		{
			((BaseFrameView) stack.pop()).clearStack();
		}
		switchPage(-1, targetId);
	}

	/**
	 * An existing page with bit 0x1 of extraId clear is moved up from its old position and reused;
	 * with that bit set, or when no page has the id, a new instance is created. Example: if page 5
	 * sits below page 9 with bit 0x1 clear, switchPage(9, 5) lifts that same page 5 to the top.
	 */
	@Override
	public final void switchPage(int oldId, int newId)
	{
		Stack<BaseFrameView> stack = this.pageStack;
		hideKeyboard();
		BaseFrameView curView = findPage(newId);

		if (curView == null)
		{
			curView = createPage(newId);
		}
		else if ((curView.extraId & 0x1) == 0)
		{
			removePage(curView.getId());
		}
		else
		{
			curView = createPage(newId);
		}

		// A null page, from an unknown id or a suppressed id 15, leaves the stack and the screen
		// unchanged.
		if (curView != null)
		{
			if (!stack.isEmpty())
			{
				stack.peek();
			}
			stack.push(curView);			
			curView = preparePage(curView);
			postPage(curView);
			curView.refresh(true, oldId);
		}

		if (newId == 5 && oldId != 20 && oldId != 21)
		{
			if (oldId == 9)
			{
				stack.peek();
			}
			else
			{
				stack.peek();
			}
		}

	}

	/**
	 * The stack must be non-empty on entry, because the first peek throws otherwise; onKeyDown
	 * catches that. When the top page is 17, the activity exits if page 8 is anywhere on the
	 * stack; otherwise pages are popped down to the nearest page 44, and that page is shown
	 * instead of doing the normal pop.
	 */
	@Override
	public final void goBack()
	{
		hideKeyboard();
		Stack<BaseFrameView> stack = this.pageStack;
		BaseFrameView curView;

		boolean isNormal = true;

		if (((BaseFrameView) stack.peek()).getId() == 17)
		{
			if (findPage(8) != null)
			{
				exitActivity();
				return;
			}
			BaseFrameView tmp = null;
			// If no page 44 is found, the loop empties the stack, isNormal stays true, and the
			// empty check below exits.
			while (!stack.isEmpty())
			{
				tmp = (BaseFrameView) stack.peek();
				if (tmp.getId() != 44)
				{
					stack.pop();
					tmp.clearStack();
					continue;
				}

				// Bit 0x2 asks for a rebuilt page: the old instance is dropped without clearStack
				// and a new one from createPage takes its place.
				if ((tmp.extraId & 0x2) != 0)
				{
					int oldId = tmp.getId();
					stack.pop();
					tmp = createPage(oldId);
					pageStack.push(tmp);
				}

				tmp = preparePage(tmp);
				postPage(tmp);
				tmp.refresh(false, -1);

				isNormal = false;
				break;
			}

		}

		if (isNormal)
		{
			if (stack.isEmpty())
			{
				exitActivity();
				return;
			}

			// The id of the page being closed is passed to the revealed page's refresh.
			int oldId = (curView = (BaseFrameView) stack.peek()).getId();
			((BaseFrameView) stack.pop()).clearStack();

			if (stack == null || stack.isEmpty())
			{
				exitActivity();
				return;
			}
			curView = (BaseFrameView) stack.peek();

			if ((curView.extraId & 0x2) != 0)
			{
				int newId = curView.getId();
				pageStack.pop();
				curView = createPage(newId);
				pageStack.push(curView);
			}

			curView = preparePage(curView);
			postPage(curView);

			curView.refresh(false, oldId);
		}

	}

	/**
	 * When an instance is registered in ActivityHolder, it tears that instance down, finishes it
	 * and clears the holder; otherwise it only finishes this activity. The bottom page's id is
	 * read before the stack is emptied: 1 or 9 hands the order serial extra to
	 * AccountGateway.checkResultCode, and 8 reads and removes the pay-after-recharge extra.
	 */
	@Override
	public final void exitActivity()
	{
		if (ActivityHolder.currentActivity != null)
		{
			int action = -1;
			if (!this.pageStack.isEmpty())
			{
				BaseFrameView action_view = (BaseFrameView) this.pageStack
						.firstElement();
				action = action_view.getId();
			}

			hideKeyboard();

			Stack<BaseFrameView> stack = this.pageStack;
			while (!stack.isEmpty())
			{
				((BaseFrameView) stack.pop()).clearStack();
			}
			if (this.contentLayout != null)
			{
				this.contentLayout.removeAllViews();
				this.contentLayout = null;
			}

			ActivityHolder.currentActivity.finish();
			ActivityHolder.currentActivity = null;
			System.gc();

			// Any exception while reading the extra leaves sessionId null, and checkResultCode
			// still runs.
			if (action == 1 || action == 9)
			{
				String sessionId = null;
				try
				{
					sessionId = getIntent().getStringExtra(
							"nd_cooOrderSerial");
					getIntent().removeExtra("nd_cooOrderSerial");
				}
				catch (Exception e)
				{
				}
				AccountGateway.getInstance().checkResultCode(sessionId);
			}
			else if (action == 8)
			{
				try
				{
					getIntent()
							.getBooleanExtra(
									"SNSBalanceNoEnoughView_payAfterRecharge",
									false);
					getIntent().removeExtra(
							"SNSBalanceNoEnoughView_payAfterRecharge");
				}
				catch (Exception e)
				{
				}
			}
		}
		else
		{
			finish();
		}
	}

	/**
	 * A layout resource id of 0 means there is no page UI, so it starts recharge through
	 * PlatformManager with this activity as context and shows a tip instead. In that case
	 * pageStack and contentLayout stay null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (LayoutRes.controlCenter == 0)
		{
			LaunchParams param = new LaunchParams();
			param.context = this;
			PlatformManager.getInstance().recharge(param);
			Toast.makeText(this, StringRes.layoutMissingTip, Toast.LENGTH_LONG).show();
		}
		else
		{
			setContentView(LayoutRes.controlCenter);

			if (ActivityHolder.currentActivity != null)
			{
				finish();
			}
			else
			{
				ActivityHolder.currentActivity = this;
				appContext = this;			
				contentLayout = (LinearLayout)findViewById(IdRes.contentLayout);			
				pageStack = new Stack();
			}

		}

	}

	/**
	 * The top page sees the key first, and a true return consumes it. Otherwise Back fires the
	 * follow-up for the top page id (14 reports -12 through CallbackRegistry, 1 or 9 checks the
	 * order serial, 8 clears the pay-after-recharge extra) and then goes back; other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		boolean flag = false;
		if (pageStack == null || pageStack.isEmpty() || 
				!((BaseFrameView) pageStack.peek()).onKeyDown(keyCode, keyEvent))
		{
			switch(keyCode)
			{
			// 监听返回键
			case KeyEvent.KEYCODE_BACK:
				// Any exception here, including a peek on an empty or null stack, falls back to
				// the default Activity key handling.
				try
				{
					if (((BaseFrameView) pageStack.peek()).getId() == 14)
					{
						CallbackRegistry.notifyResult(-12);
					}
					else if (((BaseFrameView) pageStack.peek()).getId() == 1
							|| ((BaseFrameView) pageStack.peek()).getId() == 9 )
					{
						String sessionId = null;
						try
						{
							sessionId = getIntent().getStringExtra(
									"nd_cooOrderSerial");
							getIntent().removeExtra("nd_cooOrderSerial");
						}
						catch (Exception e)
						{
						}
						AccountGateway.getInstance().checkResultCode(sessionId);
					}
					else if (((BaseFrameView) pageStack.peek()).getId() == 8)
					{
						try
						{
							ActivityHolder.currentActivity.getIntent()
									.getBooleanExtra(
											"SNSBalanceNoEnoughView_payAfterRecharge",
											false);
							ActivityHolder.currentActivity.getIntent().removeExtra(
									"SNSBalanceNoEnoughView_payAfterRecharge");
						}
						catch (Exception e)
						{
						}
					}
					
					ActivityHolder.currentActivity.goBack();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					flag = super.onKeyDown(keyCode, keyEvent);
				}
				break;					
			default:
				flag = super.onKeyDown(keyCode, keyEvent);
				break;
			}				
		}
		else
		{
			flag = true;
		}			
		return  flag;
	}

	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// After a restore, a null session id from AccountGateway makes the activity exit.
		String sessionId = AccountGateway.getInstance().getSessionId();
		if (sessionId == null)
		{
			exitActivity();
		}
    }
}
