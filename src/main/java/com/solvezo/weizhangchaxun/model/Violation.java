/*
 * Holds one traffic violation: id, place, reason, plate, date, type, city, query city, fine,
 * points and payment status. Values are set through setters and read through getters. The fine is
 * kept as text, while the points and the pay status are ints. toString lists every field.
 */
package com.solvezo.weizhangchaxun.model;

/**
 * 违章信息
 */
public final class Violation {
	
	public Violation() {
	
	}
	
	/**
	 * The id defaults to 0, and the text fields below default to null.
	 */
	private int id;
	private String location = null;
	private String reason = null;
	private String licenseNo = null;
	private String date = null;
	private String violationType = null;
	private String city = null;
	
	/**
	 * The fine is kept as an unparsed string, so any format passed in is stored as it is.
	 */
	private String money = null;
	/**
	 * Points default to 0.
	 */
	private int point = 0;
	/**
	 * The city used for the query, held apart from city, where the violation took place.
	 */
	private String queryCity = null;
	/**
	 * The pay status starts at 0, and getPayStatus returns it unchanged.
	 */
	private int isPay = 0;

	/**
	 * 获取违章发生地点
	 * 
	 * @return 违章发生地点
	 */
	public final String getLocation() {
		return location;
	}

	public final void setPoint(int point) {
		this.point = point;
	}

	/**
	 * 设置违章发生地点
	 * 
	 * @param location
	 *            违章发生地点
	 */
	public final void setLocation(String location) {
		this.location = location;
	}

	/**
	 * 获取违章原因
	 * 
	 * @return 违章原因
	 */
	public final String getReason() {
		return reason;
	}

	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * 设置违章原因
	 * 
	 * @param reason
	 *            违章原因
	 */
	public final void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * 获取车牌号
	 * 
	 * @return 违章车号
	 */
	public final String getLicenseNo() {
		return licenseNo;
	}

	/**
	 * 设置车牌号
	 * 
	 * @param licenseNo
	 *            违章车号
	 */
	public final void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	/**
	 * 获取违章发生时间
	 * 
	 * @return 违章发生时间
	 */
	public final String getDate() {
		return date;
	}

	/**
	 * 设置违章发生时间
	 * 
	 * @param date
	 *            违章发生时间
	 */
	public final void setDate(String date) {
		this.date = date;
	}

	/**
	 * 获取违章发生所在城市
	 * 
	 * @return 违章所在城市
	 */
	public final String getCity() {
		return city;
	}

	/**
	 * 设置违章发生所在城市
	 * 
	 * @param city
	 *            违章所在城市
	 */
	public final void setCity(String city) {
		this.city = city;
	}
	

	/**
	 * 获取罚款金额
	 * 
	 * @return 罚款金额
	 */
	public final String getMoney() {
		return money;
	}

	/**
	 * 设置罚款金额
	 * 
	 * @param money
	 *            罚款金额
	 */
	public final void setMoney(String money) {
		this.money = money;
	}

	/**
	 * 获取扣分
	 * 
	 * @return 扣分
	 */
	public final int getPoint() {
		return point;
	}

	public final void setQueryCity(String queryCity) {
		this.queryCity = queryCity;
	}

	public final String getViolationType() {
		return violationType;
	}

	public final String getQueryCity() {
		return queryCity;
	}
	/**
	 * 获取违章的缴费情况
	 * @return 1：已缴费；0：未缴费
	 */
	public final int getPayStatus(){
		return isPay;
	}
	
	public final int getId(){
		return id;
	}
	
	@Override
	public String toString() {
		// Every field is included, and null fields print as "null".
		return "Violation [id=" + id + ", location=" + location + ", reason="
				+ reason + ", licenseNo=" + licenseNo + ", date=" + date
				+ ", violationType=" + violationType + ", city=" + city
				+ ", money=" + money + ", point=" + point + ", queryCity="
				+ queryCity + ", isPay=" + isPay + "]";
	}
	
}
