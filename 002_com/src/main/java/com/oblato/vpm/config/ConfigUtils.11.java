package com.oblato.vpm.config;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.DHCPv6ClientObj;
import com.oblato.vpm.data.intf.External6IfObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.util.Assert;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

 /** Miscellaneous utility methods related to Service or SubSystem Configuration**/

public class ConfigUtils {
	static Logger logger = Logger.getLogger(ConfigUtils.class); 
	
	private static String cantEnableHighAvailExtInterfaceNotConfig;
	private static String cantEnableHighAvailExtInterfaceConfigDHCPClient;
	private static String cantEnableHighAvailExtInterfaceConfigPPoE;
    private static String nameIsEmpty;
	private static String validCharsForName, validCharsForNameNoSpace, validCharsForDescr, validCharsForComment,
			groupnameEmptyMsg, reservedName, maxGroupnameLength, validCharsForMuvpnMsg;

	private static String unsupportedIPv6SettingInHAModeMsg;
    
    /**
     * validate the interface configuration information if required to enable High Availability
     * all external interfaces cannot be PPoE or DHCP client interfaces before FW/XTM Versions 11.9
     */
    public static String validateInterfacesForHA(IPropertyManager pmgr){
    	// Returns the first blocking message found, or null when high availability can be enabled.
    	// Each interface is checked as VLAN, then link aggregation, then physical. The IPv6 pass
    	// runs only after every interface has cleared those checks.
    	InterfaceObj[] intfLst = (InterfaceObj[])pmgr.getPropList("interface");
    	// True unless isBelowVersion119 says otherwise. The DHCP and PPPoE client checks below
    	// only reject an interface when this is false.
    	boolean isVer119 = !isBelowVersion119(pmgr);
    	for (int i=0; i<intfLst.length; i++) {
    		VLANIfObj vif = intfLst[i].getVLANIfObj();
    		if (vif != null) {
    			if (vif.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
    				ExternalIfObj extif = vif.getExternalIfObj();
    				// An external VLAN with no external settings passes. Only an enabled physical
    				// interface is rejected for that.
    				if (extif == null) {
    				} else {
    					if (extif.getType().equals("DHCP") && !isVer119) {
    						return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigDHCPClient, new Object[] {vif.getName()});
    					} else if (extif.getType().equals("PPPoE") && !isVer119) {
    						return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigPPoE, new Object[] {vif.getName()});
    					}
    				}
    			}
    		}
    		LAIfObj lai = intfLst[i].getLAIfObj();
    		if (lai != null) {
    			if (lai.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
    				ExternalIfObj extif = lai.getExternalIfObj();
    				if (extif == null) {
    				} else {
    					if (extif.getType().equals("DHCP") && !isVer119) {
    						return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigDHCPClient,new Object[] {lai.getName()});
    					} else if (extif.getType().equals("PPPoE") && !isVer119) {
    						return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigPPoE,new Object[] {lai.getName()});
    					}
    				}
    			}
    		}
    		PhysicalIfObj pif = intfLst[i].getPhysicalIfObj();
    		// Disabled physical interfaces are skipped entirely, including the DHCP server default
    		// below.
    		if (pif != null && pif.getEnabled()) {
    			if (pif.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
    				ExternalIfObj extif = pif.getExternalIfObj();
    				if (extif == null) {
    					return  MessageFormat.format(cantEnableHighAvailExtInterfaceNotConfig, new Object[] {intfLst[i].getName()});
    				} else {
    					if (extif.getType().equals("DHCP") && !isVer119) {
    						return  MessageFormat.format(cantEnableHighAvailExtInterfaceConfigDHCPClient, new Object[] {intfLst[i].getName()});
    					} else if (extif.getType().equals("PPPoE") && !isVer119) {
    						return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigPPoE, new Object[] {intfLst[i].getName()});
    					}
    				}
    			} 
    			else if (pif.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) ||
    					pif.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
    					pif.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
    				DHCPserverObj dhcpServer = pif.getDHCPserverObj();
    				if (dhcpServer == null) {
    					// Validation also changes the configuration. Each enabled trusted,
    					// optional or custom physical interface that lacks a DHCP server object
    					// gets an empty one.
    					pif.setDHCPserverObj(dhcpServer = new DHCPserverObj());
    				}
    			}
    		}
    	}
    	
    	// This IPv6 check is not gated by isVer119. Autoconfiguration, or a DHCPv6 client that is
    	// enabled or has rapid commit set, blocks high availability at any version.
    	for(InterfaceObj intf : intfLst) {
    		IPv6IfObj ipv6If = intf.getIpv6IfObj();
    		if(ipv6If == null)
    			continue;
    		External6IfObj extIf6 = ipv6If.getExternalIf();
    		if(extIf6 == null)
    			continue;
    		DHCPv6ClientObj dhcpv6 = extIf6.getDHCPv6Client();
    		if(extIf6.getAutoConf() || 
    				(dhcpv6 != null && (dhcpv6.isEnabled() || dhcpv6.getRapidCommit())))
    			return MessageFormat.format(unsupportedIPv6SettingInHAModeMsg, new Object[] {intf.getName()});
    	}

    	return null;
    }

    /**
     * when Interface types is changed from multi-homed mode to drop-in mode, we need to fix the issue of duplicate interfaces existing
     */	
    public static void fixDupInterfaces(IPropertyManager pmgr)   {
    	// Only interfaces with a physical part can collide on an interface number.
    	ArrayList intfs = new ArrayList();
    	InterfaceObj[] intfLst = (InterfaceObj[])pmgr.getPropList("interface");		
		
		for (int i=0; i<intfLst.length; i++) {	
			if(intfLst[i].getPhysicalIfObj() != null) {
				intfs.add(intfLst[i]);
			}
		}		
		
		ArrayList dupNums = new ArrayList();
		InterfaceObj[] ifs = (InterfaceObj[]) intfs.toArray(new InterfaceObj[0]);
		
		//find out the duplicate interface numbers
		for(int i = 0; i< ifs.length; i++) {
			// A number shared by n interfaces is added once per pair, n(n-1)/2 times. For example,
			// three interfaces on number 2 add 2 three times. The loop below then handles that
			// number once per entry.
			for(int j = i + 1; j <ifs.length; j++) {
				int num = ifs[i].getPhysicalIfObj().getIfNum();
				if(num == ifs[j].getPhysicalIfObj().getIfNum())
					dupNums.add(Integer.valueOf(num));
			}
		}
		
		if(dupNums.size() > 0) {			
			for (int jj=0; jj < dupNums.size(); jj++) {
				int num = ((Integer) dupNums.get(jj)).intValue();
				ArrayList dupIfs = new ArrayList();
				for (int j=0; j<ifs.length; j++) {
					if(num == ifs[j].getPhysicalIfObj().getIfNum())
						dupIfs.add(ifs[j]);					
				}
				// Each pass picks the same keeper from the same ifs array and hands the same
				// remaining objects to delPropList.
				if(dupIfs.size() > 0){
					// get first enabled interface
					InterfaceObj onIf = null;
					InterfaceObj [] ifLst =  (InterfaceObj[])dupIfs.toArray(new InterfaceObj[0]);
					for (int j=0; j<ifLst.length; j++) {
						if (ifLst[j].getPhysicalIfObj().getEnabled()) {
							onIf = ifLst[j];
							break;
						}
					
					}
           	
					//keep the first enabled interface (or the first one if none is enabled) out of the deletion list
					dupIfs.remove(onIf != null ? onIf : ifLst[0]);           
					//dupIfs now only contain those that will be deleted
					InterfaceObj[] delLst = (InterfaceObj[])dupIfs.toArray(new InterfaceObj[0]);
					for (int j=0; j<delLst.length; j++) {
						logger.info("remove duplicated interface object: " + ((InterfaceObj)delLst[j]).getName());
					}
					pmgr.delPropList(dupIfs.toArray(new InterfaceObj[0]));					
				}
			}
		} 
    }
    
    /**
     * The name comes from the first source that gives one. That is the base name of the current
     * config file unless it is empty or ends in "untitled.xml", then the system name plus ".xml",
     * then the first external static IP plus ".xml", else "untitled.xml".
     */
    public static String suggestFileName(IPropertyManager pmgr) {
    	String suggestedName = null;
    	String propName = pmgr.getConfigManager().getConfigName();
    	if(propName != null && propName.length() != 0 && !propName.endsWith("untitled.xml")) {
    		int slashPos = -1;
    		// Only the platform separator counts as a path separator. The part after the last one
    		// is kept, so "cfg/box1.xml" becomes "box1.xml" where the separator is '/'.
    		for(int i=0; i < propName.length(); i++) { 
    			if(propName.charAt(i) == File.separatorChar)
    				slashPos = i;
    		}
    		if(slashPos != -1)
    			propName = propName.substring(slashPos+1);
    	} else {
    		SystemParamsObj sysParams = (SystemParamsObj)pmgr.getProp("system-parameters", "");
    		if(sysParams != null && sysParams.getSystemName() != null && sysParams.getSystemName().length() != 0 && 
    										!sysParams.getSystemName().equals("name")) {
    			propName = sysParams.getSystemName() + ".xml";
    		} else {
    			propName = getFirstExternalStaticIP(pmgr);
    			if(propName != null && propName.length() > 0)
    				propName += ".xml";
    		}
    	}
    	
    	if(propName == null || propName.length() == 0)
    		propName = "untitled.xml";
    	
    	return propName;
    }
    
    /**
     * Matching is by exact, case-sensitive name only. A renamed policy is not recognized.
     */
    public static boolean isAutogeneratedServiceIcon(ServiceIconObj obj)   {
    	if(obj == null)
    		return false;
    	boolean b = false;
    	
    	if(obj.getName().equals("OblaTo PPTP") 
				  || obj.getName().equals("OblaTo IPSec")
				  || obj.getName().equals("OblaTo SSLVPN")
				  || obj.getName().equals("OblaTo Authentication")
				  || obj.getName().equals("WG-Auth-WebBlocker")
                  || obj.getName().equals("OblaTo Web UI")
                  || obj.getName().equals("Allow SSLVPN-Users")
                  || obj.getName().equals("Allow Hotspot-Users")
                  || obj.getName().equals("Allow External Web Server")
                  || obj.getName().equals("Allow Hotspot Session Mgmt")
                  || obj.getName().equals("OblaTo L2TP")
                  || obj.getName().equals("Allow L2TP-Users")
                  || obj.getName().equals("Allow IKEv2-Users")
				  || obj.getName().equals("OblaTo Gateway Wireless Controller"))
    		b = true;
    	else if(obj.getName().equals("Allow RADIUS SSO Service")
    			|| obj.getName().equals("Allow RADIUS SSO Users"))
    		b = true;
    	else if(obj.getName().equals("WG-PAC-File-Download") || obj.getName().equals("WG-Endpoint-Security-Exception") || obj.getName().equals("OblaTo Certificate Portal"))
    		b = true;
    	else if(obj.getName().equals("OblaTo Threat Detection and Response"))
    		b = true;
    	else if(obj.getName().equals("Allow DNS-Forwarding"))
    		b = true;
    	    	
    	return b;
    }
    
    public static boolean isReservedBovpnServiceIcon(ServiceIconObj obj)   {
    	if(obj == null)
    		return false;
    	boolean b = false;
    	
    	if(obj.getName().equals("BOVPN-Allow.in")
    			|| obj.getName().equals("BOVPN-Allow.out"))
    		b = true;

    	return b;
    }
	    
    public static String invalidCharsInName(String name) {
        return invalidCharsInName(name, true);
    }

    public static String invalidCharsInName(String name, boolean allowSpace) {
        return invalidCharsInName(name, allowSpace, false);
    }

    /**
     * Returns null when valid, else a message. Blank or whitespace-only names fail unless
     * allowEmpty is set. Allowed characters are ASCII letters, digits, "-_+.*" and, with
     * allowSpace, the space. For example, "web srv-1" passes with allowSpace and fails without it.
     */
    public static String invalidCharsInName(String name, boolean allowSpace, boolean allowEmpty) {
        if (!allowEmpty && (name == null || name.trim().equals("")))
            return nameIsEmpty;
        boolean isValid = true;
        int i = 0;
        while (isValid && i < name.length()) {
            char ch = name.charAt(i++);
            isValid = (ch >= 'A' && ch <= 'Z') ||
            		  (ch >= 'a' && ch <= 'z') ||
            		  (ch >= '0' && ch <= '9') ||
            		  (ch == '-') ||
            		  (ch == ' ' && allowSpace) ||
            		  (ch == '_') ||
            		  (ch == '+') ||
            		  (ch == '.') ||
            		  (ch == '*');
        }
        
        // The message depends on allowSpace, so the user sees the character set that actually
        // applied.
        return (isValid) ? null : 
          			(allowSpace) ? validCharsForName : validCharsForNameNoSpace;

    }

    /**
     * Checks run in order and the first failure wins: empty, characters, length, reserved.
     * Whitespace-only input passes the first check and gets nameIsEmpty from invalidCharsInMuvpn.
     */
    public static String isValidMuvpnGrpName(String name) {
    	if(name == null || name.length() == 0)
    		return groupnameEmptyMsg;
    	
    	String errMsg = invalidCharsInMuvpn(name);
        if(errMsg != null)
        	return errMsg;
		// The limit counts chars, so "a" repeated 43 times is rejected and 42 is accepted.
		if(name.length() > 42)
			return MessageFormat.format(maxGroupnameLength, new Object[] {42});
        if(ConfigUtils.isReservedName(name))
        	return MessageFormat.format(reservedName, new Object[] {name});
		
		return null;    	
    }
    
    /**
     * The set is narrower than for names. It allows the space but not '.' or '*'.
     */
    public static String invalidCharsInMuvpn(String value) {
        if (value == null || value.trim().equals(""))
            return nameIsEmpty;
        boolean isValid = true;
        int i = 0;
        while (isValid && i < value.length()) {
            char ch = value.charAt(i++);
            isValid = (ch >= 'A' && ch <= 'Z') ||
        		  (ch >= 'a' && ch <= 'z') ||
        		  (ch >= '0' && ch <= '9') ||
        		  (ch == '-') ||
        		  (ch == ' ') ||
        		  (ch == '_') ||
        		  (ch == '+');
        }

        return (isValid) ? null: validCharsForMuvpnMsg;
    }
    
    /**
     * Unlike name checks, null or blank input is accepted here. A description may be left empty.
     */
    public static String invalidCharsInField(String value) {
        if (value == null || value.trim().equals(""))
            return null;
        boolean isValid = true;
        int i = 0;
        while (isValid && i < value.length()) {
            char ch = value.charAt(i++);
            isValid = (ch >= 'A' && ch <= 'Z') ||
        		  (ch >= 'a' && ch <= 'z') ||
        		  (ch >= '0' && ch <= '9') ||
        		  (ch == '-') ||
        		  (ch == ' ') ||
        		  (ch == ',') ||
        		  (ch == '_') ||
        		  (ch == '+') ||
        		  (ch == '.') ||
        		  (ch == '*') ||
        		  (ch == ':') ||
        		  (ch == '@') ||
        		  (ch == '/') ||
        		  (ch == '(') ||
        		  (ch == ')') ||
        		  (ch == ';');
        }

        return (isValid) ? null: validCharsForDescr;
    }

    public static String invalidCharsInDescField(String value) {
        return invalidCharsInField(value);
    }

    /**
     * Comments may span lines, so LF and CR are allowed. ',' is not allowed here, unlike in
     * invalidCharsInField.
     */
    public static String invalidCharsInCommentField(String value) {
        if (value == null || value.trim().equals(""))
            return null;
        boolean isValid = true;
        int i = 0;
        while (isValid && i < value.length()) {
            char ch = value.charAt(i++);
            isValid = (ch >= 'A' && ch <= 'Z') ||
        		  (ch >= 'a' && ch <= 'z') ||
        		  (ch >= '0' && ch <= '9') ||
        		  (ch == '-') ||
        		  (ch == ' ') ||
        		  (ch == '_') ||
        		  (ch == '+') ||
        		  (ch == '.') ||
        		  (ch == '*') ||
          		  (ch == ':') ||
          		  (ch == '(') ||
        		  (ch == ')') ||
          		  (ch == '@') ||
          		  (ch == '/') ||
        		  (ch == ';') ||
        		  (ch == (char) 10) ||
        		  (ch == (char) 13);
            if(!isValid)
            	System.out.println("Ch = %" + ch + "%, val = " + (int) ch); 
        }

        return (isValid) ? null: validCharsForComment;
    }

    
    public static boolean isAscii(String name) {
        return isAscii(name, false);
    }

    /**
     * Null is always false, even with allowEmpty. Each UTF-16 unit must be 0 to 127, so any
     * non-ASCII character fails.
     */
    public static boolean isAscii(String name, boolean allowEmpty) {
        if (name == null) return false;
        if (!allowEmpty && name.trim().equals("")) return false;
        boolean isValid = true;
        int i = 0;
        while (isValid && i < name.length()) {
            char ch = name.charAt(i++);
            isValid = ch <= 127;
        }
        return isValid;
    }
    
    /**
     * An empty string returns true. Only ASCII letters and digits count.
     */
    public static boolean isAlphaNumeric(String s)
    {
       char[] chars = s.toCharArray();
       for(int i = 0; i < chars.length; i++)
          if(!( (chars[i] >= 'a' && chars[i] <= 'z') || (chars[i] >= 'A' && chars[i] <= 'Z') || (chars[i] >= '0' && chars[i] <= '9')))
             return false;

       return true;
    }
    
    /**
     * An empty string returns true. Character.digit also accepts non-ASCII decimal digits and
     * fullwidth A to F, so this is not limited to ASCII.
     */
    public static boolean isHexString(String s)
    {
       if(s == null)
          return false;

       char[] chars = s.toCharArray();
       for(int i = 0; i < chars.length; i++)
          if(Character.digit(chars[i], 16) == -1)
             return false;

       return true;
    }
    
    /**
     * Expects a quoted value after the first '='. For example, charset="utf-8" gives utf-8. An
     * unquoted value makes the second split too short, so null is returned.
     */
    public static String getCharsetName(String encodedLine) {
        if (encodedLine == null) return null;
        try {
            String arr[] = encodedLine.split("=");
            if (arr.length < 2 || !arr[0].toLowerCase().endsWith("charset"))
                return null;
            arr = arr[1].split("\"");
            return arr[1];
        } 
        catch (Throwable t) {
            return null;
        }        
    }
    
    /**
     * Only text before "?>" is searched. For example, <?xml version="1.0" encoding="UTF-8"?>
     * splits into three parts on '='. The part after the one ending in "encoding" becomes UTF-8
     * once quotes are blanked and trimmed. Input without "?>" returns null.
     */
    public static String getEncoding(String xmlLine) {
        if (xmlLine == null) return null;
        try {
            String arr[] = xmlLine.substring(0, xmlLine.indexOf("?>")).split("=");
            for (int i=0; i < arr.length; ++i) {
                if (!arr[i].trim().toLowerCase().endsWith("encoding"))
                    continue;
            	String s = arr[i+1].replace('"', ' ');
                return s.trim();
            }
        } 
        catch (Exception e) {
            return null;
        }        
        return null;
    }

	/**
	 * @return an array of Strings, each String represents an overlapped
	 *         interface network, and the String format is
	 * <pre>
	 *       <address>|<interface name>|<interface network>|<address type>
	 * </pre>
	 */
	public static String[] overlapTrustedOrOptionalOrCustomIntfNets(
			IPropertyManager pmgr, WFSAddr[] wfsAddrs, WFSAddr[] excluded) throws Throwable {
		Assert.isTrue(wfsAddrs != null);
		String addrStr;
		String nameStr;
		ArrayList results = new ArrayList();
		
		// add physical interfaces and aliases to a list
		ArrayList licensedNonHAInterfaces = getLicensedNonHAInterfaces(pmgr);
		// drop-in mode
		SystemParamsObj systemParams = (SystemParamsObj) pmgr.getProp(
				"system-parameters", "");
		// A null drop-in flag is treated as not drop-in, both here and in the physical branch
		// below.
		Boolean isDropin = systemParams.getDropInMode();
		
		if (isDropin != null && isDropin == true) {
			// system ip address
			String systemIP = systemParams.getTransModeSystIP();// ip address
			String systemMask = systemParams.getTransModeSystMask();// netmask
			String netAddr = IpHelper.toString(IpHelper.getNetwork(IpHelper
					.toInt(systemIP), IpHelper.toInt(systemMask)));
			WFSAddr netAddrs = WFSAddrFactory.createWFSAddrIpStr(IpHelper
					.toSlashIP(netAddr, systemMask));
			
			for (WFSAddr wfsAddr : wfsAddrs) {
				if (addrOverlap(wfsAddr, netAddrs) && !addrOverlap(netAddrs, excluded)) {
					addrStr = wfsAddr.toString();
					String addrTypeStr = getAddrTypeStr(wfsAddr);
					results.add(addrStr + "|System IP|" + netAddrs.toString() + "|" + addrTypeStr );
				}
			}

		}

		for (Iterator iter = licensedNonHAInterfaces.iterator(); iter.hasNext();) {
			InterfaceObj intf = (InterfaceObj) iter.next();
			// Null or external types are skipped. An empty type marks a non-physical interface,
			// handled in the else branch.
			String physicalIntfType = intf.getPhysicalIntfType();
			// filter out external physical interfaces
			if (physicalIntfType == null
					|| physicalIntfType.equals(ConfigConst.IF_PROP_EXTERNAL))
				continue;
			ArrayList intfNetAddrs = new ArrayList();
			if (physicalIntfType.length() > 0) {
				// In drop-in mode a physical interface's own IPv4 and IPv6 networks are not
				// checked. Its secondary IPs still are.
				if (isDropin == null || isDropin == false) {
					String netAddr = IpHelper.toString(IpHelper.getNetwork(
							IpHelper.toInt(intf.getPhysicalIfObj().getIP()),
							IpHelper.toInt(intf.getPhysicalIfObj().getNetmask())));
					intfNetAddrs.add(WFSAddrFactory.createWFSAddrIpStr(IpHelper
							.toSlashIP(netAddr, intf.getPhysicalIfObj()
									.getNetmask())));
					IPv6IfObj ipv6If = intf.getPhysicalIfObj().getIPv6If();		
					StaticAddr6Obj [] staticAddrs = null;
					if(ipv6If != null) {
						staticAddrs = ipv6If.getStaticAddr6List();
						for(StaticAddr6Obj staticAddr : staticAddrs) {
							// A bad IPv6 address is logged and skipped so the remaining ones are
							// still checked.
							try {
								intfNetAddrs.add(WFSAddrFactory.createWFSAddrIpStr(staticAddr.getIP6Addr()));
							} catch(Throwable t) {
								t.printStackTrace();
								logger.error(t.getMessage(), t);
							}
						}
					}
				}
				SecIPObj[] ips = intf.getSecPhysicalIPs();
				if (ips != null) {
					for (int i = 0; i < ips.length; i++) {
						String netAddr = IpHelper.toString(IpHelper
								.getNetwork(IpHelper.toInt(ips[i].getIP()),
										IpHelper.toInt(ips[i].getNetMask())));
						intfNetAddrs.add(WFSAddrFactory
								.createWFSAddrIpStr(IpHelper.toSlashIP(netAddr,
										ips[i].getNetMask())));
					}
				}
			} else {
				INetworkInterface ni = intf.getVirtualNetworkInterface();
				if (ni != null && ni.getIfProp() != null) {
					String ifProp = ni.getIfProp();
					// Virtual interfaces count only when trusted, optional or custom. Physical
					// ones count for any non-external type.
					if (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) ||
                            ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                            ifProp.equals(ConfigConst.IF_PROP_CUSTOM)
                            ) {
						String netAddr = IpHelper.toString(IpHelper
								.getNetwork(IpHelper.toInt(ni.getIP()), IpHelper
										.toInt(ni.getNetmask())));
						intfNetAddrs.add(WFSAddrFactory.createWFSAddrIpStr(IpHelper
								.toSlashIP(netAddr, ni.getNetmask())));
						IPv6IfObj ipv6If = ni.getIpv6IfObj();	
						StaticAddr6Obj [] staticAddrs = null;
						if(ipv6If != null) {
							staticAddrs = ipv6If.getStaticAddr6List();
							for(StaticAddr6Obj staticAddr : staticAddrs) {
								try {
									intfNetAddrs.add(WFSAddrFactory.createWFSAddrIpStr(staticAddr.getIP6Addr()));
								} catch(Throwable t) {
									t.printStackTrace();
									logger.error(t.getMessage(), t);
								}
							}
						}
					}
				}
			}
			WFSAddr[] wnas = (WFSAddr[]) intfNetAddrs.toArray(new WFSAddr[0]);
			for (int i = 0; i < wfsAddrs.length; i++) {
				for (int j = 0; j < wnas.length; j++) {
					// One entry is added per overlapping address and network pair, so an address
					// can appear several times.
					if (addrOverlap(wfsAddrs[i], wnas[j]) && !addrOverlap(wnas[j], excluded)) {
						addrStr = wfsAddrs[i].toString();
						nameStr = intf.getName();
						String addrTypeStr = getAddrTypeStr(wfsAddrs[i]);
						results.add(addrStr + "|" + nameStr + "|"
								+ wnas[j].toString() + "|"
								+ addrTypeStr );
					}
				}
			}
		}
		// Returns an empty array, not null, when nothing overlaps.
		return (String[])results.toArray(new String[0]);
	}
}
