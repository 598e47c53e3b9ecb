package com.oblato.vpm.config;
import com.oblato.util.LinkSpeedDict;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class ConfigValidationUtils {
    static Logger logger = Logger.getLogger(ConfigValidationUtils.class);
    /**
     * Pairs a physical interface with a flag recording whether syncSwapIntfsInfo altered its swap,
     * hardware-port or module-type settings. The flag starts false.
     */
    public static class SwapIfEntryInfo {
        private InterfaceObj ifObj;
        private boolean changed;
        public SwapIfEntryInfo(InterfaceObj ifObj) {
            this.ifObj = ifObj;
            this.changed = false;
        }
        public InterfaceObj getIfObj() {
            return ifObj;
        }
        public void setIfObj(InterfaceObj obj) {
            ifObj = obj;
        }
        public boolean isChanged() {
            return changed;
        }
        public void setChanged(boolean changed) {
            this.changed = changed;
        }
    }

    public static void validateAndCorrectLinkSpeedOfLinkAggrIntfs(
        IPropertyManager mgr,
        String modelName,
        ArrayList<InterfaceObj> physIntfs,
        ArrayList<InterfaceObj> laIntfs) {

        // Lists passed in by the caller are used as given. Only a null list is rebuilt from every
        // "interface" property, keeping those with a physical or LA part.
        if (physIntfs == null || laIntfs == null) {
            InterfaceObj[] allIfObjs = (InterfaceObj[])mgr.getPropList("interface");
            if (physIntfs == null) {
                physIntfs = new ArrayList();
                for (InterfaceObj intfObj : allIfObjs) {
                    if (intfObj.getPhysicalIfObj() != null) {
                        physIntfs.add(intfObj);
                    }
                }
            }
            if (laIntfs == null) {
                laIntfs = new ArrayList();
                for (InterfaceObj intfObj : allIfObjs) {
                    if (intfObj.getLAIfObj() != null) {
                        laIntfs.add(intfObj);
                    }
                }
            }
        }

        // Every entry in laIntfs must have a non-null LA part, because its current speed is read
        // before any check.
        for (InterfaceObj laIntf : laIntfs) {
            if (!validLinkAggrIntfLinkSpeed(modelName, laIntf, physIntfs,
                laIntf.getLAIfObj().getAutoNego(),
                laIntf.getLAIfObj().getLinkSpeed(),
                laIntf.getLAIfObj().getFullDuplex())) {
                logger.warn("The LA interface: "
                    + laIntf.getName()
                    + ", contains an invalid link speed.");
                LinkSpeedDict.LinkSpeedItemInfo[] linkSpeedItemInfo =
                    getLinkAggrIntfLinkSpeedEntries(modelName, laIntf,
                        physIntfs);
                if (linkSpeedItemInfo != null && linkSpeedItemInfo.length > 0) {
                    // The first valid entry replaces the current setting. This matches the order
                    // produced by getLinkAggrIntfLinkSpeedEntries.
                    laIntf.getLAIfObj().setAutoNego(linkSpeedItemInfo[0].isAutoNego());
                    laIntf.getLAIfObj().setLinkSpeed(linkSpeedItemInfo[0].getSpeed());
                    laIntf.getLAIfObj().setFullDuplex(linkSpeedItemInfo[0].isFullDuplex());
                } else {
                    logger.warn(
                        "Could not locate the LinkSpeedItemInfo entries for LA interface "
                            + laIntf.getName() + ". Use auto as the default." );                    
                    // Used when no speed fits every member, or when the members yield no entries
                    // at all.
                    laIntf.getLAIfObj().setAutoNego(true);
                    laIntf.getLAIfObj().setLinkSpeed(100);
                    laIntf.getLAIfObj().setFullDuplex(true);                    
                }
            }
        }
    }

    /**
     * Returns one row per interface of the model, holding the swappable flag (0/1), the
     * hardware-port flag (0/1) and the module type code (-1 when unknown). Values come from the
     * product table merged with the module list reported by the device.
     */
    public static int[][] getRuntimeInterfaceInfo(
        IPropertyManager mgr, String modelName) {

        int[][] runtimeInfoForInterfaces = null;
        // Each row is allocated and given defaults before anything can throw. A parse or lookup
        // failure later still returns a full array in which unprocessed interfaces keep the
        // defaults. Only a failure in getNumInterfaces leaves the result null.
        try {
            int totalNumIntf = ModelInfo.getNumInterfaces(modelName);
            runtimeInfoForInterfaces = new int[totalNumIntf][];
            for (int i = 0; i < runtimeInfoForInterfaces.length; i++) {
                runtimeInfoForInterfaces[i] = new int[3];
                runtimeInfoForInterfaces[i][0] = 0; //not a swappable interface
                runtimeInfoForInterfaces[i][1] = 1; //has a hardware port
                runtimeInfoForInterfaces[i][2] = -1; //type
            }

            int[][] swappableIntfsFromProductTable =
                ModelInfo.getSwapIntfs(modelName);
            if (swappableIntfsFromProductTable == null) {
                logger.error("There is no information about swappable interfaces in the product_table.json.");
            } else {
                String runtimeInterfaces = "";
                // mgr must be a VPMPropertyManager for this cast. Any other type throws, is caught
                // below, and all rows keep their defaults.
                if (((VPMPropertyManager)mgr).isManagedDevice()) {
                    String serialNumber = ((VPMPropertyManager)mgr).getWSMServer().getCurrentDeviceId();
                    runtimeInterfaces = ((VPMPropertyManager)mgr).getWSMServer().downloadDeviceRecord(serialNumber).get("dvcp.devices." + serialNumber + ".runtime_interfaces"); 
                } else {
                    runtimeInterfaces = mgr.getApplianceManager().getDeviceSwapIfModuleInfoOp();
                }

                ArrayList<DeviceSwapIfModuleInfo> deviceModuleInfoList
                    = new ArrayList<DeviceSwapIfModuleInfo>();

                // external entities are not resolved
                SAXBuilder builder = new SAXBuilder(false);
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // An empty or malformed runtime_interfaces string fails to parse and lands in the
                // catch, leaving every row at its defaults.
                Document d = builder.build(
                    new StringReader(runtimeInterfaces));
                List moduleInfoListFromDevice =
                    XPath.newInstance(".//system/swap_intf_module_list/module").
                        selectNodes((Document)d);
                for (int i = 0; i < moduleInfoListFromDevice.size(); i++) {
                    Element moduleInfo =
                        (Element)moduleInfoListFromDevice.get(i);
                    // id, configured, type, no_if, max_if and if_num_start must all be present and
                    // numeric. A missing child yields null, parseInt throws, and the catch below
                    // ends processing of every later module.
                    int id =
                        Integer.parseInt(moduleInfo.getChildText("id"));
                    DeviceSwapIfModuleInfo deviceModuleInfo =
                        new DeviceSwapIfModuleInfo(id);
                    deviceModuleInfoList.add(deviceModuleInfo);                    
                    boolean configured =
                        Integer.parseInt(moduleInfo.getChildText("configured")) == 1;
                    deviceModuleInfo.setConfigured(configured);
                    // faulty is optional, so an absent element leaves the module's faulty flag at
                    // its default.
                    Element faultyElem = moduleInfo.getChild("faulty");
                    if (faultyElem != null) {
                        boolean isFaulty =
                            Integer.parseInt(faultyElem.getTextTrim()) == 1;
                        deviceModuleInfo.setFaulty(isFaulty);
                    }
                    int type = Integer.parseInt(moduleInfo.getChildText("type"));
                    deviceModuleInfo.setType(type);
                    
                    int numIntfs =
                        Integer.parseInt(moduleInfo.getChildText("no_if"));
                    deviceModuleInfo.setNoIf(numIntfs);
                    int maxIntfs =
                        Integer.parseInt(moduleInfo.getChildText("max_if"));
                    deviceModuleInfo.setMaxIf(maxIntfs);
                    int startIfNum =
                        Integer.parseInt(moduleInfo.getChildText("if_num_start"));
                    deviceModuleInfo.setIfNumStart(startIfNum);
                }

                if (swappableIntfsFromProductTable.length != deviceModuleInfoList.size()) {
                    logger.warn("The numbers of swappable interface modules do not match,"
                        + " product_table.json: " + swappableIntfsFromProductTable.length
                        + ", device: " + deviceModuleInfoList.size());
                }

                for (int i = 0; i < swappableIntfsFromProductTable.length; i++) {
                    DeviceSwapIfModuleInfo info = null;
                    for (DeviceSwapIfModuleInfo it : deviceModuleInfoList) {
                        // A device module is paired with a product-table row only when its id
                        // equals the row's index. A row with no matching id keeps the "swappable,
                        // has a port, type -1" values set below.
                        if (i == it.getID()) {
                            info = it;
                            break;
                        }
                    }
                    if (info == null) {
                        logger.warn("Could not get the device module information for module number: " + i + ".");
                    }

                    if (swappableIntfsFromProductTable[i].length == 0) {
                        logger.warn("The swapIntfs in the product_table.json contains an empty list.");
                    }
                    for (int j = 0; j < swappableIntfsFromProductTable[i].length; j++) {
                        int ifNum = swappableIntfsFromProductTable[i][j];
                        // Interface numbers outside 0..totalNumIntf-1 are skipped without a
                        // warning.
                        if (ifNum >= 0 && ifNum < totalNumIntf) {
                            runtimeInfoForInterfaces[ifNum][0] = 1; //is a swappable interface
                            if (info != null) {
                                // Ports on an unconfigured module are reported as having no
                                // hardware port and no type.
                                if (!info.isConfigured()) {
                                    runtimeInfoForInterfaces[ifNum][1] = 0; //no hardware port
                                    runtimeInfoForInterfaces[ifNum][2] = -1; //type
                                } else {
                                    // The product table and device start numbers are only compared
                                    // for a warning. The product table value is the one used.
                                    if (j == 0 &&
                                        ifNum != info.getIfNumStart()) {
                                        logger.warn("The if_num_start of product_table.json: "
                                            + ifNum + ", device: "
                                            + info.getIfNumStart()
                                            + ".");
                                    }
                                    boolean foundIt = false;
                                    // The module's port window starts at the product table's first
                                    // interface number for that module, not the device's
                                    // if_num_start, and spans no_if ports. For example, a start of
                                    // 4 with no_if 2 marks interfaces 4 and 5 as having a hardware
                                    // port and 6 and 7 as not.
                                    int mIfnumStart = swappableIntfsFromProductTable[i][0];
                                    int mNumIf = info.getNoIf();
                                    if (ifNum >= mIfnumStart &&
                                        ifNum < mIfnumStart + mNumIf) {
                                        foundIt = true;
                                    }
                                    runtimeInfoForInterfaces[ifNum][1] = foundIt ? 1 : 0;
                                    runtimeInfoForInterfaces[ifNum][2] = info.getType();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return runtimeInfoForInterfaces;
    }


    public static boolean validPhysIntfLinkSpeed(String modelName,
        InterfaceObj intfObj, boolean autoNego, int linkSpeed, boolean fullDuplex) {

        if (intfObj.getPhysicalIfObj() == null) {
            logger.error("Interface " + intfObj.getName() + " is not a physical interface.");
            return false;
        }

        // A disabled physical interface accepts any speed setting.
        if (!intfObj.getPhysicalIfObj().getEnabled()) {
            return true;
        }

        LinkSpeedDict.LinkSpeedItemInfo[] matchedItems = null;
        if (intfObj.getPhysicalIfObj().isSwapIf()) {
            String moduleType =
                PhysicalIfObj.SwapIfModuleType.getValueStr(intfObj.getPhysicalIfObj().getModuleType());
            if (moduleType == null) {
                if (intfObj.getPhysicalIfObj().getEnabled()) {
                    logger.error("Interface " + intfObj.getName() + " has UNKNOWN module type.");
                }
                // A swap interface with an unrecognised module type is limited to the auto-only
                // entry list.
                matchedItems = LinkSpeedDict.getLinkSpeedItemInfos("AutoOnly");
            } else {
                matchedItems = ModelInfo.getSwappableLinkSpeedList(moduleType);
                if (matchedItems == null) {
                    logger.error("Could not locate the LinkSpeedItemInfo entries for module type: " + moduleType + ".");
                    return false;
                }
            }
        } else {
            int ifNum = intfObj.getPhysicalIfObj().getIfNum();
            matchedItems = ModelInfo.getLinkSpeedList(modelName, ifNum);
            if (matchedItems == null) {
                logger.error("Could not locate the LinkSpeedItemInfo entries for "
                    + "model: " + modelName + ", ifNum: " + ifNum + ".");
                return false;
            }
        }

        if (matchedItems != null) {
            for (LinkSpeedDict.LinkSpeedItemInfo item : matchedItems) {
                // Auto-negotiate is valid when any auto entry exists, whatever linkSpeed and
                // fullDuplex are. A fixed setting needs an exact match on both speed and duplex.
                if (autoNego) {
                    if (item.isAutoNego()) {
                        return true;
                    }
                } else {
                    if (!item.isAutoNego()) {
                        if (item.getSpeed() == linkSpeed &&
                            item.isFullDuplex() == fullDuplex) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public static boolean validLinkAggrIntfLinkSpeed(
        String modelName,
        InterfaceObj laIntf,        
        ArrayList<InterfaceObj> physIntfs,
        boolean autoNego,
        int linkSpeed,
        boolean fullDuplex) {

        if (laIntf.getLAIfObj() == null) {
            logger.error("Interface " + laIntf.getName() + " is not an LA interface.");
            return false;
        }

        String[] members = laIntf.getLAIfObj().getMembers();
        // Members not named ethN, or not found among physIntfs, are not checked. A list with no
        // checkable members is therefore valid.
        for (String member : members) {
            int ifnum = ConfigUtils.extractIfNumFromIfDevName(member, "eth");
            if (ifnum != -1) {
                InterfaceObj intf = ConfigUtils.findInterfaceObj(physIntfs, ifnum);
                if (intf != null) {
                    if (!validPhysIntfLinkSpeed(modelName, intf, autoNego, linkSpeed, fullDuplex)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Returns null for a non-physical interface, or for a swap interface with an unknown module
     * type. Otherwise the result is the model or module lookup, which may also be null.
     */
    public static LinkSpeedDict.LinkSpeedItemInfo[] getPhysIntfLinkSpeedEntries(
        String modelName, InterfaceObj intfObj) {
        if (intfObj.getPhysicalIfObj() == null) {
            logger.warn("Interface " + intfObj.getName() + " is not a physical interface.");
            return null;
        }

        LinkSpeedDict.LinkSpeedItemInfo[] matchedItems = null;
        if (intfObj.getPhysicalIfObj().isSwapIf()) {
            String moduleType =
                PhysicalIfObj.SwapIfModuleType.getValueStr(intfObj.getPhysicalIfObj().getModuleType());
            if (moduleType == null) {
                if (intfObj.getPhysicalIfObj().getEnabled()) {
                    logger.error("Interface " + intfObj.getName() + " has UNKNOWN module type.");
                }
                matchedItems = null;                
            } else {
                matchedItems = ModelInfo.getSwappableLinkSpeedList(moduleType);
            }
        } else {
            matchedItems = ModelInfo.getLinkSpeedList(modelName, intfObj.getPhysicalIfObj().getIfNum());
        }

        return matchedItems;
    }

    public static LinkSpeedDict.LinkSpeedItemInfo[] getLinkAggrIntfLinkSpeedEntries(
        String modelName, InterfaceObj laIntf, ArrayList<InterfaceObj> physIntfs)  {

        if (laIntf.getLAIfObj() == null) {
            logger.error("Interface " + laIntf.getName() + " is not an LA interface.");
            return null;
        }

        ArrayList<LinkSpeedDict.LinkSpeedItemInfo> res = new ArrayList<LinkSpeedDict.LinkSpeedItemInfo>();
        // An LA interface with no members gets a single auto-negotiate, 100, full-duplex entry so
        // callers always have a value to fall back to.
        if (laIntf.getLAIfObj().getMembers().length == 0) {
            logger.warn("Interface " + laIntf.getName() + " contains no physical interface. Use auto as the default." );
            LinkSpeedDict.LinkSpeedItemInfo item =
                new LinkSpeedDict.LinkSpeedItemInfo();
            item.setId("");
            item.setAutoNego(true);
            item.setSpeed(100);
            item.setFullDuplex(true);            
            res.add(item);
            return res.toArray(new LinkSpeedDict.LinkSpeedItemInfo[0]);
        }

        String[] members = laIntf.getLAIfObj().getMembers();
        for (String member : members) {
            int ifnum = ConfigUtils.extractIfNumFromIfDevName(member, "eth");
            if (ifnum != -1) {
                InterfaceObj intf = ConfigUtils.findInterfaceObj(physIntfs, ifnum);
                if (intf != null) {
                    LinkSpeedDict.LinkSpeedItemInfo[] physIntfLinkSpeedEntries =
                        getPhysIntfLinkSpeedEntries(modelName, intf);
                    if (physIntfLinkSpeedEntries != null) {
                        for (LinkSpeedDict.LinkSpeedItemInfo entry : physIntfLinkSpeedEntries) {
                            if (validLinkAggrIntfLinkSpeed(modelName,
                                laIntf, physIntfs, entry.isAutoNego(), entry.getSpeed(), entry.isFullDuplex())) {
                                res.add(entry);    
                            }
                        }
                    }
                }
            }
        }

        // Members whose entries cannot be found, or that match no speed on the other members,
        // contribute nothing. The result may be an empty array, and the caller then applies its
        // own default.
        return res.toArray(new LinkSpeedDict.LinkSpeedItemInfo[0]);
    }

    /**
     * Overwrites each physical interface's swap, hardware-port and module-type settings with the
     * runtime values and records whether anything differed.
     */
    public static SwapIfEntryInfo[] syncSwapIntfsInfo(IPropertyManager mgr,
        String modelName, ArrayList<InterfaceObj> physIntfs,
        int[][] runtimeInfoForInterfaces) {
        SwapIfEntryInfo[] res = null;

        try {
            int totalNumIntf = ModelInfo.getNumInterfaces(modelName);
            // The result is indexed by if-num. Slots with no configured interface stay null, so
            // callers must check each element.
            res = new SwapIfEntryInfo[totalNumIntf];

            if (physIntfs.size() != totalNumIntf) {
                logger.warn("The number of the physical interfaces in configuration is " + physIntfs.size() + ".");
                logger.warn("The number of the interfaces configured in product_table.json is " + totalNumIntf + ".");
            }

            for (InterfaceObj intfObj : physIntfs) {
                int ifnum = intfObj.getPhysicalIfObj().getIfNum();
                // A negative if-num throws here and is caught below, so the rest of the list is
                // not synced. With duplicate if-nums, the later interface replaces the earlier
                // one.
                if (ifnum < res.length) {
                    res[ifnum] = new SwapIfEntryInfo(intfObj);
                } else {
                    logger.warn("The if-num " + ifnum
                        + " is larger than the size of the allocated array, "
                        + res.length + ".");
                }
            }

            for (int i = 0; i < res.length; i++) {
                if (res[i] == null) {
                    logger.warn("There is no interface for if-num " + i + ".");
                } else {
                    InterfaceObj intfObj = res[i].getIfObj();
                    // runtimeInfoForInterfaces needs at least res.length rows of three ints, in
                    // the layout built by getRuntimeInterfaceInfo. Otherwise the index error is
                    // caught below, and later entries are neither flagged nor updated.
                    boolean isSwapIf = (runtimeInfoForInterfaces[i][0] == 1);
                    boolean hasHwPort = (runtimeInfoForInterfaces[i][1] == 1);
                    PhysicalIfObj.SwapIfModuleType type =
                        PhysicalIfObj.SwapIfModuleType.getType(runtimeInfoForInterfaces[i][2]);
                    // The change flag must be computed before the three setters below overwrite
                    // the values it compares.
                    boolean changed =
                        (intfObj.getPhysicalIfObj().isSwapIf() != isSwapIf) ||
                        (intfObj.getPhysicalIfObj().hasHardwarePort() != hasHwPort) ||
                        (intfObj.getPhysicalIfObj().getModuleType() != type);
                    res[i].setChanged(changed);
                    intfObj.getPhysicalIfObj().setSwapIf(isSwapIf);
                    intfObj.getPhysicalIfObj().setHasHardwarePort(hasHwPort);
                    intfObj.getPhysicalIfObj().setModuleType(type);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return res;
    }

    private static String wrongMtuForIpv6BovpnOutgoingInterface = null;
    private static String wrongMtuForIpv6BovpnOutgoingInterfacePbr = null;

    public static boolean validateMTUForOutgoingIntfs(IPropertyManager mgr) {
        Map<String, InterfaceObj> ifName2Obj = new HashMap<String, InterfaceObj>();
        for (InterfaceObj ifObj : InterfaceObj.getPhysicalIfList(mgr)) {
            // Only interfaces whose MTU is below 1304 are collected. The check below matches them
            // by name against each IKE policy's local interface group name.
            if (ifObj.getPhysicalIfObj().getMtu() < 1304) {
                ifName2Obj.put(ifObj.getName(), ifObj);
            }
        }

        VpnRouteObj[] vpnRoutes = (VpnRouteObj[])mgr.getPropList("vpn-route-entry");
        for (VpnRouteObj vpnRoute : vpnRoutes) {
            // Only routes with an IPv6 destination host or network are checked. Both getters must
            // return non-null strings.
            if (!vpnRoute.getDestHost6().isEmpty() ||  !vpnRoute.getDestNet6().isEmpty()) {
                IKEPolicyGroup ikePolicyGroup =
                    (IKEPolicyGroup)mgr.getProp("ike-policy-group",
                            vpnRoute.getIkePolicyGroupName());
                if (ikePolicyGroup != null) {
                    for (IKEPolicyObj ikePolicyObj : ikePolicyGroup.getMembers()) {
                        String localIfGroupName = ikePolicyObj.getLocalIfGroupName();
                        if (localIfGroupName != null) {
                            if (ifName2Obj.get(localIfGroupName) != null) {
                                // The first matching policy shows one error dialog and returns
                                // false, so any later offending policies are not reported.
                                if (ikePolicyObj.getVifProto().intValue() == 1) {
                                    UtilDialog.error(null,
                                                     MessageFormat.format(wrongMtuForIpv6BovpnOutgoingInterface,
                                                                          localIfGroupName, ikePolicyObj.getName()),
                                                                          ConfigConst.GENERIC_DIALOG_TITLE);
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }

        boolean res = true;
        PolicyRoutingObj[] policies =
            (PolicyRoutingObj[])mgr.getPropList("policy-routing");
        for (PolicyRoutingObj pr : policies) {
            PolicyRoutingObj.GatewayInfo[] gwInfoList = pr.getGatewayInfos();
            for (PolicyRoutingObj.GatewayInfo gwInfo : gwInfoList) {                        
                // Gateway interface names are looked up as IKE policy group names. Names with no
                // such group are passed over.
                IKEPolicyGroup ikePolicyGroup =
                    (IKEPolicyGroup)mgr.getProp("ike-policy-group",
                            gwInfo.getIntfName());
                if (ikePolicyGroup != null) {
                    for (IKEPolicyObj ikePolicyObj : ikePolicyGroup.getMembers()) {
                        String localIfGroupName = ikePolicyObj.getLocalIfGroupName();
                        if (localIfGroupName != null) {
                            if (ifName2Obj.get(localIfGroupName) != null) {
                                if (ikePolicyObj.getVifProto().intValue() == 1) {
                                    UtilDialog.error(null,
                                                     MessageFormat.format(wrongMtuForIpv6BovpnOutgoingInterfacePbr,
                                                                          localIfGroupName, ikePolicyObj.getName()),
                                                                          ConfigConst.GENERIC_DIALOG_TITLE);
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }

        return res;
    }

    private static boolean validateWirelessAuthType(
        IPropertyManager manager,
        String ifname) {

        boolean res = true;
        if (manager != null && ifname != null) {
            InterfaceObj[] allIfObjs =
                (InterfaceObj[])manager.getPropList("interface");
            if (allIfObjs == null) return res;
            InterfaceObj wlanIfObj =
                ConfigUtils.locateWirelessIfObjfromIfDevName(allIfObjs, ifname);
            if (wlanIfObj == null) return res;
            WirelessIfObj wirelessIfObj = wlanIfObj.getWirelessIfObj();
            if (wirelessIfObj != null) {
                if (wirelessIfObj.getEnabled()) {
                    // Only an enabled wireless interface can fail. It fails with auth type 1, or
                    // with auth type 0 and a non-zero encryption type. A null manager or name, or
                    // no matching interface, counts as valid.
                    if (wirelessIfObj.getAuthtype() == 1) {
                        return false;
                    } else if (wirelessIfObj.getAuthtype() == 0 &&
                               wirelessIfObj.getEnctype() != 0) {
                        return false;
                    }
                }
            }
        }

        return res;
    }

    // Applicable: Optional, Custom, Trusted
    public static ArrayList<InterfaceObj> getAllApplicableIntfsForDNSWatch(IPropertyManager mgr) {
        ArrayList<InterfaceObj> res = new ArrayList<InterfaceObj>();
        InterfaceObj[] allIntfObjs = (InterfaceObj[])mgr.getPropList("interface");
        for (InterfaceObj intfObj : allIntfObjs) {
            String ifprop = null;
            // Physical and wireless interfaces count only when enabled, while VLAN, bridge and LA
            // interfaces count regardless. The first matching kind in this order supplies the
            // property.
            if (intfObj.getPhysicalIfObj() != null &&
                intfObj.getPhysicalIfObj().getEnabled()) {
                ifprop = intfObj.getPhysicalIfObj().getIfProp();
            } else if (intfObj.getWirelessIfObj() != null &&
                       intfObj.getWirelessIfObj().getEnabled()) {
                ifprop = intfObj.getWirelessIfObj().getIfProp();
            } else if (intfObj.getVLANIfObj() != null) {
                ifprop = intfObj.getVLANIfObj().getIfProp();
            } else if (intfObj.getBridgeIfObj() != null) {
                ifprop = intfObj.getBridgeIfObj().getIfProp();
            } else if (intfObj.getLAIfObj() != null) {
                ifprop = intfObj.getLAIfObj().getIfProp();                
            }

            if (ifprop != null && !ifprop.isEmpty()) {
                if (ConfigConst.IF_PROP_CUSTOM.equals(ifprop) ||
                    ConfigConst.IF_PROP_OPTIONAL.equals(ifprop) ||
                    ConfigConst.IF_PROP_TRUSTED.equals(ifprop)) {
                    res.add(intfObj);
                }
            }
        }

        return res;
    }

    public static void removeDNSWatchFeature(
        IPropertyManager mgr, SystemParamsObj sysParamsObj) {
        try {
            // A null parameter object is fetched from the "system-parameters" property under the
            // empty key.
            if (sysParamsObj == null) {
                sysParamsObj = (SystemParamsObj)mgr.getProp(
                    "system-parameters", "");
            }
            // Clearing uses null, not false, so the feature is removed rather than disabled.
            sysParamsObj.setDNSWatchEnabled(null);
            InterfaceObj[] propList = (InterfaceObj[])mgr.getPropList("interface");
            for (InterfaceObj intfObj : propList) {
                intfObj.setDNSWatchVal(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }         
    }

    public static void validateDNSWatchSettings(
        IPropertyManager mgr, SystemParamsObj sysParamsObj) {
        try {
            if (sysParamsObj == null) {
                sysParamsObj =
                    (SystemParamsObj)mgr.getProp("system-parameters", "");
            }
            // A null enabled flag means the feature is absent, so every interface value is cleared
            // as well.
            if (sysParamsObj.getDNSWatchEnabled() == null) {
                removeDNSWatchFeature(mgr, sysParamsObj);
            } else {
                // A null enforcement setting is treated as 2.
                int enforcementPolicy = 2;
                if (sysParamsObj.getDNSWatchEnforcement() != null) {
                    enforcementPolicy = sysParamsObj.getDNSWatchEnforcement();
                }
                     
                ArrayList<InterfaceObj> allApplicableIntfsForDNSWatch = 
                    getAllApplicableIntfsForDNSWatch(mgr);
                Map<String, InterfaceObj> name2Obj = new HashMap<String, InterfaceObj>();
                for (InterfaceObj obj : allApplicableIntfsForDNSWatch) {
                    name2Obj.put(obj.getName(), obj);    
                }

                InterfaceObj[] allIntfObjs =
                    (InterfaceObj[])mgr.getPropList("interface");
                for (InterfaceObj intfObj : allIntfObjs) {
                    // Applicability is decided by interface name. A non-applicable interface
                    // always has its DNSWatch value cleared.
                    if (name2Obj.containsKey(intfObj.getName())) {
                        // Enforcement 0 sets every applicable interface to 1, and 2 sets them to
                        // 2. Any other value keeps an existing per-interface setting and fills
                        // only null ones with 2.
                        if (enforcementPolicy == 0) {
                            intfObj.setDNSWatchVal(1);
                        } else if (enforcementPolicy == 2) {
                            intfObj.setDNSWatchVal(2);
                        } else {
                            if (intfObj.getDNSWatchVal() == null) {
                                intfObj.setDNSWatchVal(2);
                            }
                        }
                    } else {
                        intfObj.setDNSWatchVal(null);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public static boolean isWebBlockerOnPremisesServerUsed(
        IPropertyManager mgr) {
        try {
                ProxyHelperObj[] proxyObjs =
                    (ProxyHelperObj[])mgr.getPropList("proxy-helper");
                for (ProxyHelperObj phelperObj : proxyObjs) {
                    // Predefined WebBlocker helpers are ignored. Only a user-defined helper with a
                    // non-empty local server returns true. Any exception while scanning yields
                    // false.
                    if (phelperObj instanceof WebBlockerPHelperObj) {
                        if (!phelperObj.isPredefined()) {
                            String localServer = 
                                ((WebBlockerPHelperObj)phelperObj).getLocalServer();
                            if (localServer != null && !localServer.isEmpty()) {
                                return true;    
                            }                            
                        }
                    }
                }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return false;
    }
}
