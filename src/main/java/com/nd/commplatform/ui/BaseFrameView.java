/*
 * Serves as the base for the panel views: each subclass inflates its own layout and implements
 * refresh. This class keeps a stack of RequestDialogHelper pages, one per pushPage call, each
 * showing a loading message tied to a CallbackHolder.
 */
package com.nd.commplatform.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.res.StringRes;

import java.util.Stack;

public abstract class BaseFrameView extends LinearLayout
{
    public Context context;
    
    public boolean  enabled;
    
    /**
     * Raw stack of RequestDialogHelper entries, in pushPage order.
     */
    private Stack pageStack;
    
    public int   extraId   = 0;

    public BaseFrameView(Context context)
    {
        super(context);
        
        this.context = context;
        
        this.enabled = ControlCenterHelper.isPortrait();
        
		this.pageStack = new Stack();
    }
    
    public final void clearStack()
	{
    	while (!this.pageStack.isEmpty())
    	{
    		// Each request's listener is detached before its dialog is dismissed, so a later
    		// response reaches no listener. Pages are emptied top first.
    		CallbackHolder request = ((RequestDialogHelper)this.pageStack.peek()).request;
    		if (request != null)
    		{
    			request.setListener(null);
    		}

			((RequestDialogHelper) this.pageStack
					.pop()).dismiss();
    	}
	}

	final void removePage(RequestDialogHelper helper)
	{
		this.pageStack.remove(helper);
	}

	public final void pushPage(CallbackHolder request)
	{
		int stringId = StringRes.loadingMessage;
		
		RequestDialogHelper helper = new RequestDialogHelper(this, request);
		this.pageStack.push(helper);
		helper.show(this.getContext(), this
				.getContext().getString(stringId));
	}

	public abstract void refresh(boolean refresh, int unused);
	
	public final void removeTask(CallbackHolder request)
	{
		RequestDialogHelper helper;
		
		int stack_size = this.pageStack.size();
		for (int i = 0; i < stack_size; i++)
		{
			helper = (RequestDialogHelper) this.pageStack.elementAt(i);
			// Only the first helper holding the very same request object is dismissed and removed.
			// The break stops the loop right after removal, before the shifted indexes are used.
			if (helper.request == request)
			{
				helper.dismiss();
				
				this.pageStack.remove(i);
				break;
			}
		}		
	}
}
