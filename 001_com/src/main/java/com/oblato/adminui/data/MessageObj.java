/*
 * Holds one message's fields as plain strings for the admin UI: identifier, addresses, subject,
 * queue status, permission and date, plus a body that only its setter fills. Every field can be
 * read and replaced, and nothing checks content or format.
 */
package com.oblato.adminui.data;

public class MessageObj {

  private String msgID;
  private String msgBody;
  private String subject;
  private String senderAddr;
  private String qStatus;
  private String recepientAddr;
  private String permission;
  private String date;
  
  /**
   * Leaves every field null; callers fill it through the setters.
   */
  public MessageObj() {
  }

  /**
   * All seven parameters are strings, and their order differs from the field order (recipient
   * second, sender fourth), so swapped arguments still compile; msgBody is not a parameter and
   * stays null until setMsgBody.
   */
  public MessageObj(String msgID, String recepientAddr, String qStatus, String senderAddr, String subject, String permission, String date) {
    this.msgID = msgID;
    this.recepientAddr = recepientAddr;
    this.qStatus = qStatus;
    this.senderAddr = senderAddr;
    this.subject = subject;
    this.permission = permission;
    this.date = date;  
  }
  
  public String getPermission() {
    return this.permission;
  }
  public String getDate() {
    return this.date;
  }
  
  public void setDate(String date) {
    this.date = date;
  }
  
  public String getMsgID() {
    return this.msgID;
  }
  
  public String getMsgBody() {
    return this.msgBody;
  }
  
  public String getSubject() {
    return this.subject;
  }
  
  public String getSenderAddr() {
    return this.senderAddr;
  }

  public String getQStatus() {
    return this.qStatus;
  }

  public String getRecepientAddr() {
    return this.recepientAddr;
  }
  
  public void setMsgID(String msgID) {
    this.msgID = msgID;  
  }
  
  public void setPermission(String permission) {
    this.permission = permission;
  }
  
  public void setMsgBody(String msgBody) {
    this.msgBody = msgBody;  
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }
  
  public void setSenderAddr(String senderAddr) {
    this.senderAddr = senderAddr;
  }
  
  public void setQStatus(String qStatus) {
    this.qStatus = qStatus;
  }

  public void setRecepientAddr(String recepientAddr) {
    this.recepientAddr = recepientAddr;
  }

}
