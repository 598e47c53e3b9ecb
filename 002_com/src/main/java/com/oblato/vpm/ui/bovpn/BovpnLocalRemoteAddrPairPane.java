/*
 * Swing panel that edits one local and remote address pair of a tunnel route. It holds the local
 * and remote addresses, with an Any checkbox for each, the traffic direction, broadcast routing,
 * and either 1:1 NAT or DNAT. The constructor clones the supplied pair object, builds the widgets,
 * loads the clone's values into them and then sets enable states. Every edit stays in the clone
 * until ok() validates the fields, writes them into the clone through syncValues and copies the
 * clone onto the original. All checkbox, combo and text-field listeners lead to
 * guiComponentsState, which enables or disables dependent widgets, and to getContentState, whose
 * result is reported through fireContentStatus. Small adapter classes at the end forward events to
 * the pane's handler methods.
 */
package com.oblato.vpm.ui.bovpn;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This class is a specialized JPanel to display the local and remote address
 * pair of a bovpn tunnel.
 */
public class BovpnLocalRemoteAddrPairPane extends AbstractPropPane {

	static	Logger		logger = Logger.getLogger(BovpnLocalRemoteAddrPairPane.class);
	/**
	 * Base name of the bundle that the static block loads and that initLocalization reads label
	 * and message overrides from.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
	static ResourceBundle res = null;

	//==========================================================================
	private static final String	DIR_BIDIRECTIONAL = " <===>";
	/**
	 * These strings are the combo items. populateValues and syncValues also match them by equality
	 * to map to the stored direction names, so a change to a label here affects matching in both
	 * places.
	 */
	private static final String	DIR_LOCAL_TO_REMOTE = " ====>";
	private static final String	DIR_REMOTE_TO_LOCAL = " <====";
	
	private IPropertyManager	propManager;
	/**
	 * The caller's pair object. It is written only by ok(), through copyContentTo from the clone,
	 * after validation has passed.
	 */
	private LocalRemotePairObj	localRemotePairObj;
	/**
	 * Working copy made in the constructor. populateValues reads it, syncValues writes it and
	 * getUserObject hands it out, so the original stays unchanged until ok() succeeds.
	 */
	private LocalRemotePairObj	clonedObj;
	/**
	 * Guards for the mutually exclusive NAT checkboxes. When one handler unchecks the other box in
	 * code, it sets that box's flag. The handler fired by that setSelected then takes its else
	 * branch, clears the flag and does not touch the first box again.
	 */
	private boolean				ignoreNext1Nat = false;
	private boolean				ignoreNextDnat = false;
	// 1 = IPv4, 2 = IPv6
	private int					addrFamily = 1;
		
	/**
	 * Grid of the local and remote rows, four cells each; jbInit lays it out with
	 * SpringUtilities.makeCompactGrid.
	 */
	private final JPanel 	pnlTop 			= new JPanel();
	/**
	 * Labels and checkboxes read the static text fields when each instance is built, which happens
	 * after the static block has filled them. The two Any boxes start with the IPv4 text, and
	 * jbInit relabels them for the address family.
	 */
	private final JLabel	lblLocal		= new JLabel(localLabelText);
	private final JLabel 	lblRemote		= new JLabel(remoteLabelText);
	private final JTextField 	txtLocal	= new JTextField();
	private final JTextField 	txtRemote	= new JTextField();
	private final JCheckBox		chkLocalAny		= new JCheckBox(strAnyIpv4);
	private final JCheckBox		chkRemoteAny		= new JCheckBox(strAnyIpv4);
	private final JLabel 	lblDirection	= new JLabel(directionLabelText);
	private final JLabel 	jLabel1			= new JLabel(localDirLabelText);
	private final JLabel 	jLabel2			= new JLabel(remoteDirLabelText);
	
	private final JComboBox cbxDir			= new JComboBox();
	private final JCheckBox ckb1to1NAT		= new JCheckBox(natCheckBoxText);
	private final JCheckBox ckbDNAT			= new JCheckBox(dnatCheckBoxText);
	/**
	 * Unlike the plain text fields, this field is read through isEmpty, getIpStr and getPlainText
	 * in validateValues.
	 */
	private final IPTextField txtDNAT			= new IPTextField();
	private final JTextField txt1to1Nat		= new JTextField();
	private final JButton 	btn1to1Nat		= new JButton("...");
	private final JButton 	btnLocal		= new JButton("...");
	protected final JButton	btnRemote		= new JButton("...");
	private final JLabel    lblInfoIcon     = new JLabel();
	private final JLabel	lblInfoText		= new JLabel(strINFO);
	/**
	 * guiComponentsState disables this checkbox for family 2; its value is stored in syncValues
	 * either way.
	 */
	private final JCheckBox enableBroadcast = new JCheckBox(enableBroadcastText);

	//-------------------------------------------------------------------------------------

	private static int 		rootPaneWidth;
	/**
	 * Preferred size that the constructor applies as its last step. The defaults are 310 by 300,
	 * and the bundle can override either value.
	 */
	private static int 		rootPaneHeight;
	/**
	 * Display and message texts. resourceDefaults assigns built-in values and initLocalization
	 * replaces each one that has a bundle entry. Messages containing {0} are MessageFormat
	 * patterns filled with the offending address.
	 */
	private static String	strINFO;
	private static String	localLabelText;
	private static String	remoteLabelText;
	private static String	directionLabelText;
	private static String	localDirLabelText;
	private static String	remoteDirLabelText;
	private static String	strBordertitle;
	private static String	natCheckBoxText;
	private static String	dnatCheckBoxText;
	private static String	netAddMsg;
	private static String	invalidHostMsg;
	private static String	aliasMsg;
	private static String	invalidAddFormatMsg;
	private static String	invalidHostAddMsg;
	private static String	natAddrMsg;
	private static String	noDnatAddrMsg;
	private static String	rangeMsg;
	private static String	invalidStateMsg;
	private static String	enableBroadcastText;
	private static String	anyAnyTunnelMsg;
	private static String	anyAny6TunnelMsg;
	private static String	strAnyIpv4;
	private static String	strAnyIpv6;

	//=========================================================================
	static {
		// Defaults are set before the bundle is loaded. If getBundle throws, the catch logs the
		// error and every text keeps its default.
		try {
			BovpnLocalRemoteAddrPairPane.resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	//=========================================================================
	//Constructor
	public BovpnLocalRemoteAddrPairPane(IPropertyManager propManager, LocalRemotePairObj localRemotePairObj, int addrFamily) {
		// Order matters: the clone must exist before the widgets are filled, and the listeners
		// attached in jbInit and initialize already fire while populateValues sets values.
		// initializeState runs last, so enable states and the content flag match the loaded
		// values. Any exception is logged and swallowed, which leaves a partly built pane.
		try    {
			this.propManager 		= propManager;
			this.localRemotePairObj = localRemotePairObj;
			clonedObj = (LocalRemotePairObj)localRemotePairObj.clone();
			this.addrFamily			= addrFamily;
			jbInit();
			initialize();
			populateValues();
			initializeState();
			this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
		}
		catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

		
	//=============================================================================
	//AbstractPropPane overrides
	
	/**
	 * Return the cloned LocalRemotePairObj object
	 * 
	 * @return LocalRemotePairObj
	 */
	@Override
	public Object getUserObject() {
		// The clone matches the widgets only after syncValues has run, which ok() does once
		// validation passes.
		return clonedObj;
	}
		
	//=============================================================================
	//Initialize components
	private void jbInit() throws Exception {
		lblInfoIcon.setIcon(VpmUIManager.getIcon("info.icon"));
		
		txtLocal.setEditable(true);
		txtRemote.setEditable(true);	
		txt1to1Nat.setEditable(true);		
		
		btnLocal.setMargin(new Insets(0,8,1,8));
		btnRemote.setMargin(new Insets(0,8,1,8));		
		btn1to1Nat.setMargin(new Insets(0,8,1,8));
		
		// Family 1 shows the IPv4 text on both Any boxes; any other value shows the IPv6 text.
		chkLocalAny.setText(addrFamily == 1 ? strAnyIpv4  : strAnyIpv6);
		chkRemoteAny.setText(addrFamily == 1 ? strAnyIpv4  : strAnyIpv6);
		
		this.setLayout(new BorderLayout());
        VerticalFlowLayout mainLayout = new VerticalFlowLayout();
        mainLayout.setHgap(0);
        mainLayout.setVgap(5);
        JPanel mainPanel = new JPanel(mainLayout);
        this.add(mainPanel, BorderLayout.NORTH);
        
		pnlTop.setLayout(new SpringLayout());
		
		mainPanel.add(pnlTop);
		pnlTop.add(lblLocal);
		pnlTop.add(txtLocal);
		pnlTop.add(btnLocal);
		pnlTop.add(chkLocalAny);
		pnlTop.add(lblRemote);
		pnlTop.add(txtRemote);
		pnlTop.add(btnRemote);
		pnlTop.add(chkRemoteAny);
		txtLocal.setPreferredSize(new Dimension(200, txtLocal.getPreferredSize().height));
		txtRemote.setPreferredSize(new Dimension(200, txtRemote.getPreferredSize().height));
		// Arranges the eight components added above into 2 rows by 4 columns with 5-pixel gaps, so
		// adding or removing a cell in either row needs matching counts here.
		SpringUtilities.makeCompactGrid(pnlTop, 2, 4, 0,0,5,5);
		
		
		JPanel infoPanel = new JPanel(new BorderLayout(5, 0));
		mainPanel.add(infoPanel);
		infoPanel.setBorder(new EmptyBorder(0,5,11,5));
		infoPanel.add(lblInfoIcon, BorderLayout.WEST);
		infoPanel.add(lblInfoText, BorderLayout.CENTER);
		
		JPanel dirPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		mainPanel.add(dirPanel);
		dirPanel.add(lblDirection);
		dirPanel.add(Box.createHorizontalStrut(15));
		dirPanel.add(jLabel1);
		dirPanel.add(Box.createHorizontalStrut(9));
		dirPanel.add(cbxDir);
		dirPanel.add(Box.createHorizontalStrut(9));
		dirPanel.add(jLabel2);
				
        VerticalFlowLayout layout = new VerticalFlowLayout();
        layout.setHgap(0);
        layout.setVgap(5);
        JPanel natSetPanel = new JPanel(layout);
        mainPanel.add(natSetPanel);
        natSetPanel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), strBordertitle),
    			BorderFactory.createEmptyBorder(0, 6, 5, 5)));

        JPanel nat1stPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        natSetPanel.add(nat1stPanel);
        nat1stPanel.add(ckb1to1NAT);
        nat1stPanel.add(Box.createHorizontalStrut(11));
        nat1stPanel.add(txt1to1Nat);
        nat1stPanel.add(Box.createHorizontalStrut(7));
        nat1stPanel.add(btn1to1Nat);
        txt1to1Nat.setPreferredSize(new Dimension(170, txt1to1Nat.getPreferredSize().height));

        JPanel dnatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        natSetPanel.add(dnatPanel);
        dnatPanel.add(ckbDNAT);
        dnatPanel.add(Box.createHorizontalStrut(11));
        dnatPanel.add(txtDNAT);

        // Both NAT checkboxes take the width of the wider one, so the 1:1 NAT and DNAT text fields
        // start at the same x position.
        int ckbWidth = Math.max(ckb1to1NAT.getPreferredSize().width, ckbDNAT.getPreferredSize().width);
        int ckbHeight = ckb1to1NAT.getPreferredSize().height;
        ckb1to1NAT.setPreferredSize(new Dimension(ckbWidth, ckbHeight));
        ckbDNAT.setPreferredSize(new Dimension(ckbWidth, ckbHeight));
        txtDNAT.setPreferredSize(new Dimension(170, txtDNAT.getPreferredSize().height));

		// These listeners are attached before populateValues runs, so loading stored values fires
		// them as well.
		ckb1to1NAT.addItemListener(new BovpnLocalRemoteAddrPairPane_ckb1to1NAT_itemAdapter(this));
		ckbDNAT.addItemListener(new BovpnLocalRemoteAddrPairPane_ckbDNAT_itemAdapter(this));
		btn1to1Nat.addActionListener(new BovpnLocalRemoteAddrPairPane_btn1to1Nat_actionAdapter(this));
		btnRemote.addActionListener(new BovpnLocalRemoteAddrPairPane_btnRemote_actionAdapter(this));
		cbxDir.addItemListener(new BovpnLocalRemoteAddrPairPane_cbxDir_itemAdapter(this));
		btnLocal.addActionListener(new BovpnLocalRemoteAddrPairPane_btnLocal_actionAdapter(this));
		// Toggling Any enables or disables the matching text field and browse button and then
		// rechecks whether the pane is complete.
		chkLocalAny.addItemListener(e -> {
			guiComponentsState();
			fireContentStatus(getContentState());
		});
		chkRemoteAny.addItemListener(e -> {
			guiComponentsState();
			fireContentStatus(getContentState());
		});

		mainPanel.add(enableBroadcast);
	}
	
	//---------------------------------------
	//initialize the direction combo box and the address text listeners
	  protected void initialize() {		
		// The array order fixes the combo indices. Index 0 is bidirectional, and
		// guiComponentsState treats it as the case where DNAT is unavailable.
		String[] dirItems = new String[] { DIR_BIDIRECTIONAL, DIR_LOCAL_TO_REMOTE, DIR_REMOTE_TO_LOCAL };
		cbxDir.setModel(new DefaultComboBoxModel<String>(dirItems));
		
		Font oFont = cbxDir.getFont();
		cbxDir.setFont(new Font(oFont.getName(), Font.BOLD, oFont.getSize()));

		// changedUpdate reports only attribute changes, so typing and deleting in either address
		// field arrive through insertUpdate and removeUpdate. Each edit refreshes enable states
		// and reports the new content state.
		DocumentListener listener = new DocumentListener() {			
			public void changedUpdate(DocumentEvent e) {
			}
			public void insertUpdate(DocumentEvent e) {					
				guiComponentsState();
				fireContentStatus(getContentState());				
			}
			public void removeUpdate(DocumentEvent e) {
				guiComponentsState();						
				fireContentStatus(getContentState());				
			}
		};

		txtLocal.getDocument().addDocumentListener(listener);
		txtRemote.getDocument().addDocumentListener(listener);		
	}	
	  
	/**
	 * Run once after values are loaded so that the widgets and the listener-facing status start
	 * out consistent.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}
		
	//=============================================================================
	//Populate objects values	
	protected void populateValues() {	
		String		str;	
		// The token Any or Any6 checks the Any box and empties the field whatever addrFamily is. A
		// null address leaves both widgets untouched.
		WFSAddr addr = clonedObj.getLocalAddr();
		String temp;
		if(addr != null) {
			temp = addr.toString();
			if(temp.equals("Any") || temp.equals("Any6")) {
				chkLocalAny.setSelected(true);
				txtLocal.setText("");
			}
			else {
				chkLocalAny.setSelected(false);
				txtLocal.setText(temp);
			}
		}

		addr = clonedObj.getRemoteAddr();
		if(addr != null) {
			temp = addr.toString();
			if(temp.equals("Any") || temp.equals("Any6")) {
				chkRemoteAny.setSelected(true);
				txtRemote.setText("");
			}
			else {
				chkRemoteAny.setSelected(false);
				txtRemote.setText(temp);
			}
		}
		
		// Only the two single-direction names select their labels; any other name selects
		// bidirectional.
		str = clonedObj.getDir();
		if(str.equals("local-to-remote"))
			cbxDir.setSelectedItem(DIR_LOCAL_TO_REMOTE);
		else if(str.equals("remote-to-local"))
			cbxDir.setSelectedItem(DIR_REMOTE_TO_LOCAL);
		else
			cbxDir.setSelectedItem(DIR_BIDIRECTIONAL);
		
		enableBroadcast.setSelected(this.clonedObj.broadcastEnabled());

		//NAT options
		ckb1to1NAT.setSelected(clonedObj.isOneToOneNatEnabled());	
		// The 1:1 NAT address is shown only when 1:1 NAT is enabled, but the DNAT source below is
		// shown whether DNAT is enabled or not.
		if(clonedObj.isOneToOneNatEnabled()) {		
			WFSAddr val = clonedObj.getOneToOneNatVal();
			if(val != null) {
				txt1to1Nat.setText(val.toString());
			}
		}
			
		// Selecting DNAT here fires ckbDNAT_itemStateChanged. If 1:1 NAT also came in enabled,
		// that handler unchecks it, and the guiComponentsState call inside the handler also
		// unchecks DNAT when the direction is bidirectional.
		ckbDNAT.setSelected(clonedObj.isDnatEnabled());
		txtDNAT.setText(clonedObj.getDnatSrcIP());
	}
				
	//=============================================================================
	//Sync objects values	
	protected void syncValues() {
		// Writes widget values into the clone only. ok() calls it after validateValues, so the
		// stored strings have already passed validation.
		String	str;
		
		// With Any checked, the family's token is stored instead of the field text: Any for family
		// 1 and Any6 for every other value.
		if(chkLocalAny.isSelected()) {
			if(addrFamily == 1)
				str = "Any";
			else
				str = "Any6";
		}
		else {
			str = txtLocal.getText();
			if(str == null)
				str = "";
			else
				str = IpHelper.trimSpaces(str);
		}
		clonedObj.setLocalAddr(str);
		// Kept so the code below can decide whether 1:1 NAT may be stored.
		String localAddr = str;

		if(chkRemoteAny.isSelected()) {
			if(addrFamily == 1)
				str = "Any";
			else
				str = "Any6";
		}
		else {
			str = txtRemote.getText();
			if(str == null)
				str = "";
			else
				str = IpHelper.trimSpaces(str);
		}
		clonedObj.setRemoteAddr(str);

		//Direction
		str = (String)cbxDir.getSelectedItem();
		// From here str holds the combo label and is tested again for DNAT below, until the DNAT
		// branch overwrites it with the address text.
		if(str == null)
			str = "";
		if(str.equals(DIR_LOCAL_TO_REMOTE))
			clonedObj.setDir("local-to-remote");
		else if(str.equals(DIR_REMOTE_TO_LOCAL))
			clonedObj.setDir("remote-to-local");
		else
			clonedObj.setDir("bi-directional");
		
		clonedObj.setEnableBroadcast(enableBroadcast.isSelected());

		//NAT/DNAT
		clonedObj.setNatAction("");
		
		// NAT fields are reset before being set again, so a box left unchecked clears any stored
		// NAT value.
		clonedObj.setOneToOneNatEnabled(false);
		clonedObj.setOneToOneNatVal("");
		
		clonedObj.setDnatEnabled(false);
		clonedObj.setDnatSrcIP("");		
		
		// 1:1 NAT is stored only when its box is checked and the stored local string passes
		// validAddrStr. Otherwise both 1:1 fields end up cleared.
		if(ckb1to1NAT.isSelected() && IpHelper.validAddrStr(localAddr)) {
			clonedObj.setOneToOneNatEnabled(true);
			String natVal = IpHelper.trimSpaces(txt1to1Nat.getText());
			clonedObj.setOneToOneNatVal(natVal);
		}
		else {
			clonedObj.setOneToOneNatEnabled(false);
			clonedObj.setOneToOneNatVal("");
		}

		// DNAT is stored only for a single direction, which matches guiComponentsState. Example:
		// with ' ====>' and DNAT checked, the DNAT field text is stored. With ' <===>', DNAT stays
		// disabled and its source keeps the empty value set above.
		if((str.equals(DIR_LOCAL_TO_REMOTE) || str.equals(DIR_REMOTE_TO_LOCAL)) && ckbDNAT.isSelected()) {
			clonedObj.setDnatEnabled(true);
			str = txtDNAT.getText();
			if(str == null)
				str = "";
			clonedObj.setDnatSrcIP(str);
		}
		else {
			clonedObj.setDnatEnabled(false);
		}
		
	}
	
	//=============================================================================
	//Enable/disable components according to the current selections
	
	private void guiComponentsState() {
		// Families other than 1 disable every 1:1 NAT control. For IPv4, the text field and browse
		// button follow the checkbox.
		boolean isV4 = (addrFamily == 1);
		//1:1 NAT part:
		ckb1to1NAT.setEnabled(isV4);
		
		txt1to1Nat.setEnabled(isV4);
		txt1to1Nat.setEditable(isV4);
		btn1to1Nat.setEnabled(isV4);
		if(isV4 && !ckb1to1NAT.isSelected()) {
			txt1to1Nat.setEnabled(false);
			txt1to1Nat.setEditable(false);
			btn1to1Nat.setEnabled(false);
		}
		
		
		//DNAT part: only available for a single direction on IPv4
		boolean fEnable = false;
		
		// Family 2 also locks the direction combo and the broadcast box, and fEnable stays false,
		// so DNAT is off. For other families, any selection except index 0, bidirectional, enables
		// DNAT.
		if(addrFamily == 2) {
			cbxDir.setEnabled(false);
			enableBroadcast.setEnabled(false);
		}
		else if(cbxDir.getSelectedIndex() != 0)
			fEnable = true;
		
		ckbDNAT.setEnabled(fEnable);
		
		// Unchecking here fires ckbDNAT_itemStateChanged, which calls this method again. The
		// nested call finds the box already unchecked and only resets the enable states.
		if(!fEnable && ckbDNAT.isSelected()) {
			//uncheck DNAT and leave text as it is
			ckbDNAT.setSelected(false);
		}
		
		if(ckbDNAT.isEnabled() && ckbDNAT.isSelected())
			txtDNAT.setEnabled(true);
		else
			txtDNAT.setEnabled(false);

		// While an Any box is checked, its address field and browse button are disabled and their
		// text is left as it is.
		txtLocal.setEnabled(!chkLocalAny.isSelected());
		btnLocal.setEnabled(!chkLocalAny.isSelected());
		txtRemote.setEnabled(!chkRemoteAny.isSelected());
		btnRemote.setEnabled(!chkRemoteAny.isSelected());
	}
	
	//=============================================================================
	//get data panel content state
	@Override
	public boolean getContentState() {		
		//Set color back to the default label color
		Color defColor = UIManager.getColor("Label.foreground");

		// Checks presence only, not format: a side passes when Any is checked or its field has
		// non-blank text. The first empty side turns its label red and returns false at once, so
		// the remote label is not updated when the local side fails. A passing side gets the
		// look-and-feel label color back.
		String temp = txtLocal.getText();
		if (!chkLocalAny.isSelected() && (temp == null || temp.trim().equals("")) ) {
			lblLocal.setForeground(Color.red);
			return false;
		}
		else{
			lblLocal.setForeground(defColor);
		}

		temp = txtRemote.getText();		
		if (!chkRemoteAny.isSelected() && (temp == null || temp.trim().equals(""))) {
			lblRemote.setForeground(Color.red);
			return false;
		}
		else{
			lblRemote.setForeground(defColor);
		}
		
		return true;
	}


	//=============================================================================
	/*
	 * run time validate and update user data object
	 * 
	 * returns 0 on success and 1 on failure.
	 * */	
	@Override
	public int ok() {
		
		// A validation failure returns before syncValues runs, so neither the clone nor the
		// original changes. On success the clone is synced and then copied onto the caller's
		// object.
		try {
			if( validateValues() == false )
				return 1;
			
			//update user object
			syncValues();
			
			clonedObj.copyContentTo(localRemotePairObj);
			return 0;
		}		
		catch(Throwable e) {			
			e.printStackTrace();			
			logger.error(e.getMessage(), e);
			return 1;
		}
	}
	
	//=============================================================================
	//Local member functions
	

	//-----------------------------------------------------------------------------	
	private boolean validateIpv4(String ip, JTextField txtfld) {
		// A parsable address falls into one of three cases. With '/', it must be a network
		// address. A range accepted by isValidRange passes as it is. Anything else must be a
		// usable host, which isUsableHostIP signals by returning null. Each failure shows a
		// formatted error and selects the field for correction.
		if (IpHelper.validAddrStr(ip) ) {
			//1.1.1.1/9, then it is a NETWORK add. check if it legal (the lower bits MUST be 0)
			if (ip.indexOf('/')!= -1) {
				if (IpHelper.isNetwork(ip) == false) {
					Object[] errorCode = new Object[1];
					errorCode[0] = ip;
					String str =  MessageFormat.format(netAddMsg, errorCode);
					UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
					txtfld.requestFocusInWindow();
					txtfld.selectAll();
					return false;
				}
			}
			//not a range: must be a usable host address
			else if(IpHelper.isValidRange(ip) == false ) {			
				String res = IpHelper.isUsableHostIP(ip);
				if ( res != null ) {	
					Object[] errorCode = new Object[1];
					errorCode[0] = ip;
					String strErrorMsg =  MessageFormat.format(invalidHostAddMsg, errorCode);
					UtilDialog.error(getTopLevelAncestor(), strErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtfld.requestFocusInWindow();
					txtfld.selectAll();
					return false;
				}				
			}
			return true;
		}		
		
		//ipStr is not a valid address
		
		if(ip.equals("Any")) {
			// A typed Any is accepted as text even when the Any box is unchecked. Any other
			// unparsable string falls through to the format error.
			return true;
		}

		//then this string is not IP address string, need to show error
		Object[] errorCode = new Object[1];
		errorCode[0] = ip;
		String strErrorMsg =  MessageFormat.format(invalidAddFormatMsg, errorCode);
		UtilDialog.error(getTopLevelAncestor(), strErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		txtfld.requestFocusInWindow();
		txtfld.selectAll();
		return false;
	}
	
	/**
	 * The IPv6 path checks syntax only, through validAddrv6Str or the literal Any6. It has no
	 * network or host test like the IPv4 path.
	 */
	private boolean validateIpv6(String ip, JTextField txtfld) {
		if (IpHelper.validAddrv6Str(ip) ) {
			return true;
		}
		if(ip.equals("Any6")) {
			return true;
		}

		//then this string is not IP address string, need to show error
		Object[] errorCode = new Object[1];
		errorCode[0] = ip;
		String strErrorMsg =  MessageFormat.format(invalidAddFormatMsg, errorCode);
		UtilDialog.error(getTopLevelAncestor(), strErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		txtfld.requestFocusInWindow();
		txtfld.selectAll();
		return false;
	}

	/**
	 * Chooses the validator by family: 1 selects IPv4 and every other value selects IPv6.
	 */
	private boolean validateIpStr(String ip, JTextField txtfld) {
		if(addrFamily == 1)
			return(validateIpv4(ip, txtfld));
		else
			return(validateIpv6(ip, txtfld));
	}
	
	private boolean validateZeroRoute(String local, String remote) {
		String msg = null;
		

		if(addrFamily == 1) {
			if((local.equals("Any") || 
					local.equals("0.0.0.0/0") || chkLocalAny.isSelected()) &&
					(remote.equals("Any") ||
							remote.equals("0.0.0.0/0") || chkRemoteAny.isSelected()))
				msg = anyAnyTunnelMsg;
		}
		else {
		 if((local.equals("Any6") || 
					local.equals("::/0") || chkLocalAny.isSelected()) &&
					(remote.equals("Any6") ||
							remote.equals("::/0") || chkRemoteAny.isSelected()))
				msg = anyAny6TunnelMsg;
		}
		if(msg != null) {
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		return true;
	}

	//=============================================================================
	//Validate the applicability of the tunnel
	private boolean validateValues(){
		// Checks run in a fixed order: local, remote, both sides all, 1:1 NAT, DNAT, then
		// getContentState. The first failure shows one dialog and returns false.
		String str;
		
		// The text is read even when Any is checked, so localAdd then holds whatever the disabled
		// field contains. validateZeroRoute handles Any through the checkbox itself.
		str = IpHelper.trimSpaces(txtLocal.getText());
		if(!chkLocalAny.isSelected())  {
			//not "Any". validate
			if(!validateIpStr(str, txtLocal))
				return false;
		}
		String localAdd = str;
		str = IpHelper.trimSpaces(txtRemote.getText());
		if(!chkRemoteAny.isSelected()){
			//first remote field must be valid
			if( validateIpStr(str, txtRemote) == false )
				return false;
		}

		String remoteAdd = str;
		
		if(!validateZeroRoute(localAdd, remoteAdd))
			return false;
		
		// The 1:1 NAT value must be non-empty, parse as an address, pass the network or host test
		// below and match the type of the local address.
		if( ckb1to1NAT.isSelected() ){   
			String val = txt1to1Nat.getText();
			if(val == null)
				val = "";
			String natAdd = IpHelper.trimSpaces(val);
			
			if (natAdd.equals("")) {
				//Show error dialog of invalid NAT address
				String lblNatAdd = natAddrMsg;
				UtilDialog.error(getTopLevelAncestor(), lblNatAdd, ConfigConst.GENERIC_DIALOG_TITLE);
				
				txt1to1Nat.requestFocusInWindow();
				txt1to1Nat.selectAll();
				return false;
			}
			
			//----
			if(IpHelper.validAddrStr(natAdd) == false) {
				//The 1:1 NAT address is invalid, need to show error 
				Object[] errorCode = new Object[1];
				errorCode[0] = natAdd;
				String strErrorMsg =  MessageFormat.format(invalidAddFormatMsg, errorCode);
				UtilDialog.error(getTopLevelAncestor(), strErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txt1to1Nat.requestFocusInWindow();
				txt1to1Nat.selectAll();
				return false;						
			}			
			
			//when validAddStr is true
			//1.1.1.1/4
			if (natAdd.indexOf('/')!= -1) {
				// A value with '/' must be a network. A value with neither '/' nor '-' must be a
				// usable host. A '-' range skips both tests, because it is detected by the
				// character here rather than by isValidRange as in validateIpv4.
				if (IpHelper.isNetwork(natAdd) == false) {
					Object[] errorCode = new Object[1];
					errorCode[0] = natAdd;
					String str2 =  MessageFormat.format(netAddMsg, errorCode);
					UtilDialog.error(getTopLevelAncestor(), str2, ConfigConst.GENERIC_DIALOG_TITLE);
					txt1to1Nat.requestFocusInWindow();
					txt1to1Nat.selectAll();
					return false;
				}
			}
			else if (natAdd.indexOf('-') == -1) {
				//not a range: must be a usable host address
				String res = IpHelper.isUsableHostIP(natAdd);
				if ( res != null ) {
					Object[] errorCode = new Object[1];
					errorCode[0] = natAdd;
					String strErrorMsg =  MessageFormat.format(invalidHostAddMsg, errorCode);
					UtilDialog.error(getTopLevelAncestor(), strErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txt1to1Nat.requestFocusInWindow();
					txt1to1Nat.selectAll();
					return false;
				}				
			}
			
			//the local and 1:1 NAT addresses must be of the same type
			try {
				// A local side of literal Any cannot be paired with 1:1 NAT. Otherwise
				// compareTypes must return 0, and an IpHelperException it throws is shown with its
				// own message.
				if(localAdd.equals("Any") || (IpHelper.compareTypes(localAdd, natAdd) != 0)) {
					//Show error dialog of invalid NAT address
					String lblNatAdd = rangeMsg;
					UtilDialog.error(getTopLevelAncestor(), lblNatAdd, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			
			}
			catch (IpHelperException e) {
				//catch an exception when invoke the 'compareTypes' function with e.message
				UtilDialog.error(getTopLevelAncestor(), e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);						
				return false;
			}
			catch(Throwable e) {			
				e.printStackTrace();			
				logger.error(e.getMessage(), e);
				return false;
			}
		}
		
		// DNAT needs a non-empty field and an address that getIpStr can produce; null means
		// unparsable and is reported with the raw text. The host must then pass isValidHostIP,
		// whose non-null result is shown as the error text.
		if(ckbDNAT.isSelected()) {
			if(txtDNAT.isEmpty()) {
				UtilDialog.error(getTopLevelAncestor(), noDnatAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			str = txtDNAT.getIpStr();
			if(str == null) {
				Object[] errorCode = new Object[1];
				errorCode[0] = txtDNAT.getPlainText();
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(invalidHostMsg, errorCode), ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			String res = IpHelper.isValidHostIP(str.trim());
			if ( res != null ) {
				UtilDialog.error(getTopLevelAncestor(), res, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		// Repeats the presence test as a last step; as a side effect it also refreshes the label
		// colors.
		if(!getContentState()) {
			UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		return true;
	}
	
	/**
	 * Opens the address picker and returns the string form of the first address chosen. It returns
	 * null on a nonzero return code or when no list, or an empty list, comes back. The length cap
	 * is 15 characters for family 1 and 120 otherwise. The top-level ancestor must be a Dialog or
	 * a Frame for the casts below.
	 */
	String showAddAddrressDialog() {
		AddAddrStrDialog dlg;
		Container parent = getTopLevelAncestor();		
		
		//maximum address string length
		int len;
		if(addrFamily == 1)
			len = 15;
		else
			len = 120;
		
		if (parent instanceof Dialog)
			dlg = new AddAddrStrDialog((Dialog)parent, len, true);
		else
			dlg = new AddAddrStrDialog((Frame)parent, len, true);
		dlg.snapToOffCenter(parent);
		dlg.setVisible(true);

		if (dlg.getReturnCode() != 0) 
			return null;
		Object temp = dlg.getUserObject();
		if(!(temp instanceof ArrayList))
			return null;
		ArrayList addrList = (ArrayList)temp;
		if(addrList.size() <= 0)
			return null;
		WFSAddr addrObj = (WFSAddr)addrList.get(0);
		
		temp = addrObj.toString();
		
		return (String)temp;
	}

	/**
	 * Overwrites the local field only when the picker returns an address. The field's document
	 * listener then refreshes state and status.
	 */
	void btnLocal_actionPerformed(ActionEvent e) {
		try {
			String str = showAddAddrressDialog();
			if(str != null)
				txtLocal.setText(str);
		}
		catch(Throwable ex) {			
			ex.printStackTrace();			
			logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Same as the local button, but for the remote field.
	 */
	void btnRemote_actionPerformed(ActionEvent e) {
		try {
			String str = showAddAddrressDialog();
			if(str != null)
				txtRemote.setText(str);		
		}
		catch(Throwable ex) {			
			ex.printStackTrace();			
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Checking 1:1 NAT while DNAT is set raises ignoreNextDnat and unchecks DNAT, and the DNAT
	 * handler fired by that call clears the flag and leaves 1:1 NAT alone. The else branch runs
	 * for changes made while DNAT is clear and for the echo of the DNAT handler unchecking this
	 * box; it always clears ignoreNext1Nat.
	 */
	void ckb1to1NAT_itemStateChanged(ItemEvent e) {		
		try {
			//1:1 NAT and DNAT are mutually exclusive
			if (ignoreNext1Nat == false && ckbDNAT.isSelected()){
				ignoreNextDnat=true;
				ckbDNAT.setSelected(false);				
			}
			else
				ignoreNext1Nat = false;

			guiComponentsState();
			fireContentStatus(getContentState());				
		}
		catch(Throwable ex) {			
			ex.printStackTrace();			
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Same picker flow as showAddAddrressDialog, but always capped at 15 characters, the IPv4 cap,
	 * because guiComponentsState enables this button only for family 1.
	 */
	void btn1to1Nat_actionPerformed(ActionEvent e) {
		try {
			AddAddrStrDialog dlg;
			Container parent = getTopLevelAncestor();		

			if (parent instanceof Dialog)
				dlg = new AddAddrStrDialog((Dialog)parent, 15, true);
			else
				dlg = new AddAddrStrDialog((Frame)parent, 15, true);
			dlg.snapToOffCenter(parent);
			dlg.setVisible(true);

			if ((dlg.getReturnCode() == 0) ){
				Object obj = dlg.getUserObject();
				if(obj instanceof ArrayList) {
					ArrayList addrList = (ArrayList)obj;
					if(addrList.size() > 0) {
						WFSAddr addr = (WFSAddr)addrList.get(0);
						txt1to1Nat.setText(addr.toString());
					}
				}
			}
		}
		catch(Throwable ex) {			
			ex.printStackTrace();			
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Mirror of the 1:1 NAT handler: checking DNAT while 1:1 NAT is set unchecks 1:1 NAT under the
	 * ignoreNext1Nat guard.
	 */
	void ckbDNAT_itemStateChanged(ItemEvent e) {		
		try {
			if (ignoreNextDnat == false && ckb1to1NAT.isSelected()){
				ignoreNext1Nat = true;
				ckb1to1NAT.setSelected(false);
			}
			else
				ignoreNextDnat = false;	
				
			guiComponentsState();
			fireContentStatus(getContentState());				

		}
		catch(Throwable ex) {			
			ex.printStackTrace();			
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * A combo change fires DESELECTED for the old item and SELECTED for the new one. Only the
	 * second triggers the refresh, so state is recomputed once per change.
	 */
	void cbxDir_itemStateChanged(ItemEvent e) {		
		try {
			if (e.getStateChange() == ItemEvent.SELECTED) { 
				guiComponentsState();
				fireContentStatus(getContentState());				
			}		
		}
		catch(Throwable ex) {			
			ex.printStackTrace();			
			logger.error(ex.getMessage(), ex);
		}
	}
	//=============================================================================
	//Initialize language collateral, resources and constant values.
	
	private static void resourceDefaults() {
		// Built-in values that stay in effect when the bundle is missing or lacks a key.
		rootPaneWidth = 310;
		rootPaneHeight = 300;	
		
		strINFO = "<html>If you want to enter a network address in the <b>Local</b> or <b>Remote</b> text box, you must include a netmask, example: 10.0.0.0/8. " +
				"An IP address without a netmask is seen as host address.</html>";
		localLabelText = "Local:";
		remoteLabelText = "Remote:";
		directionLabelText = "Direction:";
		localDirLabelText = "Local";
		remoteDirLabelText = "Remote";
		strBordertitle = "NAT Settings";
		natCheckBoxText = "1:1 NAT";
		dnatCheckBoxText = "DNAT";		
		netAddMsg 	= "{0}is not a network address.";
		invalidHostMsg = " {0} is not a valid address.";

		//Alias is gone so this string is not used any more
		aliasMsg = "{0} is not a valid address or alias.";
		invalidAddFormatMsg = "{0} is not a valid address format.";

		invalidHostAddMsg = "{0} is not a valid host address.";
		natAddrMsg = "Please enter the 1:1 NAT address.";
		noDnatAddrMsg = "You must enter the DNAT address.";
		rangeMsg = "Local and 1:1 NAT addresses must be the same type and ranges.";
		invalidStateMsg = "Invalid state.";
		enableBroadcastText = "Enable broadcast routing over the tunnel";
		anyAnyTunnelMsg = "Tunnel routes with both the local and remote addresses as 'Any' or '0.0.0.0/0' are not allowed.";
		anyAny6TunnelMsg = "Tunnel routes with both the local and remote addresses as 'Any6' or '::/0' are not allowed.";
		
		strAnyIpv4 = "Any IPv4";
		strAnyIpv6 = "Any IPv6";
	}
	
	/**
	 * Each key replaces its default only when getResInt or getResStr returns non-null. An
	 * exception stops the remaining lookups, and those keys keep their defaults.
	 */
	private static void initLocalization() {
		try {
			Integer intV = LocalizeUtils.getResInt(res, "BovpnLocalRemoteAddrPairPane.ui.rootPane.width");
			if(intV != null)
				rootPaneWidth = intV.intValue();
			intV = LocalizeUtils.getResInt(res, "BovpnLocalRemoteAddrPairPane.ui.rootPane.height");
			if(intV != null)
				rootPaneHeight = intV.intValue();

			String str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.infotext");			
			if(str != null)
				strINFO = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.lblLocal");			
			if(str != null)
				localLabelText = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.lblRemote");			
			if(str != null)
				remoteLabelText = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.lblDirection");			
			if(str != null)
				directionLabelText = str;
			// Unlike the others, these two keys have no class prefix.
			str = LocalizeUtils.getResStr(res, "ui.lblLocal");			
			if(str != null)
				localDirLabelText = str;
			str = LocalizeUtils.getResStr(res, "ui.lblRemote");			
			if(str != null)
				remoteDirLabelText = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.bordertitle");			
			if(str != null)
				strBordertitle = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.ckbNAT");			
			if(str != null)
				natCheckBoxText = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.ckbDNAT");			
			if(str != null)
				dnatCheckBoxText = str;
			
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.NetworkAdd");			
			if(str != null)
				netAddMsg = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.InvalidAdd");			
			if(str != null)
				invalidHostMsg = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.InvalidAddAlias");			
			if(str != null)
				aliasMsg = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.InvalidAddFormat");			
			if(str != null)
				invalidAddFormatMsg = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.InvalidHostAdd");			
			if(str != null)
				invalidHostAddMsg = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.NATadd");			
			if(str != null)
				natAddrMsg = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.errorNoDnatAddr");			
			if(str != null)
				noDnatAddrMsg = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.Localadd");			
			if(str != null)
				rangeMsg = str;
			str = LocalizeUtils.getResStr(res, "msg.InvalidState");			
			if(str != null)
				invalidStateMsg = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.enableBroadcastText");			
			if(str != null)
				enableBroadcastText = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.anyAnyTunnel");			
			if(str != null)
				anyAnyTunnelMsg = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.msg.errorAnyAny6Tunnel");			
			if(str != null)
				anyAny6TunnelMsg = str;
			
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.strAnyIpv4");			
			if(str != null)
				strAnyIpv4 = str;
			str = LocalizeUtils.getResStr(res, "BovpnLocalRemoteAddrPairPane.ui.strAnyIpv6");			
			if(str != null)
				strAnyIpv6 = str;
			
		}
		catch(Throwable e) {			
			e.printStackTrace();			
			logger.error(e.getMessage(), e);			
		}
	}			
}


/**
 * Forwards direction-combo item events to cbxDir_itemStateChanged. Each adapter class below holds
 * its pane and forwards one kind of event to one package-private handler.
 */
class BovpnLocalRemoteAddrPairPane_cbxDir_itemAdapter implements java.awt.event.ItemListener {
	BovpnLocalRemoteAddrPairPane adaptee;

	BovpnLocalRemoteAddrPairPane_cbxDir_itemAdapter(BovpnLocalRemoteAddrPairPane adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		adaptee.cbxDir_itemStateChanged(e);
	}
}

/**
 * Forwards 1:1 NAT checkbox changes, including ones made in code, to ckb1to1NAT_itemStateChanged.
 */
class BovpnLocalRemoteAddrPairPane_ckb1to1NAT_itemAdapter implements java.awt.event.ItemListener {
	BovpnLocalRemoteAddrPairPane adaptee;

	BovpnLocalRemoteAddrPairPane_ckb1to1NAT_itemAdapter(BovpnLocalRemoteAddrPairPane adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		adaptee.ckb1to1NAT_itemStateChanged(e);
	}
}

/**
 * Forwards DNAT checkbox changes, including ones made in code, to ckbDNAT_itemStateChanged.
 */
class BovpnLocalRemoteAddrPairPane_ckbDNAT_itemAdapter implements java.awt.event.ItemListener {
	BovpnLocalRemoteAddrPairPane adaptee;

	BovpnLocalRemoteAddrPairPane_ckbDNAT_itemAdapter(BovpnLocalRemoteAddrPairPane adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		adaptee.ckbDNAT_itemStateChanged(e);
	}
}

/**
 * Forwards presses of the 1:1 NAT browse button to btn1to1Nat_actionPerformed.
 */
class BovpnLocalRemoteAddrPairPane_btn1to1Nat_actionAdapter implements java.awt.event.ActionListener {
	BovpnLocalRemoteAddrPairPane adaptee;

	BovpnLocalRemoteAddrPairPane_btn1to1Nat_actionAdapter(BovpnLocalRemoteAddrPairPane adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btn1to1Nat_actionPerformed(e);
	}
}

/**
 * Forwards presses of the local browse button to btnLocal_actionPerformed.
 */
class BovpnLocalRemoteAddrPairPane_btnLocal_actionAdapter implements java.awt.event.ActionListener {
	BovpnLocalRemoteAddrPairPane adaptee;

	BovpnLocalRemoteAddrPairPane_btnLocal_actionAdapter(BovpnLocalRemoteAddrPairPane adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btnLocal_actionPerformed(e);
	}
}

/**
 * Forwards presses of the remote browse button to btnRemote_actionPerformed.
 */
class BovpnLocalRemoteAddrPairPane_btnRemote_actionAdapter implements java.awt.event.ActionListener {
	BovpnLocalRemoteAddrPairPane adaptee;

	BovpnLocalRemoteAddrPairPane_btnRemote_actionAdapter(BovpnLocalRemoteAddrPairPane adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.btnRemote_actionPerformed(e);
	}
}
