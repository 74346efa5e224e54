/*
 * Holds the phone number, IMSI and password that UserDao.getUser reads from t_user. All three stay
 * null when no row is found or the query fails.
 */
package com.zenreria.meiliao.database;

public final class UserInfo {
	private String phoneNumber;
	private String imsi;
	private String password;

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
