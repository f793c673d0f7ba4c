/*
 * Holds the layout ids the SDK inflates, each bound by ConfigHelper.init to layout nd_ plus its
 * snake-case name.
 */
package com.nd.commplatform.res;

/** Layouts of the SDK, bound by name by ConfigHelper.init (0 until then). */
public final class LayoutRes {
	/**
	 * balance and input here bind layout nd_balance and layout nd_input, not the ids with those
	 * names.
	 */
	public static int accountInput, actionItem, agreementView, balance, balanceItem, balanceView, confirm,
		controlCenter, denomSelect, input, listEmptyView, listFooterMore, loginView, menu, modifyNickView,
		orderDetail, payFailure, payFailureItem, payRecordDetail, payRecordView, payWebView, productBuy, productRow,
		rechargeDetail, rechargeHistoryView, rechargeRecordView, rechargeRecords, recordListItem, settings, smsBalance, smsRecharge,
		smsRechargeResult, smsRechargeView;
}
