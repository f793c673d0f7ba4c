/*
 * Builds the pay-record screen: a list with a tappable more footer and an empty view, and it
 * starts loading the first page at once. Its package fields are shared state that the adapter and
 * the load and more listeners read and write. loadRecords sends a query whose result reaches
 * PayRecordLoadListener through requestHandle, and loading blocks further page requests until that
 * result arrives.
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
import com.nd.commplatform.entry.NdPayRecord;
import com.nd.commplatform.entry.RecordPage;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.LayoutRes;
import com.nd.commplatform.res.StringRes;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.ui.BaseFrameView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final  class PayRecordView extends LinearLayout{
        

        ArrayAdapter adapter;
        Context context;
        TextView emptyView;
        TextView footerView;
        /**
         * True until the first successful result, which is when the load listener creates the
         * adapter.
         */
        boolean firstLoad;
        boolean loading;
        ListView listView;
        CallbackHolder requestHandle;
        RecordPage recordResult;
        /**
         * The same object recordResult starts with; the more listener raises its page index and a
         * failed result lowers it again.
         */
        ChargeInfo pageParam;
        protected BaseFrameView  controller;
        private LayoutInflater inflater;
        
        DecimalFormat amountFormat ;

        
        public PayRecordView(Context context, BaseFrameView controller){
                super(context);
                firstLoad = true;
                loading = false;
                amountFormat = new DecimalFormat("0.00");
                this.context  = context;
                this.controller = controller;
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewContainer = inflater.inflate(LayoutRes.payRecordView, null);
                // -1 is MATCH_PARENT for both width and height.
                addView((RelativeLayout) viewContainer, new LinearLayout.LayoutParams(-1, -1));
                requestHandle = new CallbackHolder();
                requestHandle.setListener(new PayRecordLoadListener(this));
                listView = (ListView) findViewById(IdRes.payRecordList);
                TextView textMore = (TextView) inflater.inflate(LayoutRes.listFooterMore, null);
                textMore.setText(StringRes.loadMore);
                textMore.setOnClickListener(new PayRecordMoreClickListener(this));
                // The footer is added here, before PayRecordLoadListener sets the adapter.
                listView.addFooterView(textMore);
                footerView = textMore;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
                LayoutInflater layoutFactory = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                Object emptyView = layoutFactory.inflate(LayoutRes.listEmptyView, null);
                this.emptyView = (TextView) ((View) (emptyView)).findViewById(IdRes.emptyText);
                this.emptyView.setText(StringRes.listLoading);
                ((View) (emptyView)).setVisibility(View.GONE);
                ((ViewGroup) listView.getParent()).addView(((View) (emptyView)), params);
                // The empty view lives in the list's parent and starts hidden; ListView then shows
                // it while it has no adapter or no rows, with the loading text until a result
                // arrives.
                listView.setEmptyView(((View) (emptyView)));
                pageParam = new ChargeInfo();
                // Each request asks for 15 records.
                pageParam.setPageSize(15);
                recordResult = new RecordPage();
                List<NdPayRecord> list = new ArrayList<NdPayRecord>();
                recordResult.setRecords(list);
                recordResult.setPageParam(pageParam);
                loadRecords();
        }
        
        final void loadRecords(){
                controller.pushPage(requestHandle);
                // The getInstance results are discarded; the calls go through the static
                // AccountGateway members.
                AccountGateway.getInstance();
                AccountGateway.setInitialized();
                AccountGateway.getInstance();
                AccountGateway.queryRecords(pageParam, context, requestHandle);
                // Set after the query is sent and cleared by PayRecordLoadListener.
                loading = true;
        }
}
