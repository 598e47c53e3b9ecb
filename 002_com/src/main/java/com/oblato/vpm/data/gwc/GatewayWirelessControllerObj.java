/*
 * Holds one controller's wireless configuration as access point, SSID and policy domain lists,
 * plus a global settings object. A policy domain ties an SSID name to the AP entries that carry
 * it. The add, remove and snapshot methods lock the list they touch. The lookup methods read array
 * snapshots from getAccessPoints and getPolicyDomains, and they match AP serials against policy
 * domain entries to answer AP-to-SSID and SSID-to-AP questions. The update methods either copy new
 * content into a matching entry in place or add and remove policy domains to reconcile an AP's
 * SSIDs.
 */
package com.oblato.vpm.data.gwc;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.Tag;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class GatewayWirelessControllerObj implements Cloneable, Tag {
	static Logger logger = Logger.getLogger(GatewayWirelessControllerObj.class);
	public static final String TAG = "gateway-wireless-controller";
	/**
	 * The getters hand out these live lists and the setters swap them whole, so callers that hold
	 * an old reference stop seeing changes after a set.
	 */
	private ArrayList<AccessPointObj> apList = new ArrayList<AccessPointObj>();
	private ArrayList<SsidObj> ssidList = new ArrayList<SsidObj>();
	private ArrayList<PolicyDomainObj> policyDomainList = new ArrayList<PolicyDomainObj>();
	private GwcGlobalSettingsObj globalSettingsObj = new GwcGlobalSettingsObj();

	public ArrayList<AccessPointObj> getApList() {
		return apList;
	}

	public void setApList(ArrayList<AccessPointObj> apList) {
		this.apList = apList;
	}

	public ArrayList<SsidObj> getSsidList() {
		return ssidList;
	}

	public void setSsidList(ArrayList<SsidObj> ssidList) {
		this.ssidList = ssidList;
	}

	public ArrayList<PolicyDomainObj> getPolicyDomainList() {
		return policyDomainList;
	}

	public void setPolicyDomainList(ArrayList<PolicyDomainObj> policyDomainList) {
		this.policyDomainList = policyDomainList;
	}

	public GwcGlobalSettingsObj getGlobalSettingsObj() {
		return globalSettingsObj;
	}

	public void setGlobalSettingsObj(GwcGlobalSettingsObj globalSettingsObj) {
		this.globalSettingsObj = globalSettingsObj;
	}

	public void clearApList() {
		apList.clear();
	}

	/**
	 * A null argument returns false. Otherwise the result is whatever ArrayList.add returns.
	 * Duplicates are not checked, so the same AP can be listed twice.
	 */
	public boolean addAccessPointObj(AccessPointObj obj) {
		if (obj == null) {
			return false;
		}

		synchronized (apList) {
			return apList.add(obj);
		}
	}

	public void clearSsidList() {
		ssidList.clear();
	}

	public boolean addSsidObj(SsidObj obj) {
		if (obj == null) {
			return false;
		}

		synchronized (ssidList) {
			return ssidList.add(obj);
		}
	}

	public void clearPolicyDomainList() {
		policyDomainList.clear();
	}

	public boolean addPolicyDomainObj(PolicyDomainObj obj) {
		if (obj == null) {
			return false;
		}

		synchronized (policyDomainList) {
			return policyDomainList.add(obj);
		}
	}

	public boolean delPolicyDomainObj(PolicyDomainObj obj) {
		if (obj == null) {
			return false;
		}

		synchronized (policyDomainList) {
			return policyDomainList.remove(obj);
		}
	}

	/**
	 * Only the first policy domain whose SSID matches exactly (case-sensitive) is removed. The
	 * loop walks a snapshot, so removing from the live list does not disturb it. The nested lock
	 * on the same list is reentrant.
	 */
	public boolean delPolicyDomainObjBySsid(String ssid) {
		if (ssid == null || ssid.trim().equals("")) {
			return false;
		}

		synchronized (policyDomainList) {
			for (PolicyDomainObj pdo : getPolicyDomains()) {
				if (ssid.equals(pdo.getSsidName())) {
					return policyDomainList.remove(pdo);
				}
			}
		}

		return false;
	}

	/**
	 * The arrays are fresh, so resizing the list later does not affect them. The element objects
	 * are still shared with the list.
	 */
	public AccessPointObj[] getAccessPoints() {
		synchronized (apList) {
			return apList.toArray(new AccessPointObj[0]);
		}
	}

	public SsidObj[] getSsids() {
		synchronized (ssidList) {
			return ssidList.toArray(new SsidObj[0]);
		}
	}

	public PolicyDomainObj[] getPolicyDomains() {
		synchronized (policyDomainList) {
			return policyDomainList.toArray(new PolicyDomainObj[0]);
		}
	}

	// For a ssid, find out this ssid belong to what access points.
	public String getApNamesBySsid(String ssid) {
		// Only the first policy domain with this SSID is used, because of the break. Each serial
		// is looked up once. A serial with no matching AP or with a blank name is skipped but is
		// still marked as seen. Example: entries S1, S2, S1 named "A" and "B" build "A, B, ".
		if (ssid == null || ssid.trim().equals("")) {
			return "";
		}

		ArrayList<String> knownApSnList = new ArrayList<String>();
		StringBuffer names = new StringBuffer();

		for (PolicyDomainObj pdo : getPolicyDomains()) {
			if (ssid.equals(pdo.getSsidName())) {
				APEntry[] ape = pdo.getAPEntries();
				for (int i = 0; i < ape.length; i++) {
					if (!knownApSnList.contains(ape[i].getApSerial())) {
						String name = getApNameBySerial(ape[i].getApSerial());
						if (name != null && !name.trim().equals("")) {
							names.append(name + ", ");
						}

						knownApSnList.add(ape[i].getApSerial());
					}
				}

				break;
			}
		}

		// Trimming drops the trailing space and the substring drops the trailing comma, so "A, B,
		// " becomes "A, B".
		String temp = names.toString().trim();
		if (temp.length() == 0) {
			return "";
		} else {
			return temp.substring(0, temp.length() - 1);
		}
	}

	public String getApNameBySerial(String serial) {
		if (serial == null || serial.trim().equals("")) {
			return "";
		}

		// The first AP whose serial equals the argument exactly wins. No match returns "", the
		// same as a blank serial.
		for (AccessPointObj apo : getAccessPoints()) {
			if (apo.getApSn().equals(serial)) {
				return apo.getApName();
			}
		}

		return "";
	}

	public String getSsidNamesByApSerial(String serial) {
		if (serial == null || serial.trim().equals("")) {
			return "";
		}

		StringBuffer names = new StringBuffer();
		// get all policy domains list
		PolicyDomainObj[] pdoarr = getPolicyDomains();
		// Each domain that lists the serial adds its SSID name once, because of the break. Two
		// domains sharing a name would add that name twice.
		for (PolicyDomainObj pdo : pdoarr) {
			APEntry[] ape = pdo.getAPEntries();
			for (APEntry apEntry : ape) {
				if (apEntry.getApSerial().equals(serial)) {
					names.append(pdo.getSsidName() + ", ");
					break;
				}
			}
		}

		String temp = names.toString().trim();
		if (temp.length() == 0) {
			return "";
		} else {
			return temp.substring(0, temp.length() - 1);
		}
	}

	public PolicyDomainObj getPolicyDomainObjBySsid(String ssidName) {
		if (ssidName == null || ssidName.trim().equals("")) {
			return null;
		}

		// get all policy domains list
		PolicyDomainObj[] pdoarr = getPolicyDomains();
		for (PolicyDomainObj pdo : pdoarr) {
			if (ssidName.equals(pdo.getSsidName())) {
				// A clone is returned, so caller edits never reach the stored domain. A null
				// return means a blank name or no match.
				return (PolicyDomainObj) pdo.clone();
			}
		}

		return null;
	}

	public ArrayList<String> getSsidListByAPEntry(APEntry apEntry) {
		ArrayList<String> ssidList = new ArrayList<String>();
		if (apEntry == null) {
			return ssidList;
		}

		// This reads the live list directly, not a snapshot. The membership test depends on how
		// APEntry defines equals.
		for (PolicyDomainObj pdo : policyDomainList) {
			if (pdo.getApList().contains(apEntry)) {
				ssidList.add(pdo.getSsidName());
			}
		}

		return ssidList;
	}

	public void updateSsidObjBySsid(String ssid, SsidObj ssidObj) {
		if (ssid == null || ssid.trim().equals("")) {
			return;
		}
		// Content is copied into the first SsidObj with that name, so other holders of that object
		// see the change. If nothing matches, nothing is added.
		for (int i = 0; i < ssidList.size(); i++) {
			if (ssid.equals(ssidList.get(i).getSsidName())) {
				ssidObj.copyContentTo(ssidList.get(i));
				break;
			}
		}
	}

	public boolean updateAccessPointObjBySN(String sn, AccessPointObj apObj) {
		if (sn == null || sn.trim().equals("")) {
			return false;
		}

		for (int i = 0; i < apList.size(); i++) {
			// The argument is trimmed and compared ignoring case. The stored serial is not
			// trimmed.
			if (apList.get(i).getApSn().equalsIgnoreCase(sn.trim())) {
				apObj.copyContentTo(apList.get(i));
				return true;
			}
		}

		return false;
	}

	public boolean updateAccessPointObjByModelSN(int model, String sn, AccessPointObj apObj) {
		if (sn == null || sn.trim().equals("")) {
			return false;
		}

		for (int i = 0; i < apList.size(); i++) {
			// Both the model and the serial must match. With an unknown model, this returns false
			// even when the serial exists.
			if (apList.get(i).getApModel() == model && apList.get(i).getApSn().equalsIgnoreCase(sn.trim())) {
				apObj.copyContentTo(apList.get(i));
				return true;
			}
		}

		return false;
	}

	//  if AP list does not contain specified AP, add an AP with model and SN to the list
	public void updateUnactivatedAccessPointObj(int model, String sn, AccessPointObj apObj) {
		if (updateAccessPointObjByModelSN(model, sn, apObj)) {
			return;
		}

		// apObj itself is stored, not a copy, so later changes to it show up in the list.
		addAccessPointObj(apObj);
	}

	public void updatePolicyDomainObjBySsid(String ssid, PolicyDomainObj domainObj) {
		if (ssid == null || ssid.trim().equals("")) {
			return;
		}
		boolean isFound = false;
		// For the first domain with this SSID, an empty AP list in domainObj removes the domain.
		// Otherwise the domain's entries are replaced by domainObj's entries. The break makes
		// removing at i safe.
		for (int i = 0; i < policyDomainList.size(); i++) {
			if (ssid.equals(policyDomainList.get(i).getSsidName())) {
				isFound = true;
				if (domainObj.getApList().size() == 0) {
					policyDomainList.remove(i);
				} else {
					policyDomainList.get(i).clearApList();
					for (APEntry ape : domainObj.getAPEntries()) {
						policyDomainList.get(i).addApEntry(ape);
					}
				}
				break;
			}
		}
		// An unknown SSID with APs adds domainObj itself. An unknown SSID with no APs changes
		// nothing.
		if (!isFound && domainObj.getApList().size() > 0) {
			addPolicyDomainObj(domainObj);
		}
	}

	// Maintain PolicyDomainList based on an APEntry and its updated ssid list
	// (ssids may have been added to or removed from an existing AP).
	public void updatePolicyDomainListByApEntry(APEntry apEntry, ArrayList<String> updatedSsidList) {
		// The SSIDs are split into three groups: keep, new and delete. Example: if the AP is now
		// in X and Y and the update lists Y and Z, then Y is kept, Z is new and X is deleted.
		if (apEntry == null || updatedSsidList == null) {
			return;
		}

		// A single snapshot is used for every step. Domains created further down for new SSIDs are
		// not in it, so the delete pass never examines them.
		PolicyDomainObj[] allPolicyDoArray = getPolicyDomains();

		ArrayList<String> totalSsidList = new ArrayList<String>();
		for (PolicyDomainObj pdo : allPolicyDoArray) {
			totalSsidList.add(pdo.getSsidName());
		}

		ArrayList<String> oldSsidList = new ArrayList<String>();
		for (PolicyDomainObj pdo : allPolicyDoArray) {
			if (pdo.getApList().contains(apEntry)) {
				oldSsidList.add(pdo.getSsidName());
			}
		}

		ArrayList<String> keepSsidList = new ArrayList<String>();
		ArrayList<String> newSsidList = new ArrayList<String>();

		for (String ssidname : updatedSsidList) {
			if (oldSsidList.contains(ssidname)) {
				keepSsidList.add(ssidname);
			} else {
				newSsidList.add(ssidname);
			}
		}

		ArrayList<String> delSsidList = new ArrayList<String>();
		for (String ssid : oldSsidList) {
			if (!updatedSsidList.contains(ssid)) {
				delSsidList.add(ssid);
			}
		}

		for (String ssid : keepSsidList) {
			for (PolicyDomainObj pdo : allPolicyDoArray) {
				// This match ignores case, so every domain whose name differs only in case also
				// gains the entry.
				if (pdo.getSsidName().equalsIgnoreCase(ssid)) {
					if (!pdo.getApList().contains(apEntry)) {
						pdo.addApEntry(apEntry);
					}
				}
			}
		}

		for (String ssidName : newSsidList) {
			// This test is exact, so a new SSID that differs from an existing one only in case
			// creates its own domain.
			if (!totalSsidList.contains(ssidName)) {
				PolicyDomainObj p = new PolicyDomainObj();
				p.setSsidName(ssidName);
				p.addApEntry(apEntry);
				addPolicyDomainObj(p);
			} else {
				// add the AP to the first existing policy domain with this ssid
				for (PolicyDomainObj pdo : allPolicyDoArray) {
					if (pdo.getSsidName().equals(ssidName)) {
						pdo.addApEntry(apEntry);
						break;
					}
				}
			}
		}

		for (String ssid : delSsidList) {
			for (PolicyDomainObj pdo : allPolicyDoArray) {
				// The entry is removed from every domain matching ignoring case. The empty check
				// below runs for every domain in the snapshot, so any domain with no APs is
				// dropped during each delete pass.
				if (ssid.equalsIgnoreCase(pdo.getSsidName())) {
					pdo.delApEntry(apEntry);
				}
				// delete an empty pdo (no ap)
				if (pdo.getApList().size() == 0) {
					delPolicyDomainObj(pdo);
				}
			}
		}
	}

	/**
	 * Maps the numeric codes "0" through "8" to ConfigConst mode strings; for example, "5" gives
	 * Mode_5GHZ_AN_MIXED. An unrecognised code is logged and returns the 2.4 GHz BGN mixed
	 * default. A null argument throws inside the try, so it is logged and also returns that
	 * default.
	 */
	public static String toGwcRadioModeStr(String strWgcRadioMode) {
		String strGwcRadioMode = ConfigConst.Mode_24GHZ_BGN_MIXED;
		try {
			if (strWgcRadioMode.equals("0")) {
				strGwcRadioMode = ConfigConst.Mode_24GHZ_BGN_MIXED;
			} else if (strWgcRadioMode.equals("1")) {
				strGwcRadioMode = ConfigConst.Mode_24GHZ_GN;
			} else if (strWgcRadioMode.equals("2")) {
				strGwcRadioMode = ConfigConst.Mode_24GHZ_BG_MIXED;
			} else if (strWgcRadioMode.equals("3")) {
				strGwcRadioMode = ConfigConst.Mode_24GHZ_G;
			} else if (strWgcRadioMode.equals("4")) {
				strGwcRadioMode = ConfigConst.Mode_24GHZ_N_ONLY;
			} else if (strWgcRadioMode.equals("5")) {
				strGwcRadioMode = ConfigConst.Mode_5GHZ_AN_MIXED;
			} else if (strWgcRadioMode.equals("6")) {
				strGwcRadioMode = ConfigConst.Mode_5GHZ_A;
			} else if (strWgcRadioMode.equals("7")) {
				strGwcRadioMode = ConfigConst.Mode_5GHZ_N_ONLY;
			} else if (strWgcRadioMode.equals("8")) {
				strGwcRadioMode = ConfigConst.Mode_5GHZ_NAC_MIXED;
			} else {
				logger.warn("toGwcRadioModeStr(), does not recognize: " + strWgcRadioMode);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		return strGwcRadioMode;
	}

	/**
	 * Each element is cloned and added through the add methods, which drop null elements. The live
	 * lists are read here without their locks.
	 */
	public Object clone() {
		GatewayWirelessControllerObj obj = new GatewayWirelessControllerObj();
		for (AccessPointObj ap : getApList()) {
			obj.addAccessPointObj((AccessPointObj) ap.clone());
		}
		for (SsidObj ssid : getSsidList()) {
			obj.addSsidObj((SsidObj) ssid.clone());
		}
		for (PolicyDomainObj policyDomain : getPolicyDomainList()) {
			obj.addPolicyDomainObj((PolicyDomainObj) policyDomain.clone());
		}
		obj.setGlobalSettingsObj((GwcGlobalSettingsObj) getGlobalSettingsObj().clone());

		return obj;
	}
}
