/*
 * Builds a settings pane that turns PPTP remote access on or off. It edits the encryption level,
 * RADIUS use, MTU and MRU, session and idle timeouts, and the client address pool. The constructor
 * reads the stored configuration through the IPropertyManager into a cloned PPTP object and some
 * cached pools of other VPN types, lays out the Swing controls, wires listeners, fills the
 * controls and then checks whether an enabled setting can stay on. The listener methods keep the
 * address list, the license label and the enabled states in step, and report completeness through
 * fireContentStatus. ok() validates the inputs, copies the control values back, writes the PPTP
 * object, RAS group and address group into the property manager, and then has dependent
 * configuration corrected and reloaded.
 */
package com.oblato.vpm.ui.remoteusers;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Holds both the working copy of the PPTP settings and the controls that edit it. The static
 * strings start as English defaults and may be replaced from the resource bundle before any
 * instance exists, so every label built below uses the final text.
 */
public class PptpConfigMainPane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger(PptpConfigMainPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	static ResourceBundle res = null;		
	/**
	 * Preferred pane size, 460 by 550 unless the bundle supplies other values; the constructor
	 * applies it once the layout is built.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static String addBtn;
	private static String removeBtn;
	private static String activateMobileVPNWithPPTPHTMLDescrLbl;
	private static String require128BitEncryptionBtn ;
	private static String allowDropFrom128BitTo40BitEncryptionBtn ;
	private static String doNotRequireEncryptionBtn ;
	private static String activateMobileVPNwithPPTPChkBox ;
	private static String useRadiusAuthenticationToAuthenticateMobileVPNWithPPTPUsersChkBox ;
	private static String ipAddressPoolLbl ;
	private static String sessionTimeoutPanelTitle;
	private static String idleTimeoutPanelTitle;
	private static String encryptionSettingsBorderTitle ;
	private static String otherSettingsBorderTitle ;
	private static String mtuLbl ;
	private static String mtuUnitLbl ;
	private static String mruLbl ;
	private static String mruUnitLbl ;
	private static String couldnotActivateMobileVPNWithPPTPMsg ;
	private static String disablingMobileVPNWithPPTPMsg ;
	private static String noFeatureKeysForMobileVPNMsg ;
	private static String pptpRequiresAtLeastTwoAddressesMsg ;
	private static String theRadiusServerHasNotBeenConfiguredMsg ;
	private static String disablingMobileVPNWithPPTPWillDisassociateMsg;
	private static String newAddrOverlapsWithMsg ;
	private static String overlapsWithTheAddressMsg;
	private static String overlapsWithMobileVPNWithSSLGroupMsg ;
	private static String overlapsWithMobileVPNWithIPSecGroupMsg ;
	private static String theTotalPPTPAddressesUsedMsg ; 
	private static String youCanConfigureOnlyMsg ;
	private static String youHaveremainingMsg;
	private static String mtuInvalidValueMsg;
	private static String mruInvalidValueMsg;
	private static String sessionLessThanIdleMsg ;
	private static String poolOverlapFireClusterIPAddrMsg ;
	private static String overlapsWithMobileVPNWithL2TPMsg ;	
	/**
	 * An instance field, so it is formatted after the static block has filled the template; {0}
	 * receives the group name and {1} a policy name, and the result becomes the HTML text of
	 * lblDescr1.
	 */
	final String DESCR1 = MessageFormat.format(activateMobileVPNWithPPTPHTMLDescrLbl, new Object[]{ 
		"PPTP-Users", "OblaTo PPTP"	});
	

	
	/**
	 * Source and target of every configuration read and write in this pane, and the channel for UI
	 * events such as the policy reload.
	 */
	private IPropertyManager propManager;
	/**
	 * Working copy of the stored PPTP settings. The controls are filled from it and written back
	 * to it, and it reaches the system parameters only in processPPTP.
	 */
	private PPTPobj clonedPptpObj;
	/**
	 * At load time this is true only when a RADIUS server is configured and the group already used
	 * RADIUS; syncValues later replaces it with the checkbox state.
	 */
	private boolean useRadiusForPPTP;
	/**
	 * Pool entries as edited. The activation handler empties it when activation is cleared, and
	 * processPPTP writes it into the PPTP-Users_pool address group.
	 */
	private ArrayList<WFSAddr> pptpAddressPool = new ArrayList<WFSAddr>();
	/**
	 * Upper bound on the address count. Adding entries and validation refuse a pool whose count
	 * exceeds it, and setLicenseInfo displays it.
	 */
	private int pptpLicensedUsers = 50;
	/**
	 * Count that ConfigUtils.noAddressesIPv4 returns for the current pool. It is recomputed after
	 * each add or remove and drives the remaining figure in the license label.
	 */
	private int pptpAddressesUsed = 0;
	/**
	 * Address pools of the IPSec groups, loaded once by initData and used only for the overlap
	 * checks in validateValues.
	 */
	private ArrayList<GroupMuvpnInfoObj> cacheMuvpnGrps = new ArrayList<GroupMuvpnInfoObj>();
	/**
	 * First pool of the SSL VPN settings, or null when SSL VPN is missing, disabled or has no
	 * pool.
	 */
	private WFSAddr sslvpnAddressPool = null;
	/**
	 * Members of the L2TP virtual address group when L2TP is enabled, and otherwise an empty list.
	 */
	private ArrayList<WFSAddr> l2tpAddressPool = new ArrayList<WFSAddr>();
	
	/**
	 * Stays false until the constructor finishes, so the populateValues call to
	 * ckbActivatePptp_itemStateChanged does nothing during construction.
	 */
	boolean doneInit = false;
	private JLabel lblDescr1 = new JLabel(DESCR1);
	private JScrollPane scpLstEntries = new JScrollPane();
	private IconAddrJList lstEntries = new IconAddrJList();
	private JRadioButton use128MPPE = new JRadioButton(require128BitEncryptionBtn);
	private JRadioButton allow128To40MPPE = new JRadioButton(allowDropFrom128BitTo40BitEncryptionBtn);
	private JRadioButton noMPPE = new JRadioButton(doNotRequireEncryptionBtn);
	private JCheckBox ckbActivatePptp = new JCheckBox(activateMobileVPNwithPPTPChkBox); 
	private JCheckBox ckbRadiusForPPTP = new  JCheckBox(useRadiusAuthenticationToAuthenticateMobileVPNWithPPTPUsersChkBox);
	private JLabel lblPptpIpAddressPool = new JLabel(ipAddressPoolLbl);
	
	private JButton btnPptpAdd = new JButton(addBtn);
	private JButton btnPptpRemove = new JButton(removeBtn);
	private JLabel lblPptpLicenseInfo = new JLabel(" ");

	private TimeInputPanel pptpSessionTimeoutField;
	private TimeInputPanel pptpIdleTimeoutField;

	/**
	 * Both spinners are built with 1400, 500, 2000 and 1. populateValues replaces the shown value
	 * with the stored MTU or MRU, and validateValues asks containValidValue whether the entry is
	 * acceptable.
	 */
	private IntSpinner spnMTU = new IntSpinner(1400, 500, 2000, 1);	
	private IntSpinner spnMRU = new IntSpinner(1400, 500, 2000, 1);	
	private JLabel lblMTU = new JLabel(mtuLbl);
	private JLabel lblMtuUnit = new JLabel(mtuUnitLbl);
	private JLabel lblMRU = new JLabel(mruLbl);
	private JLabel lblMruUnit = new JLabel(mruUnitLbl);
    
	/**
	 * The defaults are set first, so every string has a value even when the bundle cannot be
	 * loaded or lacks a key. Any failure here is only logged.
	 */
	static 
	{
		try 
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable ignored) 
		{
			logger.error( ignored.getMessage(), ignored );
		}		
	}
	
 	/**
 	 * Class Constructor
 	 * 
 	 * @param propManager
     */	
	public PptpConfigMainPane( IPropertyManager propManager )
	{
		// The order matters. initData needs propManager, jbInit places the components that
		// initialize wires, populateValues fills them, and initializeState may then turn
		// activation off. Any throwable is logged and leaves doneInit false and the pane possibly
		// only partly built.
		try
		{
			this.propManager = propManager;
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
			// Set last, so later checkbox events rebuild the list and refresh the states.
			doneInit = true;
			
			
		}
		catch (Throwable ignored) 
		{
			ignored.printStackTrace();
			logger.error( ignored.getMessage(), ignored );
		}
	}	
	
	
	/**
	 * Turns every input control on or off together, without regard to the activation checkbox;
	 * guiComponentsState is what ties the controls to activation.
	 */
	@Override
	public void setGUIEnabled( boolean status )
	{
		ckbActivatePptp.setEnabled(status);
		ckbRadiusForPPTP.setEnabled(status);
		use128MPPE.setEnabled(status);
		allow128To40MPPE.setEnabled(status);
		noMPPE.setEnabled(status);
		spnMRU.setEnabled(status);
		spnMTU.setEnabled(status);
		pptpIdleTimeoutField.setGUIEnabled(status);
		pptpSessionTimeoutField.setGUIEnabled(status);
		lstEntries.setEnabled(status);
		btnPptpAdd.setEnabled(status);
		btnPptpRemove.setEnabled(status);
	}

	/**
	 * Loads everything the pane edits or compares against, and makes sure the PPTP-Users RAS group
	 * and its PPTP-Users_pool address group exist in the property manager, creating them when they
	 * are absent. It must run before jbInit and populateValues, because those read the fields it
	 * sets.
	 */
	private void initData() 
	{
		cacheMuvpnGrps = new ArrayList<GroupMuvpnInfoObj>();
		// A null list leaves the cache empty, so there are no IPSec overlap checks.
		GroupMuvpnInfoObj[] tmpList = (GroupMuvpnInfoObj[]) propManager.getPropList("group-muvpn-info");
		if(tmpList != null) {
			for (int i = 0; i < tmpList.length; i++) {
				cacheMuvpnGrps.add(tmpList[i]);
			}                
		}
		
		// get information of SSL VPN Configuration
		SslVpnObj sslvpnObj = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");
		
		// Reset first, so a disabled SSL VPN, or one without pools, adds nothing to the overlap
		// checks.
		sslvpnAddressPool = null;
		if (sslvpnObj != null && sslvpnObj.isEnabled()) {
			WFSAddr[] pots = sslvpnObj.getPools();
			if (pots.length > 0) {
				sslvpnAddressPool = pots[0];
			}
		}
		
		// get information of L2TP configuration
		L2TPObj l2tpObj = L2TPObj.getL2TPObj(propManager);
		if(l2tpObj != null && l2tpObj.isEnabled()) {
			String poolName = l2tpObj.getVirtualIpPool();
			AddressGroupObj addrGrpObj = (AddressGroupObj) propManager.getProp("address-group", poolName);
			l2tpAddressPool = addrGrpObj.getAddrStrMembers();
		} else {
			l2tpAddressPool = new ArrayList<WFSAddr>();
		}


		SystemParamsObj syPorop = (SystemParamsObj) propManager.getProp(
				"system-parameters", "");
		// The rest of the method depends on the system parameters object, so its absence stops
		// here.
		Assert.isTrue(syPorop != null);
		
		PPTPobj pptPobj = syPorop.getPPTPobj();
		// A missing PPTP entry is replaced by a new PPTPobj, so the pane always has an object to
		// edit. Otherwise it edits the object returned by clone(), which the system parameters
		// receive only when ok() succeeds.
		if(pptPobj == null) {
			clonedPptpObj = new PPTPobj();
		} else {
			clonedPptpObj = (PPTPobj)pptPobj.clone();
		}
		
		String tmpString = clonedPptpObj.getRasUserGrp();
		// The group name is forced to PPTP-Users whatever value was stored.
		if(tmpString == null || !tmpString.equals("PPTP-Users")) {
			clonedPptpObj.setRasUserGrp("PPTP-Users");
		} 
		
		RASUserGroupObj rasUserObj = (RASUserGroupObj) propManager.getProp(
				"ras-user-group", "PPTP-Users");
		// The group is created on demand and stored with putProp, so the later lookups by this
		// name in populateValues, syncValues and processPPTP find it.
		if(rasUserObj == null) {
			String grpName = "PPTP-Users";
			String grpDescr = "Created by Policy Manager";
			logger.info("creating pptp ras-user-group: " + grpName);
			
			rasUserObj = new RASUserGroupObj(grpName, grpDescr, false);
			propManager.putProp(rasUserObj);
		}
		
		String poolName = "PPTP-Users_pool";
		AddressGroupObj grpObj = (AddressGroupObj) 
				propManager.getProp("address-group", poolName);
		// The pool group is created empty when absent; processPPTP later looks it up by the same
		// name to store the members.
		if(grpObj == null) {
			logger.info("creating pptp address pool: " + poolName);
			grpObj = new AddressGroupObj(poolName, "Created by Policy Manager", false);
			propManager.putProp(grpObj);
		}
		
		tmpString = rasUserObj.getAddrGrpName();
		// A group that points at another pool, or at none, is switched to manual address
		// management on PPTP-Users_pool.
		if(tmpString == null || !tmpString.equals(poolName)) {
			rasUserObj.setAddrMgmt("Manual");
			rasUserObj.setAddrGrpName(poolName);
		}
		
		// RADIUS is kept only when a server exists and the group already uses it. Otherwise the
		// group's domain is reset to the non-RADIUS value, so a group left on RADIUS without a
		// server falls back.
		if(ConfigUtils.isRadiusServerConfigured(propManager) 
				&& rasUserObj.getAuthDomain().equals("RADIUS")) {
			useRadiusForPPTP = true;
		} else {
			useRadiusForPPTP = false;
			rasUserObj.setAuthDomain("Firebox-DB");
		}
		
		// A disabled configuration starts with an empty list and a count of zero, so stored pool
		// members are not shown. When enabled, the count is taken over a separate list holding the
		// same entries.
		if(clonedPptpObj.getEnabled()) {
			pptpAddressPool = grpObj.getAddrStrMembers();
			
			ArrayList<WFSAddr> tmpListAddr = new ArrayList<WFSAddr>();
			for(WFSAddr addr: pptpAddressPool) {
				tmpListAddr.add(addr);
			}
			pptpAddressesUsed = ConfigUtils.noAddressesIPv4(tmpListAddr);
		} else {
			pptpAddressPool = new ArrayList<WFSAddr>();
			pptpAddressesUsed= 0;
		}
		
		// Runs before the controls exist in their final state; initializeState calls it again
		// after the values are filled.
		setLicenseInfo();

	}

	/**
	 * Builds the layout from top to bottom: the description, the activation box, then a panel
	 * indented by 15 pixels. That panel holds the RADIUS box, the encryption choices, MTU and MRU,
	 * the two timeouts, the address list with its buttons, and the license label. It only places
	 * components; the values come from populateValues.
	 */
	private void jbInit() throws Exception 
	{
		scpLstEntries.getViewport().add(lstEntries, null);
		
		String[] unitItems = new String[] {
				TimeInputPanel.MINUTES,
				TimeInputPanel.HOURS,
				TimeInputPanel.DAYS
		};
		// Each unit gets its own range. The maxima agree across units: 35791394 minutes / 60 is
		// about 596523 hours, and / 24 again is about 24855 days. The session values 60 * 12
		// minutes and 12 hours also describe the same span.
		pptpSessionTimeoutField = new TimeInputPanel(sessionTimeoutPanelTitle, unitItems);
		pptpSessionTimeoutField.setRange(60 * 12, 0, 35791394, 1, TimeInputPanel.MINUTES);
		pptpSessionTimeoutField.setRange(12, 0, 596523, 1, TimeInputPanel.HOURS);
		pptpSessionTimeoutField.setRange(0, 0, 24855, 1, TimeInputPanel.DAYS);
		
		pptpIdleTimeoutField = new TimeInputPanel(idleTimeoutPanelTitle, unitItems);
		// The idle field gets the same maxima, with 15 minutes and 1 hour and 1 day as its first
		// values.
		pptpIdleTimeoutField.setRange(15, 0, 35791394, 1, TimeInputPanel.MINUTES);
		pptpIdleTimeoutField.setRange(1, 0, 596523, 1, TimeInputPanel.HOURS);
		pptpIdleTimeoutField.setRange(1, 0, 24855, 1, TimeInputPanel.DAYS);
	
	
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(5);
		this.setLayout(vfl);
		this.setBorder(new EmptyBorder( 0, 0, 5, 5));
		
		lblDescr1.setBorder(new EmptyBorder(0, 3, 0 ,0));
		this.add(lblDescr1);
	
		this.add(ckbActivatePptp, BorderLayout.WEST);
		
		
		JPanel northP = new JPanel();	
		this.add(northP);
	
		VerticalFlowLayout vfl2 = new VerticalFlowLayout();
		vfl2.setHgap(0);
		vfl2.setVgap(3);
		northP.setLayout(vfl2);
		northP.setBorder(new EmptyBorder( 0, 15, 0, 0));
		northP.add(ckbRadiusForPPTP);
		
		JPanel	encryptionsettingPane = new JPanel();
		northP.add(encryptionsettingPane);
	
		javax.swing.border.Border border =
			javax.swing.BorderFactory.createTitledBorder(" " +encryptionSettingsBorderTitle + " ");
		encryptionsettingPane.setBorder( BorderFactory.createCompoundBorder( 
				border, BorderFactory.createEmptyBorder(1, 2, 1, 2)));
		
		BoxLayout bl = new BoxLayout(encryptionsettingPane, BoxLayout.PAGE_AXIS);

		encryptionsettingPane.setLayout(bl);
		encryptionsettingPane.add(use128MPPE);
		encryptionsettingPane.add(allow128To40MPPE);
		encryptionsettingPane.add(noMPPE);
		
		// The group makes the three encryption buttons mutually exclusive, so syncValues finds
		// exactly one selected once populateValues has selected one.
		ButtonGroup bgp = new ButtonGroup();
		bgp.add(noMPPE);
		bgp.add(allow128To40MPPE);
		bgp.add(use128MPPE);
		
		JPanel otherSettingPG = new JPanel();
		northP.add(otherSettingPG );
		javax.swing.border.Border borderTitled =
			javax.swing.BorderFactory.createTitledBorder(" " +otherSettingsBorderTitle + " "); 		
		otherSettingPG.setBorder(
				BorderFactory.createCompoundBorder( borderTitled, 
						BorderFactory.createEmptyBorder(0, 10, 0, 5)) );
		VerticalFlowLayout vfl5 = new VerticalFlowLayout();
		vfl5.setHgap(0);
		vfl5.setVgap(2);
		otherSettingPG.setLayout(vfl5);
	
		// Both labels get the width of the wider one, so the two spinners and their unit labels
		// line up in one column.
		int maxLabelWidth1 = Math.max(lblMTU.getPreferredSize().width
				, lblMRU.getPreferredSize().width);
		lblMTU.setPreferredSize(new Dimension(maxLabelWidth1, lblMTU.getPreferredSize().height));
		lblMRU.setPreferredSize(new Dimension(maxLabelWidth1, lblMRU.getPreferredSize().height));

		JPanel pnl3_1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		otherSettingPG.add(pnl3_1);
		pnl3_1.add(lblMTU);
		pnl3_1.add(Box.createHorizontalStrut(11));
		pnl3_1.add(spnMTU);
		pnl3_1.add(Box.createHorizontalStrut(11));
		pnl3_1.add(lblMtuUnit);
		
		pnl3_1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		otherSettingPG.add(pnl3_1);
		pnl3_1.add(lblMRU);
		pnl3_1.add(Box.createHorizontalStrut(11));
		pnl3_1.add(spnMRU);
		pnl3_1.add(Box.createHorizontalStrut(11));
		pnl3_1.add(lblMruUnit);

		// A fixed width of 75 keeps the spinners the same size whatever values they show.
		spnMTU.setPreferredSize(new Dimension(75, spnMTU.getPreferredSize().height));
		spnMRU.setPreferredSize(new Dimension(75, spnMRU.getPreferredSize().height));
	
		otherSettingPG.add( Box.createHorizontalStrut( 5) ); 
		
		final JSeparator separator = new JSeparator();
		separator.setPreferredSize(new Dimension(160, separator.getPreferredSize().height));
		JPanel separatorContainer = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		separatorContainer.add(separator);
		otherSettingPG.add(separatorContainer);
		
		otherSettingPG.add( Box.createHorizontalStrut( 2) );
		
		pnl3_1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		otherSettingPG.add(pnl3_1);
		
		// The two timeout labels are given equal widths in the same way, so their number fields
		// line up.
		int maxTimeoutLabelWidth = Math.max(pptpSessionTimeoutField.getLabel().getPreferredSize().width, 
				pptpIdleTimeoutField.getLabel().getPreferredSize().width);
		pptpSessionTimeoutField.getLabel().setPreferredSize(new Dimension(maxTimeoutLabelWidth, 
				pptpSessionTimeoutField.getLabel().getPreferredSize().height));
		pptpIdleTimeoutField.getLabel().setPreferredSize(new Dimension(maxTimeoutLabelWidth, 
				pptpIdleTimeoutField.getLabel().getPreferredSize().height));

		JPanel pnl2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		otherSettingPG.add(pnl2);
		// Only the label, number field and unit chooser of each TimeInputPanel are placed here,
		// each set in its own leading-aligned row.
		pnl2.add(pptpSessionTimeoutField.getLabel());
		pnl2.add(Box.createHorizontalStrut(11));
		pnl2.add(pptpSessionTimeoutField.getTimeField());
		pnl2.add(Box.createHorizontalStrut(11));
		pnl2.add(pptpSessionTimeoutField.getUnitField());

		pnl2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		otherSettingPG.add(pnl2);
		pnl2.add(pptpIdleTimeoutField.getLabel());
		pnl2.add(Box.createHorizontalStrut(11));
		pnl2.add(pptpIdleTimeoutField.getTimeField());
		pnl2.add(Box.createHorizontalStrut(11));
		pnl2.add(pptpIdleTimeoutField.getUnitField());
		
		pptpSessionTimeoutField.getTimeField().setPreferredSize(
				new Dimension(100, pptpSessionTimeoutField.getTimeField().getPreferredSize().height));
		pptpSessionTimeoutField.getUnitField().setPreferredSize(
				new Dimension(75, pptpSessionTimeoutField.getUnitField().getPreferredSize().height));
		pptpIdleTimeoutField.getTimeField().setPreferredSize(
				new Dimension(100, pptpIdleTimeoutField.getTimeField().getPreferredSize().height));
		pptpIdleTimeoutField.getUnitField().setPreferredSize(
				new Dimension(75, pptpIdleTimeoutField.getUnitField().getPreferredSize().height));
		
		northP.add( Box.createVerticalStrut( 3) );
		northP.add(lblPptpIpAddressPool);
	
		JPanel ctlPane = new JPanel(new BorderLayout(5,0));
		northP.add(ctlPane);
		ctlPane.add(scpLstEntries, BorderLayout.CENTER);
		Dimension size = scpLstEntries.getPreferredSize();
		// Keeps the preferred width of the list but fixes its height at 120 pixels.
		scpLstEntries.setPreferredSize(new Dimension(size.width, 120));
		
		JPanel btnPane = new JPanel();
		ctlPane.add(btnPane, BorderLayout.EAST);
	
		VerticalFlowLayout vfl4 = new VerticalFlowLayout();
		vfl4.setHgap(0);
		vfl4.setVgap(3);
		btnPane.setLayout(vfl4);
	
		btnPane.add(btnPptpAdd);
		btnPane.add(btnPptpRemove);
		
		UIUtils.smallButton(btnPptpAdd);
		UIUtils.smallButton(btnPptpRemove);
		
		northP.add( Box.createVerticalStrut(11) );
		northP.add(lblPptpLicenseInfo);
	}

	private void initialize() 
	{
		// Connects the controls to their handlers. This runs after jbInit, because the components
		// must exist, and before populateValues.
		ckbActivatePptp.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				try {
					// Clearing the box asks for confirmation; a result of 0 keeps it cleared, and
					// any other result checks it again.
					if(!ckbActivatePptp.isSelected()){
						String msg1 = MessageFormat.format( disablingMobileVPNWithPPTPWillDisassociateMsg, 
								new Object[] { "PPTP-Users" });
						
						if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), 
								msg1, ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
							ckbActivatePptp.setSelected(false);
						} else {
							ckbActivatePptp.setSelected(true);
						}
					} else {
						// Checking the box is undone, with a warning, when ConfigUtils reports no
						// static external interface.
						if(!ConfigUtils.hasStaticExternalInterface(propManager)) {
							ckbActivatePptp.setSelected(false);
							UtilDialog.warn(getTopLevelAncestor(), couldnotActivateMobileVPNWithPPTPMsg,
									ConfigConst.GENERIC_DIALOG_TITLE);
						} 
					}
					// Passes null because the handler never reads its event. The handler rebuilds
					// the list and states for whatever the checkbox ended up as.
					ckbActivatePptp_itemStateChanged(null);
				}
				catch (Exception exceptn) {
					exceptn.printStackTrace();
					logger.error( exceptn.getMessage(), exceptn);					
				}
			}
		});
		
		ckbRadiusForPPTP.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				ckbRadiusForPPTP_actionPerformed(e);
			}
		});
		
		btnPptpAdd.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				btnPptpAdd_actionPerformed(e);
			}
		});
		
		btnPptpRemove.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				btnPptpRemove_actionPerformed(e);				
			}
		});
		
		lstEntries.addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Waits until the selection has settled before updating the Remove button.
				if (!e.getValueIsAdjusting()) 
				{
					guiComponentsState();
				}
			}
		});
		
		lstEntries.addKeyListener( new KeyAdapter()
		{
			public void keyPressed(KeyEvent e) 
			{
				lstEntries_keyPressed(e);
			}
		});
	}

	/**
	 * Runs once the controls hold the stored values. A stored enabled setting is turned off, with
	 * a warning, when no static external interface exists. Then the license label, the enabled
	 * states and the content status are brought up to date.
	 */
	private void initializeState() {		
		if(clonedPptpObj.getEnabled()) {
			if(!ConfigUtils.hasStaticExternalInterface(propManager)) {
				clonedPptpObj.setEnabled(false);
				ckbActivatePptp.setSelected(false);
				
				UtilDialog.warn(getTopLevelAncestor(), 
						disablingMobileVPNWithPPTPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				
			} 			
		}		
	
		setLicenseInfo();
		guiComponentsState();
		fireContentStatus(getContentState());	
}

	/**
	 * Copies the working PPTP object and the RAS group into the controls.
	 */
	private void populateValues() {
		ckbActivatePptp.setSelected(clonedPptpObj.getEnabled());
		
		// 0 selects required 128-bit encryption and 1 the 128-to-40 fallback; any other value
		// selects no encryption, and syncValues writes 2 for that case.
		switch(clonedPptpObj.getMPPEEncryption()) {
			case 0: use128MPPE.setSelected(true);
				break;
			case 1: allow128To40MPPE.setSelected(true);
				break;
			default: noMPPE.setSelected(true);
				break;
		}

		ckbRadiusForPPTP.setSelected(useRadiusForPPTP);
		
		RASUserGroupObj rasUserObj = (RASUserGroupObj) propManager.getProp(
				"ras-user-group", "PPTP-Users");
		// The timeouts are read from the group as minutes. Without a group, the fields keep the
		// values that jbInit gave them.
		if(rasUserObj != null) {
			pptpSessionTimeoutField.setTimeInLargestUnit(rasUserObj.getExpiry(), TimeInputPanel.MINUTES);
			pptpIdleTimeoutField.setTimeInLargestUnit(rasUserObj.getGlobalIdleTimeout(), TimeInputPanel.MINUTES);
		}
		
		lstEntries.populate(pptpAddressPool.toArray(new WFSAddr[0]));
		// Returns at once here because doneInit is still false.
		ckbActivatePptp_itemStateChanged(null);
		
		spnMTU.setValue(new Integer(clonedPptpObj.getMTU()));
		spnMRU.setValue(new Integer(clonedPptpObj.getMRU()));			
	}

	/**
	 * The reverse of populateValues. It writes the control values into clonedPptpObj,
	 * useRadiusForPPTP and the RAS group's expiry and idle timeout, both in minutes. ok() calls it
	 * only after validateValues has passed.
	 */
	private void syncValues() {
		clonedPptpObj.setEnabled(ckbActivatePptp.isSelected());
		
		if(use128MPPE.isSelected()) {
			// The numbers match the switch in populateValues, so each setting survives a load and
			// save unchanged.
			clonedPptpObj.setMPPEEncryption(0);
		} else if(allow128To40MPPE.isSelected()) {
			clonedPptpObj.setMPPEEncryption(1);
		} else {
			clonedPptpObj.setMPPEEncryption(2);
		}
	
		useRadiusForPPTP = ckbRadiusForPPTP.isSelected();
		
		RASUserGroupObj rasUserObj = (RASUserGroupObj) propManager.getProp(
				"ras-user-group", "PPTP-Users");
		if(rasUserObj != null) {
			rasUserObj.setExpiry(pptpSessionTimeoutField.getTimeInMinute());
			rasUserObj.setGlobalIdleTimeout(pptpIdleTimeoutField.getTimeInMinute());
		}
		
		
		clonedPptpObj.setMTU(((Integer)spnMTU.getValue()).intValue());
		clonedPptpObj.setMRU(((Integer)spnMRU.getValue()).intValue());
	}

	/**
	 * Sets every enabled flag from the activation box, then narrows two cases while PPTP is
	 * active: Remove needs a selected entry, and the timeouts can be edited only with RADIUS
	 * checked. Example: active, RADIUS off and nothing selected leaves Add enabled but disables
	 * Remove and both timeout fields.
	 */
	private void guiComponentsState() {
		boolean selectState = ckbActivatePptp.isSelected();
		
		use128MPPE.setEnabled(selectState);
		allow128To40MPPE.setEnabled(selectState);
		noMPPE.setEnabled(selectState);
		
		lblMTU.setEnabled(selectState);
		spnMTU.setEnabled(selectState);
		lblMtuUnit.setEnabled(selectState);
		
		lblMRU.setEnabled(selectState);
		spnMRU.setEnabled(selectState);
		lblMruUnit.setEnabled(selectState);
		
		ckbRadiusForPPTP.setEnabled(selectState);	

		lblPptpIpAddressPool.setEnabled(selectState);
		lstEntries.setEnabled(selectState);
		btnPptpAdd.setEnabled(selectState);
		btnPptpRemove.setEnabled(selectState);
		
		lblPptpLicenseInfo.setEnabled(selectState);
		
		pptpIdleTimeoutField.setEnabled(selectState);
		pptpSessionTimeoutField.setEnabled(selectState);

		if(selectState) {
			Object[] tmpSelect = lstEntries.getSelectedValuesList().toArray();
			if(tmpSelect == null || tmpSelect.length == 0) {
				btnPptpRemove.setEnabled(false);
			}
			
			if(!ckbRadiusForPPTP.isSelected()) {
				pptpIdleTimeoutField.setEnabled(false);
				pptpSessionTimeoutField.setEnabled(false);
			}
		}
	}
	
		  
	/**
	 * Reports whether the pane can be completed. It returns false only when PPTP is active and the
	 * address list is empty, and then turns the pool label red. Every other case restores the
	 * default label colour and returns true.
	 */
	@Override
	public boolean getContentState() 
	{
		// get default foreground color
		Color color = UIManager.getColor("Label.foreground");

		if (ckbActivatePptp.isSelected() && (lstEntries.getModel().getSize() == 0)) 
		{
			lblPptpIpAddressPool.setForeground(Color.red);	
			return false;
		}
		lblPptpIpAddressPool.setForeground(color);

		return true;
	}
	
	
	/**
	 * The checks run in a fixed order and stop at the first failure, which shows one dialog. The
	 * order is MTU, then MRU, then each pool entry against the IPSec group pools, the SSL pool and
	 * the L2TP pool. After that come the count and cluster checks, only when active, and finally
	 * the timeout order.
	 */
	private boolean validateValues() {
		// 1. check if mtu, mru in a correct range.
		String tmpMTU = spnMTU.containValidValue();
		// A non-null result from containValidValue is the problem text. It is put into the
		// message, and focus moves to the spinner.
		if(tmpMTU != null) {
			String msg = MessageFormat.format(mtuInvalidValueMsg, new Object[] {tmpMTU});
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			spnMTU.requestFocusInWindow();
			return false;
		}
		
		String tmpMRU = spnMRU.containValidValue();
		if(tmpMRU != null) {
			String msg = MessageFormat.format(mruInvalidValueMsg, new Object[] {tmpMRU});
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			spnMRU.requestFocusInWindow();
			return false;
		}
			
	 	// The overlap checks run for each pool entry whether or not the activation box is checked.
	 	for(WFSAddr addrIP : pptpAddressPool) {
			for(GroupMuvpnInfoObj muvpnInfo : cacheMuvpnGrps) {
				for(WFSAddr addr : muvpnInfo.getAddressPool()) {
					if(ConfigUtils.addrOverlap(addrIP, addr)){
						String msg = MessageFormat.format(overlapsWithTheAddressMsg, 
								new Object[] {addrIP.toString(), addr.toString(), muvpnInfo.getName()});
						UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
			}
		
			if(sslvpnAddressPool != null) {
			
				if(ConfigUtils.addrOverlap(addrIP, sslvpnAddressPool)){
					String msg = MessageFormat.format(overlapsWithMobileVPNWithSSLGroupMsg, 
							new Object[] {addrIP.toString(), sslvpnAddressPool.toString(), 
							"SSLVPN-Users"});
					UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		
			if(l2tpAddressPool != null) {
				for(WFSAddr addr : l2tpAddressPool) {
					if(ConfigUtils.addrOverlap(addrIP, addr)){
						String msg = MessageFormat.format(overlapsWithMobileVPNWithL2TPMsg, 
								new Object[] {addrIP.toString(), addr});
						UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}				
				}
			}
		}

		if(ckbActivatePptp.isSelected()) {
			// Example: a single address counts 1 and fails the two-address minimum. With a limit
			// of 50, a count of 51 fails the second check.
			int tmpNoAddresses = ConfigUtils.noAddressesIPv4(pptpAddressPool);
			if(tmpNoAddresses < 2) {
				UtilDialog.error(getTopLevelAncestor(), pptpRequiresAtLeastTwoAddressesMsg, 
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			
			if(tmpNoAddresses > pptpLicensedUsers ) {
				String msg = MessageFormat.format( theTotalPPTPAddressesUsedMsg, 
						new Object[]{new Integer(tmpNoAddresses),
						new Integer(pptpLicensedUsers)});
				
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			
			SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters",
					"");
			if(sysParams != null) {
				FireClusterObj fireObj = sysParams.getFireClusterObj();
				// Only an enabled cluster configuration is checked against the pool.
				if(fireObj != null && fireObj.getEnabled()
					&& fireObj.conflictWithAddrPool(pptpAddressPool)) {
					UtilDialog.error(getTopLevelAncestor(), poolOverlapFireClusterIPAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		}
		
		//	Check PPTP session and idle timeout.
		if(ckbActivatePptp.isSelected()  
				&& ckbRadiusForPPTP.isSelected()
				&& pptpSessionTimeoutField.getTimeInMinute() > 0
				&& (pptpSessionTimeoutField.getTimeInMinute() < pptpIdleTimeoutField.getTimeInMinute())) {
			// Reached only when PPTP is active with RADIUS and the session timeout is above zero.
			// Example: a 10-minute session with a 15-minute idle timeout gives this error, while a
			// session of 0 skips the comparison.
			UtilDialog.error(getTopLevelAncestor(), sessionLessThanIdleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		   				
		return true;
	}

	/**
	 * Returns 0 on success, and 1 when validation fails or anything throws, in which case the
	 * error is shown first. The finally block sends cmd.reload.policies in every case, including
	 * the early return after failed validation. The three ConfigUtils corrections run after
	 * processPPTP, on the updated configuration.
	 */
	@Override
	public int ok() {
		try {
			if(!validateValues()) {
				return 1;
			}
			
			syncValues();
			processPPTP();
			ConfigUtils.checkAndCorrectAliases(propManager);
			ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
			ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
		} catch(Throwable ignored) {
			ignored.printStackTrace();
			logger.error( ignored.getMessage(), ignored );
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ignored);
			return 1;
		} finally {
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		}
		
		return 0;
	}
	
	/**
	 * Writes the edited state into the property manager. It sets the RAS group's domain, the pool
	 * group's members and the system parameters carrying clonedPptpObj. It then fires
	 * policy.pptp.create or policy.pptp.delete and updates the user-group database. Throwables are
	 * logged here and not rethrown, so ok() still returns 0.
	 */
	private void processPPTP() {
		try {
			RASUserGroupObj rasUserObj = (RASUserGroupObj) propManager.getProp(
					"ras-user-group", "PPTP-Users");
	
			
			String authServer = "Firebox-DB";
			// RADIUS is stored only when it was chosen and a server is still configured at save
			// time.
			if (useRadiusForPPTP && ConfigUtils.isRadiusServerConfigured(propManager)) {
				authServer = "RADIUS";
			}
			rasUserObj.setAuthDomain(authServer);
	
			String groupName = "PPTP-Users";
			
			AddressGroupObj addrObj = (AddressGroupObj) propManager.getProp("address-group",
					"PPTP-Users_pool");
			addrObj.setMembers(this.pptpAddressPool);
			
			SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters",
					"");
			Assert.isTrue(sysParams != null);
			sysParams.setPPTPobj(clonedPptpObj);
			propManager.putProp(sysParams);
			
			if(clonedPptpObj.getEnabled()) {
				propManager.notifyUIEvent(this, "policy.pptp.create", null);
			} else {
				propManager.notifyUIEvent(this, "policy.pptp.delete", null);
			}
			
			// Disabling removes the group from the database. Enabling creates it when absent, or
			// updates it when its auth server differs from the one just chosen.
			if(!clonedPptpObj.getEnabled()) {
				UsrsGrpsUtils.removeVpnGrpFromDB(propManager, groupName);
			} else {
				AuthGroupObjUI groupUI = AuthGroupObjUI.searchUniqueGroup(propManager, groupName);
				if (groupUI == null) {
					UsrsGrpsUtils.newPptpGroupInDB(propManager, groupName, authServer);

					
				} else {
					if (!groupUI.getAuthObj().getAuthServer().equals(authServer)) {
						UsrsGrpsUtils.handlePptpGrpAuthServerChange(propManager, groupUI, authServer);
					}
				}
			}
			
		}catch(Throwable ignored) {
			ignored.printStackTrace();
			logger.error( ignored.getMessage(), ignored );
		}
	}

	/**
	 * Rebuilds the list from pptpAddressPool. When activation is cleared, the pool is discarded
	 * first, so checking the box again starts from an empty list. The early return keeps this
	 * method inert during construction.
	 */
	void ckbActivatePptp_itemStateChanged(ItemEvent e) {
		if(!doneInit) {
			return;
		}
		     
		try {
			if(!ckbActivatePptp.isSelected()) {
				pptpAddressPool = new ArrayList<WFSAddr>();
			} 
			
			lstEntries.populate(pptpAddressPool.toArray(new WFSAddr[0]));			
			guiComponentsState();
			fireContentStatus(getContentState());
		} 
	    catch ( Exception exception )
	    {
	    	exception.printStackTrace();
	        logger.error( exception.getMessage(), exception );
	    }
	} 
	
	void ckbRadiusForPPTP_actionPerformed(ActionEvent e) {
		try {
			if(ckbRadiusForPPTP.isSelected()) {
				if(!ConfigUtils.isRadiusServerConfigured(propManager)) {
					// On yes (0), the authentication servers dialog opens on its RADIUS page. On
					// any other answer the box is cleared and the method returns without
					// refreshing the states.
					if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), 
							theRadiusServerHasNotBeenConfiguredMsg, "Warn") == 0 ) {
						AuthenticationServersDialog authenticationServersDialog; 
						Container cntnr = getTopLevelAncestor();
						// The dialog is parented on the top-level window, using the Frame
						// constructor for a Frame and the Dialog one for anything else.
						if(cntnr instanceof Frame) {
							authenticationServersDialog = new AuthenticationServersDialog((Frame)cntnr,propManager,true);
						} else {
							authenticationServersDialog = new AuthenticationServersDialog((Dialog)cntnr,propManager,true);
						} 
						authenticationServersDialog.snapToCenter(cntnr);
						authenticationServersDialog.toRadiusPane();
						authenticationServersDialog.setVisible(true);
					} else {
						ckbRadiusForPPTP.setSelected(false);
						return ;
					}
				}
				
				// Checked again after the dialog, so the box stays on only if a server now exists.
				if(!ConfigUtils.isRadiusServerConfigured(propManager)) {
					ckbRadiusForPPTP.setSelected(false);
				} 
			}
			
			guiComponentsState();
			fireContentStatus(getContentState());			
		}
	    catch ( Exception exception )
	    {
	    	exception.printStackTrace();
	        logger.error( exception.getMessage(), exception );
	    }
	}
	
	/**
	 * Opens the address dialog and, on return code 0 with an ArrayList result, adds the entries
	 * one at a time. An entry already in the pool is skipped. An overlap or a count above the
	 * limit shows an error and returns, and entries already added from the same batch stay in
	 * place.
	 */
	void btnPptpAdd_actionPerformed(ActionEvent e) {
		try {
			Container cntnr = getTopLevelAncestor(); 
			AddAddrStrDialog dlg;
			if(cntnr instanceof Dialog) {
				dlg = new AddAddrStrDialog((Dialog)cntnr, 5, true);
			} else {
				dlg = new AddAddrStrDialog((Frame)cntnr, 5, true);
			}			
			dlg.snapToCenter(cntnr);
			dlg.setVisible(true);
			
			
			if(dlg.getReturnCode() == 0 
					&& (dlg.getUserObject() instanceof ArrayList)) {
				ArrayList<WFSAddr> tmpResult = (ArrayList<WFSAddr>)dlg.getUserObject();
				for(WFSAddr addrIP : tmpResult) {
					if(pptpAddressPool.contains(addrIP)) {
						continue;
					}

					String tmpString = ConfigUtils.checkIpPoolOverlaps(propManager, 
							addrIP, pptpAddressPool, ConfigUtils.IpPoolOverlapsOmit.PPTP);
					
					// A non-null result from checkIpPoolOverlaps is the message to show.
					if(tmpString != null) {
						UtilDialog.error(getTopLevelAncestor(), tmpString, ConfigConst.GENERIC_DIALOG_TITLE);
						return;
					}
					
					ArrayList<WFSAddr> tmpListAddr = new ArrayList<WFSAddr>();
					for(WFSAddr tmpAddr : pptpAddressPool) {
						tmpListAddr.add(tmpAddr);
					}
					tmpListAddr.add(addrIP);
					// Counted on a copy with the candidate appended, so the pool changes only
					// after the limit check. Example: if the copy counts 52 against a limit of 50,
					// this entry is refused.
					pptpAddressesUsed = ConfigUtils.noAddressesIPv4(tmpListAddr);

					
					if(pptpAddressesUsed > pptpLicensedUsers ) {
						String msg = MessageFormat.format( theTotalPPTPAddressesUsedMsg, 
								new Object[]{new Integer(pptpAddressesUsed),
								new Integer(pptpLicensedUsers)});
						
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return;
					}
					
					pptpAddressPool.add(addrIP);
					lstEntries.addEntry(addrIP);			
				}
				
				setLicenseInfo();
				guiComponentsState();
				fireContentStatus(getContentState());			
				
			}
		} 
	    catch ( Exception exception )
	    {
	    	exception.printStackTrace();
	        logger.error( exception.getMessage(), exception );
	    }
	}
	
	/**
	 * Removes every selected entry from both the list and pptpAddressPool, matching pool items by
	 * the entry's user object, then recounts and refreshes the label and the states. It returns at
	 * once when nothing is selected.
	 */
	void btnPptpRemove_actionPerformed(ActionEvent e) {
		
		try {
			Object[] tmpSelect = lstEntries.getSelectedValuesList().toArray();
			
			if(tmpSelect == null || tmpSelect.length == 0) {
				return;
			}
			
			for( int i = 0; i < tmpSelect.length; i ++) {
				IconAddrJList.ListEntry tmpListEntry = (IconAddrJList.ListEntry)tmpSelect[i];
				lstEntries.removeEntry(tmpListEntry);
				pptpAddressPool.remove(tmpListEntry.getUserObj());
			}
			
			ArrayList<WFSAddr> tmpListAddr = new ArrayList<WFSAddr>();
			for(WFSAddr tmpAddr : pptpAddressPool) {
				tmpListAddr.add(tmpAddr);
			}

			pptpAddressesUsed = ConfigUtils.noAddressesIPv4(tmpListAddr);
			setLicenseInfo();
			guiComponentsState();
			fireContentStatus(getContentState());
		} 
	    catch ( Exception exception )
	    {
	    	exception.printStackTrace();
	        logger.error( exception.getMessage(), exception );
	    }
	}
	
	/**
	 * The Delete key acts like the Remove button; null is passed because that handler ignores its
	 * event.
	 */
	void lstEntries_keyPressed(KeyEvent e) {
		try {
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				btnPptpRemove_actionPerformed(null);
			}
		}
		catch(Throwable igored) {
			igored.printStackTrace();
			logger.error( igored.getMessage(), igored );
		}		
	}
	
	/**
	 * A limit of zero or less clears the activation box and shows the no-feature message in red.
	 * Otherwise the label shows the limit and, once any addresses are counted, also the remainder
	 * clamped at zero. Example: a limit of 50 with 20 used gives 30 remaining; 60 used gives 0.
	 */
	private void setLicenseInfo() {
		//	 check the licensed users for PPTP.
		if(pptpLicensedUsers <= 0) {
			ckbActivatePptp.setSelected(false);
			
			lblPptpLicenseInfo.setText(noFeatureKeysForMobileVPNMsg);
			lblPptpLicenseInfo.setForeground(Color.red);
		} else {
			String tmpString = MessageFormat.format( youCanConfigureOnlyMsg,
					new Object[] {new Integer(pptpLicensedUsers)});
			
			if(pptpAddressesUsed> 0) {
				int remainder = pptpLicensedUsers - pptpAddressesUsed;
				if(remainder < 0) remainder = 0;
				
				tmpString = MessageFormat.format( youHaveremainingMsg,
					new Object[] {tmpString, new Integer(remainder)});
			}
			
			// The html tags make the JLabel render the text as HTML.
			lblPptpLicenseInfo.setText("<html>" + tmpString + "</html>");
			lblPptpLicenseInfo.setForeground(UIManager.getColor("Label.foreground"));
		}	
	}
	
	/**
	 * English fallback for every string and for the pane size, set before the bundle is consulted.
	 */
	private static void resourceDefaults(){		
		rootPaneWidth = 460;
		rootPaneHeight = 550;
		addBtn = "Add...";
		removeBtn = "Remove" ;
		activateMobileVPNWithPPTPHTMLDescrLbl ="<html>When you activate Mobile VPN with PPTP, a \"{0}\" user group and a \"{1}\" policy are created to allow PPTP connections from the Internet to your external interface.</html>";
		require128BitEncryptionBtn = "Require 128-bit encryption";
		allowDropFrom128BitTo40BitEncryptionBtn = "Allow drop from 128-bit to 40-bit encryption";
		doNotRequireEncryptionBtn = "Do not require encryption";
		activateMobileVPNwithPPTPChkBox = "Activate Mobile VPN with PPTP";
		useRadiusAuthenticationToAuthenticateMobileVPNWithPPTPUsersChkBox = "Use Radius authentication to authenticate Mobile VPN with PPTP users";
		ipAddressPoolLbl = "IP Address Pool:";
		sessionTimeoutPanelTitle =  "Session Timeout:";
		idleTimeoutPanelTitle = "Idle Timeout:";
		encryptionSettingsBorderTitle = "Encryption Settings";
		otherSettingsBorderTitle = "Other Settings";
		mtuLbl = "Maximum Transmission Unit (MTU):";
		mtuUnitLbl = "bytes" ;
		mruLbl = "Maximum Receive Unit (MRU):";
		mruUnitLbl = "bytes";
		couldnotActivateMobileVPNWithPPTPMsg = "Couldn't activate Mobile VPN with PPTP. It requires at least one external interface.";
		disablingMobileVPNWithPPTPMsg = "Disabling Mobile VPN with PPTP.  Mobile VPN with PPTP requires at least one external interface.";
		noFeatureKeysForMobileVPNMsg = "No feature keys for Mobile VPN with PPTP.";
		pptpRequiresAtLeastTwoAddressesMsg = "PPTP requires at least two addresses.";
		theRadiusServerHasNotBeenConfiguredMsg = "The Radius Server has not been configured.\nDo you want to configure it?";
		// {0} receives PPTP-Users in the prompt shown when the activation box is cleared.
		disablingMobileVPNWithPPTPWillDisassociateMsg = "Disabling Mobile VPN with PPTP will disassociate the {0} group and PPTP users from policies.\nDo you want to deactivate Mobile VPN with PPTP?";
		newAddrOverlapsWithMsg = "{0} overlaps with {1}";
		overlapsWithTheAddressMsg = "{0} overlaps with the address: {1} of Mobile VPN with IPSec group: {2}.;";
		overlapsWithMobileVPNWithSSLGroupMsg = "{0} overlaps with {1} of Mobile VPN with SSL group: {2}." ;
		overlapsWithMobileVPNWithIPSecGroupMsg = "{0} overlaps with {1} of Mobile VPN with IPSec group: {2}.";
		theTotalPPTPAddressesUsedMsg = "The total PPTP addresses used: {0}\nexceeds the maximum limit of {1} PPTP users."; 
		youCanConfigureOnlyMsg = "You can configure only {0} Mobile VPN with PPTP users.";
		youHaveremainingMsg = "{0} You have {1} remaining.";
		// Doubled single quotes are MessageFormat's escape for one literal quote, so the output
		// starts with the quoted field name, followed by the spinner's text.
		mtuInvalidValueMsg = "''Maximum Transmission Unit (MTU)'' {0}";
		mruInvalidValueMsg = "''Maximum Receive Unit (MTU)'' {0}";
		sessionLessThanIdleMsg = "The session timeout must not be less than the idle timeout.";
		poolOverlapFireClusterIPAddrMsg = "The address pool must not overlap with the FireCluster primary or backup cluster IP address.";
		overlapsWithMobileVPNWithL2TPMsg = "{0} overlaps with {1} of the Mobile VPN with L2TP IP pool.";	
	}
	
	/**
	 * Replaces each default only when the bundle gives a non-null value for its key, so a partial
	 * bundle still works. An exception partway through leaves the remaining strings at their
	 * defaults and is only logged.
	 */
	private static void initLocalization() 
	{	
		try
		{			
			Integer tmpInt = null;
			
			tmpInt = LocalizeUtils.getResInt(res,"PptpConfigMainPane.ui.rootPane.width");
			if( tmpInt != null) rootPaneWidth = tmpInt.intValue();
			
			tmpInt = LocalizeUtils.getResInt(res,"PptpConfigMainPane.ui.rootPane.height");
			if( tmpInt != null) rootPaneHeight = tmpInt.intValue();	
			
			String tmpString = null;

			tmpString = LocalizeUtils.getResStr(res,"ui.addBtn");
			if( tmpString != null) addBtn = tmpString;
			
			tmpString = LocalizeUtils.getResStr(res,"ui.removeBtn");
			if( tmpString != null) removeBtn =tmpString;		
	
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.activateMobileVPNWithPPTPHTMLDescrLbl");
			if( tmpString != null) activateMobileVPNWithPPTPHTMLDescrLbl = tmpString;		
						
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.require128BitEncryptionBtn");
			if( tmpString != null) require128BitEncryptionBtn = tmpString;	
			
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.allowDropFrom128BitTo40BitEncryptionBtn");
			if( tmpString != null) allowDropFrom128BitTo40BitEncryptionBtn = tmpString;		
					
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.doNotRequireEncryptionBtn");
			if( tmpString != null) doNotRequireEncryptionBtn = tmpString;		
					
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.activateMobileVPNwithPPTPChkBox");
			if( tmpString != null) activateMobileVPNwithPPTPChkBox = tmpString;		
					
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.useRadiusAuthenticationToAuthenticateMobileVPNWithPPTPUsersChkBox");
			if( tmpString != null) useRadiusAuthenticationToAuthenticateMobileVPNWithPPTPUsersChkBox = tmpString;		
					
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.ipAddressPoolLbl");
			if( tmpString != null) ipAddressPoolLbl = tmpString;		
						
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.sessionTimeoutPanelTitle");
			if( tmpString != null) sessionTimeoutPanelTitle = tmpString;		
					
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.idleTimeoutPanelTitle");
			if( tmpString != null) idleTimeoutPanelTitle = tmpString;		
					
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.encryptionSettingsBorderTitle");
			if( tmpString != null) encryptionSettingsBorderTitle = tmpString;		
					
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.otherSettingsBorderTitle");
			if( tmpString != null) otherSettingsBorderTitle = tmpString;		
												
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.mtuLbl");
			if( tmpString != null) mtuLbl = tmpString;		
					
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.mtuUnitLbl");
			if( tmpString != null) mtuUnitLbl = tmpString;		
					
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.mruLbl");
			if( tmpString != null) mruLbl = tmpString;		
					
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.ui.mruUnitLbl");
			if( tmpString != null) mruUnitLbl = tmpString;		
					
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.couldnotActivateMobileVPNWithPPTPMsg");
			if( tmpString != null) couldnotActivateMobileVPNWithPPTPMsg = tmpString;		
					
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.disablingMobileVPNWithPPTPMsg");
			if( tmpString != null) disablingMobileVPNWithPPTPMsg = tmpString;		
					
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.noFeatureKeysForMobileVPNMsg");
			if( tmpString != null) noFeatureKeysForMobileVPNMsg = tmpString;		
					
			tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.pptpRequiresAtLeastTwoAddressesMsg");
			if( tmpString != null) pptpRequiresAtLeastTwoAddressesMsg = tmpString;		
		
		    tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.theRadiusServerHasNotBeenConfiguredMsg");
	    	if( tmpString != null) theRadiusServerHasNotBeenConfiguredMsg = tmpString;
	    
		    tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.disablingMobileVPNWithPPTPWillDisassociateMsg");
	    	if( tmpString != null) disablingMobileVPNWithPPTPWillDisassociateMsg = tmpString;
	    	
		    tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.newAddrOverlapsWithMsg");
	    	if( tmpString != null) newAddrOverlapsWithMsg = tmpString;
	    	
		    tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.overlapsWithTheAddressMsg");
	    	if( tmpString != null) overlapsWithTheAddressMsg = tmpString;
	    	
		    tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.overlapsWithMobileVPNWithSSLGroupMsg");
	    	if( tmpString != null) overlapsWithMobileVPNWithSSLGroupMsg = tmpString;
	    	
		    tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.overlapsWithMobileVPNWithIPSecGroupMsg");
	    	if( tmpString != null) overlapsWithMobileVPNWithIPSecGroupMsg = tmpString;
	    	
	    	tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.theTotalPPTPAddressesUsedMsg");
	    	if( tmpString != null) theTotalPPTPAddressesUsedMsg = tmpString;
	    	
	    	tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.youCanConfigureOnlyMsg");
	    	if( tmpString != null) youCanConfigureOnlyMsg = tmpString;
	    	
	    	tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.youHaveremainingMsg");
	    	if( tmpString != null) youHaveremainingMsg = tmpString;
	    	
	    	tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.mtuInvalidValue");
	    	if( tmpString != null) mtuInvalidValueMsg = tmpString;
	    	
	    	tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.mruInvalidValue");
	    	if( tmpString != null) mruInvalidValueMsg = tmpString;
	    	
	    	tmpString = LocalizeUtils.getResStr(res,"PptpConfigMainPane.msg.sessionLessThanIdleMsg");
	    	if( tmpString != null) sessionLessThanIdleMsg = tmpString;
	    	
	    	// These two keys carry no class-name prefix, unlike the others read here.
	    	tmpString = LocalizeUtils.getResStr(res, "msg.poolOverlapFireClusterIPAddrMsg");
	    	if( tmpString != null) poolOverlapFireClusterIPAddrMsg = tmpString;
			
	    	tmpString = LocalizeUtils.getResStr(res,"msg.overlapsWithMobileVPNWithL2TPMsg");
	    	if( tmpString != null) overlapsWithMobileVPNWithL2TPMsg = tmpString;
	    	

		}
		catch (Throwable ignored) 
		{
			ignored.printStackTrace();
			logger.error( ignored.getMessage(), ignored );
		}
	}	
}
