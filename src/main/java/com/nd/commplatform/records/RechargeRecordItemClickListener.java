/*
 * Opens the detail page for one recharge record: the click puts the record into the current
 * activity's intent under "SNSRechargeDetailView_detail" and only then switches page, so the new
 * page finds it there.
 */
package com.nd.commplatform.records;

import android.view.View;

import com.nd.commplatform.entry.NdReChargingRecord;
import com.nd.commplatform.global.ActivityHolder;

final class RechargeRecordItemClickListener implements View.OnClickListener{
        
        
        private RechargeRecordAdapter adapter;
        private final NdReChargingRecord record;
        
        RechargeRecordItemClickListener(RechargeRecordAdapter adapter, NdReChargingRecord record) {
                this.adapter = adapter;
                this.record = record;
        }

        @Override
        public final void onClick(View v) {
                ActivityHolder.currentActivity.getIntent().putExtra("SNSRechargeDetailView_detail", record);
                ActivityHolder.currentActivity.switchPage(5, 20);
        }
}
