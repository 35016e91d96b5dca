/*
 * Plain holder for one listed app, with string fields that are null until set.
 */
package com.solvezo.weizhangchaxun.model;

/**
 * 推荐的应用
 */
public final class AppInfo {
	public String title = null;
	public String profile = null;
	public String version = null;
	public String size = null;
	public String imageUrl = null;
	public String appUrl = null;
}
