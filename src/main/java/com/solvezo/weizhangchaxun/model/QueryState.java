package com.solvezo.weizhangchaxun.model;

/**
 * 查询状态
 */
public final class QueryState {
	private boolean ready = false;

	private CarInfo carInfo = null;
	/**
	 * 未交罚款总额
	 */
	private int money = 0;
	/**
	 * 未处理扣分总数
	 */
	private int points = 0;

	/**
	 * 违章总数量
	 */
	private int total = 0;
	/**
	 * 信息
	 */
	private String message = "";

	public final CarInfo getCarInfo() {
		return carInfo;
	}


	/**
	 * 设置未交罚款总额
	 * 
	 * @param money
	 */
	public final void setMoney(int money) {
		// The money and points start at 0 and are not range-checked here.
		this.money = money;
	}

	/**
	 * 设置车辆信息
	 * 
	 * @param carInfo
	 */
	public final void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
	}

	/**
	 * 获取未交罚款总额
	 * 
	 * @return 罚款总额
	 */
	public final int getMoney() {
		return money;
	}

	/**
	 * 设置未处理扣分总数
	 * 
	 * @param points
	 */
	public final void setPoints(int points) {
		this.points = points;
	}
	
	/**
	 * 	获取未处理扣分总数
	 */
	public final int getPoints() {
		return points;
	}

	/**
	 * 设置违章总数量
	 * 
	 * @param total
	 *            违章总数量
	 */
	public final void setTotal(int total) {
		// The total number of violations is 0 until set and is not checked against money or points.
		this.total = total;
	}
		
		/**
		 * 获取违章总数量
		 * 
		 * @return 违章总数量
		 */
		public final int getTotal() {
			return total;
		}
}
