/*
 * Holds one recipient record: identifier, address, notification and validation settings as
 * strings, and a message count. AddUserPane builds one with an empty ID, the typed address,
 * AdminUIConst.YES or NO, the text unvalidated and a count of 0.
 */
package com.oblato.adminui.data;

public class UserObj {

  private String userID;
  private String recepientAddr;
  private String notification;
  private String validation;
  private int numMsg;

  public UserObj() {

  }

  /**
   * Parameters run ID, address, notification, validation, count; the first four are all strings,
   * so swapped arguments still compile.
   */
  public UserObj(String userID, String recepientAddr, String notification,
      String validation, int numMsg) {
    
    this.numMsg = numMsg;
    this.validation = validation;
    this.notification = notification;
    this.recepientAddr = recepientAddr;
    this.userID = userID;
   
  }

  public void setUserID(String userID) {
    this.userID = userID;
  }

  public void setRecepientAddr(String recepientAddr) {
    this.recepientAddr = recepientAddr;
  }

  public void setNotification(String notification) {
    this.notification = notification;
  }
  
  public void setValidation(String validation) {
    this.validation = validation;
  }
  
  public void setNumMsg(int numMsg) {
    this.numMsg = numMsg;
  }

  public String getUserID() {
    return this.userID;
  }

  public String getRecepientAddr() {
    return this.recepientAddr;
  }

  public String getNotification() {
    return this.notification;
  }
  
  public String getValidation() {
    return this.validation;
  }
  
  public int getNumMsg() {
    return this.numMsg;
  }
}
