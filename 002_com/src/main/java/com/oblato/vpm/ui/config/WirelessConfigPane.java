/*
 * Edits the wireless settings: a master enable switch, a choice between one client interface and
 * three access-point-style interfaces (two access points and a guest), and shared radio settings
 * for region, channel and mode. The constructor clones the interface objects and radio settings
 * from the property manager, builds the Swing layout, attaches listeners, fills the widgets from
 * the clones and then sets which controls are enabled. The Configure buttons open sub-dialogs that
 * are given those same clones. Nothing is written back until ok() validates the form, copies
 * widget values into the clones and puts them into the property manager, after which aliases,
 * policies and NAT entries are rechecked. Which regions and channels can be chosen depends on the
 * second character of the first license serial number.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Property pane whose save step is ok(): it returns 1 when validation or saving fails and
 * JOptionPane.OK_OPTION once the settings are stored.
 */
public class WirelessConfigPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(WirelessConfigPane.class);
	static final String resourceFile ="com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	/**
	 * Preferred pane size; the constructor adds 60 to the height.
	 */
	private static int rootPaneWidth;	
	private static int rootPaneHeight;
	private static String enableWirelessLbl;
	private static String enableWirelessAccessPointModeLbl;
	private static String enableWirelessClientModeLbl;
	private static String configureBtn;
	private static String enabledStateLbl;
	private static String disabledStateLbl;
	private static String accessPoint_1_Lbl;
	private static String accessPoint_2_Lbl;
	private static String wirelessGuestLbl;
	private static String radioSettingsHeaderLbl;
	private static String radioSettingsDescrLbl;
	private static String operatingRegionLbl;
	private static String channelLbl;
	private static String channelAutoLbl;
	private static String wirelessModeLbl;
	private static String wirelessModeNotSpecifiedLbl;
	private static String wirelessMode802_11bLbl;
	private static String wirelessMode802_11b_802_11gLbl;
	private static String wirelessMode802_11gLbl;
	private static String configWirelessClientMsg;
	private static String configWirelessAccessPointsMsg;
	private static String couldnotEnableWithNoLicenseMsg;
	private static String selectRegionMsg;
	private static String cannotDisbleWirelessClientMsg;	

	/**
	 * Display names that also serve as the lookup keys in regions_mappings, so a name must match
	 * its mapping row exactly.
	 */
	public static String REGION_AMERICAS = "Americas";
	public static String REGION_ASIA = "Asia";
	public static String REGION_AUSTRALIA = "Australia";
	public static String REGION_EMEA = "EMEA";
	public static String REGION_FRANCE = "France";
	public static String REGION_ISRAEL = "Israel";
	public static String REGION_JAPAN = "Japan";
	public static String REGION_TAIWAN = "Taiwan";
	public static String REGION_CHINA = "People's Republic of China";

	/**
	 * Channel lists per region; each one starts with the Auto label, which syncValues stores as
	 * channel 0. This Auto-only list is used when no region is known.
	 */
	private String[] empty_channels = {channelAutoLbl};
	private String[] americas_channels = {channelAutoLbl, "1","2","3","4","5","6","7","8","9","10","11"};
	private String[] australia_channels = {channelAutoLbl, "1","2","3","4","5","6","7","8","9","10","11","12","13"};
	private String[] asia_channels = {channelAutoLbl, "1","2","3","4","5","6","7","8","9","10","11"};
	private String[] china_channels = {channelAutoLbl, "1","2","3","4","5","6","7","8","9","10","11","12","13"};
	private String[] emea_channels = {channelAutoLbl, "1","2","3","4","5","6","7","8","9","10","11","12","13"};
	private String[] france_channels = {channelAutoLbl, "10","11","12","13"};
	private String[] israel_channels = {channelAutoLbl, "3","4","5","6","7","8","9"};
	private String[] japan_channels = {channelAutoLbl, "1","2","3","4","5","6","7","8","9","10","11","12","13","14"};
	private String[] taiwan_channels = {channelAutoLbl, "1","2","3","4","5","6","7","8","9","10","11"};

	private String[] regions = {
			REGION_AMERICAS,
			REGION_ASIA,
			REGION_AUSTRALIA,
			REGION_EMEA,
			REGION_FRANCE,
			REGION_ISRAEL,
			REGION_JAPAN,
			REGION_TAIWAN,
			REGION_CHINA			
	};

	/**
	 * Single blank entry shown when no serial is found, leaving nothing to pick in the region
	 * combo.
	 */
	private String[] empty_region = {""};
	/**
	 * Single-entry lists used when the serial fixes the region to Americas or Japan.
	 */
	private String[] americas_region = {REGION_AMERICAS};
	private String[] japan_region = {REGION_JAPAN};
	/**
	 * Offered when the serial leaves the region open; the leading blank entry means no region,
	 * which validateValues rejects and syncValues would store as -1. Japan is not in this list.
	 */
	private String[] international_regions = {
		"",
		REGION_AMERICAS,
		REGION_ASIA,
		REGION_AUSTRALIA,
		REGION_EMEA,
		REGION_FRANCE,
		REGION_ISRAEL,
		REGION_TAIWAN,
		REGION_CHINA			
	};

	// region name, region code, available channels
	private Object[][] regions_mappings = {
			{REGION_AMERICAS, new Integer(840), americas_channels},
			{REGION_ASIA, new Integer(410), asia_channels},
			{REGION_AUSTRALIA, new Integer(36), australia_channels},
			{REGION_EMEA, new Integer(276), emea_channels},
			{REGION_FRANCE, new Integer(250), france_channels},
			{REGION_ISRAEL, new Integer(376), israel_channels},
			{REGION_JAPAN, new Integer(392), japan_channels},
			{REGION_TAIWAN, new Integer(158), taiwan_channels},
			{REGION_CHINA, new Integer(156), china_channels}
	};

	/**
	 * Source of every configuration object read in initData and target of every write in ok().
	 */
	private IPropertyManager propManager;
	/**
	 * -1 when there is no usable serial, 0 when the region may be chosen, 1 fixes Japan, 2 fixes
	 * Americas; set once in initData and read by populateValues, guiComponentsState, syncValues
	 * and validateValues.
	 */
	private int regionGroupFromSerial = -1;
	/**
	 * Working copies edited by this pane and by the Configure dialogs; only ok() puts them back
	 * into the property manager.
	 */
	private WirelessRadioSettingsObj clonedRadioObj = null;
	private InterfaceObj clonedWirelessClientIntfObj = null;
	private InterfaceObj clonedWirelessAccPt1IntfObj = null;
	private InterfaceObj clonedWirelessAccPt2IntfObj = null;
	private InterfaceObj clonedWirelessGuestIntfObj = null;
	/**
	 * Copy handed to the guest dialog; ok() takes only its two hotspot timeouts from it.
	 */
	private SystemParamsObj clonedSystemParamsObj;

	/**
	 * Master switch: when cleared, guiComponentsState disables every other control and syncValues
	 * disables all four interfaces.
	 */
	private JCheckBox ckbEnable = new JCheckBox(enableWirelessLbl);
	private JRadioButton rdbAccessPointMode = new JRadioButton(enableWirelessAccessPointModeLbl);
	private JRadioButton rdbWirelessClientMode = new JRadioButton(enableWirelessClientModeLbl);

	private JButton btnWirelessClientConfigure = new JButton(configureBtn);

	private JLabel lblAccessPointOne = new JLabel(accessPoint_1_Lbl);
	/**
	 * Text is set only by displayStates.
	 */
	private JLabel lblAccessPointOneState = new JLabel("");
	private JButton btnAccessPointOneConfigure = new JButton(configureBtn);

	private JLabel lblAccessPointTwo = new JLabel(accessPoint_2_Lbl);
	private JLabel lblAccessPointTwoState = new JLabel("");
	private JButton btnAccessPointTwoConfigure = new JButton(configureBtn);

	private JLabel lblWirelessGuest = new JLabel(wirelessGuestLbl);
	private JLabel lblWirelessGuestState = new JLabel("");
	private JButton btnWirelessGuestConfigure = new JButton(configureBtn);

	private JLabel lblRadioDescr = new JLabel(radioSettingsDescrLbl);
	private JLabel lblOperatingRegion = new JLabel(operatingRegionLbl);
	/**
	 * Its model depends on the region group: a blank entry, one fixed region or the international
	 * list.
	 */
	private JComboBox cbxOperationRegion = new JComboBox();
	private JLabel lblChannel = new JLabel(channelLbl);
	private JComboBox cbxChannel = new JComboBox();
	private JLabel lblWirelessMode = new JLabel(wirelessModeLbl);
	private JComboBox cbxWirelessMode = new JComboBox();

	private boolean viewOnlyMode = false;

	/**
	 * Order matters: initData fills the clones that populateValues reads, and initialize attaches
	 * listeners before populateValues, so selecting the region there goes through the region
	 * listener. Any failure is logged and leaves a partly built pane.
	 */
	public WirelessConfigPane(IPropertyManager pm) {
		super();	
		try {
			propManager = pm;
			initData();
			uiComponents();	
			initialize();
			populateValues();
			initializeState();
			this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight + 60));
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	/**
	 * Only the master checkbox is switched here; the other controls keep whatever state
	 * guiComponentsState last gave them.
	 */
	public void setGUIEnabled(boolean b) {
		viewOnlyMode = true;
		ckbEnable.setEnabled(b);		
	}	
	/**
	 * Finds the four wireless interfaces by device name among all "interface" objects and clones
	 * each one found; an interface not found leaves its field null. The radio settings and system
	 * parameters are cloned as well.
	 */
	private void initData() {
		regionGroupFromSerial = getRegrionStrFromSerial(getSerialFromLicense());

		PreBuiltObjs.wirelessInteraces(propManager);
		InterfaceObj[] allIntfs = (InterfaceObj[])propManager.getPropList("interface");
		InterfaceObj intfObj = null;

		// ath0 is used as the client, ath1 and ath2 as the two access points, and ath6 as the
		// guest interface.
		intfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(allIntfs,"ath0");
		if(intfObj!= null) clonedWirelessClientIntfObj = (InterfaceObj)intfObj.clone();	

		intfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(allIntfs,"ath1");
		if(intfObj!= null) clonedWirelessAccPt1IntfObj = (InterfaceObj)intfObj.clone();	

		intfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(allIntfs,"ath2");
		if(intfObj!= null) clonedWirelessAccPt2IntfObj = (InterfaceObj)intfObj.clone();	

		intfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(allIntfs,"ath6");
		if(intfObj!= null) clonedWirelessGuestIntfObj = (InterfaceObj)intfObj.clone();

		SystemParamsObj sysObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
		// With no stored radio settings a fresh object is used, so clonedRadioObj is never null
		// after this.
		if(sysObj.getRadioSettingsObj() == null) {
			clonedRadioObj = new WirelessRadioSettingsObj();
		} else {
			clonedRadioObj = (WirelessRadioSettingsObj)sysObj.getRadioSettingsObj().clone();
		}
		// The working copy's country code is forced to -1 whatever was stored.
		clonedRadioObj.setCountryCode(-1);

		clonedSystemParamsObj = (SystemParamsObj)sysObj.clone();
	}
	/**
	 * Builds the layout only; the combos get their models later, in initialize and populateValues.
	 */
	private void uiComponents()  throws Exception{
		ButtonGroup accessPointRadioModeGroup = new ButtonGroup();
		accessPointRadioModeGroup.add(rdbAccessPointMode);
		accessPointRadioModeGroup.add(rdbWirelessClientMode);

		// Client mode is the default until populateValues finds only access-point interfaces
		// enabled.
		rdbWirelessClientMode.setSelected(true);

		UIUtils.smallButton(btnWirelessClientConfigure);
		UIUtils.smallButton(btnAccessPointOneConfigure);
		UIUtils.smallButton(btnAccessPointTwoConfigure);
		UIUtils.smallButton(btnWirelessGuestConfigure);		

		VerticalFlowLayout flowLayout = new VerticalFlowLayout();
		flowLayout.setHgap(0);
		flowLayout.setVgap(3);
		this.setLayout(flowLayout);
		// ckbEnable
		this.add(ckbEnable);
		// pnlWirelessClientMode ---------------------------------------------------------
		JPanel pnlWirelessClientMode = new JPanel();
		this.add(pnlWirelessClientMode);

		// The 20-pixel left inset indents the mode choices under the checkbox.
		pnlWirelessClientMode.setBorder(new EmptyBorder(0, 20, 0, 0));
		VerticalFlowLayout flowLayout1 = new VerticalFlowLayout();
		flowLayout1.setHgap(0);
		flowLayout1.setVgap(1);
		pnlWirelessClientMode.setLayout(flowLayout1);

		JPanel pnlWirelessClientRadioBtn = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		pnlWirelessClientMode.add(pnlWirelessClientRadioBtn);
		pnlWirelessClientRadioBtn.add(rdbWirelessClientMode);
		pnlWirelessClientRadioBtn.add(Box.createHorizontalStrut(22));
		pnlWirelessClientRadioBtn.add(btnWirelessClientConfigure);

		pnlWirelessClientMode.add(rdbAccessPointMode);
		// @ An extra line space.
		this.add(Box.createVerticalStrut(1));	
		// pnlAccPoints --------------------------------------------------------------
		JPanel pnlAccPoints = new JPanel();
		this.add(pnlAccPoints);
		pnlAccPoints.setLayout(new SpringLayout());
		pnlAccPoints.setBorder(new EmptyBorder(7, 29, 0, 0));

		pnlAccPoints.add(lblAccessPointOne);
		pnlAccPoints.add(lblAccessPointOneState);
		pnlAccPoints.add(btnAccessPointOneConfigure);

		pnlAccPoints.add(lblAccessPointTwo);
		pnlAccPoints.add(lblAccessPointTwoState);
		pnlAccPoints.add(btnAccessPointTwoConfigure);

		pnlAccPoints.add(lblWirelessGuest);
		pnlAccPoints.add(lblWirelessGuestState);
		pnlAccPoints.add(btnWirelessGuestConfigure);

		// 3 rows by 3 columns (name, state, Configure button) with 65 pixels between columns and 7
		// between rows.
		SpringUtilities.makeCompactGrid(pnlAccPoints, 3, 3, 0, 0, 65, 7);	
		// @ An extra line space.
		this.add(Box.createVerticalStrut(2));

		// Added at NORTH of a BorderLayout so the titled radio panel keeps its preferred height.
		JPanel pnlWirelessRadioSettingsBox = new JPanel(new BorderLayout());

		this.add(pnlWirelessRadioSettingsBox);
		pnlWirelessRadioSettingsBox.setBorder(new EmptyBorder(0,0,0,0));
		CompoundBorder compBorder = BorderFactory.createCompoundBorder(
				new TitledBorder(
						BorderFactory.createEtchedBorder(
								Color.white, 
								new Color(156, 156, 158)
								),
								radioSettingsHeaderLbl
						),
						BorderFactory.createEmptyBorder(0,6,5,5)
		);
		JPanel pnlWirelessRadioSettings = new JPanel();
		pnlWirelessRadioSettingsBox.add(pnlWirelessRadioSettings, BorderLayout.NORTH);
		pnlWirelessRadioSettings.setBorder(compBorder);
		pnlWirelessRadioSettings.setLayout(new BorderLayout(0, 7));
		pnlWirelessRadioSettings.add(lblRadioDescr, BorderLayout.NORTH);
		JPanel pnlRadioDataFields = new JPanel(new SpringLayout());
		pnlWirelessRadioSettings.add(pnlRadioDataFields, BorderLayout.CENTER);

		pnlRadioDataFields.add(lblOperatingRegion);
		pnlRadioDataFields.add(cbxOperationRegion);
		// Glue fills the third column so each row has three cells for the 3x3 grid below.
		pnlRadioDataFields.add(Box.createHorizontalGlue());

		pnlRadioDataFields.add(lblChannel);
		pnlRadioDataFields.add(cbxChannel);
		pnlRadioDataFields.add(Box.createHorizontalGlue());	

		pnlRadioDataFields.add(lblWirelessMode);
		pnlRadioDataFields.add(cbxWirelessMode);
		pnlRadioDataFields.add(Box.createHorizontalGlue());	

		SpringUtilities.makeCompactGrid(pnlRadioDataFields, 3, 3, 0, 0, 11, 5);

		// Channel and mode combos get a fixed width of 170 and keep their natural height; the
		// region combo keeps its own size.
		Dimension prefDim = cbxChannel.getPreferredSize();
		Dimension newDim = new Dimension(170, prefDim.height);
		cbxChannel.setPreferredSize(newDim);
		cbxChannel.setMaximumSize(newDim);
		cbxWirelessMode.setPreferredSize(newDim);
		cbxWirelessMode.setMaximumSize(newDim);
		// Give the labels a common width and align them to the right
		JLabel[] LBLs = {lblChannel, lblWirelessMode};
		// Example: preferred widths 55 and 90 give both labels a width of 90, right-aligned.
		int labelWidth = 1;
		for (int i = 0; i < LBLs.length; i++) {
			labelWidth = Math.max(labelWidth, LBLs[i].getPreferredSize().width);
		}
		for (int i = 0; i < LBLs.length; i++) {
			LBLs[i].setPreferredSize(new Dimension(labelWidth, LBLs[i].getPreferredSize().height));
			LBLs[i].setHorizontalAlignment(JLabel.TRAILING);
		}		
	}
	/**
	 * Attaches all listeners; each handler catches and logs any Throwable so a failure stays
	 * inside that handler.
	 */
	private void initialize() {
		// This order fixes the index-to-mode mapping shared by populateValues, syncValues and
		// curWirelessMode: index 0 is mode 1, 1 is mode 2, 2 is mode 3.
		String[] wirelessModes = {wirelessMode802_11gLbl, wirelessMode802_11b_802_11gLbl, wirelessMode802_11bLbl};
		cbxWirelessMode.setModel(new DefaultComboBoxModel(wirelessModes));

		ckbEnable.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					try {
						if(ckbEnable.isSelected()) {
							// Turning wireless on with an empty license list is undone at once and
							// a warning shown; the state refresh below still runs.
							if(propManager.getLicenseManager().getLicenseList().size() < 1) {
								ckbEnable.setSelected(false);
								UtilDialog.warn(getTopLevelAncestor(), couldnotEnableWithNoLicenseMsg, ConfigConst.GENERIC_DIALOG_TITLE);	
							}
						}
						guiComponentsState();
						fireContentStatus(getContentState());						
					} catch(Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			}
		);

		// Shared by both radio buttons; reacting only to SELECTED runs the refresh once per
		// switch, since switching mode deselects one button and selects the other.
		ItemListener itemListener = 
			new ItemListener(){
				public void itemStateChanged(ItemEvent ee) {
					try {
						if(ee.getStateChange() == ItemEvent.SELECTED) {
							guiComponentsState();
							fireContentStatus(getContentState());
						}
					} catch(Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			};
		rdbAccessPointMode.addItemListener(itemListener);
		rdbWirelessClientMode.addItemListener(itemListener);

		// The dialog is given the client clone itself; on OK only the state labels are refreshed.
		btnWirelessClientConfigure.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						Container parent = getTopLevelAncestor();
						WirelessClientDialog wirelessClientDialog = null;
						if(parent instanceof Dialog) {
							wirelessClientDialog = new WirelessClientDialog((Dialog)parent,propManager,clonedWirelessClientIntfObj, curWirelessMode(), true);
						} else {
							wirelessClientDialog = new WirelessClientDialog((Frame)parent,propManager,clonedWirelessClientIntfObj, curWirelessMode(), true);
						}
						wirelessClientDialog.snapToOffCenter(parent);
						wirelessClientDialog.setVisible(true);
						if (wirelessClientDialog.getReturnCode() == JOptionPane.OK_OPTION) {
							displayStates();
						}
					} catch(Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			}
		);

		btnAccessPointOneConfigure.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// Values in use by the enabled interfaces (guest included for SSIDs); this
						// interface's own entry is removed below so the lists passed on hold only
						// the others' values. ArrayList.remove drops only the first match: if both
						// access points use SSID "corp", one "corp" stays.
						ArrayList allAccPointSSIDs = getAllAccPointSSIDs();
						ArrayList allAccPointIntfUsed = getAllAccPointIntfUsed();
						
						//@ Ignore current edited interface's ssid when calling.
						if (clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()) {
							String ssid = clonedWirelessAccPt1IntfObj.getWirelessIfObj().getSSID();
							if (ssid != null && !ssid.equals("")) {
								if (allAccPointSSIDs.contains(ssid)) {
									allAccPointSSIDs.remove(ssid);
								}
							}
						}				

						//@ Ignore current edited interface's bridge_to_if_name when calling.
						if (clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()) {
							String bridge_to_if = clonedWirelessAccPt1IntfObj.getWirelessIfObj().getBridgeToIf();
							if (bridge_to_if != null && !bridge_to_if.equals("")) {
								if (allAccPointIntfUsed.contains(bridge_to_if)) {
									allAccPointIntfUsed.remove(bridge_to_if);									
								}
							}
						}
							
						// The top-level ancestor is cast to Dialog or, otherwise, to Frame to pick
						// the matching dialog constructor.
						Container parent = getTopLevelAncestor();
						WirelessAccessPointDialog wirelessAccessPointDialog = null;
						if(parent instanceof Dialog) {							
							wirelessAccessPointDialog = new WirelessAccessPointDialog(
								(Dialog)parent,
								propManager,
								1, 
								clonedWirelessAccPt1IntfObj, 	
								allAccPointSSIDs,
								allAccPointIntfUsed,
								curWirelessMode(),
								true);
						} else {
							wirelessAccessPointDialog = new WirelessAccessPointDialog(
								(Frame)parent,
								propManager,
								1, 
								clonedWirelessAccPt1IntfObj, 	
								allAccPointSSIDs,
								allAccPointIntfUsed,								
								curWirelessMode(),
								true);
						}
						wirelessAccessPointDialog.snapToOffCenter(parent);
						wirelessAccessPointDialog.setVisible(true);
						if (wirelessAccessPointDialog.getReturnCode() == JOptionPane.OK_OPTION) {
							displayStates();
						}
					} catch(Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			}
		);

		// Same steps as access point 1, with number 2 and the second access-point clone.
		btnAccessPointTwoConfigure.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						ArrayList allAccPointSSIDs = getAllAccPointSSIDs();
						ArrayList allAccPointIntfUsed = getAllAccPointIntfUsed();

						//@ Ignore current edited interface's ssid when calling.
						if (clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()) {
							String ssid = clonedWirelessAccPt2IntfObj.getWirelessIfObj().getSSID();
							if (ssid != null && !ssid.equals("")) {
								if (allAccPointSSIDs.contains(ssid)) {
									allAccPointSSIDs.remove(ssid);
								}
							}
						}				

						//@ Ignore current edited interface's bridge_to_if_name when calling.
						if (clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()) {
							String bridge_to_if = clonedWirelessAccPt2IntfObj.getWirelessIfObj().getBridgeToIf();
							if (bridge_to_if != null && !bridge_to_if.equals("")) {
								if (allAccPointIntfUsed.contains(bridge_to_if)) {
									allAccPointIntfUsed.remove(bridge_to_if);									
								}
							}
						}
							
						
						Container parent = getTopLevelAncestor();
						WirelessAccessPointDialog wirelessAccessPointDialog = null;
						if(parent instanceof Dialog) {
							wirelessAccessPointDialog = new WirelessAccessPointDialog(
								(Dialog)parent,
								propManager, 
								2,
								clonedWirelessAccPt2IntfObj, 
								allAccPointSSIDs, 
								allAccPointIntfUsed,
								curWirelessMode(),								
								true
							);
						} else {
							wirelessAccessPointDialog = new WirelessAccessPointDialog(
								(Frame)parent,
								propManager,
								2,
								clonedWirelessAccPt2IntfObj,
								allAccPointSSIDs,
								allAccPointIntfUsed,
								curWirelessMode(),								
								true
							);
						}
						wirelessAccessPointDialog.snapToOffCenter(parent);
						wirelessAccessPointDialog.setVisible(true);
						if (wirelessAccessPointDialog.getReturnCode() == JOptionPane.OK_OPTION) {
							displayStates();
						}
					} catch(Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			}
		);

		// Guest version: only SSIDs are collected, with no bridge interfaces, and the
		// system-parameters copy is also passed; ok() later saves its hotspot timeouts.
		btnWirelessGuestConfigure.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						ArrayList allAccPointSSIDs = getAllAccPointSSIDs();
						//@ Ignore current edited interface's ssid when calling.
						if (clonedWirelessGuestIntfObj.getWirelessIfObj().isEnable()) {
							String ssid = clonedWirelessGuestIntfObj.getWirelessIfObj().getSSID();
							if (ssid != null && !ssid.equals("")) {
								if (allAccPointSSIDs.contains(ssid)) {
									allAccPointSSIDs.remove(ssid);
								}
							}
						}				
						
						Container parent = getTopLevelAncestor();
						WirelessGuestDialog wirelessGuestDialog = null;
						if(parent instanceof Dialog) {
							wirelessGuestDialog = new WirelessGuestDialog(
								(Dialog)parent, propManager, clonedWirelessGuestIntfObj, allAccPointSSIDs, curWirelessMode(),clonedSystemParamsObj,true);
						} else {
							wirelessGuestDialog = new WirelessGuestDialog(
								(Frame)parent, propManager,	clonedWirelessGuestIntfObj, allAccPointSSIDs, curWirelessMode(),clonedSystemParamsObj,true);
						}
						wirelessGuestDialog.snapToOffCenter(parent);
						wirelessGuestDialog.setVisible(true);
						if (wirelessGuestDialog.getReturnCode() == JOptionPane.OK_OPTION) {
							displayStates();
						}
					} catch(Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			}
		);

		// Each newly selected region replaces the channel model, and a new DefaultComboBoxModel
		// selects its first entry, Auto.
		cbxOperationRegion.addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent ee) {
					try {
						if(ee.getStateChange() == ItemEvent.SELECTED) {
							String opRegion = (String)cbxOperationRegion.getSelectedItem();
							String[] channels = getRegionChannels(opRegion);
							cbxChannel.setModel(new DefaultComboBoxModel(channels));

							guiComponentsState();

							fireContentStatus(getContentState());
						}
					} catch(Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
		    }
		);
	}
	/**
	 * Last construction step: applies the enable rules and reports the content state once.
	 */
	private void initializeState() {
		guiComponentsState();

		fireContentStatus(getContentState());		
	}
	/**
	 * Fills the widgets from the clones. For a fixed or missing region group the stored region is
	 * ignored; only group 0 reads the stored region code and maps it back to a name, e.g. code 250
	 * gives France with channels Auto, 10, 11, 12, 13.
	 */
	private void populateValues() {
		String operRegion = "";
		if (regionGroupFromSerial == -1) {
			operRegion = "";
			cbxOperationRegion.setModel(new DefaultComboBoxModel(empty_region));
			cbxChannel.setModel(new DefaultComboBoxModel(empty_channels));
		} else if (regionGroupFromSerial == 1) {
			operRegion = REGION_JAPAN;
			cbxOperationRegion.setModel(new DefaultComboBoxModel(japan_region));
			String[] channels = getRegionChannels(operRegion);
			cbxChannel.setModel(new DefaultComboBoxModel(channels));
		} else if (regionGroupFromSerial == 2) {
			operRegion = REGION_AMERICAS;
			cbxOperationRegion.setModel(new DefaultComboBoxModel(americas_region));
			String[] channels = getRegionChannels(operRegion);
			cbxChannel.setModel(new DefaultComboBoxModel(channels));
		} else {
			cbxOperationRegion.setModel(new DefaultComboBoxModel(international_regions));
			// An unknown code gives null, and getRegionChannels then falls back to the Auto-only
			// list.
			operRegion = getRegionStr(clonedRadioObj.getRegion());			
			String[] channels = getRegionChannels(operRegion);
			cbxChannel.setModel(new DefaultComboBoxModel(channels));
		}

		try {
			// Selecting the region can fire the region listener, which rebuilds the channel list;
			// the channel is selected only after this so that rebuild cannot reset it.
			cbxOperationRegion.setSelectedItem(operRegion);
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		try {
			// A stored channel 0 becomes "0", which is in no list, so the non-editable combo keeps
			// Auto; channel 6 in Americas selects "6".
			cbxChannel.setSelectedItem(String.valueOf(clonedRadioObj.getChannel()));
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// Wireless counts as on if any of the four interfaces is enabled; access-point mode is
		// chosen only when the client is off and another interface is on.
		if(!clonedWirelessClientIntfObj.getWirelessIfObj().isEnable() && 
		   !clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable() &&
		   !clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable() &&
		   !clonedWirelessGuestIntfObj.getWirelessIfObj().isEnable()) {
			ckbEnable.setSelected(false);
		} else {
			ckbEnable.setSelected(true);
			rdbWirelessClientMode.setSelected(true);
			if(!clonedWirelessClientIntfObj.getWirelessIfObj().isEnable()) {
				if(clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable() ||
				   clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable() ||
				   clonedWirelessGuestIntfObj.getWirelessIfObj().isEnable())
					rdbAccessPointMode.setSelected(true);
			}
		}

		int mode = clonedRadioObj.getMode();
		// Any stored mode other than 1, 2 or 3 is shown as index 1, 802.11g and 802.11b.
		int selIndex = 1; 
		if(mode == 1){ // 802.11g only
			selIndex = 0;
		} else if(mode == 2){ // 802.11g & 802.11b
			selIndex = 1;
		} else if(mode == 3){ // 802.11b only
			selIndex = 2;
		} 	
		cbxWirelessMode.setSelectedIndex(selIndex);
	}
	/**
	 * Copies widget choices into the clones; called only from ok() after validation. With the
	 * master switch off every interface is disabled and the radio settings keep their earlier
	 * values.
	 */
	private void syncValues() {
		if(!ckbEnable.isSelected()) {
			clonedWirelessClientIntfObj.getWirelessIfObj().setEnabled(false);
			clonedWirelessAccPt1IntfObj.getWirelessIfObj().setEnabled(false);
			clonedWirelessAccPt2IntfObj.getWirelessIfObj().setEnabled(false);
			clonedWirelessGuestIntfObj.getWirelessIfObj().setEnabled(false);
			return;
		}

		// The interfaces of the mode not chosen are disabled, so only one mode's interfaces can be
		// enabled when saved.
		if(rdbWirelessClientMode.isSelected()) {
			clonedWirelessAccPt1IntfObj.getWirelessIfObj().setEnabled(false);
			clonedWirelessAccPt2IntfObj.getWirelessIfObj().setEnabled(false);
			clonedWirelessGuestIntfObj.getWirelessIfObj().setEnabled(false);			
		} else {
			clonedWirelessClientIntfObj.getWirelessIfObj().setEnabled(false);
		}

		int selIndex = cbxWirelessMode.getSelectedIndex();
		// Stays 2 when nothing is selected (index -1).
		int mode = 2;
		if(selIndex == 0){
			mode = 1;
		} else if(selIndex == 1){
			mode = 2;
		} else if(selIndex == 2){
			mode = 3;
		}
		clonedRadioObj.setMode(mode);

		// Fixed groups store the fixed region's code whatever the combo shows, e.g. group 1 stores
		// 392.
		if (regionGroupFromSerial == -1) {
			clonedRadioObj.setRegion(-1);
		} else if (regionGroupFromSerial == 1) {
			clonedRadioObj.setRegion(getRegionIndex(REGION_JAPAN));
		} else if (regionGroupFromSerial == 2) {
			clonedRadioObj.setRegion(getRegionIndex(REGION_AMERICAS));
		} else {
			String opRegion = (String)cbxOperationRegion.getSelectedItem();
			if(opRegion == null || opRegion.equals("")) {
				clonedRadioObj.setRegion(-1);
			} else {
				clonedRadioObj.setRegion(getRegionIndex(opRegion));
			}
		}

		// With no serial the channel is always Auto.
		if (regionGroupFromSerial == -1) {
			// Channel 0 stands for Auto.
			clonedRadioObj.setChannel(0);
		} else {
			try {
				String channelStr = (String)cbxChannel.getSelectedItem();	
				if(channelStr == null || channelStr.equals(channelAutoLbl)) {
					// Channel 0 stands for Auto.
					clonedRadioObj.setChannel(0);
				} else {
					// A non-numeric entry throws here and the catch falls back to Auto (0).
					clonedRadioObj.setChannel(Integer.valueOf(channelStr));	
				}
			} catch(Exception e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
				clonedRadioObj.setChannel(0);
			}
		}
	}
	/**
	 * Same index-to-mode mapping as syncValues, except an empty selection gives 0; the value is
	 * passed to each Configure dialog.
	 */
	private int curWirelessMode() {
		int selIndex = cbxWirelessMode.getSelectedIndex();
		int mode = 0;
		if(selIndex == 0){
			mode = 1;
		} else if(selIndex == 1){
			mode = 2;
		} else if(selIndex == 2){
			mode = 3;
		}
		return mode;
	}	
	/**
	 * SSIDs of whichever of access point 1, access point 2 and guest are enabled, skipping null or
	 * empty ones; duplicates are kept.
	 */
	private ArrayList getAllAccPointSSIDs() {
		ArrayList ssids = new ArrayList();
		if (clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()) {
			String ssidStr = clonedWirelessAccPt1IntfObj.getWirelessIfObj().getSSID();
			if (ssidStr != null && !ssidStr.equals("")) {
				ssids.add(ssidStr);
			}
		}
		if (clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()) {
			String ssidStr = clonedWirelessAccPt2IntfObj.getWirelessIfObj().getSSID();
			if (ssidStr != null && !ssidStr.equals("")) {
				ssids.add(ssidStr);
			}
		}
		if (clonedWirelessGuestIntfObj.getWirelessIfObj().isEnable()) {
			String ssidStr = clonedWirelessGuestIntfObj.getWirelessIfObj().getSSID();
			if (ssidStr != null && !ssidStr.equals("")) {
				ssids.add(ssidStr);
			}
		}
		return ssids;
	}	

	/**
	 * Bridge-to interface names of the enabled access points only; the guest is not included.
	 */
	private ArrayList getAllAccPointIntfUsed() {
		ArrayList bridgeToIfs = new ArrayList();
		if (clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()) {
			String bridgeToIf = clonedWirelessAccPt1IntfObj.getWirelessIfObj().getBridgeToIf();
			if (bridgeToIf != null && !bridgeToIf.equals("")) {
				bridgeToIfs.add(bridgeToIf);
			}
		}
		if (clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()) {
			String bridgeToIf = clonedWirelessAccPt2IntfObj.getWirelessIfObj().getBridgeToIf();
			if (bridgeToIf != null && !bridgeToIf.equals("")) {
				bridgeToIfs.add(bridgeToIf);
			}
		}
		return bridgeToIfs;
	}		

	/**
	 * First enables or disables every control from the master switch, then narrows: client mode
	 * greys out all three access-point rows, access-point mode greys out the client Configure
	 * button, and a fixed or missing region group disables the region combo. Ends with
	 * displayStates so the labels follow.
	 */
	private void guiComponentsState() {
		boolean isEnable = ckbEnable.isSelected();

		rdbAccessPointMode.setEnabled(isEnable);
		rdbWirelessClientMode.setEnabled(isEnable);

		btnWirelessClientConfigure.setEnabled(isEnable);

		lblAccessPointOne.setEnabled(isEnable);
		lblAccessPointOneState.setEnabled(isEnable);
		btnAccessPointOneConfigure.setEnabled(isEnable);

		lblAccessPointTwo.setEnabled(isEnable);
		lblAccessPointTwoState.setEnabled(isEnable);
		btnAccessPointTwoConfigure.setEnabled(isEnable);

		lblWirelessGuest.setEnabled(isEnable);
		lblWirelessGuestState.setEnabled(isEnable);
		btnWirelessGuestConfigure.setEnabled(isEnable);

		UIUtils.setLabelState(lblRadioDescr, isEnable);
		cbxOperationRegion.setEnabled(isEnable);
		lblOperatingRegion.setEnabled(isEnable);
		lblChannel.setEnabled(isEnable);
		cbxChannel.setEnabled(isEnable);
		lblWirelessMode.setEnabled(isEnable);
		cbxWirelessMode.setEnabled(isEnable);
		
		if(isEnable) {
			if(rdbWirelessClientMode.isSelected()) {
				btnWirelessClientConfigure.setEnabled(true);

				lblAccessPointOne.setEnabled(false);
				lblAccessPointOneState.setEnabled(false);
				btnAccessPointOneConfigure.setEnabled(false);

				lblAccessPointTwo.setEnabled(false);
				lblAccessPointTwoState.setEnabled(false);
				btnAccessPointTwoConfigure.setEnabled(false);

				lblWirelessGuest.setEnabled(false);
				lblWirelessGuestState.setEnabled(false);
				btnWirelessGuestConfigure.setEnabled(false);
			} else {
				btnWirelessClientConfigure.setEnabled(false);
			}
			// The region is fixed unless the serial number allows choosing one
			if (regionGroupFromSerial == -1 ||
				regionGroupFromSerial == 1 ||	
				regionGroupFromSerial == 2) {		
				cbxOperationRegion.setEnabled(false); 
			} 
		}	

		displayStates();	
	}
	/**
	 * A row shows the enabled text only when wireless is on, access-point mode is selected and
	 * that interface's wireless object is enabled; otherwise all three rows show the disabled
	 * text.
	 */
	private void displayStates() {
		if(ckbEnable.isSelected() && !rdbWirelessClientMode.isSelected())
		{
			// Access point 1 -------------
			String statesesc = disabledStateLbl;
			WirelessIfObj wif = clonedWirelessAccPt1IntfObj.getWirelessIfObj();
			if(wif != null && wif.isEnable())
			{	
				statesesc = enabledStateLbl;		
			}
			lblAccessPointOneState.setText(statesesc);			
			// Access point 2 -------------
			statesesc = disabledStateLbl;
			wif = clonedWirelessAccPt2IntfObj.getWirelessIfObj();
			if(wif != null && wif.isEnable())
			{	
				statesesc = enabledStateLbl;		
			}
			lblAccessPointTwoState.setText(statesesc);
			// Wireless guest -------------
			statesesc = disabledStateLbl;
			wif = clonedWirelessGuestIntfObj.getWirelessIfObj();
			if(wif != null && wif.isEnable())
			{	
				statesesc = enabledStateLbl;		
			}				
			lblWirelessGuestState.setText(statesesc);			
		}
		else
		{
			// Access point 1 -------------
			lblAccessPointOneState.setText(disabledStateLbl);
			// Access point 2 -------------
			lblAccessPointTwoState.setText(disabledStateLbl);
			// Wireless guest -------------
			lblWirelessGuestState.setText(disabledStateLbl);
		}
	}
	/**
	 * Returns false at the first IKE policy whose local interface group is the wireless-client
	 * group, after an error that names that policy's group through the {0} placeholder. An empty
	 * policy list returns true.
	 */
	private boolean canDisableWirelessClient() {
		IKEPolicyObj ikepObj[] = (IKEPolicyObj[])propManager.getPropList("ike-policy");
		for(int i=0; i < ikepObj.length; i++) {
			String local_if_group_name = ikepObj[i].getLocalIfGroupName();
			if(local_if_group_name != null && local_if_group_name.equals("WG-Wireless-Client")) {
				String msg = MessageFormat.format(cannotDisbleWirelessClientMsg, ikepObj[i].getGroupName());
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}
		return true;
	}
	/**
	 * Checks run in order and stop at the first failure, each showing its own error. Turning
	 * wireless off or choosing access-point mode needs the client unused by any IKE policy; client
	 * mode needs the client enabled; access-point mode needs at least one of the three enabled; a
	 * known region group needs a non-blank region.
	 */
	private boolean validateValues() {
		if(!ckbEnable.isSelected()) {
			if(!canDisableWirelessClient()) return false;
			return true;
		}

		if(!rdbWirelessClientMode.isSelected()) {
			if(!canDisableWirelessClient()) return false;
		}

		if(rdbWirelessClientMode.isSelected() && 
		   !clonedWirelessClientIntfObj.getWirelessIfObj().isEnable()) {
			UtilDialog.error(getTopLevelAncestor(), configWirelessClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			btnWirelessClientConfigure.requestFocusInWindow();
			return false;
		}

		if(rdbAccessPointMode.isSelected()) {
			if(!clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable() &&
			   !clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable() &&
			   !clonedWirelessGuestIntfObj.getWirelessIfObj().isEnable()) { // none has been configured
				UtilDialog.error(getTopLevelAncestor(), configWirelessAccessPointsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;		
			}
		}

		// In groups 1 and 2 the combo holds the fixed region, so this fails only in group 0 with
		// the blank entry chosen.
		if (regionGroupFromSerial != -1) {
			String opRegion = (String)cbxOperationRegion.getSelectedItem();
			if(opRegion == null || opRegion.equals("")) {
				UtilDialog.error(getTopLevelAncestor(), selectRegionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}			
		}		
		return true;
	}

	/**
	 * Returns 1 when validation fails or anything throws (after showing the error), otherwise
	 * JOptionPane.OK_OPTION; the clones are synced only after validation passes.
	 */
	public int ok() {
		try {
			if(!validateValues()) {
				return 1;
			}

			syncValues();
			// Only the radio settings and the two hotspot timeouts of the stored system parameters
			// are replaced; the rest of clonedSystemParamsObj is not written back.
			SystemParamsObj sysPrmObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
			sysPrmObj.setRadioSettingsObj(clonedRadioObj);

			sysPrmObj.setHotspotUserIdleTimeout(clonedSystemParamsObj.getHotspotUserIdleTimeout());
			sysPrmObj.setHotspotUserSessionTimeout(clonedSystemParamsObj.getHotspotUserSessionTimeout());

			propManager.putProp(sysPrmObj);

			propManager.putProp(clonedWirelessClientIntfObj);
			propManager.putProp(clonedWirelessAccPt1IntfObj);
			propManager.putProp(clonedWirelessAccPt2IntfObj);
			propManager.putProp(clonedWirelessGuestIntfObj);

			// These run after every put, so each works from the newly stored wireless settings.
			ConfigUtils.rebuildBuiltInAliases(propManager);

			ConfigUtils.checkAndCorrectAliases(propManager);		

			ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);

			ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);

			ConfigUtils.checkAndCorrectOneToOneNatEntries(propManager);		
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
			return 1;
		} finally {
			// Runs on success and on every failure path, including the return of 1 after failed
			// validation.
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		}

		return JOptionPane.OK_OPTION;
	}
	/**
	 * Returns the first non-empty serial number in the license list, or null when there is none or
	 * reading the list throws.
	 */
	private String getSerialFromLicense() {
		String str = null;
		try {
			Iterator itor = propManager.getLicenseManager().getLicenseList().iterator();
			while(itor.hasNext()) {
				LicenseObj lo = (LicenseObj)itor.next();
				if(lo.serialNumber != null && !lo.serialNumber.equals("")) {
					str = lo.serialNumber;
					break;
				}
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return str;
	}
	/**
	 * Maps the second character of the serial to a region group: '0' gives 0, '1' gives 1 and any
	 * other character 2; null, empty or one-character serials give -1. Example: a second character
	 * '7' fixes the region to Americas.
	 */
	private int getRegrionStrFromSerial(String serialStr) {
		int ret = -1; //@ Unspecified.
		if(serialStr == null || serialStr.equals("") || serialStr.length() < 2) {
			return ret;
		}

		try {
			// The second character of the serial number tells the region group
			char region = serialStr.charAt(1);
			switch(region) {
				case '0':
					ret = 0;
					break;
				case '1':
					ret = 1;
					break;
				default:
					ret = 2;
					break;
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		return ret;
	}

	/**
	 * Reverse lookup from region code to name; null when no row matches, as for the -1 stored when
	 * no region is set.
	 */
	private String getRegionStr(int region_code) {
		for(int i = 0; i < regions_mappings.length; i++) {
			if(region_code == ((Integer)regions_mappings[i][1]).intValue()) {
				return (String)regions_mappings[i][0];
			}
		}				
		return null;
	}

	/**
	 * Null, blank or unknown region names all get the Auto-only list.
	 */
	private String[] getRegionChannels(String regionStr) {
		if(regionStr == null || regionStr.equals("")) {
			return empty_channels;
		}

		for(int i = 0; i < regions_mappings.length; i++) {
			if(regionStr.equals((String)regions_mappings[i][0])) {
				return (String[])regions_mappings[i][2];
			}
		}
		return empty_channels;
	}
	/**
	 * Returns the region code for a name, not its position; -1 when no row matches. Callers pass
	 * only non-null names, since regionStr.equals is called directly.
	 */
	private int getRegionIndex(String regionStr) {
		for(int i = 0; i < regions_mappings.length; i++) {
			if(regionStr.equals((String)regions_mappings[i][0])) {
				return ((Integer)regions_mappings[i][1]).intValue();
			}
		}		
		return -1;
	}	
	/**
	 * Built-in text and sizes, applied before the bundle so any key it lacks keeps these values.
	 */
	private static void resourceDefaults() {
rootPaneWidth= 390;
rootPaneHeight= 315;
enableWirelessLbl= "Enable wireless";
enableWirelessAccessPointModeLbl= "Enable wireless access points";
enableWirelessClientModeLbl= "Enable wireless client as external interface";
configureBtn="Configure...";
enabledStateLbl="Enabled";
disabledStateLbl="Disabled";
accessPoint_1_Lbl="Access point 1";
accessPoint_2_Lbl="Access point 2";
wirelessGuestLbl= "Wireless guest";
radioSettingsHeaderLbl="Radio Settings";
radioSettingsDescrLbl="<html>The Firebox X Edge Wireless is intended for indoor use only.</html>";
operatingRegionLbl="Operating region:";
channelLbl="Channel:";
channelAutoLbl="Auto";
wirelessModeLbl="Wireless mode:";
wirelessModeNotSpecifiedLbl="Not Specified";
wirelessMode802_11bLbl="802.11b ONLY";
wirelessMode802_11b_802_11gLbl="802.11g and 802.11b";
wirelessMode802_11gLbl="802.11g ONLY";
configWirelessClientMsg= "Please configure the wireless client.";
configWirelessAccessPointsMsg= "Please configure the wireless access points.";
couldnotEnableWithNoLicenseMsg= "Feature keys are required.";
selectRegionMsg= "Please select the operating region.";
cannotDisbleWirelessClientMsg= "Cannot disable the wireless client because it is used by Branch Office Gateway {0}";
	}
	/**
	 * Each key found in the bundle replaces its default; one exception stops the remaining lookups
	 * and leaves those values at their defaults.
	 */
	private static void initLocalization() {
		try {
			Integer rw = null;
			rw = LocalizeUtils.getResInt(res, "WirelessConfigPane.ui.rootPane.width");
			if(rw != null) rootPaneWidth = rw.intValue();
			rw = LocalizeUtils.getResInt(res, "WirelessConfigPane.ui.rootPane.height");
			if(rw != null) rootPaneHeight = rw.intValue();

			String str = null;
			str = LocalizeUtils.getResStr(res, "WirelessConfigPane.ui.enableWirelessLbl");
			if(str != null) enableWirelessLbl = str;

			str = LocalizeUtils.getResStr(res, "WirelessConfigPane.ui.enableWirelessAccessPointModeLbl");
			if(str != null) enableWirelessAccessPointModeLbl = str;

			str = LocalizeUtils.getResStr(res, "WirelessConfigPane.ui.enableWirelessClientModeLbl");
			if(str != null) enableWirelessClientModeLbl = str;

			// The Configure and state texts use shared keys without this pane's prefix.
			str = LocalizeUtils.getResStr(res, "ui.configureBtn");
			if(str != null) configureBtn = str;	

			str = LocalizeUtils.getResStr(res, "ui.enabledStateLbl");
			if(str != null) enabledStateLbl = str;			

			str = LocalizeUtils.getResStr(res, "ui.disabledStateLbl");
			if(str != null) disabledStateLbl = str;

			str = LocalizeUtils.getResStr(res, "WirelessConfigPane.ui.accessPoint_1_Lbl");
			if(str != null) accessPoint_1_Lbl = str;

			str = LocalizeUtils.getResStr(res, "WirelessConfigPane.ui.accessPoint_2_Lbl");
			if(str != null) accessPoint_2_Lbl = str;

			str = LocalizeUtils.getResStr(res, "WirelessConfigPane.ui.wirelessGuestLbl");
			if(str != null) wirelessGuestLbl = str;

			str = LocalizeUtils.getResStr(res, "WirelessConfigPane.ui.radioSettingsHeaderLbl");
			if(str != null) radioSettingsHeaderLbl = str;

			str = LocalizeUtils.getResStr(res, "WirelessConfigPane.ui.radioSettingsDescrLbl");
			if(str != null) radioSettingsDescrLbl = str;

			str = LocalizeUtils.getResStr(res, "WirelessConfigPane.ui.operatingRegionLbl");
			if(str != null) operatingRegionLbl = str;

			str = LocalizeUtils.getResStr(res, "WirelessConfigPane.ui.channelLbl");
			if(str != null) channelLbl = str;

			str = LocalizeUtils.getResStr(res, "WirelessConfigPane.ui.channelAutoLbl");
			if(str != null) channelAutoLbl = str;

			str = LocalizeUtils.getResStr(res, "WirelessConfigPane.ui.wirelessModeLbl");
			if(str != null) wirelessModeLbl = str;

			str = LocalizeUtils.getResStr(res, "WirelessConfigPane.ui.wirelessModeNotSpecifiedLbl");
			if(str != null) wirelessModeNotSpecifiedLbl = str;

			str = LocalizeUtils.getResStr(res,"WirelessConfigPane.ui.wirelessMode802_11bLbl");
			if(str != null) wirelessMode802_11bLbl = str;

			str = LocalizeUtils.getResStr(res,"WirelessConfigPane.ui.wirelessMode802_11b_802_11gLbl");
			if(str != null) wirelessMode802_11b_802_11gLbl = str;

			str = LocalizeUtils.getResStr(res,"WirelessConfigPane.ui.wirelessMode802_11gLbl");
			if(str != null) wirelessMode802_11gLbl = str;

			str = LocalizeUtils.getResStr(res,"WirelessConfigPane.msg.configWirelessClientMsg");
			if(str != null) configWirelessClientMsg = str;

			str = LocalizeUtils.getResStr(res,"WirelessConfigPane.msg.configWirelessAccessPointsMsg");
			if(str != null) configWirelessAccessPointsMsg = str;

			str = LocalizeUtils.getResStr(res,"WirelessConfigPane.msg.couldnotEnableWithNoLicenseMsg");
			if(str != null) couldnotEnableWithNoLicenseMsg = str;						

			str = LocalizeUtils.getResStr(res,"WirelessConfigPane.msg.selectRegionMsg");
			if(str != null) selectRegionMsg = str;					

			// Read under a different prefix from the other messages; the text holds a {0}
			// placeholder filled in by canDisableWirelessClient.
			str = LocalizeUtils.getResStr(res,"wireless.msg.cannotDisbleWirelessClientMsg");
			if(str != null) cannotDisbleWirelessClientMsg = str;										
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
