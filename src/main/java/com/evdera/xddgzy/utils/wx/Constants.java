/*
 * Holds the WeChat merchant number, app id and API key as fixed strings.
 */
package com.evdera.xddgzy.utils.wx;

public class Constants {
	/* 微信平台 */
	// 商户号
	public static final String MCH_ID = "YOUR_MCH_ID";
	// 公众帐号ID
	public static final String APP_ID = "YOUR_WX_APP_ID";
	// 商户密钥
	public static final String API_KEY = "YOUR_API_KEY";

}
