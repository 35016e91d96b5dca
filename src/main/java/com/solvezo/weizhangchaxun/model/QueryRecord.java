package com.solvezo.weizhangchaxun.model;

/**
 * 查询记录
 */
public final class QueryRecord {
	/**
	 * 内容对象的标签名，例如：车牌号码
	 */
	private String label = null;

	/**
	 * 内容对象的内容值
	 */
	private String value = null;

	/**
	 * 提示
	 */
	private String hint = null;

	/**
	 * 单位
	 */
	private String unit = null;

	/**
	 * 预留的字符串
	 */
	private String extra = null;

	/**
	 * 查询的次数
	 */
	private int count = -1;

	public final String getLabel() {
		return label;
	}

	/**
	 * 设置查询的次数
	 * 
	 * @param count
	 */
	public final void setCount(int count) {
		// The count stays -1 until set, and the text fields read as null until set.
		this.count = count;
	}

	/**
	 * 设置内容对象的标签名
	 * 
	 * @param label
	 */
	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 获取内容对象的内容值
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * 设置内容对象的内容值
	 * 
	 * @param value
	 */
	public final void setValue(String value) {
		this.value = value;
	}

	/**
	 * 获取提示
	 */
	public final String getHint() {
		return hint;
	}

	/**
	 * 设置提示
	 * 
	 * @param hint
	 */
	public final void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * 获取单位
	 */
	public final String getUnit() {
		return unit;
	}

	/**
	 * 设置单位
	 * 
	 * @param unit
	 */
	public final void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * 获取预留的字符串
	 */
	public final String getExtra() {
		return extra;
	}

	/**
	 * 设置预留的字符串
	 * 
	 * @param extra
	 */
	public final void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * 获取查询的次数
	 */
	public final int getCount() {
		return count;
	}

}
