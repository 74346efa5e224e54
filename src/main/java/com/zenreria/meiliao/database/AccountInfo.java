package com.zenreria.meiliao.database;

/**
 * newsId has a setter but no getter, so it cannot be read from outside the class. The string fields
 * default to null.
 */
public final class AccountInfo {
	private int newsId;
	private String adId;
	private String title;
	private String content;

	public String getAdId() {
		return adId;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
