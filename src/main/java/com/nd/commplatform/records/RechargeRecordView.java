/*
 * Builds the recharge-record screen the same way as the pay-record one, with an extra page index
 * and size that callers set through setPage. Its package fields are shared with the adapter and
 * the load and more listeners. loadRecords passes pageParam and these two values to
 * queryMonthlyRecords, and the result arrives at RechargeRecordLoadListener through requestHandle.
 * A setPage call with new values restarts from the first page, and the listener rebuilds the list
 * on success.
 */
package com.nd.commplatform.records;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.entry.ChargeInfo;
import com.nd.commplatform.entry.NdReChargingRecord;
import com.nd.commplatform.entry.RecordPage;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.ui.BaseFrameView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final  class RechargeRecordView extends LinearLayout{
        

        ArrayAdapter adapter;
        Context context;
        TextView emptyView;
        TextView footerView;
        boolean firstLoad;
        /**
         * Not set in the constructor, so it starts false; loadRecords sets it and the load
         * listener clears it.
         */
        boolean loading;
        ListView listView;
        CallbackHolder requestHandle;
        RecordPage recordResult;
        ChargeInfo pageParam;
        protected BaseFrameView  controller;
        protected DecimalFormat amountFormat;
        /**
         * pageIndex and pageSize start at -1 and change only through setPage.
         */
        private int pageIndex;
        private int pageSize;
        private LayoutInflater inflater;
        
        
        public RechargeRecordView(Context context, BaseFrameView controller){
                super(context);
                firstLoad = true;
                amountFormat = new DecimalFormat("0.00");
                pageIndex = -1;
                pageSize = -1;
                this.context  = context;
                this.controller = controller;
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(LayoutRes.rechargeRecordView, null);
                addView((RelativeLayout)view, new LinearLayout.LayoutParams(-1, -1));
                requestHandle = new CallbackHolder();
                requestHandle.setListener(new RechargeRecordLoadListener(this));
                listView = (ListView) findViewById(IdRes.rechargeRecordList);
                TextView textMore = (TextView) inflater.inflate(LayoutRes.listFooterMore, null);
                textMore.setText(StringRes.loadMore);
                textMore.setOnClickListener(new RechargeMoreClickListener(this));
                // The load listener switches the footer text between load more and no more.
                listView.addFooterView(textMore);
                footerView = textMore;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
                LayoutInflater layoutFactory = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Object emptyView = layoutFactory.inflate(LayoutRes.listEmptyView, null);
                this.emptyView = (TextView) ((View) (emptyView)).findViewById(IdRes.emptyText);
                this.emptyView.setText(StringRes.listLoading);
                ((View) (emptyView)).setVisibility(View.GONE);
                ((ViewGroup) listView.getParent()).addView(((View) (emptyView)), params);
                // Hidden at first; the list shows it while it has no adapter or no rows, with the
                // loading text until the first result replaces it.
                listView.setEmptyView(((View) (emptyView)));
                pageParam = new ChargeInfo();
                // 15 records per request.
                pageParam.setPageSize(15);
                recordResult = new RecordPage();
                List<NdReChargingRecord> list = new ArrayList<NdReChargingRecord>();
                recordResult.setRecords(list);
                recordResult.setPageParam(pageParam);
                loadRecords();
        }
        
        final void loadRecords(){
                controller.pushPage(requestHandle);
                AccountGateway.getInstance();
                AccountGateway.setInitialized();
                AccountGateway.getInstance();
                // A non-negative pageSize is sent one larger, so setPage(2, 6) sends 2 and 7; the
                // initial -1 is sent unchanged.
                AccountGateway.queryMonthlyRecords(pageParam, pageIndex , (pageSize >= 0 ) ?  pageSize+1 : pageSize, context, requestHandle);
                // Cleared again by RechargeRecordLoadListener when the result comes back.
                loading = true;
        }

        /**
         * Returns the value last stored by setPage, or -1 if setPage has stored none.
         */
        public final int getPageIndex(){
                return pageIndex;
        }
        
        /**
         * Reloads only when the index or size differs, so setPage(-1, -1) on a new view does
         * nothing; otherwise firstLoad makes the listener clear the list, and pageParam restarts
         * at page 1.
         */
        public final void setPage(int pageIndex, int pageSize){
                if ((pageIndex != this.pageIndex) || (pageSize != this.pageSize)){
                        this.pageIndex  = pageIndex;
                        this.pageSize = pageSize;
                        firstLoad = true;
                        pageParam.setPageIndex(1);
                        loadRecords();  
                }              
        }

        /**
         * Stays -1 until setPage stores a size; this is the raw size, not the one sent to the
         * query.
         */
        public final int getPageSize(){
                return pageSize;
        }

}
