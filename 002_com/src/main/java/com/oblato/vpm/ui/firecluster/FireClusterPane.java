/*
 * Shows and edits a device's cluster settings, read through an IPropertyManager, in a Swing pane
 * with general, members and advanced tabs. The constructor reads system parameters and license
 * data and builds the widgets. It then calls populateValues, which clones the stored
 * FireClusterObj and the "ha event" AlarmActionObj and fills the port combos and monitor table
 * from them. While the user edits, updateInterfaceList keeps the primary, secondary and management
 * choices apart and rebuilds the table. ok() validates, syncs widgets into the clones, saves
 * licenses and writes interfaces, parameters and alarm back. The doneInit flag mutes listeners
 * during population.
 */
package com.oblato.vpm.ui.firecluster;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.NotificationDialog;
import com.oblato.vpm.ui.license.MultiLicensePane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.CenterLabelTableCellRenderer;
import com.oblato.vpm.ui.util.table.NoFocusEnableTableCellRenderer;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Every edit goes to clonedClusterObj and clonedAlarmObj; the stored configuration changes only
 * inside ok(), after validation passes.
 */
public class FireClusterPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(FireClusterPane.class);
	
	/**
	 * Maps short keys to localized text. The static initializer fills it, so instance fields that
	 * read it, such as the load-balance labels and the hardware checkbox text, already see the
	 * localized strings. Being static, it is shared by every pane.
	 */
	private static Hashtable<String, String> labelTable = new Hashtable();
	/**
	 * Index order is part of the saved data: populateValues selects the combo by the stored method
	 * number and syncValues stores the selected index. So index 0 is least-connection and 1 is
	 * round-robin, and reordering this array would change what is saved.
	 */
	private final String[] loadBalanceMethodList = new String[] {labelTable.get("leastConnection"), labelTable.get("roundRobin")};
	
	/**
	 * One entry per monitor-capable interface, rebuilt by populateValues. updateInterfaceList
	 * reuses it, together with each entry's selected flag, to rebuild the table without the
	 * current cluster ports.
	 */
	private final ArrayList<MonitorIfObj> monitorIfList = new ArrayList<MonitorIfObj>();
	/**
	 * Device names usable as cluster ports. populateValues replaces the list with
	 * ConfigUtils.getHaPortIfDevNameList and sorts it as strings, so for example eth10 comes
	 * before eth2.
	 */
	private ArrayList<String> haPortIfDevNameList = new ArrayList<String>();
	/**
	 * Candidate device names for the management combo. The list is sorted right after the physical
	 * ports are added, so link aggregation, bridge and VLAN names appended later follow them in
	 * configuration order.
	 */
	private final ArrayList<String> manPortIfDevNameList = new ArrayList<String>();
	/**
	 * Device names that have a monitor row. Used to work out how many rows a rebuilt table needs
	 * once the cluster ports are left out.
	 */
	private final ArrayList<String> monPortIfDevNameList = new ArrayList<String>();
	/**
	 * Keyed by device name. updateInterfaceList looks up the chosen cluster port here to decide
	 * which type-change question to ask; ports not in this table get no question.
	 */
	private final Hashtable<String, InterfaceObj> monPortTable = new Hashtable<String, InterfaceObj>();
	/**
	 * Keyed by device name. Gives the InterfaceObj for the management choice, so the member pane
	 * and syncValues can inspect it, for example for an IPv6 address.
	 */
	private final Hashtable<String, InterfaceObj> manPortTable = new Hashtable<String, InterfaceObj>();
	
	private IPropertyManager pm;
	private ILicenseManager licenseMan;
	/**
	 * Interface count from the license, refreshed as a side effect of hasFireClusterLicense. It
	 * limits the cluster-port candidates and decides which physical interfaces ok() carries into
	 * the rewritten interface list.
	 */
	private int licensedIfs;
	private SystemParamsObj systemParamsObj;
	private DynamicRoutingParamObj dynamicRoutingObj;
	/**
	 * Working copy edited by the pane. It replaces the object in systemParamsObj only when ok()
	 * succeeds.
	 */
	private FireClusterObj clonedClusterObj;
	/**
	 * Working copy of the cluster-event alarm. The notification dialog edits it, and ok() puts it
	 * back.
	 */
	private AlarmActionObj clonedAlarmObj;
	/**
	 * Set by the password document listener once either field is edited after population. Only
	 * then is the secret length-checked, compared with the confirmation and re-encrypted.
	 */
	private boolean secretChanged = false;
	/**
	 * False while populateValues fills the widgets, so item, action and document listeners skip
	 * their reactions to those programmatic changes. The cluster-port update returns at once while
	 * it is false.
	 */
	private boolean doneInit = true;
	private boolean wirelessEnabled = false; 
	private boolean wirelessClientEnabled = false;//wireless client mode
	private boolean laConfigured = false;
	private boolean pppoeConfigured = false;
	private boolean dhcpExtIntConfigured = false;
	// interface device name of 1st HA port
	private String currentHA1IfDevName = "";
	// interface device name of 2nd HA port
	private String currentHA2IfDevName = "";
	/**
	 * Tracks licenses per member. It is shared with the member pane and read by validateValues and
	 * ok().
	 */
	private FireClusterLicense fireClusterLicense;

	private JCheckBox enableCheckBox;
	private JRadioButton activeButton;
	private JRadioButton standbyButton;
	private JLabel loadBalanceLabel;
	private JComboBox loadBalanceMethod;
	private MessagePanel msgPanel;
	private MessagePanel msgPanel2;
	private JLabel licenseLabel;
	private MemberTreePane memberPane;
	private MultiLicensePane licensePane;
	private JTabbedPane tabPane;
	private JLabel ha1IfLabel; //Primary FireCluster interface
	private JLabel ha2IfLabel; //Secondary FireCluster interface
	private JLabel manLabel;
	private JLabel idLabel;
	private JLabel idTooltip;
	private JComboBox ha1Interface;
	private JComboBox ha2Interface;
	private JComboBox manInterface;
	private IntSpinner clusterID;
	private JTable monitorTable;
	private MonitorTableModel monitorTableModel;
	/**
	 * Kept so showMcastColumn can add the multicast column back after removing it from the view.
	 * It is fetched again every time the table data is replaced, because the old column object is
	 * discarded then.
	 */
	private TableColumn mcastCol;
	private JCheckBox encryptionBox;
	private JPasswordField secretField;
	private JPasswordField confirmField;
	private JLabel secretLabel;
	private JLabel confirmLabel;
	private JButton notificationButton;
	
	/**
	 * The threshold panel labels the allowed range 3-10. This spinner and the hardware checkbox
	 * are only placed on the pane, filled and saved when the property manager is in 11.4 mode.
	 */
	private IntSpinner heartbeatThreshold = new IntSpinner(3, 3, 10, 1);
	private JCheckBox ckbMonitorHardware = new JCheckBox(labelTable.get("monitorHardwareStatusText")); 
	
	private ImageIcon warningIcon;
	private HashMap<String, String> ifNameMap = new HashMap();
	private ArrayList<String> compatVersionsToExclude = new ArrayList();
	/**
	 * Result of ConfigUtils.showUIForCompatVersion. When false, monitor checkboxes are neither
	 * editable nor drawn enabled.
	 */
	private Boolean show_v11_9_NewUI;
	private boolean supportAP11v9 = false;
	
	private static final String[] MONITOR_COL_NAMES;
	/**
	 * Preferred widths indexed by model column. The last entry belongs to the device-name column,
	 * which hideColumns removes from the view.
	 */
	private static final int[] MONINTOR_COL_WIDTH = new int[] {60, 150, 130, 80, 130, 0};
	private static final int MONITOR_COL = 0;
	private static final int NAME_COL = 1;
	private static final int IP_COL = 2;
	private static final int TYPE_COL = 3;
	private static final int MCAST_MAC_COL = 4; 
	/**
	 * Model-only column holding each row's device name. The view never shows it, so code reads it
	 * through monitorTableModel rather than monitorTable.
	 */
	private static final int IF_DEV_NAME_COL = 5;
	/**
	 * Static, so unticking the warning checkbox in showErrorDialog silences type-change questions
	 * for every pane in the process, not just this one.
	 */
	private static boolean showWarning = true; 

	static {
		try {
			// A failure here is only logged, so class loading continues. labelTable then lacks
			// keys and later lookups give null text.
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
		// built after the labels are localized
		MONITOR_COL_NAMES = new String[] {
										 labelTable.get("monitorText"), 
										 labelTable.get("ifNameText"), 
										 labelTable.get("networkText"),
										 labelTable.get("ifTypeText"),
										 labelTable.get("mcastMacText"),
										 ""
										};
	}

	/**
	 * Each row holds a lookup key, a resource-bundle key and default English text. Keys are put in
	 * array order, so a key listed twice, as noMemberLicenseMsg is, keeps the text of its later
	 * row.
	 */
	private static void initLocalization() {
		String[][] _Labels = {
				/* general  */ {"notSetText", 	 		    "FireClusterPane.ui.notSetText",      "Not set"},

				{"generalText", 	 		"FireClusterPane.ui.generalText", 	"General"},
				{"advanceText",			 	"FireClusterPane.ui.advanceText",		"Advanced"},
				{"memberText", 	 			"FireClusterPane.ui.memberText", 	"Members"},

				/* FireCluster Pane*/
				{"clusterTitleText",	 	"FireClusterPane.ui.clusterTitleText", "FireCluster Properties"},
				{"enableText",		 		"FireClusterPane.ui.enableText",	"Enable FireCluster"},
				{"activeActiveText",		"FireClusterPane.ui.activeActiveText",	"Enable Active/Active FireCluster"},
				{"activeStandbyText",		"FireClusterPane.ui.activeStandbyText",	"Enable Active/Passive FireCluster"},
				{"haTitle",			 		"FireClusterPane.ui.haTitle",	"Configure Interfaces"},
				{"ha1Text",					"FireClusterPane.ui.ha1Label",	"Primary FireCluster interface:"},
				{"ha2Text",					"FireClusterPane.ui.ha2Label",	"Secondary FireCluster interface:"},
				{"manText",					"FireClusterPane.ui.managementInterfaceLabel",	"FireCluster Management interface:"},
				{"clusterTitle",			"FireClusterPane.ui.clusterTitle",			"Configure FireCluster"},
				{"idText",					"FireClusterPane.ui.clusterIDLabel",		"FireCluster ID:"},
				{"idTooltip",				"FireClusterPane.ui.clusterIDTooltip",		"Add a unique identification for this FireCluster"},
				{"encryptionTitle",			"FireClusterPane.ui.encryptionTitle",		"Encryption Setting"},
				{"encryptionText",			"FireClusterPane.ui.encryptionLabel",		"Encrypt FireCluster communication traffic"},
				{"secretText",				"FireClusterPane.ui.secretLabel",			"Shared Secret:"},
				{"confirmText",				"FireClusterPane.ui.confirmLabel", 			"Confirm:"},
				
				{"monitorIfTitle",		 	"FireClusterPane.ui.monitorIfTitle",		"Interface Settings"},
				{"monitorText",				"FireClusterPane.ui.monitorLabel",			"Monitor Link"},
				{"monitorTooltipText",		"FireClusterPane.ui.monitorTooltip",		"Enable to monitor the physical link status for this interface."},
				{"ifNameText",				"FireClusterPane.ui.ifNameLabel",			"Interface (Name)"},
				{"ifTypeText",				"FireClusterPane.ui.ifTypeLabel",			"Type"},
				{"mcastMacText",			"FireClusterPane.ui.mcastMacLabel",			"Multicast MAC"},
				{"networkText",				"FireClusterPane.ui.networkLabel",			"IP Address"},				
				
				{"logTitle",				"FireClusterPane.ui.logTitle",				"Logging and Notification"},
				{"licenseText",				"FireClusterPane.ui.licenseText",			"Licenses"}, 
				{"notificationText",		"FireClusterPane.ui.notificationLabel",		"Notification..."},

				{"heartbeatTitle",					"FireClusterPane.ui.heartbeatTitle",						"Member Connectivity"},
				{"heartbeatThresholdText",		  	"FireClusterPane.ui.lostHeartbeatThreshold",	    	"Lost Heartbeat Threshold: "},
				{"monitorHardwareStatusText", 		"FireClusterPane.ui.monitorHardwareStatusText", 		"Monitor hardware status as a criteria for a FireCluster failover"},
				
				/* Messages */
				{"noLicenseMsg",	 		"FireClusterPane.msg.fireboxNoLicesedMsg",	"You don't have a valid feature key to enable ActiveN Cluster."},
				{"noMemberLicenseMsg",		"FireClusterMemberPanel.msg.noMemberLicenseMsg", "You don't have FireCluster feature key for this device, {0}."},
				{"logMsg",	 				"FireClusterPane.msg.logMsg",				"<html>A log message is automatically generated for each FireCluster event. <br>Click <b>Notification</b> to configure notification settings for these events.</html>"},
				{"hbInvalidValueMsg",		"FireClusterPane.msg.hbInvalidValueMsg",	"''Lost Heartbeat Threshold'' {0}"},
				{"heartbeatMsg",			"FireClusterPane.msg.heartbeatThresholdMsg", "The number of lost heartbeats before a FireCluster failover is triggered."},
				{"noIfSelectedMsg",	 		"FireClusterPane.msg.noIfSelectedMsg",		"{0} is not defined."},
				{"sameIfSelectedMsg",		"FireClusterPane.msg.sameIfSelectedMsg",	"{0} and {1} can not be the same."},
				{"mismatchedPasswordMsg",	"FireClusterPane.msg.mismatchedPasswordMsg","The shared secret and confirmation value do not match."},
				{"manMonitorMsg",	 		"FireClusterPane.msg.manMonitorMsg1",		"<html>Link monitoring is not enabled for interface {0}, the <b>Interface for management IP address</b>. <br>Do you want to enable link monitoring for this interface?</html>"},
				{"askMeMsg",				"FireClusterPane.msg.askMeMsg",			"Warn me when the interface type is going to change."},
				{"confirmVLANToHAMsg",		"FireClusterPane.msg.confirmVLANToHAMsg",	"<html>The selected interface, {0}, is configured as a member of <b>VLAN</b>.<br>Use it as cluster port will remove the interface from VLAN.<br>Do you want to change it?</html>"},
				{"confirmBridgeToHAMsg",	"FireClusterPane.msg.confirmBridgeToHAMsg",	"<html>The selected interface, {0}, is configured as a member of <b>bridge</b> interface.<br>Use it as cluster port will remove the interface from Bridge.<br>Do you want to change it?</html>"},
				{"confirmExternalToHAMsg",	"FireClusterPane.msg.confirmExternalToHAMsg",	"<html>Interface {0} is configured as an <b>external</b> interface.<br>If you continue, all settings for this interface will be lost.<br>Do you want to change it?</html>"},
				{"confirmTrustedToHAMsg",	"FireClusterPane.msg.confirmTrustedToHAMsg",	"<html>Interface {0} is configured as <b>trusted</b> interface.<br>If you continue, all settings for this interface will be lost.<br>Do you want to change it?</html>"},
				{"confirmOptionalToHAMsg",	"FireClusterPane.msg.confirmOptionalToHAMsg",	"<html>Interface {0} is configured as <b>optional</b> interface.<br>If you continue, all settings for this interface will be lost.<br>Do you want to change it?</html>"},
				{"confirmCustomToHAMsg",	"FireClusterPane.msg.confirmCustomToHAMsg",	"<html>Interface {0} is configured as <b>custom</b> interface.<br>If you continue, all settings for this interface will be lost.<br>Do you want to change it?</html>"},
				{"noMemberLicenseMsg",		"FireClusterPane.msg.noMemberLicenseMsg",	"<html>The following member does not have a feature key:<br>{0}<br>You can only have 1 cluster member without feature key to be set as a passive device.</html>"},
				{"n_1LicenseMsg",	 		"FireClusterPane.msg.activeNLicenseMsg",	"<html>The following member does not have a feature key:<br>{0}<br>You can only have 1 cluster member without feature key to be set as the hot standby.</html>"},
				{"askActivationMsg",		"FireClusterPane.msg.askActivationMsg.1",	"<html>The cluster member {0} does not have a feature key.<br>Do you want to add one now?</html>"},
				{"askSomeActivationMsg",	"FireClusterPane.msg.askSomeActivationMsg",	"<html>The cluster members {0} and {1} do not have feature keys.<br>Do you want to add them now?</html>"},
				{"unmatchedModelMsg",		"FireClusterPane.msg.unmatchedModelMsg",	"Each FireCluster member must be the same model."},
				{"noValidLicenseMsg",		"FireClusterPane.msg.noValidLicenseMsg",	"You don't have FireCluster feature key to enable this feature. Please check the feature key for each member."},
				{"dynamicRoutingMsg",		"FireClusterPane.msg.dynamicRoutingMsg1",	"You cannot configure an Active/Active FireCluster when dynamic routing is enabled."},
				
				{"loadBalanceMethod",		"FireClusterPane.ui.loadBalanceMethod",		"Load-balance method:"},
				{"leastConnection",			"FireClusterPane.ui.leastConnection",		"Least-connection"},
				{"roundRobin",				"FireClusterPane.ui.roundRobin",			"Round-robin"},
				{"unknownLoadBalanceMethod", "FireClusterPane.msg.unknownLoadBalanceMethod", "Unknown load-balancing method, {0}"},
				{"badSharedSecretMsg",		"FireClusterPane.ui.badSharedSecretMsg",	"The Shared Secret must have minimum of 8 and maximum of 31 characters."},
				
				{"warnInfTypeChange",		"FireClusterPane.msg.warnInfTypeChange",	"<html>Interface {0} is selected as the primary FireCluster interface.  Its settings will be changed to a cluster interface.<br>If desired, use the Primary FireCluster interface setting to choose a different cluster interface.<html>"},
				{"noActiveText",			"FireClusterPane.msg.noActiveText",			"You cannot configure an Active/Active FireCluster when Drop-in Mode is configured."},
				{"noActiveActiveWithLinkAggregationMsg",		"FireClusterPane.msg.noActiveActiveWithLinkAggregationMsg",			"You cannot enable an Active/Active FireCluster when Link Aggregation is configured."}, 
				{"noActiveActiveWithWirelessMsg",		"FireClusterPane.msg.noActiveActiveWithWirelessMsg",			"You cannot configure an Active/Active FireCluster when wireless is enabled."}, 
				{"noFireClusterWithWirelessClientMsg",		"FireClusterPane.msg.noFireClusterWithWirelessClientMsg",			"You cannot enable FireCluster when Wireless Client is enabled."}, 
				{"noActiveActiveWithPPPoE",		"FireClusterPane.msg.noActiveActiveWithPPPoE.1",			"Active/Active FireCluster is not supported when the external interface is configured for PPPoE."}, 
				{"noMgeIPWithPPPoE",		"FireClusterPane.msg.noMgeIPWithPPPoE",			"<html>Interface {0} is an <b>external</b> interface that uses PPPoE.<br>You cannot select it as the interface for management IP address.<br></html>"}, 
				{"interfaceMonitorMsg",		"FireClusterPane.msg.noInterfaceSelectedForMonitoring",	"<html>Link monitoring is not enabled for any of the interfaces. FireCluster failover does not occur if the status of an unmonitored interface is <b>Down</b>.<br>We recommend that you enable link monitoring for all interfaces in use. Do you want to select the interfaces to monitor? </html>"},
				{"confirmMonitorMsg",		"FireClusterPane.msg.confirmMonitorMsg",	"Link monitoring is not enabled for these interfaces: {0}It is recommended that you enable link monitoring for all interfaces in use. \nDo you want to enable link monitoring for any of these interfaces?"},
				{"invalidClusterIdMsg",		"FireClusterPane.msg.invalidClusterIdMsg",	"'Cluster ID' {0}"},
				{"noActiveActiveWithDHCP",	"FireClusterPane.msg.noActiveActiveWithDHCP",	"Active/Active FireCluster is not supported when the external interface is configured for DHCP."},
				{"noActiveActiveWithPPPoEOrDHCP","FireClusterPane.msg.noActiveActiveWithPPPoEOrDHCP",	"Active/Active FireCluster is not supported when the external interface is configured for DHCP or PPPoE."},
				{"noMgeIPWithDHCP",			"FireClusterPane.msg.noMgeIPWithDHCP",			"<html>Interface {0} is an <b>external</b> interface that uses DHCP.<br>You cannot select it as the interface for management IP address.<br></html>"}
		};
		
		for(int i=0; i< _Labels.length; i++) { 
			// Reads from the bundle held by FireClusterDialog. A null result falls back to the
			// default text in the third column.
			String resStr = LocalizeUtils.getResStr(FireClusterDialog.resBundle, _Labels[i][1]);
			if (resStr != null) {
				labelTable.put(_Labels[i][0], resStr);
			} else {
				labelTable.put(_Labels[i][0], _Labels[i][2]);
			}
		}
	}

	
	/**
	 * Order matters. ifNameMap must be filled before any ComboEntryObj builds its label, and
	 * initData must set the flags the listeners read. createContents must then build the widgets
	 * that initialize and populateValues touch. Any failure is caught and logged, which can leave
	 * the pane partly built.
	 */
	public FireClusterPane(IPropertyManager pm) {
		super();
		try{
			this.pm = pm;
			Assert.isTrue(this.pm != null);
			systemParamsObj = (SystemParamsObj)this.pm.getProp("system-parameters", "");
			Assert.isTrue(systemParamsObj != null);
			dynamicRoutingObj = systemParamsObj.getDynRoutingParam();
			licenseMan = this.pm.getLicenseManager();
			// A missing license manager is only logged. hasFireClusterLicense then reports no
			// license, and populateValues locks the enable checkbox.
			if (licenseMan == null) {
				logger.error("The license manager is not available.");
			}
			fireClusterLicense = new FireClusterLicense(this.pm);
			Assert.isTrue(fireClusterLicense != null);
			
			// Passes compat version 11.4 as the one to exclude. The result decides whether the
			// monitor checkboxes can be edited.
			compatVersionsToExclude.add("11.4");
			show_v11_9_NewUI = ConfigUtils.showUIForCompatVersion(compatVersionsToExclude, pm);
			Assert.isTrue(show_v11_9_NewUI != null);
			
			initIfNameMap();
			initData();
			createContents();
			initialize();		
			populateValues();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	

	/**
	 * Caches facts read once at construction: wireless on, wireless client mode, PPPoE or DHCP on
	 * an external interface, and whether any link aggregation interface exists. populateValues
	 * does not re-read them, so they reflect the configuration as it was when the pane was built.
	 */
	private void initData() {
		supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(pm);
		wirelessEnabled = ConfigUtils.isWirelessEnabled(pm);
		pppoeConfigured = ConfigUtils.isPPPoEEnabledOnExternal(pm);
		dhcpExtIntConfigured = ConfigUtils.isDHCPEnabledOnExternal(pm);
		warningIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");

		wirelessClientEnabled = false;
		// Client mode is read from the wireless sub-object of the ath0 interface, and only when
		// wireless is enabled; otherwise it stays false.
		if (wirelessEnabled) {
			InterfaceObj[] listIf = ((InterfaceObj[])pm.getPropList("interface"));
			InterfaceObj wirelessIfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(listIf, "ath0");
			if (wirelessIfObj != null && wirelessIfObj.getWirelessIfObj()!=null) {
				wirelessClientEnabled = wirelessIfObj.getWirelessIfObj().isEnable();
			}
		}
		

		// Any interface with a link aggregation sub-object blocks active/active mode, both in the
		// radio listener and in validateValues.
		laConfigured = false;
		InterfaceObj[] interfaces = (InterfaceObj[])pm.getPropList("interface");
		for (InterfaceObj ifObj: interfaces) {
			if (ifObj.getLAIfObj() != null) {
				laConfigured = true;
				break;
			}
		}
		
	}
	
	/**
	 * An item listener also fires on programmatic changes, hence the doneInit guard. With wireless
	 * client mode on, a user's tick is undone after the error is shown.
	 */
	private void initialize() {
		enableCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				//Cannot enable cluster when Wireless Client is enabled
				if (doneInit && enableCheckBox.isSelected() && (wirelessClientEnabled)) {
					//show error message
					UtilDialog.error(getTopLevelAncestor(), 
							labelTable.get("noFireClusterWithWirelessClientMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
					
					enableCheckBox.setSelected(false);
				} 
			}
		});
	}
	

	/**
	 * Maps device name to configured name, using the first sub-object present in the order
	 * physical, link aggregation, bridge, VLAN. Interfaces with none of these are not mapped.
	 * Combo labels and confirmation messages read this map.
	 */
	private void initIfNameMap() {
		ifNameMap.clear();
		InterfaceObj[] interfaces = (InterfaceObj[])pm.getPropList("interface");
		for (InterfaceObj ifObj: interfaces) {
			if (ifObj.getPhysicalIfObj() != null) {
				ifNameMap.put(ifObj.getPhysicalIfObj().getIfDevName(), ifObj.getName());
			} else if (ifObj.getLAIfObj() != null) {
				ifNameMap.put(ifObj.getLAIfObj().getIfDevName(), ifObj.getName());
			} else if (ifObj.getBridgeIfObj() != null) {
				ifNameMap.put(ifObj.getBridgeIfObj().getIfDevName(), ifObj.getName());
			}else if (ifObj.getVLANIfObj() != null) {
				ifNameMap.put(ifObj.getVLANIfObj().getIfDevName(), ifObj.getName());
			}
		}
	}

	/**
	 * Builds combo labels. For eth names the port number is extracted and turned into the model's
	 * display name, giving "<display name> (<configured name>)". Bond, bridge and VLAN names show
	 * only the configured name, or the device name if none is mapped. Any other prefix, or any
	 * exception, returns the device name unchanged.
	 */
	private String getIfInfoStr(String ifDevName) {
		try {
			if (ifDevName.startsWith("eth")) {
				int ifNum = ConfigUtils.extractIfNumFromIfDevName(ifDevName, "eth");
				return ModelInfo.getInterfaceDispName(pm.getLicenseManager().getActiveModel(), ifNum) +
				  " (" + ifNameMap.get(ifDevName) + ")";
			} else if (ifDevName.startsWith("bond") || ifDevName.startsWith("br") || ifDevName.startsWith("vlan")) {
				String label = ifNameMap.get(ifDevName);
				if (label == null) {
					label = ifDevName; //using devName if label is not found
				}
				return label;
			}
			
			return ifDevName;
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
			return ifDevName;
		}
	}

	/**
	 * Reports a license when the cluster feature status is zero or more. As a side effect it sets
	 * licensedIfs from the interface feature status, which stays 0 without a license manager or
	 * when a lookup throws. Callers that need licensedIfs must call this first.
	 */
	private boolean hasFireClusterLicense() {
		boolean hasFireCluster = false;
		licensedIfs = 0;
		if (licenseMan!=null) {
			try {
				hasFireCluster = (licenseMan.getFeatureStatus(Feature.FEATURE_V_FIRECLUSTER) >= 0);
				licensedIfs = licenseMan.getFeatureStatus(Feature.FEATURE_V_INTERFACE);
			} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}
		return hasFireCluster;
	}
	
	/**
	 * Keeps renderer and model in step. In active mode every monitor box is drawn ticked and
	 * disabled and no cell is editable, which matches syncValues monitoring every row in that
	 * mode.
	 */
	private void setActiveModeUI(boolean activeMode) {
		((MyBooleanTableCellRenderer)monitorTable.getDefaultRenderer(Boolean.class)).setActiveMode(activeMode);
		monitorTableModel.setActiveMode(activeMode);
	}
	
	/**
	 * Resets the pane from stored configuration. It clones the cluster and alarm objects, checks
	 * the license and whether interfaces suit a cluster, and picks default cluster ports. It then
	 * sorts interfaces into cluster, management and monitor candidates and fills the three combos
	 * and the table. Last come the secret, members and heartbeat settings. doneInit is cleared
	 * first so listeners ignore all these changes.
	 */
	public void populateValues() {
		fireClusterLicense.setLicenses(null);
		doneInit = false;
		secretChanged = false;
		monitorIfList.clear();
		FireClusterObj clusterObj = (FireClusterObj) systemParamsObj.getFireClusterObj();
		if (clusterObj == null) {
			clonedClusterObj = new FireClusterObj();
		} else {
			clonedClusterObj = (FireClusterObj) clusterObj.clone();
			// Mode true is active/active, as the radio buttons set below show. The renderer and
			// model switch to active mode before the table is filled.
			if (clonedClusterObj.getMode() == true) {
				setActiveModeUI(true);
			}
		}

		clonedAlarmObj = null;
		AlarmActionObj alarmActionObj = (AlarmActionObj) pm.getProp("alarm-action", "ha event");
		if (alarmActionObj != null) {
			clonedAlarmObj = (AlarmActionObj) alarmActionObj.clone();
		}
		// With no stored "ha event" alarm, a default SYSTEM alarm with severity 1 and event type
		// "2" is built, so the notification dialog always has an object to edit.
		if (clonedAlarmObj == null) {
			// create default
			clonedAlarmObj = new AlarmActionObj("ha event", "");
			clonedAlarmObj.setType("SYSTEM");
			clonedAlarmObj.setSeverity(1);
			clonedAlarmObj.setEventType("2");
		}
		
		clusterID.setValue(clonedClusterObj.getClusterID());
		loadBalanceMethod.setSelectedIndex(clonedClusterObj.getLoadBalanceMethod());
		msgPanel.setVisible(false);
		msgPanel.setMessage(null);
		msgPanel2.setVisible(false);
		msgPanel2.setMessage(null);

		// Without a cluster license the checkbox is cleared and locked and the rest of population
		// is skipped, so the combos and table keep whatever they held before.
		if (!hasFireClusterLicense()) {
			enableCheckBox.setSelected(false);
			enableCheckBox.setEnabled(false);
			licenseLabel.setText(labelTable.get("noLicenseMsg"));
			updateComponentStatus();
			doneInit = true;
			return;
		}
		//INFO: validate the device to see if interfaces are properly configured to use Firecluster
		String errorMsg = ConfigUtils.validateInterfacesForHA(pm);
		// A non-null message from the interface check also locks the checkbox and is shown in the
		// license label. Population still continues, so the settings can be viewed.
		if (errorMsg != null){
			enableCheckBox.setSelected(false);
			enableCheckBox.setEnabled(false);
			licenseLabel.setText(errorMsg);
		} else {
			licenseLabel.setText(null);
			enableCheckBox.setEnabled(true);
			enableCheckBox.setSelected(clonedClusterObj.getEnabled());
			activeButton.setSelected(clonedClusterObj.getMode());
			standbyButton.setSelected(!clonedClusterObj.getMode());
		}
		// Fills a missing primary or secondary port with the model's default HA port and its
		// physical device name. An unknown model shows an error and leaves those ports unset.
		if (!clonedClusterObj.isHASet()) {
			String forModel = systemParamsObj.getForModel();
			try {
				if (!clonedClusterObj.isHA1Set()) {
					int portNum = ModelInfo.firstHaPort(forModel);
					clonedClusterObj.setHA1(portNum);
					clonedClusterObj.setHA1IfDevName(ConfigUtils.ifDevNamePhysicalIf(portNum));
				}
				if (!clonedClusterObj.isHA2Set()) {
					int portNum = ModelInfo.secondHaPort(forModel);
					clonedClusterObj.setHA2(portNum);
					clonedClusterObj.setHA2IfDevName(ConfigUtils.ifDevNamePhysicalIf(portNum));
				}
			} catch (ModelInfo.InvalidFireboxModel e) {
				UtilDialog.error(getTopLevelAncestor(), e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
			}
		}
		
		haPortIfDevNameList.clear();
		manPortIfDevNameList.clear();
		monPortIfDevNameList.clear();
		monPortTable.clear();
		manPortTable.clear();

		//populate hashtable for different interface role
		InterfaceObj[] interfaces = (InterfaceObj[])pm.getPropList("interface");
		// all interfaces that can be used as cluster interface
		haPortIfDevNameList = ConfigUtils.getHaPortIfDevNameList(pm, licensedIfs);

		// Physical interfaces only. Enabled ones that are not already HA or link aggregation
		// members become monitor rows. Those not typed bridge or VLAN, and not external with PPPoE
		// or DHCP, also become management candidates.
		for (int i =0; i<interfaces.length; i++) {
			InterfaceObj intObj = interfaces[i];
			if (intObj.getPhysicalIfObj() == null) {
				continue;
			}
			PhysicalIfObj physIntObj = intObj.getPhysicalIfObj();

			// skip role used swap_if
			if (physIntObj.isSwapIf() && !physIntObj.hasHardwarePort()) {
				continue;
			}
			
			String ifProp = physIntObj.getIfProp() ;
			//non-disable, non-ha and non-la type can be used as monitor interface
			if ( physIntObj.getEnabled()
					&& !ifProp.equals(ConfigConst.IF_PROP_HA) && !ifProp.equals(ConfigConst.IF_PROP_LA)) {
				// Fills a missing display name from the model so the row label can use it. If the
				// model lookup throws, only a warning is logged and population goes on.
				if (physIntObj.getIfNumDispName() == null) {
					String dispName;
					try{
						dispName = ModelInfo.getInterfaceDispName(systemParamsObj.getForModel(), physIntObj.getIfNum());
						physIntObj.setIfNumDispName(dispName);
					} catch (Throwable t) {
						String msg = "Error with interface '" + physIntObj.getIfNum() + "': " + t.getMessage();
						logger.warn(msg);
					}
				}
				String ifDevName = physIntObj.getIfDevName();
				MonitorIfObj monitorIf = new MonitorIfObj(ifDevName, intObj.getName());
				monitorIf.setValues(physIntObj);
				monPortIfDevNameList.add(ifDevName);
				monitorIfList.add(monitorIf);
				monPortTable.put(ifDevName, intObj);
				// bridge and vlan are handled below; PPPoE and DHCP external interfaces
				// cannot be used as management IP interface
				if (ifProp.equals(ConfigConst.IF_PROP_BRIDGE) || ifProp.equals(ConfigConst.IF_PROP_VLAN)
							|| ConfigUtils.isPPPoEEnabledOnExternal(pm, ifDevName) 
							|| ConfigUtils.isDHCPEnabledOnExternal(pm, ifDevName)) {
					continue;
				}
				manPortTable.put(ifDevName, intObj);
				manPortIfDevNameList.add(ifDevName);
			}
		}
		// Sorted before link aggregation, bridge and VLAN entries are appended, so those follow
		// the physical ports unsorted. monitorIfList sorts by port number through
		// MonitorIfObj.compareTo.
		Collections.sort(manPortIfDevNameList);
		Collections.sort(monPortIfDevNameList);
		Collections.sort(monitorIfList);

		
		// Every link aggregation interface becomes a monitor row. It is also a management
		// candidate unless it is typed bridge or VLAN or uses PPPoE.
		for (int i =0; i<interfaces.length; i++) {
			InterfaceObj intObj = interfaces[i];
			if (intObj.getLAIfObj() == null) {
				continue;
			}
			LAIfObj laIfObj= intObj.getLAIfObj();
			String ifProp = laIfObj.getIfProp();
			String ifDevName = laIfObj.getIfDevName();
			MonitorIfObj monitorIf = new MonitorIfObj(ifDevName, intObj.getName());
			monitorIf.setValues(laIfObj);
			monPortIfDevNameList.add(ifDevName);
			monitorIfList.add(monitorIf);
			monPortTable.put(ifDevName, intObj);
			if (ifProp.equals(ConfigConst.IF_PROP_BRIDGE) || ifProp.equals(ConfigConst.IF_PROP_VLAN) 
						|| ConfigUtils.isPPPoEEnabledOnExternal(pm, ifDevName)) {
				continue;
			}
			manPortTable.put(ifDevName, intObj);
			manPortIfDevNameList.add(ifDevName);
		}
		
		
		// add bridge interfaces for management address interfaces
		if(!ConfigUtils.isBelowVersion119(pm)){
			// Bridge and VLAN interfaces are management candidates only when the configuration is
			// not below 11.9. They never get monitor rows, because only manPortTable and the
			// management list receive them.
			for (int i =0; i<interfaces.length; i++) {
				InterfaceObj intObj = interfaces[i];
				if (intObj.getBridgeIfObj() == null) {
					continue;
				}
				BridgeIfObj bridgeIfObj= intObj.getBridgeIfObj();
				String ifDevName = bridgeIfObj.getIfDevName();
				MonitorIfObj monitorIf = new MonitorIfObj(ifDevName, intObj.getName());
				monitorIf.setValues(bridgeIfObj);
				manPortTable.put(ifDevName, intObj);
				manPortIfDevNameList.add(ifDevName);
			}
			
			// add VLAN to management IP if
			for (int i =0; i<interfaces.length; i++) {
				InterfaceObj intObj = interfaces[i];
				if (intObj.getVLANIfObj() == null) {
					continue;
					
				}
				VLANIfObj vlanIfObj= intObj.getVLANIfObj();
				String ifDevName = vlanIfObj.getIfDevName();
				MonitorIfObj monitorIf = new MonitorIfObj(ifDevName, intObj.getName());
				monitorIf.setValues(vlanIfObj);
				// pppoe effects VLAN too
				if (ConfigUtils.isPPPoEEnabledOnExternal(pm, ifDevName)) {
					continue;
				}
				manPortTable.put(ifDevName, intObj);
				manPortIfDevNameList.add(ifDevName);
			}
		}
		

		// String order decides the order of both cluster-port combos.
		Collections.sort(haPortIfDevNameList);

		ha1Interface.removeAllItems();
		ha2Interface.removeAllItems();
		manInterface.removeAllItems();
		//get interface device name, e.g., eth3, vlan1
		String ha1IfDevName = clonedClusterObj.getHA1IfDevName();
		// An empty name stands for a disabled secondary port. Empty never equals a list entry, so
		// it excludes nothing from the management list.
		String ha2IfDevName = clonedClusterObj.getHA2Enabled()? clonedClusterObj.getHA2IfDevName() : "";
		String manIfDevName = clonedClusterObj.getManagementIfDevName();

		//populate Cluster interface drop list
		for (String item : haPortIfDevNameList) {			
			ha1Interface.addItem(new ComboEntryObj(item));
		}

		//Secondary Cluster Interface drop list
		ha2Interface.insertItemAt(labelTable.get("notSetText"), 0);
		// Fallback order for the primary port: the stored port if still a candidate, else the
		// model's first HA port if a candidate, else the last candidate. setSelectedItem finds the
		// listed entry through ComboEntryObj.equals, which compares device names.
		if ((!ha1IfDevName.isEmpty()) && haPortIfDevNameList.contains(ha1IfDevName)) {
			ha1Interface.setSelectedItem(new ComboEntryObj(ha1IfDevName));
		} else {
			try {
				String forModel = licenseMan.getActiveModel();
				int portNum = ModelInfo.firstHaPort(forModel);
				String firstHaPort = ConfigUtils.ifDevNamePhysicalIf(portNum);
				if (haPortIfDevNameList.contains(firstHaPort)) {
					ha1Interface.setSelectedItem(new ComboEntryObj(firstHaPort));
				} else {
					// With an empty candidate list this passes -1, which clears the selection.
					ha1Interface.setSelectedIndex(haPortIfDevNameList.size() - 1);
				}
			} catch (Throwable e){
				ComboEntryObj itemObj = (ComboEntryObj)ha1Interface.getSelectedItem();
				ha1IfDevName = itemObj != null ? itemObj.getIfDevName() : "";
			}
		}

		// Read back from the combo, because the stored name may not have been selected. The
		// secondary list leaves this port out, so primary and secondary cannot match.
		ComboEntryObj itemObj = (ComboEntryObj)ha1Interface.getSelectedItem();
		ha1IfDevName = itemObj != null ? itemObj.getIfDevName() : "";
		// The secondary combo starts with a plain "Not set" string at index 0, not a
		// ComboEntryObj. Every reader therefore checks for index 0 before casting.
		for (String item : haPortIfDevNameList) {
			if (!item.equals(ha1IfDevName)) {
				ha2Interface.addItem(new ComboEntryObj(item));
			}
		}

		// setSelectedItem leaves the selection unchanged when the stored secondary name is not in
		// the list.
		if (!ha2IfDevName.isEmpty()) {
			ha2Interface.setSelectedItem(new ComboEntryObj(ha2IfDevName));
		}

		// A disabled secondary port always shows "Not set", whatever name is stored.
		if(!clonedClusterObj.getHA2Enabled()) {
			ha2IfDevName = "";
			ha2Interface.setSelectedIndex(0);
		}

		// management interface list, without the cluster interfaces
		for (String item : manPortIfDevNameList) { 
			if (!item.equals(ha1IfDevName) && !item.equals(ha2IfDevName)) {
				manInterface.addItem(new ComboEntryObj(item));
			}
		}

		// With no stored management port, the second entry is chosen when there are at least two.
		// Example: eth0, eth1, eth4 selects eth1. A single entry is selected by the combo itself
		// when it is added.
		if (!manIfDevName.isEmpty()) {
			manInterface.setSelectedItem(new ComboEntryObj(manIfDevName));
		} else {
			if(manInterface.getItemCount() > 1){
				manInterface.setSelectedIndex(1);
			}
			itemObj = (ComboEntryObj)manInterface.getSelectedItem();
			manIfDevName = itemObj == null ? "" : itemObj.ifDevName;
		}

		// Remembered so updateInterfaceList can restore the previous choice when the user refuses
		// a type-change question.
		itemObj = (ComboEntryObj)ha1Interface.getSelectedItem();
		currentHA1IfDevName = itemObj != null ? itemObj.getIfDevName() : "";

		if (ha2Interface.getSelectedIndex() == 0) {
			currentHA2IfDevName = "";
		} else {
			itemObj = (ComboEntryObj)ha2Interface.getSelectedItem();
			currentHA2IfDevName = itemObj != null ? itemObj.getIfDevName() : "";
		}
		// Tells the member pane whether to show secondary-port fields and which interface carries
		// the management address.
		updateHA2Enabled();

		// One row per monitor entry minus those now used as cluster ports. Example: five monitor
		// entries with primary eth3 and secondary eth4 among them give three rows. An empty name
		// matches nothing and reduces nothing.
		int rowNum = monitorIfList.size();
		if(monPortIfDevNameList.contains(ha1IfDevName)){
			rowNum--;
		}
		if(monPortIfDevNameList.contains(ha2IfDevName)){
			rowNum--;
		}

		if(rowNum < 0){
			return;
		}

		String dropInSlashIp = null;
		String dropInSysIp = systemParamsObj.getTransModeSystIP();
		String dropInSysMask = systemParamsObj.getTransModeSystMask();

		// In drop-in mode every row shows the same system address in slash form instead of its
		// own. The multicast MAC is still computed from the row's own address.
		if(Boolean.TRUE.equals(systemParamsObj.getDropInMode())){
			dropInSlashIp = IpHelper.toSlashIP(dropInSysIp, dropInSysMask);
		}

		Object[][] data = new Object[rowNum][MONITOR_COL_NAMES.length];

		int idx=0;
		for (MonitorIfObj mif : monitorIfList) {
			if(mif.ifDevName.equals(ha1IfDevName) || mif.ifDevName.equals(ha2IfDevName)){
				continue;
			}
			boolean monitored = clonedClusterObj.isMonitorIntfDevName(mif.ifDevName);

			// Stored monitoring flags are keyed by device name. The hidden last column carries
			// that name so later reads can map a row back to its interface.
			data[idx][MONITOR_COL] = monitored;
			data[idx][NAME_COL] = mif.label;
			data[idx][IP_COL] = (dropInSlashIp == null) ? mif.ip : dropInSlashIp;
			data[idx][TYPE_COL] = mif.ifType;
			data[idx][MCAST_MAC_COL] = getMcastMac(mif.ip);
			data[idx][IF_DEV_NAME_COL] = mif.ifDevName;
			idx++;
		}

		// setDataVector makes JTable rebuild its columns. So the multicast column reference is
		// fetched again and the device-name column hidden again after each replacement.
		monitorTableModel.setDataVector(data, MONITOR_COL_NAMES);
		mcastCol = monitorTable.getColumnModel().getColumn(MCAST_MAC_COL);
		hideColumns();

		// A stored secret is never shown. Both fields get a run of spaces, which is replaced, and
		// secretChanged set, only if the user edits them. doneInit is false here, so these writes
		// do not count as edits.
		String secret = clonedClusterObj.getSharedSecret();
		if (secret == null || secret.isEmpty()) {
			encryptionBox.setSelected(false);	
			secretField.setText("");
			confirmField.setText("");
		} else {
			encryptionBox.setSelected(true);
			secretField.setText("                     ");
			confirmField.setText("                     ");
		}

		//even when it's activeN, we still keep the data, in case, if user switch back to hot-standby mode
		memberPane.populateValues(clonedClusterObj);

		//heartbeat threshold
		if( ((VPMPropertyManager)pm).is114Mode() ) { 
			// A missing or zero stored threshold shows 3, and a missing hardware flag shows
			// unticked.
			Integer hbThreshold = clonedClusterObj.getHbThreshold();
			if ( (hbThreshold != null) && (hbThreshold != 0) ) {
				heartbeatThreshold.setValue(hbThreshold);
			} else {
				heartbeatThreshold.setValue(3);
			}
			
			if(clonedClusterObj.getHhiEnabled() != null) {
				ckbMonitorHardware.setSelected(clonedClusterObj.getHhiEnabled() );
			} else {
				ckbMonitorHardware.setSelected(false);
			}
		}

		updateComponentStatus();
		doneInit = true;
	}
	
	/**
	 * Type 0 is the management combo, 1 the primary port and 2 the secondary port. This overload
	 * asks yes/no questions before a port changes type.
	 */
	private void updateInterfaceList(int type) {
		updateInterfaceList(type, true);
	}

	/**
	 * Keeps the three combos and the table consistent after one of them changes. For a
	 * cluster-port change it may first ask to confirm the interface's type change, restoring the
	 * combo on refusal. It then rebuilds the secondary list (primary change only) and the
	 * management list without cluster ports. Finally it rebuilds the table, keeping each row's
	 * earlier tick.
	 */
	private void updateInterfaceList(int type, boolean confirmChange) {
		if (!doneInit) {
			return;
		}

		//gets interface device name, e.g., eth3, vlan2
		String ha1IfDevName = "";
		String ha2IfDevName = "";
		String manIfDevName = "";
		ComboEntryObj itemObj = (ComboEntryObj)ha1Interface.getSelectedItem();
		ha1IfDevName = itemObj != null ? itemObj.getIfDevName() : "";

		if (ha2Interface.getSelectedIndex() == 0) {
			ha2IfDevName = "";
		} else {
			itemObj = (ComboEntryObj)ha2Interface.getSelectedItem();
			ha2IfDevName = itemObj != null ? itemObj.getIfDevName() : "";
		}
		itemObj = (ComboEntryObj)manInterface.getSelectedItem();
		manIfDevName = itemObj != null ? itemObj.getIfDevName() : "";

		// Questions are asked only for cluster-port changes and only while showWarning is set. A
		// secondary choice of "Not set" finds no interface, so nothing is asked.
		if (showWarning && type != 0) {
			InterfaceObj intDeviceObj = null;
			Object[] argus = new Object[1];
			if (type == 1) {
				intDeviceObj = monPortTable.get(ha1IfDevName);
				argus[0] = ifNameMap.get(ha1IfDevName);
			} else if (type == 2 && !ha2IfDevName.isEmpty()) {
				intDeviceObj = monPortTable.get(ha2IfDevName);
				argus[0] = ifNameMap.get(ha2IfDevName);
			}
			// Only interfaces with monitor rows are found here. With confirmChange false, as when
			// the enable box is ticked, the same six interface types get a plain warning instead
			// of a yes/no question.
			if (intDeviceObj != null) {
				int response = 0;
				// Each of the six types gets its own message. Any other type asks nothing and the
				// change goes ahead.
				String ifType = intDeviceObj.getPhysicalIntfType();
				if (confirmChange) {
					if (ifType.equals(ConfigConst.IF_PROP_EXTERNAL)) {
						response = showErrorDialog(getTopLevelAncestor(), MessageFormat.format(labelTable.get("confirmExternalToHAMsg"), argus));	
					} else if (ifType.equals(ConfigConst.IF_PROP_OPTIONAL)) {
						response = showErrorDialog(getTopLevelAncestor(), MessageFormat.format(labelTable.get("confirmOptionalToHAMsg"), argus));
					} else if (ifType.equals(ConfigConst.IF_PROP_CUSTOM)) {
						response = showErrorDialog(getTopLevelAncestor(), MessageFormat.format(labelTable.get("confirmCustomToHAMsg"), argus));	
					} else if (ifType.equals(ConfigConst.IF_PROP_TRUSTED)) {
						response = showErrorDialog(getTopLevelAncestor(), MessageFormat.format(labelTable.get("confirmTrustedToHAMsg"), argus));	
					} else if (ifType.equals(ConfigConst.IF_PROP_BRIDGE)) {
						response = showErrorDialog(getTopLevelAncestor(), MessageFormat.format(labelTable.get("confirmBridgeToHAMsg"), argus));		
					} else if (ifType.equals(ConfigConst.IF_PROP_VLAN)) {
						response = showErrorDialog(getTopLevelAncestor(), MessageFormat.format(labelTable.get("confirmVLANToHAMsg"), argus));				
					}					
				} else if (ifType.equals(ConfigConst.IF_PROP_EXTERNAL) || ifType.equals(ConfigConst.IF_PROP_OPTIONAL) || ifType.equals(ConfigConst.IF_PROP_CUSTOM)
					|| ifType.equals(ConfigConst.IF_PROP_TRUSTED) || ifType.equals(ConfigConst.IF_PROP_BRIDGE) || ifType.equals(ConfigConst.IF_PROP_VLAN)){
					UtilDialog.warn(getTopLevelAncestor(), MessageFormat.format(labelTable.get("warnInfTypeChange"), argus), ConfigConst.GENERIC_DIALOG_TITLE);
				}
				// 1 is the NO answer, and showErrorDialog also returns 1 when the dialog is
				// closed. Both restore the combo to the last accepted port and stop here.
				if (response == 1) {
					if (type == 1) {
						ha1Interface.setSelectedItem(new ComboEntryObj(currentHA1IfDevName));
					} else if (type == 2){
						if (currentHA2IfDevName.isEmpty()) {
							ha2Interface.setSelectedIndex(0);
						} else {
							ha2Interface.setSelectedItem(new ComboEntryObj(currentHA2IfDevName));
						}
					}
					return;//user cancels the interface change
				}
			}
		}

		// After a primary change, the secondary list is rebuilt without the new primary. If the
		// old secondary is now the primary, the secondary falls back to "Not set".
		if (type == 1) {
			//refresh ha2 interface list
			ha2Interface.removeAllItems();
			ha2Interface.insertItemAt(labelTable.get("notSetText"), 0);
			for (String item : haPortIfDevNameList) {
				if (!item.equals(ha1IfDevName)) {
					ha2Interface.addItem(new ComboEntryObj(item));
				}
			}
			//recover the current ha2IfDevName unless it is now used as ha1
			try {
				if (!ha2IfDevName.isEmpty() && !ha1IfDevName.equals(ha2IfDevName)) {
					ha2Interface.setSelectedItem(new ComboEntryObj(ha2IfDevName));
				} else {
					ha2Interface.setSelectedIndex(0);
					ha2IfDevName = "";
				}
			} catch (Throwable e){
				ha2IfDevName = "";
			}
		}


		if (ha2Interface.getSelectedIndex() == 0) {
			ha2IfDevName = "";
		}

		// Any cluster-port change rebuilds the management list without the cluster ports. The old
		// management choice is kept if still allowed; otherwise the second entry is chosen, as in
		// populateValues.
		if (type != 0) {
			//refresh the management interface list
			manInterface.removeAllItems();
			for (String item : manPortIfDevNameList) {
				if (!item.equals(ha1IfDevName) && !item.equals(ha2IfDevName)) {
					manInterface.addItem(new ComboEntryObj(item));
				}
			}
			//recover the current management device name
			try {
				if (!manIfDevName.isEmpty() && !manIfDevName.equals(ha1IfDevName)
						&& !manIfDevName.equals(ha2IfDevName)) {
					manInterface.setSelectedItem(new ComboEntryObj(manIfDevName));
				} else {
					if(manInterface.getItemCount() > 1){
						manInterface.setSelectedIndex(1);
					}
					itemObj = (ComboEntryObj)manInterface.getSelectedItem();
					manIfDevName = itemObj == null ? "" : itemObj.ifDevName;
				}
			} catch (Throwable e){
				manIfDevName = "";
			}
		}

		// Entries with no row in the current table, such as a former cluster port, default to
		// monitored. Entries that have a row keep its current tick, matched by device name from
		// the hidden column.
		for (MonitorIfObj mif : monitorIfList) {
			mif.selected = true;
		}
		
		//save the previous selection
		for (int i=0; i<monitorTable.getRowCount();i++) {
			Boolean monitor = (Boolean)monitorTableModel.getValueAt(i, MONITOR_COL);
			String devName = (String)monitorTableModel.getValueAt(i, IF_DEV_NAME_COL);
			
			for (MonitorIfObj mif : monitorIfList) {
				if (mif.ifDevName.equals(devName)) {
					mif.selected = monitor;
					break;
				}
			}
		}

		int rowNum = monitorIfList.size();
		if(monPortIfDevNameList.contains(ha1IfDevName)){
			rowNum--;
		}
		if(monPortIfDevNameList.contains(ha2IfDevName)){
			rowNum--;
		}

		if(rowNum < 0){
			return;
		}

		Object[][] data = new Object[rowNum][MONITOR_COL_NAMES.length];

		int idx=0;
		for (MonitorIfObj mif : monitorIfList) {
			if(mif.ifDevName.equals(ha1IfDevName) || mif.ifDevName.equals(ha2IfDevName)){
				continue;
			}

			// The management interface's row is always ticked in the rebuilt table.
			Boolean enabled = (mif.ifDevName.equals(manIfDevName)) || mif.selected;

			data[idx][MONITOR_COL] = enabled; 
			data[idx][NAME_COL] = mif.label;
			data[idx][IP_COL] = mif.ip;
			data[idx][TYPE_COL] = mif.ifType;
			data[idx][MCAST_MAC_COL] = getMcastMac(mif.ip);
			data[idx][IF_DEV_NAME_COL]= mif.ifDevName;
			idx++;
		}

		monitorTableModel.setDataVector(data, MONITOR_COL_NAMES);
		mcastCol = monitorTable.getColumnModel().getColumn(MCAST_MAC_COL);
		hideColumns();
		// Rebuilding replaced the columns, so the multicast column is added or removed again to
		// match the active radio button.
		showMcastColumn(activeButton.isSelected());

		// The current choices become the point to return to on the next refused change.
		itemObj = (ComboEntryObj)ha1Interface.getSelectedItem();
		currentHA1IfDevName = itemObj == null ? "" : itemObj.getIfDevName();
		if (ha2Interface.getSelectedIndex() == 0) {
			currentHA2IfDevName = "";
		} else {
			itemObj = (ComboEntryObj)ha2Interface.getSelectedItem();
			currentHA2IfDevName = itemObj == null ? "" : itemObj.getIfDevName();
		}
	}

	
	/**
	 * Copies widget state into clonedClusterObj. Disabling first resets the clone to defaults; the
	 * ID, method, mode, ports and monitoring are still written afterwards. Each port's device name
	 * is also turned into a port number. A primary and a management entry must be selected, which
	 * validateValues checks when the cluster is enabled.
	 */
	public void syncValues() {
		boolean isEnabled = enableCheckBox.isSelected();
		clonedClusterObj.setEnabled( isEnabled );
		if (!isEnabled) {
			clonedClusterObj.resetToDefault();
		}
		clonedClusterObj.setClusterID(clusterID.getLegalValue());
		clonedClusterObj.setLoadBalanceMethod(loadBalanceMethod.getSelectedIndex());
		clonedClusterObj.setMode( activeButton.isSelected() );

		int ifNum = 0;
		ComboEntryObj itemObj = (ComboEntryObj)ha1Interface.getSelectedItem();
		clonedClusterObj.setHA1IfDevName(itemObj.getIfDevName());
		ifNum = ConfigUtils.extractIfNumFromIfDevName(itemObj.getIfDevName(), null);
		clonedClusterObj.setHA1(ifNum);

		if(ha2Interface.getSelectedIndex() != 0) {
			clonedClusterObj.setHA2Enabled( true );

			itemObj = (ComboEntryObj)ha2Interface.getSelectedItem();
			clonedClusterObj.setHA2IfDevName(itemObj.getIfDevName());
			ifNum = ConfigUtils.extractIfNumFromIfDevName(itemObj.getIfDevName(), null);
			clonedClusterObj.setHA2(ifNum);
		} else {
			clonedClusterObj.setHA2Enabled( false );
		}

		itemObj = (ComboEntryObj)manInterface.getSelectedItem();
		clonedClusterObj.setManagementIfDevName(itemObj.getIfDevName());
		ifNum = ConfigUtils.extractIfNumFromIfDevName(itemObj.getIfDevName(), null);
		clonedClusterObj.setManagement(ifNum);

		clonedClusterObj.setClusterID(clusterID.getLegalValue());
		clonedClusterObj.clearMonitorIntfDevNames();
		// Passive mode stores only ticked rows. Active mode stores every row, matching the ticked,
		// disabled boxes shown in that mode.
		if (standbyButton.isSelected()) {
			for (int i=0; i<monitorTable.getRowCount();i++) {
				Boolean monitor = (Boolean)monitorTableModel.getValueAt(i, MONITOR_COL);
				if (monitor == true) {
					String ifDevName = (String)monitorTableModel.getValueAt(i, IF_DEV_NAME_COL);
					clonedClusterObj.addMonitorIntfDevName(ifDevName);
				}
			}
		} else {
			//in ActiveN mode, make all interfaces monitored
			for (int i=0; i<monitorTable.getRowCount();i++) {
				String ifDevName = (String)monitorTableModel.getValueAt(i, IF_DEV_NAME_COL);
				clonedClusterObj.addMonitorIntfDevName(ifDevName);
			}

		}
		
		// Sets compat version "11.9" when none is set and fewer interfaces are monitored than have
		// monitor entries. Cluster ports have entries but no rows, so with 6 entries, two of them
		// cluster ports, all 4 rows ticked still gives 4 < 6.
		if (((VPMPropertyManager)pm).getCompatVersion().equals("") &&
				clonedClusterObj.getMonitorIntfDevNames().length < monPortIfDevNameList.size())
		{
			((VPMPropertyManager)pm).setCompatVersion("11.9");
		} 

		
		// Port numbers are rebuilt from the stored device names. A name whose extraction returns
		// -1 keeps only its device-name entry.
		String[] monitorIntfDevNames = clonedClusterObj.getMonitorIntfDevNames();

		clonedClusterObj.clearMonitorIntfs();
		for(String devName : monitorIntfDevNames){
			ifNum = ConfigUtils.extractIfNumFromIfDevName(devName, null);
			if(ifNum != -1){
				clonedClusterObj.addMonitorIntfPort(ifNum);
			}
		}
		// The stored secret is cleared when encryption is off and replaced, encrypted, only when
		// edited; otherwise the clone keeps it.
		if (!encryptionBox.isSelected()) {
			clonedClusterObj.setSharedSecret("");
		} else if (secretChanged) {
			clonedClusterObj.setSharedSecret(EncryptWrapper.encrypt(String.valueOf(secretField.getPassword())));
		}
		memberPane.syncValues(clonedClusterObj);

		//heartbeat threshold and monitor hardware health
		if( ((VPMPropertyManager)pm).is114Mode() ) {
			clonedClusterObj.setHbThreshold(heartbeatThreshold.getLegalValue());
			
			boolean monitorHardwareStatus = ckbMonitorHardware.isSelected();
			clonedClusterObj.setHhiEnabled(monitorHardwareStatus);
		}
		
		// If the management interface has no IPv6 address, every member's management IPv6 address
		// is cleared, so none is saved.
		itemObj = (ComboEntryObj)manInterface.getSelectedItem();
		InterfaceObj manIntObj = manPortTable.get(itemObj.getIfDevName());
		//clear all management IPv6 addresses if the management interface has no IPv6 address
		if (manIntObj != null ) {
			if (!manIntObj.hasIPv6Address()) {
				Vector<FireClusterObj.Member> members = clonedClusterObj.getMemberList();
				for (FireClusterObj.Member member :  members) {
					member.setManIP6("");
				}
			}
		} 
	}
	
	/**
	 * Returns null when the pane may be saved, a message to show, or an empty string after the
	 * user chose in a dialog to go back and edit; ok() shows no error for the empty string. Checks
	 * run in a fixed order, the first failure wins, and the offending field usually gets focus. A
	 * disabled cluster passes at once.
	 */
	public String validateValues() {
		//this function is called once after user clicks OK button
		
		if (!enableCheckBox.isSelected()) {
			return null;
		}
		
		String errorString = null;
		//cluster ID 
		errorString = clusterID.containValidValue();
		if (errorString != null) {
			Object[] args = {errorString};
			return MessageFormat.format(labelTable.get("invalidClusterIdMsg"), args);
		}
		
		//check HA1 interface list
		ComboEntryObj itemObj = (ComboEntryObj)ha1Interface.getSelectedItem();
		String ha1IfDevName = itemObj != null ? itemObj.getIfDevName() : "";

		if (ha1IfDevName.isEmpty()) {
			ha1Interface.requestFocusInWindow();
			Object[] argus = {labelTable.get("ha1Text")};
			return MessageFormat.format(labelTable.get("noIfSelectedMsg"), argus);
		}

		itemObj = (ComboEntryObj)manInterface.getSelectedItem();
		String manIfDevName = itemObj != null ? itemObj.getIfDevName() : "";


		if (manIfDevName.isEmpty()) {
			manInterface.requestFocusInWindow();
			Object[] argus = {labelTable.get("manText")};				
			return MessageFormat.format(labelTable.get("noIfSelectedMsg"), argus);
		}

		// A PPPoE or DHCP external interface cannot carry the management address, so the chosen
		// management interface is checked for both.
		if (ConfigUtils.isPPPoEEnabledOnExternal(pm, itemObj.getIfDevName())) {
			// PPPoE Enabled on Interface, cannot be chosen as Mgt IP Interface
			Object[] argus = {manIfDevName};
			return MessageFormat.format(labelTable.get("noMgeIPWithPPPoE"), argus);
		} 
		
		if (ConfigUtils.isDHCPEnabledOnExternal(pm, itemObj.getIfDevName())) {
			// DHCP Enabled on Interface, cannot be chosen as Mgt IP Interface
			Object[] argus = {manIfDevName};
			return MessageFormat.format(labelTable.get("noMgeIPWithDHCP"), argus);
		} 

		if (ha1IfDevName.equals(manIfDevName)) {
			manInterface.requestFocusInWindow();
			Object[] argus = {labelTable.get("ha1Text"), labelTable.get("manText")};
			return MessageFormat.format(labelTable.get("sameIfSelectedMsg"), argus);
		}

		//check ha2 interface
		String ha2IfDevName = "";
		// Index 0 is "Not set", so the secondary-port checks run only when a port is chosen.
		if (ha2Interface.getSelectedIndex() != 0) {
			itemObj = (ComboEntryObj)ha2Interface.getSelectedItem();
			ha2IfDevName = itemObj != null ? itemObj.getIfDevName() : "";

			if (ha2IfDevName.isEmpty()) {
				ha2Interface.requestFocusInWindow();
				Object[] argus = {labelTable.get("ha2Text")};	
				return MessageFormat.format(labelTable.get("noIfSelectedMsg"), argus);
			}

			if (ha2IfDevName.equals(ha1IfDevName)) {
				ha2Interface.requestFocusInWindow();
				Object[] argus = {labelTable.get("ha1Text"), labelTable.get("ha2Text")};
				return MessageFormat.format(labelTable.get("sameIfSelectedMsg"), argus);
			}

			if (ha2IfDevName.equals(manIfDevName)) {
				manInterface.requestFocusInWindow();
				Object[] argus = {labelTable.get("ha2Text"), labelTable.get("manText")};
				return MessageFormat.format(labelTable.get("sameIfSelectedMsg"), argus);
			}
		}

		//check shared secret
		if (encryptionBox.isSelected() && secretChanged) {
			// Runs only when the secret was edited, so the placeholder from populateValues is
			// never checked. Example: a 7-character secret fails; 8 through 31 characters pass if
			// the confirmation matches.
			String pwd1 = String.valueOf(secretField.getPassword());
			if ((pwd1.length() < 8)  
					||(pwd1.length() > 31)) {
				secretField.requestFocusInWindow();
				return labelTable.get("badSharedSecretMsg");
			} else if (!pwd1.equals(String.valueOf(confirmField.getPassword()))) {
				confirmField.requestFocusInWindow();
				return labelTable.get("mismatchedPasswordMsg");
			} 
		}

		
		// Passive mode only. Collects the names of unticked rows but keeps the management row
		// apart, so the user can be asked to tick it first.
		if (standbyButton.isSelected()) {
			int manIndex = -1;
			ArrayList<String> list = new ArrayList<String>();
			int i = 0;
			for (i=0; i<monitorTable.getRowCount();i++) {
				Boolean monitor = (Boolean)monitorTableModel.getValueAt(i, MONITOR_COL);
				if (!monitor) {
					String devName = (String)monitorTableModel.getValueAt(i, IF_DEV_NAME_COL);
					if (manIfDevName.equals(devName)) {
						manIndex = i;
					} else {
						String name = (String)monitorTableModel.getValueAt(i, NAME_COL);
						list.add(name);
					}
				}
			}
			if (manIndex != -1) {
				Object manIfName = monitorTableModel.getValueAt(manIndex, NAME_COL);
				// A YES ticks the management row in the model and clears manIndex, so the
				// all-unmonitored check below cannot match.
				int response = JOptionPane.showConfirmDialog(getTopLevelAncestor(),
						MessageFormat.format(labelTable.get("manMonitorMsg"), manIfName), ConfigConst.GENERIC_DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
				if (response == JOptionPane.YES_OPTION) {
					monitorTableModel.setValueAt(true, manIndex, MONITOR_COL);					
					manIndex = -1;
				}
			}
			
			// After the loop i equals the row count. This holds when every other row is unticked
			// and the management row stayed unticked, so nothing is monitored. Example: 3 rows,
			// all unticked, user refuses: 2 + 1 == 3.
			if (list.size() + 1 == i && manIndex != -1) {
				int response = UtilDialog.confirm_yes_no(getTopLevelAncestor(), 
		     			  labelTable.get("interfaceMonitorMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
				if (response == 0) {
					return ""; //user cancels
				}
			} else if (!list.isEmpty()){
				// Asked only while the property manager's reminder flag is set. Response 2 turns
				// the reminder off and goes on; 0 returns an empty string to go back.
				if(((VPMPropertyManager)pm).isInterfaceMonitorReminder()){
					int response = UtilDialog.warnWithYesNoDontRemindOption(getTopLevelAncestor(),
							MessageFormat.format(labelTable.get("confirmMonitorMsg"),
							CommonUtils.getStringListing(list)), ConfigConst.GENERIC_DIALOG_TITLE);
					if(response == 2){
						((VPMPropertyManager)pm).setInterfaceMonitorReminder(false);
					} else if(response == 0){
						return ""; //user cancels
					}
				}									
			}
		}
		
		//check list of members 
		errorString = memberPane.validateValues();
		if (errorString != null) {
			return errorString;
		}
				
		//if there are more than one member that does not have cluster feature keys yet
		String memberNoLicense = "";
		// Counts members without a cluster license. One such member is allowed; two or more fail
		// here.
		int memberNoLicenseNum = 0;
		for (FireClusterObj.Member member : memberPane.getMembers()) {
			if (!fireClusterLicense.hasClusterLicense(member.getMemberID())) {
				memberNoLicense += member.getMemberID();
				memberNoLicenseNum++;
			}
		}
		if (memberNoLicenseNum > 1) { //notify user to add feature key for this member
			return MessageFormat.format(labelTable.get("noMemberLicenseMsg"), memberNoLicense);
		}
		
		InterfaceObj[] ifObjs= (InterfaceObj[])pm.getPropList("interface");
		
		// Each member's IPv4 and IPv6 management addresses are checked against the interfaces and
		// the management device, and the IPv4 address also against an enabled loopback interface.
		for (FireClusterObj.Member member : memberPane.getMembers()) {
			//validate the member cluster IP for IPv4
			if (!member.getManIP().isEmpty()) {
				errorString = ConfigUtils.validateClusterMgmtIp(ifObjs, member.getManIP(), manIfDevName);
				if (errorString != null) {
					return errorString;
				}
			}
			
			//validate the member management IP against the enabled loopback interface
			InterfaceObj intfObj = (InterfaceObj)pm.getProp("interface", "WG-Loopback");
			if (intfObj != null && intfObj.getLoopbackObj() != null && intfObj.getLoopbackObj().getEnabled()){
				errorString = ConfigUtils.validateClusterMgmtIPwithLoopback(intfObj.getLoopbackObj(), member.getManIP());
				if (errorString != null) {
					return errorString;
				}
			}
			
			//validate the member cluster IP for IPv6
			if (!member.getManIP6().isEmpty()) {
				errorString = ConfigUtils.validateClusterMgmtIPv6(ifObjs, member.getManIP6(), manIfDevName);
				if (errorString != null) {
					return errorString;
				}
			}
		}

		//check configuring heartbeat threshold
		if( ((VPMPropertyManager)pm).is114Mode() ) {
			errorString = heartbeatThreshold.containValidValue();
			if( errorString != null ) {
				Object[] args = {errorString};
				heartbeatThreshold.requestFocusInWindow();
				return MessageFormat.format(labelTable.get("hbInvalidValueMsg"), args);
			}
		}
		
		// Repeats the radio listener's checks, since populateValues can select active mode while
		// listeners are muted.
		if (activeButton.isSelected() && laConfigured) {
			return labelTable.get("noActiveActiveWithLinkAggregationMsg");
		}
		
		//cannot configure FireCluster when Wireless Client mode is on
		if (wirelessClientEnabled) {
			return labelTable.get("noFireClusterWithWirelessClientMsg");
		}

		//IF Activing, cannot have wireless enable
		if ( activeButton.isSelected() && wirelessEnabled) {
			return labelTable.get("noActiveActiveWithWirelessMsg");
		}
		
		return null;
		
	}

	
	/**
	 * Applies the pane and returns 0 on success. It returns 1 when validation fails or is
	 * cancelled, when a member lacks the cluster feature, when saving licenses returns 1, or when
	 * writing the configuration throws. On success the configuration holds the clone, the
	 * rewritten interfaces and the alarm, and aliases, policies and NAT entries are corrected.
	 */
	public int ok() {
		String errorString = validateValues();
		if (errorString != null) {
			if (!errorString.isEmpty()) {
				UtilDialog.error(getTopLevelAncestor(), errorString, ConfigConst.GENERIC_DIALOG_TITLE);			
			}
			return 1;
		}

		//check if all member have cluster feature keys activated
		if (enableCheckBox.isSelected()) {
			// A member passes if its serial number is in the license list. Otherwise its features
			// must include the cluster feature, and such members are gathered into a
			// comma-separated list so the user can be offered feature keys.
			String memberNoLicense = "";
			int memberNoLicenseNum = 0;
			for (FireClusterObj.Member member : memberPane.getMembers()) {
				String sn = member.getMemberID();
				//check if sn is in the license list first
				LicenseObj licenseObj = fireClusterLicense.getLicenseBySerialNumber(sn);
				if (licenseObj != null) {//found the serial number in the list
					continue;
				} 
				Vector<Feature> licenseFeatures = fireClusterLicense.getLicenseFeatures(sn);
				boolean hasFeature = fireClusterLicense.hasClusterFeature(licenseFeatures);
				if (!hasFeature) {
					UtilDialog.error(getTopLevelAncestor(), 
							MessageFormat.format(labelTable.get("noMemberLicenseMsg"), sn), ConfigConst.GENERIC_DIALOG_TITLE);
					return 1;
				}

				if (memberNoLicenseNum > 0) {
					memberNoLicense += ", ";
				}
				memberNoLicense += member.getMemberID();
				memberNoLicenseNum++;
			}
			
			if (memberNoLicenseNum > 0) {
				String msg = "";
				Object[] args = null;
				if (memberNoLicenseNum == 1) { 
					msg = labelTable.get("askActivationMsg");
					args = new String[] {memberNoLicense};
				} else { 
					msg = labelTable.get("askSomeActivationMsg");
					
					// For several members the list is split at its last ", ": "A, B, C" gives "A,
					// B" and "C" for the message's two placeholders.
					int index = memberNoLicense.lastIndexOf(", ");
					String secondSN = memberNoLicense.substring(index+2);
					String firstSNs = memberNoLicense.substring(0, index);
					args = new String[] {firstSNs, secondSN};	
				}
				int response = UtilDialog.confirm_yes_no(getTopLevelAncestor(), 
						MessageFormat.format(msg, args), ConfigConst.GENERIC_DIALOG_TITLE);
				// Response 0 switches to the members tab and starts adding a feature key for each
				// serial number. Saving continues either way.
				if (response == 0) {
					tabPane.setSelectedComponent(memberPane);
					String[] serialNumbers = memberNoLicense.split(", ");
					for (String sn : serialNumbers) {
						memberPane.addMemberFeatureKey(sn);
					}
				}				
			}
		}

		// syncValues must run first, because saving licenses receives the updated clone.
		syncValues();
		int returnCode = fireClusterLicense.saveLicenses(this, clonedClusterObj);
		if (returnCode == 1) {
			return 1;
		}

		// populate the new Prop List
		boolean success = false;
		try {

			// Only physical interfaces numbered up to licensedIfs enter newProp and the lookup
			// table. The cluster-port rewrite below can only touch interfaces found here.
			Hashtable<String, InterfaceObj> nepInterfaceNamesHashtable = new Hashtable<String, InterfaceObj>();
			ArrayList<InterfaceObj> newProp = new ArrayList<InterfaceObj>();
			InterfaceObj[] interfaceNames = (InterfaceObj[])pm.getPropList("interface");
			for (int i =0; i<interfaceNames.length; i++) {
				InterfaceObj intObj = interfaceNames[i];
				PhysicalIfObj physIntObj = intObj.getPhysicalIfObj();
				if (physIntObj == null) {
					continue;
				}

				int ifNum = physIntObj.getIfNum();
				if (ifNum <= licensedIfs ) {
					nepInterfaceNamesHashtable.put(physIntObj.getIfDevName(), intObj);
					newProp.add(intObj);
				} 
			}


			//update cluster interface
			FireClusterObj origClusterObj = (FireClusterObj)systemParamsObj.getFireClusterObj();
			// Cluster-port changes are applied only when a stored cluster object exists. Pass 0
			// handles the primary port and pass 1 the secondary; old and new names are each empty
			// when the cluster, or that port, is off.
			if (origClusterObj != null) {
				for (int i=0; i<2; i++) {
					String oriIfDevName = "";
					String curIfDevName = "";
					if (i== 0){
						oriIfDevName = origClusterObj.getEnabled()? origClusterObj.getHA1IfDevName() : "";
						curIfDevName = clonedClusterObj.getEnabled()? clonedClusterObj.getHA1IfDevName():"";
					} else {
						oriIfDevName = origClusterObj.getEnabled() && origClusterObj.getHA2Enabled()? origClusterObj.getHA2IfDevName() : "";
						curIfDevName = clonedClusterObj.getEnabled() && clonedClusterObj.getHA2Enabled()? clonedClusterObj.getHA2IfDevName():"";
					}

					if (!oriIfDevName.equals(curIfDevName)) {
						//whether the original interface is still used as a cluster interface
						boolean inUse = false;
						// The old port still counts as in use if it remains either cluster port,
						// as when primary and secondary are swapped.
						if (!oriIfDevName.isEmpty() && clonedClusterObj.getEnabled()) {
							if (oriIfDevName.equals(clonedClusterObj.getHA1IfDevName())) {
								inUse = true;
							} else if (clonedClusterObj.getHA2Enabled()  && oriIfDevName.equals(clonedClusterObj.getHA2IfDevName()))  {
								inUse = true;
							}
						}
						InterfaceObj oldHAIfObj = (InterfaceObj)nepInterfaceNamesHashtable.get(oriIfDevName);
						// Only an unused old port still typed HA is replaced, by a default
						// physical interface that keeps its configured name.
						if( oldHAIfObj != null && !inUse && oldHAIfObj.getPhysicalIntfType().equals(ConfigConst.IF_PROP_HA)) {
							int ifNum = ConfigUtils.extractIfNumFromIfDevName(oriIfDevName, "eth");
							InterfaceObj intObjNew = ConfigUtils.defaultPhysicalIntfObj(ifNum);
							if (intObjNew != null) {
								intObjNew.setName(oldHAIfObj.getName());
								newProp.remove(oldHAIfObj);
								newProp.add(intObjNew);
							}
						}

						// A licensed new port is deleted as an interface unless it is disabled or
						// typed VLAN, bridge or link aggregation. It is then re-added as an
						// HA-typed physical interface with the clone's cluster address, or the
						// default interface's address when none is stored.
						InterfaceObj haIfObj = (InterfaceObj)nepInterfaceNamesHashtable.get(curIfDevName);
						if( haIfObj != null ) {
							String ifType = haIfObj.getPhysicalIntfType();
							if (haIfObj.getPhysicalIfObj().getEnabled() 
									&& !ifType.equals(ConfigConst.IF_PROP_VLAN) 
									&& !ifType.equals(ConfigConst.IF_PROP_BRIDGE)
									&& !ifType.equals(ConfigConst.IF_PROP_LA)) {
								logger.info("Removing interface: " + haIfObj.getName());
								pm.delProp(haIfObj);
							}

							String clusterIP = clonedClusterObj.getClusterIP(curIfDevName, null);	
							String clusterNetmask = clonedClusterObj.getClusterNetmask(curIfDevName, null);
							int ifNum = ConfigUtils.extractIfNumFromIfDevName(curIfDevName, "eth");
							if (clusterIP == null) {
								InterfaceObj intObjNew = ConfigUtils.defaultPhysicalIntfObj(ifNum);
								//default, use the IP/netmask of the default interface
								if( intObjNew != null ) {
									clusterIP = intObjNew.getPhysicalIfObj().getIP();
									clusterNetmask = intObjNew.getPhysicalIfObj().getNetmask();
								}
							}

							InterfaceObj clonedIntObj = InterfaceObj.newPhysicalTypeInterfaceObj(haIfObj.getName(), 
									ConfigConst.IF_PROP_HA, clusterIP, clusterNetmask, ifNum);

							if( clonedIntObj != null ) {
								String forModel = ((SystemParamsObj)pm.getProp("system-parameters", "")).getForModel();
								// Link speed is validated for the new interface only. The VLAN,
								// bridge and link aggregation objects are then updated to refer to
								// it.
								ArrayList<InterfaceObj> newItem = new ArrayList<InterfaceObj>(Arrays.asList(new InterfaceObj[] {clonedIntObj}));
								ConfigValidationUtils.validateAndCorrectLinkSpeedOfPhysIntfs(pm, forModel, newItem);							
								//any IF used for firecluster need to turn off the flag autoHostMapping
								clonedIntObj.getPhysicalIfObj().setAutoHostMapping(false);
								newProp.remove(haIfObj);
								newProp.add(clonedIntObj);

								//update VLAN, bridge and link aggregation members
								ConfigUtils.updateVLAN(clonedIntObj.getPhysicalIfObj(), ConfigUtils.getVLANObjects(pm));
								ConfigUtils.updateBridge(clonedIntObj.getPhysicalIfObj(), ConfigUtils.getBridgeObjects(pm));
								ConfigUtils.updateLA(clonedIntObj.getPhysicalIfObj(), ConfigUtils.getLAObjects(pm));
							}
						}
					}
				}
			}

			// The interface list goes in first, then the system parameters and alarm. The alias,
			// policy and NAT corrections run last so they see all of these.
			pm.putPropList(newProp.toArray(new InterfaceObj[0]));

			systemParamsObj.setFireClusterObj(clonedClusterObj);
			pm.putProp(systemParamsObj);
			pm.putProp(clonedAlarmObj);

			ConfigUtils.rebuildBuiltInAliases(pm);
			ConfigUtils.checkAndCorrectAliases(pm);
			ConfigUtils.fixDupInterfaces(pm);
			ConfigUtils.checkAndCorrectPolicyFromToAddresses(pm);
			ConfigUtils.checkAndCorrectDynamicNatEntries(pm);
			ConfigUtils.checkAndCorrectOneToOneNatEntries(pm);
			pm.notifyUIEvent(this, "cmd.reload.policies", null); 
			success = true;
			
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		} finally {
			// Any failure reports 1; the catch has already logged it and shown it to the user.
			if (!success) {
				return 1;
			}
		}

		return 0;
	}

    
	/** 
	 * Enables or disables the GUI; the member pane follows the view-only state.
	 */
   public void setGUIEnabled(boolean ignored) {
	   // The argument is not read. The member pane follows view-only mode, and everything else
	   // follows the enable box.
	   memberPane.setViewOnly(isViewOnly());
	   updateComponentStatus();
   }

	/**
	 * Derives enabled states from the enable box, view-only mode and the configuration. The active
	 * radio button and load-balance controls have the most rules; every other control simply
	 * follows the enable box.
	 */
	private void updateComponentStatus() {
		boolean selected = enableCheckBox.isSelected();
		enableCheckBox.setEnabled(!isViewOnly());

		// Outside 11.4 mode, enabled dynamic routing forces passive mode and disables active mode
		// with a message, even if the cluster is not enabled.
		if (!((VPMPropertyManager)pm).is114Mode() && dynamicRoutingObj != null && dynamicRoutingObj.isEnabled()) {
			activeButton.setEnabled(false);
			activeButton.setSelected(false);
			standbyButton.setEnabled(selected);
			standbyButton.setSelected(true);
			msgPanel.setMessage(labelTable.get("dynamicRoutingMsg"));
			msgPanel.setVisible(true);
		} else {
			// Otherwise drop-in mode, or PPPoE/DHCP on an external interface when the
			// configuration is not below 11.9, disables active mode and the load-balance controls
			// with a message. If neither applies, active mode follows the enable box.
			if (ConfigUtils.isDropInMode(pm)) {
				activeButton.setEnabled(false);
				loadBalanceLabel.setEnabled(false);
				loadBalanceMethod.setEnabled(false);
				msgPanel.setMessage(labelTable.get("noActiveText"));
				msgPanel.setVisible(true);
			} else if (!ConfigUtils.isBelowVersion119(pm) && (pppoeConfigured || dhcpExtIntConfigured)) {
				activeButton.setEnabled(false);
				loadBalanceLabel.setEnabled(false);
				loadBalanceMethod.setEnabled(false);
				msgPanel.setMessageIcon(null);
				msgPanel.setVisible(true);
				msgPanel2.setMessageIcon(null);
				msgPanel2.setVisible(true);
				String msgKey = "";
				// One message covers PPPoE, DHCP or both.
				if (pppoeConfigured && dhcpExtIntConfigured) {
					msgKey = "noActiveActiveWithPPPoEOrDHCP";
				} else if (pppoeConfigured) {
					msgKey = "noActiveActiveWithPPPoE";
				} else {
					msgKey = "noActiveActiveWithDHCP";
				}
				msgPanel2.setMessage(labelTable.get(msgKey));
			}else {
				activeButton.setEnabled(selected);
				loadBalanceLabel.setEnabled(selected && activeButton.isSelected());
				loadBalanceMethod.setEnabled(selected && activeButton.isSelected());
				msgPanel.setMessage(null);
				msgPanel.setVisible(false);
			}
			standbyButton.setEnabled(selected);
		}

		idLabel.setEnabled(selected);
		clusterID.setEnabled(selected);
		idTooltip.setEnabled(selected);
		ha1IfLabel.setEnabled(selected);
		ha1Interface.setEnabled(selected);
		manLabel.setEnabled(selected);
		manInterface.setEnabled(selected);
		ha2Interface.setEnabled(selected);
		ha2IfLabel.setEnabled(selected);
		monitorTable.setEnabled(selected);
		// Keeps the multicast column in step with the active radio button.
		showMcastColumn(activeButton.isSelected());

		notificationButton.setEnabled(selected);

		heartbeatThreshold.setEnabled(selected);
		ckbMonitorHardware.setEnabled(selected);

		memberPane.setGUIEnabled(selected && !isViewOnly());

		encryptionBox.setEnabled(selected);
		// The secret fields need both the cluster and encryption enabled.
		boolean encryptionEnabled = selected && encryptionBox.isSelected();
		secretField.setEnabled(encryptionEnabled);
		secretLabel.setEnabled(encryptionEnabled);
		confirmLabel.setEnabled(encryptionEnabled);
		confirmField.setEnabled(encryptionEnabled);
	}

	/**
	 * Returns a colon-separated six-byte address for a row's address text, or an empty string for
	 * a missing, PPPoE or DHCP address or on any parse error. The address integer, with one bit
	 * cleared, is written in hex. Its first two hex digits are dropped, the rest is appended to
	 * 0x01005e, and the digits after "0x" are split into pairs.
	 */
	private static String getMcastMac(String ip) {
		if (ip == null || ip.isEmpty() || ip.equalsIgnoreCase("PPPoE") || ip.equalsIgnoreCase("DHCP")) {
			logger.info("Cannot compute multicast mac empty/null/PPPoE/DHCP ip");
			return "";
		}  
		try {
			int mcastIp = IpHelper.toInt(ip) & ~0x800000; // clear the high bit of the second octet
			String hexIp = Integer.toHexString(mcastIp);
			String start = "0x01005e";
			// Example: a masked value with hex c0280a05 drops "c0", giving 0x01005e280a05, which
			// is returned as 01:00:5e:28:0a:05.
			if (hexIp.length() > 8) {
				hexIp = start + hexIp.substring(2);
			} else {
				for (int i = 0; i < 8-hexIp.length(); i++) {
					hexIp = "0" + hexIp;
				}
				hexIp = start + hexIp.substring(2); 
			}
			return hexIp.substring(2, 4) + ":" + hexIp.substring(4, 6) + ":" + hexIp.substring(6, 8) + ":"
					+ hexIp.substring(8, 10) + ":" + hexIp.substring(10, 12) + ":" + hexIp.substring(12, 14);
		} catch (Exception e) {
			logger.error("Unable to compute multicast mac address: ", e);
			return "";
		}
	}

	/**
	 * Runs after population and whenever the management choice changes.
	 */
	private void updateHA2Enabled() {
		memberPane.setHA2Visible(ha2Interface.getSelectedIndex() != 0);
		ComboEntryObj itemObj = (ComboEntryObj)manInterface.getSelectedItem();
		if (itemObj != null) {
			memberPane.setManagementIf(manPortTable.get(itemObj.getIfDevName()));
		}
	}


	//when enable firecluster, add one default member in the list
	private void addDefaultMember() {
		// Adds a member only when the cluster is enabled, neither the pane nor the clone has
		// members, and at least one license exists. The first license's serial number becomes the
		// member ID, with priority 1.
		if (!enableCheckBox.isSelected()) {
			return;
		}
		Vector fireClusterMembers = (Vector)memberPane.getMembers();
		if (fireClusterMembers != null && fireClusterMembers.size() > 0) { 
			return;// cluster members are added already
		}
		
		if (clonedClusterObj.getMemberCount() > 0) {
			return;
		}

		//no member in the pane and no member in clonedClusterObj.
		Vector monogramList = fireClusterLicense.getLicenses();
		if (monogramList == null || monogramList.isEmpty()) {
			return;
		} 
		
		LicenseObj licenseObj = (LicenseObj)monogramList.get(0);
		String serialNumber = licenseObj.serialNumber;
		if (serialNumber != null && !serialNumber.isEmpty()) {
			FireClusterObj.Member memberObj = new FireClusterObj.Member();
			String memberName = FireClusterObj.getNewMemberName(null);
			memberObj.setName(memberName);
			memberObj.setMemberID(serialNumber);
			memberObj.setPriority(1);

			clonedClusterObj.addMember(memberObj);
			memberPane.populateValues(clonedClusterObj);
		}
	}

	/**
	 * This action listener fires on user clicks, unlike the item listener added in initialize.
	 * Ticking the box enables the widgets, re-runs the primary-port update with plain warnings
	 * instead of questions, and adds a default member if there are none.
	 */
	private void createContents() {
		enableCheckBox = new JCheckBox(labelTable.get("enableText"));
		enableCheckBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				updateComponentStatus();
				if (enableCheckBox.isSelected()) {
					updateInterfaceList(1, false);
					addDefaultMember();
				}
			}
		});

		licenseLabel = new JLabel();

		JPanel panelNorth= new JPanel(new BorderLayout(5, 5));
		panelNorth.add(licenseLabel, BorderLayout.CENTER);
		panelNorth.add(enableCheckBox,BorderLayout.SOUTH);

		JPanel panelGeneral = createGeneralPanel();
		// Shares fireClusterLicense with the member pane, so license changes made there are seen
		// by validateValues and ok().
		memberPane = new MemberTreePane(getTopLevelAncestor(), pm, null, fireClusterLicense);
		
		JPanel panelAdvanced = createAdvancedPanel();
		tabPane = new JTabbedPane();
		tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				if (tabPane.getSelectedComponent() == licensePane) { //update license information every time showing the license pane
					Vector members = memberPane.getMembers();	
					licensePane.populateValues(fireClusterLicense.getMemberLicenses(members));
				}
			}
		});

		tabPane.add(labelTable.get("generalText"), panelGeneral);	
		tabPane.add(labelTable.get("memberText"), memberPane);	
		tabPane.add(labelTable.get("advanceText"), panelAdvanced);
		setLayout(new BorderLayout(5, 5));
		add(panelNorth,  BorderLayout.NORTH);
		add(tabPane,  BorderLayout.CENTER);

	}	
	
	
	
	/**
	 * Builds the mode radio buttons, the two message panels, the load-balance combo and the
	 * cluster ID spinner. The buttons sit on a six-column grid row, with one message panel per row
	 * below them.
	 */
	private JPanel createClusterInfoPanel() {
		activeButton = new JRadioButton(labelTable.get("activeActiveText"));
		standbyButton = new JRadioButton(labelTable.get("activeStandbyText"));
		ButtonGroup bg = new ButtonGroup();
		bg.add(activeButton);
		bg.add(standbyButton);

		// Runs on both select and deselect. Selecting active mode is refused with an error, by
		// reselecting passive, when link aggregation or wireless is configured. Otherwise the
		// table switches mode and the load-balance controls and multicast column follow.
		activeButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (doneInit) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						if (laConfigured) {
							UtilDialog.error(getTopLevelAncestor(), 
									labelTable.get("noActiveActiveWithLinkAggregationMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
							standbyButton.setSelected(true);
							return;
						}
						if (wirelessEnabled) {
							UtilDialog.error(getTopLevelAncestor(), 
									labelTable.get("noActiveActiveWithWirelessMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
							standbyButton.setSelected(true);
							return;
						}
						setActiveModeUI(true);
						loadBalanceLabel.setEnabled(true);
						loadBalanceMethod.setEnabled(true);
						showMcastColumn(true);
					} else {
						setActiveModeUI(false);
						loadBalanceLabel.setEnabled(false);
						loadBalanceMethod.setEnabled(false);
						showMcastColumn(false);
					}
				}
			}
		});


		idLabel = new JLabel("  " + labelTable.get("idText"));
		clusterID = new IntSpinner(50, 1, 255, 1);
		idTooltip = new JLabel("  " + labelTable.get("idTooltip"));

		loadBalanceLabel = new JLabel("  " + labelTable.get("loadBalanceMethod"));
		loadBalanceMethod = new JComboBox(loadBalanceMethodList);
		loadBalanceMethod.setEditable(false);

		msgPanel = new MessagePanel((ImageIcon)null);
		msgPanel2 = new MessagePanel((ImageIcon)null);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(" "+labelTable.get("clusterTitleText")+" "), 
				BorderFactory.createEmptyBorder(5, 5, 5, 5)
		));

		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.NORTHWEST;
		g.fill = GridBagConstraints.BOTH;
		g.insets = new Insets(0, 0, 5, 5);
		g.ipadx = 0;
		g.ipady = 0;
		g.weighty = 0.0;

		g.gridx = 0; g.gridy=0;
		g.weightx = 1.0;
		g.gridwidth = 3;
		panel.add(activeButton, g);
		g.gridx += g.gridwidth;
		g.gridwidth = 3;
		panel.add(standbyButton, g);


		g.gridwidth = 6;g.gridx = 0; g.gridy++;
		panel.add(msgPanel, g);

		g.gridwidth = 6;g.gridx = 0; g.gridy++;
		panel.add(msgPanel2, g);

		g.gridx = 0; g.gridy++;
		g.gridwidth = 1;
		g.weightx = 0;
		panel.add(loadBalanceLabel, g);
		g.weightx = 0.4;
		g.gridx++;
		panel.add(loadBalanceMethod, g);

		g.weightx = 0.6;
		g.gridx++;
		panel.add(Box.createHorizontalStrut(5), g);

		g.weightx = 0;
		g.gridx++;
		panel.add(idLabel, g);

		g.gridx++;
		panel.add(clusterID, g);

		return panel;
	}
	
	/**
	 * General tab: the mode panel on top, then the interface settings box. The box holds the port
	 * combos in the left half of a two-cell grid, above the monitor table, which takes the spare
	 * height.
	 */
	private JPanel createGeneralPanel() {
		JPanel topPanel = createClusterInfoPanel();
		JPanel gridPanel = new JPanel(new GridLayout(1, 2));
		JPanel haPanel = createHAPanel();
		gridPanel.add(haPanel);
		gridPanel.add(new JLabel());
		
		JPanel monitorPane = createMoniterPanel();
		JPanel monitorPanel = new JPanel(new BorderLayout(5, 5));
		monitorPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(" "+labelTable.get("monitorIfTitle")+" "), 
				BorderFactory.createEmptyBorder(5, 5, 5, 5)
		));
		monitorPanel.add(gridPanel, BorderLayout.NORTH);
		monitorPanel.add(monitorPane, BorderLayout.CENTER);
		
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.NORTHWEST;
		g.fill = GridBagConstraints.BOTH;
		g.insets = new Insets(0, 5, 5, 5);
		g.ipadx = 0; 
		g.ipady = 0;
		g.weightx = 1.0;
		g.weighty = 0.0;
		g.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(topPanel, g);
		g.weighty = 1.0;
		g.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(monitorPanel, g);
		
		return panel;
	}

	/**
	 * Advanced tab: logging always, the heartbeat threshold and hardware checkbox only in 11.4
	 * mode. A final strut with weighty 1 keeps everything else at the top.
	 */
	private JPanel createAdvancedPanel() { 
		JPanel secretPanel = createSecretPanel();
		secretPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(" "+labelTable.get("encryptionTitle")+" "), 
				BorderFactory.createEmptyBorder(5, 5, 2, 5)
		));

		JPanel loggingPanel = createLoggingPanel();
		loggingPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(" "+labelTable.get("logTitle")+" "), 
				BorderFactory.createEmptyBorder(5, 5, 5, 5)
		));

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.NORTHWEST;
		g.fill = GridBagConstraints.BOTH;
		g.insets = new Insets(0, 5, 5, 5);
		g.ipadx = 0; 
		g.ipady = 0;
		g.weightx = 1.0;
		g.weighty = 0.0;
		g.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(loggingPanel, g);

		if(((VPMPropertyManager)pm).is114Mode()) {
			JPanel lostHeartbeatThresholdPanel = createHeartbeatThresholdPanel();
			lostHeartbeatThresholdPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(" "+labelTable.get("heartbeatTitle")+" "), 
					BorderFactory.createEmptyBorder(5, 5, 5, 5)
			));
			
			g.weighty = 0.0;
			g.gridwidth = GridBagConstraints.REMAINDER;
			panel.add(lostHeartbeatThresholdPanel, g);
		} 

		if(((VPMPropertyManager)pm).is114Mode()) {
			g.weightx = 0.0;
			g.weighty = 0.0;
			panel.add(Box.createVerticalStrut(5), g);
			panel.add(ckbMonitorHardware, g);
		}
		
		g.weightx = 1.0;
		g.weighty = 1.0;
		g.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(Box.createVerticalStrut(5), g);

		return panel;
	}


	
	/**
	 * Builds the three port combos. Each combo's action listener calls updateInterfaceList with
	 * its own type (1 primary, 2 secondary, 0 management), and the management listener also
	 * refreshes the member pane. The prototype value sets each combo's width whatever its entries.
	 */
	private JPanel createHAPanel() {
		ha1IfLabel = new JLabel(labelTable.get("ha1Text"));
		ha1IfLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		
		ha1Interface = new JComboBox();
		ha1Interface.setPrototypeDisplayValue("00000000");
		ha1Interface.setEditable(false);
		ha1Interface.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closes the popup before updateInterfaceList may open a confirmation dialog.
				ha1Interface.setPopupVisible(false);
				updateInterfaceList(1);	
			}
		});

		ha2IfLabel = new JLabel(labelTable.get("ha2Text"));
		ha2IfLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		
		ha2Interface = new JComboBox();
		ha2Interface.setPrototypeDisplayValue("00000000");
		ha2Interface.setEditable(false);
		ha2Interface.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ha2Interface.setPopupVisible(false);
				updateInterfaceList(2);	
			}
		});

		manLabel  = new JLabel(labelTable.get("manText"));	
		manLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		manInterface = new JComboBox();
		manInterface.setPrototypeDisplayValue("00000000");

		//add listener
		manInterface.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateInterfaceList(0);	
				updateHA2Enabled();
			}
		});

		JPanel haPane = new JPanel();
		haPane.setLayout(new GridBagLayout());

		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.NORTHWEST;
		g.fill = GridBagConstraints.BOTH;
		g.insets = new Insets(0, 0, 5, 5);
		g.ipadx = 0;
		g.ipady = 0;
		g.weightx = 0.0;
		g.weighty = 0.0;

		// row 1
		g.gridx = 0; g.gridy = 0;
		haPane.add(ha1IfLabel, g);
		g.gridx++;
		g.weightx = 1.0;
		haPane.add(ha1Interface, g);

		// row 2			
		g.gridx = 0; g.gridy++;
		g.weightx = 0.0;
		haPane.add(ha2IfLabel, g);
		g.gridx++;
		g.weightx = 1.0;
		haPane.add(ha2Interface, g);

		// row 3
		g.gridx = 0; g.gridy++;
		g.weightx = 0.0;
		haPane.add(manLabel, g);
		g.gridx++;
		g.weightx = 1.0;
		haPane.add(manInterface, g);

		return haPane;
	}
	
	/**
	 * Alternative layout that also puts the cluster ID spinner beside the primary combo, with
	 * struts indenting the other rows. Its listeners call updateInterfaceList the same way but
	 * leave popups open. Calling it replaces the widgets held in the shared fields.
	 */
	private JPanel createHAPanelHorizontal() {
		idLabel = new JLabel("  " + labelTable.get("idText"));
		idLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		
		clusterID = new IntSpinner(1, 1, 255, 1);
		idTooltip = new JLabel("  " + labelTable.get("idTooltip"));
		
		ha1IfLabel = new JLabel(labelTable.get("ha1Text"));
		
		ha1Interface = new JComboBox();
		ha1Interface.setPrototypeDisplayValue("00000000");
		ha1Interface.setEditable(false);
		ha1Interface.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateInterfaceList(1);	
			}
		});

		ha2IfLabel = new JLabel(labelTable.get("ha2Text"));
		
		ha2Interface = new JComboBox();
		ha2Interface.setPrototypeDisplayValue("00000000");
		ha2Interface.setEditable(false);
		ha2Interface.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateInterfaceList(2);	
			}
		});

		manLabel  = new JLabel(labelTable.get("manText"));		
		manInterface = new JComboBox();
		manInterface.setPrototypeDisplayValue("00000000");

		//add listener
		manInterface.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateInterfaceList(0);	
			}
		});

		JPanel haPane = new JPanel();
		haPane.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		haPane.setLayout(new GridBagLayout());

		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.NORTHWEST;
		g.fill = GridBagConstraints.BOTH;
		g.insets = new Insets(0, 0, 5, 5);
		g.ipadx = 0;
		g.ipady = 0;
		g.weightx = 0.0;
		g.weighty = 0.0;

		// row 1
		g.gridx = 0; g.gridy = 0;
		haPane.add(idLabel, g);
		g.gridx++;
		haPane.add(clusterID, g);
		
		g.gridx++;
		g.weightx = 0.5;
		haPane.add(Box.createHorizontalStrut(10), g);
		
		g.gridx++;
		haPane.add(ha1IfLabel, g);
		g.gridx++;
		g.weightx = 1.0;
		haPane.add(ha1Interface, g);

		// row 2
		Component dummyLabel = Box.createHorizontalStrut(10);
		g.gridwidth = 2;
		g.gridx = 0; g.gridy++;
		g.weightx = 1.0;
		haPane.add(dummyLabel);
		g.gridx += g.gridwidth;
		
		g.gridwidth = 1;
		g.weightx = 0.0;
		haPane.add(ha2IfLabel, g);
		g.gridx++;
		g.weightx = 1.0;
		haPane.add(ha2Interface, g);

		// row 3
		dummyLabel = Box.createHorizontalStrut(10);
		g.gridwidth = 2;
		g.gridx = 0; g.gridy++;
		g.weightx = 1.0;
		haPane.add(dummyLabel);
		g.gridx += g.gridwidth;
		
		g.gridwidth = 1;
		g.weightx = 0.0;
		haPane.add(manLabel, g);
		g.gridx++;
		g.weightx = 1.0;
		haPane.add(manInterface, g);

		return haPane;
	}
	
	/**
	 * Alternative layout with the cluster ID on its own first row and one port combo per row
	 * below. Like the horizontal variant, calling it replaces the widgets held in the shared
	 * fields.
	 */
	private JPanel createHAPanelVertical() {
		idLabel = new JLabel("  " + labelTable.get("idText"));
		idLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		
		clusterID = new IntSpinner(1, 1, 255, 1);
		idTooltip = new JLabel("  " + labelTable.get("idTooltip"));
		
		ha1IfLabel = new JLabel(labelTable.get("ha1Text"));
		ha1Interface = new JComboBox();
		ha1Interface.setPrototypeDisplayValue("00000000");
		ha1Interface.setEditable(false);
		ha1Interface.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateInterfaceList(1);	
			}
		});

		ha2IfLabel = new JLabel(labelTable.get("ha2Text"));
		ha2Interface = new JComboBox();
		ha2Interface.setPrototypeDisplayValue("00000000");
		ha2Interface.setEditable(false);
		ha2Interface.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateInterfaceList(2);	
			}
		});

		manLabel  = new JLabel(labelTable.get("manText"));		
		manInterface = new JComboBox();
		manInterface.setPrototypeDisplayValue("00000000");

		//add listener
		manInterface.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateInterfaceList(0);	
			}
		});

		JPanel haPane = new JPanel();
		haPane.setLayout(new GridBagLayout());

		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.NORTHWEST;
		g.fill = GridBagConstraints.BOTH;
		g.insets = new Insets(0, 0, 5, 5);
		g.ipadx = 0;
		g.ipady = 0;
		g.weightx = 0.0;
		g.weighty = 0.0;
		
		// row 1
		g.weightx = 0.0;
		g.gridx = 0; g.gridy = 0;
		haPane.add(idLabel, g);
		
		g.gridx++;
		haPane.add(clusterID, g);
		
		g.gridx++;
		g.weightx = 1.0;
		haPane.add(Box.createHorizontalStrut(10), g);
		
		// row 2
		g.gridx = 0; g.gridy++;
		haPane.add(ha1IfLabel, g);
		g.gridx++;
		g.weightx = 1.0;
		haPane.add(ha1Interface, g);

		// row 3
		g.gridx = 0; g.gridy++;
		g.weightx = 0.0;
		haPane.add(ha2IfLabel, g);
		g.gridx++;
		g.weightx = 1.0;
		haPane.add(ha2Interface, g);

		// row 4
		g.gridx = 0; g.gridy++;
		g.weightx = 0.0;
		haPane.add(manLabel, g);
		g.gridx++;
		g.weightx = 1.0;
		haPane.add(manInterface, g);

		return haPane;
	}

	
	/**
	 * Toggling encryption enables only the secret fields; updateComponentStatus applies the same
	 * rule combined with the enable box.
	 */
	private JPanel createSecretPanel() {
		encryptionBox = new JCheckBox(labelTable.get("encryptionText"));
		encryptionBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean selected = encryptionBox.isSelected();
				secretField.setEnabled(selected);
				confirmField.setEnabled(selected);
				secretLabel.setEnabled(selected);
				confirmLabel.setEnabled(selected);
			}
		});
		
		secretLabel = new JLabel(labelTable.get("secretText"));
		secretLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		secretField = new JPasswordField();
		confirmLabel = new JLabel(labelTable.get("confirmText"));
		confirmLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		confirmField = new JPasswordField();

		// mark the shared secret as changed once it is edited after initialization
		DocumentListener encryptListener = new DocumentListener() {
			// Attribute changes do not change the text, so they do not count as edits.
			public void changedUpdate(DocumentEvent arg0) {}
			public void insertUpdate(DocumentEvent arg0) {
				if (doneInit) {
					secretChanged = true;
				}
			}
			public void removeUpdate(DocumentEvent arg0) {
				if (doneInit) {
					secretChanged = true;
				}
			}
		};

		secretField.getDocument().addDocumentListener(encryptListener);
		confirmField.getDocument().addDocumentListener(encryptListener);

		// Selecting all on focus lets typing replace the placeholder spaces in one go.
		FocusListener encryptFocusListener = new FocusListener() {
			public void focusGained(FocusEvent evt) { // select the password content
				Object src = evt.getSource();
				if (src instanceof JPasswordField) {
					JPasswordField fld = (JPasswordField)src;
					fld.selectAll();
				}
			}
			public void focusLost(FocusEvent evt) {
			}
		};

		secretField.addFocusListener(encryptFocusListener);
		confirmField.addFocusListener(encryptFocusListener);

		JPanel encryptPane = new JPanel();
		encryptPane.setLayout(new GridBagLayout());

		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.NORTHWEST;
		g.fill = GridBagConstraints.BOTH;
		g.insets = new Insets(0, 5, 5, 0);
		g.ipadx = 0;
		g.ipady = 0;
		g.gridheight = 1;
		g.gridwidth = 3;
		g.weightx = 1.0;
		g.weighty = 0.0;
		g.gridx = 0; g.gridy = 0;
		encryptPane.add(encryptionBox, g);

		g.gridwidth = 1;
		g.weightx = 0.0;
		g.gridx = 0; g.gridy++;
		encryptPane.add(Box.createRigidArea(new Dimension(15, 5)), g);
		g.gridx++;
		encryptPane.add(secretLabel, g);
		g.gridx++;
		g.weightx= 0.2;
		encryptPane.add(secretField, g);
		g.gridx++;
		g.weightx = 0.8;
		encryptPane.add(Box.createHorizontalStrut(20), g);

		Component dummyLabel = Box.createRigidArea(new Dimension(15, 5));		

		g.gridx = 0; g.gridy++;
		g.weightx = 0.0;
		encryptPane.add(dummyLabel, g);
		g.gridx++;
		encryptPane.add(confirmLabel, g);
		g.gridx++;
		g.weightx= 0.2;
		encryptPane.add(confirmField, g);
		g.gridx++;
		g.weightx = 0.8;
		encryptPane.add(Box.createHorizontalStrut(20), g);

		return encryptPane;
	}
	
	/**
	 * Creates the table on a MonitorTableModel. It has tooltips only on the monitor column,
	 * striped rows, no row selection and a read-only text editor for string cells.
	 */
	private JPanel createMoniterPanel() {
		monitorTableModel = new MonitorTableModel();
		monitorTable = new JTable( monitorTableModel ) { //implement ToolTip
			final Color LightBlue = new Color(240, 248, 255);
			public String getToolTipText(MouseEvent e) {
				Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				// Converts to a model index so the tooltip follows the monitor column even if view
				// column positions differ.
				int colIndex = convertColumnIndexToModel(columnAtPoint(p));
				if (colIndex == MONITOR_COL) {
					return monitorTableModel.getTooltipText(rowIndex, colIndex);
				} else {
					return null;
				}
			}

			// stripe alternate rows
			public Component prepareRenderer(TableCellRenderer renderer,
					int rowIndex, int vColIndex) {
				Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
				// Odd rows get light blue and even rows the table background. Selected cells keep
				// the renderer's colours.
				if (!isCellSelected(rowIndex, vColIndex)) {
					// prepare stripes for non selected lines
					if (rowIndex % 2 !=0) {
						c.setBackground(LightBlue);
					} else {
						c.setBackground(getBackground());
					}
				}
				return c;
			}
		};

		// Ends an open edit when the table loses focus, so a tick reaches the model before ok()
		// reads it.
		monitorTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		monitorTable.setShowGrid(false);
		monitorTable.setRowSelectionAllowed(false);
		monitorTable.setRowHeight(monitorTable.getRowHeight() + 2);
		monitorTable.setDefaultRenderer(String.class, new NoFocusEnableTableCellRenderer());
		monitorTable.setDefaultRenderer(Boolean.class, new MyBooleanTableCellRenderer());
		JTextField tf = new JTextField();
		tf.setEditable(false);
		monitorTable.setDefaultEditor(String.class, new DefaultCellEditor(tf));
		monitorTable.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );

		JTableHeader header = monitorTable.getTableHeader();
		header.setReorderingAllowed(false);
		header.setDefaultRenderer(new CenterLabelTableCellRenderer());  
		// Runs before any data arrives: it sets widths and drops the device-name column from the
		// view.
		hideColumns();

		JScrollPane tableScroll = new JScrollPane(monitorTable);
		tableScroll.setPreferredSize(new Dimension(300, 150));
		tableScroll.getViewport().setBackground(monitorTable.getBackground());

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(tableScroll, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createLoggingPanel() {
		// Present a message about the log / notification events for the cluster
		JLabel msg = new JLabel(labelTable.get("logMsg"));

		// add a button that allows the user to configure the notification
		notificationButton = new JButton(labelTable.get("notificationText"));
		notificationButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Alarm fields are copied into a LogNotificationObj for the dialog and copied
					// back only when it returns 0. They reach the configuration only through ok().
					LogNotificationObj lnObj = new LogNotificationObj();
					lnObj.setSnmpTrapEnabled(clonedAlarmObj.getTrapEnable());
					lnObj.setNotificationEnabled(clonedAlarmObj.getRmtActionEnable());
					lnObj.setNotificationType(clonedAlarmObj.getRmtActionType());
					lnObj.setLaunchInterval(clonedAlarmObj.getLaunchInterval());
					lnObj.setRepeatCount(clonedAlarmObj.getRepeatCount());

					CommonPropDialog dialog;
					Container c = getTopLevelAncestor();
					boolean modal = true;
					// The dialog's owner type depends on whether the pane sits in a dialog or a
					// frame.
					if (c instanceof Dialog) {
						dialog = new NotificationDialog((Dialog)c, lnObj, modal, pm);
					} else {
						dialog = new NotificationDialog((Frame)c, lnObj, modal, pm);
					}
					dialog.snapToCenter(c);
					dialog.setVisible(true);	

					if (dialog.getReturnCode() == 0) {
						clonedAlarmObj.setTrapEnable(lnObj.isSnmpTrapEnabled());
						clonedAlarmObj.setRmtActionEnable(lnObj.isNotificationEnabled());
						clonedAlarmObj.setRmtActionType(lnObj.getNotificationType());
						clonedAlarmObj.setLaunchInterval(lnObj.getLaunchInterval());
						clonedAlarmObj.setRepeatCount(lnObj.getRepeatCount());
					}
				}
				catch(Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
					CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
				}
			}
		}
		);

		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(notificationButton, BorderLayout.NORTH);

		JPanel loggingPanel = new JPanel(new BorderLayout(30, 5));
		loggingPanel.add(msg, BorderLayout.CENTER);
		loggingPanel.add(buttonPanel, BorderLayout.EAST);

		return loggingPanel;
	}
	
	/**
	 * Places label, spinner and range text side by side, with horizontal glue taking the spare
	 * width, and the explanation on a second row.
	 */
	private JPanel createHeartbeatThresholdPanel() {
		JLabel lostHeartbeatThresholdLabel = new JLabel(labelTable.get("heartbeatThresholdText")+" ");
		// Fixes the spinner width at 50 pixels, keeping its preferred height.
		heartbeatThreshold.setPreferredSize(new Dimension(50, heartbeatThreshold.getPreferredSize().height));
		JLabel spanLabel = new JLabel(" (3-10)");
		JLabel tipLabel = new JLabel(labelTable.get("heartbeatMsg"));
		
		// butt the label and spinner up together, let the glue fill the remaining space
		JPanel thresholdPaneL = new JPanel(new GridBagLayout());
		GridBagConstraints cs = new GridBagConstraints();
		cs.anchor = GridBagConstraints.NORTHWEST;
		cs.gridy = 0;
		cs.weightx = 0;
		
		thresholdPaneL.add(lostHeartbeatThresholdLabel, cs);
		cs.gridwidth = GridBagConstraints.RELATIVE;
		thresholdPaneL.add(heartbeatThreshold, cs);
		cs.gridwidth = GridBagConstraints.RELATIVE;
		thresholdPaneL.add(spanLabel, cs);
		
		cs.weightx = 1;
		cs.gridwidth = GridBagConstraints.REMAINDER;
		thresholdPaneL.add(Box.createHorizontalGlue(),cs);
		
		cs.gridx = 0;
		cs.gridy = 1;
		thresholdPaneL.add(tipLabel, cs);
		
		return thresholdPaneL;
	}

	/**
	 * Sets each view column's preferred width from MONINTOR_COL_WIDTH by model index. It then
	 * removes the device-name column from the view only while the view still shows every model
	 * column, so a second call removes nothing. The model keeps the column's data.
	 */
	private void hideColumns() {
		TableColumnModel model=monitorTable.getColumnModel();
		for (int i=0; i< model.getColumnCount(); i++) {
			int preWidth = MONINTOR_COL_WIDTH[monitorTable.convertColumnIndexToModel(i)];
			model.getColumn(i).setPreferredWidth(preWidth);
		}

		// remove hidden DevName column
		TableColumnModel model1=monitorTable.getColumnModel();
		if(model1.getColumnCount() == monitorTableModel.getColumnCount()){
			model1.removeColumn(model1.getColumn(monitorTable.convertColumnIndexToView(IF_DEV_NAME_COL)));
		}
	}
	
	/**
	 * convertColumnIndexToView returns -1 when the column is not shown. Active mode adds the
	 * stored column back, at the right end, and passive mode removes it.
	 */
	private void showMcastColumn(boolean activeMode) {
		TableColumnModel model=monitorTable.getColumnModel();
		int col = monitorTable.convertColumnIndexToView(MCAST_MAC_COL);

		if (activeMode && (col == -1)) {
			model.addColumn(mcastCol);
		} else if (!activeMode && (col != -1)) {
			model.removeColumn(mcastCol);
		} 
	}

	/**
	 * One candidate row: label, type, address text and port number, plus a selected flag that
	 * carries the tick between table rebuilds. Ordering compares port numbers only; equality
	 * compares device names only.
	 */
	private class MonitorIfObj implements Comparable {
		public Boolean selected = false;
		public String label = "";
		public String ifType = "";
		public String name = "";
		public int port = 0;
		public String ifDevName = "";
		public String ip = "";
		
		public MonitorIfObj(String ifDevName, String name) {
			this.ifDevName = ifDevName;
			this.name = name;
		}
		
		@Override
		public boolean equals(Object obj) { // must implement this to use contains
			if (obj instanceof MonitorIfObj) {
				return ((MonitorIfObj)obj).ifDevName.equals(this.ifDevName);
			}
			return false;
		}
		
		/**
		 * The label is the display name followed by the configured name. VLAN and bridge members
		 * show no address. External interfaces using DHCP or PPPoE show that word instead, which
		 * getMcastMac then skips.
		 */
		public void setValues(PhysicalIfObj physIfObj) {
			this.port = physIfObj.getIfNum();
			this.ifType = physIfObj.getIfProp();
			this.label = physIfObj.getIfNumDispName() + " (" + name + ")";
			if (this.ifType.equals(ConfigConst.IF_PROP_VLAN) || this.ifType.equals(ConfigConst.IF_PROP_BRIDGE)) {
				this.ip = "";
			} else {
				this.ip = IpHelper.toSlashIP(physIfObj.getIP(), physIfObj.getNetmask());
				if (this.ifType.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					ExternalIfObj extIfObj = physIfObj.getExternalIfObj();
					if (extIfObj != null) {
						String ipAddressType = extIfObj.getType();							
						if (ipAddressType.equals("DHCP")) {
							this.ip = "DHCP";
						} else if (ipAddressType.equals("PPPoE")) {
							this.ip = "PPPoE";
						} 
					}
				}
			}
		}
		
		/**
		 * Link aggregation rows are labelled with the configured name only. Address rules match
		 * the physical case.
		 */
		public void setValues(LAIfObj laIfObj) {
			this.port = laIfObj.getIfNum();
			this.ifType = laIfObj.getIfProp();
			this.label = this.name;
			if (this.ifType.equals(ConfigConst.IF_PROP_VLAN) || this.ifType.equals(ConfigConst.IF_PROP_BRIDGE)) {
				this.ip = "";
			} else {
				this.ip = IpHelper.toSlashIP(laIfObj.getIP(), laIfObj.getNetmask());
				if (this.ifType.equals(ConfigConst.IF_PROP_EXTERNAL)) {
					ExternalIfObj extIfObj = laIfObj.getExternalIfObj();
					if (extIfObj != null) {
						String ipAddressType = extIfObj.getType();							
						if (ipAddressType.equals("DHCP")) {
							this.ip = "DHCP";
						} else if (ipAddressType.equals("PPPoE")) {
							this.ip = "PPPoE";
						} 
					}
				}
			}
		}

		
		public void setValues(BridgeIfObj bridgeIfObj) {
			this.port = bridgeIfObj.getIfNum();
			this.ifType = bridgeIfObj.getIfProp();
			this.label = this.name;
			this.ip = IpHelper.toSlashIP(bridgeIfObj.getIP(), bridgeIfObj.getNetmask());
		}
		
		/**
		 * A VLAN always shows its own address, replaced by DHCP or PPPoE when it is external and
		 * uses one of them.
		 */
		public void setValues(VLANIfObj vlanIfObj) {
			this.port = vlanIfObj.getIfNum();
			this.ifType = vlanIfObj.getIfProp();
			this.label = this.name;
			 this.ip = IpHelper.toSlashIP(vlanIfObj.getIP(), vlanIfObj.getNetmask());
			if (ConfigConst.IF_PROP_EXTERNAL.equals(this.ifType)) {
				 ExternalIfObj extIfObj = vlanIfObj.getExternalIfObj();
	            if (extIfObj != null) {
	               String ipAddressType = extIfObj.getType();
	               if (ipAddressType.equals("DHCP")) {
	                  this.ip = "DHCP";
	               } else if (ipAddressType.equals("PPPoE")) {
	                  this.ip = "PPPoE";
	               }
	            }
			}
		}
		
		/**
		 * Example: ports 2 and 5 give -1, so lower port numbers sort first.
		 */
		public int compareTo(Object o) {
			int port2 = ((MonitorIfObj)o).port;
			return (port < port2) ? -1 : ((port == port2) ? 0 : 1);
		}
	}
	
	/**
	 * Column metadata comes from MONITOR_COL_NAMES, so the monitor column is recognized by its
	 * localized title. getColumnCount always reports all six columns, including the device-name
	 * column hidden in the view.
	 */
	private class MonitorTableModel extends DefaultTableModel {
		private boolean activeMode = false;
		public MonitorTableModel() {
			super(MONITOR_COL_NAMES, 0);
		}
		public MonitorTableModel(Object[][] data) {
			super(data, MONITOR_COL_NAMES);
		}
		public String getColumnName(int column) {
			return MONITOR_COL_NAMES[column];
		}
		/**
		 * Boolean for the monitor column gives it the checkbox renderer registered in
		 * createMoniterPanel.
		 */
		public Class getColumnClass(int column) {
			if (getColumnName(column).equals(labelTable.get("monitorText"))) {
				return java.lang.Boolean.class;
			} 
			return String.class;
		}
		/**
		 * Only the monitor column is editable, and only in passive mode when the new UI is shown.
		 */
		public boolean isCellEditable(int row, int column) {
			if (getColumnName(column).equals(labelTable.get("monitorText")) && (!isActiveMode()) && show_v11_9_NewUI) {
				return true;
			}
			return false;
		}
		public String getTooltipText(int row, int column) {
			if (getColumnName(column).equals(labelTable.get("monitorText"))) {
				return labelTable.get("monitorTooltipText");
			}
			return null;
		}
		public int getColumnCount() {
			return MONITOR_COL_NAMES.length;
		}
		public boolean isActiveMode() {
			return activeMode;
		}
		public void setActiveMode(boolean activeMode) {
			this.activeMode = activeMode;
		}	
	}
	
	/**
	 * Combo item for a device name. Equality by device name lets setSelectedItem(new
	 * ComboEntryObj(name)) pick the matching entry, because a non-editable JComboBox selects only
	 * an equal item already in its list. The label is computed once, at construction, from
	 * ifNameMap.
	 */
	private class ComboEntryObj {
		private String ifDevName = "";
		private String label = "";
	
		public ComboEntryObj(String ifDevName) {
			setIfDevName(ifDevName);
			setLabel(getIfInfoStr(ifDevName));
		}
		
		@Override
		public boolean equals(Object obj) { // must implement this to use contains
			if (obj instanceof ComboEntryObj) {
				return ((ComboEntryObj)obj).getIfDevName().equals(getIfDevName());
			}
			return false;
		}
		public String getIfDevName() {
			return ifDevName;
		}

		public void setIfDevName(String ifDevName) {
			this.ifDevName = ifDevName;
			if (this.ifDevName == null) {
				this.ifDevName = "";
			}
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
			if (this.label == null) {
				this.label = "";
			}
		}
		
		/**
		 * Shows the label, or the device name when the label is empty.
		 */
		public String toString() {
			if (!label.isEmpty()) {
				return label;
			}
			return ifDevName;
		}
	}
	
	/**
	 * In active mode every box is drawn ticked and disabled. Otherwise it shows the cell's value
	 * and is enabled only when the table is enabled and the new UI is shown.
	 */
	public class MyBooleanTableCellRenderer extends JCheckBox implements TableCellRenderer {
		private boolean activeMode = false;
		
		public MyBooleanTableCellRenderer() {
			setOpaque(true);
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public boolean isActiveMode() {
			return activeMode;
		}

		public void setActiveMode(boolean activeMode) {
			this.activeMode = activeMode;
		}

		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Reads through the table, so row and column are view indices.
			Boolean tmp = (Boolean)table.getValueAt(row, column);
			if ((tmp != null && tmp) || isActiveMode()) { 
				setSelected(true);
			} else {
				setSelected(false);
			}
			
			if (isActiveMode()) {
				setEnabled(false);
			} else {
				setEnabled(table.isEnabled() && show_v11_9_NewUI);
			}
		
			return this;
		}
	}
	
	/**
	 * Yes/no warning with an extra "warn me" checkbox. It returns the chosen option, or 1 when the
	 * dialog is closed. Only a yes answer stores the checkbox state in showWarning, so unticking
	 * it and answering no changes nothing.
	 */
	private static int showErrorDialog(Component parentComponent, String msg) {
		JOptionPane pane = new JOptionPane();
		
		JPanel panel = new JPanel(new BorderLayout(5, 15));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JLabel msgLabel = new JLabel(msg);
		panel.add(msgLabel, BorderLayout.CENTER);
		
		JCheckBox checkBox = new JCheckBox(labelTable.get("askMeMsg"));
		checkBox.setSelected(showWarning);
		panel.add(checkBox, BorderLayout.SOUTH);
		
		Object[] listObj = {"", panel};
        pane.setMessage(listObj);
        
        pane.setMessageType(JOptionPane.WARNING_MESSAGE);
        pane.setOptionType(JOptionPane.YES_NO_OPTION);
        
        JDialog dialog = pane.createDialog(parentComponent, ConfigConst.GENERIC_DIALOG_TITLE);
        dialog.pack();
        dialog.setVisible(true);
        
        // A closed dialog leaves no value; it is reported as 1, the same as a no answer.
        if(pane.getValue() == null){
        	return 1;
        }
       
        int result = ((Integer)pane.getValue()).intValue();
        if (result == JOptionPane.YES_OPTION) {
		   showWarning = checkBox.isSelected();
        }
        
	    return result;
	}
}
