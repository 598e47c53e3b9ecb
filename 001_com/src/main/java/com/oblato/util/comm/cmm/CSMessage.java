/*
 * Holds one request or response message: version, return code, session id, category and id,
 * message and error text, file name and contents, compression flags, bytes to skip and an image
 * header. The constructor calls reset for defaults, and clone gives a copy with its own header
 * array.
 */
package com.oblato.util.comm.cmm;

import com.oblato.util.comm.CommLogger;

public class CSMessage implements Cloneable {
        /**
         * Return codes kept in rc; reset sets SUCCESS.
         */
        public static final int WARNING = 1;
	public static final int SUCCESS = 0;
	public static final int ERROR = -1;
        public static final int SESSION_TIME_OUT = -2;
	String version;
	int rc;
	String sid;
	int msgCat;
	int msgId;
	String msg;
	String errMsg;
	String fileName;
	String fileContents;
        private boolean compressionRequired = false;
        private boolean compressionUsed = false;
	int bytesToSkip;
	byte [] imageHeader;
	public CSMessage(){
		reset();
	}

	/**
	 * Readies the message for reuse: rc goes back to SUCCESS, the strings to empty and imageHeader
	 * to null, while fileContents keeps its value.
	 */
	public void reset(){
		version = "";
		rc = SUCCESS;
		msgCat = 0;
		msgId = 0;
		sid = "";
		msg = "";
		errMsg = "";
		fileName = "";
		compressionRequired = false;
                compressionUsed = false;
		bytesToSkip = 0;
		imageHeader = null;

	}

	public int getMessageCategory() { return msgCat; }

	public void setMessageCategory(int messageCategory) { msgCat = messageCategory; }

	public int getMessageId() { return msgId; }

	public void setMessageId(int rsgID) { msgId = rsgID; }

	public String getSid() { return sid; }

	public void setSid(String s) { sid = s; }

	public String getVersion() { return version; }

	/**
	 * Keeps at most the first eight characters, so a nine-character "1.2.3.4.5" is stored as
	 * "1.2.3.4."; a null argument throws NullPointerException.
	 */
	public void setVersion(String ver) { if(ver.length()>8) version=ver.substring(0,8); else version= ver; }

	public int getRc() { return rc; }

	public void setRc(int rc_type) { rc = rc_type; }

	public String getMessage() { return msg; }

	public void setMessage(String message) { msg = message; }

	/**
	 * Appends rather than replaces, so "ab" followed by addMessage("cd") gives "abcd".
	 */
	public void addMessage(String message) { msg += message; }

	public String getErrorMessage() { return errMsg; }

	public void setErrorMessage(String message) { errMsg = message; }

	public String getFileName() { return fileName; }

	public void setFileName( String name ) { fileName = name; }

	public String getFileContents() { return fileContents; }

        public boolean isCompressionRequired() { return compressionRequired; }

        public boolean isCompressionUsed() { return compressionUsed; }

	public int getBytesToSkip() { return bytesToSkip; }

	public byte[] getImageHeader() { return imageHeader; }

	public void setFileContents( String contents ) { fileContents = contents; }

        public void setCompressionRequired( boolean compression ) { compressionRequired = compression; }

        public void setCompressionUsed( boolean compressionenabled) { compressionUsed = compressionenabled; }

	public void setBytesToSkip(int bytesToSkip) { this.bytesToSkip = bytesToSkip; }

	public void setImageHeader(byte[] imageHeader) { this.imageHeader = imageHeader; }

	/**
	 * super.clone copies every field, including the int fields and the fileContents reference; the
	 * lines below then give the copy its own strings and header array.
	 */
	public Object clone() {
		try {
			CSMessage copy = (CSMessage) super.clone();
			copy.fileName = new String(fileName);
			copy.msg = new String(msg);
			copy.errMsg = new String(errMsg);
			copy.sid = new String(sid);
			copy.version = new String(version);
			copy.compressionRequired = compressionRequired;
			copy.compressionUsed = compressionUsed;
			copy.bytesToSkip = bytesToSkip;
			// Copied only when present, so the clone's header can change without touching this
			// message.
			if (null != imageHeader)
				copy.imageHeader = imageHeader.clone();
			return copy;
		} catch (Exception e) {
			CommLogger.println("RSServer", "CSMessage.clone() exception=" + e);
			return null;
		}
	}

}
