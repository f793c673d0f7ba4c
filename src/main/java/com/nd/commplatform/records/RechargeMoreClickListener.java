package com.nd.commplatform.records;

import android.view.View;

final class RechargeMoreClickListener implements View.OnClickListener{
        
        private RechargeRecordView owner;
        
        
                
        RechargeMoreClickListener(RechargeRecordView owner) {
                this.owner = owner;
        }

        @Override
        public final void onClick(View v) {
                // Ignores taps while a request is in flight, when the total is zero, or when every
                // record is already in the adapter.
                if (owner.loading || (owner.recordResult.getTotalCount() == 0 )|| (owner.adapter.getCount() == owner.recordResult.getTotalCount())){
                        return;
                }
                // Moves to the next page before requesting it.
                owner.pageParam.setPageIndex(owner.pageParam.getPageIndex()+1);
                owner.loadRecords();
        }

}
