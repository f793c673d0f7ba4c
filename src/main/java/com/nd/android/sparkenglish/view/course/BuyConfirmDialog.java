/*
 * Confirmation dialog shown before a book purchase. It fills a tip text from the caller's
 * BOOK_NAME and BOOK_PRICE arguments and wires its back and buy buttons to the cancel and OK
 * listeners.
 */
package com.nd.android.sparkenglish.view.course;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDialog;
import com.nd.android.sparkenglish.common.ResultCallback;

import java.util.HashMap;

public final class BuyConfirmDialog extends BaseDialog {
	private Button backButton;
	private Button buyButton;
	private TextView tipText;

	public BuyConfirmDialog(Context context, HashMap args,
			ResultCallback callback) {
		super(context, args, callback);
		this.setContentLayout(R.layout.buy_confirm);
		this.context = context;
		this.args = args;
		// buttons
		this.backButton = (Button) this.contentView.findViewById(R.id.btnBack);
		this.backButton.setOnClickListener(this.cancelListener);
		this.buyButton = (Button) this.contentView.findViewById(R.id.btnBuy);
		this.buyButton.setOnClickListener(this.okListener);
		// buyTipText
		this.tipText = (TextView) this.contentView.findViewById(R.id.tvBuyTip);
		// Both keys must be present, holding a String and a Float; a missing price fails when it
		// is unboxed.
		String bookName = (String) this.args.get("BOOK_NAME");
		float price = ((Float) this.args.get("BOOK_PRICE")).floatValue();
		// The format receives the price first and the book name second.
		this.tipText.setText(String.format(this.context.getString(R.string.buy_confirm),
				Float.valueOf(price), bookName));
	}

	private HashMap args;
	/**
	 * Field initializers run after super() and before the rest of the constructor body, so both
	 * listeners already exist when the buttons are wired.
	 */
	private View.OnClickListener cancelListener = new BuyConfirmCancelListener(this);

	private View.OnClickListener okListener = new BuyConfirmOkListener(this);
}
