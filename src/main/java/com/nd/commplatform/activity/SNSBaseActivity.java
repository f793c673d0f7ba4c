/*
 * Abstract base activity that declares the page navigation operations a subclass implements over
 * its own page stack: switch to a page, clear the stack and show a page, go back, and exit.
 */
package com.nd.commplatform.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class SNSBaseActivity extends Activity
{
	public Context	appContext;

	/**
	 * 清空界面栈后切换到指定界面.
	 */
	public abstract void returnToPage(int targetId);

	/**
	 * 切换到新的界面
	 * @param oldId 当前界面Id
	 * @param newId 加载界面Id
	 */
	public abstract void switchPage(int oldId, int newId);

	/**
	 * 返回上一个界面
	 */
	public abstract void goBack();

	public abstract void exitActivity();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

}
