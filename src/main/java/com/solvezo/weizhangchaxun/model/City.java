/*
 * Describes a city where violations can be queried: its name, short name, parent name, level,
 * numeric code, query method code and the param string naming the vehicle fields it needs.
 * Instances are built through setters or by createDefault. createDefault returns a first-level
 * city with code 110000, method "4" and param "ENGINE". setParam is the only setter not declared
 * final, and CityUIModel overrides it to re-parse the value.
 */
package com.solvezo.weizhangchaxun.model;

import java.io.Serializable;

/**
 * 车辆所在的城市
 */
public class City implements Serializable {
	private static final long serialVersionUID = 7534661830068739228L;
	/**
	 * 城市等级
	 */
	private CityLevel level = CityLevel.FIRST;

	/**
	 * 城市名称
	 */
	private String name = null;

	/**
	 * 上级城市名称
	 */
	private String parentName = null;

	/**
	 * 城市简称
	 */
	private String shortName = null;
	/**
	 * 查询所需的车辆参数，例如ENGINE、VIN，多个参数以|或&连接
	 */
	private String param = "";
	
	/**
	 * -1 until set. createDefault gives 110000.
	 */
	private int cityCode = -1;

	public final int getCityCode() {
		return cityCode;
	}

	/**
	 * 
	 * @param cityCode
	 */
	public final void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * 查询方式代码
	 */
	private String method = null;

	private boolean hasChildren = false;	
	
	public static City createDefault(){
		// Returns a new object on each call, so changing it does not affect later defaults.
		City city = new City();
		city.cityCode = 110000;
		city.hasChildren = false;
		city.level = CityLevel.FIRST;
		city.method = "4";
		city.setParam("ENGINE");
		city.shortName = "京";
		city.name = "北京";
		return city;
	}

	/**
	 * 设置城市等级
	 * 
	 * @param level
	 *            城市等级
	 */
	public final void setLevel(CityLevel level) {
		this.level = level;
	}

	/**
	 * 设置城市名称
	 * 
	 * @param name
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * @param hasChildren
	 */
	public final void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	/**
	 * 获取城市等级
	 * 
	 * @return 城市等级
	 */
	public final CityLevel getLevel() {
		return level;
	}

	/**
	 * 设置上级城市的名称
	 * 
	 * @param parentName
	 */
	public final void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public final String getName() {
		return name;
	}

	/**
	 * 
	 * @param shortName
	 */
	public final void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public final String getParentName() {
		return parentName;
	}

	/**
	 * 设置查询所需的车辆参数
	 * 
	 * @param param
	 */
	public void setParam(String param) {
		this.param = param;
	}

	public final String getShortName() {
		return shortName;
	}

	/**
	 * 设置查询方式代码
	 * @param method
	 */
	public final void setMethod(String method) {
		this.method = method;
	}
	/**
	 * 获取查询所需的车辆参数
	 */
	public final String getParam() {
		return param;
	}

	/**
	 * 获取查询方式代码
	 */
	public final String getMethod() {
		return method;
	}

	public final boolean isHasChildren() {
		return hasChildren;
	}

	@Override
	public String toString() {
		// cityCode is not included in this text.
		return "City [level=" + level + ", name=" + name + ", parentName="
				+ parentName + ", shortName=" + shortName + ", param=" + param
				+ ", method=" + method + ", hasChildren=" + hasChildren + "]";
	}
}
