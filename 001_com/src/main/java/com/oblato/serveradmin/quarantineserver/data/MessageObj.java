/*
 * Holds one mail message's fields as plain strings: id, permission, body, subject, sender and
 * recipient addresses, a status and a date. It can be filled in two ways: through the
 * seven-argument constructor, or through the no-argument constructor followed by setters. Nothing
 * is parsed or validated.
 */
package com.oblato.serveradmin.quarantineserver.data;

public class MessageObj {

    private String msgID;
    private String permission;
    private String msgBody;
    private String subject;
    private String senderAddr;
    private String qStatus;
    private String recepientAddr;
    /**
     * Kept as an unparsed string; no format is checked here.
     */
    private String date;

    
    public MessageObj() {
    }

    /**
     * Arguments are matched by position in the order id, recipient, status, sender, subject,
     * permission, date, which differs from the field order. msgBody is not among them and stays
     * null until setMsgBody is called.
     */
    public MessageObj(String msgID, String recepient, String status, String sender, String subject, String permission, String date) {
    	this.msgID = msgID;
    	this.recepientAddr = recepient;
    	this.qStatus = status;
    	this.senderAddr = sender;
    	this.subject = subject;
    	this.permission = permission;
    	this.date = date;
    }
    
    public String getPermission() {
		return permission;
	}

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getMsgID() {
        return msgID;
    }

    /**
     * Null for objects from either constructor unless setMsgBody ran first.
     */
    public String getMsgBody() {
        return msgBody;
    }

    public String getSubject() {
        return subject;
    }

    public String getSenderAddr() {
        return senderAddr;
    }

    public String getQStatus() {
        return qStatus;
    }

    public String getRecepientAddr() {
        return recepientAddr;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setPermission(String perm) {
        this.permission = perm;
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
