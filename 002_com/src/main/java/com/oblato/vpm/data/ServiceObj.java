package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 *
 *
 * Service configuration object
 *
 */
public class ServiceObj extends DefaultProperty implements Cloneable, Serializable {
	static Logger logger = Logger.getLogger(com.oblato.vpm.data.ServiceObj.class);
	static final String resourceFile = "com.oblato.vpm.data.Resource";
	static ResourceBundle res = null;
	private static String isAreservedNameMsg = "";
	private static String cantUseBothPortsMsg = "";
	private static String moreThanOnePortRangeMsg = "";
	private static String idleTimeoutMsg = ""; 
	private static String idleTimeoutdefaultMsg = "";
	private static String idleTimeoutSecondsMsg = "";
	private static String servicenameMsg = "";

	static{
		// Defaults are set before the bundle loads, so if loading or a lookup throws, the English
		// templates stay in use and the error is only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	private static void resourceDefaults() {
		isAreservedNameMsg = "{0} is a reserved name.";
		cantUseBothPortsMsg = "{0} can't use both single ports and port ranges when idle timeout is {1}";
		moreThanOnePortRangeMsg = "{0} cann't have more than one port range specified when idle timeout is {1}";
		idleTimeoutMsg = "{0} cann't use this idle timeout, {1} when it contains only one ICMP protocol.";
		idleTimeoutdefaultMsg = "\nIdle Timeout: (default)";
		idleTimeoutSecondsMsg = "\nIdle Timeout: {0} seconds";
		servicenameMsg = "Service Name: {0} \n";
	}
	private static void initLocalization() {
		try {
	 		// Only a non-null lookup replaces a default, so a missing key keeps the English text.
	 		String localized = LocalizeUtils.getResStr(res, "ServiceObj.msg.isAreservedNameMsg");
	 		if( localized != null ){
	 			isAreservedNameMsg = localized;
	 		}
	 		localized = LocalizeUtils.getResStr(res, "ServiceObj.msg.cantUseBothPortsMsg");
	 		if( localized != null ){
	 			cantUseBothPortsMsg = localized;
	 		}
	 		localized = LocalizeUtils.getResStr(res, "ServiceObj.msg.moreThanOnePortRangeMsg");
	 		if( localized != null ){
	 			moreThanOnePortRangeMsg = localized;
	 		}
	 		localized = LocalizeUtils.getResStr(res, "ServiceObj.msg.idleTimeoutMsg");
	 		if( localized != null){
	 			idleTimeoutMsg = localized;
	 		}
	 		localized = LocalizeUtils.getResStr(res, "ServiceObj.msg.idleTimeoutdefaultMsg");
	 		if( localized != null){
	 			idleTimeoutdefaultMsg = localized;
	 		}
	 		localized = LocalizeUtils.getResStr(res, "ServiceObj.msg.idleTimeoutSecondsMsg");
	 		if( localized != null){
	 			idleTimeoutSecondsMsg = localized;
	 		}
	 		localized = LocalizeUtils.getResStr(res, "ServiceObj.msg.servicenameMsg");
	 		if( localized != null){
	 			servicenameMsg = localized;
	 		}
 		} catch (Throwable e) {
 			e.printStackTrace();
 			logger.error(e.getMessage(), e);
 		}
	}
	
	/**
	 * Return the validation string if the validation fails and null otherwise.
	 * @param service
	 * @return
	 */
	public static String isValid(ServiceObj service) {
		// A null service counts as valid: no message is returned.
		if (service == null) {
			return null;
		}
		// The name check runs first, and its error is prefixed with the name, e.g. "web :
		// <error>".
		String nameError = ConfigUtils.validateObjectName(service.getName());
		if (nameError != null) {
			return service.getName() + " : " + nameError;
		}
		// "Blocked Ports" is rejected in any letter case.
		if (service.getName().equalsIgnoreCase("Blocked Ports")) {
			return
				MessageFormat.format(com.oblato.vpm.data.ServiceObj.isAreservedNameMsg, service.getName());
		}

		ServiceSettingObj[] settings = service.getSettingObjs();

		// The port-shape rules apply only when a positive idle timeout is set and at least one
		// setting exists. A timeout of 0 or below skips them.
		if ((service.getIdleTimeout() > 0) && (settings.length > 0)){
			// Check if there's more than one type differs from the first one of the settings
			// if it's true, no mater what kind of type it is, it's invalid.
			String type = settings[0].getType()==null ? "" : settings[0].getType();
			// Any setting whose type differs from the first one fails, e.g. one "Single Service"
			// mixed with one "Service Range".
			for (int i = 1; i < settings.length; i++){
				if (!settings[i].getType().equals(type)){
					return MessageFormat.format(com.oblato.vpm.data.ServiceObj.cantUseBothPortsMsg,service.getName(),service.getIdleTimeout());
				}
			}

			// With all types equal, several settings pass unless they are ranges. A lone setting
			// fails here only when it is ICMP or ICMPV6.
			if (settings.length > 1){
				if (type.equals("Service Range"))
					return MessageFormat.format(com.oblato.vpm.data.ServiceObj.moreThanOnePortRangeMsg,service.getName(),service.getIdleTimeout());
			}
			else if ("ICMP".equals(settings[0].getProtocol()) || "ICMPV6".equals(settings[0].getProtocol())){
				return MessageFormat.format(com.oblato.vpm.data.ServiceObj.idleTimeoutMsg,service.getName(),service.getIdleTimeout());
			}

		}
		return null;
	}

	/** Property type tag of service objects. */
	public static final String TAG = "service";

	/**
	 *
	 *	A service object contains information needed by firewall to process service objects.
	 *	It is referenced by rule objects for service matching.
	 *   A service object contains a list of protocols and protocol information, which can be used to create a service entry.
	 *
	 * @see ServiceSettingObj
	 */
	public ServiceObj(String name, String descr, boolean predefined) {
		super(TAG, name, descr, predefined);
	}

	/**
	 * Non-predefined service with an empty description.
	 */
	public ServiceObj(String name ) {
		super (TAG, name, "", false);
	}

	// Idle timeout of the service in seconds; 0 means the default
	protected ArrayList settings = new ArrayList();
	/**
	 * In seconds; 0 is shown as the default text in details and as "default" in detail tables.
	 */
	private int idleTimeout = 0; 
	private String proxyType = "";
	private boolean hidden = false;
	
	public int getIdleTimeout() {
		return idleTimeout;
	}

	public void setIdleTimeout(int idleTimeout) {
		this.idleTimeout = idleTimeout;
	}

	/**
	 * clear all service setting objects
	 */
	public synchronized void clearAllSettingObjs(){
		settings.clear();
	}

	/**
	 * get all service setting objects, which can be used to create list of protocol entries
	 * @return A array of ServiceSetting objects of this service configuration
	 */
	public synchronized ServiceSettingObj[] getSettingObjs(){
		// Returns a new array built under the lock, so callers can iterate it while the list
		// changes. The elements are the same objects, not copies.
		return (ServiceSettingObj[])settings.toArray(new ServiceSettingObj[0]);
	}

	/**
	 * Add a service setting to a service object. A Service can contain one or more Service Setting.
	 * @param settingObj Service Setting object
	 * @return true if add successfully. Otherwise, false
	 */
	public synchronized boolean addSettingObj(ServiceSettingObj settingObj) {
		// Rejects null settings and settings with a null or empty protocol; these are logged and
		// not stored. Duplicates are not checked.
		if (settingObj == null) {
			logger.error ("Attempting to apply a null service setting to service " + getName());
			return false;
		}
		String protocol = settingObj.getProtocol();
		if (protocol==null || protocol.length()==0) {
			logger.error ("Attempting to apply a service setting with a null or empty protocol to service " + getName());
			return false;
		}
		return settings.add(settingObj);
	}

	/**
	 * Delete a service setting from this service object
	 * @param settingObj Service Setting object
	 */
	public synchronized void removeSettingObj(ServiceSettingObj settingObj) {
		if (settingObj != null) {
			// Removes the first element that ServiceSettingObj.equals matches, which compares
			// rendered text and TLS flag, not identity.
			settings.remove(settingObj);
		}
	}

	/**
	 * Return the details of the service object in a text format
	 * @return details of the service object in a text format
	 */
	@Override
	public synchronized String getDetailsText() {
		// Settings are joined by newlines and the idle-timeout line comes last. The default
		// templates start with "\n", so with no settings the text begins with a blank line.
		Iterator iterator = settings.iterator();
		StringBuffer str_buffer = new StringBuffer();
		boolean first = true;
		while (iterator.hasNext()) {
			ServiceSettingObj setting = (ServiceSettingObj) iterator.next();
			if (first) {
				first = false;
			}
			else	{
				str_buffer.append("\n");
			}
			str_buffer.append(setting.toString());
		}
		Object[] idleTimeout_value = new Object[1];
		// Boxed to Integer, so MessageFormat applies locale number grouping, e.g. 3600 becomes
		// "3,600" in an English locale.
		idleTimeout_value[0] = idleTimeout;
		if (idleTimeout == 0){
			// default idle timeout value showed as idle timeout:default 
			str_buffer.append(idleTimeoutdefaultMsg);
		}
		else{
			str_buffer.append(MessageFormat.format(idleTimeoutSecondsMsg, idleTimeout_value));
		}
		return str_buffer.toString();
	}


	/**
	 * Flattens a service into detail-table entries, expanding "Service Group" members recursively
	 * through the property manager. An unknown name yields an empty list.
	 */
	public static ArrayList getSettingsDetails(IPropertyManager pm, String svcName){
		return getSettingsDetails(pm, svcName, new HashSet());
	}

	private static ArrayList getSettingsDetails(IPropertyManager pm, String svcName, Set path){
		ArrayList settings = new ArrayList();
		ServiceObj svc = (com.oblato.vpm.data.ServiceObj) pm.getProp(TAG, svcName);
		if (svc == null) return settings;
		path.add(svcName.toLowerCase());
		ServiceSettingObj[] svcSettings = svc.getSettingObjs();

		for (int i = 0; i < svcSettings.length; i ++) {
			if (svcSettings[i].getType().equals("Service Group")) {
				/* Resolve a service goup to a list of 'ServiceSetting' object */
				// Avoid the cycle of a service group inlude it self.
				if (!svcSettings[i].getService().equalsIgnoreCase(svcName) && !path.contains(svcSettings[i].getService().toLowerCase())){
					ArrayList tmp = com.oblato.vpm.data.ServiceObj.getSettingsDetails(pm, svcSettings[i].getService(), path);
					if( tmp != null ){
						// the idle timeout value for this service should be applied to every 'ServiceSetting' object
						// that is a member of the service group
						if (svc.getIdleTimeout() != 0){
							ServiceSettingsDetailsTable.TableEntry temp_table_enrty = null;
							for (Iterator tmp_entry = tmp.iterator(); tmp_entry.hasNext();){
								temp_table_enrty = (ServiceSettingsDetailsTable.TableEntry) tmp_entry.next();
								if (temp_table_enrty == null ) continue;
								temp_table_enrty.setIdleTimeout(svc.getIdleTimeout()+"");
							}
						}
						settings.addAll(tmp);
					}
				}
			} else {
				ServiceSettingsDetailsTable.TableEntry td = svcSettings[i].getSettingTableEntry();
				if( td != null ){
					// Plain digits here, e.g. "3600", unlike the grouped number in getDetailsText.
					if (svc.getIdleTimeout() == 0){
						td.setIdleTimeout("default");
					}
					else{
						td.setIdleTimeout(svc.getIdleTimeout()+"");
					}
					settings.add(td);
				}
			}
		}
		path.remove(svcName.toLowerCase());
		return settings;
	}

	/**
	 * Return the settings of the service object as a single line of text
	 * @return settings of the service object, each one in parentheses
	 */
	public String getItemsText() {
		
		// Each setting is wrapped as "(TCP : 80) " with a trailing space; with no settings the
		// result is "".
		StringBuffer str_buffer = new StringBuffer();
		for (Iterator iterator = settings.iterator(); iterator.hasNext();) {
			ServiceSettingObj setting = (ServiceSettingObj) iterator.next();
			// each setting begins with "(" and ends with ") "
			str_buffer.append( "(" + setting.toString() + ") " );
		}
		return str_buffer.toString();
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public boolean isProxyService(){
		// A null or empty proxy type means not a proxy service.
		return (proxyType != null && !proxyType.equals(""));
	}
	
	public String getProxyType(){
		return proxyType;
	}
	
	public void setProxyType(String proxyType){
		this.proxyType = proxyType;
	}
	
	public boolean isBuiltinService() {
		return isPredefined();
	}
	
	/**
	 * Copy the contents of this object to the parameter object
	 * @param service
	 */
	public void copyContentTo(ServiceObj service){
		service.setName(getName());
		service.setDescr(getDescr());
		service.setProperty(super.getProperty());
		service.setIdleTimeout(getIdleTimeout());
		service.setHidden(isHidden());
		service.setProxyType(getProxyType());
		// Shallow list copy: the target shares the same ServiceSettingObj instances, so editing
		// one setting changes both services. The predefined flag is not copied.
		service.settings = (ArrayList) settings.clone();
	}

	/** Generate a copy of this object */
	@Override
	public synchronized Object clone() {
		// Deep copy: every setting is cloned, so the clone can be edited without touching this
		// service.
		ServiceObj cloned_object = new ServiceObj(getName(), getDescr(), isPredefined());
		cloned_object.setProperty(super.getProperty());
		cloned_object.setIdleTimeout(getIdleTimeout());
		cloned_object.setHidden(isHidden());
		cloned_object.setProxyType(getProxyType());
		cloned_object.settings = new ArrayList();
		for (Iterator svcSettingIt = settings.iterator(); svcSettingIt.hasNext();) {
			// copy every ServiceSettingObject
			ServiceSettingObj aSettingObj =  (ServiceSettingObj) svcSettingIt.next();
			cloned_object.settings.add((ServiceSettingObj) aSettingObj.clone());
		}
		return cloned_object;
	}


	/** @return the service configurations represented as a string, usually for debugging. */
	@Override
	public String toString() {
		String str = "";
		Object[] service_name_value = new Object[1];
		service_name_value[0] = getName();
		str += MessageFormat.format(servicenameMsg, service_name_value);
		ServiceSettingObj[] serviceSettingObjs = getSettingObjs();
		for (int i =0; i<serviceSettingObjs.length; i++) {
			str += (serviceSettingObjs[i].toString() + "\n");
		}
		return str;
	}



	/**
	 * Check if this service contains more than one type of datagram.
	 * For example, conatin at least one ICMP service and one TCP service
	 * return true if this group include different protocols
	 * false otherwise
	 */
	public boolean containDiffentProtocols() {
		ServiceSettingObj[] serviceSettingObjs = getSettingObjs();
		// Fewer than two settings always count as one protocol. A null protocol counts as
		// different and is logged.
		if (serviceSettingObjs.length > 1) {
			for (int i=0; i<serviceSettingObjs.length; i++) {
				// j starts at i, so each pair is visited once.
				for (int j=i; j<serviceSettingObjs.length; j++) {
					String p1 = serviceSettingObjs[i].getProtocol();
					String p2 = serviceSettingObjs[j].getProtocol();
					if (p1==null || p2==null) {
						logger.error("Service: " + getName() + " contains null protocol");
						return true;
					}
					if (!p1.equals(p2)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * @return true if this ServiceObj is equal the specified obj. otherwise return false.
	 */
	@Override
	public boolean equals(Object obj){
		// early bailouts
		if (obj==null ||  !(obj instanceof ServiceObj )){
			// Equality looks only at the settings, in any order. Name, description, idle timeout
			// and proxy type are not compared.
			return false;
		}
		ServiceSettingObj[] settingArray1 = getSettingObjs();
		ServiceSettingObj[] settingArray2 = ((com.oblato.vpm.data.ServiceObj)obj).getSettingObjs();
		if (settingArray1 == null && settingArray2 == null){
			return true;
		}
		else if ((settingArray1 != null && settingArray2 == null) ||
				(settingArray1 == null && settingArray2 != null)){
			return false;
		}

		// check if two service are equal, return false if they are different
		if (settingArray1.length != settingArray2.length){
			return false;
		}

		// Each setting here must find a partner in obj with the same protocol and type. Ranges
		// then match on start and end port, single services on server port.
		if (settingArray1.length > 0 && settingArray2.length >0){
			boolean matched = false;
			// check if obj contains every line of the ServiceSetting in this ServiceObj.
			for (int i = 0; i<settingArray1.length; i++){
				for (int j = 0; j<settingArray2.length; j++){
					if (settingArray1[i].getProtocol().equals(settingArray2[j].getProtocol()) &&
						settingArray1[i].getType().equals(settingArray2[j].getType())) {
						if (settingArray1[i].getType().equals("Service Range")){
							if ((settingArray1[i].getRangeServerPortStart() == settingArray2[j].getRangeServerPortStart()) &&
								(settingArray1[i].getRangeServerPortEnd() == settingArray2[j].getRangeServerPortEnd())){
								matched = true;
								break;
							}
						}
						else if (settingArray1[i].getType().equals("Single Service")){
							if (settingArray1[i].getServerPort() == settingArray2[j].getServerPort()){
								matched = true;
								break;
							}
						}
					}
				}
				if (!matched){
					return false;
				} else{
					// Reset so the next setting must find its own match.
					matched = false;
				}
			}
		}
		return true;
	}
}
