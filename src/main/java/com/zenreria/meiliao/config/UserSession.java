package com.zenreria.meiliao.config;

/**
 * Shared user session values.
 */
public final class UserSession {
	public static String imsi;
	public static String token;
	public static String userName = "";
	private static String password = "";
	public static String phoneNumber = "";
	public static String userId = "";
	public static String nickname = "";
}
