/*
 * Holds one announcement, with its type, text, image and web addresses and push time. It is filled
 * from JSON by parseJson or through setters, and compareTo orders notices by push time, earliest
 * first.
 */
package com.solvezo.weizhangchaxun.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用内发送的公告信息
 */
public final class Notice implements Comparable {
	/**
	 * Type defaults to 1, the text fields to empty strings and pushTime to 0, so a notice that was
	 * never filled holds no nulls.
	 */
	private int type = 1;
	private String content = "";
	private String imageUrl = "";
	private String webUrl = "";
	private long pushTime = 0;


	public final void setContent(String content) {
		this.content = content;
	}

	public final void setPushTime(long pushTime) {
		this.pushTime = pushTime;
	}

	/**
	 * 
	 * @param jObject
	 *            json格式的公告
	 * @return true：解析成功；false：解析失败
	 */
	public final boolean parseJson(JSONObject jObject) {
		boolean success = true;
		try {
			// Each key is optional, and a missing key keeps the current value. If a present value
			// cannot be converted, the getter throws JSONException. Fields read before that point
			// stay changed, and the method returns false.
			if(jObject.has("Type")){
				type = jObject.getInt("Type");
			}
			if(jObject.has("Content")){
				setContent(jObject.getString("Content"));
			}
			if(jObject.has("ImageUrl")){
				setImageUrl(jObject.getString("ImageUrl"));
			}
			if(jObject.has("WebUrl")){
				setWebUrl(jObject.getString("WebUrl"));
			}
			if(jObject.has("PushTime")){
				pushTime = jObject.getLong("PushTime");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}


	/**
	 * 获取公告图片url地址
	 */
	public final String getImageUrl() {
		return imageUrl;
	}

	/**
	 * 设置公告图片的url地址
	 * 
	 * @param imageUrl
	 */
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * 获取公告推广的Web地址
	 */
	public final String getWebUrl() {
		return webUrl;
	}

	/**
	 * 设置公告中推广的Web地址
	 * 
	 * @param webUrl
	 */
	public final void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	@Override
	public final int compareTo(Object another) {
		Notice otherNotice = (Notice) another;
		// Sorts in ascending order of pushTime. For example, 100 against 200 gives a negative
		// result. The argument must be a Notice, or the cast throws ClassCastException.
		return Long.valueOf(pushTime).compareTo(otherNotice.pushTime);
	}

	public final long getPushTime() {
		return pushTime;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getType() {
		return type;
	}
	public final String getContent() {
		return content;
	}
}
