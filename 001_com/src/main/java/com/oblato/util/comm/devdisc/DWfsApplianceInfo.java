/*
 * Serializable record of one interface's identifiers: interface name, MAC address, product code
 * and serial number. Each is a public String that starts empty and also has a getter and setter.
 */
package com.oblato.util.comm.devdisc;

import java.io.Serializable;

public class DWfsApplianceInfo implements Serializable {
  public String interfaceName = "";
  public String macAddress = "";
  public String productCode = "";
  public String serialNumber = "";
  
  /**
   * Leaves every field as an empty string rather than null, so getters return "" until a setter is
   * called.
   */
  public DWfsApplianceInfo() {
  }

  public void setInterfaceName(String interfaceName) {
	  this.interfaceName = interfaceName;
  }
  public String getInterfaceName() {
	  return interfaceName;
  }
  
  public void setMacAddress(String macAddress) {
	  this.macAddress = macAddress;
  }
  public String getMacAddress() {
	  return macAddress;
  }
  
  
  public void setProductCode(String productCode) {
	  this.productCode = productCode;
  }
  public String getProductCode() {
	  return productCode;
  }
  
  public void setSerialNumber(String serialNumber) {
	  this.serialNumber = serialNumber;
  }
  public String getSerialNumber() {
	  return serialNumber;
  }
}
