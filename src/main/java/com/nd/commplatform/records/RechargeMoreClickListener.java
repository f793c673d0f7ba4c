package com.nd.commplatform.records;

import android.view.View;

final class RechargeMoreClickListener implements View.OnClickListener{
        
        private RechargeRecordView owner;
        
        
                
        RechargeMoreClickListener(RechargeRecordView owner) {
                this.owner = owner;
        }

        @Override
        public final void onClick(View v) {
                // This class keeps no loading flag. It returns only when the total is zero or
                // every record is already in the adapter.
                if ((owner.recordResult.getTotalCount() == 0 )|| (owner.adapter.getCount() == owner.recordResult.getTotalCount())){
                        return;
                }
                // Moves to the next page before requesting it.
                owner.pageParam.setPageIndex(owner.pageParam.getPageIndex()+1);
                owner.loadRecords();
        }

}
