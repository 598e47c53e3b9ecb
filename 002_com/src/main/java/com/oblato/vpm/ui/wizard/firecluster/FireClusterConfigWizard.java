/*
 * Runs a multi-panel dialog that edits a cloned cluster configuration and then writes it back into
 * the property manager, turning the chosen heartbeat ports into HA-type physical interfaces. The
 * constructors call createWizard. It copies the current cluster object, maps device names to
 * interface names, builds the heartbeat and management port lists, and registers the panels, each
 * of which receives this wizard. Panels share state through the public fields, chiefly clusterObj,
 * memberIndex and the port lists and table. validateClusterObj and saveClusterObj both run
 * syncValues first, so the member list is trimmed to memberIndex before checking or saving.
 */
package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.firecluster.FireClusterLicense;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.wizard.WizardDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class FireClusterConfigWizard extends WizardDialog
{
    private static final Logger logger = Logger.getLogger(FireClusterConfigWizard.class);
    /**
     * The resource bundle used for localizing strings.
     */
    public static final ResourceBundle resources = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.wizard.firecluster.Resource");

    /**
     * Localized text keyed by short names ("title", "noManIfMsg"), filled once by
     * initLocalization; if that fails, get returns null for missing keys.
     */
    private static Hashtable<String, String> labelTable = new Hashtable<String, String>();

    public IPropertyManager pm = null;

    public FireClusterLicense clusterLicenses;

    public FireClusterObj clusterObj;
    public SystemParamsObj systemParamsObj;

    /**
     * syncValues keeps members 0 through memberIndex inclusive, so this is the index of the last
     * member to keep, not a count.
     */
    public int memberIndex = 0;

    /**
     * Not final because setupInterfaceList replaces the list with the one returned by ConfigUtils
     * rather than refilling it.
     */
    public ArrayList<String> haPortIfDevNameList = new ArrayList<String>();

    /**
     * Filled in step with manPortTable by setupInterfaceList, so each name here is also a key in
     * the table.
     */
    public final ArrayList<String> manPortIfDevNameList = new ArrayList<String>();

    /**
     * validateClusterObj looks up the cluster's management device name here; a missing key makes
     * validation fail with the noManIfMsg text.
     */
    public final Hashtable<String,InterfaceObj> manPortTable = new Hashtable<String,InterfaceObj>();

    /**
     * createWizard registers eight of these names with addPanel, plus the literal "done" for the
     * final panel.
     */
    public final String welcomePanelName   = "welcome";
    public final String modePanelName      = "mode";
    public final String idPanelName        = "id";
    public final String ifPanelName        = "interface";
    public final String primaryPanelName   = "primary";
    public final String secondaryPanelName = "secondary";
    public final String licensePanelName   = "license";
    public final String manPanelName       = "management";
    public final String moreMemberPanelName = "member";
    public final String ipAddrPanelName    = "ipAddress";
    public final String summaryPanelName   = "summary";

    /**
     * Licensed interface count from the license feature status; it stays at its last value
     * (initially 0) if that lookup throws. saveClusterObj only handles physical interfaces whose
     * number is at or below it.
     */
    private int licensedIfs = 0;

    // ifDevName -> interface name
    public HashMap<String, String> ifNameMap = new HashMap<>();

    static {
        // Catching Throwable keeps a localization failure from failing class loading; the error is
        // only logged.
        try {
            FireClusterConfigWizard.initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /** Initialize UI localization for labels and messages.
     * This obtains the localized message text for each label or message in the UI,
     * falling back to the built-in default text when no localized text exists.
     * Called once from the static initializer.
     */
    private static void initLocalization()
    {
        // Each row is {table key, resource bundle key, default text}; the default is used when the
        // bundle has no string for the key.
        String[][] bundleText = {
            {
                "title",                    "config.wizard.titleText",                 "FireCluster Configuration Wizard"
            },{
                "noManIfMsg",               "config.wizard.noManIfMsg",                "<html>The management interface has not been defined.</html>"
            },
        };
        for (int idx = 0; idx < bundleText.length; idx++) {
            String strVal = LocalizeUtils.getResStr(resources, bundleText[idx][1]);
            if (strVal != null) {
                labelTable.put(bundleText[idx][0], strVal);
            } else {
                labelTable.put(bundleText[idx][0], bundleText[idx][2]);
            }
        }
    }

    /**
     * Uses the localized or default title from labelTable.
     */
    public FireClusterConfigWizard(Dialog dialog, IPropertyManager pm, boolean isModal)
    {
        this(dialog, labelTable.get("title"), pm, isModal);
    }

    public FireClusterConfigWizard(Dialog dialog, String title, IPropertyManager pm, boolean isModal)
    {
        super(dialog, title, isModal);
        createWizard(dialog, pm);
    }

    public FireClusterConfigWizard(Frame frame, IPropertyManager pm, boolean isModal)
    {
        this(frame, labelTable.get("title"), pm, isModal);
    }

    public FireClusterConfigWizard(Frame frame, String title, IPropertyManager pm, boolean isModal)
    {
        super(frame, title, isModal);
        createWizard(frame, pm);
    }

    /**
     * Shared by all constructors: loads the working cluster copy, the interface name map, licenses
     * and port lists, then adds the panels in the order they appear.
     */
    private void createWizard(Window frame, IPropertyManager pm)
    {
        this.pm = pm;
        // With no property manager, an error dialog is shown and no fields are loaded and no
        // panels are added, so the wizard has no content.
        if(pm==null) {
            JOptionPane.showMessageDialog(frame, "", labelTable.get("title"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        systemParamsObj = (SystemParamsObj)pm.getProp("system-parameters", "" );
        clusterObj = (systemParamsObj != null) ? systemParamsObj.getFireClusterObj() : null;
        if(clusterObj==null) {
            clusterObj = new FireClusterObj();
        } else {
            // The clone means wizard edits do not touch the live system parameters until
            // saveClusterObj calls setFireClusterObj.
            clusterObj = (FireClusterObj)clusterObj.clone();
        }

        // get interface name list
        ifNameMap.clear();
        // Only the first non-null kind per interface (physical, then link-aggregation, bridge,
        // VLAN) supplies the device name; a repeated device name overwrites the earlier entry.
        for (InterfaceObj intfObj : (InterfaceObj[]) pm.getPropList("interface")) {
            if (intfObj.getPhysicalIfObj() != null) {
                PhysicalIfObj physIf = intfObj.getPhysicalIfObj();
                ifNameMap.put(physIf.getIfDevName(), intfObj.getName());
            } else if (intfObj.getLAIfObj() != null) {
                ifNameMap.put(intfObj.getLAIfObj().getIfDevName(), intfObj.getName());
            } else if (intfObj.getBridgeIfObj() != null) {
                ifNameMap.put(intfObj.getBridgeIfObj().getIfDevName(), intfObj.getName());
            } else if (intfObj.getVLANIfObj() != null) {
                ifNameMap.put(intfObj.getVLANIfObj().getIfDevName(), intfObj.getName());
            }
        }

        this.clusterLicenses = new FireClusterLicense(pm);
        this.clusterLicenses.setLicenses(null);

        // Runs before the panels are created so licensedIfs and both port lists are already filled
        // when each panel is constructed.
        setupInterfaceList();

        addPanel(new ConfigWelcomePanel(this),   welcomePanelName);
        addPanel(new ConfigModePanel(this),      modePanelName);
        addPanel(new ConfigInterfacePanel(this), ifPanelName);
        addPanel(new ConfigAddLicensePanel(this), licensePanelName);
        addPanel(new ConfigMemberIDPanel(this),   idPanelName);
        addPanel(new ConfigIpAddressPanel(this), ipAddrPanelName);
        addPanel(new ConfigMoreMemberPanel(this), moreMemberPanelName);
        addPanel(new ConfigSummaryPanel(this),     summaryPanelName);
        addPanel(new ConfigFinishPanel(this),     "done");

        pack();
        // Fixed starting size applied after pack, which overrides the packed size.
        setSize(620,450);
        setResizable(true);
    }

    public HashMap<String, String> getIfNameMap() {
        return ifNameMap;
    }

    /**
     * Returns null for a device name that was not in the interface list when createWizard ran.
     */
    public String getIfName(String ifDevName) {
        return ifNameMap.get(ifDevName);
    }

    /**
     * Builds display text for a device name. For "eth" names it combines the model's display name
     * for the extracted port number with the mapped interface name in parentheses. For bond,
     * bridge or VLAN names it uses the mapped name, falling back to the device name. Any other
     * prefix is returned unchanged. Errors are logged and whatever text was built so far is
     * returned.
     */
    public String getIfInfoStr(String ifDevName) {

        String ifInfoStr = ifDevName;

        try {
            if (ifDevName.startsWith("eth")) {
                int ifnum = ConfigUtils.extractIfNumFromIfDevName(ifDevName, "eth");
                String ifModel = pm.getLicenseManager().getActiveModel();
                ifInfoStr = ModelInfo.getInterfaceDispName(ifModel, ifnum);
                ifInfoStr += " (" + ifNameMap.get(ifDevName) + ")";
            } else if (ifDevName.startsWith("bond") || ifDevName.startsWith("br") || ifDevName.startsWith("vlan")) {
                ifInfoStr = ifNameMap.get(ifDevName);
                if (ifInfoStr == null) {
                    ifInfoStr = ifDevName;
                }
            }
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }

        return ifInfoStr;
    }

    /** Prepare the cluster configuration object for validation or saving.
     * Enables the cluster, drops members beyond the current member index
     * and enables link monitoring for the cluster.
     */
    public void syncValues() {
        clusterObj.setEnabled(true);

        // The copy is needed because clearMembers empties the cluster's list before the kept
        // members are re-added from it. Example: 3 members and memberIndex 1 keeps members 0 and
        // 1. With 2 members and memberIndex 2 nothing is removed.
        Vector memberList = (Vector) clusterObj.getMemberList().clone();
        if (memberList.size() > this.memberIndex) {
            clusterObj.clearMembers();
            for (int i=0; i<=memberIndex; ++i) {
                clusterObj.addMember((FireClusterObj.Member) memberList.get(i));
            }
        }

        ConfigUtils.clusterEnableLinkMonitoring(pm, clusterObj);
    }

    /**
     * Returns the noManIfMsg text if the management device is not a known management port, before
     * syncValues runs. Otherwise it returns whatever FireClusterObj.validateObj reports for the
     * synced object.
     */
    public String validateClusterObj()
    {
        InterfaceObj manInterface = manPortTable.get(clusterObj.getManagementIfDevName());
        if (manInterface == null) {
            return labelTable.get("noManIfMsg");
        }

        syncValues();

        String errStr = FireClusterObj.validateObj(clusterObj, manInterface, pm);
        return errStr;
    }

    /**
     * Returns false without writing anything when license saving returns 1, and returns false
     * after an error dialog when any step throws. Otherwise it rewrites HA interfaces, stores the
     * cluster object and runs the alias, interface, policy and NAT corrections.
     */
    public boolean saveClusterObj()
    {
        boolean rv = true;

        syncValues();

        try {
            // A result of 1 disables the working copy and stops the save before any interface or
            // system parameter is changed.
            if (this.clusterLicenses.saveLicenses(this, clusterObj) == 1) {
                // disable cluster
                clusterObj.setEnabled(false);
                return false;
            }

            // The live cluster object supplies the old HA device names to compare against; a new
            // empty object stands in when none is set.
            FireClusterObj currClusterObj = systemParamsObj != null ? systemParamsObj.getFireClusterObj() : null;
            if (currClusterObj == null) {
                currClusterObj = new FireClusterObj();
            }

            Hashtable<String,InterfaceObj> intfObjFromIfDevMap = new Hashtable<String,InterfaceObj>();

            // Only physical interfaces within the licensed count are collected. This list is
            // edited below and written back in one putPropList call.
            ArrayList<InterfaceObj> intfObjs = new ArrayList<InterfaceObj>();
            for (InterfaceObj intfObj : (InterfaceObj[])pm.getPropList("interface")) {
                PhysicalIfObj physIf = intfObj.getPhysicalIfObj();
                if (physIf != null && physIf.getIfNum() <= this.licensedIfs) {
                    intfObjFromIfDevMap.put(physIf.getIfDevName(), intfObj);
                    intfObjs.add(intfObj);
                }
            }

            // Pass 0 handles the HA1 port and pass 1 the HA2 port. A side's name stays empty when
            // that cluster, or its HA2, is disabled. Example: old HA1 "eth5", new HA1 "eth6" gives
            // differing names, so both are processed.
            for (int idx=0; idx<2; ++idx) {
                String oldIntfName = "";
                String newIntfName = "";
                // Primary, set old and new interface names
                if (idx == 0) {
                    if (currClusterObj.getEnabled()) {
                        oldIntfName = currClusterObj.getHA1IfDevName();
                    }
                    if (clusterObj.getEnabled()) {
                        newIntfName = clusterObj.getHA1IfDevName();
                    }
                // Secondary, set old and new interface names
                } else {
                    if (currClusterObj.getEnabled() && currClusterObj.getHA2Enabled()) {
                        oldIntfName = currClusterObj.getHA2IfDevName();
                    }
                    if (clusterObj.getEnabled() && clusterObj.getHA2Enabled()) {
                        newIntfName = clusterObj.getHA2IfDevName();
                    }
                }

                // Nothing to do if the interface names are the same.
                if (oldIntfName.equals(newIntfName)) {
                    continue;
                }

                // True means the old port is still used as HA1 or enabled HA2 by the new config,
                // so its HA setup is kept. Example: old HA1 eth5 and new HA2 eth5 skips the
                // restore in pass 0.
                boolean shouldRestoreOldIntf = false;
                if (!oldIntfName.isEmpty() && clusterObj.getEnabled()) {
                    // If the old name of the interface equals to the HA1 or HA2 (if enabled), then skip the restore below
                    if (oldIntfName.equals(clusterObj.getHA1IfDevName())) {
                        shouldRestoreOldIntf = true;
                    } else if (clusterObj.getHA2Enabled() && oldIntfName.equals(clusterObj.getHA2IfDevName())) {
                        shouldRestoreOldIntf = true;
                    }
                }

                InterfaceObj oldHaIntfObj = intfObjFromIfDevMap.get(String.valueOf(oldIntfName));
                // An old port that is still of HA type is replaced by the default physical object
                // for its number, keeping its interface name.
                if (oldHaIntfObj != null && !shouldRestoreOldIntf) {
                    if (oldHaIntfObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_HA)) {
                        // Restore the old interface
                        int ifNum = ConfigUtils.extractIfNumFromIfDevName(oldIntfName, "eth");
                        InterfaceObj eth0Obj = ConfigUtils.defaultPhysicalIntfObj(ifNum);
                        if (eth0Obj != null) {
                            eth0Obj.setName(oldHaIntfObj.getName());

                            // Replace the old object with the restored default object
                            intfObjs.remove(oldHaIntfObj);
                            intfObjs.add(eth0Obj);
                        }
                    }
                }

                // An empty new name, or a port outside the licensed set, finds nothing and leaves
                // the new side unchanged.
                InterfaceObj intfObj = intfObjFromIfDevMap.get(newIntfName);
                if (intfObj != null) {
                    String physIntfType = intfObj.getPhysicalIntfType();

                    // Enabled ports that are not VLAN or bridge typed are deleted from the
                    // property manager before the HA replacement is added to intfObjs.
                    if (intfObj.getPhysicalIfObj().getEnabled() && !physIntfType.equals(ConfigConst.IF_PROP_VLAN) && !physIntfType.equals(ConfigConst.IF_PROP_BRIDGE)) {
                        // delete interface from ifname list
                        logger.info("Removing interface: " + intfObj.getName());

                        pm.delProp(intfObj);
                    }

                    // Uses the cluster's address for this port when set; otherwise both address
                    // and mask come from the port's default physical object, and stay null if
                    // there is none.
                    String intfIP = clusterObj.getClusterIP(newIntfName, null);
                    String intfMask = clusterObj.getClusterNetmask(newIntfName, null);

                    int ifNum = ConfigUtils.extractIfNumFromIfDevName(newIntfName, "eth");
                    if (intfIP == null) {
                        InterfaceObj eth0Obj = ConfigUtils.defaultPhysicalIntfObj(ifNum);
                        if (eth0Obj != null) {
                            intfIP = eth0Obj.getPhysicalIfObj().getIP();
                            intfMask = eth0Obj.getPhysicalIfObj().getNetmask();
                        }
                    }

                    // The HA object keeps the existing interface name so references by name keep
                    // working.
                    InterfaceObj newIntfObj = InterfaceObj.newPhysicalTypeInterfaceObj(intfObj.getName(), ConfigConst.IF_PROP_HA, intfIP, intfMask, ifNum);

                    if (newIntfObj != null) {
                        ArrayList<InterfaceObj> intfObjslist =  new ArrayList<InterfaceObj>();
                        intfObjslist.add(newIntfObj);
                        // Link speed is checked against the model stored in system parameters,
                        // using a one-element list holding only the new object.
                        ConfigValidationUtils.validateAndCorrectLinkSpeedOfPhysIntfs(pm, ((SystemParamsObj)pm.getProp("system-parameters", "" )).getForModel(), intfObjslist);

                        // Don't auto host mapping on Ethernet if we're switching into FireCluster.
                        newIntfObj.getPhysicalIfObj().setAutoHostMapping(false);

                        // Replace the old object with the newly created HA object
                        intfObjs.remove(intfObj);
                        intfObjs.add(newIntfObj);

                        // Fixup VLANs
                        ConfigUtils.updateVLAN(newIntfObj.getPhysicalIfObj(), ConfigUtils.getVLANObjects(pm));

                        // Fixup bridges
                        ConfigUtils.updateBridge(newIntfObj.getPhysicalIfObj(), ConfigUtils.getBridgeObjects(pm));

                        // Fixup link-aggregation
                        ConfigUtils.updateLA(newIntfObj.getPhysicalIfObj(), ConfigUtils.getLAObjects(pm));
                    }

                }
            }

            // Written before the system parameters so the interface list already holds the HA
            // objects when the cluster object is stored.
            pm.putPropList(intfObjs.toArray(new InterfaceObj[] {}));

            // The working copy replaces the live cluster object only here, after the license and
            // interface steps succeeded.
            systemParamsObj.setFireClusterObj(clusterObj);
            pm.putProp(systemParamsObj);

            // Build new aliases/builtin-aliases
            ConfigUtils.rebuildBuiltInAliases(pm);
            // Check and correct groups/aliases
            ConfigUtils.checkAndCorrectAliases(pm);
            // Check and correct duplicate address in interfaces
            ConfigUtils.fixDupInterfaces(pm);
            // These corrections run after aliases and interfaces are rebuilt, so they see the new
            // interface set.
            ConfigUtils.checkAndCorrectPolicyFromToAddresses(pm);
            ConfigUtils.checkAndCorrectDynamicNatEntries(pm);
            ConfigUtils.checkAndCorrectOneToOneNatEntries(pm);

            // Asks listeners to reload policies after all corrections have been applied.
            pm.notifyUIEvent(this, "cmd.reload.policies", null);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this, e);

            // Any failure after the license step shows an error dialog and reports false; changes
            // already made through pm are not rolled back here.
            rv = false;
        }

        return rv;
    }

    /**
     * Assumes system parameters exist; a null result would throw here.
     */
    public String getModel() {
        SystemParamsObj sysParamObj = (SystemParamsObj) pm.getProp("system-parameters", "");
        return sysParamObj.getForModel();
    }

    public InterfaceObj[] getInterfaceList() {
        return (InterfaceObj[])pm.getPropList("interface");
    }

    /**
     * Recomputes licensedIfs, the sorted heartbeat port list and the management port list and
     * table. The license count is read first because the heartbeat list is built from it.
     */
    public void setupInterfaceList() {

        try {
            this.licensedIfs = pm.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_INTERFACE);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        this.haPortIfDevNameList.clear();
        this.manPortIfDevNameList.clear();
        this.manPortTable.clear();

        InterfaceObj[] interfaceList = (InterfaceObj[])pm.getPropList("interface");

        // Create the heartbeat port list
        this.haPortIfDevNameList = ConfigUtils.getHaPortIfDevNameList(pm, this.licensedIfs);
        Collections.sort(this.haPortIfDevNameList);

        // Create the management port list
        for(int i=0; i<interfaceList.length; i++) {
            InterfaceObj   inf = interfaceList[i];
            if(inf.getPhysicalIfObj() != null) {
                PhysicalIfObj  wi  = inf.getPhysicalIfObj();
                if (wi.isSwapIf() && !wi.hasHardwarePort()) {
                    continue;   // skip swap interfaces which have no hard port
                }
                String ifname     = wi.getIfDevName();
                String ifProperty = wi.getIfProp();
                if(wi.getEnabled() &&
                   !ConfigUtils.isPPPoEEnabledOnExternal(pm, ifname) &&
                   !ConfigUtils.isDHCPEnabledOnExternal(pm, ifname) &&
                    (ifProperty.equals(ConfigConst.IF_PROP_TRUSTED) || ifProperty.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                    ifProperty.equals(ConfigConst.IF_PROP_EXTERNAL)  || ifProperty.equals(ConfigConst.IF_PROP_CUSTOM))) {
                    this.manPortTable.put(ifname, inf);
                    this.manPortIfDevNameList.add(ifname);
                }
            }
        }
        // Sorting happens here, so link-aggregation, bridge and VLAN names appended below stay
        // after the physical names in interface-list order.
        Collections.sort(this.manPortIfDevNameList);

        // Add link-aggregation interfaces to the management port list
        for(int i=0; i<interfaceList.length; i++) {
            InterfaceObj   inf  = interfaceList[i];
            if(inf.getLAIfObj() != null) {
                LAIfObj li = inf.getLAIfObj();
                String ifProperty = li.getIfProp();
                int  ifNum = li.getIfNum();
                String ifName = li.getIfDevName();

                // Link-aggregation ports use the same property test but only the PPPoE check;
                // there is no enabled or DHCP check.
                if(ifProperty.equals(ConfigConst.IF_PROP_TRUSTED) || ifProperty.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                   ifProperty.equals(ConfigConst.IF_PROP_EXTERNAL)  || ifProperty.equals(ConfigConst.IF_PROP_CUSTOM) ) {
                    if (!ConfigUtils.isPPPoEEnabledOnExternal(pm, ifName)) {
                        this.manPortTable.put(ifName, inf);
                        this.manPortIfDevNameList.add(ifName);
                    }
                }
            }
        }
        // Bridges and VLANs are offered only when the config is not below version 11.9. Bridges
        // are added without any property or PPPoE check, and VLANs only need the PPPoE check.
        if (!ConfigUtils.isBelowVersion119(pm)) {
            for (int i = 0; i < interfaceList.length; ++i) {
                InterfaceObj inf = interfaceList[i];
                if (inf.getBridgeIfObj() != null) {
                    String ifDevName = inf.getBridgeIfObj().getIfDevName();
                    this.manPortTable.put(ifDevName, inf);
                    this.manPortIfDevNameList.add(ifDevName);
                }
            }

            for (int i = 0; i < interfaceList.length; ++i) {
                InterfaceObj inf = interfaceList[i];
                if (inf.getVLANIfObj() != null) {
                    String ifDevName = inf.getVLANIfObj().getIfDevName();
                    if (!ConfigUtils.isPPPoEEnabledOnExternal(pm, ifDevName)) {
                        this.manPortTable.put(ifDevName, inf);
                        this.manPortIfDevNameList.add(ifDevName);
                    }
                }
            }
        }
    }
}
