/*
 * Seven map regions, each carrying a fixed integer from 0 to 6 in declaration order.
 */
package com.solvezo.weizhangchaxun.activity;

enum RegionId {
	
	DONGBEI(0),
	HUABEI(1),
	HUANAN(2),
	HUADONG(3),
	HUAZHONG(4),
	XIBEI(5),
	XINAN(6);
	
	int value = 1;
	RegionId(int identifier) {
		this.value = identifier;
	}
	
	public final int getValue() {
		return value;
	}
}
