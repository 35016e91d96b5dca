/*
 * A bare pair of public, mutable strings, both null until assigned.
 */
package com.solvezo.weizhangchaxun.model;

/**
 * 一对字符串
 */
public final class StringPair {
	public String first = null;
	public String second = null;
}
