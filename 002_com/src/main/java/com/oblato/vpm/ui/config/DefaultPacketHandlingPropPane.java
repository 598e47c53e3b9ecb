/*
 * Builds and runs a Swing property pane for the firewall's default packet handling:
 * denial-of-service and spoofing checks with their thresholds, distributed-DoS quotas, and the
 * rules for unhandled internal and external packets. The constructor reads settings from an
 * IPropertyManager into plain fields (initData), builds the widgets (jbInit), copies the fields
 * into the widgets (populateValues) and sets which spinners are enabled. While the pane is open,
 * the checkbox listeners only toggle widget enablement, and logging() edits a list of cloned alarm
 * objects in memory. ok() validates the spinners, copies widget state back into the fields
 * (syncValues) and writes the system-parameters object, the two service objects and the cloned
 * alarms back through the property manager. All user-visible text comes from static strings that
 * hold English defaults unless the resource bundle overrides them.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.DOSParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.DefPackLogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Property pane for the default packet handling page. Each DoS type is held three ways: a block
 * flag and a threshold field, a checkbox with an optional IntSpinner and unit label, and a
 * DOSParamObj inside the system-parameters object. populateValues moves values from fields to
 * widgets, syncValues moves them back, and ok() copies the fields into the DOSParamObj entries.
 */
public class DefaultPacketHandlingPropPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(DefaultPacketHandlingPropPane.class);
    /**
     * Base name of the resource bundle that the static initializer loads into res before
     * initLocalization reads its keys.
     */
    final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * Stays null if the bundle load throws in the static block. The fields then keep the English
     * text set by resourceDefaults, because that method runs before the load.
     */
    static ResourceBundle res = null;

    /**
     * Localized UI strings. resourceDefaults fills them with English text, and initLocalization
     * then replaces each one whose key is found in the bundle. They are static, so every instance
     * of the pane shares them.
     */
    private static String arpSpoofingTitle;
    private static String pingOfdeathTitle;
    private static String incomingBroadCastTitle;
    private static String outgoingBroadcastTitle;
    private static String unhandledInternalPacketTitle;
    private static String unhandledExternalPacketTitle;
    private static String autoBlockSrcCkb;
    private static String defaultNotIfClientCkb;
    private static String dangerousActivitiesTitle;
    private static String distributeddenialTitle;
    private static String unhandledPacketsTitle;
    private static String lblICMPThresholdUnitText;
    private static String icmpCkbText;
    private static String synCkbText;
    private static String udpCkbText;
    private static String pingCkbText;
    private static String ipSrcCkbText;
    private static String perServerQuotaCkbText;
    private static String perClientQuotaCkbText;
    private static String lblPerServerQuotaUnitText;
    private static String spoofAttackCkbText;
    private static String portSpaceCkbText;
    private static String addressSpaceCkbtext;
    private static String ipSecCkbtext;
    private static String ikeCkbtext;
    private static String lblPortSpaceThresholdUnitText;
    private static String lblAddressSpaceThresholdUnitText;
    private static String portSpaceCkbtooltip;
    private static String blockAddressMsg;
    private static String blockPortMsg;
    private static String ipSecFloodMsg;
    private static String ikeFloodMsg;
    private static String icmpFloodMsg;
    private static String synFloodMsg;
    private static String udpFloodMsg;
    private static String perServerQuotaMsg;
    private static String perClientquotaMsg;
    private static String errorTitle;
    private static String warnTitle;
    private static String turningOffMsg;
    private static String failToUpdateDBMsg;
    /**
     * Public titles for the log and notification rows. genLogNotifObjsList attaches them to
     * DefPackLogNotificationObj entries, and logging() matches the edited rows back to state by
     * comparing against the same strings.
     */
    public static String ipsecFloodTitle;
    public static String synFloodTitle;
    public static String ikeFloodTitle;
    public static String icmpFloodTitle;
    public static String udpFloodTitle;
    public static String ipSourceTitle;
    public static String ipSpoofingAttacksTitle;
    public static String portProbesTitle;
    public static String addressSpaceTitle;
    public static String ddosAttackDestinationTitle;
    public static String ddosAttackSourceTitle;

    /**
     * Class initialization order matters. The English defaults are assigned before the bundle is
     * touched, so a missing bundle or key leaves readable text rather than nulls. Any Throwable is
     * logged and swallowed, so construction of the class never fails here.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle (resourceFile);
            initLocalization();
        } catch (Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Source and sink of all configuration objects. getProp fetches by kind and name, and putProp
     * stores an object. ok() treats a putProp result of -1 on the system parameters as a database
     * failure.
     */
    private IPropertyManager propManager;

    /**
     * Working copies of the enable flags for each protected activity. initData loads them from the
     * system parameters, syncValues refreshes them from the checkboxes, and ok() writes them back.
     */
    private boolean blockSpoof;
    private boolean blockIpScan;
    private boolean blockPortScan;
    private boolean blockIPSecAttack;
    private boolean blockIKEAttack;
    private boolean blockICMPAttack;
    private boolean blockSYNAttack;
    private boolean blockUDPAttack;
    private boolean blockPingOfDeath;
    private boolean blockIPSourceRoute;
    private boolean blockPerServerQuota;
    private boolean blockPerClientQuota;
	
	/**
	 * The two service-icon objects that describe unhandled internal (uip) and unhandled external
	 * (uep) packets. They are static, so the latest initData call on any instance decides which
	 * objects every instance and the static genLogNotifObjsList work with.
	 */
	private static ServiceIconObj uipSvcObj;
	private static ServiceIconObj uepSvcObj;
	/**
	 * Alarm-action objects linked to the two unhandled-packet services. When a service has no
	 * linked alarm, initData creates one named after the service plus "-py" with type POLICY. Only
	 * a clone of each goes into clonedAlarmObjsList.
	 */
	private AlarmActionObj uipAlarmObj;
	private AlarmActionObj uepAlarmObj;
	/**
	 * Names of existing linked alarms. They stay empty when initData had to create a fresh alarm
	 * object instead of finding one.
	 */
	private String uipAlarmActName = "";
	private String uepAlarmActName = "";
	
	/**
	 * Log-enable flags for the two unhandled-packet services. initData reads them from the
	 * services, logging() may change them, and ok() writes them back with setLogEnabled.
	 */
	private static boolean uipLogIt = false;
	private static boolean uepLogIt = false;
	/**
	 * autoBlckSrc mirrors the auto-block flag of the external service. dfltNotifClients is true
	 * when that service's firewall action is "Reject" and false otherwise.
	 */
	private boolean autoBlckSrc = false;
	private boolean dfltNotifClients = false;
	/**
	 * Decoded from the system-parameters broadcast-logging bit mask (bit 0 internal, bit 1
	 * external). ok() re-encodes them. Like the other static state, they are shared by every
	 * instance of the pane.
	 */
	private static boolean internalBroadcastLogging = false;
	private static boolean externalBroadcastLogging = false;

    /**
     * Working copies of the per-type thresholds. initData presets defaults that match the first
     * IntSpinner argument in jbInit, then overrides them with any stored DOSParamObj values.
     */
    private int thresholdIpScan;
    private int thresholdPortScan;
    private int thresholdIPSecAttack;
    private int thresholdIKEAttack;
    private int thresholdICMPAttack;
    private int thresholdSYNAttack;
    private int thresholdUDPAttack;
    private int thresholdPerServerQuota;
    private int thresholdPerClientQuota;

    /**
     * Cloned alarm-action objects edited by the logging dialog. Their order is fixed by initData:
     * the built-in DoS alarms in ConfigConst order, then the incoming and outgoing broadcast
     * entries, then the uip and uep policy alarms. logging() depends on that order being kept.
     */
    private ArrayList clonedAlarmObjsList = new ArrayList();
    
	/**
	 * False until the constructor has finished every setup step. ckbSpoofAttack_ActionListener
	 * returns early while it is false.
	 */
	private boolean initDone;
	/**
	 * Read once from the property manager. When true, jbInit hides the spoofing checkbox and the
	 * whole unhandled-packets panel.
	 */
	private boolean isTemplateMode;
    private JLabel lblICMPThresholdUnit = new JLabel();
    private JLabel lblSYNThresholdUnit = new JLabel();
    private JCheckBox ckbICMP = new JCheckBox();
    private JCheckBox ckbSYN = new JCheckBox();
    private JCheckBox ckbUDP = new JCheckBox();
    private JCheckBox ckbPing = new JCheckBox();
    private JCheckBox ckbIPSrcRoute = new JCheckBox();
    private JCheckBox ckbPerServerQuota = new JCheckBox();
    private JCheckBox ckbPerClientQuota = new JCheckBox();
    /**
     * These plain JSpinners are placeholders. jbInit replaces each threshold spinner with an
     * IntSpinner before any other method touches it. validateValues and syncValues cast to
     * IntSpinner, so that replacement must come first.
     */
    private JSpinner spnICMPThreshold = new JSpinner();
    private JSpinner spnSYNThreshold = new JSpinner();
    private JSpinner spnUDPThreshold = new JSpinner();
    private JLabel lblUDPThresholdUnit = new JLabel();
    private JSpinner spnPerServerQuota = new JSpinner();
    private JSpinner spnPerClientQuota = new JSpinner();
    private JLabel lblPerServerQuotaUnit = new JLabel();
    private JLabel lblPerClientQuotaUnit = new JLabel();
    private JCheckBox ckbSpoofAttack = new JCheckBox();
    private JCheckBox ckbPortSpace = new JCheckBox();
    private JCheckBox ckbAddressSpace = new JCheckBox();
    /**
     * Package-private rather than private, unlike the fields above. They get the same treatment
     * from jbInit, populateValues and the listeners.
     */
    JCheckBox ckbIPSec = new JCheckBox();
    JLabel lblIPSecThresholdUnit = new JLabel();
    JSpinner spnIPSecThreshold = new JSpinner();
    JCheckBox ckbIKE = new JCheckBox();
    JLabel lblIKEThresholdUnit = new JLabel();
    JSpinner spnIKEThreshold = new JSpinner();
    JSpinner spnPortSpaceThreshold = new JSpinner();
    JSpinner spnAddressSpaceThreshold = new JSpinner();
    JLabel lblPortSpaceThresholdUnit = new JLabel();
    JLabel lblAddressSpaceThresholdUnit = new JLabel();
    /**
     * The label text comes from the static strings, which class initialization has already set
     * before any instance field initializer runs. That is why these two checkboxes can take their
     * text here rather than in jbInit.
     */
    private JCheckBox ckbAutoBlckSrc = new JCheckBox(autoBlockSrcCkb);
    private JCheckBox ckbDfltNotifClients = new JCheckBox(defaultNotIfClientCkb);
    
    
    // Constructor for the DefaultPacketHandlingPropPane object

    public DefaultPacketHandlingPropPane(IPropertyManager propManager)
    {
        // The call order is a dependency chain. initData must fill the fields before
        // populateValues copies them. jbInit must swap in the IntSpinners before populateValues
        // and the later casts. initializeState reads checkbox selection, so it must follow
        // populateValues. Any Throwable is logged and swallowed, so a failure partway leaves a
        // partly built pane with initDone still false.
        try
        {
            this.propManager = propManager;
            initDone = false;
            isTemplateMode = propManager.isTemplateMode();
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            initDone = true;
        } catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Enables or disables every control in one step, including each spinner and label, whatever
     * its checkbox selection is. Passing true therefore also enables ckbPing and the spinners of
     * unchecked rows until guiComponentsState or a checkbox listener runs again.
     */
    public void setGUIEnabled(boolean bFlag)
    {
        ckbSpoofAttack.setEnabled(bFlag); 
        ckbPortSpace.setEnabled(bFlag);
        lblPortSpaceThresholdUnit.setEnabled(bFlag); 
        ckbAddressSpace.setEnabled(bFlag);
        lblAddressSpaceThresholdUnit.setEnabled(bFlag);
        ckbIPSec.setEnabled(bFlag);
        lblIPSecThresholdUnit.setEnabled(bFlag);
        ckbIKE.setEnabled(bFlag);
        lblIKEThresholdUnit.setEnabled(bFlag);
        ckbICMP.setEnabled(bFlag);
        lblICMPThresholdUnit.setEnabled(bFlag);
        ckbSYN.setEnabled(bFlag);
        lblSYNThresholdUnit.setEnabled(bFlag);
        ckbUDP.setEnabled(bFlag);
        lblUDPThresholdUnit.setEnabled(bFlag);
        ckbPing.setEnabled(bFlag);
        ckbIPSrcRoute.setEnabled(bFlag);
        ckbPerServerQuota.setEnabled(bFlag);
        lblPerServerQuotaUnit.setEnabled(bFlag);
        ckbPerClientQuota.setEnabled(bFlag);
        lblPerClientQuotaUnit.setEnabled(bFlag);
        ckbAutoBlckSrc.setEnabled(bFlag);
        ckbDfltNotifClients.setEnabled(bFlag);
        spnPortSpaceThreshold.setEnabled(bFlag);
        spnAddressSpaceThreshold.setEnabled(bFlag);
        spnIPSecThreshold.setEnabled(bFlag);
        spnIKEThreshold.setEnabled(bFlag);
        spnICMPThreshold.setEnabled(bFlag);
        spnSYNThreshold.setEnabled(bFlag);
        spnUDPThreshold.setEnabled(bFlag);
        spnPerServerQuota.setEnabled(bFlag);
        spnPerClientQuota.setEnabled(bFlag);
    }

    /**
     * Loads all editable state from the property manager into fields. It reads the system
     * parameters (spoof flag, broadcast mask, DoS entries), the two unhandled-packet services and
     * their linked alarms, and builds clonedAlarmObjsList. Only clones are kept for editing, so
     * cancelling the pane leaves the managed alarm objects unchanged.
     */
    private void initData()
    {
        blockSpoof = true;
        SystemParamsObj sysParamObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
        Assert.isTrue(sysParamObj != null);
        // The true assigned above is overwritten at once here. If the lookup fails, the
        // dereference throws before this point and the constructor's catch handles it.
        blockSpoof = sysParamObj.isBlockSpoofEnabled();

		//bits: 0=internal, 1=external
        int broadcastLoggingBits = sysParamObj.getBroadcastLogging();
        // Bit mask decode. For example, a stored value of 2 gives internal false (2 & 1 = 0) and
        // external true (2 & 2 = 2). A value of 3 turns both on, and 0 turns both off.
        internalBroadcastLogging = (0 != (broadcastLoggingBits & 1));
        externalBroadcastLogging = (0 != (broadcastLoggingBits & 2));

        // These two PolicyUtils calls run before the service-icon lookups below. uipSvcObj and
        // uepSvcObj are dereferenced without a null check, so a missing entry ends in an exception
        // that the constructor catches and logs.
        PolicyUtils.createOutgoingDenyService(propManager);
        PolicyUtils.createDefaultService(propManager);
        uipSvcObj = (ServiceIconObj)propManager.getProp("service-icon", "Unhandled Internal Packet");
        uepSvcObj = (ServiceIconObj)propManager.getProp("service-icon", "Unhandled External Packet");
        // Both pane-level options come from the external service alone. dfltNotifClients stays
        // false for any firewall value other than "Reject".
        autoBlckSrc = uepSvcObj.isAutoBlockSite();
        if(uepSvcObj.getFirewall().equals("Reject"))
            dfltNotifClients = true;
        uipLogIt = uipSvcObj.isLogEnabled();
        uepLogIt = uepSvcObj.isLogEnabled();

        // The system parameters are fetched a second time. This second object is the one whose
        // DOSParamObj array is scanned below.
        SystemParamsObj sysObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
        Assert.isTrue(sysObj != null);
        
        DOSParamObj[] dosObjs = sysObj.getDOSParams();
        // Defaults used when a DoS type has no stored entry. The scan flags and Ping of Death
        // start enabled, and the remaining types start disabled.
        blockIpScan = true;
        blockPortScan = true;
        blockIPSecAttack = false;
        blockIKEAttack = false;
        blockICMPAttack = false;
        blockSYNAttack = false;
        blockUDPAttack = false;
        blockPingOfDeath = true;
        blockIPSourceRoute = false;
        blockPerServerQuota = false;
        blockPerClientQuota = false;
        
        thresholdIpScan = 10;
        thresholdPortScan = 10;
        thresholdIPSecAttack = 1500;
        thresholdIKEAttack = 1000;
        thresholdICMPAttack = 1000;
        thresholdSYNAttack = 5000;
        thresholdUDPAttack = 1000;
        thresholdPerServerQuota = 100;
        thresholdPerClientQuota = 100;

        // Each stored entry is matched by its exact type string. Unknown types are ignored. If two
        // entries share a type, the later one wins because it is assigned last. Types with no
        // threshold (Ping of Death, IP Source Route) keep only a flag.
        for(int i=0; i<dosObjs.length; i++)
        {
            String type = dosObjs[i].getType();
            if(type.equals("IP Scan"))
            {
                blockIpScan = dosObjs[i].getEnable();
                thresholdIpScan = dosObjs[i].getThreshold();
            }
            else if(type.equals("Port Scan"))
            {
                blockPortScan = dosObjs[i].getEnable();
                thresholdPortScan = dosObjs[i].getThreshold();
            }
            else if(type.equals("IPSec Attack"))
            {
                blockIPSecAttack = dosObjs[i].getEnable();
                thresholdIPSecAttack = dosObjs[i].getThreshold();
            }
            else if(type.equals("IKE Attack"))
            {
                blockIKEAttack = dosObjs[i].getEnable();
                thresholdIKEAttack = dosObjs[i].getThreshold();
            }
            else if(type.equals("ICMP Flood Attack"))
            {
                blockICMPAttack = dosObjs[i].getEnable();
                thresholdICMPAttack = dosObjs[i].getThreshold();
            }
            else if(type.equals("SYN Flood Attack"))
            {
                blockSYNAttack= dosObjs[i].getEnable();
                thresholdSYNAttack = dosObjs[i].getThreshold();
            }
            else if(type.equals("UDP Flood Attack"))
            {
                blockUDPAttack = dosObjs[i].getEnable();
                thresholdUDPAttack = dosObjs[i].getThreshold();
            }
            else if(type.equals("Ping of Death"))
            {
                blockPingOfDeath = true;
            }
            else if(type.equals("IP Source Route"))
            {
                blockIPSourceRoute = dosObjs[i].getEnable();
            }
            else if(type.equals("Distributed DOS Per Server Quota"))
            {
                blockPerServerQuota = dosObjs[i].getEnable();
                thresholdPerServerQuota = dosObjs[i].getThreshold();
            }
            else if(type.equals("Distributed DOS Per Client Quota"))
            {
                blockPerClientQuota = dosObjs[i].getEnable();
                thresholdPerClientQuota = dosObjs[i].getThreshold();
            }
        }
        
        // The list is rebuilt from scratch, replacing the one created by the field initializer, so
        // nothing from an earlier state remains in it.
        clonedAlarmObjsList = new ArrayList();
        String[] alarmObjsList = ConfigConst.ALL_BUILTIN_DOS_ALARMS_LIST;
        for(int i=0; i<alarmObjsList.length; i++)
        {
            AlarmActionObj aactObj = (AlarmActionObj) propManager.getProp("alarm-action", alarmObjsList[i]);
            // A built-in alarm that is not found is logged and skipped. The list then has one
            // entry fewer, and every later index shifts by one.
            if(aactObj == null)
            {
                logger.error("missing built-in alarm: " + alarmObjsList[i]);
                continue;
            }
            clonedAlarmObjsList.add((AlarmActionObj) aactObj.clone());
        }
        
        // Two synthetic POLICY entries let the logging dialog show broadcast logging rows. They
        // are never stored as alarm objects: ok() skips them by name and saves their state through
        // the bit mask instead.
        AlarmActionObj incomingBroadcastLoggingObj = new AlarmActionObj("Log Incoming Broadcasts", "Created by Policy Manager");
        incomingBroadcastLoggingObj.setType("POLICY");
        incomingBroadcastLoggingObj.setEnable(internalBroadcastLogging);
        clonedAlarmObjsList.add(incomingBroadcastLoggingObj);
        
        AlarmActionObj outgoingBroadcastLoggingObj = new AlarmActionObj("Log Outgoing Broadcasts", "Created by Policy Manager");
        outgoingBroadcastLoggingObj.setType("POLICY");
        outgoingBroadcastLoggingObj.setEnable(externalBroadcastLogging);
        clonedAlarmObjsList.add(outgoingBroadcastLoggingObj);
        
        // Reuses the service's linked alarm if it has one. Otherwise it makes a new one named, for
        // example, "Unhandled Internal Packet-py" when the service's name is "Unhandled Internal
        // Packet", so that ok() and genLogNotifObjsList can find it by that name.
        String tmpAlarmActName = uipSvcObj.getPolicyAlarmActionObjName(propManager);
        if(!tmpAlarmActName.equals(""))
        {
            uipAlarmObj = (AlarmActionObj) propManager.getProp("alarm-action", tmpAlarmActName);
            uipAlarmActName = tmpAlarmActName;
        } else 
        {
            String newUIPAlarmActName = uipSvcObj.getName() + "-py";
            uipAlarmObj = new AlarmActionObj(newUIPAlarmActName, "Created by Policy Manager");
            uipAlarmObj.setType("POLICY");
        }
        // A clone goes into the edit list. uipAlarmObj itself is not changed by the dialog.
        clonedAlarmObjsList.add((AlarmActionObj) uipAlarmObj.clone());       

        // Same lookup-or-create step for the external service. Its alarm is appended last, after
        // the internal one.
        String tmpAlarmActName1 = uepSvcObj.getPolicyAlarmActionObjName(propManager);
        if(!tmpAlarmActName1.equals(""))
        {
            uepAlarmObj = (AlarmActionObj) propManager.getProp("alarm-action", tmpAlarmActName1);
            uepAlarmActName = tmpAlarmActName1;
        } else 
        {
            String newUEPAlarmActName = uepSvcObj.getName() + "-py";
            uepAlarmObj = new AlarmActionObj(newUEPAlarmActName, "Created by Policy Manager");
            uepAlarmObj.setType("POLICY");
        }
        clonedAlarmObjsList.add((AlarmActionObj) uepAlarmObj.clone());       
    }
    
    
    /**
     * Builds the widget tree. Three titled sub-panels (dangerous activities, unhandled packets,
     * distributed DoS) are stacked vertically inside this pane's GridBagLayout. It also wires each
     * checkbox to a handler that enables or disables its spinner and unit label.
     */
    private void jbInit() throws Exception 
    {
        // Each first argument matches the default threshold set in initData, for example 10 for
        // both scans and 5000 for SYN. populateValues then overwrites the shown value with the
        // stored threshold.
        spnPortSpaceThreshold = new IntSpinner(10, 1, 65535, 1);
        spnAddressSpaceThreshold = new IntSpinner(10, 1, 65535, 1);
        spnIPSecThreshold = new IntSpinner(1500, 10, 65535, 1);
        spnIKEThreshold = new IntSpinner(1000, 10, 65535, 1);
        spnICMPThreshold = new IntSpinner(1000, 10, 65535, 1);
        spnSYNThreshold = new IntSpinner(5000, 10, 65535, 1);
        spnUDPThreshold = new IntSpinner(1000, 10, 65535, 1);
        spnPerServerQuota = new IntSpinner(100, 10, 65535, 1);
        spnPerClientQuota = new IntSpinner(100, 10, 65535, 1);
        
        ckbAutoBlckSrc.setMargin(new Insets(0, 2, 0, 2));
        ckbDfltNotifClients.setMargin(new Insets (0, 2, 0, 2));
        lblICMPThresholdUnit.setAlignmentX(0.0F);
        lblICMPThresholdUnit.setText(lblICMPThresholdUnitText);
        // SYN, UDP, IPSec and IKE rows reuse the ICMP unit text, and the per-client row reuses the
        // per-server unit text, so one bundle key covers each group.
        lblSYNThresholdUnit.setText(lblICMPThresholdUnitText);
        ckbICMP.setMargin(new Insets(0, 2, 0, 2));
        ckbICMP.setText(icmpCkbText);
        // Item listeners fire on every selection change, including the programmatic setSelected
        // calls in populateValues. The handlers are idempotent enable toggles, so that is
        // harmless.
        ckbICMP.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                ckbICMP_itemStateChanged(e);
            }
        });
        ckbSYN.setActionCommand("Block SYN Flood Attack");
        ckbSYN.setMargin(new Insets(0, 2, 0, 2));
        ckbSYN.setText(synCkbText);
        ckbSYN.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                ckbSYN_itemStateChanged(e);
            }
        });
        ckbUDP.setMargin(new Insets(0, 2, 0, 2));
        ckbUDP.setText(udpCkbText);
        ckbUDP.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                ckbUDP_itemStateChanged(e);
            }
        });
        ckbPing.setMargin(new Insets(0, 2, 0, 2));
        ckbPing.setRolloverEnabled(true);
        ckbPing.setText(pingCkbText);
        ckbIPSrcRoute.setMargin(new Insets(0, 2, 0, 2));
        ckbIPSrcRoute.setText(ipSrcCkbText);
        ckbPerServerQuota.setMargin(new Insets(0, 2, 0, 2));
        ckbPerServerQuota.setText(perServerQuotaCkbText);
        ckbPerServerQuota.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                ckbPerServerQuota_itemStateChanged(e);
            }
        });
        ckbPerClientQuota.setMargin(new Insets(0, 2, 0, 2));
        ckbPerClientQuota.setText(perClientQuotaCkbText);
        ckbPerClientQuota.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                ckbPerClientQuota_itemStateChanged(e);
            }
        });
        lblUDPThresholdUnit.setAlignmentX(0.0F);
        lblUDPThresholdUnit.setText(lblICMPThresholdUnitText);
        lblPerServerQuotaUnit.setAlignmentX(0.0F);
        lblPerServerQuotaUnit.setText(lblPerServerQuotaUnitText);
        lblPerClientQuotaUnit.setText(lblPerServerQuotaUnitText);
        spnICMPThreshold.setAlignmentX(0.5F);
        ckbSpoofAttack.setText(spoofAttackCkbText);
        // Only the spoofing checkbox uses an ActionListener. It reacts to user clicks rather than
        // item changes, so the confirmation prompt in its handler runs in response to user input.
        ckbSpoofAttack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                ckbSpoofAttack_ActionListener();
            }
        });
        ckbSpoofAttack.setMargin(new Insets(0, 2, 0, 2));
        ckbPortSpace.setMargin(new Insets(0, 2, 0, 2));        
        ckbPortSpace.setText(portSpaceCkbText);
        ckbPortSpace.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                ckbPortSpace_itemStateChanged(e);
            }
        });
        ckbAddressSpace.setText(addressSpaceCkbtext);
        ckbAddressSpace.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                ckbAddressSpace_itemStateChanged(e);
            }
        });
        ckbAddressSpace.setMargin(new Insets(0, 2, 0, 2));
        ckbIPSec.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                ckbIPSec_itemStateChanged(e);
            }
        });
        ckbIPSec.setText(ipSecCkbtext);
        ckbIPSec.setMargin(new Insets(0, 2, 0, 2));
        lblIPSecThresholdUnit.setText(lblICMPThresholdUnitText);
        lblIPSecThresholdUnit.setAlignmentX(0.0F);
        spnIPSecThreshold.setAlignmentX(0.5F);
        ckbIKE.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                ckbIKE_itemStateChanged(e);
            }
        });
        ckbIKE.setText(ikeCkbtext);
        ckbIKE.setMargin(new Insets(0, 2, 0, 2));
        lblIKEThresholdUnit.setText(lblICMPThresholdUnitText);
        lblIKEThresholdUnit.setAlignmentX(0.0F);
        spnIKEThreshold.setAlignmentX(0.5F);
        spnPerClientQuota.setAlignmentX(0.5F);
        spnPortSpaceThreshold.setAlignmentX(0.5F);
        spnAddressSpaceThreshold.setAlignmentX(0.5F);
        lblPortSpaceThresholdUnit.setAlignmentX(0.0F);
        lblPortSpaceThresholdUnit.setMaximumSize(new Dimension(124, 15));
        lblPortSpaceThresholdUnit.setText(lblPortSpaceThresholdUnitText);
        lblAddressSpaceThresholdUnit.setAlignmentX(0.0F);
        lblAddressSpaceThresholdUnit.setText(lblAddressSpaceThresholdUnitText);
        
        
        // The dangerous activities panel uses a three-column grid: checkbox, spinner, unit label.
        // weightx is 1 only on the spinner column, so extra width goes to the spinner.
        JPanel dangerousActivitiesPn = new JPanel();
        dangerousActivitiesPn.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), dangerousActivitiesTitle),
                BorderFactory.createEmptyBorder(0,6,5,5)));
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        dangerousActivitiesPn.setLayout(gridBagLayout1);
        // One GridBagConstraints object is reused for every cell. setConstraints copies it, so
        // later changes to gridx, gridy, gridwidth and weightx affect only the components added
        // after them.
        GridBagConstraints gridBagConstraint1 = new GridBagConstraints();
        gridBagConstraint1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraint1.fill = GridBagConstraints.BOTH;
        gridBagConstraint1.insets = new Insets(0, 5, 5, 5);
        gridBagConstraint1.ipadx = 0;
        gridBagConstraint1.ipady = 0;
        gridBagConstraint1.weighty = 0.0D;
        gridBagConstraint1.gridheight = 1;
        gridBagConstraint1.gridx = 0;
        gridBagConstraint1.gridy = 0;
        // The spoofing and source-route rows have no spinner, so they span all three columns.
        gridBagConstraint1.gridwidth = 3;    
        gridBagConstraint1.weightx = 1.0D;
        gridBagLayout1.setConstraints(ckbSpoofAttack, gridBagConstraint1);
        dangerousActivitiesPn.add(ckbSpoofAttack);
        gridBagConstraint1.gridx = 0;
        gridBagConstraint1.gridy++;
        gridBagLayout1.setConstraints(ckbIPSrcRoute, gridBagConstraint1);
        dangerousActivitiesPn.add(ckbIPSrcRoute);
        gridBagConstraint1.gridx = 0;
        gridBagConstraint1.gridy++;
        // From here on each row is reset to column 0 with width 1, then moved right one cell at a
        // time for the spinner and the label.
        gridBagConstraint1.gridwidth = 1;
        gridBagConstraint1.weightx = 0D;
        gridBagLayout1.setConstraints(ckbPortSpace, gridBagConstraint1);
        dangerousActivitiesPn.add(ckbPortSpace);
        gridBagConstraint1.gridx ++;   
        gridBagConstraint1.weightx = 1.0D;
        gridBagLayout1.setConstraints(spnPortSpaceThreshold, gridBagConstraint1);
        dangerousActivitiesPn.add(spnPortSpaceThreshold);
        gridBagConstraint1.gridx ++;  
        gridBagConstraint1.weightx = 0D;
        gridBagLayout1.setConstraints(lblPortSpaceThresholdUnit, gridBagConstraint1);
        dangerousActivitiesPn.add(lblPortSpaceThresholdUnit);
        gridBagConstraint1.gridx = 0;
        gridBagConstraint1.gridy++;
        gridBagConstraint1.gridwidth = 1;
        gridBagConstraint1.weightx = 0D;
        gridBagLayout1.setConstraints(ckbAddressSpace, gridBagConstraint1);
        dangerousActivitiesPn.add(ckbAddressSpace);
        gridBagConstraint1.gridx ++;   
        gridBagConstraint1.weightx = 1.0D;
        gridBagLayout1.setConstraints(spnAddressSpaceThreshold, gridBagConstraint1);
        dangerousActivitiesPn.add(spnAddressSpaceThreshold);
        gridBagConstraint1.gridx ++;  
        gridBagConstraint1.weightx = 0D;
        gridBagLayout1.setConstraints(lblAddressSpaceThresholdUnit, gridBagConstraint1);
        dangerousActivitiesPn.add(lblAddressSpaceThresholdUnit);
        gridBagConstraint1.gridx = 0;
        gridBagConstraint1.gridy++;
        gridBagConstraint1.gridwidth = 1;
        gridBagConstraint1.weightx = 0D;
        gridBagLayout1.setConstraints(ckbIPSec, gridBagConstraint1);
        dangerousActivitiesPn.add(ckbIPSec);
        gridBagConstraint1.gridx ++;   
        gridBagConstraint1.weightx = 1.0D;
        gridBagLayout1.setConstraints(spnIPSecThreshold, gridBagConstraint1);
        dangerousActivitiesPn.add(spnIPSecThreshold);
        gridBagConstraint1.gridx ++;  
        gridBagConstraint1.weightx = 0D;
        gridBagLayout1.setConstraints(lblIPSecThresholdUnit, gridBagConstraint1);
        dangerousActivitiesPn.add(lblIPSecThresholdUnit);
        gridBagConstraint1.gridx = 0;
        gridBagConstraint1.gridy++;
        gridBagConstraint1.gridwidth = 1;
        gridBagConstraint1.weightx = 0D;
        gridBagLayout1.setConstraints(ckbIKE, gridBagConstraint1);
        dangerousActivitiesPn.add(ckbIKE);
        gridBagConstraint1.gridx ++;   
        gridBagConstraint1.weightx = 1.0D;
        gridBagLayout1.setConstraints(spnIKEThreshold, gridBagConstraint1);
        dangerousActivitiesPn.add(spnIKEThreshold);
        gridBagConstraint1.gridx ++;  
        gridBagConstraint1.weightx = 0D;
        gridBagLayout1.setConstraints(lblIKEThresholdUnit, gridBagConstraint1);
        dangerousActivitiesPn.add(lblIKEThresholdUnit);
        gridBagConstraint1.gridx = 0;
        gridBagConstraint1.gridy++;
        gridBagConstraint1.gridwidth = 1;
        gridBagConstraint1.weightx = 0D;
        gridBagLayout1.setConstraints(ckbICMP, gridBagConstraint1);
        dangerousActivitiesPn.add(ckbICMP);
        gridBagConstraint1.gridx ++;  
        gridBagConstraint1.weightx = 1.0D;
        gridBagLayout1.setConstraints(spnICMPThreshold, gridBagConstraint1);
        dangerousActivitiesPn.add(spnICMPThreshold);
        gridBagConstraint1.gridx++;
        gridBagConstraint1.weightx = 0D;
        gridBagLayout1.setConstraints(lblICMPThresholdUnit, gridBagConstraint1);
        dangerousActivitiesPn.add(lblICMPThresholdUnit);
        gridBagConstraint1.gridx = 0;
        gridBagConstraint1.gridy++;
        gridBagConstraint1.gridwidth = 1;
        gridBagConstraint1.weightx = 0D;
        gridBagLayout1.setConstraints(ckbSYN, gridBagConstraint1);
        dangerousActivitiesPn.add(ckbSYN);
        gridBagConstraint1.gridx ++;   
        gridBagConstraint1.weightx = 1.0D;
        gridBagLayout1.setConstraints(spnSYNThreshold, gridBagConstraint1);
        dangerousActivitiesPn.add(spnSYNThreshold);
        gridBagConstraint1.gridx ++;   
        gridBagConstraint1.weightx = 0D;
        gridBagLayout1.setConstraints(lblSYNThresholdUnit, gridBagConstraint1);
        dangerousActivitiesPn.add(lblSYNThresholdUnit);
        gridBagConstraint1.gridx = 0;
        gridBagConstraint1.gridy++;
        gridBagConstraint1.gridwidth = 1;
        gridBagConstraint1.weightx = 0D;
        gridBagLayout1.setConstraints(ckbUDP, gridBagConstraint1);
        dangerousActivitiesPn.add(ckbUDP);
        gridBagConstraint1.gridx ++;   
        gridBagConstraint1.weightx = 1.0D;
        gridBagLayout1.setConstraints(spnUDPThreshold, gridBagConstraint1);
        dangerousActivitiesPn.add(spnUDPThreshold);
        gridBagConstraint1.gridx ++;  
        gridBagConstraint1.weightx = 0D;
        gridBagLayout1.setConstraints(lblUDPThresholdUnit, gridBagConstraint1);
        dangerousActivitiesPn.add(lblUDPThresholdUnit);
        
        // The GridLayout given here is replaced two lines below by a GridBagLayout, which is the
        // layout actually used.
        JPanel upPn = new JPanel(new GridLayout(5,5));
        upPn.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), unhandledPacketsTitle),
                BorderFactory.createEmptyBorder(0,6,5,5)));
        GridBagLayout gridBagLayout5 = new GridBagLayout();
        upPn.setLayout(gridBagLayout5);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.insets = new Insets(0, 5, 5, 5);
        gridBagConstraints5.ipadx = 0;
        gridBagConstraints5.ipady = 0;
        gridBagConstraints5.weightx = 1.0D;
    	gridBagConstraints5.weighty = 1.0D;
        // gridwidth 0 is GridBagConstraints.REMAINDER. Each component ends its row, so the two
        // checkboxes stack one above the other.
        gridBagConstraints5.gridwidth = 0;
        gridBagLayout5.setConstraints(ckbAutoBlckSrc, gridBagConstraints5);
        upPn.add(ckbAutoBlckSrc);
        gridBagConstraints5.gridwidth = 0;
        gridBagLayout5.setConstraints(ckbDfltNotifClients, gridBagConstraints5);
        upPn.add(ckbDfltNotifClients);
        
        // The distributed DoS panel has two rows in the same checkbox, spinner and unit column
        // scheme as the dangerous activities panel.
        JPanel sdPn = new JPanel();
        sdPn.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), distributeddenialTitle),
                BorderFactory.createEmptyBorder(0,6,5,5)));
        GridBagLayout gridBagLayout4 = new GridBagLayout();
        sdPn.setLayout(gridBagLayout4);
        GridBagConstraints gridBagConstraint4 = new GridBagConstraints();
        gridBagConstraint4.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraint4.fill = GridBagConstraints.BOTH;
        gridBagConstraint4.insets = new Insets(0, 5, 5, 5);
        gridBagConstraint4.ipadx = 0;
        gridBagConstraint4.ipady = 0;
        gridBagConstraint4.weighty = 0.0D;
        gridBagConstraint4.gridheight = 1;
        gridBagConstraint4.gridx = 0;
        gridBagConstraint4.gridy = 0;
        gridBagConstraint4.gridwidth = 1;    
        gridBagConstraint4.weightx = 0D;
        gridBagLayout4.setConstraints(ckbPerServerQuota, gridBagConstraint4);
        sdPn.add(ckbPerServerQuota);
        gridBagConstraint4.weightx = 1.0D;
        gridBagConstraint4.gridx ++;   
        gridBagLayout4.setConstraints(spnPerServerQuota, gridBagConstraint4);
        sdPn.add(spnPerServerQuota);
        gridBagConstraint4.weightx = 0D;
        gridBagConstraint4.gridx ++;    
        gridBagLayout4.setConstraints(lblPerServerQuotaUnit, gridBagConstraint4);
        sdPn.add(lblPerServerQuotaUnit);
        gridBagConstraint4.gridx = 0;
        gridBagConstraint4.gridy++;
        gridBagConstraint4.gridwidth = 1;    
        gridBagConstraint4.weightx = 0D;
        gridBagLayout4.setConstraints(ckbPerClientQuota, gridBagConstraint4);
        sdPn.add(ckbPerClientQuota);
        gridBagConstraint4.weightx = 1.0D;
        gridBagConstraint4.gridx ++;   
        gridBagLayout4.setConstraints(spnPerClientQuota, gridBagConstraint4);
        sdPn.add(spnPerClientQuota);
        gridBagConstraint4.weightx = 0D;
        gridBagConstraint4.gridx ++;    
        gridBagLayout4.setConstraints(lblPerClientQuotaUnit, gridBagConstraint4);
        sdPn.add(lblPerClientQuotaUnit);
        
        
        // The outer layout stacks the three panels, again using REMAINDER for each. All have
        // weighty 1, so they share any extra vertical space.
        GridBagLayout gridBagLayout6 = new GridBagLayout();
        setLayout(gridBagLayout6);
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints6.fill = GridBagConstraints.BOTH;
        gridBagConstraints6.insets = new Insets(0, 5, 5, 5);
        gridBagConstraints6.ipadx = 0;
        gridBagConstraints6.ipady = 0;
        gridBagConstraints6.weightx = 1.0D;
    	gridBagConstraints6.weighty = 1.0D;
        gridBagConstraints6.gridwidth = 0;
        gridBagLayout6.setConstraints(dangerousActivitiesPn, gridBagConstraints6);
        this.add(dangerousActivitiesPn);
        gridBagConstraints6.gridwidth = 0;
        gridBagLayout6.setConstraints(upPn, gridBagConstraints6);
        this.add(upPn);
        gridBagConstraints6.gridwidth = 0;
        gridBagLayout6.setConstraints(sdPn, gridBagConstraints6);
        this.add(sdPn);
        
		// Template mode hides the spoofing option and the unhandled-packets panel. Their fields
		// are still loaded and written by ok().
		if (isTemplateMode)
		{
    	    ckbSpoofAttack.setVisible(false);
            upPn.setVisible(false);
		}	
    }
    
    
    /**
     * The port-scan and IP-scan checkboxes share one tooltip string.
     */
    private void initialize() 
    {
        String tooltip = portSpaceCkbtooltip;
        ckbPortSpace.setToolTipText(tooltip);
        ckbAddressSpace.setToolTipText(tooltip);
        // The Ping of Death checkbox is disabled from the start and has no listener. It keeps
        // whatever selection populateValues gives it unless setGUIEnabled(true) enables it.
        ckbPing.setEnabled (false);
    }
    
    /**
     * Matches the enablement of every spinner and label to its checkbox, then reports the content
     * state through AbstractPropPane.fireContentStatus.
     */
    private void initializeState()
    {
        guiComponentsState();
        this.fireContentStatus(getContentState());
    }
    
    /**
     * Copies the fields into the widgets. The spinners must already be IntSpinners at this point.
     * The item events this triggers only toggle enablement.
     */
    private void populateValues()
    {
        ckbSpoofAttack.setSelected(blockSpoof);
        ckbPortSpace.setSelected(blockPortScan);
        ckbAddressSpace.setSelected(blockIpScan);
        ckbIPSec.setSelected(blockIPSecAttack);
        ckbIKE.setSelected(blockIKEAttack);
        ckbICMP.setSelected(blockICMPAttack);
        ckbSYN.setSelected(blockSYNAttack);
        ckbUDP.setSelected(blockUDPAttack);
        ckbPing.setSelected(blockPingOfDeath);
        ckbIPSrcRoute.setSelected(blockIPSourceRoute);
        ckbPerServerQuota.setSelected(blockPerServerQuota);
        ckbPerClientQuota.setSelected(blockPerClientQuota);
        ckbAutoBlckSrc.setSelected(autoBlckSrc);
        ckbDfltNotifClients.setSelected(dfltNotifClients);
        // The values are wrapped in Integer objects because JSpinner.setValue takes an Object.
        spnPortSpaceThreshold.setValue(new Integer(thresholdPortScan));
        spnAddressSpaceThreshold.setValue(new Integer(thresholdIpScan));
        spnIPSecThreshold.setValue(new Integer(thresholdIPSecAttack));
        spnIKEThreshold.setValue(new Integer(thresholdIKEAttack));
        spnICMPThreshold.setValue(new Integer(thresholdICMPAttack));
        spnSYNThreshold.setValue(new Integer(thresholdSYNAttack));
        spnUDPThreshold.setValue(new Integer(thresholdUDPAttack));
        spnPerServerQuota.setValue(new Integer(thresholdPerServerQuota));
        spnPerClientQuota.setValue(new Integer(thresholdPerClientQuota));
    }

	/**
	 * Inverse of populateValues: reads every checkbox and IntSpinner back into the fields. ok()
	 * calls it only after validateValues passes, so getLegalValue is read from spinners that have
	 * already been checked.
	 */
	private void syncValues()
	{
		blockSpoof = ckbSpoofAttack.isSelected();
        blockPortScan = ckbPortSpace.isSelected();
        blockIpScan = ckbAddressSpace.isSelected();
        blockIPSecAttack = ckbIPSec.isSelected();
        blockIKEAttack = ckbIKE.isSelected();
        blockICMPAttack = ckbICMP.isSelected();
        blockSYNAttack = ckbSYN.isSelected();
        blockUDPAttack = ckbUDP.isSelected();
        blockPingOfDeath = ckbPing.isSelected();
        blockIPSourceRoute = ckbIPSrcRoute.isSelected();
        blockPerServerQuota = ckbPerServerQuota.isSelected();
        blockPerClientQuota = ckbPerClientQuota.isSelected();
        autoBlckSrc = ckbAutoBlckSrc.isSelected();
        dfltNotifClients = ckbDfltNotifClients.isSelected();
        // Port scan and IP scan cross-map here too. The port-space spinner holds
        // thresholdPortScan, and the address-space spinner holds thresholdIpScan.
        thresholdPortScan = ((IntSpinner) spnPortSpaceThreshold).getLegalValue();
        thresholdIpScan = ((IntSpinner) spnAddressSpaceThreshold).getLegalValue();
        thresholdIPSecAttack = ((IntSpinner) spnIPSecThreshold).getLegalValue();
        thresholdIKEAttack = ((IntSpinner) spnIKEThreshold).getLegalValue();
        thresholdICMPAttack = ((IntSpinner) spnICMPThreshold).getLegalValue();
        thresholdSYNAttack = ((IntSpinner) spnSYNThreshold).getLegalValue();
        thresholdUDPAttack = ((IntSpinner) spnUDPThreshold).getLegalValue();
        thresholdPerServerQuota = ((IntSpinner) spnPerServerQuota).getLegalValue();
        thresholdPerClientQuota = ((IntSpinner) spnPerClientQuota).getLegalValue();
	}

    /**
     * Recomputes enablement for all eight spinner rows from their checkboxes. This is the same
     * logic as the individual item handlers, run once at the end of construction.
     */
    private void guiComponentsState()
    {
        boolean portSpaceSelected = false;
        if (ckbPortSpace.isSelected())
            portSpaceSelected = true;
        spnPortSpaceThreshold.setEnabled(portSpaceSelected);
        lblPortSpaceThresholdUnit.setEnabled(portSpaceSelected);
        
        boolean addressSpaceSelected = false;
        if (ckbAddressSpace.isSelected())
        	addressSpaceSelected = true;
        spnAddressSpaceThreshold.setEnabled(addressSpaceSelected);
        lblAddressSpaceThresholdUnit.setEnabled(addressSpaceSelected);
        
        boolean enableIPSecThreshold = false;
        if (ckbIPSec.isSelected())
            enableIPSecThreshold = true;
        spnIPSecThreshold.setEnabled(enableIPSecThreshold);
        lblIPSecThresholdUnit.setEnabled(enableIPSecThreshold);

        boolean enableIKEThreshold = false;
        if (ckbIKE.isSelected())
            enableIKEThreshold = true;
        spnIKEThreshold.setEnabled(enableIKEThreshold);
        lblIKEThresholdUnit.setEnabled(enableIKEThreshold);
        
        boolean enableICMPThreshold = false;
        if (ckbICMP.isSelected())
            enableICMPThreshold = true;
        spnICMPThreshold.setEnabled(enableICMPThreshold);
        lblICMPThresholdUnit.setEnabled(enableICMPThreshold);

        boolean enableSYNThreshold = false;
        if (ckbSYN.isSelected())
            enableSYNThreshold = true;
        spnSYNThreshold.setEnabled(enableSYNThreshold);
        lblSYNThresholdUnit.setEnabled(enableSYNThreshold);

        boolean enableUDPThreshold = false;
        if (ckbUDP.isSelected())
            enableUDPThreshold = true;
        spnUDPThreshold.setEnabled(enableUDPThreshold);
        lblUDPThresholdUnit.setEnabled(enableUDPThreshold);

        boolean perServerOn = false;
        if (ckbPerServerQuota.isSelected())
            perServerOn = true;
        spnPerServerQuota.setEnabled(perServerOn);
        lblPerServerQuotaUnit.setEnabled(perServerOn);

        boolean perClientIsSelected = false;
        if (ckbPerClientQuota.isSelected())
            perClientIsSelected = true;
        spnPerClientQuota.setEnabled(perClientIsSelected);
        lblPerClientQuotaUnit.setEnabled(perClientIsSelected);

    }
    
    /**
     * Always reports true. The pane never reports itself as incomplete through fireContentStatus.
     */
    public boolean getContentState()
    {
        return true;
    }

    /**
     * Checks spinners in display order and stops at the first bad one. It shows an error dialog
     * built from that row's message pattern, moves focus to the spinner and returns false. A null
     * result from containValidValue means the value is acceptable.
     */
    private boolean validateValues()
    {
        // The scan spinners are checked only when their checkbox is selected, so a bad value in a
        // disabled scan row does not block saving.
        if (ckbPortSpace.isSelected())
        {
            String msg = ((IntSpinner) spnPortSpaceThreshold).containValidValue();
            if (msg != null)
            {
                Object[] objs = {msg};
                // MessageFormat turns each doubled single quote into one quote and puts the
                // spinner's message in {0}. With message X, "''Block Port Scan'' {0}" becomes
                // "'Block Port Scan' X".
                String longMsg = MessageFormat.format(blockPortMsg, objs);
            	UtilDialog.error(getTopLevelAncestor(), longMsg, "Error");
                spnPortSpaceThreshold.requestFocusInWindow();
                return false;
            }
        }

        if (ckbAddressSpace.isSelected())
        {
            String msg = ((IntSpinner) spnAddressSpaceThreshold).containValidValue();
            if (msg != null)
            {
                Object[] objs = {msg};
                String longMsg = MessageFormat.format(blockAddressMsg, objs); 
            	UtilDialog.error(getTopLevelAncestor(), longMsg, "Error");
                spnAddressSpaceThreshold.requestFocusInWindow();
                return false;
            }
        }
        
        // From here on, the flood and quota spinners are validated whether or not their checkbox
        // is selected.
        String msg;
        msg = ((IntSpinner) spnIPSecThreshold).containValidValue();
        if (msg != null)
        {
            Object[] objs = {msg};
            String longMsg = MessageFormat.format(ipSecFloodMsg, objs);
            UtilDialog.error(getTopLevelAncestor(), longMsg, errorTitle);
            spnIPSecThreshold.requestFocusInWindow();
            return false;
        }
        
        msg = ((IntSpinner) spnIKEThreshold).containValidValue();
        if (msg != null)
        {
            Object[] objs = {msg};
            String longMsg = MessageFormat.format(ikeFloodMsg, objs);
            UtilDialog.error(getTopLevelAncestor(), longMsg, errorTitle);
            spnIKEThreshold.requestFocusInWindow();
            return false;
        }
        
        msg = ((IntSpinner) spnICMPThreshold).containValidValue();
        if (msg != null)
        {
            Object[] objs = {msg};
            String longMsg = MessageFormat.format(icmpFloodMsg, objs);
            UtilDialog.error(getTopLevelAncestor(), longMsg, errorTitle);
            spnICMPThreshold.requestFocusInWindow();
            return false;
        }
        
        msg = ((IntSpinner) spnSYNThreshold).containValidValue();
        if (msg != null)
        {
            Object[] objs = {msg};
            String longMsg = MessageFormat.format(synFloodMsg, objs);
            UtilDialog.error(getTopLevelAncestor(), longMsg, errorTitle);
            spnSYNThreshold.requestFocusInWindow();
            return false;
        }
        
        msg = ((IntSpinner) spnUDPThreshold).containValidValue();
        if (msg != null)
        {
            Object[] objs = {msg};
            String longMsg = MessageFormat.format(udpFloodMsg, objs);
            UtilDialog.error(getTopLevelAncestor(), longMsg, errorTitle);
            spnUDPThreshold.requestFocusInWindow();
            return false;
        }
        
        msg = ((IntSpinner) spnPerServerQuota).containValidValue();
        if (msg != null)
        {
            Object[] objs = {msg};
            String longMsg = MessageFormat.format(perServerQuotaMsg, objs);
            UtilDialog.error(getTopLevelAncestor(), longMsg, errorTitle);
            spnPerServerQuota.requestFocusInWindow();
            return false;
        }
        
        msg = ((IntSpinner) spnPerClientQuota).containValidValue();
        if (msg != null)
        {
            Object[] objs = {msg};
            String longMsg = MessageFormat.format(perClientquotaMsg, objs);
            UtilDialog.error(getTopLevelAncestor(), longMsg, errorTitle);
            spnPerClientQuota.requestFocusInWindow();
            return false;
        }
        
        return true;
    }
    
    /**
     * Saves the pane. It returns 0 on success and 1 when validation fails, when the
     * system-parameters write returns -1, or when anything throws (after showing an error dialog).
     * The steps run in order: validate, sync fields, update the services, rebuild and store the
     * system parameters, then store or apply each cloned alarm.
     */
    public int ok()
    {
        try {
            if (! validateValues())
                return 1;
            syncValues();

            // The single notify-clients checkbox sets both services' firewall action: "Reject"
            // when selected, "Block" otherwise.
            uepSvcObj.setAutoBlockSite(autoBlckSrc);
            if(dfltNotifClients)
            {
                uepSvcObj.setFirewall("Reject");
                uipSvcObj.setFirewall("Reject");
            } else
            {
                uepSvcObj.setFirewall("Block");
                uipSvcObj.setFirewall("Block");
            }
            
            // These log flags come from logging(), not from a checkbox. If the dialog was never
            // opened, they keep the values read in initData.
            uipSvcObj.setLogEnabled(uipLogIt);
            uepSvcObj.setLogEnabled(uepLogIt);
            
            // The system parameters are fetched again, so edits are applied to the object the
            // property manager hands out now, not to the one read in initData.
            SystemParamsObj sysObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
            Assert.isTrue(sysObj != null);
            
        	sysObj.setBlockSpoofEnabled(blockSpoof);
            // Bit mask encode, the inverse of initData. For example, internal true and external
            // false give 0 | 1 = 1, and both true give 1 | 2 = 3.
            int loggingBits = 0;
            if (internalBroadcastLogging) loggingBits |= 1;
            if (externalBroadcastLogging) loggingBits |= 2;
            sysObj.setBroadcastLogging(loggingBits);

            // This snapshot array is searched for each type. An entry created below is added to
            // sysObj and updated through the local reference; it does not need to be in dosObjs.
            DOSParamObj[] dosObjs = sysObj.getDOSParams();
            DOSParamObj dobj = null;
                        
            // Each DoS type follows the same find-or-create step. The search is by exact type
            // string, a missing entry is logged at debug level and appended with that type, and
            // the enable flag and threshold are then set.
            String type = "IP Scan";
            dobj = searchDosItem(dosObjs, type);
            if (dobj == null)
            {
                logger.debug("Missing DOS type: " + type);
                dobj = new DOSParamObj();
                dobj.setType(type);
                sysObj.addDOSParam(dobj);
            }
            dobj.setEnable(blockIpScan);
            dobj.setThreshold(thresholdIpScan);
            
            type = "Port Scan";
            dobj = searchDosItem(dosObjs, type);
            if (dobj == null)
            {
                logger.debug("Missing DOS type: " + type);
                dobj = new DOSParamObj();
                dobj.setType(type);
                sysObj.addDOSParam(dobj);
            }
            dobj.setEnable(blockPortScan);
            dobj.setThreshold(thresholdPortScan);

            type = "IPSec Attack";
            dobj = searchDosItem(dosObjs, type);
            if (dobj == null)
            {
                logger.debug("Missing DOS type: " + type);
                dobj = new DOSParamObj();
                dobj.setType(type);
                sysObj.addDOSParam(dobj);
            }
            dobj.setEnable(blockIPSecAttack);
            dobj.setThreshold(thresholdIPSecAttack);
            
            type = "IKE Attack";
            dobj = searchDosItem(dosObjs, type);
            if (dobj == null)
            {
                logger.debug("Missing DOS type: " + type);
                dobj = new DOSParamObj();
                dobj.setType(type);
                sysObj.addDOSParam(dobj);
            }
            dobj.setEnable(blockIKEAttack);
            dobj.setThreshold(thresholdIKEAttack);
            
            type = "ICMP Flood Attack";
            dobj = searchDosItem(dosObjs, type);
            if (dobj == null)
            {
                logger.debug("Missing DOS type: " + type);
                dobj = new DOSParamObj();
                dobj.setType(type);
                sysObj.addDOSParam(dobj);
            }
            dobj.setEnable(blockICMPAttack);
            dobj.setThreshold(thresholdICMPAttack);
            
            type = "SYN Flood Attack";
            dobj = searchDosItem(dosObjs, type);
            if (dobj == null)
            {
                logger.debug("Missing DOS type: " + type);
                dobj = new DOSParamObj();
                dobj.setType(type);
                sysObj.addDOSParam(dobj);
            }
            dobj.setEnable(blockSYNAttack);
            dobj.setThreshold(thresholdSYNAttack);
            
            type = "UDP Flood Attack";
            dobj = searchDosItem(dosObjs, type);
            if (dobj == null)
            {
                logger.debug("Missing DOS type: " + type);
                dobj = new DOSParamObj();
                dobj.setType(type);
                sysObj.addDOSParam(dobj);
            }
            dobj.setEnable(blockUDPAttack);
            dobj.setThreshold(thresholdUDPAttack);
            
            // Ping of Death and IP Source Route have an enable flag only; no threshold is written
            // for them.
            type = "Ping of Death";
            dobj = searchDosItem(dosObjs, type);
            if (dobj == null)
            {
                logger.debug("Missing DOS type: " + type);
                dobj = new DOSParamObj();
                dobj.setType(type);
                sysObj.addDOSParam(dobj);
            }    
            dobj.setEnable(blockPingOfDeath);
            
            type = "IP Source Route";
            dobj = searchDosItem(dosObjs, type);
            if (dobj == null)
            {
                logger.debug("Missing DOS type: " + type);
                dobj = new DOSParamObj();
                dobj.setType(type);
                sysObj.addDOSParam(dobj);
            }    
            dobj.setEnable(blockIPSourceRoute);
            
            type = "Distributed DOS Per Server Quota";
            dobj = searchDosItem(dosObjs, type);
            if (dobj == null)
            {
                logger.debug("Missing DOS type: " + type);
                dobj = new DOSParamObj();
                dobj.setType(type);
                sysObj.addDOSParam(dobj);
            }    
            dobj.setEnable(blockPerServerQuota);
            dobj.setThreshold(thresholdPerServerQuota);
            
            type = "Distributed DOS Per Client Quota";
            dobj = searchDosItem(dosObjs, type);
            if (dobj == null)
            {
                logger.debug("Missing DOS type: " + type);
                dobj = new DOSParamObj();
                dobj.setType(type);
                sysObj.addDOSParam(dobj);
            }    
            dobj.setEnable(blockPerClientQuota);
            dobj.setThreshold(thresholdPerClientQuota);

            // The system parameters are stored before any alarm. If this fails, the method returns
            // before the alarm loop, so no alarm changes are written.
            int res = propManager.putProp(sysObj);
            if (res == -1)
            {
                UtilDialog.error(getTopLevelAncestor(), failToUpdateDBMsg, errorTitle);
                return 1;
            }

			// Applies each edited alarm clone. The two "-py" policy alarms are copied into their
			// services and handed to handlePolicyAlarmObj, the broadcast entries are skipped, and
			// every other alarm is stored directly.
			Iterator itr = clonedAlarmObjsList.iterator();
			while (itr.hasNext())
			{
				AlarmActionObj aaobj = (AlarmActionObj) itr.next();
				// Matching is by the "-py" name built from the service's name. A linked alarm with
				// any other name falls through to the final branch and is stored as a plain alarm.
				if (aaobj.getName().equals(uipSvcObj.getName() + "-py"))
				{
					uipSvcObj.setNotificationEnabled(aaobj.getRmtActionEnable());
					uipSvcObj.setNotificationType(aaobj.getRmtActionType());
					uipSvcObj.setSnmpTrapEnabled(aaobj.getTrapEnable());
                    uipSvcObj.setLaunchInterval(aaobj.getLaunchInterval());
                    uipSvcObj.setRepeatCount(aaobj.getRepeatCount());
					uipSvcObj.handlePolicyAlarmObj(propManager);		
				}
				else if (aaobj.getName().equals(uepSvcObj.getName() + "-py"))
				{
					uepSvcObj.setNotificationEnabled(aaobj.getRmtActionEnable());
					uepSvcObj.setNotificationType(aaobj.getRmtActionType());
					uepSvcObj.setSnmpTrapEnabled(aaobj.getTrapEnable());
                    uepSvcObj.setLaunchInterval(aaobj.getLaunchInterval());
                    uepSvcObj.setRepeatCount(aaobj.getRepeatCount());
                    uepSvcObj.handlePolicyAlarmObj(propManager);                                                
				}
                else if (aaobj.getName().equals("Log Incoming Broadcasts") ||
                        aaobj.getName().equals("Log Outgoing Broadcasts")) {
                    // stored through the broadcast logging bits above
				}
				else
				{
					// The result of this putProp is not checked, unlike the system-parameters
					// write.
					propManager.putProp(aaobj);
				}
			}
			return 0;
        } catch (Throwable e)
        {
            // Any failure after validation lands here. Changes already stored through putProp stay
            // stored, and the method reports failure with 1.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
            return 1;
        }

    }

    /**
     * Opens the log and notification dialog over the cloned alarms. When the dialog returns code
     * 0, it copies the edited settings back into the clones and the log flags. It returns 0 unless
     * something throws; nothing is stored until ok() runs.
     */
    public int logging()
    {
        try {
            Container p = getTopLevelAncestor();        
            final boolean bIsLogging = true;
            CommonPropDialog cpd = null;
            // The dialog edits DefPackLogNotificationObj rows built from the clones, not the
            // clones themselves. The edits are copied back below.
            ArrayList logNotifyObjsList = genLogNotifObjsList(clonedAlarmObjsList);
            // The dialog is parented to whatever top-level container holds this pane: a Dialog if
            // it is one, otherwise it is cast to Frame.
            if(p instanceof Dialog)
                cpd = new LogNotificationDialog((Dialog)p, propManager, logNotifyObjsList, false, bIsLogging);
            else
                cpd = new LogNotificationDialog((Frame)p, propManager, logNotifyObjsList, false, bIsLogging);
            cpd.snapToCenter(p);
            cpd.setVisible(true);

            // Any return code other than 0 drops the dialog's edits, and the clones and flags stay
            // as they were.
            if (cpd.getReturnCode() == 0) {
                Iterator alist = clonedAlarmObjsList.iterator();
                int cnt = 0;
                while (alist.hasNext())
                {
                    AlarmActionObj alarm = (AlarmActionObj) alist.next();
                    // Pairs the nth alarm with the nth dialog row by position. This relies on
                    // genLogNotifObjsList adding exactly one row per alarm in the same order.
                    DefPackLogNotificationObj update = (DefPackLogNotificationObj) logNotifyObjsList.get(cnt++);
                    if (update != null) {
                        alarm.setTrapEnable(update.isSnmpTrapEnabled());
                        alarm.setRmtActionEnable(update.isNotificationEnabled());
                        alarm.setRmtActionType(update.getNotificationType());	
                        alarm.setLaunchInterval(update.getLaunchInterval());
                        alarm.setRepeatCount(update.getRepeatCount());
                        alarm.setLogRate(update.getLogRate());

                        // Rows are told apart by their localized titles. The unhandled-packet log
                        // flags change only for rows of type "Policy".
                        if (update.getType().equals("Policy"))
                        {
                            if (update.getTitle().equals(unhandledInternalPacketTitle)) {
                                uipLogIt = update.isLogEnabled();
                            }
                    
                            else if (update.getTitle().equals(unhandledExternalPacketTitle)) {
                                uepLogIt = update.isLogEnabled();
                            }
                        }
                        
                        // The broadcast rows carry their log flag back into the static bit fields.
                        // ok() later encodes those fields into the broadcast-logging mask.
                        if (update.getTitle().equals(incomingBroadCastTitle)) {
                            internalBroadcastLogging = update.isLogEnabled();
                        }
                        
                        if (update.getTitle().equals(outgoingBroadcastTitle)) {
                            externalBroadcastLogging = update.isLogEnabled();
                        }
                    }
                }
            }
			return 0;
        } catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
            return 1;
        }

    }
    
    /**
     * Converts each cloned alarm into a dialog row with its trap, notification, launch interval,
     * repeat count and log rate, then picks the row's title by the alarm's name. Broadcast and
     * unhandled-packet rows are typed "Policy" and take their log flag from the static fields. An
     * unrecognized name is logged and left out.
     */
    private static ArrayList genLogNotifObjsList(ArrayList clonedObjsList)
    {
        ArrayList cloneObjs = new ArrayList();
        // A null input gives an empty list rather than an exception.
        if (clonedObjsList == null) return cloneObjs;

        Iterator itr = clonedObjsList.iterator();
        while (itr.hasNext()) {
            AlarmActionObj aactObj = (AlarmActionObj) itr.next();
            String objName = aactObj.getName();          
              
            DefPackLogNotificationObj logNotifyOb = new DefPackLogNotificationObj();
            // Built-in DoS rows always show logging as enabled. Only the policy rows below
            // override this with a stored flag.
            logNotifyOb.setLogEnabled(true);	
            logNotifyOb.setSnmpTrapEnabled(aactObj.getTrapEnable());			
            logNotifyOb.setNotificationEnabled(aactObj.getRmtActionEnable());
            logNotifyOb.setNotificationType(aactObj.getRmtActionType());
            logNotifyOb.setLaunchInterval(aactObj.getLaunchInterval());
            logNotifyOb.setRepeatCount(aactObj.getRepeatCount());
            logNotifyOb.setLogRate(aactObj.getLogRate());
            
            // Each built-in alarm name maps to one localized title. The mapping depends on the
            // names in ConfigConst's built-in list.
            if (objName.equals("spoofing_dos"))
            {
                logNotifyOb.setTitle(ipSpoofingAttacksTitle);
                cloneObjs.add(logNotifyOb);					
            }
            else if (objName.equals("arp_spoofing_dos"))
            {
                logNotifyOb.setTitle(arpSpoofingTitle);
                cloneObjs.add(logNotifyOb);                  
            }
            else if (objName.equals("port_scan_dos"))
            {
                logNotifyOb.setTitle(portProbesTitle);
                cloneObjs.add(logNotifyOb);					
            }
            else if (objName.equals("ip_scan_dos"))
            {
                logNotifyOb.setTitle(addressSpaceTitle);
                cloneObjs.add(logNotifyOb);					
            }
            else if (objName.equals("ip_source_route_dos"))
            {
                logNotifyOb.setTitle(ipSourceTitle);
                cloneObjs.add(logNotifyOb);              
            }
            else if (objName.equals("ping_of_death_dos"))
            {
                logNotifyOb.setTitle(pingOfdeathTitle);
                cloneObjs.add(logNotifyOb);              
            }
            else if (objName.equals("ipsec_flood_dos"))
            {
                logNotifyOb.setTitle(ipsecFloodTitle);
                cloneObjs.add(logNotifyOb);					
            }
            else if (objName.equals("ike_flood_dos"))
            {
                logNotifyOb.setTitle(ikeFloodTitle);
                cloneObjs.add(logNotifyOb);					
            }
            else if (objName.equals("icmp_flood_dos"))
            {
                logNotifyOb.setTitle(icmpFloodTitle);
                cloneObjs.add(logNotifyOb);					
            }          
            else if (objName.equals("syn_attack_dos"))
            {
                logNotifyOb.setTitle(synFloodTitle);
                cloneObjs.add(logNotifyOb);  
            }
            else if (objName.equals("udp_flood_dos"))
            {
                logNotifyOb.setTitle(udpFloodTitle);
                cloneObjs.add(logNotifyOb);
            }
            else if (objName.equals("ddos_attack_dest_dos"))
            {
                logNotifyOb.setTitle(ddosAttackDestinationTitle);
                cloneObjs.add(logNotifyOb);
            }
            else if (objName.equals("ddos_attack_src_dos"))
            {
                logNotifyOb.setTitle(ddosAttackSourceTitle);
                cloneObjs.add(logNotifyOb);
            }
            else if (objName.equals("Log Incoming Broadcasts"))
            {
                // Broadcast rows allow only the log flag to be edited; notification and SNMP trap
                // are marked as not configurable.
                logNotifyOb.setTitle(incomingBroadCastTitle);
                logNotifyOb.setType("Policy");
                logNotifyOb.setLogEnabled(internalBroadcastLogging);
                logNotifyOb.setNotificationConfigurable(false);
				logNotifyOb.setSnmpTrapConfigurable(false);
                cloneObjs.add(logNotifyOb);
            } 
            else if (objName.equals("Log Outgoing Broadcasts"))
            {
                logNotifyOb.setTitle(outgoingBroadcastTitle);
                logNotifyOb.setType("Policy");
                logNotifyOb.setLogEnabled(externalBroadcastLogging);
                logNotifyOb.setNotificationConfigurable(false);
                logNotifyOb.setSnmpTrapConfigurable(false);
                cloneObjs.add(logNotifyOb);
            }
            else if (objName.equals(uipSvcObj.getName() + "-py"))
            {
                logNotifyOb.setTitle(unhandledInternalPacketTitle);
                logNotifyOb.setType("Policy");
                logNotifyOb.setLogEnabled(uipLogIt);
                cloneObjs.add(logNotifyOb);
            }
            else if (objName.equals(uepSvcObj.getName() + "-py"))
            {
                logNotifyOb.setTitle(unhandledExternalPacketTitle);
                logNotifyOb.setType("Policy");
                logNotifyOb.setLogEnabled(uepLogIt);
                cloneObjs.add(logNotifyOb);
            }
            else 
            {                     
                // The alarm is dropped from the dialog list, so the list becomes one shorter than
                // clonedAlarmObjsList.
                logger.warn("Invalid entry: " + objName);
            }
        }
        return cloneObjs;
    }

    
    /**
     * Each item handler enables its spinner and unit label exactly when its checkbox is selected.
     * The event argument is not used.
     */
    void ckbPortSpace_itemStateChanged(ItemEvent e)
    {
        boolean isPortEnabled = false;
        if (ckbPortSpace.isSelected()) isPortEnabled = true;
        spnPortSpaceThreshold.setEnabled(isPortEnabled);
        lblPortSpaceThresholdUnit.setEnabled(isPortEnabled);
    }
    void ckbAddressSpace_itemStateChanged(ItemEvent e)
    {
		boolean isAddrEnabled = false;
		if (ckbAddressSpace.isSelected())
			isAddrEnabled = true;
		spnAddressSpaceThreshold.setEnabled(isAddrEnabled);
		lblAddressSpaceThresholdUnit.setEnabled(isAddrEnabled);
    }

    void ckbICMP_itemStateChanged(ItemEvent e)
    {
        boolean isICMPEnabled = false;
        if (ckbICMP.isSelected()) isICMPEnabled = true;
        spnICMPThreshold.setEnabled(isICMPEnabled);
        lblICMPThresholdUnit.setEnabled(isICMPEnabled);
    }

    void ckbSYN_itemStateChanged(ItemEvent e)
    {
        boolean isSYNEnabled = false;
        if (ckbSYN.isSelected()) isSYNEnabled = true;
        spnSYNThreshold.setEnabled(isSYNEnabled);       
        lblSYNThresholdUnit.setEnabled(isSYNEnabled);
    }

    void ckbUDP_itemStateChanged(ItemEvent e)
    {
        boolean isUDPEnabled = false;
        if (ckbUDP.isSelected()) isUDPEnabled = true;
        spnUDPThreshold.setEnabled(isUDPEnabled);       
        lblUDPThresholdUnit.setEnabled(isUDPEnabled);
    }

    void ckbPerServerQuota_itemStateChanged(ItemEvent e)
    {
        boolean isPerServerEnabled = false;
        if (ckbPerServerQuota.isSelected()) isPerServerEnabled = true;
        spnPerServerQuota.setEnabled(isPerServerEnabled);
        lblPerServerQuotaUnit.setEnabled(isPerServerEnabled);
    }
    void ckbPerClientQuota_itemStateChanged(ItemEvent e)
    {
        boolean isPerClientEnabled = false;
        if (ckbPerClientQuota.isSelected()) isPerClientEnabled = true;
        spnPerClientQuota.setEnabled(isPerClientEnabled);
        lblPerClientQuotaUnit.setEnabled(isPerClientEnabled);
    }
    
    /**
     * Asks for confirmation when the user clears the spoofing checkbox. A dialog result of 1
     * re-selects it. Selecting the box needs no confirmation.
     */
    void ckbSpoofAttack_ActionListener()
    {
        // This skips the prompt for any action event raised while the constructor is still
        // running.
        if (!initDone) return;
        if (!ckbSpoofAttack.isSelected())
        {
            int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), turningOffMsg, warnTitle);
            if (ret == 1) 
            {
                ckbSpoofAttack.setSelected(true);
            }
        }
    }

    void ckbIPSec_itemStateChanged(ItemEvent e)
    {
        boolean isIPSecEnabled = false;
        if (ckbIPSec.isSelected()) isIPSecEnabled = true;
        spnIPSecThreshold.setEnabled(isIPSecEnabled);       
        lblIPSecThresholdUnit.setEnabled(isIPSecEnabled);
    }

    void ckbIKE_itemStateChanged(ItemEvent e)
    {
        boolean isIKEEnabled = false;
        if (ckbIKE.isSelected()) isIKEEnabled = true;
        spnIKEThreshold.setEnabled(isIKEEnabled);       
        lblIKEThresholdUnit.setEnabled(isIKEEnabled);
    }
    
    /**
     * Linear search by exact type string that returns the first match, or null when none matches,
     * including for an empty array.
     */
    public static DOSParamObj searchDosItem(DOSParamObj[] items, String type)
    {
        for(int i=0; i<items.length; i++)
        {
            if (items[i].getType().equals(type)) 
                return items[i];
        }
        return null;
    }
    
    
    
    //---------------------------------------------------------
    //LOCALIZED RELATED
    private static void resourceDefaults()
    {
        // English fallback text. The static initializer calls this before the bundle loads, so
        // each field has a value even when its key is missing.
        ipSpoofingAttacksTitle= "IP Spoofing Attacks";
        arpSpoofingTitle = "ARP Spoofing Attacks";
        portProbesTitle = "Port Scan";
        addressSpaceTitle = "IP Scan";
        ipSourceTitle = "IP Source Route";
        pingOfdeathTitle = "Ping of Death";
        ipsecFloodTitle = "IPSec Flood Attack";
        ikeFloodTitle = "IKE Flood Attack";
        icmpFloodTitle = "ICMP Flood Attack";
        synFloodTitle = "SYN Flood Attack";
        udpFloodTitle = "UDP Flood Attack";
        ddosAttackDestinationTitle = "DDOS Attack Destination";
        ddosAttackSourceTitle = "DDOS Attack Source";
        incomingBroadCastTitle = "Incoming Broadcasts";
        outgoingBroadcastTitle = "Outgoing Broadcasts";
        unhandledInternalPacketTitle = "Unhandled Internal Packet";
        unhandledExternalPacketTitle = "Unhandled External Packet";
        autoBlockSrcCkb = "Auto-block source IP of unhandled external packets";
        defaultNotIfClientCkb = "Send an error message to clients whose  connections are disabled";
        dangerousActivitiesTitle = "Dangerous Activities";
        distributeddenialTitle = "Distributed Denial-of-Service Prevention";
        unhandledPacketsTitle = "Unhandled Packets";
        lblICMPThresholdUnitText = "packets/sec (threshold)";
        icmpCkbText = "Drop ICMP Flood Attack";
        synCkbText = "Drop SYN Flood Attack";
        udpCkbText = "Drop UDP Flood Attack";
        pingCkbText = "Drop Ping of Death";
        ipSrcCkbText = "Drop IP Source Route and Record Route Attacks";
        perServerQuotaCkbText = "Per Server Quota";
        perClientQuotaCkbText = "Per Client Quota";
        lblPerServerQuotaUnitText = "connections/sec";
        spoofAttackCkbText = "Drop Spoofing Attacks";
        portSpaceCkbText = "Block Port Scan";
        addressSpaceCkbtext = "Block IP Scan";
        ipSecCkbtext = "Drop IPSec Flood Attack";
        ikeCkbtext = "Drop IKE Flood Attack";
        lblPortSpaceThresholdUnitText = "dest Ports/src IP per second (threshold)";
        lblAddressSpaceThresholdUnitText = "dest IPs/src IP per second (threshold)";
        portSpaceCkbtooltip = "This will also put offending host IPs to the Auto-Blocked list.";
        // In MessageFormat patterns the doubled single quotes produce literal quotes, and {0}
        // receives the spinner's validation message in validateValues.
        blockAddressMsg = "''Block IP Scan'' {0}";
        blockPortMsg = "''Block Port Scan'' {0}";
        ipSecFloodMsg = "''IPSec Flood Attack'' {0}";
        ikeFloodMsg = "''IKE Flood Attack'' {0}";
        icmpFloodMsg = "''ICMP Flood Attack'' {0}";
        synFloodMsg = "''SYN Flood Attack'' {0}";
        udpFloodMsg = "''UDP Flood Attack'' {0}";
        perServerQuotaMsg = "''Per Server Quota'' {0}";
        perClientquotaMsg = "''Per Client Quota'' {0}";
        errorTitle = "Error";
        warnTitle = "Warn";
        // The embedded newline splits the confirmation prompt over two lines.
        turningOffMsg = "Are you sure? Turning off IP Spoofing sometimes will let \n unintended traffic through.";
        failToUpdateDBMsg = "Fail to update database";
    }
    
    /**
     * Replaces each default string whose key returns non-null from the bundle. A Throwable partway
     * through is logged, and strings not yet reached keep their defaults.
     */
    private static void initLocalization() {
    	try
    	{
			String str;
	
            // Several bundle keys differ from the field names. For example, portProbesTitle is
            // read from portScanTitle and addressSpaceTitle from ipScanTitle, so renaming a field
            // does not need a bundle change.
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.ipSpoofingAttacksTitle");
            if (str != null) ipSpoofingAttacksTitle = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.arpSpoofingTitle");
            if (str != null) arpSpoofingTitle = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.portScanTitle");
            if (str != null) portProbesTitle = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.ipScanTitle");
            if (str != null) addressSpaceTitle = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.ipSourceTitle");
            if (str != null) ipSourceTitle = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.pingOfdeathTitle");
            if (str != null) pingOfdeathTitle = str;
			str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.ipsecFloodTitle");
            if (str != null) ipsecFloodTitle = str;
			str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.ikeFloodTitle");
            if (str != null) ikeFloodTitle = str;
			str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.icmpFloodTitle");
            if (str != null) icmpFloodTitle = str;
			str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.synFloodTitle");
            if (str != null) synFloodTitle = str;    
			str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.udpFloodTitle");
            if (str != null) udpFloodTitle = str;
			str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.ddosAttackDestinationTitle");
            if (str != null) ddosAttackDestinationTitle = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.ddosAttackSourceTitle");
            if (str != null) ddosAttackSourceTitle = str;			
			str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.incomingBroadCastTitle");
            if (str != null) incomingBroadCastTitle = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.outgoingBroadcastTitle");
            if (str != null) outgoingBroadcastTitle = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.unhandledInternalPacketTitle");
            if (str != null) unhandledInternalPacketTitle = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.unhandledExternalPacketTitle");
            if (str != null) unhandledExternalPacketTitle = str;	            
            // Some keys carry a ".1" suffix. Only these suffixed keys are consulted for those
            // fields.
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.autoBlockSrcCkb.1");
            if (str != null) autoBlockSrcCkb = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.defaultNotIfClientCkb");
            if (str != null) defaultNotIfClientCkb = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.dangerousActivitiesTitle");
            if (str != null) dangerousActivitiesTitle = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.distributeddenialTitle");
            if (str != null) distributeddenialTitle = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.unhandledPacketsTitle");
            if (str != null) unhandledPacketsTitle = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.lblICMPThresholdUnitText");
            if (str != null) lblICMPThresholdUnitText = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.icmpCkbText");
            if (str != null) icmpCkbText = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.synCkbText");
            if (str != null) synCkbText = str;          
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.udpCkbText");
            if (str != null) udpCkbText = str;         
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.pingCkbText");
            if (str != null) pingCkbText = str;       
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.ipSrcCkbText.1");
            if (str != null) ipSrcCkbText = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.perServerQuotaCkbText");
            if (str != null) perServerQuotaCkbText = str;          
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.perClientQuotaCkbText");
            if (str != null) perClientQuotaCkbText = str;         
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.lblPerServerQuotaUnitText");
            if (str != null) lblPerServerQuotaUnitText = str;        
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.spoofAttackCkbText");
            if (str != null) spoofAttackCkbText = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.portScanCkbText");
            if (str != null) portSpaceCkbText = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.ipScanCkbtext");
            if (str != null) addressSpaceCkbtext = str;
			str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.ipSecCkbtext");
            if (str != null) ipSecCkbtext = str;
			str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.ikeCkbtext");
            if (str != null) ikeCkbtext = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.lblPortSpaceThresholdUnitText.1");
            if (str != null) lblPortSpaceThresholdUnitText = str;		
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.ui.lblAddressSpaceThresholdUnitText.1");
            if (str != null) lblAddressSpaceThresholdUnitText = str;		
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.msg.blockIPScanMsg");
            if (str != null) blockAddressMsg = str;		
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.msg.blockPortScanMsg");
            if (str != null) blockPortMsg = str;		
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.msg.ipSecFloodMsg");
            if (str != null) ipSecFloodMsg = str; 		
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.msg.ikeFloodMsg");
            if (str != null) ikeFloodMsg = str;		
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.msg.icmpFloodMsg");
            if (str != null) icmpFloodMsg = str;	
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.msg.synFloodMsg");
            if (str != null) synFloodMsg = str;
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.msg.udpFloodMsg");
            if (str != null) udpFloodMsg = str;		
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.msg.perServerQuotaMsg");
            if (str != null) perServerQuotaMsg = str;				
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.msg.perClientquotaMsg");
            if (str != null) perClientquotaMsg = str;	
            // The error and warning titles use unprefixed keys shared across the bundle, not keys
            // specific to this pane.
            str = LocalizeUtils.getResStr(res, "ui.errorTitle");
            if (str != null) errorTitle = str;
            str = LocalizeUtils.getResStr(res, "ui.warnTitle");
            if (str != null) warnTitle = str;
            // turningOffMsg, the spoofing confirmation text, is read from the key ending in
            // msg.warnTitle, and the dialog title warnTitle from ui.warnTitle.
            str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropPane.msg.warnTitle");
            if (str != null) turningOffMsg = str;
            str = LocalizeUtils.getResStr(res, "msg.failToUpdateDBMsg");
            if (str != null) failToUpdateDBMsg = str;
        }catch(Throwable e)
		{
			// A failure here does not affect class initialization. The exception is printed and
			// logged, and the remaining strings stay as resourceDefaults set them.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
    }
    //---------------------------------------------------------

}
