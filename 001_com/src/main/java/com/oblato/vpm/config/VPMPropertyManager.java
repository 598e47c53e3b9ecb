/*
 * Acts as the central store and lifecycle controller for an editable device configuration. Typed
 * get, put and delete requests go to the matching table of the ConfigDB held by the config
 * manager, which fires new, modified and deleted property events and keeps policy and service-icon
 * order numbers dense. Open, new and save requests arrive as UI events in uiEvent and run on
 * worker threads of threadGroup, each bracketed by the ignore and changed flags. After a load, one
 * of the finishOpening methods repairs and completes the data before listeners are told to reload.
 * Version strings and the is114Mode flag feed the feature checks and per-section write flags that
 * other code queries.
 */
package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.RouteTable;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.sort.PandoraPolicySorter;
import com.oblato.vpm.convert.ConfigConverter;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.AuthPortalObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.RawProperty;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.SecurityZoneObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.ViewModeObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.AliasObj;
import com.oblato.vpm.data.fromto.BlockedPortObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.data.fromto.GroupAuthFireboxInfoObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceAdditionalInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.license.FeatureDetailsObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.util.FbxRouteTable;
import com.oblato.vpm.util.TableLookupDB;
import com.oblato.vpm.util.TableLookupEntry;
import com.oblato.vpm.util.WGLogger;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.jdom.Document;

/**
 * Registers itself as a UIEventListener, so the file and policy events it raises through
 * notifyUIEvent come back into uiEvent. Every getProp, getPropList, putProp, delProp and list
 * variant is synchronized on this instance, so worker threads and the UI take turns on one lock.
 */
public class VPMPropertyManager
extends DefaultPropertyManager
implements UIEventListener {
    static Logger logger = Logger.getLogger(VPMPropertyManager.class);
    /**
     * Sentinel passed to setVersionDependentProps to turn on every write flag instead of comparing
     * a version. It is checked with equals before any version parsing happens.
     */
    public static final String RESET_ALL_DEPENDENT_PROPS = "reset_all_dependent_props";
    /**
     * The second UI listener, registered just before this object in the constructor; cleanUpForGC
     * removes it and sets it to null.
     */
    private ScriptHandler scripter = new ScriptHandler();
    /**
     * Built lazily by getRouteTable and replaced by rebuildRouteTable; cleanUpForGC clears it so
     * the next request builds a fresh table.
     */
    private FbxRouteTable routeTable;
    /**
     * Holds whether property events were threaded when an auto-order began, so
     * autoOrderServiceIcons_ can put that setting back in its finally block.
     */
    private boolean threadedSave;
    private boolean promptForViewOnlyMode = true;
    /**
     * Set by the last statement of the main constructor; putProp hands every service icon that is
     * not wrapped in RawProperty to it through insert.
     */
    private PolicyInserter inserter = null;
    /**
     * A live list that updateFireboxIps clears and refills while holding a lock on the list
     * itself; getFireboxIps hands out this same instance.
     */
    private ArrayList<AliasTripletMember> fireboxIpList = new ArrayList();
    private boolean isTemplateMode = false;
    private Version.TemplateMode templateMode = Version.TemplateMode.v11_9_4;
    /**
     * When true, saveFile leaves the ignore flag and the changed flag untouched after its save
     * thread ends.
     */
    private boolean isManagedDeviceMode = false;
    private boolean isDvcpManagedDevice = false;
    private long scheduleDate = 0L;
    /**
     * Tri-state: null means undecided. supportsUserDefinedSnat, supportsIPv6 and the template
     * branch of the tag and filter checks all read null as false.
     */
    private Boolean is114Mode = null;
    private String compatVersion = "";
    /**
     * All write flags start true and are set back to true on every open by setRequiredProperties;
     * only setVersionDependentProps lowers them, for older target versions.
     */
    private boolean writeIfDevNameFlag = true;
    private String BASE_IF_DEV_NAME_VERSION = "11.7";
    /**
     * Stays null until uiEvent sees a finished open or save and copies the header's for-version
     * here. Outside template mode, supportsPolicyTags and supportsPolicyFilters compare against
     * it.
     */
    private String configVersion = null;
    private String BASE_POLICY_TAG_VERSION = "11.7";
    private String BASE_POLICY_FILTER_VERSION = "11.7";
    private boolean writeHotspotListFlag = true;
    /**
     * These BASE_*_VERSION constants repeat the literal thresholds in setVersionDependentProps,
     * which uses only BASE_IF_DEV_NAME_VERSION by name, so a threshold change has to be made in
     * both places.
     */
    private final String BASE_HOTSPOT_LIST_VERSION = "11.7.2";
    private boolean writeDlpFlag = true;
    private final String BASE_DLP_VERSION = "11.8";
    private boolean writeAuthPortalFlag = true;
    private final String BASE_AUTH_PORTAL_VERSION = "11.8.1";
    private boolean writeLogonBannerFlag = true;
    private final String BASE_LOGON_BANNER_VERSION = "11.9.3";
    private boolean writeQuotasFlag = true;
    private final String BASE_QUOTAS_VERSION = "11.10";
    private boolean writeHTModeFlag = true;
    private final String BASE_HT_MODE_VERSION = "11.10.3";
    /**
     * The two reminder flags are only stored and returned by this class.
     */
    private boolean caseSensitivityReminder = true;
    private boolean interfaceMonitorReminder = true;

    /**
     * Wires the five managers, registers the scripter and then this object as UI listeners,
     * announces app.launch and marks the six file and template event names with addThreadEvent.
     * The inserter is created last, so putProp of a plain service icon cannot work until
     * construction is complete. This constructor does not call setPropertyManager on the managers
     * it receives; only the no-argument constructor does that.
     */
    public VPMPropertyManager(DefaultSystemConfigManager systemConfigManager, DefaultConfigManager configManager, DefaultApplianceManager applianceManager, DefaultLicenseManager licenseManager, DefaultPermissionManager permissionManager) {
        this.setSystemConfigManager(systemConfigManager);
        this.setConfigManager(configManager);
        this.setApplianceManager(applianceManager);
        this.setLicenseManager(licenseManager);
        this.setPermissionManager(permissionManager);
        this.addUIListener(this.scripter);
        this.addUIListener(this);
        this.notifyUIEvent(this, "app.launch");
        // Each of these six event names is handled by the file and template branches of uiEvent.
        this.eventHandler.addThreadEvent("new.file");
        this.eventHandler.addThreadEvent("file.save");
        this.eventHandler.addThreadEvent("open.file");
        this.eventHandler.addThreadEvent("new.template");
        this.eventHandler.addThreadEvent("template.save");
        this.eventHandler.addThreadEvent("open.template");
        this.inserter = new PolicyInserter(this);
    }

    /**
     * Builds the default managers, then gives each one a back-reference to this property manager.
     * The casts read the fields set by the delegated constructor, so they can only run after it
     * returns.
     */
    public VPMPropertyManager() {
        this(new DefaultSystemConfigManager(), new VPMConfigManager(), new VPMApplianceManager(), new VPMLicenseManager(), new VPMPermissionManager());
        ((DefaultConfigManager)this.cfgMgr).setPropertyManager(this);
        ((DefaultSystemConfigManager)this.sysMgr).setPropertyManager(this);
        ((DefaultApplianceManager)this.appMgr).setPropertyManager(this);
        ((DefaultLicenseManager)this.licenseMgr).setPropertyManager(this);
        ((DefaultPermissionManager)this.permissionMgr).setPropertyManager(this);
    }

    /**
     * Drops the cached route table and, when an event handler exists, detaches the scripter and
     * this object from UI events; the remaining teardown is left to the superclass. After this
     * call scripter is null.
     */
    @Override
    public void cleanUpForGC() {
        this.routeTable = null;
        if (this.eventHandler != null) {
            if (this.scripter != null) {
                this.removeUIListener(this.scripter);
                this.scripter = null;
            }
            this.removeUIListener(this);
        }
        super.cleanUpForGC();
    }

    /**
     * Every table lookup in this class goes through this same cast, so cfgMgr must be a
     * VPMConfigManager for the property methods to work.
     */
    public ConfigDB getConfigDB() {
        return ((VPMConfigManager)this.cfgMgr).getConfigDB();
    }

    /**
     * Post-load sequence for templates. It is like finishOpening but has no after-loading-xml
     * event, no early score pass and no ConfigConverter. setRequiredProperties runs first so the
     * later steps see the pre-built objects and repaired settings. Outside template mode the
     * default services are created; in template mode only the web-blocker auth service is handled.
     */
    public void finishOpeningTemplate() {
        this.setRequiredProperties();
        this.updateFireboxIps();
        this.handleOrdering();
        this.calculateTrafficType();
        if (!this.isTemplateMode()) {
            this.handleDefaultServices();
        } else {
            PolicyUtils.handleWebBlockerAuthService(this);
        }
        this.notifyOpenChanges();
    }

    /**
     * Full post-load sequence for a configuration file. Scores are calculated before
     * ConfigConverter runs and again inside handleOrdering afterwards, so converted icons are
     * scored before auto-order sorts them. Default services are created here whatever the template
     * mode, and notifyOpenChanges comes last so listeners reload only once everything is settled.
     */
    public void finishOpening() {
        this.notifyUIEvent(this, "file.open.after.loading.xml", null);
        this.setRequiredProperties();
        this.calculatePolicyScores();
        this.convertConfig();
        this.updateFireboxIps();
        this.handleOrdering();
        this.calculateTrafficType();
        this.handleDefaultServices();
        this.notifyOpenChanges();
    }

    /**
     * Used after newFile, newTemplate and blockingNewFile. It skips conversion and the firebox IP
     * refresh, and creates default services only outside template mode.
     */
    public void finishOpeningNew() {
        this.setRequiredProperties();
        this.handleOrdering();
        this.calculateTrafficType();
        if (!this.isTemplateMode()) {
            this.handleDefaultServices();
        }
        this.notifyOpenChanges();
    }

    public long getScheduleDate() {
        return this.scheduleDate;
    }

    public void setScheduleDate(long scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public Boolean is114Mode() {
        return this.is114Mode;
    }

    /**
     * Decides whether the value really changes, treating null as a value of its own, and keeps the
     * previous value for the event. Examples: null to TRUE reloads the default licenses and sends
     * main.ui.114mode with old value null; TRUE to FALSE reloads and sends TRUE; TRUE to null
     * sends TRUE but skips the reload; FALSE to FALSE sends nothing.
     */
    public void setIs114Mode(Boolean is114Mode) {
        Boolean oldValue = null;
        boolean changed = false;
        if (is114Mode != null) {
            if (!is114Mode.equals(this.is114Mode)) {
                if (this.is114Mode != null) {
                    oldValue = new Boolean(this.is114Mode);
                    changed = true;
                } else {
                    oldValue = null;
                    changed = true;
                }
            }
        } else if (this.is114Mode != null) {
            oldValue = new Boolean(this.is114Mode);
            changed = true;
        }
        // The field is updated before the license reload and the event, so both see the new value
        // through is114Mode().
        this.is114Mode = is114Mode;
        if (is114Mode != null && changed) {
            ((VPMLicenseManager)this.getLicenseManager()).loadDefaultLicenses();
        }
        if (changed) {
            this.notifyUIEvent(this, "main.ui.114mode", oldValue);
        }
    }

    /**
     * An undecided (null) flag reads as false; otherwise the Boolean is unboxed.
     */
    public boolean supportsUserDefinedSnat() {
        return this.is114Mode() == null ? false : this.is114Mode();
    }

    /**
     * Same rule as supportsUserDefinedSnat: the answer is the is114Mode flag, with null as false.
     */
    public boolean supportsIPv6() {
        return this.is114Mode() == null ? false : this.is114Mode();
    }

    /**
     * In template mode the answer is just the is114Mode flag, with null as false. Otherwise it is
     * true when CatalogReader.compareVersion(BASE_POLICY_TAG_VERSION, configVersion) returns zero
     * or less. If that call throws, the error is logged and false is returned. configVersion is
     * filled in by uiEvent, so any answer given before an open or save completes rests on a null
     * version.
     */
    public boolean supportsPolicyTags() {
        boolean support = false;
        if (this.isTemplateMode()) {
            Boolean is114 = this.is114Mode();
            if (is114 != null && is114.booleanValue()) {
                return true;
            }
            return false;
        }
        try {
            support = CatalogReader.compareVersion(this.BASE_POLICY_TAG_VERSION, this.configVersion) <= 0;
        }
        catch (Exception e) {
            logger.error((Object)("Error comparing versions in VpmPropertyManager.supportsPolicyTags(): " + e), (Throwable)e);
        }
        return support;
    }

    /**
     * Same rule as supportsPolicyTags, with BASE_POLICY_FILTER_VERSION as the threshold. Both
     * constants currently hold the same value, so the two features switch together.
     */
    public boolean supportsPolicyFilters() {
        boolean support = false;
        if (this.isTemplateMode()) {
            Boolean is114 = this.is114Mode();
            if (is114 != null && is114.booleanValue()) {
                return true;
            }
            return false;
        }
        try {
            support = CatalogReader.compareVersion(this.BASE_POLICY_FILTER_VERSION, this.configVersion) <= 0;
        }
        catch (Exception e) {
            logger.error((Object)("Error comparing versions in VpmPropertyManager.supportsPolicyFilters(): " + e), (Throwable)e);
        }
        return support;
    }

    /**
     * The write-flag setters and getters below store plain booleans. In this class,
     * setVersionDependentProps is the only caller of the setters, directly or through the reset
     * sentinel.
     */
    public void setWriteIfDevNameFlag(boolean testMode) {
        this.writeIfDevNameFlag = testMode;
    }

    public boolean getWriteIfDevNameFlag() {
        return this.writeIfDevNameFlag;
    }

    public void setWriteHotspotListFlag(boolean testMode) {
        this.writeHotspotListFlag = testMode;
    }

    public boolean getWriteHotspotListFlag() {
        return this.writeHotspotListFlag;
    }

    public void setWriteAuthPortalFlag(boolean testMode) {
        this.writeAuthPortalFlag = testMode;
    }

    public boolean getWriteAuthPortalFlag() {
        return this.writeAuthPortalFlag;
    }

    public void setWriteLogonBannerFlag(boolean testMode) {
        this.writeLogonBannerFlag = testMode;
    }

    public boolean getWriteLogonBannerFlag() {
        return this.writeLogonBannerFlag;
    }

    public boolean getWriteDlpFlag() {
        return this.writeDlpFlag;
    }

    public void setWriteDlpFlag(boolean testMode) {
        this.writeDlpFlag = testMode;
    }

    public void setWriteQuotasFlag(boolean testMode) {
        this.writeQuotasFlag = testMode;
    }

    public boolean getWriteQuotasFlag() {
        return this.writeQuotasFlag;
    }

    public void setWriteHTModeFlag(boolean testMode) {
        this.writeHTModeFlag = testMode;
    }

    public boolean getWriteHTModeFlag() {
        return this.writeHTModeFlag;
    }

    public boolean isCaseSensitivityReminder() {
        return this.caseSensitivityReminder;
    }

    public void setCaseSensitivityReminder(boolean caseSensitivityReminder) {
        this.caseSensitivityReminder = caseSensitivityReminder;
    }

    public boolean isInterfaceMonitorReminder() {
        return this.interfaceMonitorReminder;
    }

    public void setInterfaceMonitorReminder(boolean interfaceMonitorReminder) {
        this.interfaceMonitorReminder = interfaceMonitorReminder;
    }

    /**
     * version must not be null, because equals is called on it before the try block. With the
     * reset sentinel every write flag becomes true and no version is parsed. Otherwise each flag
     * is true when compareVersion(version, threshold) returns zero or more, so a version equal to
     * a threshold turns that flag on. All checks share one try block in a fixed order: if one
     * comparison throws, the flags already set keep their new values and the rest keep their old
     * ones.
     */
    public void setVersionDependentProps(String version) {
        if (version.equals(RESET_ALL_DEPENDENT_PROPS)) {
            logger.info("Setting the writeIfDevNameFlag to true.");
            this.setWriteIfDevNameFlag(true);
            logger.info("Setting the writeHotspotListFlag to true.");
            this.setWriteHotspotListFlag(true);
            logger.info("Setting the writeDlpFlag to true.");
            this.setWriteDlpFlag(true);
            logger.info("Setting the writeAuthPortalFlag to true");
            this.setWriteAuthPortalFlag(true);
            logger.info("Setting the writeLogonBanner to true");
            this.setWriteLogonBannerFlag(true);
            logger.info("Setting the writeQuotas to true");
            this.setWriteQuotasFlag(true);
            logger.info("Setting the writeHTModeFlag to true");
            this.setWriteHTModeFlag(true);
            return;
        }
        // Example: for a version that compares below 11.8 but at or above 11.7.2, the
        // interface-name and hotspot flags end true, and the DLP, auth portal, logon banner,
        // quotas and HT mode flags end false.
        try {
            if (CatalogReader.compareVersion(version, this.BASE_IF_DEV_NAME_VERSION) >= 0) {
                logger.info("Setting the writeIfDevNameFlag to true.");
                this.setWriteIfDevNameFlag(true);
            } else {
                logger.info("Setting the writeIfDevNameFlag to false.");
                this.setWriteIfDevNameFlag(false);
            }
            if (CatalogReader.compareVersion(version, "11.7.2") >= 0) {
                logger.info("Setting the writeHotspotListFlag to true.");
                this.setWriteHotspotListFlag(true);
            } else {
                logger.info("Setting the writeHotspotListFlag to false.");
                this.setWriteHotspotListFlag(false);
            }
            if (CatalogReader.compareVersion(version, "11.8") >= 0) {
                logger.info("Setting the writeDlptFlag to true.");
                this.setWriteDlpFlag(true);
            } else {
                logger.info("Setting the writeDlpFlag to false.");
                this.setWriteDlpFlag(false);
            }
            if (CatalogReader.compareVersion(version, "11.8.1") >= 0) {
                logger.info("Setting the writeAuthPortalFlag to true.");
                this.setWriteAuthPortalFlag(true);
            } else {
                logger.info("Setting the writeAuthPortalFlag to false.");
                this.setWriteAuthPortalFlag(false);
            }
            if (CatalogReader.compareVersion(version, "11.9.3") >= 0) {
                logger.info("Setting the writeLogonBannerFlag to true");
                this.setWriteLogonBannerFlag(true);
            } else {
                logger.info("Setting the writeLogonBannerFlag to false");
                this.setWriteLogonBannerFlag(false);
            }
            if (CatalogReader.compareVersion(version, "11.10") >= 0) {
                logger.info("Setting the writeQuotas to true");
                this.setWriteQuotasFlag(true);
            } else {
                logger.info("Setting the writeQuotas to false");
                this.setWriteQuotasFlag(false);
            }
            if (CatalogReader.compareVersion(version, "11.10.3") >= 0) {
                logger.info("Setting the writeHTMode to true");
                this.setWriteHTModeFlag(true);
            } else {
                logger.info("Setting the writeHTMode to false");
                this.setWriteHTModeFlag(false);
            }
        }
        catch (Exception e) {
            logger.error((Object)("Error setting the version dependent properties for managed device:" + e), (Throwable)e);
        }
    }

    /**
     * Shared first step of every finish method. Pre-built objects are added before validation so
     * the checks can see them. The write flags are reset to all-true after fillIfDevNameInfo, so a
     * config opened after a managed-device session starts with every section enabled. The last
     * three repairs store their changes through putProp, which marks the config changed unless
     * change events are being ignored.
     */
    private void setRequiredProperties() {
        ConfigDB configDB = ((VPMConfigManager)this.cfgMgr).getConfigDB();
        PreBuiltObjs.allObjects(this, configDB);
        ConfigUtils.validateSettings(this, configDB);
        this.fixLinkMonitors();
        ConfigUtils.fillIfDevNameInfo(this);
        this.setVersionDependentProps(RESET_ALL_DEPENDENT_PROPS);
        this.fixMetricForDropin();
        this.fixL2TPIPSecProposal();
        this.fixHotspotGrp();
    }

    private void fixMetricForDropin() {
        try {
            String transModeSystIP;
            SystemParamsObj systemParams = (SystemParamsObj)this.getProp("system-parameters", "");
            if (systemParams == null) {
                return;
            }
            if ((transModeSystIP = systemParams.getTransModeSystIP()) == null) {
                return;
            }
            if (transModeSystIP.equals("") || transModeSystIP.equals("0.0.0.0") || !systemParams.getDropInMode()) {
                return;
            }
            RouteParamObj defaultRoute = null;
            RouteParamObj[] routeParamsArray = systemParams.getRouteParams();
            for (int idx = 0; idx < routeParamsArray.length; ++idx) {
                RouteParamObj currRoute = routeParamsArray[idx];
                if (-1 != currRoute.getPortType()) continue;
                String destAddr = currRoute.getDestAddr();
                String mask = currRoute.getMask();
                if (destAddr == null || mask == null) continue;
                String strippedDestAddr = IpHelper.trimSpaces(destAddr);
                String strippedMask = IpHelper.trimSpaces(mask);
                if (!strippedDestAddr.equals("0.0.0.0") || !strippedMask.equals("0.0.0.0")) continue;
                defaultRoute = currRoute;
            }
            if (defaultRoute != null && defaultRoute.getMetric() != 5) {
                defaultRoute.setMetric(5);
                this.putProp(systemParams);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error((Object)t.getMessage(), t);
        }
    }

    /**
     * Fills in the interface name of each link monitor that has an empty name but a non-negative
     * interface number. It picks the licensed external interface whose physical interface number
     * matches; the first match wins, and interfaces without a physical part are skipped. Monitors
     * are changed in place, with no putProp call and no event. A monitor with no match keeps its
     * empty name and only a warning is logged. Any Throwable, including one from missing system
     * parameters, is caught and logged.
     */
    private void fixLinkMonitors() {
        try {
            logger.info("Fixing existing Neptune config, finding the interface name for the link monitors...");
            ArrayList interfaces = ConfigUtils.getLicensedExternalInterfacesObjs(this);
            SystemParamsObj systemParams = (SystemParamsObj)this.getProp("system-parameters", "");
            for (LinkMonitorObj mon : systemParams.getMonitorDConfObj().getLinkMonitors()) {
                if (!mon.getIntfName().equals("") || mon.getIntfNumber() < 0) continue;
                InterfaceObj interf = null;
                for (InterfaceObj candidate : (ArrayList<InterfaceObj>)interfaces) {
                    if (candidate.getPhysicalIfObj() != null && candidate.getPhysicalIfObj().getIfNum() == mon.getIntfNumber()) {
                        interf = candidate;
                        break;
                    }
                }
                if (interf != null) {
                    mon.setIntfName(interf.getName());
                    continue;
                }
                logger.warn((Object)("Could not locate the interface name for interface num: " + mon.getIntfNumber()));
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error((Object)t.getMessage(), t);
        }
    }

    /**
     * If the L2TP settings name an IPSec action that exists but lists no proposals, the names of
     * the default phase-2 proposals are appended to it and the action is stored again. An action
     * that already has any proposal is left alone, and a missing or empty action name ends the
     * method quietly. Exceptions are not caught here, so they propagate to setRequiredProperties
     * and on to the open call.
     */
    private void fixL2TPIPSecProposal() {
        L2TPObj l2tpObj = L2TPObj.getL2TPObj(this);
        if (l2tpObj != null) {
            String ipsecActionObjName = l2tpObj.getIpsecAction();
            if (ipsecActionObjName != null && !ipsecActionObjName.isEmpty()) {
                IPSecActionObj ipSecActionObj = (IPSecActionObj)this.getProp("ipsec-action", ipsecActionObjName);
                if (ipSecActionObj != null) {
                    String[] ipsecProposals = ipSecActionObj.getIPSecProposals();
                    if (ipsecProposals == null || ipsecProposals.length == 0) {
                        IPSecProposalObj[] ipsecProposalObjs = L2TPObj.getDefaultPhase2Proposals(this);
                        for (IPSecProposalObj o : ipsecProposalObjs) {
                            ipSecActionObj.addIPSecProposals(o.getName());
                        }
                        this.putProp(ipSecActionObj);
                    }
                }
            }
        }
    }

    /**
     * If the hotspot stored as Hotspot has an enabled custom page, the auth group Hotspot-Users is
     * created with putProp when it is absent. An existing group is never replaced or changed.
     */
    private void fixHotspotGrp() {
        HotspotObj hotspot = (HotspotObj)this.getProp("hotspot", "Hotspot");
        if (hotspot != null && hotspot.getCustomPageObj() != null && hotspot.getCustomPageObj().isEnabled()) {
            AuthGroupObj grp = (AuthGroupObj)this.getProp("auth-group", "Hotspot-Users");
            if (grp == null) {
                grp = AuthGroupObj.createGrpAuthGroupObj("Hotspot-Users", "Hotspot-Users", "");
                this.putProp(grp);
            }
        }
    }

    /**
     * Delegates creation of the standard services to PolicyUtils, in this fixed order.
     */
    private void handleDefaultServices() {
        PolicyUtils.createDefaultService(this);
        PolicyUtils.createOutgoingDenyService(this);
        PolicyUtils.createFireboxService(this);
        PolicyUtils.handleWGServices(this);
    }

    /**
     * Recomputes the score of every stored service icon without any putProp call. getPropList
     * builds a ServiceIconObj array for this tag, which is what makes the cast valid. An empty
     * store gives an empty loop.
     */
    public void calculatePolicyScores() {
        ServiceIconObj[] iconObjs = (ServiceIconObj[])this.getPropList("service-icon");
        for (ServiceIconObj obj : iconObjs) {
            obj.calculateScore(this);
        }
    }

    /**
     * Like calculatePolicyScores, but asks each icon to refresh its traffic type. Every finish
     * method runs it after ordering.
     */
    private void calculateTrafficType() {
        ServiceIconObj[] iconObjs = (ServiceIconObj[])this.getPropList("service-icon");
        for (ServiceIconObj obj : iconObjs) {
            obj.updateTrafficType(this);
        }
    }

    /**
     * Adds a fixed set of service icons through PolicyUtils. The device-type test uses the active
     * model from the license manager. A license error or an unrecognised model is printed, and the
     * icons are then built as for a device type that does not match the literal.
     */
    public void addDefaultServiceIcons() {
        PolicyUtils.createFTPService(this);
        PolicyUtils.createPingService(this);
        boolean isXtmV = false;
        try {
            if ("XTMv".equals(ModelInfo.getDeviceTypeId(this.getLicenseManager().getActiveModel()))) {
                isXtmV = true;
            }
        }
        catch (LicenseManagerException e) {
            e.printStackTrace();
        }
        catch (ModelInfo.InvalidFireboxModel e) {
            e.printStackTrace();
        }
        PolicyUtils.createOblaToService(this, isXtmV);
        PolicyUtils.createOblaToWebUIService(this, isXtmV);
        PolicyUtils.createOutgoingService(this);
    }

    /**
     * Scores are refreshed first so the sort in performAutoOrder works on current values. When
     * auto-order is off in the config, the existing order numbers are kept. Auto-order runs here
     * on the calling thread.
     */
    private void handleOrdering() {
        this.calculatePolicyScores();
        if (ConfigUtils.isAutoOrderEnabled(this)) {
            this.autoOrderServiceIcons();
        }
    }

    /**
     * A new converter is created for each call; finishOpening is its only caller here.
     */
    private void convertConfig() {
        new ConfigConverter().convert(this);
    }

    /**
     * Sends the property reset first, then asks the UI to reload policies, so listeners rebuild
     * from the final state.
     */
    private void notifyOpenChanges() {
        this.notifyPropertyReset();
        this.notifyUIEvent(this, "cmd.reload.policies", null);
    }

    /**
     * Loads a file on a new thread in threadGroup and returns at once. A null or empty name, or a
     * config manager that is not a VPMConfigManager, makes the call a no-op with no event. The
     * thread sends file.open.start, then either file.open.done or file.open.error carrying a
     * FileOperationError with the name and the cause.
     */
    public void openFile(final String fileName) {
        if (this.cfgMgr instanceof VPMConfigManager && fileName != null && fileName.length() > 0) {
            new Thread(this.threadGroup, "Open File"){

                @Override
                public void run() {
                    try {
                        VPMPropertyManager.this.notifyUIEvent(this, "file.open.start", fileName);
                        // The load runs with change events ignored and the changed flag cleared,
                        // so reading the file does not count as an edit.
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(true);
                        VPMPropertyManager.this.setConfigChanged(false, false);
                        ((VPMConfigManager)VPMPropertyManager.this.cfgMgr).openFile(fileName);
                        // Captures the ignore flag as the load left it, lifts the flag while
                        // finishOpening runs, and then puts the captured value back.
                        boolean orig = VPMPropertyManager.this.getIgnoreConfigChangedEvent();
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(false);
                        VPMPropertyManager.this.finishOpening();
                        VPMPropertyManager.this.notifyUIEvent(VPMPropertyManager.this.cfgMgr, "file.open.done", fileName);
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(orig);
                    }
                    catch (Throwable t) {
                        t.printStackTrace();
                        logger.error((Object)t.getMessage(), t);
                        VPMPropertyManager.this.notifyUIEvent(this, "file.open.error", new FileOperationError(fileName, t));
                    }
                    finally {
                        // Runs on success and on failure: change events are no longer ignored, and
                        // the current changed state is set again with true as the second argument,
                        // unlike the false used before loading.
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(false);
                        VPMPropertyManager.this.setConfigChanged(VPMPropertyManager.this.isConfigChanged(), true);
                    }
                }
            }.start();
        }
    }

    /**
     * Template counterpart of openFile, with the same guards, thread and flag handling, but with
     * template.open.* events and finishOpeningTemplate.
     */
    public void openTemplate(final String fileName) {
        if (this.cfgMgr instanceof VPMConfigManager && fileName != null && fileName.length() > 0) {
            new Thread(this.threadGroup, "Open Template"){

                @Override
                public void run() {
                    try {
                        VPMPropertyManager.this.notifyUIEvent(this, "template.open.start", fileName);
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(true);
                        VPMPropertyManager.this.setConfigChanged(false, false);
                        ((VPMConfigManager)VPMPropertyManager.this.cfgMgr).openTemplate(fileName);
                        boolean orig = VPMPropertyManager.this.getIgnoreConfigChangedEvent();
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(false);
                        VPMPropertyManager.this.finishOpeningTemplate();
                        VPMPropertyManager.this.notifyUIEvent(VPMPropertyManager.this.cfgMgr, "template.open.done", fileName);
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(orig);
                    }
                    catch (Throwable t) {
                        t.printStackTrace();
                        logger.error((Object)t.getMessage(), t);
                        VPMPropertyManager.this.notifyUIEvent(this, "template.open.error", new FileOperationError(fileName, t));
                    }
                    finally {
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(false);
                        VPMPropertyManager.this.setConfigChanged(VPMPropertyManager.this.isConfigChanged(), true);
                    }
                }
            }.start();
        }
    }

    /**
     * Variant that takes an already parsed document; a null doc also makes it a no-op. Unlike the
     * name-only variant, it restores the ignore flag before sending template.open.done.
     */
    public void openTemplate(final String fileName, final Document doc) {
        if (this.cfgMgr instanceof VPMConfigManager && fileName != null && fileName.length() > 0 && doc != null) {
            new Thread(this.threadGroup, "Open Template"){

                @Override
                public void run() {
                    try {
                        VPMPropertyManager.this.notifyUIEvent(this, "template.open.start", fileName);
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(true);
                        VPMPropertyManager.this.setConfigChanged(false, false);
                        ((VPMConfigManager)VPMPropertyManager.this.cfgMgr).openTemplate(fileName, doc);
                        boolean orig = VPMPropertyManager.this.getIgnoreConfigChangedEvent();
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(false);
                        VPMPropertyManager.this.finishOpeningTemplate();
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(orig);
                        VPMPropertyManager.this.notifyUIEvent(VPMPropertyManager.this.cfgMgr, "template.open.done", fileName);
                    }
                    catch (Throwable t) {
                        t.printStackTrace();
                        logger.error((Object)t.getMessage(), t);
                        VPMPropertyManager.this.notifyUIEvent(this, "template.open.error", new FileOperationError(fileName, t));
                    }
                    finally {
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(false);
                        VPMPropertyManager.this.setConfigChanged(VPMPropertyManager.this.isConfigChanged(), true);
                    }
                }
            }.start();
        }
    }

    /**
     * Runs the openFile steps on the caller's thread. Unlike openFile, it does not check the name.
     * Every Throwable is reported through file.open.error and the log rather than thrown, so
     * callers learn of a failure only from that event.
     */
    public void blockingOpenFile(String fileName) throws Exception {
        if (this.cfgMgr instanceof VPMConfigManager) {
            try {
                this.notifyUIEvent(this, "file.open.start", fileName);
                this.setIgnoreConfigChangedEvent(true);
                this.setConfigChanged(false, false);
                ((VPMConfigManager)this.cfgMgr).openFile(fileName);
                boolean orig = this.getIgnoreConfigChangedEvent();
                this.setIgnoreConfigChangedEvent(false);
                this.finishOpening();
                this.setIgnoreConfigChangedEvent(orig);
                this.notifyUIEvent(this.cfgMgr, "file.open.done", fileName);
            }
            catch (Throwable t) {
                t.printStackTrace();
                logger.error((Object)t.getMessage(), t);
                this.notifyUIEvent(this, "file.open.error", new FileOperationError(fileName, t));
            }
            finally {
                this.setIgnoreConfigChangedEvent(false);
                this.setConfigChanged(this.isConfigChanged(), true);
            }
        }
    }

    /**
     * Parsed-document form of openFile; doc must not be null. Here the ignore flag is restored
     * before file.open.done is sent.
     */
    public void openFile(final String fileName, final Document doc) {
        if (this.cfgMgr instanceof VPMConfigManager && fileName != null && fileName.length() > 0 && doc != null) {
            new Thread(this.threadGroup, "Open File"){

                @Override
                public void run() {
                    try {
                        VPMPropertyManager.this.notifyUIEvent(this, "file.open.start", fileName);
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(true);
                        VPMPropertyManager.this.setConfigChanged(false, false);
                        ((VPMConfigManager)VPMPropertyManager.this.cfgMgr).openFile(fileName, doc);
                        boolean orig = VPMPropertyManager.this.getIgnoreConfigChangedEvent();
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(false);
                        VPMPropertyManager.this.finishOpening();
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(orig);
                        VPMPropertyManager.this.notifyUIEvent(VPMPropertyManager.this.cfgMgr, "file.open.done", fileName);
                    }
                    catch (Throwable t) {
                        t.printStackTrace();
                        logger.error((Object)t.getMessage(), t);
                        VPMPropertyManager.this.notifyUIEvent(this, "file.open.error", new FileOperationError(fileName, t));
                    }
                    finally {
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(false);
                        VPMPropertyManager.this.setConfigChanged(VPMPropertyManager.this.isConfigChanged(), true);
                    }
                }
            }.start();
        }
    }

    /**
     * Creates a new config on the caller's thread and completes it with finishOpeningNew and the
     * spam-engine defaults. Creation is not wrapped in ignored change events. The finally block
     * marks the config changed whether or not creation succeeded.
     */
    public void blockingNewFile(String fileName) throws Exception {
        if (this.cfgMgr instanceof VPMConfigManager) {
            try {
                this.notifyUIEvent(this, "file.open.start", fileName);
                ((VPMConfigManager)this.cfgMgr).blockingNewFile(fileName);
                this.finishOpeningNew();
                ConfigUtils.setSpamEngineDefaults(this);
                this.notifyUIEvent(this, "file.open.done", fileName);
            }
            catch (Throwable t) {
                t.printStackTrace();
                logger.error((Object)t.getMessage(), t);
                this.notifyUIEvent(this, "file.open.error", new FileOperationError(fileName, t));
            }
            finally {
                this.setIgnoreConfigChangedEvent(false);
                this.setConfigChanged(true, true);
            }
        }
    }

    /**
     * Threaded form of blockingNewFile, guarded like openFile. It reports through the file.open.*
     * events; there are no separate new-file events.
     */
    public void newFile(final String fileName) {
        if (this.cfgMgr instanceof VPMConfigManager && fileName != null && fileName.length() > 0) {
            new Thread(this.threadGroup, "New File"){

                @Override
                public void run() {
                    try {
                        VPMPropertyManager.this.notifyUIEvent(this, "file.open.start", fileName);
                        ((VPMConfigManager)VPMPropertyManager.this.cfgMgr).newFile(fileName);
                        VPMPropertyManager.this.finishOpeningNew();
                        ConfigUtils.setSpamEngineDefaults(VPMPropertyManager.this);
                        VPMPropertyManager.this.notifyUIEvent(this, "file.open.done", fileName);
                    }
                    catch (Throwable t) {
                        t.printStackTrace();
                        logger.error((Object)t.getMessage(), t);
                        VPMPropertyManager.this.notifyUIEvent(this, "file.open.error", new FileOperationError(fileName, t));
                    }
                    finally {
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(false);
                        VPMPropertyManager.this.setConfigChanged(true, true);
                    }
                }
            }.start();
        }
    }

    /**
     * Threaded template creation. Unlike newFile, it applies no spam-engine defaults, and it
     * reports through the template.open.* events.
     */
    public void newTemplate(final String fileName) {
        if (this.cfgMgr instanceof VPMConfigManager && fileName != null && fileName.length() > 0) {
            new Thread(this.threadGroup, "New Template"){

                @Override
                public void run() {
                    try {
                        VPMPropertyManager.this.notifyUIEvent(this, "template.open.start", fileName);
                        ((VPMConfigManager)VPMPropertyManager.this.cfgMgr).newTemplate(fileName);
                        VPMPropertyManager.this.finishOpeningNew();
                        VPMPropertyManager.this.notifyUIEvent(this, "template.open.done", fileName);
                    }
                    catch (Throwable t) {
                        t.printStackTrace();
                        logger.error((Object)t.getMessage(), t);
                        VPMPropertyManager.this.notifyUIEvent(this, "template.open.error", new FileOperationError(fileName, t));
                    }
                    finally {
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(false);
                        VPMPropertyManager.this.setConfigChanged(true, true);
                    }
                }
            }.start();
        }
    }

    /**
     * Writes the template on a new thread and sends no completion or error event. The finally
     * block clears the changed flag whether or not the write threw, and a failure is only printed
     * and logged.
     */
    public void saveTemplate(final String fileName) {
        if (this.cfgMgr instanceof VPMConfigManager && fileName != null && fileName.length() > 0) {
            new Thread(this.threadGroup, "Save Template"){

                @Override
                public void run() {
                    try {
                        ((VPMConfigManager)VPMPropertyManager.this.cfgMgr).saveTemplate(fileName);
                    }
                    catch (Throwable t) {
                        t.printStackTrace();
                        logger.error((Object)t.getMessage(), t);
                    }
                    finally {
                        VPMPropertyManager.this.setIgnoreConfigChangedEvent(false);
                        VPMPropertyManager.this.setConfigChanged(false, true);
                    }
                }
            }.start();
        }
    }

    /**
     * Saves on the caller's thread. The name is not checked, failures are logged rather than
     * thrown, and the finally block clears the changed flag either way.
     */
    public void blockingSaveFile(String fileName) throws Exception {
        if (this.cfgMgr instanceof VPMConfigManager) {
            try {
                ((VPMConfigManager)this.cfgMgr).blockingSaveFile(fileName);
            }
            catch (Throwable t) {
                t.printStackTrace();
                logger.error((Object)t.getMessage(), t);
            }
            finally {
                this.setIgnoreConfigChangedEvent(false);
                this.setConfigChanged(false, true);
            }
        }
    }

    /**
     * Same as blockingSaveFile, but passes the purpose code to the config manager unchanged; this
     * class gives the value no meaning of its own.
     */
    public void blockingSaveFileWithXmlPurpose(String fileName, int xmlSavePurpose) throws Exception {
        if (this.cfgMgr instanceof VPMConfigManager) {
            try {
                ((VPMConfigManager)this.cfgMgr).blockingSaveFileWithXmlPurpose(fileName, xmlSavePurpose);
            }
            catch (Throwable t) {
                t.printStackTrace();
                logger.error((Object)t.getMessage(), t);
            }
            finally {
                this.setIgnoreConfigChangedEvent(false);
                this.setConfigChanged(false, true);
            }
        }
    }

    /**
     * Returns the serialized template from the config manager. Unlike the save methods, this lets
     * the exception reach the caller and does not touch the changed flag.
     */
    public String saveTemplateToBuffer(boolean clean) throws ConfigManagerException {
        return ((VPMConfigManager)this.cfgMgr).saveTemplateToBuffer(clean);
    }

    /**
     * Buffer form of the purpose-aware save: the exception propagates and the changed flag is left
     * alone.
     */
    public String saveConfigToBufferWithXmlPurpose(boolean clean, int xmlSavePurpose) throws ConfigManagerException {
        return ((VPMConfigManager)this.cfgMgr).saveConfigToBufferWithXmlPurpose(clean, xmlSavePurpose);
    }

    /**
     * Threaded save, guarded like openFile. In managed-device mode the finally block leaves both
     * the ignore flag and the changed flag as they are. Otherwise it clears the changed flag, even
     * when the save threw.
     */
    public void saveFile(final String fileName) {
        if (this.cfgMgr instanceof VPMConfigManager && fileName != null && fileName.length() > 0) {
            new Thread(this.threadGroup, "Save File"){

                @Override
                public void run() {
                    try {
                        ((VPMConfigManager)VPMPropertyManager.this.cfgMgr).saveFile(fileName);
                    }
                    catch (Throwable t) {
                        t.printStackTrace();
                        logger.error((Object)t.getMessage(), t);
                    }
                    finally {
                        if (!VPMPropertyManager.this.isManagedDeviceMode) {
                            VPMPropertyManager.this.setIgnoreConfigChangedEvent(false);
                            VPMPropertyManager.this.setConfigChanged(false, true);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Maps a type tag and a name to one stored object by testing the tag against each known table
     * in turn; the first match wins. A null or empty type, or a null name, gives null, so
     * singleton tags such as system-parameters need an empty name rather than null, and they
     * ignore its value. Unlisted tags fall through to the generic table, object, linked-hash and
     * tree maps, in that order, and finally to the system config manager.
     */
    @Override
    public synchronized Object getProp(String type, String name) {
        if (type == null || name == null || type.length() == 0) {
            return null;
        }
        ConfigDB configDB = ((VPMConfigManager)this.cfgMgr).getConfigDB();
        if (type.equals("config-header")) {
            return configDB.getConfigHeader();
        }
        if (type.equals("account")) {
            return configDB.getAccountDB().getEntry(name);
        }
        if (type.equals("ssl-client")) {
            return configDB.getSslClientDB().getEntry(name);
        }
        if (type.equals("system-parameters")) {
            return configDB.getSystemParams();
        }
        if (type.equals("address-group")) {
            return configDB.getAddressGroupDB().getEntry(name);
        }
        if (type.equals("service")) {
            return configDB.getServiceDB().getEntry(name);
        }
        if (type.equals("qos")) {
            return configDB.getQosDB().getEntry(name);
        }
        if (type.equals("traffic-mgmt")) {
            return configDB.getTrafficMgmtDB().getEntry(name);
        }
        if (type.equals("nat")) {
            return configDB.getNatLoadBalDB().getEntry(name);
        }
        if (type.equals("ipsec-proposal")) {
            return configDB.getIPSecProposalDB().getEntry(name);
        }
        if (type.equals("ipsec-action")) {
            return configDB.getIPSecActionDB().getEntry(name);
        }
        if (type.equals("schedule")) {
            return configDB.getScheduleDB().getEntry(name);
        }
        if (type.equals("app-action")) {
            return configDB.getAppActionDB().getEntry(name);
        }
        if (type.equals("dlp-sensor")) {
            return configDB.getDLPSensorsDB().getEntry(name);
        }
        if (type.equals("dlp-custom-rule")) {
            return configDB.getDLPCustomRulesDB().getEntry(name);
        }
        if (type.equals("ike-action")) {
            return configDB.getIKEActionDB().getEntry(name);
        }
        if (type.equals("vpn-route-entry")) {
            return configDB.getVpnRouteDB().getEntry(name);
        }
        if (type.equals("ike-policy")) {
            return configDB.getIKEPolicyDB().getEntry(name);
        }
        if (type.equals("ike-policy-group")) {
            return configDB.getIKEPolicyGroupDB().getEntry(name);
        }
        // Policies live in a plain map keyed by name, so the lookup is get rather than getEntry.
        // The same is true of the dnat, dnat exception, one-to-one and blocked-port maps below.
        if (type.equals("policy")) {
            return configDB.getPolicyDB().get(name);
        }
        if (type.equals("ras-user-group")) {
            return configDB.getRASUserGroupDB().getEntry(name);
        }
        if (type.equals("alarm-action")) {
            return configDB.getAlarmActDB().getEntry(name);
        }
        if (type.equals("auth-group")) {
            return configDB.getAuthGroupDB().getEntry(name);
        }
        if (type.equals("auth-domain")) {
            return configDB.getAuthDomainDB().getEntry(name);
        }
        if (type.equals("proxy-action")) {
            return configDB.getProxyActionDB().getEntry(name);
        }
        if (type.equals("interface")) {
            return configDB.getInterfaceDB().getEntry(name);
        }
        if (type.equals("load-balance")) {
            return configDB.getLoadBalanceDB().getEntry(name);
        }
        if (type.equals("policy-routing")) {
            return configDB.getPolicyRoutingDB().getEntry(name);
        }
        if (type.equals("user-group")) {
            return configDB.getFbGroupDB().getEntry(name);
        }
        if (type.equals("sslvpn")) {
            return configDB.getSslVpnDB().getEntry(name);
        }
        if (type.equals("l2tp")) {
            return configDB.getL2TPDB().getEntry(name);
        }
        if (type.equals("view")) {
            return configDB.getViewMode();
        }
        if (type.equals("global-settings")) {
            return configDB.getGlobalSettingsObj();
        }
        if (type.equals("service-additional-info")) {
            return configDB.getServiceAdditionalInfoDB().getEntry(name);
        }
        if (type.equals("security-zone")) {
            return configDB.getSecurityZoneDB().getEntry(name);
        }
        if (type.equals("signature-update")) {
            return configDB.getSignatureUpdDB().getEntry(name);
        }
        if (type.equals("service-icon")) {
            return configDB.getServiceIconDB().getEntry(name);
        }
        if (type.equals("wfs-alias")) {
            return configDB.getWfsAliasesDB().getEntry(name);
        }
        if (type.equals("alias")) {
            return configDB.getAliasDB().getEntry(name);
        }
        if (type.equals("feature-details")) {
            return configDB.getFeatureDetailsDB().getEntry(name);
        }
        if (type.equals("dnat-rule")) {
            return configDB.getDnatRulesDB().get(name);
        }
        if (type.equals("dnat-exc-rule")) {
            return configDB.getDnatExcRulesDB().get(name);
        }
        if (type.equals("one-to-one-nat-rule")) {
            return configDB.getOneToOneNatRulesDB().get(name);
        }
        if (type.equals("blocked-port")) {
            return configDB.getBlockedPortsDB().get(name);
        }
        if (type.equals("group-auth-info")) {
            return configDB.getGroupAuthFireboxInfoDB().getEntry(name);
        }
        if (type.equals("group-muvpn-info")) {
            return configDB.getGroupMuvpnInfoDB().getEntry(name);
        }
        if (type.equals("bovpn-tunnel")) {
            return configDB.getBovpnTunnelDB().getEntry(name);
        }
        if (type.equals("cert")) {
            return configDB.getCertificateDB().getEntry(name);
        }
        if (type.equals("cacert")) {
            return configDB.getCACertificateDB().getEntry(name);
        }
        if (type.equals("apps-block-profile")) {
            return configDB.getAppBlockerDB().getEntry(name);
        }
        if (type.equals("proxy-helper")) {
            return configDB.getProxyHelperDB().getEntry(name);
        }
        if (type.equals("policy-tag")) {
            return configDB.getPolicyTagDB().getEntry(name);
        }
        if (type.equals("policy-filter")) {
            return configDB.getPolicyFilterDB().getEntry(name);
        }
        if (type.equals("hotspot")) {
            return configDB.getHotspotDB().getEntry(name);
        }
        if (type.equals("quota-rule")) {
            return configDB.getQuotaRulesDB().getEntry(name);
        }
        if (type.equals("quota-action")) {
            return configDB.getQuotaActionsDB().getEntry(name);
        }
        if (type.equals("gateway-wireless-controller")) {
            return configDB.getGwcObj();
        }
        if (type.equals("inheritance-settings")) {
            return configDB.getInheritanceSettings();
        }
        if (type.equals("auth-portal")) {
            return configDB.getAuthPortalDB().getEntry(name);
        }
        if (type.equals("logon-banner")) {
            return configDB.getLogonBannerObj();
        }
        // Because tableDB is tried first, a tag present in several generic maps resolves to the
        // first in this order. An objectDB hit returns the single object stored under the tag and
        // ignores the name, which matches how putProp stores DBType 0 properties.
        if (configDB.tableDB().containsKey(type)) {
            return ((TableLookupDB)configDB.tableDB().get(type)).getEntry(name);
        }
        if (configDB.objectDB().containsKey(type)) {
            return configDB.objectDB().get(type);
        }
        if (configDB.linkedHashDB().containsKey(type)) {
            return ((LinkedHashMap)configDB.linkedHashDB().get(type)).get(name);
        }
        if (configDB.treeDB().containsKey(type)) {
            return ((TreeMap)configDB.treeDB().get(type)).get(name);
        }
        return this.sysMgr.getProp(type, name);
    }

    /**
     * Returns every stored object of a tag as an array whose runtime type is the element class,
     * which is why callers can cast the result, for example to ServiceIconObj[]. With a plain
     * Object array template, those casts would throw ClassCastException. Singleton tags return a
     * one-element array holding whatever the getter returns. A null or empty type gives null, and
     * unknown tags go to the system config manager.
     */
    @Override
    public synchronized Object[] getPropList(String type) {
        if (type == null || type.length() == 0) {
            return null;
        }
        ConfigDB configDB = ((VPMConfigManager)this.cfgMgr).getConfigDB();
        if (type.equals("config-header")) {
            ConfigHeaderObj[] objs = new ConfigHeaderObj[]{configDB.getConfigHeader()};
            return objs;
        }
        if (type.equals("account")) {
            return (AccountObj[])configDB.getAccountDB().getAllEntries(new AccountObj[0]);
        }
        if (type.equals("ssl-client")) {
            return (SslClientObj[])configDB.getSslClientDB().getAllEntries(new SslClientObj[0]);
        }
        if (type.equals("system-parameters")) {
            SystemParamsObj[] objs = new SystemParamsObj[]{configDB.getSystemParams()};
            return objs;
        }
        if (type.equals("address-group")) {
            return (AddressGroupObj[])configDB.getAddressGroupDB().getAllEntries(new AddressGroupObj[0]);
        }
        if (type.equals("service")) {
            return (ServiceObj[])configDB.getServiceDB().getAllEntries(new ServiceObj[0]);
        }
        if (type.equals("qos")) {
            return (QoSObj[])configDB.getQosDB().getAllEntries(new QoSObj[0]);
        }
        if (type.equals("traffic-mgmt")) {
            return (TrafficMgmtObj[])configDB.getTrafficMgmtDB().getAllEntries(new TrafficMgmtObj[0]);
        }
        if (type.equals("nat")) {
            return (NATLoadBalObj[])configDB.getNatLoadBalDB().getAllEntries(new NATLoadBalObj[0]);
        }
        if (type.equals("ipsec-proposal")) {
            return (IPSecProposalObj[])configDB.getIPSecProposalDB().getAllEntries(new IPSecProposalObj[0]);
        }
        if (type.equals("ipsec-action")) {
            return (IPSecActionObj[])configDB.getIPSecActionDB().getAllEntries(new IPSecActionObj[0]);
        }
        if (type.equals("schedule")) {
            return (ScheduleObj[])configDB.getScheduleDB().getAllEntries(new ScheduleObj[0]);
        }
        if (type.equals("app-action")) {
            return (AppActionObj[])configDB.getAppActionDB().getAllEntries(new AppActionObj[0]);
        }
        if (type.equals("dlp-sensor")) {
            return (DLPSensorObj[])configDB.getDLPSensorsDB().getAllEntries(new DLPSensorObj[0]);
        }
        if (type.equals("dlp-custom-rule")) {
            return (DLPCustomRuleObj[])configDB.getDLPCustomRulesDB().getAllEntries(new DLPCustomRuleObj[0]);
        }
        if (type.equals("ike-action")) {
            return configDB.getIKEActionDB().getAllEntries(new IKEActionObj[0]);
        }
        if (type.equals("vpn-route-entry")) {
            return configDB.getVpnRouteDB().getAllEntries(new VpnRouteObj[0]);
        }
        if (type.equals("ike-policy")) {
            return configDB.getIKEPolicyDB().getAllEntries(new IKEPolicyObj[0]);
        }
        if (type.equals("ike-policy-group")) {
            // The array template given here sets the element type that the IKEPolicyGroup[] casts
            // elsewhere in this class depend on.
            return configDB.getIKEPolicyGroupDB().getAllEntries(IKEPolicyGroup.EMPTY_OBJECT_LIST);
        }
        // Policies come out in the map's iteration order, not by order number; callers that need
        // rule order sort the result, as putProp does.
        if (type.equals("policy")) {
            return (PolicyObj[])configDB.getPolicyDB().values().toArray(new PolicyObj[0]);
        }
        if (type.equals("ras-user-group")) {
            return (RASUserGroupObj[])configDB.getRASUserGroupDB().getAllEntries(new RASUserGroupObj[0]);
        }
        if (type.equals("alarm-action")) {
            return (AlarmActionObj[])configDB.getAlarmActDB().getAllEntries(new AlarmActionObj[0]);
        }
        if (type.equals("auth-group")) {
            return (AuthGroupObj[])configDB.getAuthGroupDB().getAllEntries(new AuthGroupObj[0]);
        }
        if (type.equals("auth-domain")) {
            return (AuthDomainObj[])configDB.getAuthDomainDB().getAllEntries(new AuthDomainObj[0]);
        }
        if (type.equals("proxy-action")) {
            return (ProxyActionObj[])configDB.getProxyActionDB().getAllEntries(new ProxyActionObj[0]);
        }
        if (type.equals("interface")) {
            return (InterfaceObj[])configDB.getInterfaceDB().getAllEntries(new InterfaceObj[0]);
        }
        if (type.equals("load-balance")) {
            return (GlobalLoadBalanceObj[])configDB.getLoadBalanceDB().getAllEntries(new GlobalLoadBalanceObj[0]);
        }
        if (type.equals("policy-routing")) {
            return (PolicyRoutingObj[])configDB.getPolicyRoutingDB().getAllEntries(new PolicyRoutingObj[0]);
        }
        if (type.equals("user-group")) {
            return (FireboxGroupObj[])configDB.getFbGroupDB().getAllEntries(new FireboxGroupObj[0]);
        }
        if (type.equals("sslvpn")) {
            return (SslVpnObj[])configDB.getSslVpnDB().getAllEntries(new SslVpnObj[0]);
        }
        if (type.equals("l2tp")) {
            return (L2TPObj[])configDB.getL2TPDB().getAllEntries(new L2TPObj[0]);
        }
        if (type.equals("security-zone")) {
            return (SecurityZoneObj[])configDB.getSecurityZoneDB().getAllEntries(new SecurityZoneObj[0]);
        }
        if (type.equals("signature-update")) {
            return (SignatureUpdateObj[])configDB.getSignatureUpdDB().getAllEntries(new SignatureUpdateObj[0]);
        }
        if (type.equals("view")) {
            ViewModeObj[] objs = new ViewModeObj[]{configDB.getViewMode()};
            return objs;
        }
        if (type.equals("global-settings")) {
            GlobalSettingsObj[] objs = new GlobalSettingsObj[]{configDB.getGlobalSettingsObj()};
            return objs;
        }
        if (type.equals("service-additional-info")) {
            return (ServiceAdditionalInfoObj[])configDB.getServiceAdditionalInfoDB().getAllEntries(new ServiceAdditionalInfoObj[0]);
        }
        if (type.equals("service-icon")) {
            return (ServiceIconObj[])configDB.getServiceIconDB().getAllEntries(new ServiceIconObj[0]);
        }
        if (type.equals("alias")) {
            return (AliasTripletObj[])configDB.getAliasDB().getAllEntries(new AliasTripletObj[0]);
        }
        if (type.equals("wfs-alias")) {
            return (AliasObj[])configDB.getWfsAliasesDB().getAllEntries(new AliasObj[0]);
        }
        if (type.equals("feature-details")) {
            return (FeatureDetailsObj[])configDB.getFeatureDetailsDB().getAllEntries(new FeatureDetailsObj[0]);
        }
        if (type.equals("dnat-rule")) {
            return configDB.getDnatRulesDB().values().toArray(new DnatRuleEntryObj[0]);
        }
        if (type.equals("one-to-one-nat-rule")) {
            return configDB.getOneToOneNatRulesDB().values().toArray(new OneToOneRuleEntryObj[0]);
        }
        if (type.equals("blocked-port")) {
            return configDB.getBlockedPortsDB().values().toArray(new BlockedPortObj[0]);
        }
        if (type.equals("group-auth-info")) {
            return (GroupAuthFireboxInfoObj[])configDB.getGroupAuthFireboxInfoDB().getAllEntries(new GroupAuthFireboxInfoObj[0]);
        }
        if (type.equals("group-muvpn-info")) {
            return (GroupMuvpnInfoObj[])configDB.getGroupMuvpnInfoDB().getAllEntries(new GroupMuvpnInfoObj[0]);
        }
        if (type.equals("bovpn-tunnel")) {
            return (BovpnTunnelObj[])configDB.getBovpnTunnelDB().getAllEntries(new BovpnTunnelObj[0]);
        }
        if (type.equals("cert")) {
            return (CertificateObj[])configDB.getCertificateDB().getAllEntries(new CertificateObj[0]);
        }
        if (type.equals("cacert")) {
            return (CACertificateObj[])configDB.getCACertificateDB().getAllEntries(new CACertificateObj[0]);
        }
        // Route entries are not a table of their own: they are the route parameter array inside
        // the system parameters, returned as it is.
        if (type.equals("route-entry")) {
            return configDB.getSystemParams().getRouteParams();
        }
        if (type.equals("proxy-helper")) {
            return (ProxyHelperObj[])configDB.getProxyHelperDB().getAllEntries(new ProxyHelperObj[0]);
        }
        if (type.equals("apps-block-profile")) {
            return (AppBlockerProfileObj[])configDB.getAppBlockerDB().getAllEntries(new AppBlockerProfileObj[0]);
        }
        if (type.equals("policy-tag")) {
            return (PolicyTagObj[])configDB.getPolicyTagDB().getAllEntries(new PolicyTagObj[0]);
        }
        if (type.equals("policy-filter")) {
            return (PolicyFilterObj[])configDB.getPolicyFilterDB().getAllEntries(new PolicyFilterObj[0]);
        }
        if (type.equals("hotspot")) {
            return (HotspotObj[])configDB.getHotspotDB().getAllEntries(new HotspotObj[0]);
        }
        if (type.equals("quota-rule")) {
            return (QuotaRuleObj[])configDB.getQuotaRulesDB().getAllEntries(new QuotaRuleObj[0]);
        }
        if (type.equals("quota-action")) {
            return (QuotaActionObj[])configDB.getQuotaActionsDB().getAllEntries(new QuotaActionObj[0]);
        }
        if (type.equals("auth-portal")) {
            return (AuthPortalObj[])configDB.getAuthPortalDB().getAllEntries(new AuthPortalObj[0]);
        }
        if (type.equals("inheritance-settings")) {
            InheritanceSettingsObj[] objs = new InheritanceSettingsObj[]{configDB.getInheritanceSettings()};
            return objs;
        }
        if (configDB.tableDB().containsKey(type)) {
            return ((TableLookupDB)configDB.tableDB().get(type)).getAllEntries();
        }
        // The linked-hash and tree branches call toArray() with no argument, so their results are
        // plain Object[] and cannot be cast to a narrower array type.
        if (configDB.linkedHashDB().containsKey(type)) {
            return ((LinkedHashMap)configDB.linkedHashDB().get(type)).values().toArray();
        }
        if (configDB.treeDB().containsKey(type)) {
            return ((TreeMap)configDB.treeDB().get(type)).values().toArray();
        }
        return this.sysMgr.getPropList(type);
    }

    /**
     * Stores or replaces one object in the table chosen by its runtime class, then fires a new or
     * modified property event. Unless change events are ignored, the config is marked changed
     * first, even if the class turns out to be unsupported. For table-backed types, addEntry's
     * result picks the event: 0 fires modified, 1 fires new, and any other value fires nothing.
     * Only null returns -1; every other call returns 0, including the unsupported case, which only
     * logs an error.
     */
    @Override
    public synchronized int putProp(Object prop) {
        boolean isRaw = false;
        if (prop == null) {
            return -1;
        }
        if (!this.cfgMgr.getIgnoreConfigChangedEvent()) {
            this.cfgMgr.setConfigChanged(true, false);
        }
        ConfigDB configDB = ((VPMConfigManager)this.cfgMgr).getConfigDB();
        // a wrapped service icon is stored directly instead of going through the inserter
        if (prop instanceof RawProperty) {
            isRaw = true;
            prop = ((RawProperty)prop).getProp();
        }
        // The instanceof chain is order-sensitive. The specific classes sit before the
        // DefaultProperty branch, and many of them are DefaultProperty subtypes, since their
        // arrays are passed to deleteDVCPObjects, whose parameter is DefaultProperty[]. Moving the
        // generic branch up would send those objects to the wrong store.
        if (prop instanceof ConfigHeaderObj) {
            configDB.setConfigHeader((ConfigHeaderObj)prop);
            this.fireModifiedPropertyEvent(ConfigHeaderObj.TAG, null);
        } else if (prop instanceof AccountObj) {
            AccountObj obj = (AccountObj)prop;
            int result = configDB.getAccountDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("account", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("account", obj.getName());
            }
        } else if (prop instanceof SslClientObj) {
            SslClientObj obj = (SslClientObj)prop;
            int result = configDB.getSslClientDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("ssl-client", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("ssl-client", obj.getName());
            }
        } else if (prop instanceof SystemParamsObj) {
            configDB.setSystemParams((SystemParamsObj)prop);
            this.fireModifiedPropertyEvent("system-parameters", null);
        } else if (prop instanceof AddressGroupObj) {
            AddressGroupObj obj = (AddressGroupObj)prop;
            int result = configDB.getAddressGroupDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("address-group", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("address-group", obj.getName());
            }
        } else if (prop instanceof ServiceObj) {
            ServiceObj obj = (ServiceObj)prop;
            int result = configDB.getServiceDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("service", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("service", obj.getName());
            }
        } else if (prop instanceof QoSObj) {
            QoSObj obj = (QoSObj)prop;
            int result = configDB.getQosDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("qos", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("qos", obj.getName());
            }
        } else if (prop instanceof TrafficMgmtObj) {
            TrafficMgmtObj obj = (TrafficMgmtObj)prop;
            int result = configDB.getTrafficMgmtDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("traffic-mgmt", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("traffic-mgmt", obj.getName());
            }
        } else if (prop instanceof NATLoadBalObj) {
            NATLoadBalObj obj = (NATLoadBalObj)prop;
            int result = configDB.getNatLoadBalDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("nat", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("nat", obj.getName());
            }
        } else if (prop instanceof IPSecProposalObj) {
            IPSecProposalObj obj = (IPSecProposalObj)prop;
            int result = configDB.getIPSecProposalDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("ipsec-proposal", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("ipsec-proposal", obj.getName());
            }
        } else if (prop instanceof IPSecActionObj) {
            IPSecActionObj obj = (IPSecActionObj)prop;
            int result = configDB.getIPSecActionDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("ipsec-action", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("ipsec-action", obj.getName());
            }
        } else if (prop instanceof ScheduleObj) {
            ScheduleObj obj = (ScheduleObj)prop;
            int result = configDB.getScheduleDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("schedule", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("schedule", obj.getName());
            }
        } else if (prop instanceof AppActionObj) {
            AppActionObj obj = (AppActionObj)prop;
            int result = configDB.getAppActionDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("app-action", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("app-action", obj.getName());
            }
        } else if (prop instanceof DLPSensorObj) {
            DLPSensorObj obj = (DLPSensorObj)prop;
            int result = configDB.getDLPSensorsDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("dlp-sensor", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("dlp-sensor", obj.getName());
            }
        } else if (prop instanceof DLPCustomRuleObj) {
            DLPCustomRuleObj obj = (DLPCustomRuleObj)prop;
            int result = configDB.getDLPCustomRulesDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("dlp-custom-rule", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("dlp-custom-rule", obj.getName());
            }
        } else if (prop instanceof IKEActionObj) {
            IKEActionObj obj = (IKEActionObj)prop;
            int result = configDB.getIKEActionDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("ike-action", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("ike-action", obj.getName());
            }
        } else if (prop instanceof VpnRouteObj) {
            VpnRouteObj obj = (VpnRouteObj)prop;
            int result = configDB.getVpnRouteDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("vpn-route-entry", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("vpn-route-entry", obj.getName());
            }
        } else if (prop instanceof IKEPolicyObj) {
            IKEPolicyObj obj = (IKEPolicyObj)prop;
            int result = configDB.getIKEPolicyDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("ike-policy", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("ike-policy", obj.getName());
            }
        } else if (prop instanceof IKEPolicyGroup) {
            // Storing a group also stores each non-null member policy in the IKE policy table and
            // fires an ike-policy event for each one, so members need no separate putProp calls.
            IKEPolicyGroup group = (IKEPolicyGroup)prop;
            int result = configDB.getIKEPolicyGroupDB().addEntry(group);
            if (result == 0) {
                this.fireModifiedPropertyEvent("ike-policy-group", group.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("ike-policy-group", group.getName());
            }
            IKEPolicyObj[] members = group.getMembers();
            for (int i = 0; i < members.length; ++i) {
                IKEPolicyObj member = members[i];
                if (member == null) continue;
                int memberResult = configDB.getIKEPolicyDB().addEntry(member);
                if (memberResult == 0) {
                    this.fireModifiedPropertyEvent("ike-policy", group.getName());
                } else if (memberResult == 1) {
                    this.fireNewPropertyEvent("ike-policy", group.getName());
                }
            }
        } else if (prop instanceof PolicyObj) {
            // A negative order appends the policy: it takes the current map size and skips
            // renumbering. Example with A, B, C at orders 0, 1, 2 and a new D at order 1: the
            // sorted list becomes A, D, B, C, so B moves to 2, C moves to 3, and both go into
            // reordered. An order past the end of the list is clamped to the end.
            String name = ((PolicyObj)prop).getName();
            PolicyObj policy = (PolicyObj)prop;
            ArrayList<PolicyObj> reordered = new ArrayList<PolicyObj>();
            if (policy.getOrder() < 0) {
                policy.setOrder(configDB.getPolicyDB().size());
            }
            // moving a policy into the middle renumbers the ones after it
            if (policy.getOrder() != configDB.getPolicyDB().size()) {
                PolicyObj[] policies = (PolicyObj[])this.getPropList("policy");
                Arrays.sort(policies);
                ArrayList<PolicyObj> sorted = new ArrayList<PolicyObj>(Arrays.asList(policies));
                // remove relies on PolicyObj equality: if the incoming policy equals one already
                // in the list, that entry is taken out so the policy is not counted twice before
                // it is reinserted at its order.
                sorted.remove(policy);
                int order = policy.getOrder();
                if (order > sorted.size()) {
                    order = sorted.size();
                }
                sorted.add(order, policy);
                for (int i = 0; i < sorted.size(); ++i) {
                    if (sorted.get(i).getOrder() != i) {
                        sorted.get(i).setOrder(i);
                        reordered.add(sorted.get(i));
                    }
                }
            }
            // Map.put returns the previous value, so null means the name was new. The renumbered
            // neighbours are written back after the main policy and announced with a single
            // modified event whose name is null, not with one event each.
            if (configDB.getPolicyDB().put(name, policy) == null) {
                this.fireNewPropertyEvent("policy", policy.getName());
            } else {
                this.fireModifiedPropertyEvent("policy", policy.getName());
            }
            if (!reordered.isEmpty()) {
                for (PolicyObj moved : reordered) {
                    configDB.getPolicyDB().put(moved.getName(), moved);
                }
                this.fireModifiedPropertyEvent("policy", null);
            }
        } else if (prop instanceof RASUserGroupObj) {
            RASUserGroupObj obj = (RASUserGroupObj)prop;
            int result = configDB.getRASUserGroupDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("ras-user-group", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("ras-user-group", obj.getName());
            }
        } else if (prop instanceof AlarmActionObj) {
            AlarmActionObj obj = (AlarmActionObj)prop;
            int result = configDB.getAlarmActDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("alarm-action", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("alarm-action", obj.getName());
            }
        } else if (prop instanceof AuthGroupObj) {
            AuthGroupObj obj = (AuthGroupObj)prop;
            int result = configDB.getAuthGroupDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("auth-group", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("auth-group", obj.getName());
            }
        } else if (prop instanceof AuthDomainObj) {
            AuthDomainObj obj = (AuthDomainObj)prop;
            int result = configDB.getAuthDomainDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("auth-domain", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("auth-domain", obj.getName());
            }
        } else if (prop instanceof ProxyActionObj) {
            ProxyActionObj obj = (ProxyActionObj)prop;
            int result = configDB.getProxyActionDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("proxy-action", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("proxy-action", obj.getName());
            }
        } else if (prop instanceof InterfaceObj) {
            InterfaceObj obj = (InterfaceObj)prop;
            int result = configDB.getInterfaceDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("interface", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("interface", obj.getName());
            }
        } else if (prop instanceof SecurityZoneObj) {
            SecurityZoneObj obj = (SecurityZoneObj)prop;
            int result = configDB.getSecurityZoneDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("security-zone", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("security-zone", obj.getName());
            }
        } else if (prop instanceof SignatureUpdateObj) {
            SignatureUpdateObj obj = (SignatureUpdateObj)prop;
            int result = configDB.getSignatureUpdDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("signature-update", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("signature-update", obj.getName());
            }
        } else if (prop instanceof GlobalLoadBalanceObj) {
            GlobalLoadBalanceObj obj = (GlobalLoadBalanceObj)prop;
            int result = configDB.getLoadBalanceDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("load-balance", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("load-balance", obj.getName());
            }
        } else if (prop instanceof PolicyRoutingObj) {
            PolicyRoutingObj obj = (PolicyRoutingObj)prop;
            int result = configDB.getPolicyRoutingDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("policy-routing", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("policy-routing", obj.getName());
            }
        } else if (prop instanceof FireboxGroupObj) {
            FireboxGroupObj obj = (FireboxGroupObj)prop;
            int result = configDB.getFbGroupDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("user-group", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("user-group", obj.getName());
            }
        } else if (prop instanceof SslVpnObj) {
            SslVpnObj obj = (SslVpnObj)prop;
            int result = configDB.getSslVpnDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("sslvpn", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("sslvpn", obj.getName());
            }
        } else if (prop instanceof L2TPObj) {
            L2TPObj obj = (L2TPObj)prop;
            int result = configDB.getL2TPDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("l2tp", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("l2tp", obj.getName());
            }
        } else if (prop instanceof ViewModeObj) {
            // The view mode is replaced without any property event.
            configDB.setViewMode((ViewModeObj)prop);
        } else if (prop instanceof GlobalSettingsObj) {
            configDB.setGlobalSettingsObj((GlobalSettingsObj)prop);
            this.fireModifiedPropertyEvent("global-settings", "GlobalSettingsObj");
        } else if (prop instanceof ServiceAdditionalInfoObj) {
            ServiceAdditionalInfoObj obj = (ServiceAdditionalInfoObj)prop;
            int result = configDB.getServiceAdditionalInfoDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("service-additional-info", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("service-additional-info", obj.getName());
            }
        } else if (prop instanceof ServiceIconObj) {
            // The score is recalculated before storing on both paths. A raw icon goes straight
            // into the icon table with the usual event; any other icon is handed to the inserter
            // through insert, which decides where it goes.
            ServiceIconObj obj = (ServiceIconObj)prop;
            obj.calculateScore(this);
            if (isRaw) {
                int result = configDB.getServiceIconDB().addEntry(obj);
                if (result == 0) {
                    this.fireModifiedPropertyEvent("service-icon", obj.getName());
                } else if (result == 1) {
                    this.fireNewPropertyEvent("service-icon", obj.getName());
                }
            } else {
                this.insert(obj);
            }
        } else if (prop instanceof AliasTripletObj) {
            AliasTripletObj obj = (AliasTripletObj)prop;
            int result = configDB.getAliasDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("alias", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("alias", obj.getName());
            }
        } else if (prop instanceof AliasObj) {
            AliasObj obj = (AliasObj)prop;
            int result = configDB.getWfsAliasesDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("wfs-alias", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("wfs-alias", obj.getName());
            }
        } else if (prop instanceof FeatureDetailsObj) {
            FeatureDetailsObj obj = (FeatureDetailsObj)prop;
            int result = configDB.getFeatureDetailsDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("feature-details", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("feature-details", obj.getName());
            }
        } else if (prop instanceof DnatRuleEntryObj) {
            DnatRuleEntryObj obj = (DnatRuleEntryObj)prop;
            // Map-backed rule types pick the event from the put result: a null previous value
            // means new, anything else means modified.
            if (configDB.getDnatRulesDB().put(obj.getName(), obj) == null) {
                this.fireNewPropertyEvent("dnat-rule", obj.getName());
            } else {
                this.fireModifiedPropertyEvent("dnat-rule", obj.getName());
            }
        } else if (prop instanceof OneToOneRuleEntryObj) {
            OneToOneRuleEntryObj obj = (OneToOneRuleEntryObj)prop;
            if (configDB.getOneToOneNatRulesDB().put(obj.getName(), obj) == null) {
                this.fireNewPropertyEvent("one-to-one-nat-rule", obj.getName());
            } else {
                this.fireModifiedPropertyEvent("one-to-one-nat-rule", obj.getName());
            }
        } else if (prop instanceof BlockedPortObj) {
            BlockedPortObj obj = (BlockedPortObj)prop;
            if (configDB.getBlockedPortsDB().put(obj.getName(), obj) != null) {
                this.fireModifiedPropertyEvent("blocked-port", obj.getName());
            } else {
                this.fireNewPropertyEvent("blocked-port", obj.getName());
            }
        } else if (prop instanceof CertificateObj) {
            CertificateObj obj = (CertificateObj)prop;
            int result = configDB.getCertificateDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("cert", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("cert", obj.getName());
            }
        } else if (prop instanceof CACertificateObj) {
            CACertificateObj obj = (CACertificateObj)prop;
            int result = configDB.getCACertificateDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("cacert", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("cacert", obj.getName());
            }
        } else if (prop instanceof GroupAuthFireboxInfoObj) {
            GroupAuthFireboxInfoObj obj = (GroupAuthFireboxInfoObj)prop;
            int result = configDB.getGroupAuthFireboxInfoDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("group-auth-info", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("group-auth-info", obj.getName());
            }
        } else if (prop instanceof GroupMuvpnInfoObj) {
            GroupMuvpnInfoObj obj = (GroupMuvpnInfoObj)prop;
            int result = configDB.getGroupMuvpnInfoDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("group-muvpn-info", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("group-muvpn-info", obj.getName());
            }
        } else if (prop instanceof BovpnTunnelObj) {
            BovpnTunnelObj obj = (BovpnTunnelObj)prop;
            int result = configDB.getBovpnTunnelDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("bovpn-tunnel", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("bovpn-tunnel", obj.getName());
            }
        } else if (prop instanceof ProxyHelperObj) {
            ProxyHelperObj obj = (ProxyHelperObj)prop;
            int result = configDB.getProxyHelperDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("proxy-helper", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("proxy-helper", obj.getName());
            }
        } else if (prop instanceof AppBlockerProfileObj) {
            AppBlockerProfileObj obj = (AppBlockerProfileObj)prop;
            int result = configDB.getAppBlockerDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("apps-block-profile", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("apps-block-profile", obj.getName());
            }
        } else if (prop instanceof PolicyTagObj) {
            PolicyTagObj obj = (PolicyTagObj)prop;
            int result = configDB.getPolicyTagDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("policy-tag", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("policy-tag", obj.getName());
            }
        } else if (prop instanceof PolicyFilterObj) {
            PolicyFilterObj obj = (PolicyFilterObj)prop;
            int result = configDB.getPolicyFilterDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("policy-filter", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("policy-filter", obj.getName());
            }
        } else if (prop instanceof GatewayWirelessControllerObj) {
            configDB.setGwcObj((GatewayWirelessControllerObj)prop);
            this.fireModifiedPropertyEvent("gateway-wireless-controller", null);
        } else if (prop instanceof HotspotObj) {
            HotspotObj obj = (HotspotObj)prop;
            int result = configDB.getHotspotDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("hotspot", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("hotspot", obj.getName());
            }
        } else if (prop instanceof QuotaRuleObj) {
            QuotaRuleObj obj = (QuotaRuleObj)prop;
            int result = configDB.getQuotaRulesDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("quota-rule", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("quota-rule", obj.getName());
            }
        } else if (prop instanceof QuotaActionObj) {
            QuotaActionObj obj = (QuotaActionObj)prop;
            int result = configDB.getQuotaActionsDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("quota-action", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("quota-action", obj.getName());
            }
        } else if (prop instanceof AuthPortalObj) {
            AuthPortalObj obj = (AuthPortalObj)prop;
            int result = configDB.getAuthPortalDB().addEntry(obj);
            if (result == 0) {
                this.fireModifiedPropertyEvent("auth-portal", obj.getName());
            } else if (result == 1) {
                this.fireNewPropertyEvent("auth-portal", obj.getName());
            }
        } else if (prop instanceof DefaultProperty) {
            // Generic properties are filed by DBType: 1 into a TableLookupDB per tag, 0 as the
            // single object of the tag in objectDB, 2 into an insertion-ordered LinkedHashMap, and
            // 3 into a TreeMap sorted by name. Each container is created on first use. A DBType
            // outside 0 to 3 is stored nowhere and fires no event, yet still returns 0.
            DefaultProperty defProp = (DefaultProperty)prop;
            if (defProp.getDBType() == 1) {
                if (!configDB.tableDB().containsKey(defProp.getTag())) {
                    configDB.tableDB().put(defProp.getTag(), new TableLookupDB());
                }
                // The cast requires DBType 1 properties to also be TableLookupEntry instances; any
                // other class fails here with ClassCastException.
                int result = ((TableLookupDB)configDB.tableDB().get(defProp.getTag())).addEntry((TableLookupEntry)prop);
                if (result == 0) {
                    this.fireModifiedPropertyEvent(defProp.getTag(), defProp.getName());
                } else if (result == 1) {
                    this.fireNewPropertyEvent(defProp.getTag(), defProp.getName());
                }
            } else if (defProp.getDBType() == 0) {
                // objectDB keeps one value per tag, so a second DBType 0 property with the same
                // tag replaces the first; for the same reason the event carries no name.
                configDB.objectDB().put(defProp.getTag(), prop);
                this.fireModifiedPropertyEvent(defProp.getTag(), null);
            } else if (defProp.getDBType() == 2) {
                if (!configDB.linkedHashDB().containsKey(defProp.getTag())) {
                    configDB.linkedHashDB().put(defProp.getTag(), new LinkedHashMap());
                }
                if (((LinkedHashMap)configDB.linkedHashDB().get(defProp.getTag())).put(defProp.getName(), prop) == null) {
                    this.fireNewPropertyEvent(defProp.getTag(), defProp.getName());
                } else {
                    this.fireModifiedPropertyEvent(defProp.getTag(), defProp.getName());
                }
            } else if (defProp.getDBType() == 3) {
                if (!configDB.treeDB().containsKey(defProp.getTag())) {
                    configDB.treeDB().put(defProp.getTag(), new TreeMap());
                }
                if (((TreeMap)configDB.treeDB().get(defProp.getTag())).put(defProp.getName(), prop) == null) {
                    this.fireNewPropertyEvent(defProp.getTag(), defProp.getName());
                } else {
                    this.fireModifiedPropertyEvent(defProp.getTag(), defProp.getName());
                }
            }
        } else if (prop instanceof LogonBannerObj) {
            // The logon banner branch comes after the DefaultProperty branch, so it is reached
            // only when the banner object is not a DefaultProperty.
            configDB.setLogonBannerObj((LogonBannerObj)prop);
            this.fireModifiedPropertyEvent("logon-banner", null);
        } else {
            logger.error((Object)("putProp() has no support for: " + prop));
        }
        return 0;
    }

    /**
     * Stores each element with putProp while eventRef is raised; firePropertyEvents is called only
     * when eventRef drops back to zero. A nested batch, such as the icon renumbering that delProp
     * runs inside delPropList, therefore does not flush early. The count adds one for each putProp
     * result of zero or more, which with the current putProp means each non-null element.
     */
    @Override
    public synchronized int putPropList(Object[] propList) {
        if (propList == null) {
            return -1;
        }
        int count = 0;
        ++this.eventRef;
        for (int i = 0; i < propList.length; ++i) {
            if (this.putProp(propList[i]) < 0) continue;
            ++count;
        }
        --this.eventRef;
        if (this.eventRef == 0) {
            this.firePropertyEvents();
        }
        return count;
    }

    /**
     * Removes one object from the table chosen by its class, cascades to dependent objects for
     * several types, and fires deleted events. A null argument returns -1, and so does a bare
     * DefaultProperty whose property code is 8 or 128. That check runs before a RawProperty is
     * unwrapped, so wrapping an object in RawProperty, as deleteDVCPObjects and deleteDXCPObjects
     * do, lets such objects be removed. Every other path returns 0.
     */
    @Override
    public synchronized int delProp(Object prop) {
        if (prop == null) {
            return -1;
        }
        int dirty = 0;
        if (prop instanceof DefaultProperty && (((DefaultProperty)prop).getProperty() == 8 || ((DefaultProperty)prop).getProperty() == 128)) {
            return -1;
        }
        if (prop instanceof RawProperty) {
            dirty = 1;
            prop = ((RawProperty)prop).getProp();
        }
        // The changed flag is raised after the early returns, so a null or refused delete leaves
        // it alone, while an unsupported class still marks the config changed.
        if (!this.cfgMgr.getIgnoreConfigChangedEvent()) {
            this.cfgMgr.setConfigChanged(true, false);
        }
        ConfigDB configDB = ((VPMConfigManager)this.cfgMgr).getConfigDB();
        if (prop instanceof ConfigHeaderObj) {
            // not removable
        } else if (prop instanceof AccountObj) {
            // Table removals like this one fire their deleted event whether or not the name was
            // present; only the generic branch at the end checks first.
            String name = ((AccountObj)prop).getName();
            configDB.getAccountDB().removeEntry(name);
            this.fireDeletedPropertyEvent("account", name);
        } else if (prop instanceof SslClientObj) {
            String name = ((SslClientObj)prop).getName();
            configDB.getSslClientDB().removeEntry(name);
            this.fireDeletedPropertyEvent("ssl-client", name);
        } else if (prop instanceof SystemParamsObj) {
            // not removable
        } else if (prop instanceof AddressGroupObj) {
            String name = ((AddressGroupObj)prop).getName();
            configDB.getAddressGroupDB().removeEntry(name);
            this.fireDeletedPropertyEvent("address-group", name);
        } else if (prop instanceof ServiceObj) {
            String name = ((ServiceObj)prop).getName();
            configDB.getServiceDB().removeEntry(name);
            this.fireDeletedPropertyEvent("service", name);
        } else if (prop instanceof QoSObj) {
            String name = ((QoSObj)prop).getName();
            configDB.getQosDB().removeEntry(name);
            this.fireDeletedPropertyEvent("qos", name);
        } else if (prop instanceof TrafficMgmtObj) {
            String name = ((TrafficMgmtObj)prop).getName();
            configDB.getTrafficMgmtDB().removeEntry(name);
            this.fireDeletedPropertyEvent("traffic-mgmt", name);
        } else if (prop instanceof NATLoadBalObj) {
            String name = ((NATLoadBalObj)prop).getName();
            configDB.getNatLoadBalDB().removeEntry(name);
            this.fireDeletedPropertyEvent("nat", name);
        } else if (prop instanceof IPSecProposalObj) {
            String name = ((IPSecProposalObj)prop).getName();
            configDB.getIPSecProposalDB().removeEntry(name);
            this.fireDeletedPropertyEvent("ipsec-proposal", name);
        } else if (prop instanceof IPSecActionObj) {
            String name = ((IPSecActionObj)prop).getName();
            configDB.getIPSecActionDB().removeEntry(name);
            this.fireDeletedPropertyEvent("ipsec-action", name);
        } else if (prop instanceof ScheduleObj) {
            String name = ((ScheduleObj)prop).getName();
            configDB.getScheduleDB().removeEntry(name);
            this.fireDeletedPropertyEvent("schedule", name);
        } else if (prop instanceof AppActionObj) {
            String name = ((AppActionObj)prop).getName();
            configDB.getAppActionDB().removeEntry(name);
            this.fireDeletedPropertyEvent("app-action", name);
        } else if (prop instanceof DLPSensorObj) {
            String name = ((DLPSensorObj)prop).getName();
            configDB.getDLPSensorsDB().removeEntry(name);
            this.fireDeletedPropertyEvent("dlp-sensor", name);
        } else if (prop instanceof DLPCustomRuleObj) {
            String name = ((DLPCustomRuleObj)prop).getName();
            configDB.getDLPCustomRulesDB().removeEntry(name);
            this.fireDeletedPropertyEvent("dlp-custom-rule", name);
        } else if (prop instanceof IKEActionObj) {
            String name = ((IKEActionObj)prop).getName();
            configDB.getIKEActionDB().removeEntry(name);
            this.fireDeletedPropertyEvent("ike-action", name);
        } else if (prop instanceof VpnRouteObj) {
            String name = ((VpnRouteObj)prop).getName();
            configDB.getVpnRouteDB().removeEntry(name);
            this.fireDeletedPropertyEvent("vpn-route-entry", name);
        } else if (prop instanceof IKEPolicyObj) {
            String name = ((IKEPolicyObj)prop).getName();
            configDB.getIKEPolicyDB().removeEntry(name);
            this.fireDeletedPropertyEvent("ike-policy", name);
            // Removing an IKE policy also removes the IKE action it names, provided that name is
            // non-blank after trimming.
            String ikeActionName = ((IKEPolicyObj)prop).getIKEAction();
            if (null != ikeActionName && !ikeActionName.trim().equals("")) {
                configDB.getIKEActionDB().removeEntry(ikeActionName);
                this.fireDeletedPropertyEvent("ike-action", ikeActionName);
            }
        } else if (prop instanceof IKEPolicyGroup) {
            String name = ((IKEPolicyGroup)prop).getName();
            configDB.getIKEPolicyGroupDB().removeEntry(name);
            this.fireDeletedPropertyEvent("ike-policy-group", name);
            // For a group, each member with a non-blank name is removed from the IKE policy table,
            // followed by the group's own action if that action has a non-blank name.
            IKEPolicyObj[] policies = ((IKEPolicyGroup)prop).getMembers();
            for (int i = 0; i < policies.length; ++i) {
                String memberPolicyName = policies[i].getName();
                if (memberPolicyName == null || memberPolicyName.trim().length() <= 0) continue;
                configDB.getIKEPolicyDB().removeEntry(memberPolicyName);
                this.fireDeletedPropertyEvent("ike-policy", memberPolicyName);
            }
            IKEActionObj ikeAction = ((IKEPolicyGroup)prop).getIKEAction();
            String actionName = null;
            if (ikeAction != null) {
                actionName = ikeAction.getName();
            }
            if (null != actionName && !actionName.trim().equals("")) {
                configDB.getIKEActionDB().removeEntry(actionName);
                this.fireDeletedPropertyEvent("ike-action", actionName);
            }
        } else if (prop instanceof PolicyObj) {
            String name = ((PolicyObj)prop).getName();
            configDB.getPolicyDB().remove(name);
            this.fireDeletedPropertyEvent("policy", name);
        } else if (prop instanceof RASUserGroupObj) {
            String name = ((RASUserGroupObj)prop).getName();
            configDB.getRASUserGroupDB().removeEntry(name);
            this.fireDeletedPropertyEvent("ras-user-group", name);
        } else if (prop instanceof AlarmActionObj) {
            String name = ((AlarmActionObj)prop).getName();
            configDB.getAlarmActDB().removeEntry(name);
            this.fireDeletedPropertyEvent("alarm-action", name);
        } else if (prop instanceof AuthGroupObj) {
            String name = ((AuthGroupObj)prop).getName();
            configDB.getAuthGroupDB().removeEntry(name);
            this.fireDeletedPropertyEvent("auth-group", name);
        } else if (prop instanceof AuthDomainObj) {
            String name = ((AuthDomainObj)prop).getName();
            configDB.getAuthDomainDB().removeEntry(name);
            this.fireDeletedPropertyEvent("auth-domain", name);
        } else if (prop instanceof ProxyActionObj) {
            String name = ((ProxyActionObj)prop).getName();
            configDB.getProxyActionDB().removeEntry(name);
            this.fireDeletedPropertyEvent("proxy-action", name);
        } else if (prop instanceof InterfaceObj) {
            String name = ((InterfaceObj)prop).getName();
            // Deleting an interface first deletes the wfs-alias stored under the same name through
            // a recursive delProp call, which works because the synchronized lock is reentrant.
            AliasObj obj = (AliasObj)this.getProp("wfs-alias", name);
            if (obj != null) {
                this.delProp(obj);
            }
            configDB.getInterfaceDB().removeEntry(name);
            this.fireDeletedPropertyEvent("interface", name);
        } else if (prop instanceof SecurityZoneObj) {
            String name = ((SecurityZoneObj)prop).getName();
            configDB.getSecurityZoneDB().removeEntry(name);
            this.fireDeletedPropertyEvent("security-zone", name);
        } else if (prop instanceof SignatureUpdateObj) {
            String name = ((SignatureUpdateObj)prop).getName();
            configDB.getSignatureUpdDB().removeEntry(name);
            this.fireDeletedPropertyEvent("signature-update", name);
        } else if (prop instanceof AliasTripletObj) {
            String name = ((AliasTripletObj)prop).getName();
            configDB.getAliasDB().removeEntry(name);
            this.fireDeletedPropertyEvent("alias", name);
        } else if (prop instanceof AliasObj) {
            String name = ((AliasObj)prop).getName();
            configDB.getWfsAliasesDB().removeEntry(name);
            this.fireDeletedPropertyEvent("wfs-alias", name);
        } else if (prop instanceof FeatureDetailsObj) {
            String name = ((FeatureDetailsObj)prop).getName();
            configDB.getFeatureDetailsDB().removeEntry(name);
            this.fireDeletedPropertyEvent("feature-details", name);
        } else if (prop instanceof DnatRuleEntryObj) {
            String name = ((DnatRuleEntryObj)prop).getName();
            configDB.getDnatRulesDB().remove(name);
            this.fireDeletedPropertyEvent("dnat-rule", name);
        } else if (prop instanceof OneToOneRuleEntryObj) {
            String name = ((OneToOneRuleEntryObj)prop).getName();
            configDB.getOneToOneNatRulesDB().remove(name);
            this.fireDeletedPropertyEvent("one-to-one-nat-rule", name);
        } else if (prop instanceof BlockedPortObj) {
            String name = ((BlockedPortObj)prop).getName();
            configDB.getBlockedPortsDB().remove(name);
            this.fireDeletedPropertyEvent("blocked-port", name);
        } else if (prop instanceof GlobalLoadBalanceObj) {
            String name = ((GlobalLoadBalanceObj)prop).getName();
            configDB.getLoadBalanceDB().removeEntry(name);
            this.fireDeletedPropertyEvent("load-balance", name);
        } else if (prop instanceof PolicyRoutingObj) {
            String name = ((PolicyRoutingObj)prop).getName();
            configDB.getPolicyRoutingDB().removeEntry(name);
            this.fireDeletedPropertyEvent("policy-routing", name);
        } else if (prop instanceof FireboxGroupObj) {
            String name = ((FireboxGroupObj)prop).getName();
            configDB.getFbGroupDB().removeEntry(name);
            this.fireDeletedPropertyEvent("user-group", name);
        } else if (prop instanceof SslVpnObj) {
            String name = ((SslVpnObj)prop).getName();
            configDB.getSslVpnDB().removeEntry(name);
            this.fireDeletedPropertyEvent("sslvpn", name);
        } else if (prop instanceof L2TPObj) {
            String name = ((L2TPObj)prop).getName();
            configDB.getL2TPDB().removeEntry(name);
            this.fireDeletedPropertyEvent("l2tp", name);
        } else if (prop instanceof ViewModeObj || prop instanceof GlobalSettingsObj) {
            // not removable
        } else if (prop instanceof GroupAuthFireboxInfoObj) {
            String name = ((GroupAuthFireboxInfoObj)prop).getName();
            configDB.getGroupAuthFireboxInfoDB().removeEntry(name);
            this.fireDeletedPropertyEvent("group-auth-info", name);
        } else if (prop instanceof GroupMuvpnInfoObj) {
            String name = ((GroupMuvpnInfoObj)prop).getName();
            configDB.getGroupMuvpnInfoDB().removeEntry(name);
            this.fireDeletedPropertyEvent("group-muvpn-info", name);
        } else if (prop instanceof CertificateObj) {
            String name = ((CertificateObj)prop).getName();
            configDB.getCertificateDB().removeEntry(name);
            this.fireDeletedPropertyEvent("cert", name);
        } else if (prop instanceof CACertificateObj) {
            String name = ((CACertificateObj)prop).getName();
            configDB.getCACertificateDB().removeEntry(name);
            this.fireDeletedPropertyEvent("cacert", name);
        } else if (prop instanceof BovpnTunnelObj) {
            String name = ((BovpnTunnelObj)prop).getName();
            configDB.getBovpnTunnelDB().removeEntry(name);
            this.fireDeletedPropertyEvent("bovpn-tunnel", name);
            // A tunnel's IPSec action has its pairs released with freeIPSecActionLocalRemotePairs
            // and is then removed. A blank name, or an action that is not stored, skips both
            // steps.
            String ipsecActionName = ((BovpnTunnelObj)prop).getIPSecActionObjName();
            if (ipsecActionName != null && !ipsecActionName.equals("")) {
                IPSecActionObj act = (IPSecActionObj)this.getProp("ipsec-action", ipsecActionName);
                if (act != null) {
                    ConfigUtils.freeIPSecActionLocalRemotePairs(this, act);
                    configDB.getIPSecActionDB().removeEntry(ipsecActionName);
                    this.fireDeletedPropertyEvent("ipsec-action", ipsecActionName);
                }
            }
        } else if (prop instanceof ServiceAdditionalInfoObj) {
            String name = ((ServiceAdditionalInfoObj)prop).getName();
            configDB.getServiceAdditionalInfoDB().removeEntry(name);
            this.fireDeletedPropertyEvent("service-additional-info", name);
        } else if (prop instanceof ServiceIconObj) {
            // Deleting an icon deletes its policies, then renumbers the remaining icons so their
            // order numbers run from 0 without gaps. Example: icons that sort as orders 0, 2, 3
            // after the delete are set to 0, 1, 2. Changed icons are written back as RawProperty
            // objects through putPropList, so they bypass the inserter and their events are
            // flushed together.
            String name = ((ServiceIconObj)prop).getName();
            configDB.getServiceIconDB().removeEntry(name);
            this.deletePolicies((ServiceIconObj)prop);
            this.fireDeletedPropertyEvent("service-icon", name);
            ServiceIconObj[] objs = (ServiceIconObj[])this.getPropList("service-icon");
            Arrays.sort(objs);
            ArrayList<RawProperty> rawsToEdit = new ArrayList<RawProperty>();
            for (int i = 0; i < objs.length; ++i) {
                if (objs[i].getOrder() == i) continue;
                objs[i].setOrder(i);
                rawsToEdit.add(new RawProperty(objs[i]));
            }
            if (!rawsToEdit.isEmpty()) {
                this.putPropList(rawsToEdit.toArray());
            }
        } else if (prop instanceof ProxyHelperObj) {
            String name = ((ProxyHelperObj)prop).getName();
            configDB.getProxyHelperDB().removeEntry(name);
            this.fireDeletedPropertyEvent("proxy-helper", name);
        } else if (prop instanceof AppBlockerProfileObj) {
            String name = ((AppBlockerProfileObj)prop).getName();
            configDB.getAppBlockerDB().removeEntry(name);
            this.fireDeletedPropertyEvent("apps-block-profile", name);
        } else if (prop instanceof PolicyTagObj) {
            String name = ((PolicyTagObj)prop).getName();
            configDB.getPolicyTagDB().removeEntry(name);
            this.fireDeletedPropertyEvent("policy-tag", name);
        } else if (prop instanceof PolicyFilterObj) {
            String name = ((PolicyFilterObj)prop).getName();
            configDB.getPolicyFilterDB().removeEntry(name);
            this.fireDeletedPropertyEvent("policy-filter", name);
        } else if (prop instanceof HotspotObj) {
            String name = ((HotspotObj)prop).getName();
            configDB.getHotspotDB().removeEntry(name);
            this.fireDeletedPropertyEvent("hotspot", name);
        } else if (prop instanceof QuotaRuleObj) {
            String name = ((QuotaRuleObj)prop).getName();
            configDB.getQuotaRulesDB().removeEntry(name);
            this.fireDeletedPropertyEvent("quota-rule", name);
        } else if (prop instanceof QuotaActionObj) {
            String name = ((QuotaActionObj)prop).getName();
            configDB.getQuotaActionsDB().removeEntry(name);
            this.fireDeletedPropertyEvent("quota-action", name);
        } else if (prop instanceof GatewayWirelessControllerObj) {
            // The gateway wireless controller here, and the logon banner below, are cleared
            // without a deleted event.
            configDB.setGwcObj(null);
        } else if (prop instanceof AuthPortalObj) {
            String name = ((AuthPortalObj)prop).getName();
            configDB.getAuthPortalDB().removeEntry(name);
            this.fireDeletedPropertyEvent("auth-portal", name);
        } else if (prop instanceof DefaultProperty) {
            DefaultProperty defProp = (DefaultProperty)prop;
            // Generic deletes fire an event only when something was actually removed. For DBType 1
            // the existence check is made before removeEntry; for 0, 2 and 3 the removed value
            // must be non-null. A missing tag container means no event.
            if (defProp.getDBType() == 1) {
                if (configDB.tableDB().containsKey(defProp.getTag())) {
                    boolean exists = ((TableLookupDB)configDB.tableDB().get(defProp.getTag())).exist(defProp.getName());
                    ((TableLookupDB)configDB.tableDB().get(defProp.getTag())).removeEntry(defProp.getName());
                    if (exists) {
                        this.fireDeletedPropertyEvent(defProp.getTag(), defProp.getName());
                    }
                }
            } else if (defProp.getDBType() == 0) {
                if (configDB.objectDB().remove(defProp.getTag()) != null) {
                    this.fireDeletedPropertyEvent(defProp.getTag(), null);
                }
            } else if (defProp.getDBType() == 2) {
                if (configDB.linkedHashDB().containsKey(defProp.getTag()) && ((LinkedHashMap)configDB.linkedHashDB().get(defProp.getTag())).remove(defProp.getName()) != null) {
                    this.fireDeletedPropertyEvent(defProp.getTag(), defProp.getName());
                }
            } else if (defProp.getDBType() == 3 && configDB.treeDB().containsKey(defProp.getTag()) && ((TreeMap)configDB.treeDB().get(defProp.getTag())).remove(defProp.getName()) != null) {
                this.fireDeletedPropertyEvent(defProp.getTag(), defProp.getName());
            }
        } else if (prop instanceof LogonBannerObj) {
            configDB.setLogonBannerObj(null);
        } else {
            logger.error((Object)("delProp() has no support for: " + prop));
        }
        return 0;
    }

    /**
     * Deletes each element inside one event batch, as putPropList does, but ignores the individual
     * results and returns 0 for any non-null array.
     */
    @Override
    public synchronized int delPropList(Object[] propList) {
        if (propList == null) {
            return -1;
        }
        ++this.eventRef;
        for (int i = 0; i < propList.length; ++i) {
            this.delProp(propList[i]);
        }
        --this.eventRef;
        if (this.eventRef == 0) {
            this.firePropertyEvents();
        }
        return 0;
    }

    /**
     * Builds the table from this manager on first use; the same instance is returned until
     * rebuildRouteTable replaces it or cleanUpForGC drops it.
     */
    @Override
    public RouteTable getRouteTable() {
        if (this.routeTable == null) {
            this.routeTable = new FbxRouteTable(this);
        }
        return this.routeTable;
    }

    /**
     * Always builds a new table and caches it for later getRouteTable calls.
     */
    public FbxRouteTable rebuildRouteTable() {
        this.routeTable = new FbxRouteTable(this);
        return this.routeTable;
    }

    public boolean showPromptForViewOnlyMode() {
        return this.promptForViewOnlyMode;
    }

    public void setPromptForViewOnlyMode(boolean flag) {
        this.promptForViewOnlyMode = flag;
    }

    /**
     * Returns the live list, not a copy. updateFireboxIps clears and refills it while holding a
     * lock on the list, so readers that iterate it should hold the same lock.
     */
    public ArrayList<AliasTripletMember> getFireboxIps() {
        return this.fireboxIpList;
    }

    public void updateFireboxIps() {
        try {
            ArrayList<AliasTripletMember> arrayList = this.fireboxIpList;
            synchronized (arrayList) {
                this.fireboxIpList.clear();
                boolean dropInMode = false;
                SystemParamsObj sysParams = (SystemParamsObj)this.getProp("system-parameters", "");
                if (sysParams == null) {
                    this.fireboxIpList.add(new AliasTripletMember("Any", "Any", "Firebox"));
                    return;
                }
                String transparentIp = sysParams.getTransModeSystIP();
                if (!transparentIp.equals("") && !transparentIp.equals("0.0.0.0")) {
                    dropInMode = true;
                }
                if (dropInMode) {
                    this.fireboxIpList.add(new AliasTripletMember("Any", transparentIp, "Firebox"));
                }
                InterfaceObj[] interfaces = (InterfaceObj[])this.getPropList("interface");
                if (interfaces == null) {
                    this.fireboxIpList.add(new AliasTripletMember("Any", "Any", "Firebox"));
                    return;
                }
                for (InterfaceObj iface : interfaces) {
                    String addr;
                    SecIPObj[] secIps;
                    if (!dropInMode) {
                        PhysicalIfObj phyIface = iface.getPhysicalIfObj();
                        // Example: outside drop-in mode, an enabled physical interface with an
                        // address and two secondary IPs adds three entries; the same interface
                        // disabled adds only the two secondary IPs.
                        if (phyIface != null && phyIface.getEnabled() && (addr = phyIface.getIP()) != null && !"".equals(addr) && !"0.0.0.0".equals(addr)) {
                            this.fireboxIpList.add(new AliasTripletMember("Any", addr, "Firebox"));
                        }
                        VLANIfObj vlanIface = iface.getVLANIfObj();
                        if (vlanIface != null && (addr = vlanIface.getIP()) != null && !"".equals(addr)) {
                            this.fireboxIpList.add(new AliasTripletMember("Any", addr, "Firebox"));
                        }
                        LAIfObj laIface = iface.getLAIfObj();
                        if (laIface != null && (addr = laIface.getIP()) != null && !"".equals(addr)) {
                            this.fireboxIpList.add(new AliasTripletMember("Any", addr, "Firebox"));
                        }
                    }
                    if ((secIps = iface.getSecIPs()) == null) continue;
                    for (SecIPObj secip : secIps) {
                        this.fireboxIpList.add(new AliasTripletMember("Any", secip.getIP(), "Firebox"));
                    }
                }
            }
        }
        catch (Exception e) {
            logger.error((Object)"Error updating Firebox IP list:", (Throwable)e);
        }
    }

    /**
     * True when getProp finds a non-null object, so it follows getProp's rules, including false
     * for a null name.
     */
    @Override
    public boolean propExists(String tag, String name) {
        boolean exists = false;
        Object obj = this.getProp(tag, name);
        if (obj != null) {
            exists = true;
        }
        return exists;
    }

    /**
     * Regenerates the service icons by running a new PolicySorter over this manager.
     */
    public void recalculateServiceIcons() {
        logger.debug((Object)"***** REGENERATING POLICIES *****");
        PolicySorter sorter = new PolicySorter(this);
        sorter.generate();
    }

    /**
     * Removes every object whose property code is 8 from these tables, in the order listed. Each
     * list is fetched only when its step is reached, so objects already removed by an earlier
     * cascade, such as IKE policies taken out with their group, are not visited again.
     */
    synchronized void deleteDVCPObjects() {
        logger.debug((Object)"Deleting DVCP objects");
        this.deleteDVCPObjects((AddressGroupObj[])this.getPropList("address-group"));
        this.deleteDVCPObjects((ServiceObj[])this.getPropList("service"));
        this.deleteDVCPObjects((IKEActionObj[])this.getPropList("ike-action"));
        this.deleteDVCPObjects((IKEPolicyGroup[])this.getPropList("ike-policy-group"));
        this.deleteDVCPObjects((IKEPolicyObj[])this.getPropList("ike-policy"));
        this.deleteDVCPObjects((IPSecActionObj[])this.getPropList("ipsec-action"));
        this.deleteDVCPObjects((IPSecProposalObj[])this.getPropList("ipsec-proposal"));
        this.deleteDVCPObjects((BovpnTunnelObj[])this.getPropList("bovpn-tunnel"));
        this.deleteDVCPObjects((PolicyObj[])this.getPropList("policy"));
        this.deleteDVCPObjects((ServiceIconObj[])this.getPropList("service-icon"));
        this.deleteDVCPObjects((InterfaceObj[])this.getPropList("interface"));
        this.deleteDVCPObjects((AliasTripletObj[])this.getPropList("alias"));
        logger.debug((Object)"Done deleting DVCP objects");
    }

    /**
     * Each match is wrapped in RawProperty, which is what gets objects with property code 8 past
     * the refusal check at the top of delProp. A null or empty array does nothing.
     */
    @Override
    public void deleteDVCPObjects(DefaultProperty[] props) {
        if (props != null && props.length > 0) {
            for (int i = 0; i < props.length; ++i) {
                if (props[i].getProperty() != 8) continue;
                logger.debug((Object)("Deleting " + props[i].getClass().getName() + ": " + props[i].getName()));
                this.delProp(new RawProperty(props[i]));
            }
        }
    }

    /**
     * Removes every object for which isManagedVpnObj is true, starting with policies and service
     * icons and ending with interfaces and address groups; as above, each list is fetched only
     * when its step is reached.
     */
    public synchronized void deleteAllDXCPObjects() {
        logger.debug((Object)"Deleting All DXCP objects");
        this.deleteDXCPObjects((PolicyObj[])this.getPropList("policy"));
        this.deleteDXCPObjects((ServiceIconObj[])this.getPropList("service-icon"));
        this.deleteDXCPObjects((VpnRouteObj[])this.getPropList("vpn-route-entry"));
        this.deleteDXCPObjects((BovpnTunnelObj[])this.getPropList("bovpn-tunnel"));
        this.deleteDXCPObjects((IPSecActionObj[])this.getPropList("ipsec-action"));
        this.deleteDXCPObjects((IPSecProposalObj[])this.getPropList("ipsec-proposal"));
        this.deleteDXCPObjects((IKEActionObj[])this.getPropList("ike-action"));
        this.deleteDXCPObjects((IKEPolicyGroup[])this.getPropList("ike-policy-group"));
        this.deleteDXCPObjects((IKEPolicyObj[])this.getPropList("ike-policy"));
        this.deleteDXCPObjects((NATLoadBalObj[])this.getPropList("nat"));
        this.deleteDXCPObjects((AliasTripletObj[])this.getPropList("alias"));
        this.deleteDXCPObjects((InterfaceObj[])this.getPropList("interface"));
        this.deleteDXCPObjects((AddressGroupObj[])this.getPropList("address-group"));
        logger.debug((Object)"Done All deleting DXCP objects");
    }

    /**
     * Same loop as deleteDVCPObjects(DefaultProperty[]), with isManagedVpnObj as the test; the
     * RawProperty wrapper again gets flagged objects past delProp's property check.
     */
    public void deleteDXCPObjects(DefaultProperty[] props) {
        if (props != null && props.length > 0) {
            for (int i = 0; i < props.length; ++i) {
                if (!props[i].isManagedVpnObj()) continue;
                logger.debug((Object)("Deleting " + props[i].getClass().getName() + ": " + props[i].getName()));
                this.delProp(new RawProperty(props[i]));
            }
        }
    }

    /**
     * For each one-to-one rule, deletes the address groups named by its real address and by its
     * NAT address. A group that does not exist comes back from getProp as null, and delProp
     * answers that with -1, so missing groups are skipped without error. A null array does
     * nothing.
     */
    public void deleteNatAddresses(OneToOneRuleEntryObj[] onetoone) {
        if (onetoone == null) {
            return;
        }
        for (int i = 0; i < onetoone.length; ++i) {
            AddressGroupObj grp = (AddressGroupObj)this.getProp("address-group", onetoone[i].getRealAddress());
            this.delProp(grp);
            grp = (AddressGroupObj)this.getProp("address-group", onetoone[i].getNatAddress());
            this.delProp(grp);
        }
    }

    /**
     * Deletes each named policy that still exists, then clears the icon's policy list. delProp
     * calls this before it fires the icon's deleted event.
     */
    public void deletePolicies(ServiceIconObj icon) {
        String[] polNames = icon.getPolicyNames();
        PolicyObj pol = null;
        for (int i = 0; i < polNames.length; ++i) {
            pol = (PolicyObj)this.getProp("policy", polNames[i]);
            if (pol == null) continue;
            this.delProp(pol);
        }
        icon.removeAllPolicies();
    }

    /**
     * An icon with order -1 that arrives while the inserter is in manual order is inserted in
     * auto-order mode for this one call, and manual mode is restored afterwards. Any other icon is
     * inserted in the inserter's current mode.
     */
    private void insert(ServiceIconObj icon) {
        boolean inAutoOrderMode = false;
        if (icon.getOrder() == -1 && this.inserter.isManualOrder()) {
            inAutoOrderMode = true;
        }
        if (inAutoOrderMode) {
            this.inserter.setAutoOrder();
        }
        this.inserter.insert(icon);
        if (inAutoOrderMode) {
            this.inserter.setManualOrder();
        }
    }

    /**
     * Sorts all icons with PandoraPolicySorter and gives each one its index as order number,
     * firing a modified event only for icons whose number changed. Example: if the sort yields
     * icons numbered 0, 5, 2, they become 0, 1, 2 and two events fire. Icons are changed in place
     * without putProp, so this path does not itself set the changed flag.
     */
    private void performAutoOrder() {
        ServiceIconObj[] objs = (ServiceIconObj[])this.getPropList("service-icon");
        Arrays.sort(objs, new PandoraPolicySorter());
        for (int i = 0; i < objs.length; ++i) {
            if (objs[i].getOrder() == i) continue;
            objs[i].setOrder(i);
            this.fireModifiedPropertyEvent("service-icon", objs[i].getName());
        }
    }

    /**
     * Runs auto-order on the calling thread.
     */
    public void autoOrderServiceIcons() {
        this.autoOrderServiceIcons(false);
    }

    /**
     * Only switches the inserter's mode; this method reorders nothing itself.
     */
    public void setAutoOrderOn(boolean on) {
        if (on) {
            this.inserter.setAutoOrder();
        } else {
            this.inserter.setManualOrder();
        }
    }

    /**
     * With async true, the work runs on a new Auto-Order thread in threadGroup and this call
     * returns at once; progress is reported only through the auto.order.* UI events.
     */
    public void autoOrderServiceIcons(boolean async) {
        if (async) {
            new Thread(this.threadGroup, "Auto-Order"){

                @Override
                public void run() {
                    VPMPropertyManager.this.autoOrderServiceIcons_();
                }
            }.start();
        } else {
            this.autoOrderServiceIcons_();
        }
    }

    /**
     * Threaded property events are turned off while ordering runs, and the previous setting, saved
     * in threadedSave, is put back in the finally block. Failures do not propagate; they are sent
     * as auto.order.error with the Throwable.
     */
    private void autoOrderServiceIcons_() {
        this.threadedSave = this.isPropertyEventThreaded();
        this.enableThreadedPropertyEvents(false);
        try {
            this.notifyUIEvent(this, "auto.order.start");
            this.performAutoOrder();
            this.notifyUIEvent(this, "auto.order.done");
        }
        catch (Throwable t) {
            this.notifyUIEvent(this, "auto.order.error", t);
        }
        finally {
            this.enableThreadedPropertyEvents(this.threadedSave);
        }
    }

    /**
     * Prints one line per icon to standard output, in the form order) name, after sorting the
     * icons by their natural ordering.
     */
    public void printServiceIcons() {
        ServiceIconObj[] iconsObjs = (ServiceIconObj[])this.getPropList("service-icon");
        Arrays.sort(iconsObjs);
        for (int i = 0; i < iconsObjs.length; ++i) {
            System.out.println(iconsObjs[i].getOrder() + ") " + iconsObjs[i].getName());
        }
    }

    /**
     * Writes a summary of object counts to a WGLogger file and returns its file name. A null list
     * prints 0, except for authentication groups, which print Unknown. With the getPropList above,
     * these known tags give arrays, which are empty when nothing is stored.
     */
    public String writeConfigReport() {
        WGLogger report = new WGLogger("config.rpt");
        report.writeLine("=========================================");
        report.writeLine("Date: " + DateFormat.getInstance().format(new Date()));
        report.write("File: ");
        report.writeLine(this.getConfigManager().getConfigName());
        report.writeLine("=========================================");
        report.write("Policies: ");
        ServiceIconObj[] services = (ServiceIconObj[])this.getPropList("service-icon");
        if (services != null) {
            report.writeLine("" + services.length);
        } else {
            report.writeLine("0");
        }
        report.write("Rules: ");
        PolicyObj[] policies = (PolicyObj[])this.getPropList("policy");
        if (policies != null) {
            report.writeLine("" + policies.length);
        } else {
            report.writeLine("0");
        }
        report.write("Authentication Groups: ");
        AuthGroupObj[] authGrps = (AuthGroupObj[])this.getPropList("auth-group");
        if (authGrps != null) {
            report.writeLine("" + authGrps.length);
        } else {
            report.writeLine("Unknown");
        }
        report.write("Address Groups: ");
        AddressGroupObj[] addressGrps = (AddressGroupObj[])this.getPropList("address-group");
        if (addressGrps != null) {
            report.writeLine("" + addressGrps.length);
        } else {
            report.writeLine("0");
        }
        report.write("Interface Groups: ");
        InterfaceObj[] interfaceGrps = (InterfaceObj[])this.getPropList("interface");
        if (interfaceGrps != null) {
            report.writeLine("" + interfaceGrps.length);
        } else {
            report.writeLine("0");
        }
        report.write("Static NAT Actions: ");
        NATLoadBalObj[] natActs = (NATLoadBalObj[])this.getPropList("nat");
        if (natActs != null) {
            report.writeLine("" + natActs.length);
        } else {
            report.writeLine("0");
        }
        report.write("Policy Routing Actions: ");
        PolicyRoutingObj[] polRouteAct = (PolicyRoutingObj[])this.getPropList("policy-routing");
        if (polRouteAct != null) {
            report.writeLine("" + polRouteAct.length);
        } else {
            report.writeLine("0");
        }
        report.close();
        return report.getFileName();
    }

    /**
     * Creates a WGLogger for the same report name as writeConfigReport and returns its file name.
     */
    public String cleanUpConfig() {
        WGLogger cleanLog = new WGLogger("config.rpt");
        return cleanLog.getFileName();
    }

    public void setIsTemplateMode(boolean isTemplateMode) {
        this.isTemplateMode = isTemplateMode;
    }

    /**
     * saveFile reads this flag to decide whether to reset the changed flags after a save.
     */
    public void setIsManagedDevice(boolean isManagedDeviceMode) {
        this.isManagedDeviceMode = isManagedDeviceMode;
    }

    public void setTemplateMode(Version.TemplateMode mode) {
        this.templateMode = mode;
    }

    public Version.TemplateMode getTemplateMode() {
        return this.templateMode;
    }

    public void setDvcpManagedDevice(boolean isDvcpManagedDevice) {
        this.isDvcpManagedDevice = isDvcpManagedDevice;
    }

    /**
     * Stores the string as given, without checking its form; this class only hands it back through
     * getCompatVersion.
     */
    public void setCompatVersion(String version) {
        logger.info((Object)("setting OS compatibility version to " + version));
        this.compatVersion = version;
    }

    @Override
    public boolean isTemplateMode() {
        return this.isTemplateMode;
    }

    @Override
    public boolean isManagedDevice() {
        return this.isManagedDeviceMode;
    }

    @Override
    public boolean isDvcpManagedDevice() {
        return this.isDvcpManagedDevice;
    }

    public String getCompatVersion() {
        return this.compatVersion;
    }

    /**
     * Tied directly to template mode.
     */
    @Override
    public boolean hasTemplateDeleteObjList() {
        return this.isTemplateMode();
    }

    /**
     * Dispatches UI events by name. Open events for files and templates accept either a file name
     * or an Object[] of name and parsed Document, and choose the matching open method; save and
     * new events expect a String. After any open or save completes, the config header's
     * for-version is copied into configVersion. The policy events create or remove fixed service
     * icons through PolicyUtils or PolicyObjUI.
     */
    @Override
    public void uiEvent(UIEvent change) {
        if (change.getEvent().equals("open.file")) {
            Object obj = change.getEventObj();
            // An array payload must hold the name at index 0 and the Document at index 1; any
            // other shape fails at the casts.
            if (obj instanceof Object[]) {
                Object[] objs = (Object[])obj;
                this.openFile((String)objs[0], (Document)objs[1]);
            } else {
                this.openFile((String)obj);
            }
        } else if (change.getEvent().equals("open.template")) {
            Object obj = change.getEventObj();
            if (obj instanceof Object[]) {
                Object[] objs = (Object[])obj;
                this.openTemplate((String)objs[0], (Document)objs[1]);
            } else {
                this.openTemplate((String)obj);
            }
        } else if (change.getEvent().equals("file.save")) {
            this.saveFile((String)change.getEventObj());
        } else if (change.getEvent().equals("new.file")) {
            this.newFile((String)change.getEventObj());
        } else if (change.getEvent().equals("new.template")) {
            this.newTemplate((String)change.getEventObj());
        } else if (change.getEvent().equals("template.save")) {
            this.saveTemplate((String)change.getEventObj());
        } else if (change.getEvent().equals("firebox.open.done") || change.getEvent().equals("file.open.done") || change.getEvent().equals("template.open.done") || change.getEvent().equals("firebox.save.done")) {
            // The header is fetched with an empty name because getProp returns null for a null
            // name, even for singleton tags.
            ConfigHeaderObj header = (ConfigHeaderObj)this.getProp(ConfigHeaderObj.TAG, "");
            String forVersion = header.getForVersion();
            // This is the only place configVersion changes, and config.versionChanged is sent only
            // when a non-null version differs from the stored one; supportsPolicyTags and
            // supportsPolicyFilters therefore follow the last completed open or save.
            if (forVersion != null && !forVersion.equals(this.configVersion)) {
                this.configVersion = forVersion;
                this.notifyUIEvent(this, "config.versionChanged");
            }
        } else if (change.getEvent().equals("policy.wg_auth.create")) {
            PolicyUtils.createWGAuthService(this);
        } else if (change.getEvent().equals("policy.pptp.create")) {
            // PPTP and IPSec creation first checks that the service is absent; the auth, SSL VPN
            // and L2TP creations call PolicyUtils unconditionally.
            if (!PolicyUtils.hasPPTPService(this)) {
                PolicyUtils.createPPTPService(this);
            }
        } else if (change.getEvent().equals("policy.sslvpn.create")) {
            PolicyUtils.createSslVpnServices(this);
        } else if (change.getEvent().equals("policy.l2tp.create")) {
            PolicyUtils.createL2tpVpnServices(this, change.getEventObj());
        } else if (change.getEvent().equals("policy.ipsec.create")) {
            if (!PolicyUtils.hasIPSecService(this)) {
                PolicyUtils.createIPSecService(this);
            }
        } else if (change.getEvent().equals("policy.wg_auth.delete")) {
            ServiceIconObj icon;
            // Deletion wraps the named icon in a PolicyObjUI and lets it remove the policy from
            // the store. The auth, PPTP and IPSec cases also require their has*Service check to
            // pass.
            if (PolicyUtils.hasWGAuthService(this) && (icon = (ServiceIconObj)this.getProp("service-icon", "OblaTo Authentication")) != null) {
                PolicyObjUI objUI = new PolicyObjUI(this, icon);
                objUI.deletePolicyFromDB();
            }
        } else if (change.getEvent().equals("policy.pptp.delete")) {
            ServiceIconObj icon;
            if (PolicyUtils.hasPPTPService(this) && (icon = (ServiceIconObj)this.getProp("service-icon", "OblaTo PPTP")) != null) {
                PolicyObjUI objUI = new PolicyObjUI(this, icon);
                objUI.deletePolicyFromDB();
            }
        } else if (change.getEvent().equals("policy.sslvpn.delete")) {
            ServiceIconObj icon = (ServiceIconObj)this.getProp("service-icon", "OblaTo SSLVPN");
            if (icon != null) {
                PolicyObjUI objUI = new PolicyObjUI(this, icon);
                objUI.deletePolicyFromDB();
            }
        } else if (change.getEvent().equals("policy.sslvpnusers.delete")) {
            ServiceIconObj icon = (ServiceIconObj)this.getProp("service-icon", "Allow SSLVPN-Users");
            if (icon != null) {
                PolicyObjUI objUI = new PolicyObjUI(this, icon);
                objUI.deletePolicyFromDB();
            }
        } else if (change.getEvent().equals("policy.l2tp.delete")) {
            // L2TP removal handles its two icons independently, so either one may be absent.
            ServiceIconObj icon = (ServiceIconObj)this.getProp("service-icon", "OblaTo L2TP");
            if (icon != null) {
                PolicyObjUI objUI = new PolicyObjUI(this, icon);
                objUI.deletePolicyFromDB();
            }
            if ((icon = (ServiceIconObj)this.getProp("service-icon", "Allow L2TP-Users")) != null) {
                PolicyObjUI objUI = new PolicyObjUI(this, icon);
                objUI.deletePolicyFromDB();
            }
        } else if (change.getEvent().equals("policy.ipsec.delete")) {
            ServiceIconObj icon;
            if (PolicyUtils.hasIPSecService(this) && (icon = (ServiceIconObj)this.getProp("service-icon", "OblaTo IPSec")) != null) {
                PolicyObjUI objUI = new PolicyObjUI(this, icon);
                objUI.deletePolicyFromDB();
            }
        } else if (change.getEvent().equals("dvcp.all.delete")) {
            // Once the flagged objects are gone, listeners are asked to reload policies, as after
            // an open.
            this.deleteDVCPObjects();
            this.notifyUIEvent(this, "cmd.reload.policies", null);
        } else if (change.getEvent().equals("policy.l2tp.update")) {
            PolicyUtils.updateL2tpVpnServices(this, change.getEventObj());
        } else if (change.getEvent().equals("policy.gwc.create")) {
            PolicyUtils.createGWCPolicy(this);
        } else if (change.getEvent().equals("policy.gwc.delete")) {
            PolicyUtils.deleteGWCPolicy(this);
        }
    }
}
