/*
 * Holds one public static int for each view id the SDK's pages look up, and ConfigHelper.init
 * fills each one, so any use must come after init.
 */
package com.nd.commplatform.res;

/** View ids of the SDK, bound by name by ConfigHelper.init (0 until then). */
public final class IdRes {
	/**
	 * Each field binds to the id resource named nd_ plus its name, with an underscore before each
	 * capital and all lowercase: savePasswordCheckBox binds nd_save_password_check_box, and
	 * webView binds nd_web_view. Renaming a field changes which resource it binds, and a name the
	 * app lacks stays 0 after init. Names that LayoutRes also uses, such as balance and input, do
	 * not clash, because the lookup names the type as well.
	 */
	public static int accountBalanceText, accountButton, accountEdit, accountIcon, accountNameText, agreeCheck,
		agreementLink, agreementText, amountText, avatarImage, backButton, backIcon, balance, bottomButton,
		buyButton, cancelButton, carrierLayout, chargeCountText, chargeTitleText, closeButton, closeIcon, closeImage,
		codeEdit, confirmButton, consumeLayout, consumerNumberText, container, contentLayout, countInput, denomGroup,
		detailsGroup, dialogMessage, dialogTitle, disagreeButton, dismissButton, emailInput, emptyText,
		exchangeLayout, extraRow, firstItem, footer, headIcon, headerIcon, headerSubtitle, headerTitle, hint,
		hintText, icon, iconImage, infoLayout, input, inputEdit, inputField, itemAppText, itemContainer,
		itemCountText, itemIcon, itemProductText, itemSummary, itemTitle, itemTotalText, label, labelText, message,
		messageText, modeGroup, nameInput, nextButton, note, optionBox, optionsLayout, orderButton, orderNoText,
		panelContainer, passwordEdit, passwordInput, payButton, payRecordList, payRecordTab, phoneEdit, pickButton,
		portrait, productCount, productDetail, productName, productNumText, productPrice, progressBar, promptText,
		reasonText, rechargeAmountText, rechargeButton, rechargeLayout, rechargeRecordList, rechargeRecordTab,
		rechargeTimeText, recordAmount, recordAmountText, recordCountText, recordDescription, recordDetailText,
		recordLabel, recordTime, recordTimeText, recordTitleText, recordsLayout, recordsSummary, recordsTitle,
		refreshButton, repeatEdit, resendButton, resetButton, resultLayout, resultStatusText, retryButton,
		returnButton, saveButton, savePasswordCheckBox, secondItem, secondOptionBox, sendButton, smsBalanceText,
		smsHintText, smsTitleText, statusText, submitButton, subtitle, summaryText, tipText, title, titleText, total,
		userIcon, userInfoText, userNameInput, userNameText, value, valueText, webView;
}
