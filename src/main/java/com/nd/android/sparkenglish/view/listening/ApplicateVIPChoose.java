/*
 * Lists the VIP packages and opens the buy window for the one tapped. initContent binds the views
 * and starts a PackageLoadTask, and showPackages turns packageList into one inflated row per
 * package. Each row's tag holds its index. openBuy uses that index to read the package back out of
 * packageList and passes its fields, plus the stored balance text, as extras. Results for request
 * 1006 update balanceText and, when the buy window asks, close this window as well.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.entity.ListenAvaiBuyServer;

import java.util.ArrayList;

/**
	选择不同的vip套餐
*/
public class ApplicateVIPChoose extends BaseDlgActivity
{
	private Button backButton;
	private TextView tipView;
	
	LinearLayout packageContainer;
	/**
	 * Raw list: every get is cast to ListenAvaiBuyServer, so an element of any other type fails in
	 * openBuy and showPackages.
	 */
	ArrayList packageList = new ArrayList();

	LinearLayout itemLayout;
	/**
	 * These fields are reassigned for every row, so after showPackages they point at the last
	 * row's views.
	 */
	TextView generalView, detailView, itemPriceView, orderView;

	/**
	 * Kept as text because the buy window parses the balance from a string extra. While it is
	 * still empty, that parse fails there, and balance and price both read as 0.
	 */
	StringBuffer balanceText = new StringBuffer(""); // 最新更新的帐户余额
	
	// -- 返回回调
	private View.OnClickListener backListener = new VipCloseClickListener(this);
	View.OnClickListener itemListener = new VipMenuClickListener(this);

	// 打开所选套餐的支付窗口
	void openBuy(int index) {
		// index is the row position stored as the tag in showPackages; an index past the end of
		// packageList throws.
		ListenAvaiBuyServer item = (ListenAvaiBuyServer) packageList.get(index);
		Intent intent = new Intent(this, ApplicateVIPBuy.class);
		intent.putExtra("general", item.sGeneral);
		intent.putExtra("productID", item.iProductID);
		intent.putExtra("price", item.iPrice);
		intent.putExtra("matime", item.matime);
		intent.putExtra("balance", balanceText.toString());
		// Request code 1006 routes the buy window's answer to onActivityResult.
		startActivityForResult(intent, 1006);
	}

	// 根据套餐列表生成选项
	void showPackages() {
		for (int i = 0; i < packageList.size(); i++) {
			ListenAvaiBuyServer item = (ListenAvaiBuyServer) packageList.get(i);
			View view = getLayoutInflater().inflate(R.layout.common_vip_item, null);

			orderView = (TextView) view.findViewById(R.id.order);
			// Rows are numbered from 1, so the first package shows 1.
			orderView.setText(String.format("%d", i + 1));

			itemLayout = (LinearLayout) view.findViewById(R.id.vip_item);
			// The tag lets the shared itemListener tell which package was tapped.
			itemLayout.setTag(i);
			itemLayout.setOnClickListener(itemListener);

			generalView = (TextView) view.findViewById(R.id.vip_general);
			generalView.setText(item.sGeneral);

			itemPriceView = (TextView) view.findViewById(R.id.price);
			itemPriceView.setText("价格:  " + item.iPrice);

			detailView = (TextView) view.findViewById(R.id.vip_detail);
			detailView.setText(item.sDetail);

			packageContainer.addView(view);

			// 三种样式轮流使用
			switch (i % 3) {
			case 0:
				itemLayout.setBackgroundResource(R.drawable.l_package_style_box_1);
				detailView.setTextColor(Color.rgb(44, 122, 167));
				break;
			case 1:
				itemLayout.setBackgroundResource(R.drawable.l_package_style_box_2);
				detailView.setTextColor(Color.rgb(189, 57, 182));
				break;
			case 2:
				itemLayout.setBackgroundResource(R.drawable.l_package_style_box_3);
				detailView.setTextColor(Color.rgb(89, 136, 55));
				break;
			default:
				itemLayout.setBackgroundResource(R.drawable.l_package_style_box_1);
				detailView.setTextColor(Color.rgb(44, 122, 167));
				break;
			}
		}
	}

	@Override
	protected final void initContent() {
		setContentView(R.layout.applicate_vip_choose);
		backButton = (Button) findViewById(R.id.bBack);
		backButton.setOnClickListener(backListener);

		tipView = (TextView) findViewById(R.id.vip_tip);
		tipView.setText("    " + getString(R.string.applicate_vip_tip));
		
		packageContainer = (LinearLayout) findViewById(R.id.vip_group);

		// Nothing is added to packageContainer here; rows appear only once showPackages runs over
		// a filled packageList.
		new PackageLoadTask(this, this).start();
	}//end init
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
        {
        case 1006:
        	if (resultCode == RESULT_OK) {
        		// -1 marks an absent Balance extra, in which case balanceText keeps its old value.
        		double balance = data.getDoubleExtra("Balance", -1);
        		if (balance != -1) {
        			// The buffer is cleared and refilled in place, so a returned 42.5 becomes the
        			// text passed to the next openBuy.
        			balanceText.delete(0, balanceText.length());
        			balanceText.append(balance);
        		}
        		
        		boolean bQuitBuyChoose = data.getBooleanExtra("bQuitBuyChoose", false);
				if (bQuitBuyChoose) {
					// Returning RESULT_OK with this window's own starting intent closes the choice
					// step together with the buy window.
					setResult(RESULT_OK, getIntent());
					finish();
				}
        	}
        	break;
        }
	}
}
