package com.oblato.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.json.JsonObject;

/**
 * One entry of the "Device" section of the product table: a device type id (such as "MSeries" or
 * "FireboxV"), the name shown in the type lists (types without one are not listed), and the model
 * type its families report (such as "FBNG"). ModelInfo adds each product of the type to
 * getProductList.
 */
public class DeviceType implements Serializable {

	private String id;
	private String name;
	private String modelType;
	private List<ProductInfo> productList = new ArrayList<ProductInfo>();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getModelType() {
		return modelType;
	}

	public List<ProductInfo> getProductList() {
		return productList;
	}

	/** The combo boxes show the name. */
	@Override
	public String toString() {
		return name;
	}

	/** Reads the keys "id", "name" and "modelType"; a missing key leaves that field null. */
	protected static DeviceType parse(JsonObject jsonObj) {
		DeviceType result = new DeviceType();
		result.id = jsonObj.getString("id", null);
		result.name = jsonObj.getString("name", null);
		result.modelType = jsonObj.getString("modelType", null);
		return result;
	}
}
