package com.oblato.vpm.config;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;
import java.nio.charset.CharsetEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ConfigUtils
{
    static Logger logger = Logger.getLogger(ConfigUtils.class);

    private static String validCharsForName;
    private static String nameCannotBeEmpty;
    private static String maxNameLength;
    private static String reservedName;
  
    // error messages for interface names
    private static String validateIntName;
    private static String vlanNameMsg;
    private static String groupNameMsg;
    private static String bridgeNameMsg;
    private static String laNameMsg;

    private static String BOVPNTunnelMsg;
    private static String MobileVPNMsg;
    private static String aliasNameMsg;
    
    // error message for file names
    private static String filenameCharsMsg;
    private static String reservedDeviceNameMsg;

    private static CharsetEncoder charsetEncoder;

    /**
     * Are Unicode names applicable for this context?
     *
     * @return true if supported
     */
    public static boolean supportsUnicodeNames()
    {
        VPMPropertyManager pm = VPMPropertyManager.getInstance();
        if(pm == null)
        {
        	logger.error("VPMPropertyManager instance is NULL");
        	return false;
        }
        
        // Unicode names require OS 12.0 or later and are refused in template mode; without a
        // property manager the answer is false.
        return (isOSCompat_12_0_plus(pm) && !pm.isTemplateMode());

    }

    /**
     * Does this context support a default server for
     * the system in User Management commands?
     * 
     * @return true if supported
     */
    public static boolean supportsDefaultMgmtAuthServer()
    {
        VPMPropertyManager pm = VPMPropertyManager.getInstance();
        if(pm == null)
        {
        	logger.error("VPMPropertyManager instance is NULL");
        	return false;
        }
        return isOSCompat_12_6_plus(pm);

    }

    /**
     * Does this context support a Signature Update policy element type? (HDE)
     * 
     * @return true if supported
     */
    public static boolean supportsHDESignatureUpdate()
    {
        VPMPropertyManager pm = VPMPropertyManager.getInstance();
        if(pm == null)
        {
        	logger.error("VPMPropertyManager instance is NULL");
        	return false;
        }
        return isOSCompat_12_6_plus(pm);

    }

	/**
	 * Get the number of characters (code points) in a string.
	 * 
	 * @param v
	 * @return int length
	 */
	public static int strLen(String v)
	{
	    if ((v == null) || v.isEmpty())
		{
			return 0;
		}
		else
		{
			// A surrogate pair counts as one character, so this can be less than length().
			return v.codePointCount(0, v.length());
		}
	}

    /**
     * Does a string (System Param object) have data in an extended character set?
     * 
     * @param pm IPropertyManager instance
     * @return null or String array of text values
     */
    public static String[] hasExtendedStrVal(IPropertyManager pm)
    {
        // The sorted set merges all checks, drops duplicate entries and orders the result
        // alphabetically.
        SortedSet<String> result = new TreeSet<>();

        result.addAll(ConfigUtils.checkBovpnTunnelForUnicode(pm));
        result.addAll(ConfigUtils.checkPolicyGroupForUnicode(pm));
        result.addAll(ConfigUtils.checkAliasForUnicode(pm));
        result.addAll(ConfigUtils.checkInterfaceForUnicode(pm));
        result.addAll(ConfigUtils.checkGeoActionForUnicode(pm));
        result.addAll(ConfigUtils.checkAuthDomainsForUnicode(pm));
        result.addAll(ConfigUtils.checkAuthGroupsForUnicode(pm));
        result.addAll(ConfigUtils.checkAccountsForUnicode(pm));
        result.addAll(ConfigUtils.checkFireboxGroupsForUnicode(pm));
        result.addAll(ConfigUtils.checkSnatForUnicode(pm));

        if (!result.isEmpty())
        {
            return result.toArray(new String[0]);
        }

        // When nothing is found the result is null, not an empty array, so callers must check for
        // null.
        return null;
    }

    /**
     * Lists the auth group items that use the AuthPoint auth domain.
     *
     * @param pm IPropertyManager instance
     * @return List of "usage: item" entries
     */
    public static List<String> checkAuthGroupsForAuthPoint(IPropertyManager pm)
    {
        List<String> result = new ArrayList<>();

        String strUseageName = null;
       for (AuthGroupObj group : (AuthGroupObj[])pm.getPropList("auth-group"))
       {
           strUseageName = group.getName();
           AuthGroupObj.Item[] items = group.getItems();
           for (AuthGroupObj.Item item : items)
           {

	           if (item.getAuthDomain().equals("AuthPoint"))
	           {
	               // has item that uses AuthPoint
	               // check the type of the AuthPoint auth domain
	               AuthDomainObj ado = (AuthDomainObj) pm.getProp("auth-domain", "AuthPoint");
	               // A domain named "AuthPoint" is reported only if its type is also "AuthPoint";
	               // a missing domain gives no entry.
	               if ((null != ado) && ado.getType().equals("AuthPoint"))
	               {
	                   // Items of any group other than IKEv2-Users and SSLVPN-Users are reported
	                   // under "Users/Groups". Once renamed, strUseageName stays "Users/Groups"
	                   // for the rest of that group's items.
	                   if (!strUseageName.equals("IKEv2-Users") &&
	                       (!strUseageName.equals("SSLVPN-Users")))
	                   {
	                       strUseageName = "Users/Groups";
	                   }
	                   result.add(strUseageName + ": " + item.getName());
	               }
	           }
           }
       }

       return result;
    }

    /**
     * Is AuthPoint used directly or by inclusion in a group?
     * 
     * @param pm IPropertyManager instance
     * @return null or String array of text values
     */
    public static String[] containsAuthPointUserGroups(IPropertyManager pm)
    {
        List<String> result = null;
        result = new ArrayList<>();
        result.addAll(checkAuthGroupsForAuthPoint(pm));

        if (!result.isEmpty())
        {
            return result.toArray(new String[0]);
        }

        // null means no AuthPoint usage was found.
        return null;
    }

    /**
     * Does this context support AuthPoint?
     * 
     * @param pm
     * @return boolean
     */
    public static boolean supportsAuthPoint(IPropertyManager pm)
    {
        return isOSCompat_12_6_plus(pm);
    }

    /**
     * This function is called when the user attempts to make any changes to
     * the existing(or importing external) configuration.
     *   
     * @param obj the property to check
     * @return error message or null
     */    
    public static String validateObjectNameCharsAndLen(DefaultProperty obj)
    {
        return validateObjectNameCharsAndLen(obj.getName(), obj.getProperty());
    }

    /**
     * 
     * @param name
     * @param nameLen 0 for a limit of 42 characters, otherwise 47
     * @return String
     */
    public static String validateObjectNameCharsAndLen(String name, int nameLen)
    {
        if (!charsetEncoder.canEncode(name))
        {
            return validCharsForName;
        }

        // Any nameLen other than 0 selects 47. The limit is compared with UTF-16 length, not code
        // points.
        int maxRawLen  = (nameLen == 0) ? 42 : 47;

        if (name.length() > maxRawLen)
        {
            return MessageFormat.format(maxNameLength, maxRawLen);
        }

        return null;
    }

    /**
     * This function is called when the user is going to create a new object
     * (all the object but address). It validates the new object's name.
     */
    public static String validateObjectName(String name)
    {
        return validateObjectName(name, true);
    }
    
    /**
     * This function is called when the user is going to create a new object
     * (all the object but address). It validates the new object's name.
     * Additionally for 12.0 + OS, it will accept non-ASCII chars.
     * @param name what to check
     * @param forLegacyNames whether the object is a type that historically only accepted limited chars
     */
    public static String validateObjectName(String name, boolean forLegacyNames)
    {
        String invalidChars = null;

        // Whitespace-only names are rejected here, but later checks use the untrimmed name, so
        // leading and trailing spaces count toward the length.
        if ((name == null) || name.trim().equals(""))
        {
            return nameCannotBeEmpty;
        }
        if (forLegacyNames || !supportsUnicodeNames())
        {
            invalidChars = invalidCharsInName(name);
            if (null != invalidChars)
            {
                return invalidChars;
            }
        }
        else
        {
			//check only ascii chars, non ascii chars will be accepted if suportUnicodeNames()
            {
            	String asciiName = "";
            	// Only the ASCII code points are kept and checked, so non-ASCII letters are
            	// allowed while ASCII punctuation is still checked; for example "Büro-1" is
            	// checked as "Bro-1".
            	for(int ch:  name.codePoints().toArray()){
            		if(ch < 128){
            			asciiName += (char)ch;
            		}
            	}
            	if(asciiName != null && asciiName.length() > 0)
            	   if ((invalidChars = invalidCharsInName(asciiName)) != null) return invalidChars;
            }  
        }

        int maxUINameLen = forLegacyNames ? 42 : getMaxNameLenUI();

        // Legacy names are measured in UTF-16 units, other names in code points, so a character
        // outside the Basic Multilingual Plane counts as 2 for a legacy name and as 1 otherwise.
        int nameLen = forLegacyNames ? name.length() : strLen(name);
        if (nameLen > maxUINameLen)
        {
            return MessageFormat.format(maxNameLength, maxUINameLen);
        }

        if (isReservedName(name))
        {
            return MessageFormat.format(reservedName, name);
        }
        
        return null;
    }

    /**
     * This function is called when the user is going to create a new interface
     * object. It basically conforms to the same rule used for other object, but
     * besides it has to compares if the new name violate interface name space. 
     */
    public static String validateInterfaceName(IPropertyManager pm, String name)
    {
        assert null != name;
        
        LAIfObj[] laIfObjs = getLAObjects(pm).toArray(new LAIfObj[0]);
        
        VLANIfObj[] vlanIfObjs = getVLANObjects(pm).toArray(new VLANIfObj[0]);

        BridgeIfObj[] bridgeIfObjs = getBridgeObjects(pm).toArray(new BridgeIfObj[0]);

        InterfaceObj[] physicalIfObjs = (InterfaceObj[])pm.getPropList("interface");

        InterfaceObj[] groupIfObjs = (InterfaceObj[])pm.getPropList("interface");

        BovpnTunnelObj[] tmpBovpnObjs = (BovpnTunnelObj[])pm.getPropList("bovpn-tunnel");

        GroupMuvpnInfoObj[] tmpMuvpnObjs = (GroupMuvpnInfoObj[])pm.getPropList("group-muvpn-info");

        return validateInterfaceName(pm, name, bridgeIfObjs, vlanIfObjs, laIfObjs, physicalIfObjs, groupIfObjs, tmpBovpnObjs, tmpMuvpnObjs);
    }

    /**
     * This function doesn't validate against the numbers of physical interfaces, which is determined
     * by the model.
     */
    public static String validateInterfaceName(IPropertyManager pm, String name,
            BridgeIfObj[] bridgeIfObjs, VLANIfObj[] vlanIfObjs, LAIfObj[] laIfObjs,
            InterfaceObj[] physicalIfObjs, InterfaceObj[] groupIfObjs, BovpnTunnelObj[] bovpnObjs,
            GroupMuvpnInfoObj[] muvpnObjs)
    {
        // Interface names follow the non-legacy rules, so Unicode names are accepted where
        // supportsUnicodeNames() allows them.
        String msg = validateObjectName(name, false);
        if (msg != null)
            return msg;

        if (physicalIfObjs != null)
        {
            for (int i = 0; i < physicalIfObjs.length; i++)
	        {
	            // Matching a physical interface name is rejected only when that interface has a
	            // wireless part; the message includes its interface number.
	            if (name.equals(physicalIfObjs[i].getName()))
	            {
                    IPhysicalWirelessInterface wiObj
                    = physicalIfObjs[i].getPhysicalWirelessInterfaceObj();
        
                    if (wiObj != null)
                    {
                        String phyNum = String.valueOf(wiObj.getIfNum());                        
                        
                        return MessageFormat.format(validateIntName, name, phyNum);
                    }        
                }
            }

        }

        // if the interface is a swap interface, then we need 
        // to check whether the interface name is already used among 
        // these inactive interfaces. If it's already used, then, we cannot
        // use this name for this interface, and it will treated as an 
        // invalid interface name.
        InterfaceObj[] allInterfaces = (InterfaceObj[])pm.getPropList("interface");
        for(int i = 0; i < allInterfaces.length; i ++)
        {
            InterfaceObj curInterfaceObj = allInterfaces[i];
            PhysicalIfObj phIfObj = curInterfaceObj.getPhysicalIfObj();
            // Disabled swap interfaces without a hardware port keep their names reserved even
            // though they are inactive.
            if(phIfObj != null && 
               !phIfObj.getEnabled() && 
                phIfObj.isSwapIf() &&
               !phIfObj.hasHardwarePort()){
                
                if (name.equals(curInterfaceObj.getName()))
                {
                    String phyNum = String.valueOf(phIfObj.getIfNum());                        
                    
                    return MessageFormat.format(validateIntName, name, phyNum);
                }
            }
        }
                
        if (bridgeIfObjs != null)
        {
            for (int i = 0; i < bridgeIfObjs.length; i++)
            {
                if (name.equals(bridgeIfObjs[i].getName()))
                    return MessageFormat.format(bridgeNameMsg, name);
            }
        }

        if (vlanIfObjs != null)
        {
            String vlanID;
            for (int i = 0; i < vlanIfObjs.length; i++)
            {
                if (name.equals(vlanIfObjs[i].getName()))
                {
                    vlanID = String.valueOf(vlanIfObjs[i].getVlanID());
                    return MessageFormat.format(vlanNameMsg, name, vlanID);
                }
            }
        }

        if (laIfObjs != null)
        {
            for (int i = 0; i < laIfObjs.length; i++)
            {
                if (name.equals(laIfObjs[i].getName()))
                    return MessageFormat.format(laNameMsg, name);
            }
        }

        if (groupIfObjs != null)
        {
            for (int i = 0; i < groupIfObjs.length; i++)
            {
                InterfaceObj tmpIfObj = groupIfObjs[i];
                if (name.equals(tmpIfObj.getName()))
                {
                    PhysicalIfObj tmpPhyIfObj = tmpIfObj.getPhysicalIfObj();
                    VLANIfObj tmpVlanIfObj = tmpIfObj.getVLANIfObj();
                    LAIfObj tmpLAIfObj = tmpIfObj.getLAIfObj();
                    BridgeIfObj tmpBridgeIfObj = tmpIfObj.getBridgeIfObj();

                    // A name match here is an error only for an interface that has no physical,
                    // VLAN, LA or bridge part.
                    if (tmpPhyIfObj == null && tmpVlanIfObj == null &&
                        tmpLAIfObj == null && tmpBridgeIfObj == null)
                    {
                        return MessageFormat.format(groupNameMsg, name);
                    }
                }
            }
        }

        // Tunnel and mobile VPN names are compared without regard to case, unlike the interface
        // names above. Both arrays must be non-null because they are iterated without a guard.
        for (int i = 0; i < bovpnObjs.length; i++)
        {
            if (name.equalsIgnoreCase(bovpnObjs[i].getName()))
                return MessageFormat.format(BOVPNTunnelMsg, name);
        }

        for (int i = 0; i < muvpnObjs.length; i++)
        {
            if (name.equalsIgnoreCase(muvpnObjs[i].getName()))
                return MessageFormat.format(MobileVPNMsg, name);
        }
        
        // Only user-defined aliases conflict; predefined and internal aliases with the same name
        // are allowed.
        AliasTripletObj aliasObj = (AliasTripletObj)pm.getProp("alias", name);

        // ignore predefined alias
        if ((aliasObj == null) || aliasObj.isPredefined() || aliasObj.isInternalObj())
            return null;

        return MessageFormat.format(aliasNameMsg, name);
    }
   
    /**
     * Returns null for a non-blank name; null and whitespace-only names get the empty-name
     * message.
     */
    public static String validateEmptyName(String name)
    {
        if ((name == null) || name.trim().equals(""))
            return nameCannotBeEmpty;

        return null;
    } 
    
    /**
     * Check the number of characters in a string against a maximum.
     * 
     * @param name to check
     * @param maxLen to check against
     * @return null if ok, otherwise an error message
     */    
    public static String validateNameLength(String name, int maxLen)
    {
        // A null or empty name has length 0 and always passes.
        if (strLen(name) > maxLen)
        {
            return MessageFormat.format(maxNameLength, maxLen);
        }
        
        return null;
    }

    /**
     * From VPM, get trap information from System Parameter Object.
     *
     * @param pm to use
     * @return yes or no
     */
    public static boolean isSnmpEnabled(IPropertyManager pm)
    {
    	// The system-parameters object must exist; this call does not check for null.
    	return ((SystemParamsObj) pm.getProp("system-parameters", "")).
                    getSNMPParam().isSnmpTrapEnabled();
    }

    /**
     * Returns null for a usable file name, otherwise the message for an empty name, a forbidden
     * character or a reserved device name.
     */
    public static String validateFileName(String name)
    {
        if ((name == null) || name.trim().equals(""))
            return nameCannotBeEmpty;

        name = name.trim();

        // Windows reserved device names;.
        Pattern pat = Pattern.compile("^[Aa][Uu][Xx]\\..*|^[Nn][Uu][Ll]\\..*|^[Cc][Oo][Nn]\\..*|^[Pp][Rr][Nn]\\..*|^[Ll][Pp][Tt][1-9]\\..*|^[Cc][Oo][Mm][1-9]\\..*");
        Matcher match = pat.matcher(name);

        // Forbidden characters are checked before reserved names, so a name failing both gets the
        // character message.
        if (name.indexOf('\\') != -1 ||
            name.indexOf('/') != -1 ||
            name.indexOf(':') != -1 ||
            name.indexOf('*') != -1 ||
            name.indexOf('?') != -1 ||
            name.indexOf('"') != -1 ||
            name.indexOf('<') != -1 ||
            name.indexOf('>') != -1 ||
            name.indexOf('|') != -1)
        {
            return filenameCharsMsg;
        }
        else if(match.matches())
        {
            return reservedDeviceNameMsg;
        }

        return null;
    }

    public static int numberIntfsForModel(String model)
    {
        return numberIntfsForModel(model, null);
    }

    public static int numberIntfsForModel(String model, String version)
    {
        // 4 is the fallback when the model lookup throws; the error is logged and not passed on.
        int numIfs = 4;

        try
        {
            numIfs = ModelInfo.getNumInterfaces(model, version);
        }
        catch (Throwable e)
        {
            logger.error(e.getMessage(), e);
        }

        return numIfs;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // The following functions are default interface related.
    ////////////////////////////////////////////////////////////////////////////////
    public static String getDefaultIfProp(String ifNum) 
    {
        // "0" is external and "1" is trusted; any other string, including a non-numeric one, is
        // optional.
        if (ifNum.equals("0"))
            return ConfigConst.IF_PROP_EXTERNAL;
        else if (ifNum.equals("1"))
            return ConfigConst.IF_PROP_TRUSTED;
        
        return ConfigConst.IF_PROP_OPTIONAL;
    }

    public static String getDefaultIfName(int ifNum)
    {
        if (ifNum == 0)
            return "External";
        else if (ifNum == 1)
            return "Trusted";
        else if (ifNum < 255)
            return "Optional-" + (ifNum - 1);
        
        return "";
    }

    public static String getDefaultIfName(String ifNumString)
    {
        int ifNum = 255;
        // A string that does not parse falls back to 255, which yields the empty name.
        try { ifNum = Integer.parseInt(ifNumString); } catch(Exception e) {}
        
        return ConfigUtils.getDefaultIfName(ifNum);
    }
       
    public static String getDefaultIfIP(String ifNum) 
    {
        return "10.0." + ifNum + ".1/24";
    }

    /**
     * Builds a default disabled physical interface; returns null for numbers 255 and above.
     */
    public static InterfaceObj defaultPhysicalIntfObj(int ifNum) 
    {
        InterfaceObj iface = new InterfaceObj("");
        String name = "";
        String prop = ConfigConst.IF_PROP_EXTERNAL;
        String ip = "";
        String mask = "";

        switch (ifNum) 
        {
            case 0:
                name = "External";
                prop = ConfigConst.IF_PROP_EXTERNAL;
                ip = "10.0.0.1";
                mask = "255.255.255.0";
                break;
            case 1:
                name = "Trusted";
                prop = ConfigConst.IF_PROP_TRUSTED;
                ip = "10.0.1.1";
                mask = "255.255.255.0";
                break;
            default:
                if (ifNum < 255)
                {
                    name = "Optional-" + (ifNum - 1);
                    prop = ConfigConst.IF_PROP_OPTIONAL;
                    ip= "10.0." + ifNum + ".1";
                    mask = "255.255.255.0";                
                }
                else
                    return null;
        }

        iface.setName(name);
        
        PhysicalIfObj physicalIf = new PhysicalIfObj();
        // New default interfaces always start disabled.
        physicalIf.setEnabled(false);
        ExternalIfObj externalIf = new ExternalIfObj();
        PPPoEclientObj pppoeclient = new PPPoEclientObj();
        DHCPserverObj dhcpserver = new DHCPserverObj();
        externalIf.setPppoeClientObj(pppoeclient);

        physicalIf.setIfNum(ifNum);
        physicalIf.setIfDevName(ifDevNamePhysicalIf(ifNum));
        physicalIf.setIfProp(prop);
        physicalIf.setIP(ip);
        physicalIf.setNetmask(mask);
        
        if (ConfigConst.IF_PROP_EXTERNAL == prop) 
        {
            // Automatic host mapping is turned off only for the external interface, number 0.
            physicalIf.setAutoHostMapping(false);
        }
        
        physicalIf.setExternalIfObj(externalIf);
        physicalIf.setDHCPserverObj(dhcpserver);
        
        InterfaceObj.Item item = new InterfaceObj.Item();
        item.setType("Physical");
        item.setItemObj(physicalIf);

        iface.addItem(item);

        return iface;
    }
    
    /**
     * Builds a disabled management interface with the given name at 10.0.<ifNum>.1/24.
     */
    public static InterfaceObj defaultPhysicalMgmtIntfObj(int ifNum, String name)
    {
        InterfaceObj iface = new InterfaceObj("");
        String prop = ConfigConst.IF_PROP_TRUSTED;

        iface.setName(name); 
                
        PhysicalIfObj physicalIf = new PhysicalIfObj();
        physicalIf.setEnabled(false);
        ExternalIfObj externalIf = new ExternalIfObj();
        PPPoEclientObj pppoeClient = new PPPoEclientObj();
        externalIf.setPppoeClientObj(pppoeClient);

        DHCPserverObj dhcpserver = new DHCPserverObj();
        dhcpserver.setServerType("Local");
        
        ArrayList ipList = new ArrayList();
        DHCPserverObj.AddressPoolObj pool = new DHCPserverObj.AddressPoolObj();
        pool.setStartIP(String.format("10.0.%d.2", ifNum));
        pool.setEndIP(String.format("10.0.%d.254", ifNum));
        ipList.add(pool);
        dhcpserver.setAddressPoolList(ipList);

        physicalIf.setIfNum(ifNum);
        physicalIf.setIfDevName(ifDevNamePhysicalIf(ifNum));
        physicalIf.setIfProp(prop); 
        physicalIf.setIP(String.format("10.0.%d.1", ifNum));
        physicalIf.setNetmask("255.255.255.0");
        physicalIf.setExternalIfObj(externalIf);
        physicalIf.setDHCPserverObj(dhcpserver);

        InterfaceObj.Item item = new InterfaceObj.Item();
        item.setType("Physical");
        item.setItemObj(physicalIf);
        
        iface.addItem(item);
        
        return iface;        
    }
    
    /**
     * The first interface whose physical part has the number wins; interfaces without a physical
     * part are skipped.
     */
    public static InterfaceObj getInterfaceObjByIfNum(InterfaceObj[] ifaceObjs, int ifNum)
    {
        if (null == ifaceObjs)
            return null;
        
        for (int i = 0; i < ifaceObjs.length; i++)
        {
            PhysicalIfObj pIfObj = ifaceObjs[i].getPhysicalIfObj();
            if (pIfObj != null && pIfObj.getIfNum() == ifNum)
                return ifaceObjs[i];
        }
            
        return null;
    }
    
    /**
     * 1. Remove out-of-bound interfaces (/interface[*])
     * 2. Add in physical interfaces (/interface[*])
     * 3. Add in aliases for interfaces (/alias[*])
     *    rebuildBuiltInAliases: Important - must do this *after* IntfObjs updated!
     *
     * @param pm
     * @param model
     */
    public static void validateIntfsAgainstModel(
            IPropertyManager pm, String model)
    {
        ConfigHeaderObj cfgHdr = (ConfigHeaderObj)pm.getProp("config-header", "");
        String version = cfgHdr.getForVersion();
        validateIntfsAgainstModel(pm, model, version);
    }
    
    /**
     * 1. Remove out-of-bound interfaces (/interface[*])
     * 2. Add in physical interfaces (/interface[*])
     * 3. Add in aliases for interfaces (/alias[*])
     *    rebuildBuiltInAliases: Important - must do this *after* IntfObjs updated!
     *
     * @param pm
     * @param model
     * @param version
     */
    public static void validateIntfsAgainstModel(IPropertyManager pm,
                                                 String model,
                                                 String version)
    {
        Assert.isTrue(pm != null);
        
        ArrayList<InterfaceObj> physicalIfObjList = new ArrayList<>();
        InterfaceObj[] physicalIfObjArray = (InterfaceObj[])pm.getPropList("interface");
        for (int i = 0; i < physicalIfObjArray.length; i++)
        {
            if (physicalIfObjArray[i].getPhysicalIfObj() != null)
                physicalIfObjList.add(physicalIfObjArray[i]);
        }
        
        // With no physical interfaces nothing is removed or added, and the swap flag step below is
        // also skipped.
        if (physicalIfObjList.size() == 0)
            return;
        
        boolean modified = false;
        
        int numIfs = numberIntfsForModel(model, version);

        // remove out-of-bound physical interfaces
        List<InterfaceObj> removedPhysicalIfObjList = new ArrayList<>();
        for (InterfaceObj curPhysicalIfObj : physicalIfObjList)
        {
            int ifNum = curPhysicalIfObj.getPhysicalIfObj().getIfNum();
            // Interfaces numbered from numIfs upward are removed; a model with 8 interfaces keeps
            // numbers 0 to 7.
            if (ifNum >= numIfs)
            {
                logger.info("Removing the interface number: " + ifNum);
                removedPhysicalIfObjList.add(curPhysicalIfObj);
            }
        }
        
        if (removedPhysicalIfObjList.size() > 0)
        {
            modified = true;

            pm.delPropList(removedPhysicalIfObjList.toArray(new InterfaceObj[0]));
        }

        // add physical interfaces according to the model
        physicalIfObjList = new ArrayList<>();
        // The list is read again after the deletion so the search for missing numbers sees the
        // current set.
        physicalIfObjArray = (InterfaceObj[])pm.getPropList("interface");
        for (int i = 0; i < physicalIfObjArray.length; i++)
        {
            if (physicalIfObjArray[i].getPhysicalIfObj() != null)
                physicalIfObjList.add(physicalIfObjArray[i]);
        }
     
        int[] mgmtIfs = null;
        try
        {
            // If the management list cannot be read, every missing interface is created as a
            // normal default interface.
            mgmtIfs = ModelInfo.getMgmtIntfs(model);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        // add missing interfaces
        List<InterfaceObj> addedPhysicalIfObjList = new ArrayList<>();
        for (int i=0; i < numIfs; i++)
        {
            InterfaceObj ifObj = findInterfaceObj(physicalIfObjList, i);

            if (ifObj != null)
            {
                continue;
            }
            int mgmtCnt = 0;
            boolean mgmtIf = false;
            String mgmtIfName = "";
            if (mgmtIfs != null)
            {
                while (mgmtIfs.length > mgmtCnt)
                {
                    if (i == mgmtIfs[mgmtCnt])
                    {
                        mgmtIf = true;
                        if (mgmtCnt == 0)
                        {
                            mgmtIfName = "Mgmt";
                        }
                        else
                        {
                            // The first management interface in the model list is named "Mgmt" and
                            // later ones take their one-based position, so a third entry becomes
                            // "Mgmt-3"; the name is fixed by list position, not by interface
                            // number.
                            mgmtIfName = "Mgmt-" + (mgmtCnt + 1);
                        }
                    	// only rename when the default name is already taken
                    	if (pm.getProp("interface", mgmtIfName) != null)
                    	{
                    		mgmtIfName = NameGenerator.getUniqueName("interface", mgmtIfName, pm);
                    	}
                        break;
                    }
                    mgmtCnt++;
                }
            }
        	if (mgmtIf)
            {
                ifObj = defaultPhysicalMgmtIntfObj(i, mgmtIfName);
            }
            else
            {
            	ifObj = defaultPhysicalIntfObj(i);
            }

            if(null != ifObj)
            {
                logger.debug("Adding the interface number: " + i);
                addedPhysicalIfObjList.add(ifObj);
                // Interfaces created here are marked as having no hardware port; disabled swap
                // interfaces without a hardware port are treated as reserved names in
                // validateInterfaceName.
                ifObj.getPhysicalIfObj().setHasHardwarePort(false);
            }
        }
        
        if (addedPhysicalIfObjList.size() > 0)
        {
        	modified = true;

        	pm.putPropList(addedPhysicalIfObjList.toArray(new InterfaceObj[0]));
        }
        
        // if interface added or removed, need to rebuild Internal Aliases
        if (removedPhysicalIfObjList.size() > 0 || addedPhysicalIfObjList.size() > 0)
        {
            modified = true;

            logger.info("Rebuilding aliases from changing model ...");
            // Aliases are rebuilt only after the interface list has been stored, because they are
            // derived from it.
            rebuildBuiltInAliases(pm);
        }
        
        ConfigValidationUtils.setSwapIfFlag(pm);
    }

    /**
     * Find requested physical interface in the physical interface list.
     *
     * @param physicalIfObjList
     * @param ifNum
     */
    public static InterfaceObj findInterfaceObj(ArrayList<InterfaceObj> physicalIfObjList, int ifNum)
    {
        if (null == physicalIfObjList)
        {
            return null;
        }
        
        InterfaceObj result = null;
        
        PhysicalIfObj phyIf;
        for (InterfaceObj ifObj : physicalIfObjList)
        {
            phyIf = ifObj.getPhysicalIfObj();
            if ((phyIf != null) && (phyIf.getIfNum() == ifNum))
            {
                result = ifObj;
                break;
            }
        }
        
        return result;
    }
    
    /**
     * 1. Forced disable of unlicensed physical interfaces (/interface[*]/physical/enabled)
     * 2. Add in aliases for interfaces (/alias[*])
     *    rebuildBuiltInAliases: Important - must do this *after* IntfObjs updated!
     *
     * @param pm
     */
    public static void validateIntfsAgainstLicenses(IPropertyManager pm)
    {
        Assert.isTrue(pm != null);
        
        List<InterfaceObj> physicalIfObjList = new ArrayList<>();
        InterfaceObj[] physicalIfObjArray = (InterfaceObj[])pm.getPropList("interface");
        for (int i = 0; i < physicalIfObjArray.length; i++)
        {
            if (physicalIfObjArray[i].getPhysicalIfObj() != null)
                physicalIfObjList.add(physicalIfObjArray[i]);
        }
        
        if (physicalIfObjList.size() == 0)
            return;
        
        boolean modified = false;
        
        int licensedIntf = -1;
        
        ILicenseManager licenseMgr = pm.getLicenseManager();
        
        if (licenseMgr == null)
        {
            logger.error("The license manager is not available");
        }
        else
        {
            try
            {
                licensedIntf = licenseMgr.getFeatureStatus(Feature.FEATURE_V_INTERFACE);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }
        
        // A missing license manager, a failed lookup or a count of zero or less leaves every
        // interface unchanged.
        if (licensedIntf <= 0)
        {
            // log the invalid value and leave the interfaces unchanged
            logger.error("Invalid value of licensed interface: " + licensedIntf);
            return;
        }
        
        // disable unlicensed interfaces
        List<InterfaceObj> unlicensedPhysicalIfObjsList = new ArrayList<>();
        PhysicalIfObj physicalIf;
        for (InterfaceObj curPhysicalIfObj : physicalIfObjList)
        {
            physicalIf =curPhysicalIfObj.getPhysicalIfObj(); 
            // Interfaces numbered at or above the licensed count are disabled; with 6 licensed,
            // numbers 6 and up are turned off. Interfaces already disabled are not stored again.
            if (physicalIf.getIfNum() >= licensedIntf && physicalIf.getEnabled() == true)
            {
                logger.info("Disable interface: " +
                    curPhysicalIfObj.getName() + " due to the lack of license.");
                physicalIf.setEnabled(false);
                unlicensedPhysicalIfObjsList.add(curPhysicalIfObj);
            }
        }
        
        if (unlicensedPhysicalIfObjsList.size() > 0)
        {
            modified = true;

            // Only the interfaces that were just disabled are written back.
            pm.putPropList(unlicensedPhysicalIfObjsList.toArray(new InterfaceObj[0]));
        }
        
        // if interfaces were disabled, need to rebuild Internal Aliases
        if (unlicensedPhysicalIfObjsList.size() > 0)
        {
            modified = true;

            logger.info("Rebuilding aliases from changing licenses ...");
            
            rebuildBuiltInAliases(pm);
        }
    }
    
    /**
     * Checks the licensed non-HA interfaces with checkExternalInterfaceForPPTP.
     *
     * @param pm - the property manager for the current policy
     *
     * @return result of checkExternalInterfaceForPPTP
     */
    public static boolean hasStaticExternalInterface(IPropertyManager pm)
    {
        return checkExternalInterfaceForPPTP(getLicensedNonHAInterfaces(pm));
    }
}
