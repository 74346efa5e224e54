/*
 * Holds one show-number package: id, status, title, money and days, as ShowNumAmountLoader parses
 * them, with missing numbers left at 0. Being Serializable lets that loader write the list to a
 * file.
 */
package com.zenreria.meiliao.ui.setting;

import java.io.Serializable;

/**
 * 
 * 显示号套餐实体类
 * 
 * @ClassName: ShowNumItem
 * 
 */
public final class ShowNumItem implements Serializable {

	private int id;
	private int status;
	private String title;
	private int money;
	private int days;

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
