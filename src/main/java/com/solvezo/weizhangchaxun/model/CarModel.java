/*
 * Represents a car brand or one of its sub-models, built from a JSON brand entry into a two-level
 * tree. A brand has brandClass -1 and holds its sub-models in modelList. Each sub-model records
 * the brand's id as its brandClass, has an empty pinyin and no list. compareTo orders brands only,
 * and the Labeled methods expose the name and pinyin for display.
 */
package com.solvezo.weizhangchaxun.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型
 */
public class CarModel implements Labeled, Serializable, Comparable {
	private static final long serialVersionUID = -1041205681375348103L;

	/**
	 * 所属品牌的标识，第一级品牌为-1
	 */
	private int brandClass = -1;

	/**
	 * 品牌或子品牌名称
	 */
	private String model = null;
	
	/**
	 * 品牌的汉语拼音
	 */
	private String modelPinyin = null;

	/**
	 * 品牌或子品牌的标识
	 */
	private int id = -1;

	/**
	 * 第二级分类的子品牌列表
	 */
	private List modelList = new ArrayList();

	public CarModel() {
		
	}
	
	/**
	 * Brand, Id and PinYin are required, and getString or getInt throws JSONException if one is
	 * missing. Model is optional. A null object leaves every default.
	 */
	public CarModel(JSONObject jObject) throws JSONException{
		if (jObject !=null){
			this.brandClass = -1;
			this.model = jObject.getString("Brand");
			id = jObject.getInt("Id");
			modelPinyin = jObject.getString("PinYin");
			
			JSONArray array = jObject.optJSONArray("Model");
			if (array != null){
				this.modelList.clear();
				for(int i = 0; i < array.length(); ++i){
					JSONObject subObject = array.getJSONObject(i);
					CarModel m = new CarModel();
					// Children point back to the brand id read above, which is how compareTo tells
					// them from top-level brands.
					m.brandClass = this.id;
					m.model = subObject.getString("Name");
					m.id = subObject.getInt("Id");
					m.modelList = null;
					m.modelPinyin = "";
					
					modelList.add(m);
				}
			}
		}
	}
	
	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	
	public final void setModel(String model) {
		this.model = model;
	}

	public final List getModelList() {
		return modelList;
	}

	public final void setModelPinyin(String modelPinyin) {
		this.modelPinyin = modelPinyin;
	}
	/**
	 * 清除内部引用子品牌的信息
	 */
	public final void clearModelList(){
		// After this call getModelList returns null rather than an empty list.
		modelList = null;
	}
	
	/**
	 * 仅对第一级品牌按拼音首字母排序
	 */
	@Override
	public int compareTo(Object another) {
		int ret = 0;
		CarModel that = (CarModel) another;

		if (that.brandClass == -1 && this.brandClass == -1) {
			// This is the difference of the first pinyin characters. For example, "aodi" against
			// "baoma" gives 'a' - 'b' = -1. Any pair that involves a sub-model returns 0.
			ret = this.modelPinyin.charAt(0) - that.modelPinyin.charAt(0);
		}
		return ret;
	}
	
	public final String getModel() {
		return model;
	}

	public final String getModelPinyin() {
		return modelPinyin;
	}

	@Override
	public final String getName() {
		return model;
	}

	@Override
	public final String getPinyin() {
		return modelPinyin;
	}

}
