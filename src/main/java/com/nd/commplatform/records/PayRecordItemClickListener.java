/*
 * Opens the detail page for one pay record: on click it stores the record in the current
 * activity's intent under "SNSConsumDetailView_detail" and then switches page, so the detail page
 * can read it from that intent.
 */
package com.nd.commplatform.records;

import android.view.View;

import com.nd.commplatform.entry.NdPayRecord;
import com.nd.commplatform.global.ActivityHolder;

final class PayRecordItemClickListener implements View.OnClickListener{
        
        
        private PayRecordAdapter adapter;
        private final NdPayRecord record;
        
        PayRecordItemClickListener(PayRecordAdapter adapter, NdPayRecord record) {
                this.adapter = adapter;
                this.record = record;
        }

        @Override
        public final void onClick(View v) {
                ActivityHolder.currentActivity.getIntent().putExtra("SNSConsumDetailView_detail", record);
                ActivityHolder.currentActivity.switchPage(5, 21);
        }
}
