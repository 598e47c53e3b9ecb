/*
 * Holds one appliance record as five independent text fields (IP address, serial number, type,
 * status and cluster name), each written and read through its own accessor pair with no checks and
 * no link between fields.
 */
package com.oblato.serveradmin.logserver.data;

public class FireBoxObj {
  /**
   * Every field starts as an empty string rather than null, so a getter called before its setter
   * returns ""; the setters store whatever they are given, null included.
   */
  private String fireBoxIPAddress = "";
  private String fireBoxSerialNum = "";
  private String fireBoxType      = "";
  private String fireBoxStatus    = "";
  private String clusterName      = "";   

  public void setClusterName    (String clusterName)    {this.clusterName = clusterName;}
  public String getClusterName  ()                      {return this.clusterName;}
  
  public void setFireBoxIPAddress(String fireBoxIPAddress) {
    this.fireBoxIPAddress = fireBoxIPAddress;
  }

  public void setFireBoxSerialNum(String fireBoxSerialNum) {
    this.fireBoxSerialNum = fireBoxSerialNum;
  }

  public void setFireBoxType(String fireBoxType) {
    this.fireBoxType = fireBoxType;
  }

  public void setFireBoxStatus(String fireBoxStatus) {
    this.fireBoxStatus = fireBoxStatus;
  }

  public String getFireBoxIPAddress() {
    return fireBoxIPAddress;
  }

  public String getFireBoxSerialNum() {
    return fireBoxSerialNum;
  }

  public String getFireBoxType() {
    return fireBoxType;
  }

  public String getFireBoxStatus() {
    return fireBoxStatus;
  }

}
