/*
 * Plain holder for one DLP detail row, with a getter and setter per field. Every field starts as
 * an empty string, so a column that is never set reads as empty rather than null. The setters
 * store whatever they are given, including null, without any checks.
 */
package com.oblato.wgreports.data.dlp;

import com.oblato.wgreports.data.BaseData;

/**
 * One DLP event of the detail report: the disposition, the rule that matched, the mail sender and
 * recipients or the web host and path, besides the addresses, protocol and policy of BaseData.
 */
public class DLPDetailData extends BaseData {
	private String disp = "";
	private String dlpRule = "";
	private String sender = "";
	private String recipient = "";
	private String host = "";
	private String path = "";

	public String getDisp() {
		return disp;
	}
	public void setDisp(String s) {
		disp = s;
	}
	public String getDlpRule() {
		return dlpRule;
	}
	public void setDlpRule(String s) {
		dlpRule = s;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String s) {
		sender = s;
	}
	public String getRecipient() {
		return recipient;
	}
	public void setRecipient(String s) {
		recipient = s;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String s) {
		host = s;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String s) {
		path = s;
	}
}
