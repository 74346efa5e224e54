package com.zenreria.meiliao.database;

/**
 * type has a setter but no getter, so it cannot be read from outside the class. The string fields
 * default to null.
 */
public final class AccountInfo {
	private int type;
	private String account;
	private String token;
	private String secret;

	public String getAccount() {
		return account;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
}
