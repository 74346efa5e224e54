package com.zenreria.meiliao.database;

/**
 * Plain holder for one call log entry. Int fields default to 0 and strings to null until set.
 * The setters do no validation.
 */
public final class AppConfig {
	private String name;
	private String date;
	private String number;
	private int callType;
	private int callId;
	private int repeatCount;

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setCallId(int callId) {
		this.callId = callId;
	}

	public String getDate() {
		return date;
	}

	public int getCallType() {
		return callType;
	}

	public int getCallId() {
		return callId;
	}

}
