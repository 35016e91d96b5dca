/*
 * Holds one car to be queried: plate, engine number, VIN, model code, an id, its own city name and
 * an optional list of further City objects. Callers fill it through setters, or take the preset
 * from createExample, which also sets the example flag that isExample reports. hasCity decides
 * whether a city name belongs to the car by checking its own city first and then the names in the
 * list.
 */
package com.solvezo.weizhangchaxun.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 查询的车辆的信息
 */
public class CarInfo implements Serializable {
	private static final long serialVersionUID = 1055138964725134930L;

	private String cid = null;

	private String licenseNo = null;

	private String engineNo = null;

	private String vinNo = null;

	private String carModel = null;

	/**
	 * 生成示例<code>CarInfo</code>
	 */
	public static CarInfo createExample() {
		// Returns a new sample car on each call, with fixed values and example set to true, so
		// isExample can tell it apart from a car built through the setters.
		CarInfo carInfo = new CarInfo();
		carInfo.city = "北京";
		carInfo.licenseNo = "京Z99999";
		carInfo.engineNo = "523420065";
		carInfo.vinNo = "LSGSA52S7DY728368";
		carInfo.carModel = "214001";
		carInfo.cid = "100000";
		carInfo.example = true;
		return carInfo;
	}

	public final void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * 允许查询的城市列表，可以为空
	 */
	private List cities = null;

	/**
	 * The car's own city name; hasCity compares against it before the list, so it must be set
	 * before hasCity is called.
	 */
	private String city = null;

	private boolean example = false;

	public final void setCities(List cities) {
		this.cities = cities;
	}

	/**
	 * 是否为示例
	 * @param example
	 */
	public final void setExample(boolean example) {
		this.example = example;
	}
	
	public final boolean isExample() {
		return example;
	}

	public final String getCid() {
		return cid;
	}

	/**
	 * 设置车牌号
	 * 
	 * @param licenseNo
	 */
	public final void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	/**
	 * 获取车牌号
	 */
	public final String getLicenseNo() {
		return licenseNo;
	}

	/**
	 * 设置发动机号
	 * 
	 * @param engineNo
	 */
	public final void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	/**
	 * 获取发动机号
	 */
	public final String getEngineNo() {
		return engineNo;
	}

	/**
	 * 设置VIN
	 * 
	 * @param vinNo
	 */
	public final void setVinNo(String vinNo) {
		this.vinNo = vinNo;
	}

	/**
	 * 获取VIN
	 */
	public final String getVinNo() {
		return vinNo;
	}
	
	/**
	 * 给定城市是否为本车城市或在允许查询的城市列表中
	 */
	public final boolean hasCity(String curCity){
		boolean ret = false;
		// An exact, case-sensitive match with the car's own city returns true at once without
		// looking at the list.
		if (city.equals(curCity)){
			ret = true;
		}else if(cities !=null){
			// The list is scanned only when the own city differs. Each element is cast to City, so
			// the list must hold City objects, and the loop stops at the first matching name. A
			// null list gives false.
			for (Iterator iterator = cities.iterator(); iterator.hasNext();) {
				City city = (City) iterator.next();
				if (city.getName().equals(curCity)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * 获取车型代码
	 */
	public final String getCarModel() {
		return carModel;
	}

	/**
	 * 设置车型代码
	 * 
	 * @param carModel
	 */
	public final void setCarModel(String carModel) {
		this.carModel = carModel;
	}

	public final List getCities() {
		return cities;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getCity() {
		return city;
	}}
