/*
 * Renders one pay record per list row for PayRecordView. Each row takes the owner's record list by
 * position. It fills in a fixed label, the formatted amount with a currency unit, the time and the
 * description, and gets a click listener that opens that record's detail page.
 */
package com.nd.commplatform.records;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nd.commplatform.entry.NdPayRecord;
import com.nd.commplatform.res.DrawableRes;
import com.nd.commplatform.res.IdRes;
import com.nd.commplatform.res.StringRes;

import java.util.List;

final class PayRecordAdapter extends ArrayAdapter{
        private PayRecordView owner;
        
        
        
        PayRecordAdapter(PayRecordView owner, Context context, int textViewResourceId,
                        int textViewId, List objects) {
                super(context, textViewResourceId, textViewId, objects);
                this.owner = owner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setBackgroundResource(DrawableRes.listItemBackground);
                // Reads from owner.recordResult's list rather than getItem; PayRecordLoadListener
                // builds this adapter over that same list, so positions match.
                NdPayRecord detail = (NdPayRecord) owner.recordResult.getRecords().get(position);
                TextView fixedPayInfo = (TextView) view.findViewById(IdRes.recordLabel);
                TextView amount = (TextView) view.findViewById(IdRes.recordAmount);
                TextView consume = (TextView) view.findViewById(IdRes.recordDescription);
                TextView consumeTime = (TextView) view.findViewById(IdRes.recordTime);
                fixedPayInfo.setText(StringRes.payRecordLabel);
                // amountFormat is "0.00", so an amount of 12.5 shows as "12.50" followed by the
                // currency unit string.
                amount.setText(owner.amountFormat.format(detail.getAmount()) + owner.context.getString(StringRes.currencyUnit));
                consumeTime.setText(detail.getTime());
                // Every space becomes <br/> before Html.fromHtml, so "a b" renders on two lines;
                // the description must be non-null.
                consume.setText(Html.fromHtml(detail.getDescription().replace(" ", "<br/>")));
                view.setOnClickListener(new PayRecordItemClickListener(this, detail));
                return view;
        }
}
