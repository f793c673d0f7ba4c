/*
 * Switches the owning RechargeRecordsView between its recharge and pay record panels when the
 * radio selection changes. Each panel is created on first use and reused afterwards, and
 * checkedIndex records the last checked id on every change.
 */
package com.nd.commplatform.ui;

import android.widget.RadioGroup;

import com.nd.commplatform.records.PayRecordView;
import com.nd.commplatform.records.RechargeRecordView;
import com.nd.commplatform.res.IdRes;

final class TypeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	private RechargeRecordsView owner;
	
	TypeCheckedChangeListener(RechargeRecordsView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkId) {
		// The recharge tab is ignored while checkedIndex is still 0, and reselecting the current
		// tab does nothing, so the panel container is cleared only on a real switch.
		if (checkId == IdRes.rechargeRecordTab 
				&& checkId != owner.checkedIndex 
				&& owner.checkedIndex != 0)
		{
			owner.panelContainer.removeAllViews();
			if (owner.recordsPanel == null)
			{
				owner.recordsPanel = new RechargeRecordView(owner.context, owner);
			}
			owner.showRecordsPanel();
		}
		else if (checkId == IdRes.payRecordTab 
				&& checkId != owner.checkedIndex)
		{
			owner.panelContainer.removeAllViews();
			if (owner.flowPanel == null)
			{
				owner.flowPanel = new PayRecordView(owner.context, owner);
				
			}
			owner.showFlowPanel();
		}
		// This runs even when neither branch applies, so the next change compares against this id.
		owner.checkedIndex = checkId;
	}
}
