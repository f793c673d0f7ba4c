/*
 * Holds string resource ids, such as those SmsSendFailView passes to setText, each bound by
 * ConfigHelper.init to string nd_ plus its snake-case name.
 */
package com.nd.commplatform.res;

/** Strings of the SDK, bound by name by ConfigHelper.init (0 until then). */
public final class StringRes {
	/**
	 * Camel-case names gain underscores, so payFailedCodeMessage binds nd_pay_failed_code_message.
	 * The error_ fields have no capitals, so the conversion leaves them as typed: error_10011
	 * binds nd_error_10011, and error_code_prefix binds nd_error_code_prefix. A field added here
	 * needs a string with exactly that converted name in the app, or it holds 0 after init.
	 * Binding works by reflection over the fields, so their order here does not matter.
	 */
	public static int balanceHint, balanceLabel, balanceLoadingText, balanceNote, balanceTitle, balanceValue,
		buyMessage, cancel, chooseAccount, codeEmpty, confirmMessage, confirmTitle, consumeRecordsSummary,
		consumeRecordsTitle, currencyUnit, denomOption, emptyEmail, errorPrefix, errorSuffix, invalidAccount,
		invalidCode, invalidPassword, layoutMissingTip, listLoading, loadMore, loadingMessage, loginLoadingText,
		monthLabelFormat, nameEmpty, nameTooLong, nickNameEmpty, nickNameModified, nickNameTooLong, noMoreRecords,
		passwordEmpty, passwordInvalid, passwordModified, payAfterRechargeHint, payAfterRechargeTitle, payAgain,
		payFailedCodeMessage, payFailedMessage, payFailedTitle, payRecordLabel, payRecordsEmpty, payResultFormat,
		phoneEmpty, phoneLengthInvalid, phoneRequired, rechargeRecordLabel, rechargeRecordsEmpty,
		rechargeRecordsSummary, rechargeRecordsTitle, rechargeText, rechargeValue, recordsBothTitle,
		recordsConsumeTitle, recordsRechargeTitle, resendSms, saveSuccess, sendText, smsHint, smsLabel, smsPrompt,
		smsRechargeTip, smsSendFailed, smsSending, smsTimeoutText, smsTip, smsTitle, userNameEmpty, verifyFailed,
		verifyLocked, waitingSmsText, error_1, error_10, error_100, error_1001, error_10011, error_10012, error_1002,
		error_101, error_102, error_103, error_104, error_105, error_106, error_107, error_108, error_11,
		error_11002, error_11003, error_11004, error_13, error_13001, error_13002, error_14001, error_15001,
		error_15002, error_15003, error_16001, error_16002, error_16003, error_16004, error_16005, error_17001,
		error_17002, error_2, error_2001, error_2002, error_201, error_3, error_3001, error_3002, error_3003,
		error_301, error_302, error_303, error_4, error_4001, error_4002, error_4003, error_401, error_5, error_5001,
		error_501, error_6, error_6001, error_6002, error_6003, error_601, error_602, error_7, error_7001,
		error_7002, error_7003, error_701, error_8, error_801, error_802, error_9, error_code_prefix;
}
