/*
 * Kinds of field join in a param string: EITHER for '|', BOTH for '&', NONE otherwise.
 */
package com.solvezo.weizhangchaxun.model;

/**
 * 车辆参数类型
 */
public enum CarParamType {
	NONE,BOTH,EITHER
}
