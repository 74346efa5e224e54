/*
 * Mutable, process-wide payment settings that are read and assigned through static fields.
 */
package com.zenreria.meiliao.alipay;

public final class PayConfig {
	public static String partnerId = "";
	public static String sellerId = "";
	public static String privateKey = "";
	public static String notifyUrl = "";
}
