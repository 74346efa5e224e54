package com.zenreria.meiliao.database;

/**
 * Plain holder for one configuration entry. Int fields default to 0 and strings to null until set.
 * The setters do no validation.
 */
public final class AppConfig {
	private String title;
	private String remark;
	private String url;
	private int flags;
	private int count;
	private int level;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getRemark() {
		return remark;
	}

	public int getFlags() {
		return flags;
	}

	public int getCount() {
		return count;
	}

}
