/*
 * Holds one user's id, recipient address, notification and validation settings as strings, plus a
 * message count. It is filled by the five-argument constructor or by setters, with no validation.
 */
package com.oblato.serveradmin.quarantineserver.data;

public class UserObj {

    private String userID;
    private String recepientAddr;
    private String notification;
    private String validation;
    /**
     * Zero after the no-argument constructor; negative counts are not rejected.
     */
    private int numMsg;

    
    public UserObj() {
    }

    /**
     * The argument order is id, recipient, notification, validation, count. "not" maps to
     * notification and "val" to validation.
     */
    public UserObj(String userID, String recepient, String not, String val, int numMsg) {
    	this.numMsg = numMsg;
    	this.validation = val;
    	this.notification = not;
    	this.recepientAddr = recepient;
    	this.userID = userID;
    }
    
    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setRecepientAddr(String recepientAddr) {
        this.recepientAddr = recepientAddr;
    }

    public void setNotification(String not) {
        this.notification = not;
    }

    public void setValidation(String val) {
        this.validation = val;
    }

    public void setNumMsg(int num) {
        this.numMsg = num;
    }

    public String getUserID() {
        return userID;
    }

    public String getRecepientAddr() {
        return recepientAddr;
    }

    public String getNotification() {
        return notification;
    }

    public String getValidation() {
        return validation;
    }

    public int getNumMsg() {
        return numMsg;
    }
}
