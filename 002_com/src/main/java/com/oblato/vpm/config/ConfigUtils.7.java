package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.DOSParamObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.ComboBoxItem;
import com.oblato.vpm.util.Assert;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class ConfigUtils {

	static Logger logger = Logger.getLogger(ConfigUtils.class);

	public static boolean ArePhyscialInterfacesConfigured(IPropertyManager pManager) {
		InterfaceObj[] phyIntfList = (InterfaceObj[]) pManager.getPropList("interface");
		PhysicalIfObj physicalIfObj;
		for (int i = 0; i < phyIntfList.length; i++) {
			physicalIfObj = phyIntfList[i].getPhysicalIfObj();
			if (physicalIfObj == null) {
				continue;
			}
			String intfProp = physicalIfObj.getIfProp();
			// HA interfaces do not count. Entries without a physical part are skipped above.
			if (!intfProp.equals(ConfigConst.IF_PROP_HA) && physicalIfObj.getEnabled()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The default name limit is 47.
	 */
	public static String truncateObjectName(String namestr) {
		return truncateObjectName(namestr, 47);
	}

	public static String truncateObjectName(String namestr, int maxlen) {
		if (namestr == null) {
			return "";
		}

		// Trimming happens before the length check, so surrounding whitespace never causes
		// truncation. The length is measured with strLen, not String.length.
		String ret_namestr = namestr.trim();
		if (strLen(ret_namestr) > maxlen) {
			String org_name = ret_namestr;
			ret_namestr = substringUnicodeString(ret_namestr, 0, maxlen);
			logger.warn("Max name length is exceeded, truncated from: " + org_name + ", to: " + ret_namestr);
		}
		return ret_namestr;
	}

	public static String truncateDescription(String descr) {
		int maxlen = 127;

		if (descr == null) {
			return "";
		}

		String ret_descr = descr.trim();
		// Unlike object names, descriptions are measured and cut in UTF-16 units with a limit of
		// 127.
		if (ret_descr.length() > maxlen) {
			ret_descr = ret_descr.substring(0, maxlen);
			logger.warn("Max description length is exceeded.");
		}
		return ret_descr;
	}

	public static Object[] getAllAuthServers(IPropertyManager pManager, boolean includingAuthPoint,
			boolean includingSamlAuthServers) {
		Object[] allAuthServerList = null;

		if (!((VPMPropertyManager) pManager).is114Mode()) {
			// Outside 114 mode the list is the fixed set of five server types, at the indexes
			// noted on each line.
			allAuthServerList = new ComboBoxItem[5];
			allAuthServerList[0] = new ComboBoxItem("Firebox-DB", "Firebox-DB");// (0)
			allAuthServerList[1] = new ComboBoxItem("RADIUS", "RADIUS");// (1)
			allAuthServerList[2] = new ComboBoxItem("SecurID", "SecurID");// (2)
			allAuthServerList[3] = new ComboBoxItem("LDAP", "LDAP");// (3)
			allAuthServerList[4] = new ComboBoxItem("Active Directory", "Active Directory");// (4)
		} else {
			ArrayList vADDomainNames = getAllADDomains(pManager);
			ArrayList vSamlDomainNames = getAllEnabledSamlDomains(pManager);
			ArrayList vsSimpleDomainNames = getFireboxDBAndRadiusDomainNames(pManager, false, false);
			boolean hasAuthPoint = false;
			if (includingAuthPoint && hasAuthPoint(pManager)) {
				hasAuthPoint = true;
			}
			// The 2 reserves the fixed Firebox-DB and LDAP entries. The other terms must match the
			// loops below exactly, or an index goes out of bounds or a null slot is left at the
			// end.
			allAuthServerList = new ComboBoxItem[2 + vsSimpleDomainNames.size() + vADDomainNames.size()
					+ (includingSamlAuthServers ? vSamlDomainNames.size() : 0) + (hasAuthPoint ? 1 : 0)];

			int idx = 0;
			// Order is Firebox-DB, enabled Firebox-DB/RADIUS-style domains, LDAP, Active Directory
			// domains, SAML domains, then AuthPoint. Callers that rely on positions depend on this
			// order.
			allAuthServerList[idx++] = new ComboBoxItem("Firebox-DB", "Firebox-DB");

			for (int i = 0; i < vsSimpleDomainNames.size(); i++) {
				allAuthServerList[idx] = new ComboBoxItem((String) vsSimpleDomainNames.get(i),
						(String) vsSimpleDomainNames.get(i));
				idx++;
			}

			allAuthServerList[idx++] = new ComboBoxItem("LDAP", "LDAP");

			for (int i = 0; i < vADDomainNames.size(); i++) {
				// Only the second argument carries the " [Active Directory]" suffix. The first
				// stays the bare domain name.
				allAuthServerList[idx] = new ComboBoxItem((String) vADDomainNames.get(i),
						vADDomainNames.get(i) + " [Active Directory]");
				idx++;
			}

			if (includingSamlAuthServers) {
				for (int i = 0; i < vSamlDomainNames.size(); i++) {
					allAuthServerList[idx] = new ComboBoxItem((String) vSamlDomainNames.get(i),
							(String) vSamlDomainNames.get(i));
					idx++;
				}
			}

			if (hasAuthPoint) {
				allAuthServerList[idx] = new ComboBoxItem("AuthPoint", "AuthPoint");
			}
		}

		return allAuthServerList;
	}

	public static boolean isAuthServerTypeAD(IPropertyManager pManager, String name) {
		ArrayList vADDomainNames = getAllADDomains(pManager);
		if (vADDomainNames.contains(name)) {
			return true;
		}
		return false;
	}

	public static ArrayList getAllADDomains(IPropertyManager pManager) {
		ArrayList vADDomainNames = new ArrayList();
		AuthDomainObj[] allNewAuthDomains = (AuthDomainObj[]) pManager.getPropList("auth-domain");
		AuthDomainObj adObj = null;
		if (allNewAuthDomains != null) {
			for (int i = 0; i < allNewAuthDomains.length; i++) {
				adObj = allNewAuthDomains[i];
				if (adObj.getType().equals("Active Directory") && adObj.getEnabled()) {
					vADDomainNames.add(adObj.getName());
				}
			}
		}
		return vADDomainNames;
	}

	public static boolean hasAuthPoint(IPropertyManager pManager) {
		AuthDomainObj[] allNewAuthDomains = (AuthDomainObj[]) pManager.getPropList("auth-domain");
		if (allNewAuthDomains != null) {
			for (int i = 0; i < allNewAuthDomains.length; i++) {
				if (allNewAuthDomains[i].getType().equals("AuthPoint")) {
					return true;
				}
			}
		}
		return false;
	}

	public static ArrayList getAllSamlDomains(IPropertyManager pManager) {
		ArrayList vSamlDomainNames = new ArrayList();
		AuthDomainObj[] allNewAuthDomains = (AuthDomainObj[]) pManager.getPropList("auth-domain");
		AuthDomainObj adObj = null;
		if (allNewAuthDomains != null) {
			for (int i = 0; i < allNewAuthDomains.length; i++) {
				adObj = allNewAuthDomains[i];
				// The name check removes duplicates, so each SAML domain name appears once
				// whatever its enabled state.
				if (adObj.getType().equals("SAML") && !vSamlDomainNames.contains(adObj.getName())) {
					vSamlDomainNames.add(adObj.getName());
				}
			}
		}
		return vSamlDomainNames;
	}

	public static ArrayList getAllEnabledSamlDomains(IPropertyManager pManager) {
		ArrayList vSamlDomainNames = new ArrayList();
		AuthDomainObj[] allNewAuthDomains = (AuthDomainObj[]) pManager.getPropList("auth-domain");
		AuthDomainObj adObj = null;
		if (allNewAuthDomains != null) {
			for (int i = 0; i < allNewAuthDomains.length; i++) {
				adObj = allNewAuthDomains[i];
				if (adObj.getEnabled() && adObj.getType().equals("SAML") && !vSamlDomainNames.contains(adObj.getName())) {
					vSamlDomainNames.add(adObj.getName());
				}
			}
		}
		return vSamlDomainNames;
	}

	public static boolean supportSAMLForAllFirebox(IPropertyManager pManager) {
		ConfigHeaderObj headerObj = (ConfigHeaderObj)pManager.getProp(ConfigHeaderObj.TAG, "");
		
		boolean isNewSAMLSupport = false;
		try {
			// A missing header or an unparsable version is caught and logged, and the result is
			// false.
			String forVersion = headerObj.getForVersion();
			// True only when compareVersion returns zero or less for 12.11.0 against the header's
			// target version.
			if (CatalogReader.compareVersion("12.11.0", forVersion)<=0) {
				isNewSAMLSupport = true;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return isNewSAMLSupport;	
	}

	public static boolean shouldSetTLSMinVersion12(IPropertyManager pManager) {
		ConfigHeaderObj headerObj = (ConfigHeaderObj)pManager.getProp(ConfigHeaderObj.TAG, "");
		
		boolean isNewTLSSupport = false;
		try {
			String forVersion = headerObj.getForVersion();
			// Same check as supportSAMLForAllFirebox, with 12.5.12 as the threshold.
			if (CatalogReader.compareVersion("12.5.12", forVersion)<=0) {
				isNewTLSSupport = true;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return isNewTLSSupport;
	}
	
	public static ArrayList<String> getSimpleDomains(IPropertyManager pManager) {
		ArrayList<String> vsDomainNames = new ArrayList<String>();
		AuthDomainObj[] allNewAuthDomains = (AuthDomainObj[]) pManager.getPropList("auth-domain");
		AuthDomainObj adObj = null;
		if (allNewAuthDomains != null) {
			for (int i = 0; i < allNewAuthDomains.length; i++) {
				adObj = allNewAuthDomains[i];
				String authDomainName = adObj.getName();
				if (adObj.getEnabled()) {
					vsDomainNames.add(authDomainName);
				}
			}
		}
		// "LDAP" is always in the result, exactly once, whether or not an LDAP domain is
		// configured or enabled.
		if(!vsDomainNames.contains("LDAP")) {
			vsDomainNames.add("LDAP");
		}
		return vsDomainNames;
	}

	public static boolean isAuthSrvDomainNameDuplicated(IPropertyManager pManager, String authSrvDomainName) {
		boolean isDuplicated = false;
		ArrayList vsDomainNames = getSimpleDomains(pManager);
		// Because getSimpleDomains always contains "LDAP", that name is always reported as
		// duplicated.
		if (vsDomainNames.contains(authSrvDomainName)) {
			isDuplicated = true;
		}
		return isDuplicated;
	}

	public static ArrayList<String> getFireboxDBAndRadiusDomainNames(IPropertyManager pManager,
			boolean includingExistingDomainsOfCustomizedRadiusType, boolean subscribeAuthpointAR) {
		ArrayList vRawList = getFireboxDBAndRadiusDomains(pManager, includingExistingDomainsOfCustomizedRadiusType, false,
				subscribeAuthpointAR);
		ArrayList<String> vNames = new ArrayList<String>();
		if (vRawList != null) {
			for (Object object : vRawList) {
				AuthDomainObj authDomain = (AuthDomainObj) object;
				vNames.add(authDomain.getName());
			}
		}
		return vNames;
	}

	public static ArrayList<AuthDomainObj> getFireboxDBAndRadiusDomains(IPropertyManager pManager,
			boolean includingExistingDomainsOfCustomizedRadiusType, boolean includeAuthPoint,
			boolean subscribeAuthPointAR) {
		ArrayList<AuthDomainObj> vDomains = new ArrayList<AuthDomainObj>();
		AuthDomainObj[] allNewAuthDomains = (AuthDomainObj[]) pManager.getPropList("auth-domain");
		if (allNewAuthDomains != null) {
			if (includeAuthPoint) {
				// AuthPoint domains are listed first, followed by domains that qualify for
				// multi-RADIUS.
				vDomains.addAll(Arrays.stream(allNewAuthDomains).filter(x -> x.isAuthPoint()).collect(Collectors.toList()));
			}
			vDomains.addAll(Arrays.stream(allNewAuthDomains)
					.filter(x -> x.isSupportedMultiRadius(includingExistingDomainsOfCustomizedRadiusType, subscribeAuthPointAR))
					.collect(Collectors.toList()));
		}
		return vDomains;
	}

	public static AuthDomainObj getSamlAuthDomainObj(IPropertyManager pManager) {
		AuthDomainObj authDomainObj = null;
		AuthDomainObj[] allNewAuthDomains = (AuthDomainObj[]) pManager.getPropList("auth-domain");
		AuthDomainObj adObj = null;
		if (allNewAuthDomains != null && allNewAuthDomains.length > 0) {
			for (int i = 0; i < allNewAuthDomains.length; i++) {
				adObj = allNewAuthDomains[i];
				// Returns the first SAML domain, enabled or not, or null when there is none.
				if ("SAML".equals(adObj.getType())) {
					authDomainObj = adObj;
					break;
				}
			}
		}

		return authDomainObj;
	}

	public static boolean isAuthServerConfigured(IPropertyManager pManager, String type) {
		boolean configured = false;
		// The type string is used as the lookup name. Only an existing and enabled entry counts as
		// configured.
		AuthDomainObj authDomain = (AuthDomainObj) pManager.getProp("auth-domain", type);
		if ((authDomain != null) && (authDomain.getEnabled())) {
			configured = true;
		}
		return configured;
	}

	public static boolean isFireboxServerConfigured(IPropertyManager pManager) {
		return isAuthServerConfigured(pManager, "Firebox-DB");
	}

	public static boolean isRadiusServerConfigured(IPropertyManager pManager) {
		return isAuthServerConfigured(pManager, "RADIUS");
	}

	public static boolean isSecureIdServerConfigured(IPropertyManager pManager) {
		return isAuthServerConfigured(pManager, "SecurID");
	}

	public static boolean isLdapServerConfigured(IPropertyManager pManager) {
		return isAuthServerConfigured(pManager, "LDAP");
	}

	public static boolean isActiveDirServerConfigured(IPropertyManager pManager) {
		return isAuthServerConfigured(pManager, "Active Directory");
	}

	public static boolean isPptpEnabled(IPropertyManager pManager) {
		boolean ret = false;
		SystemParamsObj systemParamsObj = (SystemParamsObj) pManager.getProp("system-parameters", "");
		// The "system-parameters" entry must exist. Only a missing PPTP part gives false.
		PPTPobj pptpObj = systemParamsObj.getPPTPobj();
		if (pptpObj != null) {
			ret = pptpObj.getEnabled();
		}
		return ret;
	}

	public static boolean isMobileSslVpnEnabled(IPropertyManager pManager) {
		SslVpnObj sslvpn = (SslVpnObj) pManager.getProp("sslvpn", "SSL-VPN");
		if (sslvpn == null)
			return false;

		return sslvpn.isMobileSslVpnEnabled();
	}

	public static boolean isSslVpnDisabled(IPropertyManager pManager) {
		// A missing "SSL-VPN" entry counts as disabled.
		SslVpnObj sslvpn = (SslVpnObj) pManager.getProp("sslvpn", "SSL-VPN");
		if (sslvpn == null)
			return true;

		return !sslvpn.isEnabled();
	}

	public static boolean isBovpnTLSServerModeEnabled(IPropertyManager pManager) {
		SslVpnObj sslvpn = (SslVpnObj) pManager.getProp("sslvpn", "SSL-VPN");
		if (sslvpn == null)
			return false;
		return sslvpn.isBovpnTLSServerModeEnabled();
	}

	public static boolean isSslVpnEnabledAndProtocolTCP(IPropertyManager pManager) {
		SslVpnObj sslvpn = (SslVpnObj) pManager.getProp("sslvpn", "SSL-VPN");
		if (sslvpn == null)
			return false;
		return (sslvpn.isEnabled() && (sslvpn.getProtocol() == SslVpnObj.Protocol.TCP) ? true : false);
	}

	// True if any user-defined WebBlocker proxy helper has override enabled.
	public static boolean isWBOverrideEnabled(IPropertyManager pManager) {
		ProxyHelperObj[] proxyHelpers = (ProxyHelperObj[]) pManager.getPropList("proxy-helper");
		for (ProxyHelperObj ph : proxyHelpers) {
			if (ph instanceof WebBlockerPHelperObj) {
				WebBlockerPHelperObj wbph = (WebBlockerPHelperObj) ph;
				if (!wbph.isPredefined()) {
					if (wbph.isOverrideEnabled()) {
						return true;
					}
				}

			}
		}
		return false;
	}
	
	public static boolean addrOverlap(WFSAddr addr1, WFSAddr addr2) {
		boolean result = false;

		if (addr1 == null || addr2 == null) {
			return result;
		}

		if (!(addr1 instanceof WFSAddrHostIpStr) && !(addr1 instanceof WFSAddrRangeIpStr) && !(addr1 instanceof WFSAddrNetIpStr) && !(addr1 instanceof WFSFQDNObj)) {
			logger.error("Non support address type: " + addr1.getClass());
			return result;
		}

		if (!(addr2 instanceof WFSAddrHostIpStr) && !(addr2 instanceof WFSAddrRangeIpStr) && !(addr2 instanceof WFSAddrNetIpStr) && !(addr2 instanceof WFSFQDNObj)) {
			logger.error("Non support address type: " + addr2.getClass());
			return result;
		}

		// An FQDN is only ever compared with another FQDN. A mix of FQDN and IP address is never
		// treated as overlapping.
		if (addr1 instanceof WFSFQDNObj && !(addr2 instanceof WFSFQDNObj)) {
			return result;
		}

		if (!(addr1 instanceof WFSFQDNObj) && addr2 instanceof WFSFQDNObj) {
			return result;
		}

		if (addr1 instanceof WFSFQDNObj && addr2 instanceof WFSFQDNObj) {
			result = WFSFQDNObj.overlap((WFSFQDNObj) addr1, (WFSFQDNObj) addr2);
			return result;
		}

		try {
			BigInteger[] baseNoAddrs = convertToBaseNoAddrs(addr1);
			BigInteger base1 = baseNoAddrs[0], noAddrs1 = baseNoAddrs[1];

			baseNoAddrs = convertToBaseNoAddrs(addr2);
			BigInteger base2 = baseNoAddrs[0], noAddrs2 = baseNoAddrs[1];

			// A zero or negative count means the address could not be converted, or holds no
			// usable hosts, so it never overlaps anything.
			if (noAddrs1.compareTo(BigInteger.ZERO) <= 0 || noAddrs2.compareTo(BigInteger.ZERO) <= 0 || noAddrs1.compareTo(BigInteger.ZERO) <= 0 || noAddrs2.compareTo(BigInteger.ZERO) <= 0) {
				return result;
			}

			BigInteger min1 = base1, min2 = base2, max1 = base1.add(noAddrs1), max2 = base2.add(noAddrs2);

			// Intersection test of the half-open ranges [min, max)
			if ((max2.compareTo(min2) < 0 || max2.compareTo(min1) > 0)
					&& (max1.compareTo(min1) < 0 || max1.compareTo(min2) > 0)) {
				result = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return result;
	}

	private static BigInteger[] convertToBaseNoAddrs(WFSAddr addr) throws Exception {
		BigInteger base, noAddrs;

		// Stays {0, 0} for an unhandled type or an unparsable string. A failure partway can leave
		// a base with a zero count, which callers must treat as empty.
		BigInteger[] result = { BigInteger.ZERO, BigInteger.ZERO };

		try {
			if (addr instanceof WFSAddrHostIpStr) {
				if (((WFSAddrHostIpStr) addr).isIPv4()) {
					result[0] = BigInteger.valueOf(IpHelper.toLong(addr.toString()));
					result[1] = BigInteger.ONE;
				} else {
					result[0] = IpHelper.IPv6AddrToBigInteger(addr.toString());
					result[1] = BigInteger.ONE;
				}
			} else if (addr instanceof WFSAddrRangeIpStr) {
				String ipStr = addr.toString();

				// The limit of 2 keeps everything after the first dash in the second part.
				String[] rangeAddrs = ipStr.split("-", 2);
				if (((WFSAddrRangeIpStr) addr).isIPv4()) {
					long v1 = IpHelper.toLong(rangeAddrs[0]);
					long v2 = IpHelper.toLong(rangeAddrs[1]);

					result[0] = BigInteger.valueOf(v1);
					if (v2 < v1) {
						result[0] = BigInteger.valueOf(v2);
					}
					result[1] = BigInteger.valueOf(Math.abs(v2 - v1) + 1);
				} else {
					BigInteger v1 = IpHelper.IPv6AddrToBigInteger(rangeAddrs[0]);
					BigInteger v2 = IpHelper.IPv6AddrToBigInteger(rangeAddrs[1]);

					if (v1.compareTo(v2) <= 0) {
						result[0] = v1;
					} else {
						result[0] = v2;
					}
					result[1] = IpHelper.sizeOfRangeIPv6(addr.toString());
				}
			} else if (addr instanceof WFSAddrNetIpStr) {
				String ipStr = addr.toString();

				String[] netAddrs = ipStr.split("/", 2);
				if (((WFSAddrNetIpStr) addr).isIPv4()) {
					base = BigInteger.valueOf(IpHelper.toLong(netAddrs[0]) + 1);
					noAddrs = BigInteger.valueOf((int) Math.pow(2, 32 - Integer.parseInt(netAddrs[1])) - 2);

					result[0] = base;
					result[1] = noAddrs;
				} else {
					// The base is the address written before the slash.
					result[0] = IpHelper.IPv6AddrToBigInteger(netAddrs[0]);
					result[1] = IpHelper.sizeOfNetworkIPv6(addr.toString());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return result;
	}

	public static boolean rangesOverlapIPv4(String startIP1, int noAddrs1, String startIP2, int noAddrs2) {
		boolean result = false;

		long min1, max1, min2, max2;

		try {
			min1 = IpHelper.toLong(startIP1);
			min2 = IpHelper.toLong(startIP2);

			// A count of zero or less is an empty range and never overlaps. The addition is done
			// in long, so it cannot overflow int.
			if (noAddrs1 > 0 && noAddrs2 > 0) {
				max1 = min1 + noAddrs1;
				max2 = min2 + noAddrs2;
			} else {
				return result;
			}

			// Intersection test of the half-open ranges [min, max)
			return (max2 < min2 || max2 > min1) && (max1 < min1 || max1 > min2);

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return result;
	}

	public static int noAddressesIPv4(ArrayList wfsAddrs) {
		Assert.isTrue(wfsAddrs != null);
		int count = 0;

		Iterator iter = wfsAddrs.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj == null) {
				continue;
			}

			// Counts only IPv4 host, range and network objects. Other types are logged and
			// skipped, and null entries are skipped silently.
			if (!((obj instanceof WFSAddrHostIpStr && ((WFSAddrHostIpStr) obj).isIPv4()) || (obj instanceof WFSAddrRangeIpStr && ((WFSAddrRangeIpStr) obj).isIPv4()) || (obj instanceof WFSAddrNetIpStr && ((WFSAddrNetIpStr) obj).isIPv4()))) {
				logger.warn("IPv4 addresses only. Does not support for calculating no addressed used object of class: " + obj.getClass());
				continue;
			}

			if (obj instanceof WFSAddrHostIpStr) {
				count++;
			} else if (obj instanceof WFSAddrNetIpStr) {
				// A network is counted by IpHelper.sizeOfIPv4, unlike addrOverlap, which computes
				// the count itself and drops two addresses per network.
				count += IpHelper.sizeOfIPv4(obj.toString());
			} else {
				try {
					String[] rangeAddrs = obj.toString().split("-", 2);
					long minIP = IpHelper.toLong(rangeAddrs[0]);
					long maxIP = IpHelper.toLong(rangeAddrs[1]);
					count += (Math.abs(maxIP - minIP) + 1);
				} catch (Throwable e) {
					e.printStackTrace();
					logger.error(e.getMessage(), e);
				}
			}
		}

		return count;
	}

	public static boolean isIpScanEnabled(IPropertyManager pManager) {
		Assert.isTrue(pManager != null);

		// Reading this value changes the configuration. When there is no "IP Scan" entry, a new
		// default DOSParamObj is added to the system parameters before its flag is returned.
		SystemParamsObj dosParams = (SystemParamsObj) pManager.getProp("system-parameters", "");
		DOSParamObj dosIPScan = null;

		Assert.isTrue(dosParams != null);

		DOSParamObj[] dosObjs = dosParams.getDOSParams();
		for (int i = 0; i < dosObjs.length; i++) {
			DOSParamObj dpobj = (DOSParamObj) dosObjs[i];
			if (dpobj.getType().equals("IP Scan")) {
				dosIPScan = dpobj;
				break;
			}
		}

		if (dosIPScan == null) {
			dosIPScan = new DOSParamObj();
			dosIPScan.setType("IP Scan");
			dosParams.addDOSParam(dosIPScan);
		}

		return dosIPScan.getEnable();
	}

	public static void setIpScanEnabled(IPropertyManager pManager, boolean enabled) {
		Assert.isTrue(pManager != null);

		SystemParamsObj dosParams = (SystemParamsObj) pManager.getProp("system-parameters", "");
		DOSParamObj dosIPScan = null;

		Assert.isTrue(dosParams != null);

		DOSParamObj[] dosObjs = dosParams.getDOSParams();
		for (int i = 0; i < dosObjs.length; i++) {
			DOSParamObj dpobj = (DOSParamObj) dosObjs[i];
			if (dpobj.getType().equals("IP Scan")) {
				dosIPScan = dpobj;
				break;
			}
		}

		// Creates the entry when it is missing, so the flag always has somewhere to be stored.
		if (dosIPScan == null) {
			dosIPScan = new DOSParamObj();
			dosIPScan.setType("IP Scan");
			dosParams.addDOSParam(dosIPScan);
		}

		dosIPScan.setEnable(enabled);
	}

	public static boolean isPortScanEnabled(IPropertyManager pManager) {
		Assert.isTrue(pManager != null);

		// Reading this value adds a default "Port Scan" entry when none exists, as isIpScanEnabled
		// does for "IP Scan".
		SystemParamsObj dosParams = (SystemParamsObj) pManager.getProp("system-parameters", "");
		DOSParamObj dosPortScan = null;

		Assert.isTrue(dosParams != null);

		DOSParamObj[] dosObjs = dosParams.getDOSParams();
		for (int i = 0; i < dosObjs.length; i++) {
			DOSParamObj dpobj = (DOSParamObj) dosObjs[i];
			if (dpobj.getType().equals("Port Scan")) {
				dosPortScan = dpobj;
				break;
			}
		}
		if (dosPortScan == null) {
			dosPortScan = new DOSParamObj();
			dosPortScan.setType("Port Scan");
			dosParams.addDOSParam(dosPortScan);
		}

		return dosPortScan.getEnable();
	}

}
