package com.zenreria.meiliao.ui.prepaid;

import java.io.Serializable;

/**
 * 充值卡信息实体
 * 
 */
public final class PrepaidCardInfo implements Serializable {

	// 卡面编号
	private String code;

	/**
	 * 获取充值卡面Code
	 * 
	 * @return
	 */
	public final String getCode() {
		// May return null until setCode is called; unlike getIntro there is no fallback.
		return code;
	}

	// 卡值
	private int value;

	/**
	 * 设置充值卡面卡值
	 * 
	 * @param value
	 */
	public final void setValue(int value) {
		this.value = value;
	}

	// 卡面价格
	private String title;

	/**
	 * 设置充值卡面Code
	 * 
	 * @param code
	 */
	public final void setCode(String code) {
		this.code = code;
	}

	// 卡面信息
	private String desc;

	/**
	 * 获取充值卡面价格
	 * 
	 * @return
	 */
	public final String getTitle() {
		return title;
	}

	// 卡面排序
	private int id;

	/**
	 * 设置充值卡面排序
	 * 
	 * @param id
	 */
	public final void setId(int id) {
		this.id = id;
	}
	
	
	// 卡面描述
	private String intro;
	
	
	
	/**
	* 设置充值卡面价格
	* @param title
	*/
	public final void setTitle(String title) {
		this.title = title;
	}
		

	/**
	 * 获取充值卡面卡值
	 * 
	 * @return
	 */
	public final int getValue() {
		return value;
	}

	/**
	 * 设置充值卡面信息
	 * 
	 * @param desc
	 */
	public final void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * 获取充值卡面信息
	 * 
	 * @return
	 */
	public final String getDesc() {
		return desc;
	}

	/**
	 * 设置充值卡面卡面描述
	 * 
	 * @param intro
	 */
	public final void setIntro(String intro) {
		this.intro = intro;
	}

		/**
	 * 获取充值卡面描述，为空时返回空字符串
	 * 
	 * @return
	 */
	public final String getIntro() {
		
		// A null intro becomes "" so callers can display or concatenate it without a null check.
		return this.intro == null ? "" : this.intro;
	} 
}
