/*
 * Activity that reuses a single Dialog to show BaseDialog content and gets results back through
 * ResultCallback. A dialog hands its result map to onResult, which stores it in params and calls
 * onFinish. onFinish dismisses the dialog and calls onDialogResult, which subclasses override,
 * using getOperatorFrom and getOperator to read the map. The options menu opens help or an exit
 * confirmation, and an OPERATOR_FROM of 13 finishes the activity and exits the app.
 */
package com.nd.android.sparkenglish.common;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.view.ConfirmDialog;
import com.nd.android.sparkenglish.view.Help;

import java.util.HashMap;

public class BaseDlgActivity extends BaseActivity implements ResultCallback {

	protected HashMap params;
	private boolean dialogEnabled = true;
	protected Dialog dialog;
	
	@Override
	protected void initContent() {
	}
	
	/**
	 * The dialog is created on first use and reused after that. A call while it is showing is
	 * ignored, and params is cleared first so an old result can't reach the next onDialogResult.
	 */
	public final void showDialog(BaseDialog customDialog) {
		if (dialog == null) {
			createDialog();
		}
		if (!dialog.isShowing()) {
			if (params != null)
				params.clear();
			
			dialog.setOnKeyListener(customDialog.keyListener);
			dialog.setContentView(customDialog.getContentView());
			dialog.show();
		}
	}
	
	@Override
	public final void onResult(HashMap result) {
		params = result;
		onFinish();
	}
	
	@Override
	public final void onFinish() {
		if (dialog != null) {
			dialog.dismiss();
		}
		onDialogResult();
	}
	
	/**
	 * Only a non-null map is read; a missing OPERATOR_FROM yields -1 and falls to the default
	 * branch, which does nothing.
	 */
	protected void onDialogResult(){
		if (params != null) {
			int operatorFrom = getOperatorFrom();
			switch (operatorFrom) {
			case 13:
				params.clear();
				finish();
				CommonUtils.exitApp(this);
				break;
			default:
				break;
			}
		}
	}
	
	protected void createDialog() {
		dialog = new Dialog(this, R.style.dialog);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The first call inflates base_menu; if the menu already holds items, it is emptied
		// instead.
		if (menu.size() == 0) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.base_menu, menu);
		} else {
			menu.clear();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.itemHelp:
			startActivity(new Intent(BaseDlgActivity.this, Help.class));
			break;
		case R.id.itemExit:
			// This activity is both the context and the callback, so the confirmation's result
			// comes back through onResult.
			ConfirmDialog confirm = new ConfirmDialog(this,this);
			confirm.setExitTitle();
			confirm.setMessage(R.string.exit_confirm_message);
			confirm.confirm();
			showDialog(confirm);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	protected final void clearParams(){
		if (params != null)
			params.clear();
	}
	
	/**
	 * Returns -1 when the map or key is absent; a stored value must be an Integer for the cast to
	 * succeed.
	 */
	protected final int getOperatorFrom(){
		if (params != null) {
			Object obj = params.get("OPERATOR_FROM");
			if (obj != null) {
				return (int) (Integer) obj;
			}
		}
		return -1;
	}
	
	protected final int getOperator(){
		if (params != null) {
			Object obj = params.get("OPERATOR");
			if (obj != null) {
				return (int) (Integer) obj;
			}
		}
		return -1;
	}
}
