/*
 * Runs a blocking job on a worker thread while a non-cancellable progress dialog shows a message.
 * Subclasses supply runTask and onSuccess. start shows the dialog, sets AppState.inBackground, and
 * creates a ProgressMessageHandler and a TaskThread, both tied to this task. cancel clears
 * running, sets AppState.loaded and posts message 259 with a canceling text. showError opens a
 * network settings dialog for a server connection error and otherwise shows a toast.
 */
package com.nd.android.sparkenglish.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;

public abstract class LoadingTask {
	protected ProgressDialog progressDialog;
	protected Context context;
	private String message;
	protected StringBuffer errorMessage = new StringBuffer();
	public abstract int runTask();
	public abstract void onSuccess();
	protected Thread worker;
	protected Handler handler;
	boolean running = false;
	
	public LoadingTask(Context context, int resId) {
		this.context = context;
		this.message = this.context.getString(resId);
		progressDialog = new ProgressDialog(this.context);
		// Back can't dismiss the dialog directly, so key presses go to CancelKeyListener instead.
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new CancelKeyListener(this));
		// Reset on each new task; cancel sets it back to true.
		AppState.loaded=false;
	}
	
	// asks the user whether the running task should be cancelled
	void showCancelConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.confirm);
		builder.setMessage(R.string.cancel_confirm);
		builder.setPositiveButton(R.string.ok, new DismissClickListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}
	
	public void showError(int msgId) {
		if(msgId == R.string.connect_server_error){
        	CommonUtils.showNetworkSettingsDialog(this.context);
        }else{
			// Text gathered in errorMessage wins over msgId, and a resource whose text is empty
			// gives no toast.
			if (errorMessage != null && errorMessage.length() > 0) {
				CommonUtil.showToast(context, errorMessage.toString());
			} else if(!StringUtils.isEmpty(context.getString(msgId))){
				CommonUtil.showToastResource(context, msgId);
			}
        } 
	}
	
	protected final void setRunning(boolean running){
		this.running = running;
	}
	
	public final void start(){
		progressDialog.setMessage(message);
		progressDialog.show();
		AppState.inBackground = true;
		// The Handler binds to the Looper of the thread calling start, so start must be called
		// from a Looper thread such as the UI thread.
		handler = new ProgressMessageHandler(this);
		worker = new TaskThread(this);
		worker.start();
	}
	
	protected void cancel(){
		// Does nothing unless the worker thread is still alive, and it doesn't stop the thread
		// itself.
		if(worker!=null && worker.isAlive()){
			running = false;
			AppState.loaded = true;
			
			Message msg = new Message();
			msg.what = 259;
			msg.obj = CommonUtils.getStringResource(R.string.canceling);
			handler.sendMessage(msg);
		}
	}
}
