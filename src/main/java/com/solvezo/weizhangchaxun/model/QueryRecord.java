package com.solvezo.weizhangchaxun.model;

/**
 * 首页横幅的一条内容
 */
public final class QueryRecord {
	/**
	 * 标题
	 */
	private String title = null;

	/**
	 * 图片地址
	 */
	private String picUrl = null;

	/**
	 * 内容页地址
	 */
	private String contentUrl = null;

	/**
	 * 摘要
	 */
	private String summary = null;

	/**
	 * 时间
	 */
	private String time = null;

	/**
	 * 类型
	 */
	private int type = -1;

	public final String getTitle() {
		return title;
	}

	/**
	 * 设置类型
	 * 
	 * @param type
	 */
	public final void setType(int type) {
		// The type stays -1 until set, and the text fields read as null until set.
		this.type = type;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取图片地址
	 */
	public final String getPicUrl() {
		return picUrl;
	}

	/**
	 * 设置图片地址
	 * 
	 * @param picUrl
	 */
	public final void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * 获取内容页地址
	 */
	public final String getContentUrl() {
		return contentUrl;
	}

	/**
	 * 设置内容页地址
	 * 
	 * @param contentUrl
	 */
	public final void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	/**
	 * 获取摘要
	 */
	public final String getSummary() {
		return summary;
	}

	/**
	 * 设置摘要
	 * 
	 * @param summary
	 */
	public final void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * 获取时间
	 */
	public final String getTime() {
		return time;
	}

	/**
	 * 设置时间
	 * 
	 * @param time
	 */
	public final void setTime(String time) {
		this.time = time;
	}

	/**
	 * 获取类型
	 */
	public final int getType() {
		return type;
	}

}
