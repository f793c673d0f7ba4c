/*
 * Handles each pay-record page result for PayRecordView. On success it builds the adapter on the
 * first result, merges paging data and new rows into the owner's shared list, and sets the footer
 * to offer or refuse another page. On failure it undoes a page step and shows an error toast.
 */
package com.nd.commplatform.records;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.prefs.util.ToastHelper;
import com.nd.commplatform.entry.NdPayRecord;
import com.nd.commplatform.entry.RecordPage;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;

import java.util.List;

final class PayRecordLoadListener implements ObjectCallback{
        
        private PayRecordView owner;
        
        
        PayRecordLoadListener(PayRecordView owner) {
                this.owner = owner;
        }

        @Override
        public final void onResult(int statusCode, Object list) {
                RecordPage result = (RecordPage) list;
                // Pairs with controller.pushPage in loadRecords; clearing loading lets the more
                // footer send the next request.
                owner.controller.removeTask(owner.requestHandle);
                // From now on the empty view says there are no records instead of showing the
                // loading text.
                owner.emptyView.setText(StringRes.payRecordsEmpty);
                owner.loading  = false;
                if (statusCode == 0) {
                        if (owner.firstLoad) {
                                owner.adapter = new PayRecordAdapter(owner,owner.context, LayoutRes.recordListItem,IdRes.recordLabel, owner.recordResult.getRecords());
                                owner.listView.setAdapter(owner.adapter);
                        }
                        // firstLoad stays true after a failed first request, so the adapter is
                        // created by the first success.
                        owner.firstLoad = false;
                        owner.recordResult.setPageParam(result.getPageParam());
                        owner.recordResult.setTotalCount(result.getTotalCount());
                        List<NdPayRecord> details = result.getRecords();
                        if (details != null) {
                                owner.recordResult.getRecords().addAll(details);
                        }
                        owner.adapter.notifyDataSetChanged();
                        // Example: a total of 40 with 15 rows held shows load more; once the third
                        // page brings the held rows to 40, or when the total is 0, it shows no
                        // more.
                        if ((result.getTotalCount() > 0) && (result.getTotalCount() != owner.recordResult.getRecords().size())) {
                                owner.footerView.setText(StringRes.loadMore);
                        } else {
                                owner.footerView.setText(StringRes.noMoreRecords);
                        }
                } else {
                        // A failed "more" page is asked for again on the next tap.
                        if (!owner.firstLoad) {
                                owner.pageParam.setPageIndex(owner.pageParam.getPageIndex()-1);
                        }
                        ToastHelper.showErrorToast(owner.context, statusCode);
                }
        }
}
