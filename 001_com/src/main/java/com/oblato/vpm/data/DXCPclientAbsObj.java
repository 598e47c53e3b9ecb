/*
 * Pairs a DXCP client configuration with its common logging settings, either of which may be null.
 */
package com.oblato.vpm.data;

public class DXCPclientAbsObj implements Cloneable {
	private DXCPclientObj dxcpClientObj = null;
	private CommonLogParamObj commonLoggingObj = null;
	
	public DXCPclientAbsObj(){}
	public DXCPclientAbsObj(DXCPclientObj dxcpObj, CommonLogParamObj clpObj){
		setDxcpClientObj(dxcpObj);
		setCommonLoggingObj(clpObj);
	}
	
	public DXCPclientObj getDxcpClientObj() {
		return dxcpClientObj;
	}
	public void setDxcpClientObj(DXCPclientObj dxcpClientObj) {
		this.dxcpClientObj = dxcpClientObj;
	}
	
	public CommonLogParamObj getCommonLoggingObj() {
		return commonLoggingObj;
	}
	public void setCommonLoggingObj(CommonLogParamObj commonLoggingObj) {
		this.commonLoggingObj = commonLoggingObj;
	}
	
	/**
	 * Clone this object to another object, and return the object.
	 */
	public Object clone() {
		// Shallow copy: the new object refers to the same two inner objects, so editing one
		// through the copy also changes what this object holds.
		DXCPclientAbsObj to = new DXCPclientAbsObj();
		to.setDxcpClientObj(this.getDxcpClientObj());
		to.setCommonLoggingObj(this.getCommonLoggingObj());
		return to;
	}
}
