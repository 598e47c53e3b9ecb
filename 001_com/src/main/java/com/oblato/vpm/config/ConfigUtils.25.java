package com.oblato.vpm.config;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.vpm.config.xml.AddrGroup;
import com.oblato.vpm.config.xml.IPSecAction;
import com.oblato.vpm.config.xml.IPSecProposal;
import com.oblato.vpm.config.xml.IkeAction;
import com.oblato.vpm.config.xml.IkePolicy;
import com.oblato.vpm.config.xml.metadata.ServiceIcon;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.jdom.JDOMException;

/**
 * Static helpers that compare managed VPN objects held by an IPropertyManager with those read from
 * an appliance, plus the default English texts for the configuration messages below.
 */
public class ConfigUtils
{

    ////////////////////////////////////////////////////////////////////////
    /////////////// Localized Strings /////////////////////////////////////
    /**
     * Cannot enable high availability due to the external interface {0} NOT configured.
     */
    private static String cantEnableHighAvailExtInterfaceNotConfig;
    /**
     * Cannot enable high availability due to the external interface {0} configured to DHCP Client.
     */
    private static String cantEnableHighAvailExtInterfaceConfigDHCPClient;
    /**
     * Cannot enable high availability due to the external interface {0} configured to PPPoE.
     */
    private static String cantEnableHighAvailExtInterfaceConfigPPoE;
    /**
     * Like the documented fields above, these message texts stay null until resourceDefaults
     * assigns them, so reading one before that call yields null.
     */
    private static String nameIsEmpty;
    private static String validCharsForName;
    private static String validCharsForNameNoSpace;
    private static String validCharsForDescr;
    private static String validCharsForComment;
    private static String nameCannotBeEmpty;
    private static String usernameCannotBeMsg;
    private static String groupnameEmptyMsg;
    private static String profilenameEmptyMsg;
    private static String usernameSpaceMsg;
    private static String maxNameLength;
    private static String reservedName;
    private static String maxUsernameLength;
    private static String maxGroupnameLength;
    private static String maxProfilenameLength;
    private static String validateIntName;
    private static String vlanNameMsg;
    private static String groupNameMsg;
    private static String bridgeNameMsg;
    private static String laNameMsg;
    private static String BOVPNTunnelMsg;
    private static String MobileVPNMsg;
    private static String aliasNameMsg;
    private static String filenameCharsMsg;
    private static String reservedDeviceNameMsg;
    private static String failedAddressGrp;
    private static String minBandwidthError1;
    private static String minBandwidthError2;
    private static String invalidLDAPandActDir;
    private static String LDAPAuthServerInvalid;
    private static String ActDirAuthServerInvalid;
    private static String interfaceAlreadyInUse;
    private static String interfaceInUseByBOVPN;
    private static String interfaceInUseByPBR;
    private static String interfaceInUseBy1to1NAT;
    private static String interfaceInUseByDNAT;
    private static String interfaceInUseBySNAT;
    private static String cantAddIPorNetworkAddrToBlockedSitesList;
    private static String warnAddIPorNetworkAddrToBlockedSitesList;
    private static String belongsToMsg;
    private static String sameAsMsg;
    private static String includesMsg;
    private static String loadBalancingPolicyViolates;
    private static String policyConditionViolates;
    private static String samePortUsedBySSLVPN;
    private static String loadBalancingpolicyUseSamePort;
    private static String invalidModel;

    private static String nameCannotStartWithT_;

    private static String ifUsedByMulticastTunnel;
    private static String ifUsedByMulticastBOVPNVirtualIntf;
    private static String ifUsedByMulticastTunnelAndBOVPNVirtualIntf;
    private static String invalidSnatExternal;
    private static String cannotEnableL2tpMsg;
    private static String cannotEnableL2tpAskMsg;
    private static String cannotEnableL2tpIpsecMsg;
    private static String cannotEnableL2tpAskIpsecMsg;
    private static String cannotEnableL2tpAskStr;
    private static String cannotEnableL2tpIpsecMainModeMsg;
    private static String authGroupStr;
    private static String ipsecActionStr;
    private static String interfaceStr;
    private static String aliasStr;
    private static String ikePolicyStr;
    private static String errorL2TPPhase2UseAHTypeStr;
    public static String usedByHotspotMsg;
    public static String usedByHotspotMsg_11_9;
    private static String validCharsForMuvpnMsg;
    private static String unsupportedIPv6SettingInHAModeMsg;
    private static String validCharsForDescrField;
    private static String cannotDisbleWirelessClientMsg;
    private static String conflictWithSSLVPNAddressRange;
    private static String customOptionSameCodeDiffTypeMsg;
    private static String listOfEmptyQuotaRulesMsg;
    private static String hasDelegatedPrefixForTypeMsg;
    private static String netAddressDuplicatedMsg;
    private static String netAddressOverlapMsg;
    private static String ipv6TemplateWarningMsg;
    private static String websenseTemplateWarningMsg;
    private static String fqdnTemplateWarningMsg;


    /**
     * Returns the objects of one list type whose isManagedVpnObj() is true. The name must be one
     * of the case labels exactly. A null name, a null manager or an unknown name gives an empty
     * list.
     */
    public static List getManagedVpnObjects(String name, IPropertyManager propMgr) {

        // This starts as a mutable list, but every case replaces it with the result of
        // Collectors.toList(), so callers must not rely on adding to what is returned.
        List objs = new ArrayList();

        if (name == null || propMgr == null) {
            return objs;
        }

        // With no default branch, an unrecognised name skips every case and leaves objs as the
        // empty list.
        switch (name) {
            case "ike-policy-group":
                // Each cast assumes getPropList returns an array of exactly that element type for
                // the given name. Any other array type throws ClassCastException here.
                objs = Arrays.asList((IKEPolicyGroup[])propMgr.getPropList(name)).stream()
                        .filter(obj -> obj.isManagedVpnObj())
                        .collect(Collectors.toList());
                break;
            case "ike-policy":
                objs = Arrays.asList((IKEPolicyObj[])propMgr.getPropList(name)).stream()
                        .filter(obj -> obj.isManagedVpnObj())
                        .collect(Collectors.toList());
                break;
            case "ike-action":
                objs = Arrays.asList((IKEActionObj[])propMgr.getPropList(name)).stream()
                        .filter(obj -> obj.isManagedVpnObj())
                        .collect(Collectors.toList());
                break;
            case "ipsec-proposal":
                objs = Arrays.asList((IPSecProposalObj[]) propMgr.getPropList(name)).stream()
                        .filter(obj -> obj.isManagedVpnObj())
                        .collect(Collectors.toList());
                break;
            case "address-group":
                objs = Arrays.asList((AddressGroupObj[]) propMgr.getPropList(name)).stream()
                        .filter(obj -> obj.isManagedVpnObj())
                        .collect(Collectors.toList());
                break;
            case "ipsec-action":
                objs = Arrays.asList((IPSecActionObj[]) propMgr.getPropList(name)).stream()
                        .filter(obj -> obj.isManagedVpnObj())
                        .collect(Collectors.toList());
                break;
            // "service-icon" is the local name for the objects the appliance keeps under
            // abs-policy-list, as paired in isSameWithDeviceDxcpSetting.
            case "service-icon":
                objs = Arrays.asList((ServiceIconObj[]) propMgr.getPropList(name)).stream()
                        .filter(obj -> obj.isManagedVpnObj())
                        .collect(Collectors.toList());
                break;

        }

        return objs;

    }


    /**
     * Returns true if the VPN configuration of Profile XML settings is the
     * same with the settings of the device.
     * @return boolean true if the VPN configuration is the same as that of the XTM device.
     */
    public static boolean isSameWithDeviceDxcpSetting (IPropertyManager propMgr, IApplianceManager appMgr)
            throws DataNotFoundException, ApplianceManagerException, JDOMException, IOException {

        // Each path here must equal, character for character, a case label in
        // getApplianceManagedVpnConfig. Otherwise that method returns an empty list and the
        // comparison runs against nothing. All seven paths use the same [property='128']
        // predicate.
        String objName = "/profile/ike-policy-group-list/ike-policy-group[property='128']";

        List iKEPolicyGroups = getApplianceManagedVpnConfig(objName, appMgr);
        List iKEPolicyGroups_propMgr = getManagedVpnObjects("ike-policy-group", propMgr);

        //both are empty
        if (iKEPolicyGroups.size() == 0 && iKEPolicyGroups_propMgr.size() == 0) {
            // If neither side has a managed IKE policy group, the method returns true at once, and
            // the other six lists are never fetched or compared.
            return true;
        }

        //ike Policy groups are different
        if (!compareTwoLists(iKEPolicyGroups, iKEPolicyGroups_propMgr)) {
            // Checks stop at the first mismatch. Later appliance queries are not made, and their
            // exceptions cannot be thrown, once an earlier pair differs.
            return false;
        }

        String objName2 = "/profile/ike-action-list/ike-action[property='128']";
        if (!compareTwoLists(getApplianceManagedVpnConfig(objName2, appMgr),
                getManagedVpnObjects("ike-action", propMgr))) {
            return false;
        }

        String objName3 = "/profile/ike-policy-list/ike-policy[property='128']";
        if (!compareTwoLists(getApplianceManagedVpnConfig(objName3, appMgr),
                getManagedVpnObjects("ike-policy", propMgr))) {
            return false;
        }

        String objName4 = "/profile/ipsec-action-list/ipsec-action[property='128']";
        if (!compareTwoLists(getApplianceManagedVpnConfig(objName4, appMgr),
                getManagedVpnObjects("ipsec-action", propMgr))) {
            return false;
        }

        String objName5 = "/profile/ipsec-proposal-list/ipsec-proposal[property='128']";
        if (!compareTwoLists(getApplianceManagedVpnConfig(objName5, appMgr),
                getManagedVpnObjects("ipsec-proposal", propMgr))) {
            return false;
        }

        String objName6 = "/profile/address-group-list/address-group[property='128']";
        if (!compareTwoLists(getApplianceManagedVpnConfig(objName6, appMgr),
                getManagedVpnObjects("address-group", propMgr))) {
            return false;
        }

        // The appliance's abs-policy list is compared with the local "service-icon" list. The two
        // names differ, but they describe the same objects.
        String objName7 = "/profile/abs-policy-list/abs-policy[property='128']";
        if (!compareTwoLists(getApplianceManagedVpnConfig(objName7, appMgr),
                getManagedVpnObjects("service-icon", propMgr))) {
            return false;
        }

        // True is reached only when all seven pairs have passed compareTwoLists, in the fixed
        // order: policy groups, IKE actions, IKE policies, IPSec actions, IPSec proposals, address
        // groups, abs policies.
        return true;
    }

    /**
     * Reads one managed-object list from the appliance and parses it into data objects. The second
     * argument to getManagedVpnObjsFromAppliance is the list element named in the path, for
     * example "ike-policy-list" for "/profile/ike-policy-list/...". A null path, an unknown path
     * or a null parse result gives an empty list.
     */
    private static List getApplianceManagedVpnConfig(String objName, IApplianceManager appMgr)
            throws JDOMException, IOException, ApplianceManagerException {

        List retObj = new ArrayList();

        if (objName == null) {
            return retObj;
        }

        switch (objName) {
            case "/profile/ike-policy-group-list/ike-policy-group[property='128']":

                // The result of getManagedVpnObjsFromAppliance is used directly through
                // getRootElement(), with no null check in between.
                IKEPolicyGroup[] iKEPolicyGroups = IkePolicy.parseIKEPolicyGroups(getManagedVpnObjsFromAppliance(objName, "ike-policy-group-list", appMgr).getRootElement());

                if (iKEPolicyGroups != null) {
                    // Arrays.asList gives a fixed-size view of the parsed array, so the returned
                    // list supports neither add nor remove.
                    retObj = Arrays.asList(iKEPolicyGroups);
                }
                break;

            case "/profile/ike-policy-list/ike-policy[property='128']":

                IKEPolicyObj[] iKEPolicyObjs = IkePolicy.parseIKEPolicies(getManagedVpnObjsFromAppliance(objName, "ike-policy-list", appMgr).getRootElement());

                if (iKEPolicyObjs != null) {
                    retObj = Arrays.asList(iKEPolicyObjs);
                }
                break;
            case "/profile/ike-action-list/ike-action[property='128']":

                IKEActionObj[] iKEActionObjs = IkeAction.parseIKEActions(getManagedVpnObjsFromAppliance(objName, "ike-action-list", appMgr).getRootElement());
                if (iKEActionObjs != null) {
                    retObj = Arrays.asList(iKEActionObjs);
                }
                break;
            case "/profile/ipsec-proposal-list/ipsec-proposal[property='128']":

                IPSecProposalObj[] iPSecProposalObjs = IPSecProposal.parseIPSecProposals(getManagedVpnObjsFromAppliance(objName, "ipsec-proposal-list", appMgr).getRootElement());

                if (iPSecProposalObjs != null) {
                    retObj = Arrays.asList(iPSecProposalObjs);
                }
                break;
            case "/profile/address-group-list/address-group[property='128']":

                AddressGroupObj[] addressGrpObjs = AddrGroup.parseAddrGroups(getManagedVpnObjsFromAppliance(objName, "address-group-list", appMgr).getRootElement());

                if (addressGrpObjs != null) {
                    retObj = Arrays.asList(addressGrpObjs);
                }
                break;
            case "/profile/ipsec-action-list/ipsec-action[property='128']":

                IPSecActionObj[] iPSecActionObjs = IPSecAction.parseIPSecActions(getManagedVpnObjsFromAppliance(objName, "ipsec-action-list", appMgr).getRootElement());

                if (iPSecActionObjs != null) {
                    retObj = Arrays.asList(iPSecActionObjs);
                }
                break;
            case "/profile/abs-policy-list/abs-policy[property='128']":

                // The abs-policy list is parsed into ServiceIconObj, matching the "service-icon"
                // type used on the property-manager side.
                ServiceIconObj[] serviceIconObjs  = ServiceIcon.parseAbsPolicies(getManagedVpnObjsFromAppliance(objName, "abs-policy-list", appMgr).getRootElement());

                if (serviceIconObjs != null) {
                    retObj = Arrays.asList(serviceIconObjs);
                }
                break;
        }

        return retObj;
    }


    //------------------------------------------------------------------------
    /////////////// Private Methods ////////////////////////////////////////
    //------------------------------------------------------------------------

    private static void resourceDefaults() {
        //Errors
        cantEnableHighAvailExtInterfaceNotConfig = "Can''t enable FireCluster configuration because the External interface, {0},"
                + " has not been configured.";
        // Texts that carry {n} placeholders write an apostrophe as '' to suit MessageFormat-style
        // quoting, where '' prints one apostrophe and a lone ' starts a quoted span. Keep that
        // doubling when editing such texts.
        cantEnableHighAvailExtInterfaceConfigDHCPClient = "Can''t enable FireCluster configuration because the External interface, {0},"
                + " is configured to use DHCP Client.\t ";
        cantEnableHighAvailExtInterfaceConfigPPoE = "Can''t enable FireCluster configuration because the External interface, {0}, "
                + "is configured to use PPPoE.\t";

        nameIsEmpty = "Name is empty";
        validCharsForName = "Valid characters for the name are (A-Z, a-z), (0-9), or \n (-, space, _, +, ., *).";
        validCharsForNameNoSpace = "Valid characters for the name are (A-Z, a-z), (0-9), or \n (-, _, +, ., *).";
        validCharsForDescr = "Valid characters the description are (A-Z, a-z), (0-9), or \n (-, space, comma, _, +, ., (, ), *, :, @, /).";
        validCharsForComment = "Valid characters for comments are (A-Z, a-z), (0-9), or \n (-, space, _, +, ., (, ), *).";
        nameCannotBeEmpty = "Name cannot be empty.";
        nameCannotStartWithT_ = "Name cannot start with 'T_' (reserved for template objects)";
        usernameCannotBeMsg = "The user name cannot be empty.";
        groupnameEmptyMsg = "The group name cannot be empty.";
        profilenameEmptyMsg = "The profile name cannot be empty.";
        usernameSpaceMsg = "The user name cannot contain spaces.";
        maxNameLength = "The maximum name length cannot exceed {0} characters.";
        reservedName = "{0} is a reserved name.";
        maxUsernameLength = "The maximum length for a user name is {0} characters.";
        maxGroupnameLength = "The maximum length for a group name is {0} characters.";
        maxProfilenameLength = "The maximum length for a profile name is {0} characters.";
        validateIntName = "The name, {0}, is used by interface, {1}";
        vlanNameMsg = "The name, {0}, is used by VLAN with the id, {1}";
        groupNameMsg = "The name, {0}, is used by an existing alias group.";
        bridgeNameMsg = "The name, {0}, is used by an existing bridge interface.";
        laNameMsg = "The name, {0}, is used by an existing Link Aggregation interface.";
        BOVPNTunnelMsg = "The name, {0}, is used by a BOVPN tunnel.";
        MobileVPNMsg = "The name, {0}, is used by a Mobile VPN with IPSec group.";
        aliasNameMsg = "The name, {0}, is used by an alias.";

        // The Java escapes display as \\ / : * ? \ < > | in the message. Here "\\\\" gives two
        // backslashes and "\\" gives one.
        filenameCharsMsg = "File name cannot contain the following characters: \\\\ / : * ? \\ < > |";
        reservedDeviceNameMsg = "Reserved device names, aux, nul, con, prn, \nlpt1-lpt9, and com1-com9 cannot be used as a filename.";
        failedAddressGrp = "Fail to create an address group for {0}";

        // minBandwidthError1 covers the sum of minimums exceeding the interface maximum, and
        // minBandwidthError2 covers that sum nearing it. Both wrap the interface name as ''{0}''
        // so that it appears in single quotes.
        minBandwidthError1 = "The sum of all of the guaranteed minimum bandwidths for interface ''{0}''\n exceeds its maximum bandwidth. The Firebox may not be able to guarantee\n all of the requested bandwidth for this interface, and traffic may be dropped.";
        minBandwidthError2 = "The sum of all of the guaranteed minimum bandwidths for interface ''{0}''\n is approaching its maximum bandwidth. The Firebox may not be able to guarantee\n all of the requested bandwidth for this interface, and traffic may be dropped.";
        invalidLDAPandActDir = "LDAP and Active Directory authentication server configurations are invalid.";
        LDAPAuthServerInvalid = "LDAP authentication server configuration is invalid.";
        ActDirAuthServerInvalid = "Active Directory authentication server configuration is invalid.";

        interfaceAlreadyInUse = "Can''t change the interface type because it is used by Branch Office Gateway, {0}";
        interfaceInUseByBOVPN = "Cannot delete {0} interface because it is used by Branch Office Gateway, {1}.";
        interfaceInUseByPBR = "Cannot delete {0} interface because it is used by following policies for Policy Based Routing:\n {1}";
        interfaceInUseBy1to1NAT = "Cannot delete {0} interface because it is used by 1-to-1 NAT settings.";
        interfaceInUseByDNAT = "Cannot delete {0} interface because it is used by DNAT settings.";
        interfaceInUseBySNAT = "Cannot delete {0} interface because it is used by SNAT action, {1}.";

        cantAddIPorNetworkAddrToBlockedSitesList = "Are you sure you want to add the above address(es) to the Blocked Sites list?\n\n";
        warnAddIPorNetworkAddrToBlockedSitesList = "You cannot add internal IP or network addresses to the Blocked Sites list. If you must\nblock an address range that includes internal IP address, you must first add the\ninternal IP addresses to the Blocked Sites Exceptions list.\n\n";

        belongsToMsg = "{0}:{1} belongs to {2} ({3})";
        includesMsg = "{0}:{1} includes {2} ({3})";
        sameAsMsg = "{0}:{1} is same as {2} ({3})";

        policyConditionViolates = "The policy: {0} violates such condition.";
        loadBalancingPolicyViolates = "The following SNAT and Server Load Balancing policies violate such condition,";
        samePortUsedBySSLVPN = "You have configured SSL VPN to use the same port as other policies: {0}";
        loadBalancingpolicyUseSamePort = "The following SNAT and Server Load Balancing policies uses the same port as that used by SSL VPN,";

        invalidModel = "Model: {0} is not valid or is no longer supported.";
        invalidSnatExternal = "The external IP ''{0}'' is no longer valid.";
        // This message is built in two statements. The += line must follow this assignment, or the
        // text would lack its closing </html>.
        cannotEnableL2tpMsg = "<html>Mobile VPN with L2TP cannot be enabled due to a configuration conflict.<br>";
        cannotEnableL2tpMsg += "Please rename the existing {0} named ''{1}'' and try again.</html>";
        // {2} is placed straight after the first sentence and inside the <html> wrapper, so any
        // text filled in there should bring its own <br> if it needs a new line.
        cannotEnableL2tpAskMsg = "<html>Mobile VPN with L2TP cannot be enabled due to a configuration conflict with the existing {0} named ''{1}''.{2}</html>";

        cannotEnableL2tpIpsecMsg = "<html>Mobile VPN with L2TP using IPSec cannot be enabled due to a configuration conflict.<br>Please rename the existing {0} named ''{1}'' and try again.</html>";
        cannotEnableL2tpAskIpsecMsg = "<html>Mobile VPN with L2TP using IPSec cannot be enabled due to a configuration conflict with the existing {0} named ''{1}''.{2}</html>";
        // {0} is placed at the end, just before </html>, in the same way as the {2} slot of the
        // two "Ask" messages.
        cannotEnableL2tpIpsecMainModeMsg = "<html>Mobile VPN with L2TP using IPSec cannot be enabled when there is an existing BOVPN gateway using main mode with a dynamic peer IP.{0}</html>";

        // This text starts with <br> so that it can sit directly after a sentence inside an <html>
        // message.
        cannotEnableL2tpAskStr = "<br>Would you like to enable L2TP without IPSec?";
        authGroupStr = "authorized user or group";
        ipsecActionStr = "BOVPN tunnel";
        interfaceStr = "interface";
        aliasStr = "alias";
        ikePolicyStr = "BOVPN gateway";
        errorL2TPPhase2UseAHTypeStr = "IPSec Phase-2 proposal used by L2TP cannot support the AH encapsulation.";

        usedByHotspotMsg = "<html>Interface {0} is used by Hotspot configuration and cannot be deleted, disabled<br>" +
                "or changed to a security zone other than trusted or optional.</html>";

        // This differs from usedByHotspotMsg only in also allowing the custom zone.
        usedByHotspotMsg_11_9 = "<html>Interface {0} is used by Hotspot configuration and cannot be deleted, disabled<br>" +
                "or changed to a security zone other than trusted or optional or custom.</html>";


        // This character set is narrower than validCharsForName. It omits '.' and '*'.
        validCharsForMuvpnMsg = "Valid characters for a group name are (A-Z, a-z), (0-9), or \n (-, space, _, +).";

        unsupportedIPv6SettingInHAModeMsg = "<html>You cannot enable FireCluster because the interface {0} uses IPv6 Address Autoconfiguration or DHCPv6 Client.</html>";
        // validCharsForDescr and this field list different character sets for descriptions. Keep
        // each in step with the check it describes.
        validCharsForDescrField = "Valid characters for the description are A-Za-z0-9- _+.*:@/(),.";
        cannotDisbleWirelessClientMsg = "Cannot disable the wireless client because it is used by Branch Office Gateway {0}";
        ifUsedByMulticastTunnel = "Interface {0} is used in the multicast settings of the BOVPN tunnel:\n{1}";
        ifUsedByMulticastBOVPNVirtualIntf = "Interface {0} is used in the multicast settings of the BOVPN virtual interface:\n{1}";
        ifUsedByMulticastTunnelAndBOVPNVirtualIntf = "Interface {0} is used in the multicast settings of the BOVPN tunnel and BOVPN virtual interface:\n{1}";
        conflictWithSSLVPNAddressRange = "Mobile VPN with SSL is configured to bridge VPN traffic to this interface. Verify the address range in\n" +
                "the Mobile VPN with SSL configuration to make sure the range is on the same subnet as this interface,\n" +
                "and that the range does not include the IP address of this interface.";
        customOptionSameCodeDiffTypeMsg = "<html>Interface <b>{0}</b> has a custom option with the same code <b>{1}</b>, but different type, " +
                "<b>{2}</b>. A custom option with same code can<br>be configured across multiple interfaces only " +
                "if their types match. Please change the type to <b>{2}</b> or add a new code.</html>";
        listOfEmptyQuotaRulesMsg = "The list of quota rules that do not contain any user or group,";

        hasDelegatedPrefixForTypeMsg = "You cannot change the interface type because IPv6 addresses or networks use " +
                "the delegated prefix.";
        netAddressDuplicatedMsg = "The network address {0} is duplicated.";
        netAddressOverlapMsg = "The network address {0} is overlap with network address {1}.";

        // The <html> texts break lines with <br>, while the plain texts use \n. Keep that split
        // when editing.
        ipv6TemplateWarningMsg = "<html>Because an IPv6 IP address is specified in this template, you can only apply this template to " +
                "XTM devices that run Fireware XTM OS v11.7 or later.</html>";
        websenseTemplateWarningMsg = "<html>Because the Websense cloud is specified as the WebBlocker Server in this template, you can only apply this template to" +
                " XTM devices that run Fireware XTM OS v11.7 " +
                "or later.</html>";
        // Unlike the IPv6 and Websense warnings, which fix the version in the text, this one takes
        // the minimum version as {0}.
        fqdnTemplateWarningMsg = "<html>Because Fully Qualified Domain Names are specified in this template, you can only apply this template to " +
                "XTM devices that run Fireware XTM OS v{0} " +
                "or later.</html>";
    }

}
