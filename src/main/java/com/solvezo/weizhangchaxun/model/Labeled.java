/*
 * Supplies a display name and its pinyin, which IndexedList and PinyinCursor read from items.
 */
package com.solvezo.weizhangchaxun.model;

/**
 * 用来在简单的ListView中显示来用的
 */
public interface Labeled {
	public abstract String getName();

	public abstract String getPinyin();
}
