package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.ServiceObj;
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
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * system configuration utility class.
 */
public class ConfigUtils {

    static Logger logger = Logger.getLogger(ConfigUtils.class);

    private static String cantEnableHighAvailExtInterfaceNotConfig;
    private static String cantEnableHighAvailExtInterfaceConfigDHCPClient;
    private static String cantEnableHighAvailExtInterfaceConfigPPoE;

    private static String nameIsEmpty;
    private static String validCharsForName;
    private static String validCharsForNameNoSpace;
    private static String validCharsForDescr;
    private static String validCharsForComment;
    private static String groupnameEmptyMsg;
    private static String reservedName;
    private static String maxGroupnameLength;
    private static String validCharsForMuvpnMsg;
    private static String unsupportedIPv6SettingInHAModeMsg;
	
    /**
     * given a service property object, find all service icon property
     * objects that use the service object.
     */
    public static ServiceIconObj[] getIconsThatUse(IPropertyManager ipm, ServiceObj svc) {
    	Vector result = new Vector();
    	ServiceIconObj[] propList = (ServiceIconObj[]) ipm.getPropList("service-icon");
		
		// A missing list gives an empty array, never null.
		if (propList == null) {
			return new ServiceIconObj[0];	// return blank list
		}
		int numEntries = propList.length;
		
		for(int i=0;i<numEntries;i++) {
			if (((ServiceIconObj)propList[i]).getService().equals(svc.getName())) {
				
				// Entries that are equal are returned only once.
				if (!result.contains(propList[i])) {
					result.add(propList[i]);
				}
			}
		}

		return (ServiceIconObj[])(ServiceIconObj[]) result.toArray(new ServiceIconObj[0]);
    }
 	
    /**
     * get the bridge mode of the current configuration
     */
    public static boolean isBridgeMode(IPropertyManager ipm) {
 		SystemParamsObj spo = (SystemParamsObj) ipm.getProp("system-parameters", "");
		if (spo != null) {
		   String ip = spo.getTransModeSystIP();
		   if (!ip.equals("") && !ip.equals("0.0.0.0") && spo.getDropInMode()!= null && spo.getDropInMode() == false) {
	   	       return true;
		   }
		}
		return false;
    }
 	
    /**
     * get the Drop-In mode of the current configuration
     */
    public static boolean isDropInMode(IPropertyManager ipm) {
 		SystemParamsObj spo = (SystemParamsObj) ipm.getProp("system-parameters", "");
 		if (spo == null) {
 			logger.error("Cannot locate SystemParamsObj");
 			return false;
 		}
		String ip = spo.getTransModeSystIP();
		// With no usable system IP the drop-in flag is ignored.
		if (!ip.equals("") && !ip.equals("0.0.0.0")) {
			if (spo.getDropInMode()!= null) {
				return spo.getDropInMode();
			}
			return true; // IP defined and there is no setting - default to true
		}
		return false;
    }

    /**
     * validate given interfaces for High Availability
     * return error message if error is found; return null if no error
     */
    public static String validateInterfacesForHA(IPropertyManager ipm) {
        InterfaceObj[] iObjs = (InterfaceObj[])ipm.getPropList("interface");
        // In 114 mode PPPoE external interfaces are accepted for HA; DHCP external interfaces are
        // rejected in every mode.
        boolean is114 = ((VPMPropertyManager)ipm).is114Mode();

      	// Returns on the first problem found. Per interface the order is VLAN, then link
      	// aggregation, then physical; the IPv6 pass runs only after every interface passes these
      	// checks.
      	for (int i=0; i<iObjs.length; i++) {
      	    //check overall vlan property
            VLANIfObj vif = iObjs[i].getVLANIfObj();
            if (vif != null && vif.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                ExternalIfObj ext_if_obj = vif.getExternalIfObj();
                if (ext_if_obj != null) {
                    if (ext_if_obj.getType().equals("DHCP"))
                        return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigDHCPClient, vif.getName());
                    if (!is114 && ext_if_obj.getType().equals("PPPoE"))
                        return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigPPoE, vif.getName());
                }
            }
            //check overall lagg property
            LAIfObj laif = iObjs[i].getLAIfObj();
            if (laif != null && laif.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                ExternalIfObj ext_if_obj = laif.getExternalIfObj();
                if (ext_if_obj != null) {
                    if (ext_if_obj.getType().equals("DHCP"))
                        return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigDHCPClient, laif.getName());
                    if (!is114 && ext_if_obj.getType().equals("PPPoE"))
                        return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigPPoE, laif.getName());
                }
            }
            //check overall interface property
            PhysicalIfObj pif = iObjs[i].getPhysicalIfObj();

            if (pif != null && pif.getEnabled()) {
                if (pif.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    //is this interface External
                    ExternalIfObj ext_if_obj = pif.getExternalIfObj();
                    // Only an enabled physical external interface must have an ExternalIfObj; VLAN
                    // and aggregated interfaces without one pass.
                    if (ext_if_obj == null)
                        return MessageFormat.format(cantEnableHighAvailExtInterfaceNotConfig, iObjs[i].getName());
                    if (ext_if_obj.getType().equals("DHCP"))
                        return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigDHCPClient, iObjs[i].getName());
                    if (!is114 && ext_if_obj.getType().equals("PPPoE"))
                        return MessageFormat.format(cantEnableHighAvailExtInterfaceConfigPPoE, iObjs[i].getName());
                } else if (pif.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) ||
                        pif.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
                        pif.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
                    //a trusted/optional/custom interface without a DHCP server object gets a new one
                    DHCPserverObj dso = pif.getDHCPserverObj();
                    // Validation changes the configuration here, and only for interfaces visited
                    // before an error is returned; later interfaces keep a null DHCP server
                    // object.
                    if (dso == null) {
             	        dso = new DHCPserverObj();
                     	pif.setDHCPserverObj(dso);
                    }
                }
            }
        }

        // check External IPv6 interfaces for AutoConfig or DHCPv6,
        // which are not supported in HA.

        for (InterfaceObj iface : iObjs) {
            IPv6IfObj ipv6If = iface.getIpv6IfObj();
            // This pass does not check whether the interface is enabled.
            if (ipv6If != null && ipv6If.getExternalIf() != null) {
                External6IfObj external6If = ipv6If.getExternalIf();
                DHCPv6ClientObj dhcp6ClientObj = external6If.getDHCPv6Client();
                // Rapid commit alone is rejected, even when the DHCPv6 client itself is disabled.
                if (external6If.getAutoConf() || (dhcp6ClientObj != null &&
                	(dhcp6ClientObj.isEnabled() || dhcp6ClientObj.getRapidCommit()))) {
                    return MessageFormat.format(unsupportedIPv6SettingInHAModeMsg, iface.getName());
                }
      	    }
        }
    	return null;
    }

    /**
     * Fix the duplicated interface entries
     */
    public static void fixDupInterfaces(IPropertyManager ipm) {
        ArrayList physicalIfObjs=new ArrayList();
        InterfaceObj[] iObjs = (InterfaceObj[])ipm.getPropList("interface");
       	for (int i=0; i<iObjs.length; i++) {
            if (((InterfaceObj)iObjs[i]).getPhysicalIfObj()!=null)
                physicalIfObjs.add(iObjs[i]);
        }

        // A number that occurs n times is added once per matching pair, n*(n-1)/2 times in all, so
        // three copies of one ifNum give three entries and that number is processed three times
        // below.
        ArrayList arrayDups=new ArrayList(); // list of dupes
        InterfaceObj[]  physicalIntObjs = (InterfaceObj[]) physicalIfObjs.toArray(new InterfaceObj[0]);
       	for (int i=0; i<physicalIntObjs.length; i++) {
            for (int x=i+1; x<physicalIntObjs.length; x++) {
                int ifNumi=((InterfaceObj)physicalIntObjs[i]).getPhysicalIfObj().getIfNum();
                int ifNumx=((InterfaceObj)physicalIntObjs[x]).getPhysicalIfObj().getIfNum();
                if (ifNumi == ifNumx)
                    arrayDups.add(new Integer(ifNumi));
            }
            
        }
        
        if (arrayDups.size() > 0) {
    	    for (Iterator iter = arrayDups.iterator(); iter.hasNext();) {
       	        int item = ((Integer)iter.next()).intValue();
      	        ArrayList dups=new ArrayList();
       	        for (int x=0; x<physicalIntObjs.length; x++) {
                    if (item == ((InterfaceObj)physicalIntObjs[x]).getPhysicalIfObj().getIfNum())
                        dups.add((InterfaceObj)physicalIntObjs[x]);
                }
                if (dups.size() > 0) {
            	    InterfaceObj io = null;
                    InterfaceObj[] junk = (InterfaceObj[]) dups.toArray(new InterfaceObj[0]);
                    for (int j = 0; j < junk.length; j++) {
           		        if (((InterfaceObj)junk[j]).getPhysicalIfObj().getEnabled() == true) {
                            io = (InterfaceObj)junk[j];
                            break;
                        }
                    }

                    //delete all but the first one if their are multiples
                    dups.remove(junk[0]);
                    junk = (InterfaceObj[]) dups.toArray(new InterfaceObj[0]);
                    for (int v = 0; v < junk.length; v++) {
                   	    logger.info("remove duplicated interface object: " + ((InterfaceObj)junk[v]).getName());
                    }
                    ipm.delPropList((InterfaceObj[]) dups.toArray(new InterfaceObj[0]));
                }
            }
        }
    }
    
    /**
     *   figure out a file name based on current configuration, e.g.
     *   external interface IP is not empty,so change the name to {ip}.xml;
     *   the system name is not "name"
     */
    public static String suggestFileName(IPropertyManager ipm) {
        String name = null;
        String tempName = ipm.getConfigManager().getConfigName();
        
        //if there is a filename and it is not "untitled.xml" the use it... 
        if ((tempName == null || tempName.length() == 0) || (tempName.endsWith("untitled.xml"))) {
            SystemParamsObj spo = (SystemParamsObj) ipm.getProp("system-parameters", "");

            if (spo != null && spo.getSystemName() != null &&
                spo.getSystemName().length() != 0 && !spo.getSystemName().equals("name")) {
                name = spo.getSystemName() + ".xml";
            }
            else {
                name = getFirstExternalStaticIP(ipm);
                if (name != null && name.length() > 0)
                    name = name + ".xml";
            }
        }
        else {
            name = tempName;

            //keep only the part after the last path separator
            int pathSepCharIndex = -1;

            // Only File.separatorChar is used, so on Windows a name with '/' separators keeps its
            // path. Example: on Unix "/cfg/box.xml" becomes "box.xml".
            for (int i = 0; i < name.length(); i++) {
                if (name.charAt(i) == File.separatorChar) {
                    pathSepCharIndex = i;
                }
            }

            if (pathSepCharIndex != -1) {
                name = name.substring(pathSepCharIndex + 1);
            }
        }

        if (name == null || name.length() == 0) {
            name = "untitled.xml";
        }

        return name;
    }
    
    /**
     * test if the given ServiceIconObj is autogenerated
     */
    public static boolean isAutogeneratedServiceIcon(ServiceIconObj sio) {
    	if (sio == null) {
    		return false;
    	}
    	boolean result = false;
    	// Names are matched exactly and case-sensitively.
    	if (sio.getName().equals("OblaTo PPTP") 			||
			sio.getName().equals("OblaTo IPSec") 			||
			sio.getName().equals("OblaTo SSLVPN") 			||
			sio.getName().equals("OblaTo Authentication")   ||
			sio.getName().equals("WG-Auth-WebBlocker") 		    ||
			sio.getName().equals("OblaTo Web UI") 			||
			sio.getName().equals("Allow SSLVPN-Users")          ||
			sio.getName().equals("Allow Hotspot-Users")         ||
			sio.getName().equals("Allow External Web Server")   ||
			sio.getName().equals("Allow Hotspot Session Mgmt")  ||
			sio.getName().equals("OblaTo L2TP")             ||
			sio.getName().equals("Allow L2TP-Users")            ||
			sio.getName().equals("OblaTo Gateway Wireless Controller")) {

    		result = true;
    	}
    	return result;
    }
    
    /**
     * Test if the given ServiceIconObj is a reserved bovpn rule.
     */
    public static boolean isReservedBovpnServiceIcon(ServiceIconObj sio) {
    	if (sio == null) {
    		return false;
    	}
    	boolean result = false;
    	if (sio.getName().equals("BOVPN-Allow.in")      ||
			sio.getName().equals("BOVPN-Allow.out")) {
    		result = true;
    	}
		return result;
    }
    
    public static String invalidCharsInName(String name) {
		return invalidCharsInName(name, true);
    	
    }

    /**
     * Checks if the given object name contains invalid characters
     */
    public static String invalidCharsInName(String name, boolean withSpace) {
		// A name of only spaces is reported as empty even when spaces are allowed.
		if (name == null || name.trim().equals("")) {
		    return nameIsEmpty;
		}
		
		boolean valid = true;
	
		for (int i=0;i<name.length();i++) {
	
		    char ch = name.charAt(i);
	
		    // Allowed: ASCII letters, digits, - _ + . * and, only when withSpace is true, space.
		    valid =  (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') ||
			     (ch >= '0' && ch <= '9') || (ch == '-') || (ch == ' ' && withSpace) ||
			     (ch == '_')  || (ch == '+') || (ch == '.') || (ch == '*');
	
		    if (!valid) {
				break;
		    }
		}
		if (!valid) {
		    return (withSpace ? validCharsForName : validCharsForNameNoSpace);
		}
		return null;
    }

    /**
     * some name is reserved in muvpn-client, returns null if the given
     * group name is valid; return an error string otherwise.
     */
    public static String isValidMuvpnGrpName(String name) {
		 // A name of only spaces passes here but is reported as empty by invalidCharsInMuvpn.
		 if (name == null || name.length() == 0) {
		     return groupnameEmptyMsg;
		 }

		 String invalidCharsInMuvpn = invalidCharsInMuvpn(name);
		 if (invalidCharsInMuvpn != null) {
			 return invalidCharsInMuvpn;
		 }
		 
	 
		 // 42 characters is the longest name accepted; a 43-character name is rejected before the
		 // reserved-name check.
		 if (name.length() > 42) {
		     return MessageFormat.format(maxGroupnameLength,
							 new Object[] {new Integer(42)});
		 } else if (isReservedName(name)) {
		     return MessageFormat.format(reservedName, new Object[] {name});
		 }
		 return null;
    }

    /**
     * Checks if the given object name contains invalid characters
     */
    public static String invalidCharsInMuvpn(String name) {
      if (name == null || name.trim().equals("")) {
	      return nameIsEmpty;
      }

      boolean valid = true;

      for (int i = 0; i < name.length(); i++) {

        char ch = name.charAt(i);

        // Stricter than invalidCharsInName: '.' and '*' are rejected, and space is always allowed.
        valid = (ch >= 'A' && ch <= 'Z') ||
                (ch >= 'a' && ch <= 'z') ||
                (ch >= '0' && ch <= '9') ||
                (ch == '-') ||
                (ch == ' ') ||
                (ch == '_') ||
		        (ch == '+');

        if (!valid) {
          break;
        }
      }

      if (!valid) {
        return validCharsForMuvpnMsg;
      } else {
	    return null;
      }
    }

	
    /**
     * Checks if the given field contains invalid characters
     */
    public static String invalidCharsInField(String name) {
		// Unlike the name checks, an empty or blank field is valid.
		if (name == null || name.trim().equals("")) {
			return null;
		}
		
		boolean valid = true;
	
		for (int i=0;i<name.length();i++) {
	
		    char ch = name.charAt(i);
	
		    valid = (ch >= 'A' && ch <= 'Z') ||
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
				 (ch == ')');
	
		    if (!valid) {
				break;
		    }
		}
	
		if (!valid) {
		    return validCharsForDescr;
		}
		return null;
    }
	
    public static String invalidCharsInDescField(String name) {
    	return invalidCharsInField(name);	
    }

    /**
     * Letters, digits, a few punctuation characters plus \r and \n
     */
    public static String invalidCharsInCommentField(String name) {
		if (name == null || name.trim().equals("")) {
			return null;
		}
		
		boolean valid = true;
	
		for (int i=0;i<name.length();i++) {
	
		    char ch = name.charAt(i);
	
		    // Same set as invalidCharsInField but without ',', and with \n and \r for multi-line
		    // comments.
		    valid = (ch >= 'A' && ch <= 'Z') ||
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
				 (ch == '\n') ||
				 (ch == '\r');
	
		    if (!valid) {
			    System.out.println("Ch = %" + ch + "%, val = " + (int)ch);
				break;
		    }
		}
		if (!valid) {
		    return validCharsForComment;
		}
		return null;
    }
    /**
     * check if the given text is all ascii
     */
    public static boolean isAscii(String text) {
    	return isAscii(text, false);
    }
    
	/**
	 * Check if the given text is all ascii
	 * 
	 * @param text
	 *            The text to validate
	 * @param zeroLenghtOkay
	 *            If set to true a blank string will be viewed as a valid ascii field
	 * @return If the given text is acceptable as an ASCII field, then return 'true', otherwise return 'false'
	 */
	public static boolean isAscii(String text, boolean zeroLenghtOkay) {
		// Null is rejected even when zero-length text is allowed.
		if (text == null) {
			return false;
		}
		
		// Whitespace-only text counts as blank.
		if (!zeroLenghtOkay && text.trim().equals("")) {
			return false;
		}
	
		boolean valid = true;
		for (int i=0; i<text.length(); i++) {
		    char c = text.charAt(i);
		    // Control characters 0 to 31 and 127 are accepted.
		    valid = (c <= 127); //only standard ascii chars are allowed
	
		    if (!valid) {
			break;
		    }
		}
		return valid;
    }

	/**
	 * Checks to see if given string consists of only alphanumeric characters 
	 * returns true    --> only alphanumeric characters
	 * returns false   --> non-alphanumeric characters
	 */
	 public static boolean isAlphaNumeric(String str) { 
		 // str must not be null; an empty string returns true.
		 char[] ch = str.toCharArray();
		 for ( int i=0; i<ch.length; i++) { 
			 if (! ( (ch[i] >='a' && ch[i] <= 'z') || 
					(ch[i] >='A' && ch[i] <= 'Z') || (ch[i] >='0' && ch[i] <= '9') ) ) { 
				 return false;
			 } 
		 } 
		 return true; 
	 }
 
    /*
     * checks whether every character of the string is a hex digit
     */
    public static boolean isHexString(String str) {
	if (str == null) {
	    return false;
	}

	char[] ch = str.toCharArray();

	for (int i = 0; i < ch.length; i++) {
	    // Character.digit also accepts non-ASCII Unicode digits and full-width A to F. An empty
	    // string returns true.
	    if (Character.digit(ch[i], 16) == -1) {
		return false;
	    }
	}

	return true;
    }

    /**
     * extract the CharSetNAme of the given String; assume 
     * the string follows the correct format: <xsl:output ... charset="xxxx" />
     * return null if charsetname value is not found.
     */
    public static String getCharsetName(String str) {
		if (str == null) {
			return null;
		}
		try {
		    String [] portions = str.split("=");
			if (portions.length < 2) {
			    return null;
			} else if (portions[0].toLowerCase().endsWith("charset")) { 
			    // Takes the text between the first two quotes after the first '='. Example:
			    // <xsl:output charset="UTF-8" /> splits into "<xsl:output charset" and "\"UTF-8\"
			    // />", giving UTF-8. Another attribute with '=' before charset makes portions[0]
			    // end with that name, and null is returned.
			    String tmp = (portions[1].split("\""))[1]; //between 2nd qmark
			    return tmp;
			}
		} catch (Throwable e){
		   return null;
		}
    	return null;
    }

    /*
     * extract the encoding value from the part of the string before "?>";
     * return null if not found.
     */
    public static String getEncoding(String str) {
	if (str == null) {
	    return null;
	}

	try {
	    // Without "?>" indexOf returns -1, substring throws and null is returned from the catch.
	    str = str.substring(0, str.indexOf("?>"));

	    String [] portions = str.split("=");
	    for (int i = 0; i < portions.length; i++) {
		if (portions[i].trim().toLowerCase().endsWith("encoding")) {
		    // Example: <?xml version="1.0" encoding="UTF-8" splits into "<?xml version", "\"1.0\"
		    // encoding", "\"UTF-8\"". The second part ends with encoding, so the third becomes
		    // UTF-8 after quotes turn into spaces and are trimmed. A key as the last part throws,
		    // and null is returned.
		    return portions[i + 1].replace('"', ' ').trim();
		}
	    }

	    return null;
	} catch (Exception e){
	    return null;
	}
    }

    /*
     * find overlap of the given addrs against the system IP net (drop-in mode)
     * and the nets of Trusted/Optional/Custom interfaces.
     * Overlaps whose interface net is within the excluded addrs are ignored.
     *
     * returns an array of Strings of the form "idx0|idx1|idx2|idx3":
     * idx0 is the offending addr
     * idx1 is "System IP" or the name of the conflicting interface
     * idx2 is the conflicting net
     * idx3 is the type of the offending addr
     */
    public static String[]
    overlapTrustedOrOptionalOrCustomIntfNets(IPropertyManager ipm, WFSAddr[] addrs,
		WFSAddr[] excl) throws Throwable {

	Assert.isTrue(addrs != null);

	ArrayList result = new ArrayList();
	// Only licensed interfaces that are not HA interfaces are compared.
	ArrayList validIntfs = ConfigUtils.getLicensedNonHAInterfaces(ipm);

	SystemParamsObj spo = (SystemParamsObj)ipm.getProp("system-parameters", "");
	Boolean dropin_b = spo.getDropInMode();

	if (dropin_b != null && dropin_b) {
	    // there is candidate system IP
	    String ip = spo.getTransModeSystIP();
	    String mask = spo.getTransModeSystMask();
	    int ip_i = IpHelper.toInt(ip);
	    int mask_i = IpHelper.toInt(mask);
	    int net_i = IpHelper.getNetwork(ip_i, mask_i);
	    String net = IpHelper.toString(net_i);
	    net = IpHelper.toSlashIP(net, mask);
	    WFSAddr syip = WFSAddrFactory.createWFSAddrIpStr(net);

	    for (WFSAddr addr: addrs) {

		// check overlap
		if (!addrOverlap(addr, syip)) {
		    continue;
		}

		// ignore valid overlaps
		if (addrOverlap(syip, excl)) {
		    continue;
		}

		String aName = "System IP";
		String bName0 = syip.toString();
		String bName1 = getAddrTypeStr(addr);

		// Field order is addr|"System IP"|system net|addr type, matching the format in the method
		// comment.
		String cmb = addr.toString() + "|" + aName + "|" +
		    bName0 + "|" + bName1;

		result.add(cmb);
	    }
	}

	for (int i=0; i<validIntfs.size(); i++) {
	    InterfaceObj iobj = (InterfaceObj)validIntfs.get(i);
	    String iType = iobj.getPhysicalIntfType();
	    if (iType == null || iType.equals(ConfigConst.IF_PROP_EXTERNAL)) {
		continue; // skip external (or any unset) intfs
	    }

	    ArrayList thisIntfNets;
	    String iName;

	    thisIntfNets = new ArrayList();

	    // A non-null, non-external, empty type marks a virtual (VLAN or aggregated) interface,
	    // handled in the else branch; a null type never reaches it because of the skip above.
	    if (iType.length() > 0) {

		// In drop-in mode the primary IPv4 net and IPv6 static addresses of a physical interface
		// are not compared; only its secondary IPs are. Virtual interfaces below are compared in
		// either mode.
		if (dropin_b == null || !dropin_b) {
		thisIntfNets.add(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(IpHelper.toString(IpHelper.getNetwork(
			IpHelper.toInt(iobj.getPhysicalIfObj().getIP()),
		    IpHelper.toInt(iobj.getPhysicalIfObj().getNetmask()))),
		    iobj.getPhysicalIfObj().getNetmask()
		    )));

		if (iobj.getPhysicalIfObj().getIPv6If() != null) {
		    StaticAddr6Obj sao6;
		    StaticAddr6Obj[] sao6s =
			iobj.getPhysicalIfObj().getIPv6If().getStaticAddr6List();
		    for (int sao6i = 0; sao6i < sao6s.length; sao6i++) {
			sao6 = sao6s[sao6i];
			// An IPv6 address that cannot be parsed is logged and left out, and the other nets of
			// the interface are still checked.
			try {
			    thisIntfNets.add(WFSAddrFactory.
				    createWFSAddrIpStr(sao6.getIP6Addr()));
			} catch (Throwable t) {
			    t.printStackTrace();
			    logger.error(t.getMessage(), t);
			}
		    }
		}
		}

		SecIPObj[] secIPs = iobj.getSecIPs();
		if (secIPs != null) {
		    for (int k = 0; k < secIPs.length; k++) {
			thisIntfNets.add(WFSAddrFactory.createWFSAddrIpStr(
			    IpHelper.toSlashIP(IpHelper.toString(IpHelper.getNetwork(
				IpHelper.toInt(secIPs[k].getIP()),
				IpHelper.toInt(secIPs[k].getNetMask()))),
				secIPs[k].getNetMask())));
		    }
		}

	    } else {
		INetworkInterface nIface = iobj.getVirtualNetworkInterface();
		if (nIface != null && nIface.getIfProp() != null) {
		    String ifProp = nIface.getIfProp();
		    if (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) ||
			ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || 
			ifProp.equals(ConfigConst.IF_PROP_CUSTOM)) {

			thisIntfNets.add(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(IpHelper.toString(IpHelper.getNetwork(
			    IpHelper.toInt(nIface.getIP()),
			    IpHelper.toInt(nIface.getNetmask()))),
			    nIface.getNetmask()
			    )));

			if (nIface.getIpv6IfObj() != null) {
			    StaticAddr6Obj sao6;
			    StaticAddr6Obj[] sao6s = nIface.getIpv6IfObj().getStaticAddr6List();
	
			    for (int v6i = 0; v6i < sao6s.length; v6i++) {
			        sao6 = sao6s[v6i];
			        try {
				    thisIntfNets.add(WFSAddrFactory.
				        createWFSAddrIpStr(sao6.getIP6Addr()));
			        } catch (Throwable t) {
				    t.printStackTrace();
				    logger.error(t.getMessage(), t);
				}
			    }
			}
		    }
		}
	    }
	    
	    iName = iobj.getName();

	    WFSAddr[] intfNets;

	    intfNets = (WFSAddr[])thisIntfNets.toArray(new WFSAddr[0]);

	    for (int j=0; j<addrs.length; j++) {
		for (int k=0; k<intfNets.length; k++) {
		    if (addrOverlap(addrs[j], intfNets[k])) {

			// we have found an overlap net
			// check allowed (excl) ranges
			if (addrOverlap(intfNets[k], excl)) {
			    continue;
			}

			String aName = getAddrTypeStr(addrs[j]);
			String bName0 = iName;
			String bName1 = intfNets[k].toString();

			// Same field order as the system IP case: addr|interface name|interface net|addr type.
			// One entry is added per overlapping addr/net pair.
			String cmb = addrs[j].toString() + "|" + bName0 + "|" +
			    bName1 + "|" + aName;

			result.add(cmb);
		    }
		}
	    }
	}

	return (String[])result.toArray(new String[0]);
    }

}
