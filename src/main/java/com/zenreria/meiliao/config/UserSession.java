/*
 * Process-wide user session values held in mutable static fields; sessionId and token start null
 * and the others start as empty strings.
 */
package com.zenreria.meiliao.config;

/**
 * Shared user session values.
 */
public final class UserSession {
	public static String sessionId;
	public static String token;
	public static String imsi = "";
	private static String password = "";
	public static String phoneNumber = "";
	public static String skey = "";
	public static String simPhoneNumber = "";
}
