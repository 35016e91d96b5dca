/*
 * Keeps an in-memory list of items and builds an index string from the distinct first letters of
 * their pinyin. getItem, addItems and clear are synchronized on the instance, and clear also
 * resets index to 0.
 */
package com.solvezo.weizhangchaxun.model;

import com.solvezo.weizhangchaxun.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

/**
 * 内存中的数据列表，可生成用于索引的首字母
 */
public final class IndexedList {
	protected ArrayList items = new ArrayList();
	protected int index;
	public final int size() {
		return items.size();
	}

	/**
	 * 获取给定位置的数据项
	 * 
	 * @param i
	 * @return 越界时返回null
	 */

	public final synchronized Object getItem(int i) {
		if (i >= 0 && i < items.size())
			return items.get(i);
		else
			return null;
	}

	/**
	 * 添加数据
	 * 
	 * @param ns
	 */

	public final synchronized void addItems(Collection ns) {
		// A null collection adds nothing. Duplicates are kept.
		if ((ns != null)) {
			items.addAll(ns);
		}
	}


	/**
	 * 清空所有原有数据
	 */
	public final synchronized void clear() {
		items.clear();
		index = 0;
	}


	
	/**
	 * 组合用于实现索引功能的字符串
	 */
	public final String buildIndexLetters() {
		StringBuilder buffer = new StringBuilder();
		TreeSet ts = new TreeSet();
		// Only the first item's type is checked, and every item is then cast to Labeled. Items
		// with an empty pinyin are skipped.
		if (items != null && items.size() > 0
				&& items.get(0) instanceof Labeled) {
			for (int i = 0; i < items.size(); i++) {
				String pinyin = ((Labeled) items.get(i)).getPinyin();
				if (StringUtils.isNotEmpty(pinyin)) {
					ts.add(pinyin.substring(0, 1));
				}
			}
		}

		// The TreeSet drops duplicates and sorts before uppercasing. For example, "beijing",
		// "baoding" and "aomen" give "AB". An empty list, or one whose first item is not Labeled,
		// gives "".
		for (Iterator iterator = ts.iterator(); iterator.hasNext();) {
			String name = ((String) iterator.next()).toUpperCase(Locale.US);
			buffer.append(name);
		}
		return buffer.toString();
	}
}
