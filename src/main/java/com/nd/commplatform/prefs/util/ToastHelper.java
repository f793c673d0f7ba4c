/*
 * Shows short toasts. showErrorToast maps each known negative error code to its string resource
 * and, for any other nonzero code, shows a prefix text followed by the number.
 */
package com.nd.commplatform.prefs.util;

import android.content.Context;
import android.widget.Toast;

import com.nd.commplatform.res.StringRes;

public final class ToastHelper {

	/**
	 * Resolves the resource to text first, then shows it for LENGTH_SHORT.
	 */
	public static void showToast(Context context, int resId) {
		Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT)
				.show();
	}

	public static void showErrorToast(Context context, int errorCode) {
		// Zero is treated as no error, so no toast appears.
		if (0 == errorCode) {
			return;
		}

		// -1 marks "no mapping"; it stays -1 for any code without a case, including all positive
		// codes.
		int res = -1;
		// Each case maps code -N to resource error_N, for example -16004 to error_16004.
		switch (errorCode) {
		case -17002:
			res = StringRes.error_17002;
			break;
		case -17001:
			res = StringRes.error_17001;
			break;
		case -16005:
			res = StringRes.error_16005;
			break;
		case -16004:
			res = StringRes.error_16004;
			break;
		case -16003:
			res = StringRes.error_16003;
			break;
		case -16002:
			res = StringRes.error_16002;
			break;
		case -16001:
			res = StringRes.error_16001;
			break;
		case -15003:
			res = StringRes.error_15003;
			break;
		case -15002:
			res = StringRes.error_15002;
			break;
		case -15001:
			res = StringRes.error_15001;
			break;
		case -14001:
			res = StringRes.error_14001;
			break;
		case -13002:
			res = StringRes.error_13002;
			break;
		case -13001:
			res = StringRes.error_13001;
			break;
		case -11004:
			res = StringRes.error_11004;
			break;
		case -11003:
			res = StringRes.error_11003;
			break;
		case -11002:
			res = StringRes.error_11002;
			break;
		case -10012:
			res = StringRes.error_10012;
			break;
		case -10011:
			res = StringRes.error_10011;
			break;
		case -7003:
			res = StringRes.error_7003;
			break;
		case -7002:
			res = StringRes.error_7002;
			break;
		case -7001:
			res = StringRes.error_7001;
			break;
		case -6003:
			res = StringRes.error_6003;
			break;
		case -6002:
			res = StringRes.error_6002;
			break;
		case -6001:
			res = StringRes.error_6001;
			break;
		case -5001:
			res = StringRes.error_5001;
			break;
		case -4003:
			res = StringRes.error_4003;
			break;
		case -4002:
			res = StringRes.error_4002;
			break;
		case -4001:
			res = StringRes.error_4001;
			break;
		case -3003:
			res = StringRes.error_3003;
			break;
		case -3002:
			res = StringRes.error_3002;
			break;
		case -3001:
			res = StringRes.error_3001;
			break;
		// -2003 assigns nothing, so it falls through to the generic message, as an unknown code
		// does.
		case -2003:
			break;
		case -2002:
			res = StringRes.error_2002;
			break;
		case -2001:
			res = StringRes.error_2001;
			break;
		case -1002:
			res = StringRes.error_1002;
			break;
		case -1001:
			res = StringRes.error_1001;
			break;
		case -802:
			res = StringRes.error_802;
			break;
		case -801:
			res = StringRes.error_801;
			break;
		case -701:
			res = StringRes.error_701;
			break;
		case -602:
			res = StringRes.error_602;
			break;
		case -601:
			res = StringRes.error_601;
			break;
		case -501:
			res = StringRes.error_501;
			break;
		case -401:
			res = StringRes.error_401;
			break;
		case -303:
			res = StringRes.error_303;
			break;
		case -302:
			res = StringRes.error_302;
			break;
		case -301:
			res = StringRes.error_301;
			break;
		case -201:
			res = StringRes.error_201;
			break;
		case -108:
			res = StringRes.error_108;
			break;
		case -107:
			res = StringRes.error_107;
			break;
		case -106:
			res = StringRes.error_106;
			break;
		case -105:
			res = StringRes.error_105;
			break;
		case -104:
			res = StringRes.error_104;
			break;
		case -103:
			res = StringRes.error_103;
			break;
		case -102:
			res = StringRes.error_102;
			break;
		case -101:
			res = StringRes.error_101;
			break;
		case -100:
			res = StringRes.error_100;
			break;
		case -13:
			res = StringRes.error_13;
			break;
		case -11:
			res = StringRes.error_11;
			break;
		case -10:
			res = StringRes.error_10;
			break;
		case -9:
			res = StringRes.error_9;
			break;
		case -8:
			res = StringRes.error_8;
			break;
		case -7:
			res = StringRes.error_7;
			break;
		case -6:
			res = StringRes.error_6;
			break;
		case -5:
			res = StringRes.error_5;
			break;
		case -4:
			res = StringRes.error_4;
			break;
		case -3:
			res = StringRes.error_3;
			break;
		case -2:
			res = StringRes.error_2;
			break;
		case -1:
			res = StringRes.error_1;
			break;
		}
		
		if (-1 == res) {
			// The message for an unmapped code is built and shown.
			StringBuilder sb = new StringBuilder(context
					.getString(StringRes.error_code_prefix));
			// The code is appended with its sign, so -2003 shows the prefix text followed by
			// "-2003".
			sb.append(errorCode);
			Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT)
					.show();
		} else {
			// A mapped code shows only its resource text, without the number.
			Toast.makeText(context, context.getString(res), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
