/*
 * Builds and runs a Swing pane for the wireless settings. It covers the master switch, client
 * versus access-point mode, up to three access points or a legacy guest network, the radio band,
 * mode, channel, HT width and thresholds, and rogue access point detection. The constructor clones
 * the stored interface, radio, trusted-AP and system objects from the property manager, lays out
 * the components, attaches listeners and fills the controls from the clones. Only after that does
 * it arm the veto listeners through doneInit. Every edit, including those made in the child
 * configuration dialogs, changes only the clones. ok() validates the input, copies the control
 * values into the clones and writes them back, replacing the old wireless interface entries and
 * updating the VLAN, bridge, LA and alias data. The inner Mode24Channel and Mode5Channel builders
 * compute each mode's channel list from the country's valid channel sets, and a country download
 * returns through notifyFinish to refresh those sets.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj.ValidChannelSet;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.IVirtualNetworkInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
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
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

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
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Implements ConnectApplianceCallback so the country download dialog can hand its XML result back
 * through notifyFinish. notifyStart and notifyProgress do nothing, and isStopped always answers
 * false.
 */
public class Wireless2ConfigPane extends AbstractPropPane implements ConnectApplianceCallback {
	
	static Logger logger = Logger.getLogger(Wireless2ConfigPane.class);

    final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
	/**
	 * Stays null if the bundle cannot be loaded. The throw then skips initLocalization, and every
	 * label keeps the value from resourceDefaults.
	 */
	static ResourceBundle res = null;

	/* editable in resource file: start*/
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	
	/**
	 * Label and message texts shared by all instances. resourceDefaults fills them, and
	 * initLocalization then overrides them from the bundle. The instance field initializers below
	 * read them, so the static block must have run before any pane is built.
	 */
	private static String enableWirelessLbl;
	private static String enableWirelessAccessPointModeLbl;
	private static String enableWirelessClientModeLbl;
	private static String configureBtn;
	private static String enabledStateLbl;
	private static String disabledStateLbl;
	private static String accessPoint_1_Lbl;
	private static String accessPoint_2_Lbl;
	private static String accessPoint_3_Lbl;
	private static String wirelessGuestLbl;
	// for radio settings section
	private static String radioSettingsHeaderLbl;
	private static String radioSettingsDescrLbl;
	private static String operatingRegionLbl;
	private static String channelLbl;
	private static String channelAutoLbl;
	private static String wirelessCountryLbl;
	private static String wirelessBandLbl;
	private static String wirelessBand24Lbl;
	private static String wirelessBand5Lbl;
	private static String wirelessModeLbl;
	private static String wirelessMode802_11bLbl;
	private static String wirelessMode802_11gbLbl; 
	private static String wirelessMode802_11ngbLbl; 
	private static String wirelessMode802_11aLbl;
	private static String wirelessMode802_11anLbl;
	private static String wirelessMode802_11ngLbl;
	private static String downloadCountryLbl;
	private static String downloadCountryTooltip;
	private static String downloadCountryTitle;
	private static String configWirelessClientMsg;
	private static String configWirelessAccessPointsMsg;
	private static String couldnotEnableWithNoLicenseMsg;
	private static String selectRegionMsg;
	private static String notSupportBandModeMsg;
	private static String warningForNonDefaultSettingsWithoutCountryMsg;
	private static String returnNoCountryInfoMsg;
	private static String returnErrorCountryInfoMsg;
	private static String ckbEnableAPLbl;
	private static String disableWirelessMsg;
	private static String fireClusterAAModeMsg;
	private static String fireClusterWirelessClientMsg;
	private static String removeUnusedBridgeInterfaceMsg;
	private static String removeUnusedVlanInterfaceMsg;
	protected static String cantDisableAPMsg;
	private static String thresholdLbl;
	private static String thresholdUnitLbl;
	private static String rtsThresholdLbl;
	private static String rtsThresholdUnitLbl;
	private static String thresholdInvalidValueMsg;
	private static String rtsThresholdInvalidValueMsg;
	private static String failToUpdateDBForIntMsg;
	private static String duplicationWirelessNameMsg;
	// channel HT mode settings
	private static String channelHtModeLabel;
	private static String extensionChannel;
	private static String channelHtMode20MHzText;
	private static String channelHtMode40MHzText;
	private static String channelHtMode80MHzText;
	private static String extensionChannelLowerText;
	private static String extensionChannelUpperText;
	private static String wirelessMode802_11nacLbl;

	/* editable in resource file: end*/

	static {
        // The defaults are set before the bundle is read. A key missing from the bundle, or a
        // failure part-way through, therefore leaves the default text in place instead of null.
        try {
        	resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
	}
	
	/**
	 * These arrays copy the label values when the pane is constructed. Mode comparisons elsewhere
	 * use equals against the same static labels, so both sides hold the same localized strings.
	 * The first entry of each list is the fallback when the stored mode has no label.
	 */
	private String[] modes_2g = { wirelessMode802_11ngbLbl, wirelessMode802_11gbLbl, wirelessMode802_11ngLbl, wirelessMode802_11bLbl };
	private String[] modes_5g = { wirelessMode802_11anLbl, wirelessMode802_11aLbl };
	/**
	 * The 5 GHz list with the added 802.11n/ac entry. The band code installs it only when the
	 * model supports AC mode and ConfigUtils.isBelowVersion119 is false; otherwise modes_5g is
	 * used.
	 */
	private String[] modes_5g_ht_mode = { wirelessMode802_11anLbl, wirelessMode802_11aLbl, wirelessMode802_11nacLbl };
	
	/**
	 * The position of each HT width matters. updateExtensionChannel treats index 1 as the 40 MHz
	 * entry, and wirelessHtModeChange keeps the previous index when it still fits the new, shorter
	 * list.
	 */
	private String[] ht_mode_all = {channelHtMode20MHzText,channelHtMode40MHzText,channelHtMode80MHzText};
	private String[] ht_mode_20 ={channelHtMode20MHzText};
	private String[] ht_mode_20_40 = {channelHtMode20MHzText,channelHtMode40MHzText};
	
	/**
	 * Index 0 is the lower channel and index 1 the upper, matching the ids used by
	 * getExtChannelByName and getNameByExtensionChannel and the indices set in
	 * updateExtensionChannel.
	 */
	private String[] extension_channel = {extensionChannelLowerText, extensionChannelUpperText};

	/**
	 * Channel lists per wireless mode, each a Vector of strings that starts with the Auto label.
	 * initValidChannels builds them from clonedRadioObj, and they are rebuilt after a country
	 * download changes the valid channel sets.
	 */
	private Vector channels_24_b;
	private Vector channels_24_gb;
	private Vector channels_24_ng;
	private Vector channels_24_ngb;
	private Vector channels_5_a;
	private Vector channels_5_an;
	private Vector channels_5_nac;

	private IPropertyManager propManager;
	
	/**
	 * False until the constructor finishes. The veto item listeners return early while it is
	 * false, so filling the controls from stored values shows no error dialogs and reverts
	 * nothing.
	 */
	private boolean doneInit;
	/**
	 * Working copies of the stored objects. The controls and the child dialogs change only these,
	 * and ok() is the only place they are written back to the property manager.
	 */
	private WirelessRadioSettingsObj clonedRadioObj = null;
	private TrustedAPSettingsObj clonedTrustedAPSettingsObj = null;
	private InterfaceObj clonedWirelessClientIntfObj = null;	// external interface.
	private InterfaceObj clonedWirelessAccPt1IntfObj = null;
	private InterfaceObj clonedWirelessAccPt2IntfObj = null;
	private InterfaceObj clonedWirelessAccPt3IntfObj = null;
	private InterfaceObj clonedWirelessGuestIntfObj = null;
	/**
	 * Built only when supportAP11v9 is true. It holds the physical interfaces followed by the four
	 * wireless clones, and it is handed to each access point dialog as the set of interfaces it
	 * may refer to.
	 */
	private ArrayList<InterfaceObj> physicalAndWirelessIntfObjList = null;
	/**
	 * VLAN, bridge and LA working lists, also built only when supportAP11v9 is true.
	 * validateValues may replace the VLAN and bridge lists with pruned copies, and ok() writes all
	 * three back.
	 */
	private ArrayList<VLANIfObj> clonedVlanList = null;
	private ArrayList<BridgeIfObj> clonedBridgeList = null;
	private ArrayList<LAIfObj> clonedLaList = null;
	private SystemParamsObj clonedSystemParamsObj;
	/**
	 * Set to 2 when the system has no transparent-mode IP, 1 when it has one and drop-in mode is
	 * on, and 0 otherwise. It is passed to the access point dialogs. It stays 2 when supportAP11v9
	 * is false.
	 */
	private int interfaceMode = 2;
	/**
	 * The array currently installed in the mode combo. The band listeners compare it by reference,
	 * so the model is replaced, and the mode selection reset, only when the band's list actually
	 * changes.
	 */
	private String[] curModeList= null;

	private JCheckBox ckbEnable = new JCheckBox(enableWirelessLbl);
	private JRadioButton rdbAccessPointMode = new JRadioButton(enableWirelessAccessPointModeLbl);
	private JRadioButton rdbWirelessClientMode = new JRadioButton(enableWirelessClientModeLbl);
	private JButton btnWirelessClientConfigure = new JButton(configureBtn);
	private JLabel lblAccessPointOne = new JLabel(accessPoint_1_Lbl);
	private JLabel lblAccessPointOneState = new JLabel("");
	private JButton btnAccessPointOneConfigure = new JButton(configureBtn);
	private JLabel lblAccessPointTwo = new JLabel(accessPoint_2_Lbl);
	private JLabel lblAccessPointTwoState = new JLabel("");
	private JButton btnAccessPointTwoConfigure = new JButton(configureBtn);
	private JLabel lblAccessPointThree = new JLabel(accessPoint_3_Lbl);
	private JLabel lblAccessPointThreeState = new JLabel("");
	private JButton btnAccessPointThreeConfigure = new JButton(configureBtn);
	private JLabel lblWirelessGuest = new JLabel(wirelessGuestLbl);
	private JLabel lblWirelessGuestState = new JLabel("");
	private JButton btnWirelessGuestConfigure = new JButton(configureBtn);
	// components for radio setting section.
	private JLabel lblRadioDescr = new JLabel(radioSettingsDescrLbl);
	private JLabel lblCountry = new JLabel(wirelessCountryLbl);
	private JLabel lblCountryVal = new JLabel("");
	private JLabel lblBand = new JLabel(wirelessBandLbl);
	private JRadioButton rdb2GHz = new JRadioButton(wirelessBand24Lbl);
	private JRadioButton rdb5GHz = new JRadioButton(wirelessBand5Lbl);
	private JLabel lblChannel = new JLabel(channelLbl);
	private JComboBox cbxChannel = new JComboBox();
	private JLabel lblWirelessMode = new JLabel(wirelessModeLbl);
	private JComboBox cbxWirelessMode = new JComboBox();
	private JLabel lblThreshold = new JLabel(thresholdLbl);
	private IntSpinner spnThreshold = new IntSpinner(2346, 256, 2346, 1);
	private JLabel lblThresholdUnit = new JLabel(thresholdUnitLbl);
	private JLabel lblRtsThreshold = new JLabel(rtsThresholdLbl);
	private IntSpinner spnRtsThreshold = new IntSpinner(2346, 256, 2346, 1);
	private JLabel lblRtsThresholdUnit = new JLabel(rtsThresholdUnitLbl);
	private JButton btnDownload = new JButton(downloadCountryLbl);
	// Rogue APs
	private JCheckBox ckbEnableAP = new JCheckBox(ckbEnableAPLbl);
	private JButton btnTrustedAPConfigure = new JButton(configureBtn);
	/**
	 * True unless the property manager reports an explicit false. When false, the 802.11n/g entry
	 * is dropped from the 2.4 GHz mode list and the rogue access point row is never added to the
	 * pane.
	 */
	private boolean is114Mode = true;

	/* Channel HT mode */
	private JLabel lblChannelHtMode = new JLabel(channelHtModeLabel);
	private JComboBox cbxChannelHtMode  = new JComboBox();
	private JLabel lblExtensionChannel = new JLabel(extensionChannel);
	private JComboBox cbxExtensionChannel = new JComboBox(new DefaultComboBoxModel(extension_channel));
	/*
	 * view-only mode
	 */
	private boolean viewOnlyMode = false;
	// FireCluster related properties.
	private boolean fireClusterEnabled = false;
	/**
	 * Taken from the system's cluster object. fireClusterEnabled blocks client mode.
	 * fireClusterAAModeEnabled, which needs the cluster enabled and its mode flag true, blocks
	 * turning wireless on at all.
	 */
	private boolean fireClusterAAModeEnabled = false;
	/**
	 * Chooses between the layout with three access points on ath1 to ath3, which includes VLAN and
	 * bridge handling and interface renaming in ok(), and the legacy layout, whose third row is
	 * the ath6 guest network.
	 */
	private boolean supportAP11v9 = false;
	/**
	 * Live, uncloned interface objects in the order client, AP1, AP2, AP3. ok() deletes their
	 * stored entries and pairs each by index with newWirelessIntfs, which validateValues fills in
	 * the same order just before.
	 */
	private ArrayList<InterfaceObj> originalWirelessIntfs;
	private ArrayList<InterfaceObj> newWirelessIntfs;

	/**
	 * The order of these calls matters. initData must run first because uiComponents reads
	 * supportAP11v9, is114Mode and the clones. Listeners are attached before populateValues so the
	 * initial selections refresh the dependent combos. doneInit is set last to arm the vetoes. A
	 * failure is logged and leaves a partly built pane.
	 */
	public Wireless2ConfigPane(IPropertyManager pm) {
		try {
			propManager=pm;
			doneInit = false;
			initData();
			uiComponents();
			initialize();
			populateValues();
			initializeState();
			// With the default 490 by 400 from resourceDefaults, the preferred size is 550 by 500
			// pixels.
			this.setPreferredSize(new Dimension(rootPaneWidth+60, rootPaneHeight+100));
			doneInit = true;
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Only the two checkboxes follow the argument. viewOnlyMode is set to true whatever value is
	 * passed in.
	 */
	public void setGUIEnabled(boolean bEnable) {
		viewOnlyMode = true;
		ckbEnable.setEnabled(bEnable);
		ckbEnableAP.setEnabled(bEnable);
	}

	/**
	 * Loads everything the pane edits into clones and derives the flags that drive layout and
	 * validation: is114Mode, supportAP11v9, interfaceMode and the two cluster flags.
	 */
	private void initData() {
		is114Mode = true;
		// A null answer counts as 114 mode; only an explicit Boolean false clears it. The cast
		// assumes the manager is a VPMPropertyManager.
		if(((VPMPropertyManager)propManager).is114Mode()!=null && ((VPMPropertyManager)propManager).is114Mode()==false) {
			is114Mode = false;
		}
		supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager);
		PreBuiltObjs.wirelessInteraces(propManager);
		InterfaceObj[] allInterfaces = (InterfaceObj[]) propManager.getPropList("interface");
		// Interfaces are found by device name. ath0 fills the client slot, ath1 and ath2 the first
		// two access points, ath3 the third one under supportAP11v9, and ath6 the legacy guest
		// slot otherwise. A missing device leaves its clone null.
		InterfaceObj intfClient = ConfigUtils.locateWirelessIfObjfromIfDevName(allInterfaces, "ath0");
		if(null != intfClient){
			clonedWirelessClientIntfObj = (InterfaceObj)intfClient.clone();
		}
		InterfaceObj intfAP1 = ConfigUtils.locateWirelessIfObjfromIfDevName(allInterfaces, "ath1");
		if(intfAP1 != null){
			clonedWirelessAccPt1IntfObj = (InterfaceObj) intfAP1.clone();
		}
		InterfaceObj intfAP2 = ConfigUtils.locateWirelessIfObjfromIfDevName(allInterfaces, "ath2");
		if(intfAP2 != null){
			clonedWirelessAccPt2IntfObj = (InterfaceObj) intfAP2.clone();
		}
		if(supportAP11v9){
			InterfaceObj intfAP3 = ConfigUtils.locateWirelessIfObjfromIfDevName(allInterfaces, "ath3");
			if(intfAP3 != null){
				clonedWirelessAccPt3IntfObj = (InterfaceObj) intfAP3.clone();
			}
			// Keeps the originals rather than the clones so that ok() can delete the stored
			// entries through them. If a device is missing, a null is added so the four positions
			// stay aligned.
			originalWirelessIntfs = new ArrayList<InterfaceObj>();
			originalWirelessIntfs.add(intfClient);
			originalWirelessIntfs.add(intfAP1);
			originalWirelessIntfs.add(intfAP2);
			originalWirelessIntfs.add(intfAP3);
			physicalAndWirelessIntfObjList = new ArrayList<InterfaceObj>();
			physicalAndWirelessIntfObjList.addAll(Arrays.asList(InterfaceObj.getPhysicalIfList(propManager)));
			physicalAndWirelessIntfObjList.add(clonedWirelessClientIntfObj);
			physicalAndWirelessIntfObjList.add(clonedWirelessAccPt1IntfObj);
			physicalAndWirelessIntfObjList.add(clonedWirelessAccPt2IntfObj);
			physicalAndWirelessIntfObjList.add(clonedWirelessAccPt3IntfObj);
			clonedVlanList = VLANIfObj.cloneVLANList(ConfigUtils.getVLANObjects(propManager));
			clonedBridgeList = BridgeIfObj.cloneBridgeList(ConfigUtils.getBridgeObjects(propManager));
			clonedLaList = LAIfObj.cloneLAList(ConfigUtils.getLAObjects(propManager));
			// Runs after the three access point clones exist, because it reads and may clear their
			// thresholds.
			initWirelessInterfaceByCLI();
			clonedLaList = LAIfObj.cloneLAList(ConfigUtils.getLAObjects(propManager)); //Re-clone LA in case it has been updated by initWirelessInterfaceByCLI
		}
		else{
			// legacy wireless guest (ath6)
			InterfaceObj intfWirelessGuest = ConfigUtils.locateWirelessIfObjfromIfDevName(allInterfaces, "ath6");
			if(intfWirelessGuest != null){
				clonedWirelessGuestIntfObj = (InterfaceObj) intfWirelessGuest.clone();
			}
		}
		// A missing radio or trusted-AP object is replaced by the product defaults; otherwise the
		// stored object is cloned so edits stay local until ok().
		SystemParamsObj sysParamsObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
		if(sysParamsObj.getRadioSettingsObj() == null){
			clonedRadioObj = WirelessRadioSettingsObj.defaultForXTM2seriesWireless();
		}
		else{
			clonedRadioObj  = (WirelessRadioSettingsObj) sysParamsObj.getRadioSettingsObj().clone();
		}

		// A radio object whose country code is -1 is replaced wholesale by the defaults, which
		// discards its stored band, mode and channel along with it.
		if (clonedRadioObj.getCountryCode() == -1) {
			// it may not have the country information yet.
			clonedRadioObj = WirelessRadioSettingsObj.defaultForXTM2seriesWireless();
		}
		
		if(sysParamsObj.getTrustedAPSettingsObj() == null){
			clonedTrustedAPSettingsObj = TrustedAPSettingsObj.defaultForXTM2seriesWireless();
		}
		else{
			clonedTrustedAPSettingsObj  = (TrustedAPSettingsObj) sysParamsObj.getTrustedAPSettingsObj().clone();
		}
		
		// Must follow the radio setup above, because the channel lists are computed from
		// clonedRadioObj's valid channel sets.
		initValidChannels();
		clonedSystemParamsObj = (SystemParamsObj)sysParamsObj.clone();
		if(supportAP11v9){
			String tap = clonedSystemParamsObj.getTransModeSystIP();
			if(tap.equals("")
					|| tap.equals("0.0.0.0")){
				// router mode
				interfaceMode = 2;
			}
			else{
				if(clonedSystemParamsObj.getDropInMode()){
					interfaceMode = 1;
				}
				else{ 
					interfaceMode = 0;
				}
			}
		}
		
		// Reset first so the flags reflect only the current cluster object. A null object or a
		// disabled cluster leaves both flags false.
		fireClusterEnabled = false;
		fireClusterAAModeEnabled = false;
		FireClusterObj fcobj = sysParamsObj.getFireClusterObj();
		if(fcobj != null && fcobj.getEnabled()){
			fireClusterEnabled = true;
			if(fcobj.getMode()){
				fireClusterAAModeEnabled = true;
			}
		}
	}
	
	/**
	 * Clears the thresholds of all three access points when any of them has no threshold stored.
	 */
	private void initWirelessInterfaceByCLI(){
		// The thresholds become all-or-nothing: if any one of the three access points lacks a
		// value, all three lose theirs. uiComponents shows the radio-level threshold spinners
		// under the same condition.
		if(null == clonedWirelessAccPt1IntfObj.getWirelessIfObj().getThreshold() || null == clonedWirelessAccPt2IntfObj.getWirelessIfObj().getThreshold() || null == clonedWirelessAccPt3IntfObj.getWirelessIfObj().getThreshold()){
			clonedWirelessAccPt1IntfObj.getWirelessIfObj().setThreshold(null);
			clonedWirelessAccPt1IntfObj.getWirelessIfObj().setRtsThreshold(null);
			clonedWirelessAccPt2IntfObj.getWirelessIfObj().setThreshold(null);
			clonedWirelessAccPt2IntfObj.getWirelessIfObj().setRtsThreshold(null);
			clonedWirelessAccPt3IntfObj.getWirelessIfObj().setThreshold(null);
			clonedWirelessAccPt3IntfObj.getWirelessIfObj().setRtsThreshold(null);
		}
		
	}
	/**
	 * Each list starts unset and narrows with every add call. For example, with B at 1..14 step 1
	 * and G at 1..13 step 1, channels_24_gb becomes Auto, 1..13. In a 2.4 GHz chain, one missing
	 * or disabled set leaves only Auto.
	 */
	private void initValidChannels() {
		channels_24_b = new Mode24Channel(clonedRadioObj).addChannel24B().calcChannelList(channelAutoLbl);
		channels_24_gb = new Mode24Channel(clonedRadioObj).addChannel24G().addChannel24B().calcChannelList(channelAutoLbl);
		channels_24_ngb = new Mode24Channel(clonedRadioObj).addChannel24N().addChannel24G().addChannel24B().calcChannelList(channelAutoLbl);
		channels_24_ng = new Mode24Channel(clonedRadioObj).addChannel24N().addChannel24G().calcChannelList(channelAutoLbl);
		channels_5_a = new Mode5Channel(clonedRadioObj).addChannel5A().calcChannelList(channelAutoLbl);

		channels_5_an = new Mode5Channel(clonedRadioObj).addChannel5A().addChannel5N().calcChannelList(channelAutoLbl);
		channels_5_nac = new Mode5Channel(clonedRadioObj).addChannel5N().addChannel5AC().calcChannelList(channelAutoLbl);
	}

	/**
	 * @param set1
	 * @param set2
	 * @return null if both are null, or the combined object of these two ChannelSet objects;
	 */
	private ValidChannelSet combineValidChannelSets(ValidChannelSet set1, ValidChannelSet set2) {
		// Merges two sets by taking the larger first channel, the larger last channel and the
		// larger increment. For example, 1..11 step 1 with 3..13 step 2 gives 3..13 step 2. A
		// disabled set gives way to an enabled one. Two disabled sets give a copy of set1, which
		// calcChannelValue then treats as invalid.
		ValidChannelSet combined = null;
		if (set1 == null && set2 == null) {
			combined = null;
		} else if (set1 == null) {
			combined = (ValidChannelSet)set2.clone();
		} else if (set2 == null) {
			combined = (ValidChannelSet)set1.clone();
		} else if (set1.getEnabled() == 0 && set2.getEnabled() == 0) {
			combined = (ValidChannelSet)set1.clone();
		} else if (set1.getEnabled() == 0) {
			combined = (ValidChannelSet)set2.clone();
		} else if (set2.getEnabled() == 0) {
			combined = (ValidChannelSet)set1.clone();
		} else {
			combined = (ValidChannelSet)set1.clone();
			if (set2.getFirstChannel() > combined.getFirstChannel()) {
				combined.setFirstChannel(set2.getFirstChannel());
			}
			if (set2.getLastChannel() > combined.getLastChannel()) {
				combined.setLastChannel(set2.getLastChannel());
			}
			if (set2.getIncrement() > combined.getIncrement()) {
				combined.setIncrement(set2.getIncrement());
			}
		}

		return combined;
	}

	/**
	 * Lays out the pane from top to bottom: the enable box, the mode radios, the access point
	 * grid, the radio settings box with the download button, and the rogue access point row.
	 * Several rows depend on supportAP11v9, is114Mode and ConfigUtils.isBelowVersion119.
	 */
	private void uiComponents() throws Exception {

		ButtonGroup wirelessModeRdbGroup = new ButtonGroup();
		wirelessModeRdbGroup.add(rdbAccessPointMode);
		wirelessModeRdbGroup.add(rdbWirelessClientMode);

		// initialize values.
		if(fireClusterEnabled){
			rdbAccessPointMode.setSelected(true);
		}
		else{
			rdbWirelessClientMode.setSelected(true);
		}
		UIUtils.smallButton(btnWirelessClientConfigure);
		UIUtils.smallButton(btnAccessPointOneConfigure);
		UIUtils.smallButton(btnAccessPointTwoConfigure);
		UIUtils.smallButton(btnAccessPointThreeConfigure);
		UIUtils.smallButton(btnWirelessGuestConfigure);

		VerticalFlowLayout rootLayout = new VerticalFlowLayout();
		rootLayout.setHgap(0);
		rootLayout.setVgap(3);
		this.setLayout(rootLayout);

		// Wireless
		add(ckbEnable);
		JPanel wirelessMainPnl = new JPanel();
		add(wirelessMainPnl);
		wirelessMainPnl.setBorder(new EmptyBorder(0, 20, 0, 0));
		VerticalFlowLayout wirelessMainLayout = new VerticalFlowLayout();
		wirelessMainLayout.setHgap(0);
		wirelessMainLayout.setVgap(1);
		wirelessMainPnl.setLayout(wirelessMainLayout);

		JPanel wirelessMode1Pnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		wirelessMainPnl.add(wirelessMode1Pnl);
		wirelessMode1Pnl.add(rdbWirelessClientMode);
		wirelessMode1Pnl.add(Box.createHorizontalStrut(22));
		wirelessMode1Pnl.add(btnWirelessClientConfigure);
		wirelessMainPnl.add(rdbAccessPointMode);
		add(Box.createVerticalStrut(1));
		JPanel accessPointPnl = new JPanel();
		add(accessPointPnl);
		accessPointPnl.setLayout(new SpringLayout());
		accessPointPnl.setBorder(new EmptyBorder(7, 29, 0, 0));
		// Wireless Access Point status section
		accessPointPnl.add(lblAccessPointOne);
		accessPointPnl.add(lblAccessPointOneState);
		accessPointPnl.add(btnAccessPointOneConfigure);
		accessPointPnl.add(lblAccessPointTwo);
		accessPointPnl.add(lblAccessPointTwoState);
		accessPointPnl.add(btnAccessPointTwoConfigure);
		if(supportAP11v9){
			accessPointPnl.add(lblAccessPointThree);
			accessPointPnl.add(lblAccessPointThreeState);
			accessPointPnl.add(btnAccessPointThreeConfigure);
		}
		else{
			// wireless guest uses the ath6 interface
			accessPointPnl.add(lblWirelessGuest);
			accessPointPnl.add(lblWirelessGuestState);
			accessPointPnl.add(btnWirelessGuestConfigure);
		}
		// Three rows of three cells: AP1, AP2, and either AP3 or the guest network.
		// makeCompactGrid needs exactly rows times columns components.
		SpringUtilities.makeCompactGrid(accessPointPnl, 3, 3, 0, 0, 65, 7);
		add(Box.createVerticalStrut(2));
		// radio setting
		JPanel radioSettingsMainPnl = new JPanel(new BorderLayout());
		add(radioSettingsMainPnl);
		radioSettingsMainPnl.setBorder(new EmptyBorder(0, 0, 0, 0));
		Border etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
		TitledBorder titledBorder = new TitledBorder(etchedBorder, radioSettingsHeaderLbl);
		CompoundBorder radioSettingsBorder = BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(0, 6, 5, 5));
		JPanel radioSettingsPnl = new JPanel();
		radioSettingsMainPnl.add(radioSettingsPnl, BorderLayout.NORTH);
		radioSettingsPnl.setBorder(radioSettingsBorder);
		radioSettingsPnl.setLayout(new BorderLayout(2, 7));
		radioSettingsPnl.add(lblRadioDescr, BorderLayout.NORTH);
		JPanel radioSettingsContentPnl = new JPanel(new SpringLayout());
		radioSettingsPnl.add(radioSettingsContentPnl, BorderLayout.CENTER);
		radioSettingsContentPnl.add(lblCountry);
		radioSettingsContentPnl.add(lblCountryVal);
		radioSettingsContentPnl.add(Box.createHorizontalGlue());

		ButtonGroup bandRdbGroup = new ButtonGroup();
		bandRdbGroup.add(rdb2GHz);
		bandRdbGroup.add(rdb5GHz);
		rdb2GHz.setSelected(true);

		JPanel bandPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		bandPnl.add(rdb2GHz);
		bandPnl.add(Box.createHorizontalStrut(7));
		bandPnl.add(rdb5GHz);
		radioSettingsContentPnl.add(lblBand);
		radioSettingsContentPnl.add(bandPnl);
		radioSettingsContentPnl.add(Box.createHorizontalGlue());

		radioSettingsContentPnl.add(lblWirelessMode);
		radioSettingsContentPnl.add(cbxWirelessMode);
		radioSettingsContentPnl.add(Box.createHorizontalGlue());

		radioSettingsContentPnl.add(lblChannel);
		radioSettingsContentPnl.add(cbxChannel);
		radioSettingsContentPnl.add(Box.createHorizontalGlue());
		
		// Counts the rows of the radio grid: country, band, mode and channel. Each optional group
		// below adds 2 rows, because makeCompactGrid needs gridCount times 3 components; a fully
		// shown grid has 8 rows and 24 cells.
		int gridCount = 4;
		
		// channel ht mode and extension channel mode
		 if (!ConfigUtils.isBelowVersion119(propManager)) {
			 radioSettingsContentPnl.add(lblChannelHtMode);
			 radioSettingsContentPnl.add(cbxChannelHtMode);	
			 radioSettingsContentPnl.add(Box.createHorizontalGlue());	
			 radioSettingsContentPnl.add(lblExtensionChannel);
			 radioSettingsContentPnl.add(cbxExtensionChannel);	
			 radioSettingsContentPnl.add(Box.createHorizontalGlue());	
			 gridCount += 2;
			 
			 // The threshold rows appear only when at least one access point has no threshold of
			 // its own, the same test initWirelessInterfaceByCLI uses before it clears all three.
			 if(null == clonedWirelessAccPt1IntfObj.getWirelessIfObj().getThreshold() || null == clonedWirelessAccPt2IntfObj.getWirelessIfObj().getThreshold() || null == clonedWirelessAccPt3IntfObj.getWirelessIfObj().getThreshold()){
				 radioSettingsContentPnl.add(lblThreshold);
				 radioSettingsContentPnl.add(spnThreshold);
				 radioSettingsContentPnl.add(lblThresholdUnit);
				 radioSettingsContentPnl.add(lblRtsThreshold);
				 radioSettingsContentPnl.add(spnRtsThreshold);
				 radioSettingsContentPnl.add(lblRtsThresholdUnit);
				 gridCount += 2;
			 }
		 }
		
		SpringUtilities.makeCompactGrid(radioSettingsContentPnl, gridCount, 3, 0, 0, 11, 5);

		/*
		 * fixed width for the combo boxes
		 */
		Dimension oDim = cbxChannel.getPreferredSize();
		Dimension cbxXTMWirelessDim = new Dimension(170, oDim.height);
		cbxChannel.setPreferredSize(cbxXTMWirelessDim);
		cbxChannel.setMaximumSize(cbxXTMWirelessDim);
		cbxWirelessMode.setPreferredSize(cbxXTMWirelessDim);
		cbxWirelessMode.setMaximumSize(cbxXTMWirelessDim);
		ArrayList<JLabel> lbls = new ArrayList<JLabel>();
		lbls.add(lblCountry);
		lbls.add(lblBand);
		lbls.add(lblChannel);
		lbls.add(lblWirelessMode);
		lbls.add(lblThreshold);
		lbls.add(lblRtsThreshold);
		// channel ht mode and extension channel mode
		 if (!ConfigUtils.isBelowVersion119(propManager)) {
			 lbls.add(lblChannelHtMode);
			 lbls.add(lblExtensionChannel);
		}
		// All field labels get the widest label's width and right alignment, so their text ends at
		// one x position and the value column lines up. The threshold labels are measured even
		// when their rows are not shown.
		int maxLblWidth = 1;
		for (JLabel l : lbls) {
			maxLblWidth = Math.max(maxLblWidth, l.getPreferredSize().width);
		}
		for (JLabel l : lbls) {
			l.setPreferredSize(new Dimension(maxLblWidth, l.getPreferredSize().height));
			l.setHorizontalAlignment(SwingConstants.TRAILING);
		}

		UIUtils.smallButton(btnDownload);
		btnDownload.setToolTipText(downloadCountryTooltip);
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.add(btnDownload);
		radioSettingsPnl.add(p, BorderLayout.EAST);

		add(Box.createVerticalStrut(3));
		JPanel enableAPPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		enableAPPanel.add(ckbEnableAP);
		enableAPPanel.add(btnTrustedAPConfigure);
		
		// The rogue access point row is added only in 114 mode. Its components are still built and
		// updated by the other methods.
		if(is114Mode){
			add(enableAPPanel);
		}
	}

	/**
	 * Attaches every listener. Most follow the same pattern: change the dependent controls, call
	 * guiComponentsState, then report the new content state. Failures are logged, not rethrown, so
	 * one bad event does not break the pane.
	 */
	private void initialize() {

		// enable wireless checkbox
		ckbEnable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					guiComponentsState();
					fireContentStatus(getContentState());
				}
				catch (Throwable oe) {
					oe.printStackTrace();
					logger.error(oe.getMessage(), oe);
				}
			}
		});

		// examine status of the enable wireless checkbox
		ckbEnable.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(!doneInit) return;
				// An Active/Active cluster forbids wireless. Ticking the box shows the error and
				// unticks it again, which fires this listener once more with the box cleared.
				if(fireClusterAAModeEnabled && ckbEnable.isSelected()){
					UtilDialog.error(getTopLevelAncestor(), fireClusterAAModeMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					ckbEnable.setSelected(false);
					return;
				}
				// Turning wireless off with three access points is refused while an access point
				// interface is used by multicast routing. In that case the box is ticked again and
				// the message from couldDisableAPInterface is shown.
				if(supportAP11v9 && !ckbEnable.isSelected()){
					String retStr = couldDisableAPInterface();
					if(retStr != null){
						UtilDialog.error(getTopLevelAncestor(), retStr,
								ConfigConst.GENERIC_DIALOG_TITLE);
						ckbEnable.setSelected(true);
					}
				}

			}
		});
		// examine status of the client radio button 
		rdbWirelessClientMode.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(!doneInit) return;
				// With the cluster on, client mode is not allowed, so the access point radio is
				// reselected. Its SELECTED event then refreshes the pane through the shared
				// listener.
				if(fireClusterEnabled && rdbWirelessClientMode.isSelected()){
					UtilDialog.error(getTopLevelAncestor(), fireClusterWirelessClientMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					rdbAccessPointMode.setSelected(true);
					return;
				}
				// Switching to client mode disables the access points, so the same multicast
				// routing check applies. On failure the access point radio is restored.
				if(supportAP11v9 && e.getStateChange()== ItemEvent.SELECTED){
					// disable ap
					String retStr = couldDisableAPInterface();
					if(retStr != null){
						UtilDialog.error(getTopLevelAncestor(), retStr,
								ConfigConst.GENERIC_DIALOG_TITLE);
						rdbAccessPointMode.setSelected(true);
						return;
					}
				}

			}
		});

		// Rogue APs
		ckbEnableAP.addActionListener(new ActionListener() {
			
			// The configure button follows the checkbox directly. guiComponentsState applies the
			// same rule on later refreshes.
			public void actionPerformed(ActionEvent event) {
				JCheckBox chkbx = (JCheckBox)event.getSource();
				if(chkbx.isSelected()){
					btnTrustedAPConfigure.setEnabled(true);
				}else{
					btnTrustedAPConfigure.setEnabled(false);
				}
			}
		});
		
		// change component state when radio-buttons are clicked.
		ItemListener enableDisableBtnState = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if(e.getStateChange() == ItemEvent.SELECTED){
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				}
				catch (Throwable oe) {
					oe.printStackTrace();
					logger.error(oe.getMessage(), oe);
				}
			}
		};
		rdbAccessPointMode.addItemListener(enableDisableBtnState);
		rdbWirelessClientMode.addItemListener(enableDisableBtnState);

		// open Wireless Client Configuration panel.
		btnWirelessClientConfigure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Container parentWnd = getTopLevelAncestor();
					WirelessClientDialog configWirelessClientDlg = createClientInterfaceConfigDlg(parentWnd,clonedWirelessClientIntfObj);
					configWirelessClientDlg.snapToOffCenter(parentWnd);
					configWirelessClientDlg.setVisible(true);
					if (configWirelessClientDlg.getReturnCode() == 0) {
						displayStates();
					}
				}
				catch (Throwable oe) {
					oe.printStackTrace();
					logger.error(oe.getMessage(), oe);
				}

			}
		});
		// open TrustedAC panel
		btnTrustedAPConfigure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {

					Container parentWnd = getTopLevelAncestor();
					WirelessTrustedAPDialog trustedAPConfig=null;
					if (parentWnd instanceof Dialog) {
						trustedAPConfig = new WirelessTrustedAPDialog((Dialog)parentWnd, propManager,
								clonedTrustedAPSettingsObj, true);
					}
					else {
						trustedAPConfig = new WirelessTrustedAPDialog((Frame)parentWnd,propManager,
								clonedTrustedAPSettingsObj,true);
					}

					trustedAPConfig.snapToOffCenter(parentWnd);
					trustedAPConfig.setVisible(true);
				} catch (Throwable oe) {
					oe.printStackTrace();
					logger.error(oe.getMessage(), oe);
				}
			}
		});

		// open configuration panel for access point 1.
		btnAccessPointOneConfigure.addActionListener(new AccessPointConfigBtnListener(clonedWirelessAccPt1IntfObj, 1));
		// open configuration panel for access point 2.
		btnAccessPointTwoConfigure.addActionListener(new AccessPointConfigBtnListener(clonedWirelessAccPt2IntfObj, 2));
		// open configuration panel for access point 3.
		btnAccessPointThreeConfigure.addActionListener(new AccessPointConfigBtnListener(clonedWirelessAccPt3IntfObj, 3));

		// open configuration panel for wireless guest
		btnWirelessGuestConfigure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The guest's own SSID is taken out of the list of names in use, so the dialog
					// does not report the guest as clashing with itself. The list can contain the
					// guest's SSID because the third slot is the guest in this layout.
					ArrayList<String> accessPoinSSIDs = getAllAccPointSSIDs();
					/*
					 * remove itself from the list if it is selected.
					 */
					if(clonedWirelessGuestIntfObj.getWirelessIfObj().isEnable()){
						String ssid1 = clonedWirelessGuestIntfObj.getWirelessIfObj().getSSID();
						if(ssid1 != null && !ssid1.equals("") && accessPoinSSIDs.contains(ssid1)){
							accessPoinSSIDs.remove(ssid1);
						}
					}

					Container parentWnd = getTopLevelAncestor();
					WirelessGuestDialog configWirelessGuestDlg = null;
					if (parentWnd instanceof Dialog) {
						configWirelessGuestDlg = new WirelessGuestDialog((Dialog)parentWnd, propManager,
								clonedWirelessGuestIntfObj, accessPoinSSIDs, curWirelessMode(), clonedSystemParamsObj, true);
					}
					else {
						configWirelessGuestDlg = new WirelessGuestDialog((Frame)parentWnd,propManager,
								clonedWirelessGuestIntfObj,accessPoinSSIDs, curWirelessMode(), clonedSystemParamsObj,true);
					}

					configWirelessGuestDlg.snapToOffCenter(parentWnd);
					configWirelessGuestDlg.setVisible(true);
					if (configWirelessGuestDlg.getReturnCode() == 0) {
						displayStates();
					}
				} catch (Throwable oe) {
					oe.printStackTrace();
					logger.error(oe.getMessage(), oe);
				}
			}
		});
		// Selecting 2.4 GHz installs the 2.4 GHz mode list, which selects its first mode, then
		// reloads the channel list for that mode.
		rdb2GHz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// only rebuild the mode list when it is not already the 2.4 GHz list, so the selected mode is kept
				if(curModeList != modes_2g ){
					if(is114Mode){
						curModeList = modes_2g;
					}else{
						// Outside 114 mode the filtered list has three entries and is a new array
						// on every click. The reference check above therefore never matches, and
						// the model is rebuilt each time.
						ArrayList<String> arr = new ArrayList<String>(Arrays.asList(modes_2g));
						arr.remove(wirelessMode802_11ngLbl);
						curModeList = arr.toArray(new String[0]);
					}
					
					cbxWirelessMode.setModel(new DefaultComboBoxModel(curModeList));
					changeChannelByWirelessMode();
				}
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		});
		rdb5GHz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The AC-capable list is used only when the model supports AC mode and
				// ConfigUtils.isBelowVersion119 is false; the plain 5 GHz list otherwise.
				if(ConfigUtils.isSupportsWirelessAcMode(propManager,clonedSystemParamsObj.getForModel())&& !ConfigUtils.isBelowVersion119(propManager)){
					if(curModeList != modes_5g_ht_mode){
						curModeList = modes_5g_ht_mode;
						cbxWirelessMode.setModel(new DefaultComboBoxModel(curModeList));
						changeChannelByWirelessMode();
					}
				}else{
					if(curModeList != modes_5g){
						curModeList = modes_5g;
						cbxWirelessMode.setModel(new DefaultComboBoxModel(curModeList));
						changeChannelByWirelessMode();
					}
				}
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		});

		// change the channel based on 'wireless mode'.
		cbxWirelessMode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// changeChannelByWirelessMode ends with wirelessHtModeChange, so HT width
						// and extension follow the new channel list.
						changeChannelByWirelessMode();
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				} catch (Throwable oe) {
					oe.printStackTrace();
					logger.error(oe.getMessage(), oe);
				}

			}
		});
		
		// change the channel ht mode and extension channel based wireless mode and wireless channel.
		cbxChannel.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
							wirelessHtModeChange();
					}
				} catch (Throwable oe) {
					oe.printStackTrace();
					logger.error(oe.getMessage(), oe);
				}

			}
		});

		// update the extension channel based on the channel ht mode.
		cbxChannelHtMode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
							updateExtensionChannel();
					}
				} catch (Throwable oe) {
					oe.printStackTrace();
					logger.error(oe.getMessage(), oe);
				}

			}
		});

		// download country information.
		btnDownload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					ConnectApplianceDialog wsmDlg;
					Container parentWnd = getTopLevelAncestor();
					if (parentWnd instanceof Dialog) {
						wsmDlg = new ConnectApplianceDialog((Dialog)parentWnd, downloadCountryTitle, propManager,
								ConnectApplianceDialog.MODE_DOWNLOAD_COUNTRY_INFO);
					}
					else {
						wsmDlg = new ConnectApplianceDialog((Frame)parentWnd, downloadCountryTitle, propManager,
								ConnectApplianceDialog.MODE_DOWNLOAD_COUNTRY_INFO);
					}

					if (VpmFrame.getWsmServer() != null) {
						wsmDlg.setWSMServer(VpmFrame.getWsmServer(), true);
					}

					wsmDlg.snapToCenter(parentWnd);

					wsmDlg.setCallback(Wireless2ConfigPane.this);
					wsmDlg.setVisible(true);
				} catch (Throwable oe) {
					oe.printStackTrace();
					logger.error(oe.getMessage(), oe);
				}
			}
		});
	}
	/**
	 * Rebuilds the HT width list from the selected mode and channel while trying to keep the
	 * previous choice. For example, moving from n/ac at 80 MHz (index 2) to a/n gives the 20/40
	 * list, index 2 no longer fits, and 20 MHz is selected.
	 */
	protected void wirelessHtModeChange() {
		String channel = (String) cbxChannel.getSelectedItem();
		String mode = (String) cbxWirelessMode .getSelectedItem();
		// Read before the model is replaced, because setModel discards the old selection.
		int htmode_idx = cbxChannelHtMode.getSelectedIndex();
		if(wirelessMode802_11bLbl.equals(mode)){
			cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
		}else if(wirelessMode802_11gbLbl.equals(mode)){
			cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
		}else if(wirelessMode802_11ngbLbl.equals(mode)){
			cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20_40));
		}else if(wirelessMode802_11ngLbl.equals(mode)){
			cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20_40));
		}else if(wirelessMode802_11aLbl.equals(mode)){
			cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
		}else if(wirelessMode802_11anLbl.equals(mode)){
			// Channel 165 offers only 20 MHz in the a/n and n/ac modes; every other channel in
			// those modes offers the wider list.
			if(channel.equals("165")){
				cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
			}else{
				cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20_40));
			}
		}else if(wirelessMode802_11nacLbl.equals(mode)){
			if(channel.equals("165")){
				cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
			}else{
				cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_all));
			}
		}

		
		//reset selected
		if(htmode_idx >-1 && htmode_idx< cbxChannelHtMode.getItemCount()){
			cbxChannelHtMode.setSelectedIndex(htmode_idx);
		}else{
			cbxChannelHtMode.setSelectedIndex(0);
		}
		// Runs last so the extension channel reflects the width that was just selected.
		updateExtensionChannel();
	}
	/**
	 * Sets the extension channel from the selected channel's entry in
	 * ConfigConst.INDEX_TO_EXTENSION_CHANNEL, but only when the width is 40 MHz (index 1). "U"
	 * forces upper, "L" forces lower, "B" lets the user choose, and any other value or width fixes
	 * it at lower and disables it.
	 */
	protected void updateExtensionChannel() {
		int selected_htmode_idx = cbxChannelHtMode.getSelectedIndex();
		String channel = (String) cbxChannel.getSelectedItem();
		String ext_channel =ConfigConst.INDEX_TO_EXTENSION_CHANNEL.get(channel);
		if(ext_channel==null || !(selected_htmode_idx==1)){
			//disable extension mode
			cbxExtensionChannel.setSelectedIndex(0);
			cbxExtensionChannel.setEnabled(false);
		}else{
			if(ext_channel.equals("U")){
				//upper channel only
				cbxExtensionChannel.setSelectedIndex(1);
				cbxExtensionChannel.setEnabled(false);
			}else if(ext_channel.equals("L")){
				//lower channel only
				cbxExtensionChannel.setSelectedIndex(0);
				cbxExtensionChannel.setEnabled(false);
			}else if(ext_channel.equals("B")){
				//enabled
				cbxExtensionChannel.setEnabled(true);
			}else{
				//disable extension mode
				cbxExtensionChannel.setSelectedIndex(0);
				cbxExtensionChannel.setEnabled(false);
			}
		}
	}
	/**
	 * when wireless mode is changed, update the corresponding channels
	 */
	protected void changeChannelByWirelessMode(){
		String curMode = (String) cbxWirelessMode.getSelectedItem();
		if (wirelessMode802_11ngbLbl.equals(curMode)) {
			cbxChannel.setModel(new DefaultComboBoxModel(channels_24_ngb));
		}
		else if (wirelessMode802_11gbLbl.equals(curMode)) {
			cbxChannel.setModel(new DefaultComboBoxModel(channels_24_gb));
		}
		else if (wirelessMode802_11ngLbl.equals(curMode)) {
			cbxChannel.setModel(new DefaultComboBoxModel(channels_24_ng));
		}
		else if (wirelessMode802_11bLbl.equals(curMode)) {
			cbxChannel.setModel(new DefaultComboBoxModel(channels_24_b));
		}
		else if (wirelessMode802_11aLbl.equals(curMode)) {
			cbxChannel.setModel(new DefaultComboBoxModel(channels_5_a));
		}
		else if (wirelessMode802_11anLbl.equals(curMode)) {
			cbxChannel.setModel(new DefaultComboBoxModel(channels_5_an));
		}
		else if (wirelessMode802_11nacLbl.equals(curMode)) {
			cbxChannel.setModel(new DefaultComboBoxModel(channels_5_nac));
		}else{
			// no known mode selected: fall back to the default channels of the band
			if (rdb2GHz.isSelected()) {
				cbxChannel.setModel(new DefaultComboBoxModel(channels_24_ngb));
			}
			else {
				cbxChannel.setModel(new DefaultComboBoxModel(channels_5_an));
			}
		}
		wirelessHtModeChange();
	}

	/**
	 * Create the dialog to config the wireless client interface
	 */
	public WirelessClientDialog createClientInterfaceConfigDlg(Container parentWnd, InterfaceObj cloneIntfObj){
		if (parentWnd instanceof Dialog) {
			return new WirelessClientDialog((Dialog)parentWnd, propManager,
					cloneIntfObj, curWirelessMode(),true);
		}
		else {
			return new WirelessClientDialog((Frame)parentWnd,propManager,
					cloneIntfObj,curWirelessMode(),true);
		}
	}

	/**
	 * Create the dialog to config a accesspoint interface
	 */

	public WirelessAccessPointDialog createAPInterfaceConfigDlg(Container parentWnd, InterfaceObj intfobj, int apNo,
			ArrayList<InterfaceObj> physicalAndWirelessIntfObjList, ArrayList<VLANIfObj> clonedVlanList, ArrayList<BridgeIfObj> clonedBridgeList,
			ArrayList<LAIfObj> clonedLaList, int interfaceMode) {
		WirelessAccessPointDialog oWireaccesspointDlg = null;
		try {
			ArrayList<String> accessPoinSSIDs = getAllAccPointSSIDs();
			ArrayList<String> accessPointIntfUsed =  getAllAccPointIntfUsed();
			/*
			 * remove self from the ssid list when it is selected.
			 */
			if(intfobj.getWirelessIfObj().isEnable()){
				String ssid1 = intfobj.getWirelessIfObj().getSSID();
				if(ssid1 != null && !ssid1.equals("") && accessPoinSSIDs.contains(ssid1)){
					accessPoinSSIDs.remove(ssid1);
				}
			}
			/*
			 * remove self from the intf list when it is selected.
			 */
			if(intfobj.getWirelessIfObj().isEnable()){
				String intf1 = intfobj.getWirelessIfObj().getBridgeToIf();
				if(intf1 != null && !intf1.equals("") && accessPointIntfUsed.contains(intf1)){
					accessPointIntfUsed.remove(intf1);
				}
			}
			if (parentWnd instanceof Dialog) {
				oWireaccesspointDlg = new WirelessAccessPointDialog((Dialog)parentWnd, propManager,
						apNo, intfobj, accessPoinSSIDs,accessPointIntfUsed,
						physicalAndWirelessIntfObjList, clonedVlanList, clonedBridgeList, clonedLaList, interfaceMode,curWirelessMode(),true);
			}
			else {
				oWireaccesspointDlg = new WirelessAccessPointDialog((Frame)parentWnd,propManager,
						apNo,intfobj, accessPoinSSIDs,accessPointIntfUsed,
						physicalAndWirelessIntfObjList, clonedVlanList, clonedBridgeList, clonedLaList, interfaceMode,curWirelessMode(), true);
			}
		} catch (Throwable oe) {
			oe.printStackTrace();
			logger.error(oe.getMessage(), oe);
		}
		return oWireaccesspointDlg;
	}


	/*
	 * Reset all components' status.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Derives the master switch and the mode radios from the clones. The third slot is AP3 or the
	 * legacy guest, depending on supportAP11v9.
	 */
	private void populateValues() {
		InterfaceObj wirelessAP3IntfObj = getWirelessAP3InterfaceObj();
		// If none of the four wireless interfaces is enabled, wireless starts off. The mode radio
		// still follows the cluster rule: access point mode with the cluster on, client mode
		// otherwise.
		if(!clonedWirelessClientIntfObj.getWirelessIfObj().isEnable()
				&& !clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()
				&& !clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()
				&& !wirelessAP3IntfObj.getWirelessIfObj().isEnable()
		){
			//Wireless not configured.
			ckbEnable.setSelected(false);
			if(fireClusterEnabled){
				rdbAccessPointMode.setSelected(true);
			}
			else{
				rdbWirelessClientMode.setSelected(true);
			}
		}
		else{
			//wireless interfaces are enabled.
			ckbEnable.setSelected(true);
			// When both kinds are enabled, access point mode wins over client mode.
			if(clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()
					|| clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()
					|| wirelessAP3IntfObj.getWirelessIfObj().isEnable()){
				rdbAccessPointMode.setSelected(true);
			}
			else{
				if(clonedWirelessClientIntfObj.getWirelessIfObj().isEnable()){
					rdbWirelessClientMode.setSelected(true);
				}
			}
		}
		if(clonedTrustedAPSettingsObj.getEnabled()){
			ckbEnableAP.setSelected(true);
		}else{
			ckbEnableAP.setSelected(false);
		}
		populateRadioSettings();
	}

	/**
	 * Fills the band, mode, channel, thresholds and HT controls from clonedRadioObj. Programmatic
	 * setSelected on the band radios fires no action events, so the mode lists are installed here
	 * directly instead of through the band listeners.
	 */
	private void populateRadioSettings() {
		lblCountryVal.setText(clonedRadioObj.getCountryName());
		// Only the exact band string "5" selects 5 GHz. Any other value, including "2.4", selects
		// 2.4 GHz.
		if (clonedRadioObj.getBand().equals("5")) {
			rdb5GHz.setSelected(true);
			if(ModelInfo.isSupportsWirelessAcMode(clonedSystemParamsObj.getForModel()) && !ConfigUtils.isBelowVersion119(propManager)){
				if(curModeList != modes_5g_ht_mode){
					curModeList = modes_5g_ht_mode;
					cbxWirelessMode.setModel(new DefaultComboBoxModel(curModeList));
				}
			}else{
				if(curModeList != modes_5g){
					curModeList = modes_5g;
					cbxWirelessMode.setModel(new DefaultComboBoxModel(curModeList));
				}
			}
		}
		else {
			rdb2GHz.setSelected(true);
			if(is114Mode){
				curModeList = modes_2g;
			}else{
				ArrayList<String> arr = new ArrayList<String>(Arrays.asList(modes_2g));
				arr.remove(wirelessMode802_11ngLbl);
				curModeList = arr.toArray(new String[0]);
			}
			cbxWirelessMode.setModel(new DefaultComboBoxModel(curModeList));
		}
		// Codes without a label, such as 0 and 1, give null and fall back to the first mode of the
		// current list.
		String wirelessModeStr = getNameByMode(clonedRadioObj.getMode());
		if(wirelessModeStr == null){
			// custom mode will not be supported.
			wirelessModeStr = curModeList[0];
		}
		try {
			cbxWirelessMode.setSelectedItem(wirelessModeStr);
		} catch (Throwable ex) {
			if (cbxWirelessMode.getModel().getSize() > 0){
				// select the first one.
				cbxWirelessMode.setSelectedIndex(0);
			}
		}
		// Must follow the mode selection so the channel list belongs to the mode just chosen.
		// Installing the new model selects Auto.
		changeChannelByWirelessMode();
		spnThreshold.setValue(clonedRadioObj.getThreshold());
		spnRtsThreshold.setValue(clonedRadioObj.getRtsThreshold());
		try {
			// A stored channel of 0 becomes "0", which is not in the list, so the non-editable
			// combo keeps Auto selected. Any other channel missing from the list behaves the same
			// way.
			cbxChannel.setSelectedItem(String.valueOf(clonedRadioObj.getChannel()));
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		// wirelessHtModeChange runs again here because the stored channel may have changed which
		// widths are allowed, for example channel 165. Only then are the stored width and
		// extension selected by name.
		if(!ConfigUtils.isBelowVersion119(propManager)){
			
				//update ht-modes accordingly
				wirelessHtModeChange();
				String htModeStr = getNameByHtMode(clonedRadioObj.getChannelWidth());
				int extensionChannelId = 0; //default
				if(clonedRadioObj.getExtensionChannel()!=null){
					extensionChannelId= clonedRadioObj.getExtensionChannel();
				}
				String extensionChannelStr= getNameByExtensionChannel(extensionChannelId);
				try {
					cbxChannelHtMode.setSelectedItem(htModeStr);
					cbxExtensionChannel.setSelectedItem(extensionChannelStr);
				} catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			
		}
		
	}

	/**
	 * Copies the controls into the clones just before they are stored. The per-interface enabled
	 * flags are forced off to match the mode chosen in the pane.
	 */
	private void syncValues() {
		syncRadioSettings();
		if(!ckbEnableAP.isSelected()){
			clonedTrustedAPSettingsObj.setEnabled(false);
		}else{
			clonedTrustedAPSettingsObj.setEnabled(true);
		}
		InterfaceObj wirelessAP3IntfObj = getWirelessAP3InterfaceObj();
		// With wireless off, all four slots are disabled. With three access points, each one's
		// interface property is also set to disabled, which validateValues relies on when it
		// detaches them from VLANs and bridges.
		if(!ckbEnable.isSelected()){
			clonedWirelessClientIntfObj.getWirelessIfObj().setEnabled(false);
			clonedWirelessAccPt1IntfObj.getWirelessIfObj().setEnabled(false);
			clonedWirelessAccPt2IntfObj.getWirelessIfObj().setEnabled(false);
			wirelessAP3IntfObj.getWirelessIfObj().setEnabled(false);

			if(supportAP11v9){
				clonedWirelessAccPt1IntfObj.getWirelessIfObj().setIfProp(ConfigConst.IF_PROP_DISABLED);
				clonedWirelessAccPt2IntfObj.getWirelessIfObj().setIfProp(ConfigConst.IF_PROP_DISABLED);
				clonedWirelessAccPt3IntfObj.getWirelessIfObj().setIfProp(ConfigConst.IF_PROP_DISABLED);
			}
		}
		else{
			// In client mode the access points are disabled. In access point mode only the client
			// is disabled, and each access point keeps the enabled flag its dialog set.
			if(rdbWirelessClientMode.isSelected()){
				clonedWirelessAccPt1IntfObj.getWirelessIfObj().setEnabled(false);
				clonedWirelessAccPt2IntfObj.getWirelessIfObj().setEnabled(false);
				wirelessAP3IntfObj.getWirelessIfObj().setEnabled(false);
				if(supportAP11v9){
					clonedWirelessAccPt1IntfObj.getWirelessIfObj().setIfProp(ConfigConst.IF_PROP_DISABLED);
					clonedWirelessAccPt2IntfObj.getWirelessIfObj().setIfProp(ConfigConst.IF_PROP_DISABLED);
					clonedWirelessAccPt3IntfObj.getWirelessIfObj().setIfProp(ConfigConst.IF_PROP_DISABLED);
				}
			}
			else{
				// ap mode selected: disable the client
				clonedWirelessClientIntfObj.getWirelessIfObj().setEnabled(false);
			}
		}
	}

	/**
	 * Copies the radio controls into clonedRadioObj. notifyFinish also calls it first so the
	 * user's current choices survive the repopulation.
	 */
	private void syncRadioSettings() {
		// A negative country code, such as -1 for no country information, is stored as 0.
		if (clonedRadioObj.getCountryCode() < 0) {
			clonedRadioObj.setCountryCode(0);
		}
		if (rdb5GHz.isSelected()) {
			clonedRadioObj.setBand("5");
		} else {
			clonedRadioObj.setBand("2.4");
		}

		clonedRadioObj.setMode(curWirelessMode());
		clonedRadioObj.setThreshold((Integer)spnThreshold.getValue());
		clonedRadioObj.setRtsThreshold((Integer)spnRtsThreshold.getValue());
		try {
			String channelStr = (String) cbxChannel.getSelectedItem();
			// Auto, or no selection, is stored as channel 0. A label that does not parse as an
			// integer is also stored as 0 by the catch below.
			if(channelStr == null || channelStr.equals(channelAutoLbl)){
				clonedRadioObj.setChannel(0);
			}
			else{
				clonedRadioObj.setChannel(Integer.valueOf(channelStr));	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			clonedRadioObj.setChannel(0);
		}
		// HT width and extension are written only when ConfigUtils.isBelowVersion119 is false,
		// matching when their controls are shown.
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			String htmodeStr = (String) cbxChannelHtMode.getSelectedItem();
			String extStr = (String) cbxExtensionChannel.getSelectedItem();
			clonedRadioObj.setChannelWidth(getHtModebyName(htmodeStr));
			clonedRadioObj.setExtensionChannel(getExtChannelByName(extStr));
		}
			
	}
	/**
	 * Maps width codes 0, 1 and 2 to the 20, 40 and 80 MHz labels. Any other code gives null, and
	 * selecting null leaves the combo unchanged.
	 */
	public static String getNameByHtMode(int htmode) {
		String name = null;
		switch(htmode){
		case 0:
			name=channelHtMode20MHzText;break;
		case 1:
			name=channelHtMode40MHzText;break;
		case 2:
			name=channelHtMode80MHzText;break;			
		}		
		return name;
	}
	/**
	 * Inverse of getNameByHtMode. An unknown or null label counts as 0, the 20 MHz code.
	 */
	public static int getHtModebyName(String name){
		int id=0; //default
		if(channelHtMode40MHzText.equals(name)){
			id=1;
		}else if(channelHtMode80MHzText.equals(name)){
			id=2;
		}		
		return id;
	}
	/**
	 * Code 0 is the lower channel and 1 the upper. Any other code gives null.
	 */
	public static String getNameByExtensionChannel(int id) {
		String name = null;
		switch(id){
		case 0:
			name=extensionChannelLowerText;break;
		case 1:
			name=extensionChannelUpperText;break;		
		}		
		return name;
	}
	
	/**
	 * Only the upper-channel label gives 1. Every other value, including null, gives 0, the lower
	 * channel.
	 */
	public static int getExtChannelByName(String name){
		int id=0; //default
		if(extensionChannelUpperText.equals(name)){
			id=1;
		}		
		return id;
	}
	
	/**
	 * Maps stored mode codes 2 to 8 to their labels. Codes 0 and 1 and any unknown code give null,
	 * and the caller replaces null with the first mode of the current list.
	 */
	public static String getNameByMode(int mode) {
		String name = null;
		switch(mode){
		case 0:
			name = null;break;
		case 1:
			break;
		case 2:
			name=wirelessMode802_11gbLbl;break;
		case 3:
			name=wirelessMode802_11bLbl;break;
		case 4:
			name=wirelessMode802_11ngbLbl;break;
		case 5:
			name=wirelessMode802_11aLbl;break;
		case 6:
			name=wirelessMode802_11anLbl;break;
		case 7: //N/G on 2.4ghz
			name=wirelessMode802_11ngLbl;break;
		case 8: 
			name=wirelessMode802_11nacLbl;break;			
		}		
		return name;
	}

	/**
	 * Unknown labels give 0. curWirelessMode turns 0 into 6 on 5 GHz and 4 on 2.4 GHz.
	 */
	public static int getModeByName(String name){
		// Codes 2 to 8 mirror getNameByMode, so a label round-trips. For example, the a-and-n
		// label gives 6, and getNameByMode(6) returns that label again.
		int mode=0;
		if(wirelessMode802_11gbLbl.equals(name)){
			mode =2;
		}else if(wirelessMode802_11bLbl.equals(name)){
			mode =3;
		}else if(wirelessMode802_11ngbLbl.equals(name)){
			mode =4;
		}else if(wirelessMode802_11aLbl.equals(name)){
			mode =5;
		}else if(wirelessMode802_11anLbl.equals(name)){
			mode =6;
		}else if(wirelessMode802_11ngLbl.equals(name)){
			mode =7;
		}else if(wirelessMode802_11nacLbl.equals(name)){
			mode =8;
		}
		return mode;

	}
	/**
	 * @return the radio mode code of the selected mode label; 0 from getModeByName (no selection)
	 *         gives the band's default, 6 on 5 GHz and 4 on 2.4 GHz
	 */
	private int curWirelessMode() {
		int nWirelessMode = getModeByName((String) cbxWirelessMode.getSelectedItem());
		if (nWirelessMode == 0) {
			nWirelessMode = rdb5GHz.isSelected() ? 6 : 4;
		}
		return nWirelessMode;
	}

	/**
	 * Collects the non-empty SSIDs of the enabled access points. The third slot may be the legacy
	 * guest. The list is rebuilt on every call, so callers may remove entries freely.
	 */
	private ArrayList<String> getAllAccPointSSIDs(){
		ArrayList<String> accessPointSSIDs = new ArrayList<String>();
		if(clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()){
			String ssid = clonedWirelessAccPt1IntfObj.getWirelessIfObj().getSSID();
			if(ssid != null && !ssid.equals("")){
				accessPointSSIDs.add(ssid);
			}
		}
		if(clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()){
			String ssid = clonedWirelessAccPt2IntfObj.getWirelessIfObj().getSSID();
			if(ssid != null && !ssid.equals("")){
				accessPointSSIDs.add(ssid);
			}
		}
		InterfaceObj wirelessAP3IntfObj = getWirelessAP3InterfaceObj();
		if(wirelessAP3IntfObj.getWirelessIfObj().isEnable()){
			String ssid = wirelessAP3IntfObj.getWirelessIfObj().getSSID();
			if(ssid != null && !ssid.equals("")){
				accessPointSSIDs.add(ssid);
			}
		}
		return accessPointSSIDs;
	}
	/**
	 * Collects the non-empty bridge-to interfaces of the enabled access points. Unlike the SSID
	 * list, the third entry is checked only under supportAP11v9.
	 */
	private ArrayList<String> getAllAccPointIntfUsed(){
		ArrayList<String> accessPointIntfused = new ArrayList<String>();
		if(clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()){
			String ifstr = clonedWirelessAccPt1IntfObj.getWirelessIfObj().getBridgeToIf();
			if(ifstr != null && !ifstr.equals("")){
				accessPointIntfused.add(ifstr);
			}
		}
		if(clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()){
			String ifstr = clonedWirelessAccPt2IntfObj.getWirelessIfObj().getBridgeToIf();
			if(ifstr != null && !ifstr.equals("")){
				accessPointIntfused.add(ifstr);
			}
		}
		if(supportAP11v9 && clonedWirelessAccPt3IntfObj.getWirelessIfObj().isEnable()){
			String ifstr = clonedWirelessAccPt3IntfObj.getWirelessIfObj().getBridgeToIf();
			if(ifstr != null && !ifstr.equals("")){
				accessPointIntfused.add(ifstr);
			}
		}
		return accessPointIntfused;
	}

	/**
	 * Everything first follows the master switch. With wireless on, client mode then disables the
	 * access point rows, and access point mode disables the client configure button. It finishes
	 * by refreshing the status labels.
	 */
	private void guiComponentsState() {
		boolean bEnable = ckbEnable.isSelected();
		rdbAccessPointMode.setEnabled(bEnable);
		rdbWirelessClientMode.setEnabled(bEnable);
		btnWirelessClientConfigure.setEnabled(bEnable);
		lblAccessPointOne.setEnabled(bEnable);
		lblAccessPointOneState.setEnabled(bEnable);
		btnAccessPointOneConfigure.setEnabled(bEnable);
		lblAccessPointTwo.setEnabled(bEnable);
		lblAccessPointTwoState.setEnabled(bEnable);
		btnAccessPointTwoConfigure.setEnabled(bEnable);
		lblAccessPointThree.setEnabled(bEnable);
		lblAccessPointThreeState.setEnabled(bEnable);
		btnAccessPointThreeConfigure.setEnabled(bEnable);
		lblWirelessGuest.setEnabled(bEnable);
		lblWirelessGuestState.setEnabled(bEnable);
		btnWirelessGuestConfigure.setEnabled(bEnable);

		btnTrustedAPConfigure.setEnabled(bEnable);

		if(bEnable){
			if (rdbWirelessClientMode.isSelected()) {
				btnWirelessClientConfigure.setEnabled(true);
				lblAccessPointOne.setEnabled(false);
				lblAccessPointOneState.setEnabled(false);
				btnAccessPointOneConfigure.setEnabled(false);
				lblAccessPointTwo.setEnabled(false);
				lblAccessPointTwoState.setEnabled(false);
				btnAccessPointTwoConfigure.setEnabled(false);
				lblAccessPointThree.setEnabled(false);
				lblAccessPointThreeState.setEnabled(false);
				btnAccessPointThreeConfigure.setEnabled(false);
				lblWirelessGuest.setEnabled(false);
				lblWirelessGuestState.setEnabled(false);
				btnWirelessGuestConfigure.setEnabled(false);
			}
			else {
				btnWirelessClientConfigure.setEnabled(false);
			}
		}
		
		// The trusted-AP button ends up following only the rogue detection box. This overrides the
		// master switch value set above.
		if(ckbEnableAP.isSelected()){
			btnTrustedAPConfigure.setEnabled(true);
		}else{
			btnTrustedAPConfigure.setEnabled(false);
		}
		displayStates();
	}

	/**
	 * With wireless on in access point mode, each row shows Enabled or Disabled from its clone's
	 * flag, and a missing wireless object counts as disabled. In every other case all rows show
	 * Disabled.
	 */
	private void displayStates() {
		if (ckbEnable.isSelected() && !rdbWirelessClientMode.isSelected()) {
			String strStatus = disabledStateLbl;
			WirelessIfObj apOneWirelessIfObj = clonedWirelessAccPt1IntfObj.getWirelessIfObj();
			if (apOneWirelessIfObj != null && apOneWirelessIfObj.isEnable()) {
				strStatus = enabledStateLbl;
			}
			lblAccessPointOneState.setText(strStatus);

			strStatus = disabledStateLbl;
			WirelessIfObj apTwoWirelessIfObj = clonedWirelessAccPt2IntfObj.getWirelessIfObj();
			if (apTwoWirelessIfObj != null && apTwoWirelessIfObj.isEnable()) {
				strStatus = enabledStateLbl;
			}
			lblAccessPointTwoState.setText(strStatus);

			strStatus = disabledStateLbl;
			WirelessIfObj apThreeWirelessIfObj = getWirelessAP3InterfaceObj().getWirelessIfObj();
			if (apThreeWirelessIfObj != null && apThreeWirelessIfObj.isEnable()) {
				strStatus = enabledStateLbl;
			}
			if(supportAP11v9){
				lblAccessPointThreeState.setText(strStatus);
			}
			else{
				lblWirelessGuestState.setText(strStatus);
			}
		}
		else {
			lblAccessPointOneState.setText(disabledStateLbl);

			lblAccessPointTwoState.setText(disabledStateLbl);

			lblAccessPointThreeState.setText(disabledStateLbl);

			lblWirelessGuestState.setText(disabledStateLbl);
		}

	}

	/**
	 * Returns false after showing the first problem found. The checks run in this order: cluster
	 * rules, scan type, channel list, whether interfaces may be disabled, then, only under
	 * supportAP11v9, VLAN and bridge cleanup, thresholds and duplicate names.
	 */
	private boolean validateValues(){
		if(ckbEnable.isSelected() && fireClusterAAModeEnabled){
			UtilDialog.error(getTopLevelAncestor(), fireClusterAAModeMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		if(rdbWirelessClientMode.isSelected() && fireClusterEnabled){
			UtilDialog.error(getTopLevelAncestor(), fireClusterWirelessClientMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		// A scan type of 0 together with wireless and rogue detection both on is rejected. The
		// message tells the user to disable wireless or switch to a scheduled scan.
		if(clonedTrustedAPSettingsObj.getScanType() == 0
				&& ckbEnable.isSelected()
				&& ckbEnableAP.isSelected()){
			UtilDialog.error(getTopLevelAncestor(), disableWirelessMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		// A size of 1 or less means the list holds only Auto, so the country offers no channels
		// for this band and mode.
		if(cbxChannel.getModel().getSize()<=1 ) {
			UtilDialog.error(getTopLevelAncestor(), notSupportBandModeMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		// Turning wireless off is refused while the client cannot be disabled, or while an enabled
		// access point or guest is used as a hotspot interface.
		if(!ckbEnable.isSelected()){
			// check whether the wireless client can be disabled
			String ret1= ConfigUtils.canDisableWirelessClient(propManager);
			if(ret1 != null){
				UtilDialog.error(getTopLevelAncestor(), ret1,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if(!validateHotspotInterface(clonedWirelessAccPt1IntfObj)){
				ConfigUtils.warnUsedByHotspot(propManager,getTopLevelAncestor(),clonedWirelessAccPt1IntfObj.getName());
				return false;
			}
			if(!validateHotspotInterface(clonedWirelessAccPt2IntfObj)){
				ConfigUtils.warnUsedByHotspot(propManager,getTopLevelAncestor(),clonedWirelessAccPt2IntfObj.getName());
				return false;
			}
			if(supportAP11v9){
				if(!validateHotspotInterface(clonedWirelessAccPt3IntfObj)){
					ConfigUtils.warnUsedByHotspot(propManager,getTopLevelAncestor(),clonedWirelessAccPt3IntfObj.getName());
					return false;
				}
			}
			else{
				if(!validateHotspotInterface(clonedWirelessGuestIntfObj)){
					ConfigUtils.warnUsedByHotspot(propManager,getTopLevelAncestor(),clonedWirelessGuestIntfObj.getName());
					return false;
				}
			}
		}
		else{
			// Access point mode also turns the client off, so the same client check applies.
			if(!rdbWirelessClientMode.isSelected()){
				String ret12= ConfigUtils.canDisableWirelessClient(propManager);
				if(ret12 != null){
					UtilDialog.error(getTopLevelAncestor(), ret12,
							ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
			if(rdbWirelessClientMode.isSelected()){
				//wireless client selected, but the interface not exist.
				if(!clonedWirelessClientIntfObj.getWirelessIfObj().isEnable()){
					UtilDialog.error(getTopLevelAncestor(), configWirelessClientMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					btnWirelessClientConfigure.requestFocusInWindow();
					return false;
				}
			}
			else{
				//no any access point selected.

				InterfaceObj wirelessAP3IntfObj = getWirelessAP3InterfaceObj();
				if(rdbAccessPointMode.isSelected() 
						&& !clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()
						&& !clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()
						&& !wirelessAP3IntfObj.getWirelessIfObj().isEnable()){
					UtilDialog.error(getTopLevelAncestor(), configWirelessAccessPointsMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		}
		// The legacy layout needs no further checks and never reaches the VLAN, bridge, threshold
		// or name checks below.
		if(!supportAP11v9){
			return true;
		}
		ArrayList<VLANIfObj> vlanlist1 = clonedVlanList;
		ArrayList<BridgeIfObj> bridgelist1 = clonedBridgeList;

		WirelessIfObj[] apWirelessIfs = new WirelessIfObj[]{clonedWirelessAccPt1IntfObj.getWirelessIfObj(),
				clonedWirelessAccPt2IntfObj.getWirelessIfObj(),
				clonedWirelessAccPt3IntfObj.getWirelessIfObj()};

		// When the access points will be disabled, they are removed as members from copies of the
		// VLAN and bridge lists, according to their interface property. The stored lists stay
		// unchanged if the user declines a removal prompt.
		if(!ckbEnable.isSelected() || rdbWirelessClientMode.isSelected()){
			// remove the APs from vlan/bridge member list.
			vlanlist1 = VLANIfObj.cloneVLANList(clonedVlanList);
			bridgelist1 = BridgeIfObj.cloneBridgeList(clonedBridgeList);
			
			for(WirelessIfObj obj: apWirelessIfs){
				String ifprop = obj.getIfProp();
				if(ConfigConst.IF_PROP_VLAN.equals(ifprop)){
					for(VLANIfObj tmp: vlanlist1){
						tmp.removeMemberByIfDevName(obj.getIfDevName());
					}
				}
				else if(ConfigConst.IF_PROP_BRIDGE.equals(ifprop)){
					for(BridgeIfObj tmp: bridgelist1){
						tmp.removeMemberByIfDevName(obj.getIfDevName());
					}
				}
			}
		}
		
		// Each prompt lists the VLANs or bridges that now have no members. Answering anything but
		// Yes cancels the whole validation.
		if(!removeUnusedVirtualInterface(bridgelist1, removeUnusedBridgeInterfaceMsg)){
			return false;
		}
		if(!removeUnusedVirtualInterface(vlanlist1, removeUnusedVlanInterfaceMsg)){
			return false;
		}

		// The pruned lists are adopted only after both prompts are accepted.
		clonedVlanList = vlanlist1;
		clonedBridgeList = bridgelist1;
		
		// containValidValue returns null when the value is acceptable. Otherwise its text is
		// inserted as {0} in the message.
		String invalidMsg = spnThreshold.containValidValue();
		if (invalidMsg != null) {
			Object[] params = new Object[] { invalidMsg };
			String msg = MessageFormat.format(thresholdInvalidValueMsg, params);
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			spnThreshold.requestFocusInWindow();
			return false;
		}

		invalidMsg = spnRtsThreshold.containValidValue();
		if (invalidMsg != null) {
			Object[] params = new Object[] { invalidMsg };
			String msg = MessageFormat.format(rtsThresholdInvalidValueMsg, params);
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			spnRtsThreshold.requestFocusInWindow();
			return false;
		}

		// check duplication interface name
		newWirelessIntfs  = new ArrayList<InterfaceObj>();
		newWirelessIntfs.add(clonedWirelessClientIntfObj);
		newWirelessIntfs.add(clonedWirelessAccPt1IntfObj);
		newWirelessIntfs.add(clonedWirelessAccPt2IntfObj);
		newWirelessIntfs.add(clonedWirelessAccPt3IntfObj);

		// Compares every pair once, 6 pairs for the four interfaces. The first pair with equal
		// names stops validation. This also fills newWirelessIntfs, which ok() needs right after.
		for (int i = 0; i < newWirelessIntfs.size(); i++) {
			InterfaceObj oldIntf1 = newWirelessIntfs.get(i);
			for (int j = i+1; j < newWirelessIntfs.size(); j++) {
				InterfaceObj intf2 = newWirelessIntfs.get(j);			
				String name = intf2.getName();
				if (oldIntf1.getName().equals(name)) {
					Object msg[] = { name };
					String msgTxt = MessageFormat.format(duplicationWirelessNameMsg, msg);
					UtilDialog.error(getTopLevelAncestor(), msgTxt, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Lists every entry with no members. If there are any, the user must confirm with Yes before
	 * they are removed. For example, two empty bridges named A and B give "A, B" as {0}. An empty
	 * list, or one whose entries all have members, returns true without a prompt.
	 */
	protected boolean removeUnusedVirtualInterface(ArrayList vlanlist, String strMsg) {
		String strToBeRemoved = null;
		List iList = new ArrayList();
		for (int i = 0; i < vlanlist.size(); i++) {
			IVirtualNetworkInterface obj = (IVirtualNetworkInterface) vlanlist.get(i);
			if (obj.getMemberCount() == 0) {
				iList.add(obj);
				if (strToBeRemoved == null) {
					strToBeRemoved = obj.getName();
				}
				else {
					strToBeRemoved += ", " + obj.getName();
				}
			}
		}

		if (strToBeRemoved != null) {
			Object[] msgs = new Object[] { strToBeRemoved };
			String msg = MessageFormat.format(strMsg, msgs);
			if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
				return false;
			}
			vlanlist.removeAll(iList);			
		}
		return true;
	}

	/**
	 * Like removeUnusedVirtualInterface, but it checks each entry's bridge object, only asks, and
	 * never removes anything. A null list returns true.
	 */
	protected boolean removeUnusedVlanBridgeInterface(ArrayList<InterfaceObj> vlanlist, String strMsg) {
		if (vlanlist != null) {
			String strToBeRemoved = null;
			for (InterfaceObj obj : vlanlist) {
				if (obj.getBridgeIfObj().getMemberCount() == 0) {
					if (strToBeRemoved == null) {
						strToBeRemoved = obj.getName();
					}
					else {
						strToBeRemoved += ", " + obj.getName();
					}
				}
			}

			if (strToBeRemoved != null) {
				Object[] msgs = new Object[] { strToBeRemoved };
				String msg = MessageFormat.format(strMsg, msgs);
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * Returns false only for an enabled wireless interface that is used as a hotspot interface. A
	 * null object, or one without a wireless part, passes.
	 */
	private boolean validateHotspotInterface(InterfaceObj obj){
		if(obj != null
				&& obj.getWirelessIfObj() != null
				&& obj.getWirelessIfObj().isEnable()
				&& ConfigUtils.isUsedAsHotspotInterface(propManager, obj.getWirelessIfObj().getIfDevName())){
			return false;
		}
		return true;
	}
	/**
	 * Returns 0 on success and 1 when validation or storing fails. The steps run in order:
	 * validate, sync the controls into the clones, store the system parameters, replace the
	 * wireless interface entries, write the VLAN, bridge and LA lists and the renames, then
	 * rebuild and correct the aliases and NAT, policy and ARP data.
	 */
	public int ok() {
		try {
			if (clonedRadioObj.getCountryCode() < 0) {
				clonedRadioObj.setCountryCode(0);
			}

			if(!validateValues()) {
				return 1; 
			}
			syncValues();

			// With no country known, only the defaults are accepted silently: band 2.4, mode 4 and
			// channel 0 (Auto). Any other setting, such as 5 GHz, shows an information message,
			// but saving continues.
			if (clonedRadioObj.getCountryCode() == 0) {
				if (!clonedRadioObj.getBand().equals("2.4") || clonedRadioObj.getMode() != 4
						|| clonedRadioObj.getChannel() != 0) {
					String msg = warningForNonDefaultSettingsWithoutCountryMsg;
					UtilDialog.info(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
			}
			// The current stored object is updated rather than the clone, so only the radio,
			// trusted-AP and two hotspot timeout values are taken from this pane.
			SystemParamsObj obj= (SystemParamsObj)propManager.getProp("system-parameters","");
			obj.setRadioSettingsObj(clonedRadioObj);
			obj.setTrustedAPSettingsObj(clonedTrustedAPSettingsObj);
			obj.setHotspotUserIdleTimeout(clonedSystemParamsObj.getHotspotUserIdleTimeout());
			obj.setHotspotUserSessionTimeout(clonedSystemParamsObj.getHotspotUserSessionTimeout());
			propManager.putProp(obj);
			/*
			 * remove the old wireless interface entries before storing the new ones
			 */
			if(supportAP11v9){
				// Each old entry is paired by index with its new interface. Group membership is
				// moved from the old name to the new one before the old entry is deleted. A
				// non-zero delete result stops with an error naming the interface number.
				for(int i = 0; i < newWirelessIntfs.size(); i++){
					InterfaceObj oldIntf1 = originalWirelessIntfs.get(i);
					InterfaceObj intf2 = newWirelessIntfs.get(i);
					ConfigUtils.rebuildInterfaceGroup(propManager, oldIntf1.getName(), intf2.getName());
					// remove old values
					int ret = propManager.delProp(oldIntf1);
					if(0 != ret){
						Object[] msgs = new Object[]{oldIntf1.getPhysicalWirelessInterfaceObj().getIfNum()};
						UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(failToUpdateDBForIntMsg, msgs),
								ConfigConst.GENERIC_DIALOG_TITLE);
						return 1;
					}
				}

			}
			InterfaceObj wirelessAP3IntfObj = getWirelessAP3InterfaceObj();
			propManager.putProp(clonedWirelessClientIntfObj);
			propManager.putProp(clonedWirelessAccPt1IntfObj);
			propManager.putProp(clonedWirelessAccPt2IntfObj);
			propManager.putProp(wirelessAP3IntfObj);
			// A blank device name on any access point makes the device names be filled in again
			// across all stored interfaces.
			if(clonedWirelessAccPt1IntfObj.getWirelessIfObj().getIfDevName().trim().equals("")
					|| clonedWirelessAccPt2IntfObj.getWirelessIfObj().getIfDevName().trim().equals("")
					|| wirelessAP3IntfObj.getWirelessIfObj().getIfDevName().trim().equals("")){
				InterfaceObj[] intfs = (InterfaceObj[])(InterfaceObj[])propManager.getPropList("interface");
				ConfigUtils.fillWirelessDevNameInfo(propManager, intfs);
			}
			if(supportAP11v9){
				if(clonedVlanList != null){
					ConfigUtils.setVLANInterfaces(propManager, (VLANIfObj[])clonedVlanList.toArray(new VLANIfObj[0]));
				}
				if(clonedBridgeList != null){
					ConfigUtils.setBridgeInterfaces(propManager, clonedBridgeList.toArray(new BridgeIfObj[0]));
				}
				if(clonedLaList != null){
					ConfigUtils.setLAInterfaces(propManager, clonedLaList.toArray(new LAIfObj[0]));
				}

				// old/new names and old/new types per interface
				String[][] nameArr = new String[originalWirelessIntfs.size()][];
				String[][] typeArr = new String[originalWirelessIntfs.size()][];
				// Each row holds old and new values at positions 0 and 1. Rows for disabled
				// interfaces stay null.
				for(int i = 0; i < originalWirelessIntfs.size(); i++){
					nameArr[i] = new String[2];
					typeArr[i] = new String[2];
				}
				getIntfOldNewNamesTypes(nameArr, typeArr);
				ConfigUtils.changeInterfaceNamesTypes(propManager, nameArr, typeArr);
			}

			/*
			 * update aliases information
			 */
			ConfigUtils.rebuildBuiltInAliases(propManager);

			// These run after the interfaces and aliases are rebuilt so that references to renamed
			// or removed interfaces are corrected.
			ConfigUtils.checkAndCorrectAliases(propManager);
			ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
			ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
			ConfigUtils.checkAndCorrectOneToOneNatEntries(propManager);
			ConfigUtils.checkAndCorrectStaticArpEntries(propManager);
		}
		catch (Throwable oe) {
			oe.printStackTrace();
			logger.error(oe.getMessage(), oe);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), oe);
			return 1;
		}
		finally {
            // Runs even when saving fails or validation returns 1, so the policy reload notice is
            // always sent.
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		}
		return 0;
	}

	/**
	 * Collects the old and new names and physical types of the enabled wireless interfaces.
	 * 
	 * @param names old name at [i][0], new name at [i][1]
	 * @param types old type at [i][0], new type at [i][1]
	 */
	private void getIntfOldNewNamesTypes(String[][] names, String[][] types) {
		// Walks all four positions, client, AP1, AP2 and AP3, in the same order as both lists. A
		// position is filled only when both objects and their physical wireless parts exist and
		// the new one is enabled.
		for(int i = 0; i < 4; i++){
			InterfaceObj oldIntf1 = originalWirelessIntfs.get(i);
			InterfaceObj intf2 = newWirelessIntfs.get(i);
			if(oldIntf1 != null && intf2 != null){
				IPhysicalWirelessInterface oldint = oldIntf1.getPhysicalWirelessInterfaceObj();
				IPhysicalWirelessInterface newint = intf2.getPhysicalWirelessInterfaceObj();
				if(oldint != null && newint != null && newint.getEnabled()){ // only for enabled interface
					names[i][0] = oldIntf1.getName();
					types[i][0] = oldIntf1.getPhysicalIntfType();
					names[i][1] = intf2.getName();
					types[i][1] = intf2.getPhysicalIntfType();
				}
			}
		}
	}
	
	public void notifyStart(Object oInfo) {
	}

	/**
	 * Handles the country download result. It walks lsd, then country_spec, then info, and shows
	 * an error and returns when a node is missing or an error_code is present. On success it
	 * replaces the country data and every valid channel set in clonedRadioObj, then rebuilds the
	 * lists and controls.
	 */
	public void notifyFinish(Object oInfo) {
		try {
			// Anything other than a JDOM Document, including null, means no country information
			// came back.
			if (!(oInfo instanceof Document)) {
				UtilDialog.error(getTopLevelAncestor(), returnNoCountryInfoMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			Document doc = (Document) oInfo;
			Element rootElt = doc.getRootElement();
			Element nodeDatasets = rootElt.getChild("lsd");
			if (nodeDatasets == null) {
				UtilDialog.error(getTopLevelAncestor(), "Fail to locate the lsd node.", ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			Element nodeCountrySpec = nodeDatasets.getChild("country_spec");
			if (nodeCountrySpec == null) {
				UtilDialog.error(getTopLevelAncestor(), "Fail to locate the country_spec node.", ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			Element nodeInfo = nodeCountrySpec.getChild("info");
			if (nodeInfo == null) {
				UtilDialog.error(getTopLevelAncestor(), "Fail to locate the info node.", ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			Element nodeErrorCode = nodeInfo.getChild("error_code");
			// An error code leaves the current radio settings untouched. The error string is
			// optional and defaults to empty.
			if (nodeErrorCode != null) {
				String errorCode = nodeErrorCode.getTextTrim();
				String errorStr = "";
				Element nodeErrorString = nodeInfo.getChild("error_string");
				if (nodeErrorString != null) {
					errorStr = nodeErrorString.getTextTrim();
				}

				Object[] params = new Object[] { errorCode, errorStr };
				String msg = MessageFormat.format(returnErrorCountryInfoMsg, params);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			// Stores the current control values first, because populateRadioSettings below reloads
			// the controls from clonedRadioObj and would otherwise undo unsaved choices.
			syncRadioSettings();

			Element nodeCountryName = nodeInfo.getChild("country-name");
			if (nodeCountryName != null) {
				clonedRadioObj.setCountryName(nodeCountryName.getTextTrim());
			}

			Element nodeCountryCode = nodeInfo.getChild("country-code");
			if (nodeCountryCode != null) {
				clonedRadioObj.setCountryCode(MappingUtils.intValue("country-code", nodeCountryCode.getTextTrim()));
			}

			Element nodeCountryAlias = nodeInfo.getChild("country-alias");
			if (nodeCountryAlias != null) {
				clonedRadioObj.setCountryAlias(nodeCountryAlias.getTextTrim());
			}

			// clean up the valid channel sets.
			clonedRadioObj.setValChanSetModeB_24(null);
			clonedRadioObj.setValChanSetModeG_24(null);
			clonedRadioObj.setValChanSetModeN_24_HT20(null);
			clonedRadioObj.setValChanSetModeN_24_HT40(null);
			clonedRadioObj.setValChanSetModeA_5L(null);
			clonedRadioObj.setValChanSetModeN_5L_HT20(null);
			clonedRadioObj.setValChanSetModeN_5L_HT40(null);
			clonedRadioObj.setValChanSetModeA_5H(null);
			clonedRadioObj.setValChanSetModeN_5H_HT20(null);
			clonedRadioObj.setValChanSetModeN_5H_HT40(null);
			clonedRadioObj.setValChanSetModeAC_5H_HT80(null);
			clonedRadioObj.setValChanSetModeAC_5L_HT80(null);
			// populate with the country_spec information.
			Element nodeChanSetList = nodeInfo.getChild("channel-set-list");
			// Each channel-set element becomes a ValidChannelSet. It is stored by band ("2.4",
			// "5L" or "5H"), mode and, for n and ac, channel width. For example, band 5H, mode n
			// and width 40 fills the N_5H_HT40 slot. A later element for the same slot replaces an
			// earlier one.
			if (nodeChanSetList != null) {
				List lstNode = nodeChanSetList.getChildren("channel-set");
				for (Iterator itNode = lstNode.iterator(); itNode.hasNext();) {
					Element nodeChannelSet = (Element) itNode.next();
					ValidChannelSet validChanSet = new ValidChannelSet();
					Element node1 = nodeChannelSet.getChild("mode");
					if (node1 != null) {
						validChanSet.setMode(node1.getTextTrim());
					}

					node1 = nodeChannelSet.getChild("band");
					if (node1 != null) {
						validChanSet.setBand(node1.getTextTrim());
					}

					node1 = nodeChannelSet.getChild("channel-width");
					if (node1 != null) {
						validChanSet.setChannelWidth(MappingUtils.intValue("channel-width", node1.getTextTrim()));
					}

					node1 = nodeChannelSet.getChild("enabled");
					if (node1 != null) {
						validChanSet.setEnabled(MappingUtils.intValue("enabled", node1.getTextTrim()));
					}

					node1 = nodeChannelSet.getChild("first-channel");
					if (node1 != null) {
						validChanSet.setFirstChannel(MappingUtils.intValue("first-channel", node1.getTextTrim()));
					}

					node1 = nodeChannelSet.getChild("last-channel");
					if (node1 != null) {
						validChanSet.setLastChannel(MappingUtils.intValue("last-channel", node1.getTextTrim()));
					}

					node1 = nodeChannelSet.getChild("increment");
					if (node1 != null) {
						validChanSet.setIncrement(MappingUtils.intValue("increment", node1.getTextTrim()));
					}

					node1 = nodeChannelSet.getChild("power");
					if (node1 != null) {
						validChanSet.setPower(MappingUtils.intValue("power", node1.getTextTrim()));
					}

					boolean bInvalid = true;
					if (validChanSet.getBand().equals("2.4")) {
						if (validChanSet.getMode().equals("b")) {
							clonedRadioObj.setValChanSetModeB_24(validChanSet);
							bInvalid = false;
						}
						else if (validChanSet.getMode().equals("g")) {
							clonedRadioObj.setValChanSetModeG_24(validChanSet);
							bInvalid = false;
						}
						else if (validChanSet.getMode().equals("n") && validChanSet.getChannelWidth() == 20) {
							clonedRadioObj.setValChanSetModeN_24_HT20(validChanSet);
							bInvalid = false;
						}
						else if (validChanSet.getMode().equals("n") && validChanSet.getChannelWidth() == 40) {
							clonedRadioObj.setValChanSetModeN_24_HT40(validChanSet);
							bInvalid = false;
						}
					}
					else if(validChanSet.getBand().equals("5L")){
						if (validChanSet.getMode().equals("a")) {
							clonedRadioObj.setValChanSetModeA_5L(validChanSet);
							bInvalid = false;
						}
						else if (validChanSet.getMode().equals("n") && validChanSet.getChannelWidth() == 20) {
							clonedRadioObj.setValChanSetModeN_5L_HT20(validChanSet);
							bInvalid = false;
						}
						else if (validChanSet.getMode().equals("n") && validChanSet.getChannelWidth() == 40) {
							clonedRadioObj.setValChanSetModeN_5L_HT40(validChanSet);
							bInvalid = false;
						}else if (validChanSet.getMode().equals("ac") && validChanSet.getChannelWidth() == 80) {
							clonedRadioObj.setValChanSetModeAC_5L_HT80(validChanSet);
							bInvalid = false;
						}
					}else if(validChanSet.getBand().equals("5H")){
						if (validChanSet.getMode().equals("a")) {
							clonedRadioObj.setValChanSetModeA_5H(validChanSet);
							bInvalid = false;
						}
						else if (validChanSet.getMode().equals("n") && validChanSet.getChannelWidth() == 20) {
							clonedRadioObj.setValChanSetModeN_5H_HT20(validChanSet);
							bInvalid = false;
						}
						else if (validChanSet.getMode().equals("n") && validChanSet.getChannelWidth() == 40) {
							clonedRadioObj.setValChanSetModeN_5H_HT40(validChanSet);
							bInvalid = false;
						}
						else if (validChanSet.getMode().equals("ac") && validChanSet.getChannelWidth() == 80) {
							clonedRadioObj.setValChanSetModeAC_5H_HT80(validChanSet);
							bInvalid = false;
						}
					}

					// A set that fits no slot is only logged and otherwise ignored.
					if (bInvalid) {
						logger.error("wireless-radio, invalid mode/band: " + validChanSet.getMode() + "/" + validChanSet.getBand());
					}
				}
			}

			// Rebuilding needs this order: the channel lists from the new sets, then the controls
			// from clonedRadioObj, then the enabled states.
			initValidChannels();
			populateRadioSettings();
			initializeState();
		} catch (Throwable oe) {
			oe.printStackTrace();
			logger.error(oe.getMessage(), oe);
		}
	}

	public void notifyProgress(Object o){}
	
	public boolean isStopped() {
		return false;
	}

	/**
	 * Checks the stored ath1 to ath3 interfaces, not the clones, for use by multicast routing. It
	 * returns a message naming the first interface in use and the reason, or null when none is in
	 * use.
	 */
	protected String couldDisableAPInterface(){
		String retString = null;
		InterfaceObj[] nwIntfs = new InterfaceObj[3];
		InterfaceObj[] allInterfaces = (InterfaceObj[]) propManager.getPropList("interface");
		nwIntfs[0] = ConfigUtils.locateWirelessIfObjfromIfDevName(allInterfaces, "ath1");
		nwIntfs[1] = ConfigUtils.locateWirelessIfObjfromIfDevName(allInterfaces, "ath2");
		nwIntfs[2] = ConfigUtils.locateWirelessIfObjfromIfDevName(allInterfaces, "ath3");
		for(InterfaceObj nwIntf: nwIntfs){
			String intfname = nwIntf.getName();	
			// warn if used in multicast routing
			retString = ConfigUtils.isInterfaceUsedByMulticastRoute(propManager, intfname);
			if(retString != null){
				String msg = MessageFormat.format(cantDisableAPMsg, new Object[]{intfname,retString});
				return msg;
			}
		}
		

		return null;
	}

	/**
	 * The third slot is AP3 under supportAP11v9 and the legacy guest otherwise. The status, sync,
	 * validation and storing code all reach it through here.
	 */
	private InterfaceObj getWirelessAP3InterfaceObj() {
		if (supportAP11v9) {
			return clonedWirelessAccPt3IntfObj;
		}
		return clonedWirelessGuestIntfObj;
	}

	/**
	 * These accessors expose the working lists and clones directly. Changes through them are
	 * stored when ok() runs, but the access point button listeners keep the clones captured in
	 * initialize.
	 */
	public ArrayList<VLANIfObj> getClonedVlanList() {
		return clonedVlanList;
	}

	public void setClonedVlanList(ArrayList<VLANIfObj> clonedVlanList) {
		this.clonedVlanList = clonedVlanList;
	}

	public ArrayList<BridgeIfObj> getClonedBridgeList() {
		return clonedBridgeList;
	}

	public void setClonedBridgeList(ArrayList<BridgeIfObj> clonedBridgeList) {
		this.clonedBridgeList = clonedBridgeList;
	}

	public ArrayList<LAIfObj> getClonedLaList() {
		return clonedLaList;
	}

	public void setClonedLaList(ArrayList<LAIfObj> clonedLaList) {
		this.clonedLaList = clonedLaList;
	}

	public InterfaceObj getClonedWirelessClientIntfObj() {
		return clonedWirelessClientIntfObj;
	}

	public void setClonedWirelessClientIntfObj(InterfaceObj clonedWirelessClientIntfObj) {
		this.clonedWirelessClientIntfObj = clonedWirelessClientIntfObj;
	}

	public InterfaceObj getClonedWirelessAccPt1IntfObj() {
		return clonedWirelessAccPt1IntfObj;
	}

	public void setClonedWirelessAccPt1IntfObj(InterfaceObj clonedWirelessAccPt1IntfObj) {
		this.clonedWirelessAccPt1IntfObj = clonedWirelessAccPt1IntfObj;
	}

	public InterfaceObj getClonedWirelessAccPt2IntfObj() {
		return clonedWirelessAccPt2IntfObj;
	}

	public void setClonedWirelessAccPt2IntfObj(InterfaceObj clonedWirelessAccPt2IntfObj) {
		this.clonedWirelessAccPt2IntfObj = clonedWirelessAccPt2IntfObj;
	}

	public InterfaceObj getClonedWirelessAccPt3IntfObj() {
		return clonedWirelessAccPt3IntfObj;
	}

	public void setClonedWirelessAccPt3IntfObj(InterfaceObj clonedWirelessAccPt3IntfObj) {
		this.clonedWirelessAccPt3IntfObj = clonedWirelessAccPt3IntfObj;
	}

	/**
	 * Default texts and sizes, used when the resource file has no entry.
	 */
	private static void resourceDefaults() {
		// These values are used when the bundle is missing or lacks a key. The instance field
		// initializers read them, so every label used there needs a default here.
		rootPaneWidth = 490;
		rootPaneHeight = 400;
		enableWirelessLbl = "Enable wireless";
		enableWirelessAccessPointModeLbl = "Enable wireless access points";
		enableWirelessClientModeLbl = "Enable wireless client as external interface";
		configureBtn = "Configure...";
		enabledStateLbl = "Enabled";
		disabledStateLbl = "Disabled";
		accessPoint_1_Lbl = "Access point 1";
		accessPoint_2_Lbl = "Access point 2";
		accessPoint_3_Lbl = "Access point 3";
		wirelessGuestLbl = "Wireless guest";
		radioSettingsHeaderLbl = "Radio Settings";
		radioSettingsDescrLbl = "<html>The OblaTo XTM Wireless is intended for indoor use only.</html>";
		operatingRegionLbl = "Operating region:";
		channelLbl = "Channel:";
		channelAutoLbl = "Auto";
		wirelessCountryLbl = "Country:";
		wirelessBandLbl = "Band:";
		wirelessBand24Lbl = "2.4 GHz";
		wirelessBand5Lbl = "5 GHz";
		wirelessModeLbl = "Wireless mode:";
		wirelessMode802_11bLbl = "802.11b ONLY";
		wirelessMode802_11gbLbl = "802.11g and 802.11b";
		wirelessMode802_11ngbLbl = "802.11n, 802.11g and 802.11b";
		wirelessMode802_11aLbl = "802.11a ONLY";
		wirelessMode802_11anLbl = "802.11a and 802.11n";
		wirelessMode802_11ngLbl = "802.11n and 802.11g";
		downloadCountryLbl = "Download...";
		downloadCountryTooltip = "Download country information from a Firebox.";
		downloadCountryTitle = "Download Country Information";
		configWirelessClientMsg = "Please configure the wireless client.";
		configWirelessAccessPointsMsg = "Please configure the wireless access points.";
		couldnotEnableWithNoLicenseMsg = "Feature keys are required.";
		selectRegionMsg = "Please select the operating region.";
		notSupportBandModeMsg = "The Firebox does not support the specified band and wireless mode.";
		warningForNonDefaultSettingsWithoutCountryMsg = "This setting may not be available as per your country\u00ef\u00bf\u00bds laws. " +
			"This is subject to confirmation.";
		returnNoCountryInfoMsg = "The Firebox does not return the wireless country information.";
		returnErrorCountryInfoMsg = "Ignoring update wireless country info, error_code: {0}, error_string: {1}.";
		ckbEnableAPLbl = "Enable rogue access point detection";
		disableWirelessMsg = "'Enable wireless' option should be disabled if 'Always Scan' option is selected as a scan frequency.\n " +
				"You should either disable the 'Enable wireless'" +
				" " +
				"or change the scan type to 'Schedule a scan'.";
		fireClusterAAModeMsg = "You cannot enable wireless with an Active/Active FireCluster.";
		fireClusterWirelessClientMsg = "You cannot enable Wireless Client when FireCluster is enabled.";
		removeUnusedBridgeInterfaceMsg = "<html>The Bridge interfaces, {0}, contain no member.<br>Do you want to remove the unused Bridge interfaces?</html>";
		removeUnusedVlanInterfaceMsg = "<html>The VLAN interfaces, {0}, contain no member.<br>Do you want to remove the unused VLAN interfaces?</html>";
		cantDisableAPMsg = "You cannot disable the {0} interface. \n" +
				"{1}";
		thresholdLbl = "Fragmentation threshold:";
		thresholdUnitLbl = "bytes";
		rtsThresholdLbl = "RTS threshold:";
		rtsThresholdUnitLbl = "bytes";
		thresholdInvalidValueMsg = "''Fragmentation Threshold'' {0}";
		rtsThresholdInvalidValueMsg = "''RTS Threshold'' {0}";
		failToUpdateDBForIntMsg = "Fail to update database for interface {0}.";
		duplicationWirelessNameMsg = "The name, {0}, is already in use by another interface.";
		channelHtModeLabel = "Channel HT Mode:";
		extensionChannel = "Extension Channel:";
		channelHtMode20MHzText = "20MHz";
		channelHtMode40MHzText = "40MHz";
		channelHtMode80MHzText = "80MHz";
		extensionChannelLowerText = "Lower Channel";
		extensionChannelUpperText = "Upper Channel";
		wirelessMode802_11nacLbl = "802.11n and 802.11ac";
	}

	/**
	 * Overrides the defaults with the values found in the resource file.
	 */
	private static void initLocalization() {
		// All lookups share one try block. An exception stops the remaining overrides, and those
		// labels keep their defaults.
		try {
			// Each key is read separately, and a null result keeps the default. A few keys are
			// shared with other panes, such as ui.configureBtn and the wireless.* entries.
			Integer intVal = LocalizeUtils.getResInt(res, "Wireless2ConfigPane.ui.rootPane.width");
			if (intVal != null) {
				rootPaneWidth = intVal;
			}
			intVal = LocalizeUtils.getResInt(res, "Wireless2ConfigPane.ui.rootPane.height");
			if (intVal != null) {
				rootPaneHeight = intVal;
			}
			String str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.enableWirelessLbl");
			if (str != null) {
				enableWirelessLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.enableWirelessAccessPointModeLbl");
			if (str != null) {
				enableWirelessAccessPointModeLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.enableAPLbl");
			if (str != null) {
				ckbEnableAPLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.enableWirelessClientModeLbl");
			if (str != null) {
				enableWirelessClientModeLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.configureBtn");
			if (str != null) {
				configureBtn = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.enabledStateLbl");
			if (str != null) {
				enabledStateLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.disabledStateLbl");
			if (str != null) {
				disabledStateLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.accessPoint_1_Lbl");
			if (str != null) {
				accessPoint_1_Lbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.accessPoint_2_Lbl");
			if (str != null) {
				accessPoint_2_Lbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.accessPoint_3_Lbl");
			if (str != null) {
				accessPoint_3_Lbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessGuestLbl");
			if (str != null) {
				wirelessGuestLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.radioSettingsHeaderLbl");
			if (str != null) {
				radioSettingsHeaderLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.radioSettingsDescrLbl");
			if (str != null) {
				radioSettingsDescrLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.operatingRegionLbl");
			if (str != null) {
				operatingRegionLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelLbl");
			if (str != null) {
				channelLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelAutoLbl");
			if (str != null) {
				channelAutoLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2CountryLbl.ui.wirelessCountryLbl");
			if (str != null) {
				wirelessCountryLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2CountryLbl.ui.wirelessBandLbl");
			if (str != null) {
				wirelessBandLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2CountryLbl.ui.wirelessBand24Lbl");
			if (str != null) {
				wirelessBand24Lbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2CountryLbl.ui.wirelessBand5Lbl");
			if (str != null) {
				wirelessBand5Lbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessModeLbl");
			if (str != null) {
				wirelessModeLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11bLbl");
			if (str != null) {
				wirelessMode802_11bLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11gbLbl");
			if (str != null) {
				wirelessMode802_11gbLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11ngbLbl");
			if (str != null) {
				wirelessMode802_11ngbLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11aLbl");
			if (str != null) {
				wirelessMode802_11aLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11anLbl");
			if (str != null) {
				wirelessMode802_11anLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11ngLbl");
			if (str != null) {
				wirelessMode802_11ngLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.downloadCountryLbl");
			if (str != null) {
				downloadCountryLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.downloadCountryTooltip");
			if (str != null) {
				downloadCountryTooltip = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.downloadCountryTitle");
			if (str != null) {
				downloadCountryTitle = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.configWirelessClientMsg");
			if (str != null) {
				configWirelessClientMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.configWirelessAccessPointsMsg");
			if (str != null) {
				configWirelessAccessPointsMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.couldnotEnableWithNoLicenseMsg");
			if (str != null) {
				couldnotEnableWithNoLicenseMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.selectRegionMsg");
			if (str != null) {
				selectRegionMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.notSupportBandModeMsg");
			if (str != null) {
				notSupportBandModeMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.warningForNonDefaultSettingsWithoutCountryMsg");
			if (str != null) {
				warningForNonDefaultSettingsWithoutCountryMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.returnNoCountryInfoMsg");
			if (str != null) {
				returnNoCountryInfoMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.returnErrorCountryInfoMsg");
			if (str != null) {
				returnErrorCountryInfoMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.fireClusterAAModeMsg");
			if (str != null) {
				fireClusterAAModeMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.fireClusterWirelessClientMsg");
			if (str != null) {
				fireClusterWirelessClientMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.disable.msg");
			if (str != null) {
				disableWirelessMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.removeUnusedBridgeInterfaceMsg");
			if (str != null) {
				removeUnusedBridgeInterfaceMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.removeUnusedVlanInterfaceMsg");
			if (str != null) {
				removeUnusedVlanInterfaceMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.msg.cantDisableAPMsg");
			if (str != null) {
				cantDisableAPMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "wireless.ui.thresholdLbl");
			if (str != null) {
				thresholdLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "wireless.ui.thresholdUnitLbl");
			if (str != null) {
				thresholdUnitLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "wireless.ui.rtsThresholdLbl");
			if (str != null) {
				rtsThresholdLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "wireless.ui.rtsThresholdUnitLbl");
			if (str != null) {
				rtsThresholdUnitLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "wireless.msg.thresholdInvalidValueMsg");
			if (str != null) {
				thresholdInvalidValueMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "wireless.msg.rtsThresholdInvalidValueMsg");
			if (str != null) {
				rtsThresholdInvalidValueMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.failToUpdateDBForIntMsg");
			if (str != null) {
				failToUpdateDBForIntMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "WirelessClientPane.msg.nameIsUsedByOtherInterfaceMsg");
			if (str != null) {
				duplicationWirelessNameMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelHtModeLabel");
			if (str != null) {
				channelHtModeLabel = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.extensionChannel");
			if (str != null) {
				extensionChannel = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelHtMode40MHzText");
			if (str != null) {
				channelHtMode40MHzText = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelHtMode80MHzText");
			if (str != null) {
				channelHtMode80MHzText = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.channelHtMode20MHzText");
			if (str != null) {
				channelHtMode20MHzText = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.extensionChannelUpperText");
			if (str != null) {
				extensionChannelUpperText = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.extensionChannelLowerText");
			if (str != null) {
				extensionChannelLowerText = str;
			}
			str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.wirelessMode802_11nacLbl");
			if (str != null) {
				wirelessMode802_11nacLbl = str;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

    /**
     * Opens the access point dialog for one slot, passing the current VLAN, bridge and LA working
     * lists and interfaceMode. The lists are read from the pane's fields at click time, so
     * replacements made by validateValues are seen.
     */
    protected class AccessPointConfigBtnListener implements ActionListener{
		protected InterfaceObj intfObj;
		protected int num;
		
		public AccessPointConfigBtnListener(InterfaceObj nw, int ap){
			intfObj = nw;
			num = ap;
		}
		
		public void actionPerformed(ActionEvent e) {
			Container parentWnd = getTopLevelAncestor();
			WirelessAccessPointDialog configWirelessAccPtDlg = null;
			configWirelessAccPtDlg = (WirelessAccessPointDialog) createAPInterfaceConfigDlg(parentWnd, intfObj,
					num, physicalAndWirelessIntfObjList, clonedVlanList, clonedBridgeList, clonedLaList, interfaceMode);
			configWirelessAccPtDlg.snapToOffCenter(parentWnd);
			configWirelessAccPtDlg.setVisible(true);
			// Only a return code of 0 refreshes the status labels. Other codes leave them as they
			// were.
			if (configWirelessAccPtDlg.getReturnCode() == 0) {
				displayStates();
			}
		}
	
	}
	/**
	 * Channel ranges for the 5 GHz modes (low and high band).
	 */
	protected class Mode5Channel{
		/**
		 * In each range, -1 means not yet set and -2 means a set in the chain was missing or
		 * invalid; further add calls then skip that range.
		 */
		protected int firstChannelLow = -1; //L first channel
		protected int lastChannelLow = -1;  //L last channel
		protected int increLow = -1;//L increment channel
		
		protected int firstChannelHight = -1; //H first channel
		protected int lastChannelHight = -1; //H last channel
		protected int increHight = -1; //H increment channel
		
		public WirelessRadioSettingsObj clonedRadioObj = null;

		public Mode5Channel(WirelessRadioSettingsObj radioObj) {
			clonedRadioObj = radioObj;
		}
		
		/**
		 * @param autoLabel if null, will not include 'Auto'
		 */
		public Vector<String> calcChannelList(String autoLabel){
			Vector<String> vChannels = new Vector<String>();
			if(autoLabel!=null){
				vChannels.add(autoLabel);
			}
			if(firstChannelLow>=0 && lastChannelLow >=0 && increLow>0 && firstChannelLow<= lastChannelLow){
				for(int i = firstChannelLow; i<=lastChannelLow; i+= increLow){
					if(i>0){
						vChannels.add(String.valueOf(i));
					}
				}
			}

			if(firstChannelHight>=0 && lastChannelHight >=0 && increHight>0 && firstChannelHight<= lastChannelHight){
				for(int i = firstChannelHight; i<=lastChannelHight; i+= increHight){
					if(i>0){
						vChannels.add(String.valueOf(i));
					}
				}
			}
			
			return vChannels;
		}
		

		/**
		 * Narrows the low range with the 5L a set and the high range with the 5H a set. A range
		 * already marked -2 is left alone.
		 */
		public Mode5Channel addChannel5A(){
			if(firstChannelLow != -2 && lastChannelLow != -2){
				ValidChannelSet setForA = clonedRadioObj.getValChanSetModeA_5L();
				this.calcChannelValue(setForA, false);
			}
			if(firstChannelHight != -2 && lastChannelHight != -2){
				ValidChannelSet setForA = clonedRadioObj.getValChanSetModeA_5H();
				this.calcChannelValue(setForA, true);
			}

			return this;
		}

		/**
		 * The HT20 and HT40 sets are combined first, then combined with HT80, and the result
		 * narrows each range. If all three are null the combined set is null, and that range
		 * becomes invalid.
		 */
		public Mode5Channel addChannel5AC(){
			if(firstChannelLow != -2 && lastChannelLow != -2){
				ValidChannelSet ac40 = combineValidChannelSets(clonedRadioObj.getValChanSetModeAC_5L_HT20(),clonedRadioObj.getValChanSetModeAC_5L_HT40());
				ValidChannelSet ac = combineValidChannelSets(ac40,clonedRadioObj.getValChanSetModeAC_5L_HT80());
				this.calcChannelValue(ac, false);
			}			
			if(firstChannelHight != -2 && lastChannelHight != -2){
				ValidChannelSet ac40 = combineValidChannelSets(clonedRadioObj.getValChanSetModeAC_5H_HT20(),clonedRadioObj.getValChanSetModeAC_5H_HT40());
				ValidChannelSet ac = combineValidChannelSets(ac40,clonedRadioObj.getValChanSetModeAC_5H_HT80());
				this.calcChannelValue(ac, true);
			}
			return this;
		}

		/**
		 * The HT20 and HT40 sets of each half are combined and then narrow that half. For example,
		 * HT20 at 36..48 step 4 and HT40 at 36..44 step 8 combine to 36..48 step 8.
		 */
		public Mode5Channel addChannel5N(){
			if(firstChannelLow != -2 && lastChannelLow != -2){
				ValidChannelSet set24N20 = clonedRadioObj.getValChanSetModeN_5L_HT20();
				ValidChannelSet set24N40 = clonedRadioObj.getValChanSetModeN_5L_HT40();

				ValidChannelSet set24N = Wireless2ConfigPane.this.combineValidChannelSets(set24N20, set24N40);
				this.calcChannelValue(set24N, false);
				
			}			
			if(firstChannelHight != -2 && lastChannelHight != -2){
				ValidChannelSet set24N20 = clonedRadioObj.getValChanSetModeN_5H_HT20();
				ValidChannelSet set24N40 = clonedRadioObj.getValChanSetModeN_5H_HT40();

				ValidChannelSet set24N = Wireless2ConfigPane.this.combineValidChannelSets(set24N20, set24N40);
				this.calcChannelValue(set24N, true);
			}

			return this;
		}

		/**
		 * Narrows the low or high range to the given channel set.
		 */
		protected void calcChannelValue(ValidChannelSet set, boolean high) {
			int first = high ? firstChannelHight : firstChannelLow;
			int last = high ? lastChannelHight : lastChannelLow;
			int incre = high ? increHight : increLow;
			
			if(set == null || set.getEnabled()==0
					|| set.getFirstChannel()<0 || set.getLastChannel()<0 || set.getIncrement() < 0){
				// means the original data is incorrect, all set to -2, will not be calc further
				first = -2;
				last = -2;
				incre = -2;
			}
			else{
				if(first<0){
					first = set.getFirstChannel();
				}
				else{
					first = Math.max(first, set.getFirstChannel());
				}
				if(last<0){
					last = set.getLastChannel();
				}
				else{
					last = Math.min(last, set.getLastChannel());
				}
				if(incre<0){
					incre = set.getIncrement();
				}
				else{
					incre = Math.min(incre, set.getIncrement());
				}
			}
			if(high){
				firstChannelHight = first;
				lastChannelHight = last;
				increHight =incre;
			}else{
				firstChannelLow = first;
				lastChannelLow = last;
				increLow =incre;
			}
		}
	}
	
	/**
	 * Channel range for the 2.4 GHz modes.
	 */
	protected class Mode24Channel{
		protected int firstChannel = -1;
		protected int lastChannel = -1;
		protected int incre = -1;		
		public WirelessRadioSettingsObj clonedRadioObj = null;

		public Mode24Channel(WirelessRadioSettingsObj radioObj) {
			clonedRadioObj = radioObj;
		}
		
		/**
		 * @param autoLabel if null, will not include 'Auto'
		 */
		public Vector<String> calcChannelList(String autoLabel){
			Vector<String> vChannels = new Vector<String>();
			if(autoLabel!=null){
				vChannels.add(autoLabel);
			}
			if(firstChannel>=0 && lastChannel >=0 && incre>0 && firstChannel<= lastChannel){
				for(int i = firstChannel; i<=lastChannel; i+= incre){
					if(i>0){
						vChannels.add(String.valueOf(i));
					}
				}
			}
			
			return vChannels;
		}
		
		/**
		 * The HT20 and HT40 sets are combined before narrowing. Both null leaves the combined set
		 * null, which marks the range invalid.
		 */
		public Mode24Channel addChannel24N(){
			if(firstChannel != -2 && lastChannel != -2){
				ValidChannelSet set24N20 = clonedRadioObj.getValChanSetModeN_24_HT20();
				ValidChannelSet set24N40 = clonedRadioObj.getValChanSetModeN_24_HT40();

				ValidChannelSet set24N = Wireless2ConfigPane.this.combineValidChannelSets(set24N20, set24N40);
				this.calcChannelValue(set24N);
				
			}
			return this;
		}

		public Mode24Channel addChannel24G(){
			if(firstChannel != -2 && lastChannel != -2){
				ValidChannelSet setForG = clonedRadioObj.getValChanSetModeG_24();
				this.calcChannelValue(setForG);
			}
			return this;
		}

		public Mode24Channel addChannel24B(){
			if(firstChannel != -2 && lastChannel != -2){
				ValidChannelSet setForB = clonedRadioObj.getValChanSetModeB_24();
				this.calcChannelValue(setForB);
			}
			return this;
		}

		/**
		 * Narrows the range to the given channel set.
		 */
		protected void calcChannelValue(ValidChannelSet set) {
			if(set == null || set.getEnabled()==0 
					|| set.getFirstChannel()<0 || set.getLastChannel()<0 || set.getIncrement() < 0){
				// means the original data is incorrect, all set to -2, will not be calc further
				firstChannel = -2;
				lastChannel = -2;
				incre = -2;
			}
			else{
				if(firstChannel<0){
					firstChannel = set.getFirstChannel();
				}
				else{
					firstChannel = Math.max(firstChannel, set.getFirstChannel());
				}
				if(lastChannel<0){
					lastChannel = set.getLastChannel();
				}
				else{
					lastChannel = Math.min(lastChannel, set.getLastChannel());
				}
				if(incre<0){
					incre = set.getIncrement();
				}
				else{
					incre = Math.min(incre, set.getIncrement());
				}
			}
		}
	}
}
