/*
 * Holds one entry of a service: a single port, a port range, or a reference by name to another
 * service (a "Service Group" entry, which ServiceObj.getSettingsDetails expands recursively). Its
 * text form, built by toString from localized templates, is both what the UI shows and the basis
 * of equals. getSettingTableEntry builds the details-table row for the same entry, and clone and
 * copyContentTo copy every field through the setters.
 */
package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ServiceSettingObj implements Cloneable{
	static Logger logger = Logger.getLogger(com.oblato.vpm.data.ServiceSettingObj.class);
	static final String resourceFile = "com.oblato.vpm.data.Resource";
	static ResourceBundle res = null;
	private static String icmpTypeCodeMsg = "";
	private static String serviceMsg = "";

	static{
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	private static void resourceDefaults() {
		icmpTypeCodeMsg = " (type: {0}, code: {1})";
		serviceMsg = "Service : {0}";
	}
	/**
	 * Only keys that resolve to a non-null string replace a default, so a bundle with missing keys
	 * falls back one message at a time.
	 */
	private static void initLocalization() {
		try {
			String localized = LocalizeUtils.getResStr(res, "ServiceSettingObj.msg.icmpTypeCodeMsg");
	 		if( localized != null ){
	 			icmpTypeCodeMsg = localized;
	 		}
			localized = LocalizeUtils.getResStr(res, "ServiceSettingObj.msg.serviceMsg");
	 		if( localized != null ){
	 			serviceMsg = localized;
	 		}
 		} catch (Throwable e) {
 			e.printStackTrace();
 			logger.error(e.getMessage(), e);
 		}
	}
	/**
	 * Type is one of "Single Service", "Service Range" or "Service Group"; toString and
	 * getSettingTableEntry branch on these exact strings.
	 */
	private String type = "Single Service";
	private String protocol = "TCP";
	private int protocolNmbr;
	/**
	 * -1 marks a port or range bound that was never set or could not be parsed.
	 */
	private int serverPort = -1;
	private int rangeServerPortStart = -1;
	private int rangeServerPortEnd = -1;
	private int icmpType = 0;
	private int icmpCode = 0;
	private String service = "";
	private Boolean tlsPort = null;
	public ServiceSettingObj(){
	}


	/**
	 * Splits on '-': "80" gives serverPort 80 as a single service, "1000-2000" gives a range 1000
	 * to 2000. A token that does not parse leaves the defaults already in place; with "1000-x",
	 * the start stays 1000 but type remains "Single Service". The protocol is stored as given, not
	 * passed through getValidProtocol.
	 */
	public ServiceSettingObj(String _protocol, String portNmbrs) {
		this();
		protocol = _protocol;
		String[] tokens = portNmbrs.split("[-]");
		if (tokens.length == 1) {
			try {
				serverPort = Integer.parseInt(tokens[0]);
				type = "Single Service";
			}
			catch (NumberFormatException e) {
			}
		}
		if (tokens.length > 1) {
			try {
				rangeServerPortStart = Integer.parseInt(tokens[0]);
				rangeServerPortEnd = Integer.parseInt(tokens[1]);
				type = "Service Range";
			}
			catch (NumberFormatException e) {
			}
		}
	}

	@Override
	public boolean equals(Object obj){
		if( !(obj instanceof ServiceSettingObj) ){
			return false;
		}
		ServiceSettingObj o2 = (ServiceSettingObj) obj;

		// A null TLS flag counts as false, so null and FALSE compare equal.
		boolean tls1 = (getTLSPort()==null? false: getTLSPort());
		boolean tls2 = (o2.getTLSPort()==null? false: o2.getTLSPort());

		if (tls1 != tls2) return false;

		// Comparing the rendered text means fields that toString omits, such as the server port of
		// an ICMP entry, do not affect equality.
		String pss1 = this.toString();
		String pss2 = o2.toString();

		return pss1.equals(pss2);
	}

	public boolean equalsIgnoreTLSFlag(Object obj){
		if( !(obj instanceof ServiceSettingObj) ){
			return false;
		}
		ServiceSettingObj o2 = (ServiceSettingObj) obj;

		String pss1 = this.toString();
		String pss2 = o2.toString();

		return pss1.equals(pss2);
	}

	/**
	 * Examples: TCP port 0 gives "TCP : 0 (Any)", a UDP range 1000 to 2000 gives "UDP :
	 * 1000-2000", and ICMP type 3 code 1 gives "ICMP (type: 3, code: 1)" with the default
	 * template. An unrecognised type yields an empty string.
	 */
	@Override
	public String toString(){
		StringBuffer str_buffer = new StringBuffer();
		if( this.type.equals("Single Service")){
			str_buffer.append(protocol);
			if( protocol.equals("TCP") || protocol.equals("UDP")){
				str_buffer.append(" : " + serverPort);
				if( serverPort == 0 ){
					str_buffer.append(" (Any)");
				}
			}
			else if (protocol.equals("ICMP")){
				Object[] icmpTypeCode= new Object[2];
				icmpTypeCode[0] = Integer.valueOf(icmpType);
				icmpTypeCode[1] = Integer.valueOf(icmpCode);
				str_buffer.append(MessageFormat.format(com.oblato.vpm.data.ServiceSettingObj.icmpTypeCodeMsg, icmpTypeCode));
			}
			else if (protocol.equals("ICMPV6")){
				Object[] icmpTypeCode= new Object[2];
				icmpTypeCode[0] = Integer.valueOf(icmpType);
				icmpTypeCode[1] = Integer.valueOf(icmpCode);
				str_buffer.append(MessageFormat.format(com.oblato.vpm.data.ServiceSettingObj.icmpTypeCodeMsg, icmpTypeCode));
			}
			else if( protocol.equals("IP")){
				str_buffer.append(" " + "(" + protocolNmbr + ")");
			}
		}
		else if (this.type.equals("Service Range")){
			str_buffer.append(protocol);
			if(protocol.equals("TCP") || protocol.equals("UDP"))
				str_buffer.append(" : "	+
				rangeServerPortStart + "-" +
				rangeServerPortEnd);
		}
		else if (this.type.equals("Service Group")){
			Object[] serviceName = new Object[1];
			serviceName[0] = service;
			str_buffer.append(MessageFormat.format(serviceMsg, serviceName));
		}
		return str_buffer.toString();
	}

	/**
	 * Build a details table entry describing this service setting.
	 * @return A service setting entry.
	 */
	public ServiceSettingsDetailsTable.TableEntry getSettingTableEntry(){
		// Unlike toString, the ICMP and IP text here is built inline rather than from the
		// localized template.
		ServiceSettingsDetailsTable.TableEntry detailsEntry = new ServiceSettingsDetailsTable.TableEntry();
		StringBuffer str_buffer;
		if (this.type.equals("Single Service")){
			detailsEntry.setProtocol(protocol);
			if( protocol.equals("TCP") || protocol.equals("UDP")){
				str_buffer = new StringBuffer();
				str_buffer.append(serverPort);
				if( serverPort == 0 ){
					str_buffer.append(" (Any)");
				}
				detailsEntry.setPort(str_buffer.toString());
			}
			else if ( protocol.equals("ICMP") ){
				detailsEntry.setProtocol(protocol + " (type: " + icmpType + ", code: "+ icmpCode + ")");
			}
			else if (protocol.equals("ICMPV6")){
				detailsEntry.setProtocol(protocol + " (type: " + icmpType + ", code: "+ icmpCode + ")");
			}
			else if( protocol.equals("IP")){
				detailsEntry.setProtocol(protocol + " " + "(" + protocolNmbr + ")");
			} else{
				detailsEntry.setProtocol(protocol);
			}
		}
		else if (this.type.equals("Service Range")){
			if(protocol.equals("TCP") || protocol.equals("UDP")){
				detailsEntry.setPort(rangeServerPortStart + "-" +
										rangeServerPortEnd);
				detailsEntry.setProtocol(protocol);
			}
		}
		detailsEntry.setTLSPort( (getTLSPort() != null && getTLSPort()) );
		return detailsEntry;
	}


	public String getType() {
		return type;
	}
	public void setType(String _type) {
		this.type = _type;
	}
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		// try to get a valid protocol name, matched case-insensitively
		// against the known protocol list; unknown names become null.
		this.protocol = getValidProtocol(protocol);
	}
	
	/**
	 * Matching is case-insensitive and stops at the first hit, returning the spelling from
	 * ConfigConst.PROTOCOL_TYPE_LIST, so "tcp" becomes whatever case the list holds. No match logs
	 * an error and returns null.
	 */
	public String getValidProtocol(String protocol){
		String validProtocol = null;
		for(int i=0; i< ConfigConst.PROTOCOL_TYPE_LIST.length && validProtocol == null ; i++ ){
			if(protocol.equalsIgnoreCase(ConfigConst.PROTOCOL_TYPE_LIST[i])){
				validProtocol = ConfigConst.PROTOCOL_TYPE_LIST[i];
			}
		}
		if( validProtocol == null ){
			logger.error("Unknown protocol "+ protocol);
		}
		return validProtocol;
	}
	public int getProtocolNmbr() {
		return protocolNmbr;
	}
	public void setProtocolNmbr(int protocolNmbr) {
		this.protocolNmbr = protocolNmbr;
	}
	public int getServerPort() {
		return serverPort;
	}
	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}
	public int getRangeServerPortStart() {
		return rangeServerPortStart;
	}
	public void setRangeServerPortStart(int rangeServerPortStart) {
		this.rangeServerPortStart = rangeServerPortStart;
	}
	public int getRangeServerPortEnd() {
		return rangeServerPortEnd;
	}
	public void setRangeServerPortEnd(int rangeServerPortEnd) {
		this.rangeServerPortEnd = rangeServerPortEnd;
	}
	public int getICMPType() {
		return icmpType;
	}
	public void setICMPType(int type) {
		this.icmpType = type;
	}
	public int getICMPCode() {
		return icmpCode;
	}
	public void setICMPCode(int code) {
		this.icmpCode = code;
	}
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}
	public Boolean getTLSPort() {
		return tlsPort;
	}
	public void setTLSPort(Boolean tlsPort) {
		this.tlsPort = tlsPort;
	}

	public void copyContentTo(ServiceSettingObj svcSettingObj) {
		svcSettingObj.setType(this.getType());
		// Going through setProtocol re-runs validation, so the copy holds the canonical protocol
		// name from the list.
		svcSettingObj.setProtocol(this.getProtocol());
		svcSettingObj.setServerPort(this.getServerPort());
		svcSettingObj.setRangeServerPortStart(this.getRangeServerPortStart());
		svcSettingObj.setRangeServerPortEnd(this.getRangeServerPortEnd());
		svcSettingObj.setProtocolNmbr(this.getProtocolNmbr());
		svcSettingObj.setICMPType(this.getICMPType());
		svcSettingObj.setICMPCode(this.getICMPCode());
		svcSettingObj.setService(this.getService());
		svcSettingObj.setTLSPort(this.getTLSPort());
	}

	/** Generate a copy of this object */
	@Override
	public Object clone() {
		// All fields are primitives, Strings or a Boolean, so setting them one by one gives an
		// independent copy; ServiceObj.clone relies on this to deep-copy its settings list.
		ServiceSettingObj cloned_object = new ServiceSettingObj();
		cloned_object.setType(this.getType());
		cloned_object.setProtocol(this.getProtocol());
		cloned_object.setServerPort(this.getServerPort());
		cloned_object.setRangeServerPortStart(this.getRangeServerPortStart());
		cloned_object.setRangeServerPortEnd(this.getRangeServerPortEnd());
		cloned_object.setProtocolNmbr(this.getProtocolNmbr());
		cloned_object.setICMPType(this.getICMPType());
		cloned_object.setICMPCode(this.getICMPCode());
		cloned_object.setService(this.getService());
		cloned_object.setTLSPort(this.getTLSPort());
		return cloned_object;
	}
}
