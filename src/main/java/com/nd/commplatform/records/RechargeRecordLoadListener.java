/*
 * Handles each recharge-record page result for RechargeRecordView. A success on a first load
 * empties the shared list and installs a fresh adapter. After that, paging data and any new rows
 * are merged in and the footer text is chosen. A failure undoes a page step and shows an error
 * toast.
 */
package com.nd.commplatform.records;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.prefs.util.ToastHelper;
import com.nd.commplatform.entry.NdReChargingRecord;
import com.nd.commplatform.entry.RecordPage;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;

import java.util.List;

final class RechargeRecordLoadListener implements ObjectCallback{
        
        private RechargeRecordView owner;
        
        
        RechargeRecordLoadListener(RechargeRecordView owner) {
                this.owner = owner;
        }

        @Override
        public final void onResult(int statusCode, Object list) {
                RecordPage result = (RecordPage) list;
                // Matches the pushPage call in loadRecords; clearing loading reopens the more
                // footer.
                owner.controller.removeTask(owner.requestHandle);
                owner.emptyView.setText(StringRes.rechargeRecordsEmpty);
                owner.loading = false;
                if (statusCode == 0) {
                        if (owner.firstLoad) {
                                // setPage sets firstLoad again while the list still holds rows
                                // from the previous page index and size; clearing keeps those rows
                                // from mixing with the new ones.
                                owner.recordResult.getRecords().clear();
                                owner.adapter = new RechargeRecordAdapter(owner,owner.context, LayoutRes.recordListItem, IdRes.recordLabel, owner.recordResult.getRecords());
                                owner.listView.setAdapter(owner.adapter);
                        }
                        owner.firstLoad = false;
                        owner.recordResult.setPageParam(result.getPageParam());
                        owner.recordResult.setTotalCount(result.getTotalCount());
                        List<NdReChargingRecord> details = result.getRecords();
                        // An empty list counts as no data, so notifyDataSetChanged runs only when
                        // rows were added.
                        details =  (details != null && !details.isEmpty()) ? details : null;
                        if (details != null) {
                                owner.recordResult.getRecords().addAll(details);
                                owner.adapter.notifyDataSetChanged();
                        }

                        // Example: a total of 30 with 15 rows held asks for more; once 30 are
                        // held, or the total is 0, the footer says there are no more.
                        if ((result.getTotalCount() > 0)&&(result.getTotalCount() != owner.recordResult.getRecords().size())) {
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
