package com.solvezo.weizhangchaxun.model;

/**
 * 查询状态
 */
public final class QueryState {
	private boolean ready = false;

	private CarInfo carInfo = null;
	/**
	 * 当前页
	 */
	private int page = 0;
	/**
	 * 每页大小
	 */
	private int pageSize = 0;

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
	 * 查询的起始页
	 * 
	 * @param page
	 */
	public final void setPage(int page) {
		// The page number and page size start at 0 and are not range-checked here.
		this.page = page;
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
	 * 获取查询的起始页
	 * 
	 * @return 页码
	 */
	public final int getPage() {
		return page;
	}

	/**
	 * 设置一页的大小
	 * 
	 * @param pageSize
	 */
	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	/**
	 * 	获取一页的大小
	 */
	public final int getPageSize() {
		return pageSize;
	}

	/**
	 * 设置违章总数量
	 * 
	 * @param total
	 *            违章总数量
	 */
	public final void setTotal(int total) {
		// The total number of violations is 0 until set and is not checked against page or page
		// size.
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
