/*
 * Collects one device snapshot: a name, IP, serial number and event date, plus six lists.
 * Licenses, firewall policies and security templates are added as TableData through addValue's
 * type key; devices, tunnels and services are added directly. Each list is created on its first
 * add. Each list is exposed both as a JasperReports data source, which is null when empty, and as
 * a count. sortList orders the lists, and clone copies the header with or without the list data.
 */
package com.oblato.wgreports.data.bum;

import com.oblato.wgreports.data.BaseData;
import com.oblato.wgreports.data.TableData;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

import org.apache.log4j.Logger;

public class BUMData {
	protected static Logger logger = Logger.getLogger(BUMData.class);

	private Date eDate;
	private String ip;
	private String name;
	private String serialnumber;

	/**
	 * Each list stays null until its first add or set, and every accessor treats null and empty
	 * the same way.
	 */
	private ArrayList<TableData> licenseList;
	private ArrayList<TableData> firewallPolicyList;
	private ArrayList<TableData> securityTemplateList;
	private ArrayList<BUMDeviceData> deviceList;
	private ArrayList<BUMTunnelData> tunnelList;
	private ArrayList<BUMServiceData> serviceList;

	// event time
	public void setEventDate(String d) {
		eDate = ReportDBClient.convertDate(d);
	}

	public void setEventDate(Date d) {
		eDate = d;
	}

	public Date getEventDate() {
		return eDate;
	}

	public String getEventDateString() {
		return BaseData.getDateString(eDate);
	}
	
	public String getDisplayLabel() {
		if ((name == null) || (ip == null)) {
			return (name == null) ? ip : name;
		} else if (name.equals(ip)) {
			return name;
		} else {
			return name + " (" + ip + ")";
		}
	}

	public void setIp(String i) {
		ip = i;
	}

	public String getIp() {
		return ip;
	}

	public void setName(String n) {
		name = n;
	}

	public String getName() {
		return name;
	}

	public void setSerialNumber(String s) {
		serialnumber = s;
	}

	public String getSerialNumber() {
		return serialnumber;
	}

	/**
	 * Null devices are ignored; the list is created on the first real add.
	 */
	public void addDevice(BUMDeviceData device) {
		if (device == null) {
			return;
		}
		if (deviceList == null) {
			deviceList = new ArrayList<BUMDeviceData>();
		}
		deviceList.add(device);
	}

	public void setDeviceList(ArrayList<BUMDeviceData> devices) {
		deviceList = devices;
	}

	public ArrayList<BUMDeviceData> getDeviceList() {
		return deviceList;
	}

	/**
	 * Returns null rather than an empty source when there are no devices. Each call wraps a new
	 * array from toArray, so later adds do not change a source that was already handed out.
	 */
	public JRRewindableDataSource getDevices() {
		if ((deviceList == null) || deviceList.isEmpty()) {
			return null;
		}
		return new JRBeanArrayDataSource(deviceList.toArray());
	}

	public Integer getDeviceCount() {
		return ((deviceList == null) || deviceList.isEmpty()) ? 0
				: deviceList.size();
	}

	public void addTunnel(BUMTunnelData tunnel) {
		if (tunnel == null) {
			return;
		}
		if (tunnelList == null) {
			tunnelList = new ArrayList<BUMTunnelData>();
		}
		tunnelList.add(tunnel);
	}

	public void setTunnelList(ArrayList<BUMTunnelData> tunnels) {
		tunnelList = tunnels;
	}

	public ArrayList<BUMTunnelData> getTunnelList() {
		return tunnelList;
	}

	public JRRewindableDataSource getTunnels() {
		if ((tunnelList == null) || tunnelList.isEmpty()) {
			return null;
		}
		return new JRBeanArrayDataSource(tunnelList.toArray());
	}

	public Integer getTunnelCount() {
		return ((tunnelList == null) || tunnelList.isEmpty()) ? 0
				: tunnelList.size();
	}

	public void addValue(String type, String value) {
		addValue(type, value, 0);
	}

	/**
	 * Recognised types are "licenses", "sec_tmplt" and "fwpolicies"; other types are logged at
	 * debug level and dropped. A null value is ignored and a null count becomes 0, but type must
	 * be non-null. For example, ("fwpolicies", "Allow-Web", 3) adds TableData("Allow-Web", 3) to
	 * the firewall policy list.
	 */
	public void addValue(String type, String value, Integer count) {
		if (value == null) {
			return;
		}

		if (count == null) {
			count = 0;
		}

		if (type.equals("licenses")) {
			if (licenseList == null) {
				licenseList = new ArrayList<TableData>();
			}
			licenseList.add(new TableData(value, count));
		} else if (type.equals("sec_tmplt")) {
			if (securityTemplateList == null) {
				securityTemplateList = new ArrayList<TableData>();
			}
			securityTemplateList.add(new TableData(value, count));
		} else if (type.equals("fwpolicies")) {
			if (firewallPolicyList == null) {
				firewallPolicyList = new ArrayList<TableData>();
			}
			firewallPolicyList.add(new TableData(value, count));
		} else {
			logger.debug("!!!ERROR!!! unkown BUM value, " + type);
		}
	}

	// Licenses
	public void setLicenseList(ArrayList<TableData> licenses) {
		licenseList = licenses;
	}

	public ArrayList<TableData> getLicenseList() {
		return licenseList;
	}

	public JRRewindableDataSource getLicenses() {
		if ((licenseList == null) || licenseList.isEmpty()) {
			return null;
		}
		return new JRBeanArrayDataSource(
				licenseList.toArray(new TableData[0]));
	}

	public Integer getLicenseCount() {
		return ((licenseList == null) || licenseList.isEmpty()) ? 0
				: licenseList.size();
	}

	public void setFirewallPolicyList(ArrayList<TableData> fps) {
		firewallPolicyList = fps;
	}

	public ArrayList<TableData> getFirewallPolicyList() {
		return firewallPolicyList;
	}

	public JRRewindableDataSource getFirewallPolicies() {
		if ((firewallPolicyList == null) || firewallPolicyList.isEmpty()) {
			return null;
		}
		return new JRBeanArrayDataSource(firewallPolicyList
				.toArray(new TableData[0]));
	}

	public Integer getFireWallPolicyCount() {
		return ((firewallPolicyList == null) || firewallPolicyList.isEmpty()) ? 0
				: firewallPolicyList.size();
	}

	public void addService(BUMServiceData service) {
		if (service == null) {
			return;
		}
		if (serviceList == null) {
			serviceList = new ArrayList<BUMServiceData>();
		}
		serviceList.add(service);
	}

	public void setServiceList(ArrayList<BUMServiceData> svcs) {
		serviceList = svcs;
	}

	public ArrayList<BUMServiceData> getServiceList() {
		return serviceList;
	}

	public JRRewindableDataSource getServices() {
		if ((serviceList == null) || serviceList.isEmpty()) {
			return null;
		}
		return new JRBeanArrayDataSource(serviceList.toArray());
	}

	public Integer getServiceCount() {
		return ((serviceList == null) || serviceList.isEmpty()) ? 0
				: serviceList.size();
	}

	// SecurityTemplates
	public void setTemplateList(ArrayList<TableData> templates) {
		securityTemplateList = templates;
	}

	public ArrayList<TableData> getTemplateList() {
		return securityTemplateList;
	}

	public JRRewindableDataSource getSecurityTemplates() {
		if ((securityTemplateList == null) || securityTemplateList.isEmpty()) {
			return null;
		}
		return new JRBeanArrayDataSource(securityTemplateList
				.toArray(new TableData[0]));
	}

	public Integer getTemplateCount() {
		return ((securityTemplateList == null) || securityTemplateList.isEmpty()) ? 0
				: securityTemplateList.size();
	}
	
	/**
	 * Sorts each non-null list by its elements' natural order, except licenses, which stay in
	 * insertion order.
	 */
	public void sortList() {
		if (firewallPolicyList != null) {
			Collections.sort(firewallPolicyList);
		}
		if (securityTemplateList != null) {
			Collections.sort(securityTemplateList);
		}
		if (deviceList != null) {
			Collections.sort(deviceList);
		}
		if (tunnelList != null) {
			Collections.sort(tunnelList);
		}
		if (serviceList != null) {
			Collections.sort(serviceList);
		}
	}
	
	/**
	 * Copies the date, IP, name and serial number. With doData true, the copy shares the same list
	 * objects, so an add through either object shows up in both. With doData false, the lists stay
	 * null, so all counts are 0 and all data sources are null.
	 */
	public BUMData clone(boolean doData) {
		BUMData b = new BUMData();
		b.setEventDate(eDate);
		b.setIp(ip);
		b.setName(name);
		b.setSerialNumber(serialnumber);

		if (doData) {
			b.setDeviceList(deviceList);
			b.setLicenseList(licenseList);
			b.setFirewallPolicyList(firewallPolicyList);
			b.setServiceList(serviceList);
			b.setTemplateList(securityTemplateList);
			b.setTunnelList(tunnelList);
		}
		
		return b;
	}
	
}
