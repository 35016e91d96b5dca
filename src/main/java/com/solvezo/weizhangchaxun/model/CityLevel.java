/*
 * Two city tiers, FIRST with level 1 and SECOND with level 2, read back through getLevel.
 */
package com.solvezo.weizhangchaxun.model;

/**
 * 城市的级别
 */
public enum CityLevel {
	FIRST(1), SECOND(2);

	private int level;

	CityLevel(int level) {
		this.level = level;
	}

	public final int getLevel() {
		return level;
	}

}
