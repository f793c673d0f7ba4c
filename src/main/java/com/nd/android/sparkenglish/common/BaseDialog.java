/*
 * Base for custom dialogs: a subclass inflates its layout with setContentLayout, the host shows it
 * through getContentView, and results go back through the optional ResultCallback via notifyResult
 * and notifyFinish. Attaching keyListener to the hosting dialog routes a released back key to
 * onBack, which does nothing unless overridden.
 */
package com.nd.android.sparkenglish.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

public abstract class BaseDialog {
	public Context context;
	protected HashMap params;
	protected View contentView;
	private ResultCallback callback;
	
	public DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);
	
	public BaseDialog(Context context, HashMap params, ResultCallback callback) {
		this.context = context;
		this.params = params;
		this.callback = callback;
	}
	
	protected void onBack(){
		
	}
	
	public final void notifyResult(HashMap result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}
	public void notifyFinish() {
		if (callback != null) {
			callback.onFinish();
		}
	}
	
	protected final void setContentLayout(int resID) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		contentView = mInflater.inflate(resID, null);
	}
	
	public final View getContentView(){
		return contentView;
	}
}
