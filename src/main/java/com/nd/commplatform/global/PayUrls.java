/*
 * Holds service endpoint URLs as public static fields, so other code can read or replace them at
 * runtime; the recharge-intro URL ends with an empty SessionId parameter that needs a value
 * appended.
 */
package com.nd.commplatform.global;

public final class PayUrls {

	public static String upUrl = "http://service.platform.example/usercenter/UP.aspx";
	public static String payUrl = "http://service.platform.example/usercenter/CommonPay/Pay.aspx";
	public static String creditUrl = "http://service.platform.example/usercenter/CommonPay/Credit.aspx";
	public static String rechargeIntroUrl = "http://service.platform.example/usercenter/WebPay/Recharge_Intro.aspx?SessionId=";
	private static String keyPartOne = new StringBuilder(String.valueOf(String.valueOf('\003'))).append(String.valueOf('\004')).append(String.valueOf('\005')).toString();
	private static String keyPartTwo = new StringBuilder(String.valueOf(String.valueOf('\000'))).append(String.valueOf('\001')).append(String.valueOf('\002')).toString();

}
