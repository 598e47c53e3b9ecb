/*
 * Describes one managed device in a snapshot: its identity fields, a dynamic flag, an image path
 * that is resolved lazily from the model, and its policies, which are exposed as a JasperReports
 * data source. Devices are ordered by name, with compareTo comparing against the other object's
 * toString.
 */
package com.oblato.wgreports.data.bum;

import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.BaseData;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Date;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

import org.apache.log4j.Logger;

public class BUMDeviceData implements Comparable {
	private static Logger logger = Logger.getLogger(BUMDeviceData.class);

	private Date eDate;
	private boolean dynamic = false;
	private String ip;
	private String name;
	private String model;
	private String serialnumber;
	private String version;
	private String deviceImage;

	private ArrayList<BUMPolicyData> policyList;

	public void setInsertDate(String d) {
		eDate = ReportDBClient.convertDate(d);
	}

	public Date getInsertDate() {
		return eDate;
	}

	public String getInsertDateString() {
		return BaseData.getDateString(eDate);
	}

	public void setDynamic(int d) {
		// Any non-zero value marks the device as dynamic.
		dynamic = (d == 0) ? false : true;
	}

	public Boolean getIsDynamic() {
		return dynamic;
	}

	/**
	 * Uses the same rule as BUMData.getDisplayLabel: "name (ip)", or a single value when the two
	 * are equal or one is null.
	 */
	public String getLabel() {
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

	public void setModel(String m) {
		model = m;
	}

	public String getModel() {
		return model;
	}

	/**
	 * With no model, the default image path is returned. Otherwise the image is looked up by model
	 * name once and cached in deviceImage. A failed lookup logs an error and returns the default,
	 * and because the cache stays null the lookup runs again on the next call.
	 */
	public String getDeviceType() {
		if (model == null) {
			return "images/firebox.png";
		} else if (deviceImage == null) {
			deviceImage = ReportEntity.getBumImageByModelName(model);
		}

		if (deviceImage == null) {
			logger.error(ReportManager.ids.getString("msg_78", model));
			return "images/firebox.png";
		}

		return deviceImage;
	}

	public void setSerialNumber(String s) {
		serialnumber = s;
	}

	public String getSerialNumber() {
		return serialnumber;
	}

	public void setVersion(String v) {
		version = v;
	}
	public String getVersion() {
		return version;
	}

	public void addPolicy(BUMPolicyData policy) {
		if (policy == null) {
			return;
		}
		if (policyList == null) {
			policyList = new ArrayList<BUMPolicyData>();
		}
		policyList.add(policy);
	}

	/**
	 * Scans the list linearly using BUMPolicyData.equals, which compares name and resources.
	 * addPolicy does not call this, so duplicates are kept unless the caller checks first.
	 */
	public boolean policyExists(BUMPolicyData policy) {
		if (policyList != null) {
			for (BUMPolicyData p : policyList) {
				if (p.equals(policy)) {
					return true;
				}
			}
		}
		return false;
	}

	public ArrayList<BUMPolicyData> getPolicyList() {
		return policyList;
	}

	public JRRewindableDataSource getPolicies() {
		if ((policyList == null) || policyList.isEmpty()) {
			return null;
		}
		return new JRBeanArrayDataSource(policyList.toArray());
	}

	public String toString() {
		// Never returns null; compareTo relies on this for the other side of the comparison.
		return (name == null) ? "" : name;
	}

	public int compareTo(Object o) {
		// Compares this name with the other object's toString, so a BUMDeviceData with no name on
		// the other side compares as "".
		return name.compareTo(o.toString());
	}

}
