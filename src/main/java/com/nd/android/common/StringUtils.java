package com.nd.android.common;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
	
	public static String // 转化文件大小单位，如1024 = 1K, 1048576 = 1M
	formatSize(double size) {
		double kbsize;
		DecimalFormat showFloatFormat = new DecimalFormat("#.#");
		// The size is divided by 1024 once, and again only at 1024 KB or more; "#.#" keeps at most
		// one decimal, so 1536 gives 1.5K and 1048576 gives 1M.
		kbsize = size / 1024;
		if (kbsize < 1024)
			return String.valueOf(showFloatFormat.format(kbsize)) + "K";
		else
			return String.valueOf(showFloatFormat.format(kbsize / 1024)) + "M";
	}
	
	public static String 
	formatDuration(long length) {
		int minute, second, i;
		// The length is in milliseconds and minutes are not wrapped into hours, so 125000 gives
		// 02:05.
		minute = (int) (length / 60000);
		i = (int) (length % 60000);
		second = i / 1000;
		return  String.format("%02d:%02d", minute, second);
	}
	
	public static String escapeQuotes(final String str) {
		if (str.indexOf("'") >= 0) {
			// Doubling each single quote lets the text sit inside an SQL string literal.
			return str.replaceAll("'", "''"); 
		}
		return str;
	}

	public static void clearBuffer(StringBuffer sb) {
		if (sb == null)
			return;
		if (sb.length() > 0)
			sb.delete(0, sb.length());
	}

	public static boolean isEmpty(String str) {
		if (str == null || str.equals(""))
			return true;
		else
			return false;
	}

	/**
	 * 取出例如\\uXXXX之类格式的unicode内容
	 */
	public static String decodeUnicodeEscapes(String s) {
		Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
		Matcher matcher = pattern.matcher(s);
		char ch;
		while (matcher.find()) {
			ch = (char) Integer.parseInt(matcher.group(2), 16);
			s = s.replaceAll("\\" + matcher.group(1), Matcher.quoteReplacement(ch + ""));
		}
		return s;
	}
	
	public static double parseMoney(String str) {
		double ans = 0;
		// These inputs would make Double.parseDouble throw, so they count as 0; otherwise commas
		// are dropped and the value is rounded half-up, so "1,234.565" gives 1234.57.
		if (str.equals("") || str.equals(".") || str.equals("-")) {
			return ans;
		}
		str = str.replace(",", "");
		ans = Double.parseDouble(str);
        BigDecimal temp = BigDecimal.valueOf(ans);
        temp = temp.setScale(2, BigDecimal.ROUND_HALF_UP);
        ans = temp.doubleValue();
		return ans;
	}
	
	public static String quote(String word) {
		word = "'" + word + "'";
		return word;
	}
	
	public static String stripTrailingBr(String str) {
		final String brStr = "<br>";
		int len = str.length();
		// Only one trailing <br> is removed, matched in any letter case.
		if (len >= 4 && str.substring(len - 4, len).equalsIgnoreCase(brStr)) {
			str = str.substring(0, len - 4);
		}
		return str;
	}
	
	public static String stripSpecialChars(String str) {
		String rets = null;
		rets = str.replaceAll("`", "");
		rets = rets.replace("|", "");
		return rets;
	}
	
	public static String urlEncode(String str) {
		String ret = str;
		try {
			ret = URLEncoder.encode(str, "gbk");
			// URLEncoder writes spaces as '+', which are turned into %20; if GBK is unsupported
			// the input is returned unchanged.
			ret = ret.replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
