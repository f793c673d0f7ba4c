/*
 * Dialog button listener that deletes one dictionary's player plan and, on success, removes the
 * row at the stored position from PlanManage's adapter.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.DialogInterface;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.download.StudyManager;

final class PlanChangeClickListener implements DialogInterface.OnClickListener {
    private PlanManage planManage;
    private final int dictId;
    private final int position;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int result = StudyManager.deletePlayerPlanByDict(dictId);
        // StudyManager returns 0 on success; any other value is used as a string resource id and
        // shown as a toast.
        if (result == 0) {
            planManage.adapter.removeItem(position);
        } else {
            CommonUtil.showToastResource(planManage, result);
        }
    }

    PlanChangeClickListener(PlanManage planManage, int index, int position) {
        this.planManage = planManage;
        this.dictId = index;
        this.position = position;
    }
}
