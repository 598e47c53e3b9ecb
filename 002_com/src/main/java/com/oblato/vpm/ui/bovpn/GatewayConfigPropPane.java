/*
 * Edits one gateway in a two-tab Swing pane. The gateway is an IKEPolicyGroup whose endpoints are
 * IKEPolicyObj members, with an IKEActionObj for its Phase 1 transforms. The first tab holds the
 * name, address family, credential method and endpoint table; the second is a Phase1TabPane. The
 * constructor clones the gateway and its actions, builds the UI, loads values and works out the
 * per-endpoint PSK and IKE version state. Edits stay in those clones, and each endpoint row
 * carries its IKEPolicyObj in a hidden column. ok() validates, copies the UI into the clone, sets
 * action and endpoint names and credentials, then swaps the original's members and group for the
 * clone's in the property manager.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.InfoIcon;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.WGBorderFactory;
import com.oblato.vpm.ui.util.table.GroupableTableHeader;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import com.oblato.vpm.ui.util.text.NameField;
import com.oblato.vpm.ui.util.text.UnicodeNameField;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * Besides being the general-settings pane, the class serves Phase1TabPane through IKEv2Helper:
 * ikeVersionChanged overrides its callback, and the Phase 1 tab is handed this instance so it can
 * ask about dynamic peers and the current IKE version.
 */
public class GatewayConfigPropPane extends AbstractPropPane implements Phase1TabPane.IKEv2Helper {
	static Logger logger = Logger.getLogger(GatewayConfigPropPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
	/**
	 * Filled by the static initializer; if loading the bundle throws, initLocalization is skipped
	 * in the same try block and every label keeps the English default from resourceDefaults.
	 */
	static ResourceBundle res = null;
	
	private IPropertyManager propManager;
	/**
	 * Caller-supplied list of IKEPolicyGroup objects. entryExist checks new names against it, and
	 * addUpdateEntry adds the saved group to it or swaps it in at the original's index; when it is
	 * null, the property manager is searched instead.
	 */
	private ArrayList existingList; //list of IKEPolicyGroups
	
	/**
	 * Never edited here; on save its members and the group itself are deleted from the property
	 * manager, and its IKE action decides whether the IKEv2-to-IKEv1 notice is shown.
	 */
	private IKEPolicyGroup gatewayObj;//original object passed in the const
	/**
	 * Deep copy that receives every edit; getUserObject returns it and addUpdateEntry stores it in
	 * place of gatewayObj.
	 */
	private IKEPolicyGroup clonedGatewayObj; //cloned object
	/**
	 * Copy of the shared IKEv2 ike-policy; it is only put into the property manager when the
	 * gateway uses IKEv2 with a dynamic peer.
	 */
	private IKEPolicyObj clonedSharedGatewayObj;
	/**
	 * The action found on the cloned gateway at start-up; on save it is deleted if the saved
	 * action ends up with a different name.
	 */
	private IKEActionObj ikeActionObj;
	private IKEActionObj clonedIkeActionObj;
	/**
	 * Shared IKEv2 action fetched from the property manager; only its clone is changed, and that
	 * clone becomes the gateway's action when IKEv2 is used with a dynamic peer.
	 */
	private IKEActionObj sharedIkeActionObj;
	private IKEActionObj clonedSharedIkeActionObj;
	
	private boolean newMode;
	private boolean isVif;
	/**
	 * Set only after the constructor's whole setup has run; listeners return early until then so
	 * values loaded by code are not treated as user edits.
	 */
	private boolean doneInit = false;
	/**
	 * True once the key field changes after initialization, or when guiComponentsState empties it.
	 * syncGatewayValues only re-encrypts and stores the key when this is set, and validation only
	 * checks an unchanged, non-empty key when it is set.
	 */
	private boolean sharedSecretChanged = false;
	private boolean supportBovpnVIFOnAnyInterface;
	private GatewayEndpointDialog endpointDialog = null;
	
	private DefaultTableModel gatewayTableModel;
	private TableWithActionsPanel gatewayTablePanel;
	
	/**
	 * Current IKE version, 1 or 2, kept in step by ikeVersionChanged; updateTunnels,
	 * verifyObjects, validation and endpoint handling all branch on it.
	 */
	private int ikeVersion = 1;

	//
	//UI Components
	//
	private JPanel pnlGeneralPane;	
	private Phase1TabPane phase1Pane;
	//General Settings Tab
	private JLabel lblGatewayName = new JLabel();
	private NameField txtGatewayName = new UnicodeNameField();

	private JRadioButton rdbPresharedKey = new JRadioButton();
	private JPasswordField pwdSharedKey = new PasswordFieldExtended();
	private JComboBox<String> cbxPskType = new JComboBox<>(new String[] { choiceStringBasedText, choiceHexBasedText });
	private InfoIcon iconPsk = new InfoIcon(SwingUtilities.getWindowAncestor(this),pskInfoText);
	private JPanel pskInputPanel = new JPanel();
	/**
	 * Card names for pskInputPanel: one shows the key field and type combo, the other the note
	 * that each endpoint has its own key.
	 */
	private static final String PSK_INPUT_ENABLED = "common psk";
	private static final String PSK_INPUT_DISABLED = "individual psk";

	private JRadioButton rdbCert = new JRadioButton();	
	private JTabbedPane panelMain = new JTabbedPane();
	private JPanel pnlCert = new JPanel();
	private JTable tblCert = new JTable();
	private JScrollPane scpCert = new JScrollPane();
	private JLabel lblCert = new JLabel();
	private JCheckBox ckbShowAllCerts = new JCheckBox();
	/**
	 * Keeps only rows whose hidden certificate-type value is "true"; hideShowAllCerts switches it
	 * on or off.
	 */
	private RowFilter<Object, Object> vpnCertFilter;
	
	/**
	 * Button descriptors for TableWithActionsPanel, one row per control with the columns button,
	 * command id, icon, tooltip and listener; built in createGeneralPane and read by
	 * setGUIEnabled.
	 */
	private Object[][] buttons = null;
	/**
	 * Column indexes of the endpoint table; createGeneralPane also reuses them as row numbers 0 to
	 * 5 into the buttons array.
	 */
	private static final int ENDPOINT_NUM = 0;
	private static final int LOCAL_IF_INDEX = 1;
	private static final int LOCAL_TYPE_INDEX = 2;
	private static final int LOCAL_ID_INDEX = 3;
	private static final int REMOTE_IP_INDEX = 4;
	private static final int REMOTE_TYPE_INDEX = 5;
	private static final int REMOTE_ID_INDEX = 6;
	/**
	 * Hidden column holding the row's IKEPolicyObj; every method that reads endpoints from the
	 * table casts this cell.
	 */
	private static final int OBJECT_INDEX = 7;
	private static String lblEndpointNum;
	private static String lblType;
	private static String lblID;
	private static String lblInterface;
	private static String lblIPAddr;
	private static String lblObject;
	private static String lblPhase1;
	private static String lblPhase1Tunnel;
	private static String lblId1;
	private static String lblCertificateName;
	private static String strAlgorithm;
	private static String lblLocalGateway;
	private static String lblRemoteGateway;
	private static String lblAdd;
	private static String lblCreateEndpoint;
	private static String lblEdit;
	private static String lblEndpoints;
	private static String lblDelete;
	private static String lblDeleteGateway;
	private static String lblMoveUp;
	private static String lblMoveSelectedUp;
	private static String lblMoveDown;
	private static String lblMoveSelectedDown;
	private static String lblGatewayEndpoints;
	private static String lblPreSharedKey;
	private static String lblIPSec;
	private static String strHtmlInfo;
	private static String lblCredentialMethod;
	private static String lblGatewayName1;
	private static String lblGeneralSetting;
	private static String lblGatewaySetting;
	private static String lblPhase1Setting;
	private static String lblConfigFile;
	private static String lblGatewayCertificate;
	private static String lblNewGatewaySetting;
	private static String lblDeleteSelectedGateway;
	private static String lblRemoveEndpoint;
    private static String errorAddIKEPolicy;
    private static String errorUpdateIKEPolicy;
    private static String errorAddIKEAction;
    private static String errorUpdateIKEAction;
	private static String lblPolicyManager;
	private static String errorName;
	private static String errorGatewayPair;
	private static String errorPreSharedKey1;
	private static String errorIPSecCertificate;
	private static String errorIPSecGateway;
	private static String errorMsg;
	private static String errorInvalidState;
	private static String errorLocalGatewayIP;
	private static String errorGatewayUserID;
	private static String errorLocalGatewayID;
	private static String errorASCII;
	private static String errorGatewayMode;
	private static String errorGatewayInterface;
	private static String errorGatewayMode2;
	private static String errorGatewayMode3;
	private static String errorGatewayID;
	private static String errorFallbackMode;
	private static String lblPhase1Settings;
	private static String errorGatewayDomain;
	private static String lblFix;
	private static String errorLocalGatewayX500;
	private static String lblEditGatewayEndpointSettings;
    private static String lblLabel;
    private static String lblModemFailover;
    private static String lblModemFailoverWithNote;
    private static String errorModemNotEnabled;
    private static String errorModemAllPhysNotUsed;
    private static String errorModemAllExternalIntfNotUsed;
    private static String errorModemIpLocal;
    private static String errorL2tpMainModeMsg;
    private static String errorModemDynamicIpRemote;
    private static String errorDuplicatedGatewaysInMain;
    private static String errorDuplicatedGatewaysInAggressive;
    private static String errorDuplicatedEndpointsInMain;
    private static String errorDuplicatedEndpointsInAggressive;
    private static String errorDuplicatedEndpointsInIkev2;
    private static String errorNameReserved;
    private static String errorIke2SharedPolicyExists;
    private static String infoIke2NoSharedSettings;
    private static String infoIke2SharedSettings;
    private static String errorIkev2DuplicateEndpoint;
    private static String infoIke2PeerPhase1;
    private static String strShowAllCerts;
    private static String strPskOverride;
    private static String errorPerEndpointPsk;
    private static String infoPerEndpointPsk;
    private static String errorPreSharedKeyEmpty;
    
    public static String addrFamilyIpv4Text;
    public static String addrFamilyIpv6Text;
    public static String vifAddrFamilyTipText;

    private static String lblModemFailoverWithNote_12_1;
    private static String errorModemNeedExternalInterface;
    public static String errorGatewayNotMatchGatewayAddressFamily;
    private static String errorTunnelRoutesNotMatchGatewayAddressFamily;
    private static String errorLoadingThirdPartySelectedCertMsg;
    
    public static String choiceStringBasedText;
    public static String choiceHexBasedText;
    public static String pskInfoText;
    public static String errorInvalidHexBasedPresharedKey;
    
    /**
     * Built when each instance is created, after the static initializer has filled the label
     * strings. The Type and ID headings appear twice, once for the local and once for the remote
     * gateway, and groupTableHeader sets them apart under group headings.
     */
    private final String[] COLUMN_NAMES = { " " + lblEndpointNum, lblInterface, lblType, lblID, lblIPAddr, lblType, lblID, lblObject };
	/**
	 * Widths in column order; the trailing 0 belongs to the hidden object column.
	 */
	private static int[] COLUMN_WIDTH;
	private JLabel lblPskOverride = new JLabel(strPskOverride);
	private JCheckBox ckbAutoStart = new JCheckBox(lblPhase1);
	private JCheckBox ckbModemFailover = new JCheckBox(lblModemFailover);
	/**
	 * Backing list of the certificate table: model row i is element i, so view rows must be turned
	 * into model rows before indexing it.
	 */
	public ArrayList certTableEntries;
    private int TABLE_WIDTH = 350;
    private int TABLE_HEIGHT = 110;
	private String COLUMN_ID = lblId1;
    private String COLUMN_NAME = lblCertificateName;
    private String COLUMN_ALGORITHM = strAlgorithm;
    private String COLUMN_CERT_TYPE = "cert_type";//hidden column holding whether the certificate is for VPN
    private String[] columnNames = {COLUMN_ID, COLUMN_NAME, COLUMN_ALGORITHM, COLUMN_CERT_TYPE};
    /**
     * Three widths for the three visible certificate columns; the fourth, certificate-type column
     * is removed from the view.
     */
    private int[] columnWidths = {45, 240, 45};
    /**
     * Set from the device configuration version in initData; it chooses between the old and the
     * 12.0+ rules for modem failover.
     */
    private boolean isBelow12_0Mode = true;
	
	static final int GATEWAY_IP_TYPE_ANY = 0;
	static final int GATEWAY_IP_TYPE_IP = 1;
    /**
     * Gateway address family, 1 for IPv4 and 2 for IPv6; the combo maps index 0 to 1 and index 1
     * to 2.
     */
    private int addrFamily = 1;//IPv4 by default

    private static String strAddrFamily;
    private JLabel lblAddrFamily = new JLabel(strAddrFamily);
	private JComboBox<String> cbxAddrFamily = new JComboBox<>(new String[] { addrFamilyIpv4Text, addrFamilyIpv6Text,});
	private JLabel lblAddrFamilyIpv6Tip = new JLabel(vifAddrFamilyTipText);
    
	static {
		// Defaults are set before the bundle loads so that any key missing from the bundle, or a
		// bundle that fails to load, still leaves usable text.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable ue) {logger.error(ue.getMessage(), ue);}
		
		// Widths for the eight endpoint columns; the object column gets 0 because it is hidden.
		COLUMN_WIDTH = new int[] { 30, 80, 100, 80, 100, 80, 100, 0};
	}//static initializer
	
	public JPanel getPnlGeneralPane() {
		return pnlGeneralPane;
	}
	
	public Phase1TabPane getPhase1Pane() {
		return phase1Pane;
	}
	
	public TableWithActionsPanel getGatewayTablePanel() {
		return gatewayTablePanel;
	}
	
	public IKEActionObj getClonedIkeActionObj() {
		return clonedIkeActionObj;
	}
	
	/**
	 * Create a GatewayConfigPropPane
	 * 
	 * @param propManager IPropertyManager
	 */
	public GatewayConfigPropPane(IPropertyManager propManager, ArrayList existingList,
			IKEPolicyGroup gatewayObj, boolean newMode, boolean isVif) {
		// The order is required: initData makes the clones that jbInit passes to Phase1TabPane,
		// populateValues needs the tables built by jbInit, and initializeState reads the values
		// just loaded.
		try {
			this.propManager = propManager;
			this.existingList = existingList;
			this.gatewayObj = gatewayObj;
			this.newMode = newMode;
			this.isVif = isVif;
			
			initData(); // need to control order of operations
			jbInit();
			initialize();
			populateValues();
			initializeState();
			// Set last, so the document and combo listeners ignore everything setup wrote into the
			// fields.
			doneInit = true;			
		}
		catch (Throwable e) { 
			// Any failure is logged, shown to the user with the reserved shared-gateway name
			// filled in, and rethrown so the caller never gets a partly built pane.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			UtilDialog.error(this, MessageFormat.format(errorIke2SharedPolicyExists, "WG Default IKEv2 Gateway"), 
					ConfigConst.GENERIC_DIALOG_TITLE);
			throw new RuntimeException(e);
		}	
	}
	
    /**
     * Turns the editing controls of both tabs on or off. The buttons array holds a spacer that the
     * instanceof test skips, and it is null until createGeneralPane has run.
     */
    public void setGUIEnabled(boolean enable) {
        rdbCert.setEnabled(enable);
        rdbPresharedKey.setEnabled(enable);
        pwdSharedKey.setEnabled(enable);
        cbxPskType.setEnabled(enable);
        tblCert.setEnabled(enable);
        ckbShowAllCerts.setEnabled(enable);
        if(buttons != null) {
	        for (Object[] component : buttons) {
	        	for (Object btn: component)
	        		if (btn instanceof JButton)
	        			((JButton)btn).setEnabled(enable);
	        }
        }
        ckbAutoStart.setEnabled(enable);
        ckbModemFailover.setEnabled(enable);
        gatewayTablePanel.setEnabled(enable);	        
        phase1Pane.setGUIEnabled(enable);
	}
	
	/*
	 * Clones IKE Action and IKE Policy objects, and populates certificate table entries.
	 */
	private void initData() {
		// Reads the configuration version first, because the default transform below and the modem
		// rules later depend on it.
		isBelow12_0Mode = ConfigUtils.isBelowVersion120(propManager);
		//create a clone of the gateway object
		clonedGatewayObj = (IKEPolicyGroup)gatewayObj.deepClone();
		String src = "Created by Policy Manager";
				
	    //create a clone of the ike action object
	    ikeActionObj = clonedGatewayObj.getIKEAction(); 
	    if (ikeActionObj != null)
	    	clonedIkeActionObj = (IKEActionObj) ikeActionObj.clone();
	    
	    // set up for IKEv2 shared action/policy
	    IKEPolicyObj tmpObj = IKEPolicyObj.getIkev2SharedObj(propManager);
	    // A null shared policy stops construction here; the constructor's catch shows this as the
	    // shared-policy name conflict.
	    if (tmpObj == null)
	    	throw new RuntimeException("Unable to create IKEv2 shared ike-policy due to name conflict: " + 
	    			"WG Default IKEv2 Gateway");
	    clonedSharedGatewayObj = (IKEPolicyObj)tmpObj.clone();
	    
	    // A gateway with no action, or one that currently points at the shared IKEv2 action, gets
	    // its own new action named after the gateway. verifyObjects may later switch it back to
	    // the shared action.
	    if(clonedIkeActionObj == null || clonedIkeActionObj.getName().equals("ike2_shared_action")) //newmode
	    {
	    	logger.info("Creating IKE action: " + clonedGatewayObj.getName());
	    	clonedIkeActionObj = new IKEActionObj(clonedGatewayObj.getName(), src, false);
	    }
	    
	    sharedIkeActionObj = IKEActionObj.getIkev2SharedObj(propManager);
	    // Changes to the shared action are made on this clone, which is only stored when
	    // verifyObjects picks it.
	    clonedSharedIkeActionObj = (IKEActionObj)sharedIkeActionObj.clone();
	    
	    // An action without transforms gets one default. Older configurations get 3DES with DH
	    // group 2; 12.0+ ones get AES (256-bit), SHA2-256, DH group 14 and a lifetime of 24.
	    if (clonedIkeActionObj.getIKETransforms().length ==0) {//new mode
            IKEActionObj.IKETransform ikeTransform = new IKEActionObj.IKETransform();
			if(!ConfigUtils.supportsVpnDefaults120(propManager))
			{
				ikeTransform.setEncrypAlgm("3DES");
				ikeTransform.setDhGroup(2);  //default DH group 2
				clonedIkeActionObj.addIKETransform(ikeTransform);
			}
			else{
				//12.0 defaults
				ikeTransform = new IKEActionObj.IKETransform();
				ikeTransform.setEncrypAlgm("AES (256-bit)");
				ikeTransform.setAuthAlgm("SHA2-256");
				ikeTransform.setDhGroup(14); //default DH group 14
				//default lifetime in 12.0 is 24 
				ikeTransform.setLifeTime(24);
				clonedIkeActionObj.addIKETransform(ikeTransform);
			}
		}
	    // Only new gateways get a keep-alive interval of 0; existing gateways keep the value they
	    // were saved with.
	    if (newMode) { //set the default value of keep alive to 0
	    	clonedGatewayObj.setKeepAliveItvl(0);
	    }
	    ///build certificate table entries
		if (certTableEntries == null) {
			certTableEntries = new ArrayList();
		}
	    // Only certificates that pass isSupportedIPSecCert are listed. A null result leaves the
	    // table empty; certificate mode can still be picked, but validateGatewayValues then
	    // rejects it.
	    CertificateObj[] certs = (CertificateObj[]) propManager.getPropList("cert");
	    if (certs != null) { //As opposed to VPN, if no certificates are found, allow the user to create a connection.
	    	certTableEntries.addAll(
	    			Arrays.stream(certs).filter(certObj -> certObj.isSupportedIPSecCert()).collect(Collectors.toList()));
	    }
	}//initData()
	
	/**
	 * Returns the clone, which holds the edited values only after ok() has run syncValues.
	 */
	public Object getUserObject() {
		return clonedGatewayObj;
	}
	
	/**
	 * Installs a fresh GroupableTableHeader on the endpoint table and puts the local and remote
	 * columns under two headings; populateValues runs it again after loading the table data.
	 */
	private void groupTableHeader() {
		JTable table = gatewayTablePanel.getTable();
		TableColumnModel cm = table.getColumnModel();
		GroupableTableHeader tableHeader = null;
		table.setTableHeader(tableHeader = new GroupableTableHeader(cm));
		tableHeader = (GroupableTableHeader)table.getTableHeader();

		// Column dragging is turned off because the column index constants assume a fixed order.
		tableHeader.setReorderingAllowed(false);
		
		// The Local Gateway heading covers type, ID and interface; the Remote Gateway heading
		// covers IP address, type and ID.
		GroupableTableHeader.ColumnGroup localGw = new GroupableTableHeader.ColumnGroup(lblLocalGateway);
		localGw.add(cm.getColumn(LOCAL_TYPE_INDEX));//type
		localGw.add(cm.getColumn(LOCAL_ID_INDEX));//id
		localGw.add(cm.getColumn(LOCAL_IF_INDEX));//interface
		tableHeader.addColumnGroup(localGw);		
		
		GroupableTableHeader.ColumnGroup remoteGw = new GroupableTableHeader.ColumnGroup(lblRemoteGateway);
		remoteGw.add(cm.getColumn(REMOTE_IP_INDEX));//IP address
		remoteGw.add(cm.getColumn(REMOTE_TYPE_INDEX));//type
		remoteGw.add(cm.getColumn(REMOTE_ID_INDEX));//id
		tableHeader.addColumnGroup(remoteGw);
	}
	
	/**
	 * Create the general page
	 */
	private JPanel createGeneralPane() throws Exception {
		
		// Six descriptor rows: Add, Edit, Delete, a spacer, Move up and Move down.
		buttons = new Object[][] {{null, null, null, null, null},{null, null, null, null, null}, {null, null, null, null, null}, 
				{null, null, null, null, null},{null, null, null, null, null},{null, null, null, null, null}
		};
		//buttons: button, id, icon, tip, action
		int i = ENDPOINT_NUM;
		buttons[i][ENDPOINT_NUM] = new JButton(lblAdd);
		buttons[i][ENDPOINT_NUM+1] = TableWithActionsPanel.ADD_CMD;
		buttons[i][ENDPOINT_NUM+2] = null;
		buttons[i][ENDPOINT_NUM+3] = lblCreateEndpoint;
		buttons[i][ENDPOINT_NUM+4] = new ActionListener(){
			public void actionPerformed(ActionEvent e){
				addOrModifyEndpoints(true); // add
			}};
			
		i = LOCAL_IF_INDEX;
		buttons[i][ENDPOINT_NUM] = new JButton(lblEdit);
		buttons[i][ENDPOINT_NUM+1] = TableWithActionsPanel.EDIT_CMD;
		buttons[i][ENDPOINT_NUM+2] = null;
		buttons[i][ENDPOINT_NUM+3] = lblEndpoints;
		buttons[i][ENDPOINT_NUM+4] = new ActionListener(){
		public void actionPerformed(ActionEvent e){
				addOrModifyEndpoints(false); // modify
			}};
		
		i = LOCAL_TYPE_INDEX;
		buttons[i][ENDPOINT_NUM] = new JButton(lblDelete);
		buttons[i][ENDPOINT_NUM+1] = TableWithActionsPanel.DEL_CMD;
		buttons[i][ENDPOINT_NUM+2] = null;
		buttons[i][ENDPOINT_NUM+3] = lblDeleteGateway;
		buttons[i][ENDPOINT_NUM+4] = new ActionListener(){
		public void actionPerformed(ActionEvent e){	
				deleteEndpoint();
			}};
		i = LOCAL_ID_INDEX;
		// Spacer row: a rigid area with no command or listener, which separates the edit buttons
		// from the move buttons.
		buttons[i][ENDPOINT_NUM] = javax.swing.Box.createRigidArea(new Dimension(10, 10));
		buttons[i][ENDPOINT_NUM+1] = null;
		buttons[i][ENDPOINT_NUM+2] = null;
		buttons[i][ENDPOINT_NUM+3] = null;
		buttons[i][ENDPOINT_NUM+4] = null;			

		i = REMOTE_IP_INDEX;			
		buttons[i][ENDPOINT_NUM] = new JButton(lblMoveUp);
		buttons[i][ENDPOINT_NUM+1] = TableWithActionsPanel.UP_CMD;
		buttons[i][ENDPOINT_NUM+2] = null;
		buttons[i][ENDPOINT_NUM+3] = lblMoveSelectedUp;
		buttons[i][ENDPOINT_NUM+4] = (ActionListener)e -> {moveEndpoint(TableWithActionsPanel.UP_CMD);};
		
		i = REMOTE_TYPE_INDEX;
		buttons[i][ENDPOINT_NUM] = new JButton(lblMoveDown);
		buttons[i][ENDPOINT_NUM+1] = TableWithActionsPanel.DOWN_CMD;
		buttons[i][ENDPOINT_NUM+2] = null;
		buttons[i][ENDPOINT_NUM+3] = lblMoveSelectedDown;
		buttons[i][ENDPOINT_NUM+4] = (ActionListener)e-> {moveEndpoint(TableWithActionsPanel.DOWN_CMD);};
		
		// Template row for TableWithActionsPanel; it sets the column types, and the hidden cell
		// holds an empty IKEPolicyObj.
		Object[] tmpRow;
		tmpRow = new Object[COLUMN_NAMES.length];
		tmpRow[ENDPOINT_NUM] = "";
		tmpRow[LOCAL_TYPE_INDEX] = "";
		tmpRow[LOCAL_ID_INDEX] = "";
		tmpRow[LOCAL_IF_INDEX] = "";
		tmpRow[REMOTE_IP_INDEX] = "";
		tmpRow[REMOTE_TYPE_INDEX] = "";
		tmpRow[REMOTE_ID_INDEX] = "";
		tmpRow[OBJECT_INDEX] = new IKEPolicyObj("", "", true);
		boolean []editable = {false, false, false, false, false, false, false};
		gatewayTablePanel = new TableWithActionsPanel(null, tmpRow, COLUMN_NAMES, 
				editable, COLUMN_WIDTH, buttons, true);
		// Matches the limit of 16 endpoints given in the Add button's tooltip.
		gatewayTablePanel.setMaxRows(16);
		gatewayTablePanel.getTableScrollerPane().setPreferredSize(new Dimension(510,180));
		JTable table = gatewayTablePanel.getTable();
		// Rows are added, replaced, moved and removed through this model, while getData() is used
		// to read all endpoints at once.
		gatewayTableModel = (DefaultTableModel) table.getModel();
		table.setColumnSelectionAllowed(false);
		//repaint table header
		groupTableHeader();
		//hide last column
		gatewayTablePanel.hideTableColumn(OBJECT_INDEX);
		
		//pnlGatewayEndpoints                          
		JPanel pnlGatewayEndpoints = new JPanel(new BorderLayout());
		pnlGatewayEndpoints.setBorder(BorderFactory.createCompoundBorder(WGBorderFactory.createTitledBorder(lblGatewayEndpoints),
                BorderFactory.createEmptyBorder(0, 6, 5, 5)));
		pnlGatewayEndpoints.add(gatewayTablePanel, BorderLayout.CENTER);
				
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BoxLayout(southPanel,BoxLayout.Y_AXIS));
		pnlGatewayEndpoints.add(southPanel, BorderLayout.SOUTH);
		southPanel.setBorder(new EmptyBorder(15,0,0,0)); // skip spacing from the table
		southPanel.add(ckbModemFailover);
		southPanel.add(ckbAutoStart);
		// Virtual-interface gateways use the alternate auto-start text.
		if (isVif)
			ckbAutoStart.setText(lblPhase1Tunnel);
		
		//create credential method panel
		rdbPresharedKey.setText(lblPreSharedKey);
		//the passwd field is not aligned right, so this line is added
		pwdSharedKey.setAlignmentX((float)0.5);
	    pwdSharedKey.setText("");
	    pwdSharedKey.setScrollOffset(0);
	    // Non-ASCII characters typed into the key are blocked as they are typed; pasted text is
	    // caught by check_txtSharedKey on focus loss.
	    pwdSharedKey.addKeyListener(new KeyAdapter() {
	      public void keyTyped(KeyEvent e) {
	        txtSharedKey_keyTyped(e);
	      }
	    });
	    pwdSharedKey.addFocusListener(new FocusAdapter(){
	    	@Override
	    	public void focusLost(FocusEvent e){
	    		check_txtSharedKey ();
	    	}
	    });
	    
	    // Only insert and remove count as edits. Before doneInit, loading a stored key must not
	    // set sharedSecretChanged, or the stored key would be encrypted again from the field text.
	    DocumentListener dl = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				if (doneInit == false)
					return;
				sharedSecretChanged = true;
				fireContentStatus(getContentState());				
			}

			public void removeUpdate(DocumentEvent e) {
				if (doneInit == false)
					return;
				sharedSecretChanged = true;
				fireContentStatus(getContentState());				
			}		
	    };
	    pwdSharedKey.getDocument().addDocumentListener(dl);
	    // 79 is also the upper key length that validateGatewayValues checks.
	    Object[] objs = {79};
	    String str = MessageFormat.format(lblLabel, objs);	    
	    pwdSharedKey.setToolTipText(str);
	    
		rdbCert.setRequestFocusEnabled(true);
		rdbCert.setText(lblIPSec);
		
		ButtonGroup rdbGroup = new ButtonGroup();

		rdbGroup.add(rdbPresharedKey);
		rdbGroup.add(rdbCert);
		rdbPresharedKey.setSelected(true);

		// Shared by both radio buttons, so it runs for both the deselect and the select event of
		// one switch; guiComponentsState is idempotent, so running it twice does no harm.
		ItemListener il = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
				// On switching to certificates with rows present and none selected, the first row
				// is selected so there is always a certificate to save.
				if (rdbCert.isSelected() && tblCert.getRowCount() > 0 && tblCert.getSelectedRow() == -1) {
					//when the radio button is selected and with no row is selected, select the first row
					tblCert.setRowSelectionInterval(0, 0);
				}
				fireContentStatus(getContentState());
			}
		};

		rdbPresharedKey.addItemListener(il);		
		rdbCert.addItemListener(il);

		// table
		pnlCert.setLayout(new BorderLayout(5, 5));
		lblCert.setText(strHtmlInfo);
		// Reads the last model column, which CertTableModel fills with isForVPN; the Boolean's
		// string form "true" keeps the row.
		vpnCertFilter = new RowFilter<Object, Object>() {
	    	public boolean include(Entry<?, ?> entry) {
	    		String value = (String)entry.getStringValue(entry.getValueCount() - 1);
	    		return Boolean.TRUE.toString().equals(value);
	    	}
	    };
		tblCert = new JTable(new CertTableModel());
		tblCert.setShowGrid(false);
		tblCert.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblCert.getTableHeader().setReorderingAllowed(false);
		// The automatic row sorter lets the filter apply, but from then on view rows can differ
		// from model rows, hence convertRowIndexToModel wherever certTableEntries is indexed.
		tblCert.setAutoCreateRowSorter(true);

        TableColumnModel colModel = tblCert.getColumnModel();
        // Removes the certificate-type column from the view only; the model still serves it to the
        // row filter.
        tblCert.removeColumn(colModel.getColumn(colModel.getColumnCount() - 1));
		scpCert.getViewport().add(tblCert, null);
		scpCert.getViewport().setBackground(Color.white);
		scpCert.setAutoscrolls(true);
		ckbShowAllCerts.setText(strShowAllCerts);
		ckbShowAllCerts.addActionListener(this::hideShowAllCerts);

		for (int i1 = 0; i1 < columnWidths.length; i1++) {
			(tblCert.getColumnModel().getColumn(i1)).setPreferredWidth(columnWidths[i1]);
		}		
		
		scpCert.setPreferredSize(new Dimension(TABLE_WIDTH, TABLE_HEIGHT));
		pnlCert.add(lblCert, BorderLayout.NORTH);
		pnlCert.add(scpCert, BorderLayout.CENTER);
		pnlCert.add(ckbShowAllCerts, BorderLayout.SOUTH);
		
		//Credential Method Panel 
		JPanel pnlCredentialMethod = new JPanel();
		pnlCredentialMethod.setBorder(BorderFactory.createCompoundBorder(WGBorderFactory.createTitledBorder(lblCredentialMethod),
                BorderFactory.createEmptyBorder(0, 6, 5, 5)));
		lblPskOverride.setForeground(Color.GRAY);
		
		pnlCredentialMethod.setLayout(new BoxLayout(pnlCredentialMethod,BoxLayout.PAGE_AXIS));

		JPanel pnlPsk = new JPanel();
		pnlPsk.setLayout(new BoxLayout(pnlPsk, BoxLayout.LINE_AXIS));
		pnlPsk.add(pwdSharedKey);
		
		// The key-type combo and its info icon are only added for 12.0+ configurations; older ones
		// always keep index 0, the string-based type.
		if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			// add shared secret type combo box
			pnlPsk.add(Box.createHorizontalStrut(5));
			pnlPsk.add(cbxPskType);
			pnlPsk.add(Box.createHorizontalStrut(5));
			pnlPsk.add(iconPsk);
		}
		
		// CardLayout swaps the key entry row for the per-endpoint note without changing the layout
		// size.
		pskInputPanel.setLayout(new CardLayout());
		pskInputPanel.add(pnlPsk, PSK_INPUT_ENABLED);
		pskInputPanel.add(lblPskOverride, PSK_INPUT_DISABLED);
		
		JPanel pnlPsk2 = new JPanel();
        pnlPsk2.setLayout(new BoxLayout(pnlPsk2, BoxLayout.LINE_AXIS));
		pnlPsk2.add(rdbPresharedKey);
		pnlPsk2.add(Box.createHorizontalStrut(25));
		pnlPsk2.add(pskInputPanel);		
        pnlPsk2.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlCredentialMethod.add(pnlPsk2);
		
        rdbCert.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlCredentialMethod.add(rdbCert);
		
        pnlCert.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlCredentialMethod.add(pnlCert);
		
		//main panel
		JPanel pnlMainGeneral = new JPanel(new BorderLayout(5,5));
        pnlMainGeneral.add(pnlCredentialMethod, BorderLayout.NORTH);
		pnlMainGeneral.add(pnlGatewayEndpoints, BorderLayout.CENTER);
		return pnlMainGeneral;
	}

	private void jbInit() throws Exception {
		// Builds the top name row and the two tabs; createGeneralPane must run before
		// Phase1TabPane is created, because Phase1TabPane gets this pane as its helper.
		lblGatewayName.setText(lblGatewayName1);
		txtGatewayName.setText("");
		
		// address family combo box
		JPanel addrFamilyPane = new JPanel();
		addrFamilyPane.setLayout(new BoxLayout(addrFamilyPane, BoxLayout.LINE_AXIS));
		addrFamilyPane.add(cbxAddrFamily);
        addrFamilyPane.add(lblAddrFamilyIpv6Tip);

		setLayout(new BorderLayout(5, 10));
		JPanel pnl = new JPanel(new SpringLayout());
		add(pnl, BorderLayout.NORTH);
		pnl.setBorder(new EmptyBorder(0,0,5,20));
		pnl.add(lblGatewayName);
		pnl.add(txtGatewayName);
		// add address family combo box
		if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			pnl.add(lblAddrFamily);
			pnl.add(addrFamilyPane);
			SpringUtilities.makeCompactGrid(pnl, 2, 2, 0, 0, 11, 5);
		}
		else {
			addrFamily = 1; // IPv4
			SpringUtilities.makeCompactGrid(pnl, 1, 2, 0, 0, 11, 5);
		}
		//  The text field is too long
		txtGatewayName.setPreferredSize(
				new Dimension(275, txtGatewayName.getPreferredSize().height));
		

		add(panelMain, BorderLayout.CENTER);
		
		pnlGeneralPane = createGeneralPane();		
		// Phase1TabPane works on the same cloned gateway and actions, so its edits go into the
		// objects this pane saves.
		phase1Pane = new Phase1TabPane(propManager, clonedGatewayObj, clonedIkeActionObj, clonedSharedIkeActionObj, this, newMode);
		
		panelMain.addTab(lblGeneralSetting, null, pnlGeneralPane, lblGatewaySetting);
		panelMain.addTab(lblPhase1Settings, null, phase1Pane, lblPhase1Setting);
		// Tab backgrounds are set to match the pane.
		panelMain.setBackgroundAt(0, this.getBackground());
		panelMain.setBackgroundAt(1, this.getBackground());
	}
	
	private void initialize() {
		// Starts in the key-entry card; populateValues may switch to certificates next, and
		// guiComponentsState later picks the card.
		rdbPresharedKey.setSelected(true);
		((CardLayout)pskInputPanel.getLayout()).show(pskInputPanel, PSK_INPUT_ENABLED);
		
		DocumentListener dl = new DocumentListener(){
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}		
		};
		// Every name edit re-checks the content state, so the dialog's OK state follows whether
		// the name is blank.
		txtGatewayName.getDocument().addDocumentListener(dl);

		cbxAddrFamily.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbxAddrFamily_itemStateChanged(e);
			}
		});
		
		// Changing the key type empties and focuses the key field, so a key typed in one format is
		// never saved under the other.
		cbxPskType.addActionListener(e -> {
			pwdSharedKey.setText("");
			pwdSharedKey.requestFocus();
		});
	}
	
	/**
	 * Accepts or rejects a new address family. For example, choosing IPv6 while any endpoint is
	 * IPv4 shows the error and moves the combo back to IPv4.
	 */
	void cbxAddrFamily_itemStateChanged(ItemEvent e) {
		try {
			// Each change sends a DESELECTED event for the old item, then a SELECTED event for the
			// new one; only the second is handled.
			if (e.getStateChange() != ItemEvent.SELECTED)
				return;
			
			// populateValues sets the combo before initialization ends; that value comes from the
			// saved gateway and needs no check.
			if (doneInit == false)
				return;
				
			int oldValue = addrFamily;
			int newValue = 2; // IPv6
			lblAddrFamilyIpv6Tip.setVisible(true);
			if (cbxAddrFamily.getSelectedIndex() == 0) {
				newValue = 1; // IPv4
				lblAddrFamilyIpv6Tip.setVisible(false);
			}
			
			// check for conflicts with address family
			String msg = null;
			// IPv4 is refused while any endpoint is IPv6. IPv6 is refused while any endpoint is
			// IPv4, or, for an existing gateway, while a tunnel on it still uses IPv4.
			if (newValue == 1) {
				if (isIpv6GatewayUsed()) {
					msg = errorGatewayNotMatchGatewayAddressFamily;
				}
			}
			else {
				if (isIpv4GatewayUsed()) {
					msg = errorGatewayNotMatchGatewayAddressFamily;
				}
				else if (!newMode && ConfigUtils.isIPv4TunnelUsedInGateway(propManager, clonedGatewayObj.getName()))	{
					msg = errorTunnelRoutesNotMatchGatewayAddressFamily;
				}
			}
			
			// ok -> apply value
			if (msg == null) {
				addrFamily = newValue;
				return;
			}
			
			// invalid -> reject value
			cbxAddrFamily.setEnabled(false); // ensure no popup or actions
			// Restores the previous index; addrFamily itself was never changed on this path.
			cbxAddrFamily.setSelectedIndex(oldValue == 1 ? 0 : 1);
			cbxAddrFamily.setEnabled(true);

			// NOTE: Delay the dialog so the combo box can process and do popup events.
            // If we show the dialog now and then return from this event we get a subsequent spurious popup event.
			final String msg_ = msg;
			SwingUtilities.invokeLater(() -> UtilDialog.error(getTopLevelAncestor(), msg_, ConfigConst.GENERIC_DIALOG_TITLE));
		}
		catch (Throwable ue) {
			ue.printStackTrace();
			logger.error(ue.getMessage(), ue);
		}			
	}// cbxAddrFamily_itemStateChanged()
	
	private void initializeState() {
		//if new mode, name has focus, otherwise endpoint has focus		
		if (newMode) {
			txtGatewayName.selectAll();
		} else {
			// In edit mode the gateway keeps its saved name; only hanlePredefined renames it, for
			// predefined objects.
			txtGatewayName.setEditable(false);//do not allow to change name
		}
		//modem failover - do NOT allow selection if there is no modem connected. 
		ModemObj modemObj = ((SystemParamsObj) propManager.getProp(
				"system-parameters", "")).getModemObj();
		if (isBelow12_0Mode) { // < 12.0
			if (((VPMPropertyManager)propManager).is114Mode() &&
	        		modemObj != null && modemObj.isEnabled()) {
	            ckbModemFailover.setVisible(true);
	        }
	        else {
	        	ckbModemFailover.setVisible(false);
	        }
		}
		else { // 12.0+
			ckbModemFailover.setVisible(true);
			updateUseModemCheckbox();
		}

		// initialize per-endpoint PSK flag for gateway
		boolean hasPerEndpointPsk = false;
		IKEPolicyObj[] endpoints = clonedGatewayObj.getMembers();
		if (rdbPresharedKey.isSelected()) {
			for (int i=0; i<endpoints.length && !hasPerEndpointPsk; i++) {
				for (int j=i+1; j<endpoints.length; j++) {
					if (!endpoints[i].comparePsk(endpoints[j])) {
						hasPerEndpointPsk = true;
						break;
					}
				}
			}
		}
		boolean phpskf = hasPerEndpointPsk; // lambda access
		// The flag is written to every endpoint and to the group so calcPerEndpointPsk and the
		// endpoint dialog agree.
		Arrays.stream(endpoints).forEach(endpoint -> endpoint.setHasPerEndpointPsk(phpskf));
		clonedGatewayObj.setHasPerEndpointPsk(hasPerEndpointPsk);

		// warn is false so loading a saved IKEv2 gateway shows no change notices; the call still
		// sets ikeVersion and the Phase 1 tab's dynamic-peer state.
		ikeVersionChanged(clonedGatewayObj.getIkeVersion(), false);
		endpointChanged();
		
		guiComponentsState();
		fireContentStatus(getContentState());		
	}// initializeState()
	
	/**
	 * Copies the cloned gateway into the controls: name, address family, credential method, key
	 * type, certificate selection, endpoint rows, auto-start and modem failover.
	 */
	private void populateValues() {	
		txtGatewayName.setText(clonedGatewayObj.getName());
        // New gateways keep the IPv4 default instead of whatever the template holds.
        if (newMode == false) {
            addrFamily = clonedGatewayObj.getAddrFamily();
        }
		cbxAddrFamily.setSelectedIndex(addrFamily == 1 ? 0 : 1);
        lblAddrFamilyIpv6Tip.setVisible(addrFamily != 1);
		// check the match
		CertificateObj certObj = null;
		String psk = clonedGatewayObj.getPresharedKey();
		if (psk == null)
			psk = "";
		// Certificate mode is chosen only when there is no key and the certificate id is valid;
		// otherwise the key radio set by initialize stays selected.
		if (psk.equals("") && clonedGatewayObj.isCertIdValid()) {
			rdbPresharedKey.setSelected(false);
			rdbCert.setSelected(true);
		}
		if (rdbPresharedKey.isSelected() == false) {
			rdbCert.setSelected(true);
			boolean matched = false; 
			// The selection uses model indexes; this is safe here because no filter or sort has
			// been applied yet, so view and model rows still match.
			for (int i=0; i<certTableEntries.size(); i++) {
				certObj = (CertificateObj)certTableEntries.get(i);
				if (clonedGatewayObj.equalsCertId(certObj.getCertId())) {
					tblCert.getSelectionModel().setSelectionInterval(i, i);
					// A certificate not marked for VPN turns on Show All so the filter applied
					// below keeps the selected row visible.
					ckbShowAllCerts.setSelected(!certObj.isForVPN());
					matched = true;
					break;
				}
			}
			// With no match the radio stays on certificates but no row is selected, and certObj
			// stays null, so endpoint local IDs are not rewritten from a certificate.
			if (!matched) {
				certObj = null;
				UtilDialog.error(this, MessageFormat.format(errorLoadingThirdPartySelectedCertMsg,
						String.valueOf(clonedGatewayObj.getCertId())), ConfigConst.GENERIC_DIALOG_TITLE);
			}
		} else {
			if (psk.length() > 0) {
				// The type must be set first: its action listener empties the key field. The
				// non-empty text written afterwards arrives while doneInit is false, so
				// sharedSecretChanged stays false and the stored encrypted key is kept on save
				// unless the user edits the field.
				cbxPskType.setSelectedIndex(clonedGatewayObj.getPresharedKeyHex() ? 1 : 0);
				pwdSharedKey.setText("                     ");				
			}
			else { // clear hex flag when no psk
				cbxPskType.setSelectedIndex(0);
				pwdSharedKey.setText("");				
			}
		}
		// Applies or clears the VPN-only filter to match the checkbox state set above.
		hideShowAllCerts(new ActionEvent(ckbShowAllCerts, 
				ActionEvent.ACTION_PERFORMED, COLUMN_CERT_TYPE));

	   	// Auto-start is shown as checked only when every listed endpoint has it; an empty table
	   	// leaves it checked.
	   	boolean isAutoStart=true;
		IKEPolicyObj[] gwis = clonedGatewayObj.getMembers();
		//skip all the modem failover policies
		ArrayList<IKEPolicyObj> endpointPolicyList = new ArrayList<>(gwis.length);
		// Modem failover policies are generated members, so they are kept out of the table;
		// syncGatewayValues clears them and adds them again from the checkbox.
		for (int ii = 0; ii < gwis.length; ii++){
			if(!ConfigUtils.isModemFailoverIkePolicy(gwis[ii])) {
				endpointPolicyList.add(gwis[ii]);
			}
		}
    	Object[][] tmpAry= new Object[endpointPolicyList.size()][COLUMN_NAMES.length];
    	if (gwis.length > 0) {
    		int i = 0;
    		for(IKEPolicyObj gwi: endpointPolicyList){
    			// With a certificate selected, IP, domain, user-domain and X.500 local IDs are
    			// refreshed from the certificate's matching field, chosen by the type
    			// getCertTypeByAlgo picks for its algorithm.
    			if(certObj!=null){
    				String certType = gwi.getCertTypeByAlgo(certObj.getAlgorithm());
    				if(certType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS)||
    				   certType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IPV6_ADDRESS)){	   					
    					gwi.setLocalIdType(certType);
    					gwi.setLocalIdData(certObj.getIPAddr());	
    				}else if(certType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN)){
    					gwi.setLocalIdType(certType);
    					gwi.setLocalIdData(certObj.getDNSName());
    				}else if(certType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_USER_DOMAIN)){
    					gwi.setLocalIdType(certType);
    					gwi.setLocalIdData(certObj.getRFCName());
    				}else if(certType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_X500)){
    					gwi.setLocalIdType(certType);
    					gwi.setLocalIdData(certObj.getSubject());
    				}else{
    					logger.warn("Certificate is selected for BoVPN tunnel, but id type is not set.");
    				}
    			}
    			// Row numbers are 1-based strings: row 0 shows "1".
    			tmpAry[i][ENDPOINT_NUM] = getEndpointNum(i);//1..n
    			tmpAry[i][LOCAL_TYPE_INDEX] = gwi.getLocalIdType();//type
    			tmpAry[i][LOCAL_ID_INDEX] = gwi.getLocalIdData();//ID
    			tmpAry[i][LOCAL_IF_INDEX] = gwi.getLocalIfGroupName();//local interface
    			tmpAry[i][REMOTE_IP_INDEX] = gwi.getPeerAddr();//remote IP
    			tmpAry[i][REMOTE_TYPE_INDEX] =  IKEPolicyObj.getPeerGatewayTypeByID(gwi.getPeerAuthMask());//type
    			tmpAry[i][REMOTE_ID_INDEX] = gwi.getPeerIdData();//ID
    			tmpAry[i][OBJECT_INDEX] = gwi;
    			i++;
    			if (gwi.isAutoStart() == false)
    				isAutoStart=false;
    		}
    	}
		ckbAutoStart.setSelected(isAutoStart);
		// New virtual-interface gateways take their auto-start default from the device model
		// rather than from the endpoints.
		if (newMode && isVif) {
			//set default
			boolean defValue = false;
			SystemParamsObj sysParams = (SystemParamsObj)
				propManager.getProp("system-parameters", "");
			if (sysParams != null)
				defValue = ModelInfo.canAutoStartPhase1Tunnel(sysParams.getForModel());
			ckbAutoStart.setSelected(defValue);
		}
		//modem failover
		supportBovpnVIFOnAnyInterface = !ConfigUtils.isBelowVersion119(propManager); //Fireware version >= 11.9 
		// The box is checked when the clone already holds generated failover policies.
		ckbModemFailover.setSelected(ConfigUtils.hasModemFailoverIkePolicies(clonedGatewayObj));
    	//update the modem failover according to the FOS version
		updateCkbModemFailoverStatus(endpointPolicyList);
    	
		// Loading the data is followed by rebuilding the grouped header and hiding the object
		// column again.
		gatewayTablePanel.setData(tmpAry);
		groupTableHeader();
		gatewayTablePanel.hideTableColumn(OBJECT_INDEX);//hide the IKEPolicyObj
	}//populateValues()
	
	@Override
	public void ikeVersionChanged(int ikeVersion) {
		ikeVersionChanged(ikeVersion, true);
	}
	
	public void ikeVersionChanged(int ikeVersion, boolean warn) {
    	// Reads the table for dynamic peers once, before the version field changes.
    	boolean dp = hasDynamicPeer();
		// Notices only appear when warn is set and the version really changes; invokeLater shows
		// them after the current event has finished.
		if (warn && this.ikeVersion != ikeVersion)	{
			// Going from 1 to 2 only shows a notice. A dynamic peer means the shared IKEv2
			// settings apply; otherwise any local ID that is not an IP address asks the user to
			// check the peer's Phase 1 settings.
			if (this.ikeVersion == 1 && ikeVersion == 2) {
				if (dp) {
					SwingUtilities.invokeLater(() ->
					UtilDialog.info(getTopLevelAncestor(),infoIke2SharedSettings,ConfigConst.GENERIC_DIALOG_TITLE));
				}
				else if (isDynamic()) {
					SwingUtilities.invokeLater(() ->
					UtilDialog.info(getTopLevelAncestor(),infoIke2PeerPhase1,ConfigConst.GENERIC_DIALOG_TITLE));
				}
			}
			else {
				if (this.ikeVersion == 2 && ikeVersion == 1 && dp
						&& (gatewayObj.getIKEAction() == null || gatewayObj.getIKEAction().isGcmIKEActionObj() == false)) {
					SwingUtilities.invokeLater(() -> 
					UtilDialog.info(getTopLevelAncestor(),infoIke2NoSharedSettings,ConfigConst.GENERIC_DIALOG_TITLE));
				}
				// For any other change, including 2 back to 1, the shared action's settings are
				// copied into the gateway's own action and the Phase 1 tab is refreshed with it.
				clonedSharedIkeActionObj.copySettingsTo(clonedIkeActionObj);				
				if (phase1Pane != null)
					phase1Pane.updateIkeActionObj(clonedIkeActionObj);
			}
		}
		
		this.ikeVersion = ikeVersion; // set for other callers
		
		// phase1Pane is still null until the Phase1TabPane constructor in jbInit returns, so a
		// callback made during that construction skips these calls.
		if (phase1Pane != null) // check for dynamic peers
			phase1Pane.setDynamicPeer(dp);
	}
	
	/**
	 * When the gateway endpoints change, a change to use per-endpoint PSK may be needed.
	 */
	private void endpointChanged()
	{
		// Only IKEv2 passes the dynamic-peer state to the Phase 1 tab; for IKEv1 the last value
		// set is left.
		if (ikeVersion == 2) {
			if (hasDynamicPeer()) {
				phase1Pane.setDynamicPeer(true);
			} else {
				phase1Pane.setDynamicPeer(false);
			}
		}
		
		// Check for need to change use per-endpoint mode.
		
		calcPerEndpointPsk();
	}
		
	private void calcPerEndpointPsk() {
		
		// In key mode the gateway flag becomes true when any endpoint in the table has its own
		// key; for example, flags false, true, false give true. Certificate mode always clears it.
		// guiComponentsState then shows the right card.
		if (rdbPresharedKey.isSelected()) {
			Object[][] tmpAry  = gatewayTablePanel.getData();
			IKEPolicyObj[] gwis = new IKEPolicyObj[tmpAry.length];
			for (int i = 0; i < tmpAry.length; i++) {
				gwis[i] = (IKEPolicyObj)tmpAry[i][OBJECT_INDEX];
			}
			boolean hasPerEndpointPsk = Arrays.stream(gwis).anyMatch(
					endpoint -> endpoint.getHasPerEndpointPsk());			
			clonedGatewayObj.setHasPerEndpointPsk(hasPerEndpointPsk);
		}
		else {
			clonedGatewayObj.setHasPerEndpointPsk(false);
		}
		
		guiComponentsState();
	}
	
	/**
	 * True as soon as one endpoint reports a dynamic peer; an empty table gives false.
	 */
	public boolean hasDynamicPeer() { // used in Phase1TabPane as callback
		Object[][] tmpAry  = gatewayTablePanel.getData();
		for (int i = 0; i < tmpAry.length; i++) {
			IKEPolicyObj gwi = (IKEPolicyObj)tmpAry[i][OBJECT_INDEX];
			if (gwi.hasDynamicPeer())
				return true;				
		}
		return false;
	}
	
	public int getIkeVersion() {
		return ikeVersion;
	}

	/**
	 * True when any endpoint's local ID type is neither IPv4 nor IPv6 address; an empty table
	 * gives false. Only used for the IKEv2 peer notice.
	 */
	private boolean isDynamic() {
		Object[][] tmpAry  = gatewayTablePanel.getData();
		for (int i = 0; i < tmpAry.length; i++) {
			IKEPolicyObj gwi = (IKEPolicyObj)tmpAry[i][OBJECT_INDEX];
			if (!(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS.equals(gwi.getLocalIdType()) ||
					(ConfigConst.CERT_LOCAL_ID_TYPE_IPV6_ADDRESS.equals(gwi.getLocalIdType())))){
				return true;
			}				
		}
		return false;
	}

	/**
	 * Turns a 0-based row into the 1-based number shown in the first column.
	 */
	private String getEndpointNum(int index) {
		return String.valueOf(index + 1);
	}

	private void moveEndpoint(String direction){
		// Up moves by -1 and down by +1. With 3 rows, row 2 going down fails the bound check (2 <
		// 2) and nothing happens; row 1 going down becomes row 2.
		int offset = (TableWithActionsPanel.UP_CMD.equals(direction)? -1 : 1);
		int selectedRow = gatewayTablePanel.getTable().getSelectedRow();
		if (offset == -1 && selectedRow > 0 || offset == 1 && selectedRow < gatewayTableModel.getRowCount()-1){
			gatewayTableModel.moveRow(selectedRow, selectedRow, (selectedRow+offset));
			gatewayTablePanel.scrollToCenter(selectedRow+offset, 0);
			gatewayTablePanel.getTable().changeSelection(selectedRow+offset, 0, false, false);
			// Numbers are rewritten after the move so the first column still counts 1 to n.
			updateEndpointNums();
			// Tells the table panel that the data changed, giving the move command as the event
			// source.
			gatewayTablePanel.dataChanged(new ChangeEvent(direction));
		}
	}

	private void updateEndpointNums() {
		int rowCount = gatewayTableModel.getRowCount();
		for (int i=0; i<rowCount; i++) {
			gatewayTableModel.setValueAt(getEndpointNum(i), i, ENDPOINT_NUM);
		}
	}

	private void updateCkbModemFailoverStatus() {
		// Collects the endpoints from the table and runs the list check below; does nothing
		// outside virtual interfaces on 11.9+.
		if (isVif && supportBovpnVIFOnAnyInterface) {
			ArrayList<IKEPolicyObj> gatewayList = new ArrayList<>();
			Object[][] tmpAry  = gatewayTablePanel.getData();
			for (int i = 0; i < tmpAry.length; i++) {
				gatewayList.add((IKEPolicyObj)tmpAry[i][OBJECT_INDEX]);
			}
			updateCkbModemFailoverStatus(gatewayList);
		}
	}
	
	private void updateCkbModemFailoverStatus(ArrayList<IKEPolicyObj> gatewayList) {
		if (isVif && supportBovpnVIFOnAnyInterface) {
			// A non-null message from ConfigUtils means some endpoint's local interface cannot be
			// used with failover, so the box is disabled and its label shows the note.
			if (ConfigUtils.validateUnsupportBovpnVIFGWInterface(propManager,
					gatewayList.toArray(new IKEPolicyObj[0]
					)) != null) {
				ckbModemFailover.setEnabled(false);
				ckbModemFailover.setText(lblModemFailoverWithNote);
			}
			else {
				ckbModemFailover.setEnabled(true);
				ckbModemFailover.setText(lblModemFailover);
			}
		}
	}

	/**
	 * Makes sure a host address group exists for an address used by an endpoint; null, empty and
	 * "Any" are skipped, and an existing group is left as it is.
	 */
	private void createAddressGroup(String addr){
		if(addr==null||addr.length()==0||addr.equals("Any"))
			return;
		AddressGroupObj addrGrp = (AddressGroupObj)propManager.getProp("address-group",addr);
		if(addrGrp==null){
			addrGrp = AddressGroupObj.createHostIpAddrGrpObj(addr, addr);
			addrGrp.setProperty(16);
			propManager.putProp(addrGrp);
		}
	}

	//sync the table data with the clonedGatewayObj
	void syncGatewayValues() {
		// Copies the credential method, endpoints, auto-start, modem failover policies and shared
		// IKEv2 default into the clone; called from syncValues during ok().
		if (rdbPresharedKey.isSelected()) {
			clonedGatewayObj.clearCerts();// CAUTION: psk member var must be set after calling clearCerts
			if (sharedSecretChanged) {
				String psk;
				// The key is only re-read and encrypted after an edit; otherwise the encrypted key
				// already on the clone stays.
				psk = new String(pwdSharedKey.getPassword());
				psk = EncryptWrapper.encrypt(psk); //encrypt the psk
				clonedGatewayObj.setPresharedKey(psk);
			}
			// The hex flag is stored from the combo even when the key itself is unchanged.
			clonedGatewayObj.setPresharedKeyHex(cbxPskType.getSelectedIndex() != 0);
		} 
		else {
			syncCertValues(clonedGatewayObj);
		}

		boolean isAutoStart = ckbAutoStart.isSelected();

		// Members are rebuilt from the table, so table order becomes member order and
		// verifyObjects names the endpoints in that order.
		clonedGatewayObj.clearMember(); // remove previous entries
		//add all endpoints (controlled by GatewayEndpointDialog, i.e., cloned objects of IKEPolicyObj
		Object[][] tmpAry  = gatewayTablePanel.getData();
		for (int i = 0; i < tmpAry.length; i++) {
			IKEPolicyObj gwi = (IKEPolicyObj)tmpAry[i][OBJECT_INDEX];
			clonedGatewayObj.addMember(gwi);
			//create address groups for any orphan address objects here
			createAddressGroup(gwi.getPeerAddr());
			// For peer auth mask values 1 and 32 the peer ID is also given a host address group.
			if(gwi.getPeerAuthMask() == 1 ||
					gwi.getPeerAuthMask() == 32) {
				createAddressGroup(gwi.getPeerIdData());
			}
			// One auto-start setting applies to all endpoints of the gateway.
			gwi.setAutoStart(isAutoStart);//all endpoints in a gateway will have the same auto_start setting
		}//all endpoints in tblGatewayPairs have been added
		
  	  	//modem failover
  	  	//remove the original failover policies
		ConfigUtils.clearModemFailoverIkePolicies(propManager, clonedGatewayObj);
    	// Failover policies are only added back when the box is both visible and checked; a hidden
    	// box drops them.
    	if (ckbModemFailover.isVisible() && ckbModemFailover.isSelected()) {
    		//modem failover is checked, so add the failover policies
        	ConfigUtils.addModemFailoverIkePolicies(clonedGatewayObj, isBelow12_0Mode);        		
    	}

    	// IKEv2 with a dynamic peer links the gateway to the shared IKEv2 policy and action; any
    	// other case passes nulls.
    	if (ikeVersion == 2 && hasDynamicPeer()) {	 
    		ConfigUtils.updateDefaultIkev2Gateway(propManager,
    			clonedSharedGatewayObj, clonedGatewayObj, clonedSharedIkeActionObj);
    	} else {
    		ConfigUtils.updateDefaultIkev2Gateway(propManager, null, clonedGatewayObj, null);
    	}
	}//syncGatewayValues()
	
	/**
	 * Stores the selected certificate in the slot for its algorithm: DSA, RSA, or, for any other
	 * algorithm, EC. The key is cleared first, and a row must be selected.
	 */
	private void syncCertValues(IKEPolicyGroup gegeObj) {
		gegeObj.setPresharedKey("");
		gegeObj.clearCerts();
		//First find out the user's choice - which certificate is selected
		CertificateObj certObj;
		String idType;
		certObj = (CertificateObj) certTableEntries.get(
				tblCert.convertRowIndexToModel(tblCert.getSelectedRow()));
		String type = certObj.getAlgorithm();
		// The numeric id type is turned into a string by concatenation before mapping.
		idType = MappingUtils.toCertLocalIDType(""+certObj.getIdType());
		
		if (type.equalsIgnoreCase("DSA")){
			gegeObj.setDsaCert(certObj.getCertName());
			gegeObj.setDsaId(certObj.getCertId());
			gegeObj.setDsaIdType(idType);
		}else if (type.equalsIgnoreCase("RSA")){
			gegeObj.setRsaCert(certObj.getCertName());
			gegeObj.setRsaId(certObj.getCertId());
			gegeObj.setRsaIdType(idType);
		}else{
			gegeObj.setEcCert(certObj.getCertName());
			gegeObj.setEcId(certObj.getCertId());
			gegeObj.setEcIdType(idType);
		}
	}

	private void syncValues() {		
		// Runs before the clone is renamed; ok() has already set the trimmed name, so tunnels are
		// matched on the name being saved.
		updateTunnels();
		
		String gateway = txtGatewayName.getText().trim();
		// The Phase 1 tab writes its values first, then the general settings are synced.
		phase1Pane.syncValues(gateway);
		
		//save the changed gateway settings
		clonedGatewayObj.setName(gateway);
		syncGatewayValues();
		clonedGatewayObj.setAddrFamily(addrFamily);
	}
	
	/**
	 * Sets the current IKE version on every stored IPSec action whose ike policy matches the
	 * gateway name; returns at once if there are none.
	 */
	void updateTunnels() {
		//update the ike_version in the IPSecActionObj
    	IPSecActionObj[] ipsecactions= (IPSecActionObj[])propManager.getPropList("ipsec-action");
    	if(ipsecactions==null)
    		return;
    	
    	for(IPSecActionObj tnni: ipsecactions) {
    		if (tnni.getIkePolicy().equals(clonedGatewayObj.getName())) {
    			tnni.setIkeVersion(ikeVersion);
     		}
    	}
	}
	
	//updates the state of the credential method components
	private void guiComponentsState(){
		//Shared Key and Certificate Radio Buttons
		pwdSharedKey.setEnabled(rdbPresharedKey.isSelected());
		// Key controls follow the key radio; certificate controls follow the certificate radio
		// below.
		cbxPskType.setEnabled(rdbPresharedKey.isSelected());
		
		// If the key field is hidden from an earlier per-endpoint state and that state has ended,
		// the field is emptied, set back to string-based and marked changed, so the user must
		// enter a new gateway key.
		boolean hasPerEndpointPsk = clonedGatewayObj.getHasPerEndpointPsk();
		
		// get rid of psk entry when it is not used
		if (!pwdSharedKey.isVisible() && !hasPerEndpointPsk) { 
			pwdSharedKey.setText("");
			cbxPskType.setSelectedIndex(0);
			sharedSecretChanged = true;
		}
		
		// In per-endpoint mode the gateway key field is hidden and the per-endpoint note card is
		// shown.
		pwdSharedKey.setVisible(!hasPerEndpointPsk);
		
		((CardLayout)pskInputPanel.getLayout()
				).show(pskInputPanel, hasPerEndpointPsk ? PSK_INPUT_DISABLED : PSK_INPUT_ENABLED);
		
		// Without certificates the table is greyed out, its selection cleared and its focus
		// removed; with certificates the label explains if the list is empty.
		if (rdbCert.isSelected() == false) {
			lblPskOverride.setEnabled(true);
			scpCert.getViewport().setEnabled(false);
			scpCert.getViewport().setBackground(Color.LIGHT_GRAY);
			lblCert.setForeground(Color.GRAY);
			lblCert.setText(strHtmlInfo);
			tblCert.setEnabled(false);
			tblCert.setBackground(Color.LIGHT_GRAY);
			tblCert.setForeground(Color.DARK_GRAY);
			tblCert.clearSelection();
			tblCert.setFocusable(false);
			ckbShowAllCerts.setEnabled(false);			
		}
		else {
			lblPskOverride.setEnabled(false);
			scpCert.getViewport().setEnabled(true);
			scpCert.getViewport().setBackground(Color.WHITE);
			lblCert.setForeground(this.getForeground());
			if (certTableEntries.size() == 0) {
				lblCert.setText(lblConfigFile);
			}
			else {
				lblCert.setText(lblGatewayCertificate);
			}
			tblCert.setEnabled(true);
			tblCert.setBackground(Color.WHITE);
			tblCert.setForeground(this.getForeground());
			tblCert.setFocusable(true);	
			ckbShowAllCerts.setEnabled(true);			
		}
	}// guiComponentsState()
	
	/**
	 * Returns the certificate for the selected view row, or null in key mode or with an empty
	 * table. If no row is selected it selects the first one, so callers may change the selection.
	 */
	private CertificateObj getSelectedCertificateObj() {
		CertificateObj certificateObj = null;
		if (rdbPresharedKey.isSelected() || tblCert.getRowCount() == 0) {
			//don't use the certificate info
		} else {
			//when the radio button is selected and with no row is selected, select the first row
			if (tblCert.getSelectedRow() == -1) {
				tblCert.setRowSelectionInterval(0, 0);
			}
			certificateObj = (CertificateObj) certTableEntries.get(
					tblCert.convertRowIndexToModel(tblCert.getSelectedRow()));
		}
		
		return certificateObj;
	}//getSelectedCertificateObj()
	
	/**
	 * Add a new endpoint to the table or modify the selected one
	 */
	private void addOrModifyEndpoints(boolean isNew) {
		// Opens GatewayEndpointDialog for a new endpoint or for the selected row, then writes the
		// returned object back into the table. Edit does nothing without a selection.
		IKEPolicyObj gwi = null;
		int row = -1;
		if (isNew == false) { //modify
			row = gatewayTablePanel.getTable().getSelectedRow();
			if (row == -1)
				return;
			gwi = (IKEPolicyObj)gatewayTableModel.getValueAt(row, OBJECT_INDEX);
		} else { //add
			//create new one
			gwi = new IKEPolicyObj("", "", false);
			// A new endpoint takes the gateway's address family and per-endpoint PSK flag.
			gwi.setAddrFamily(addrFamily);
			// initialize per-endpoint PSK this gateway
			gwi.setHasPerEndpointPsk(clonedGatewayObj.getHasPerEndpointPsk());
		}
		Object[][] tmpAry  = gatewayTablePanel.getData();
		IKEPolicyObj[] gwis = null;		
		// The other endpoints are passed to the dialog without the one being edited; with 4 rows
		// and row 1 edited, gwis holds rows 0, 2 and 3.
		if (row >= 0) {//skip current selected row
			gwis = new IKEPolicyObj[tmpAry.length - 1];
			for (int i = 0; i < row; i++) {
				gwis[i] = (IKEPolicyObj)tmpAry[i][OBJECT_INDEX];
			}
			for (int i = row+1; i < tmpAry.length; i++) {
				gwis[i-1] = (IKEPolicyObj)tmpAry[i][OBJECT_INDEX];
			}
		}
		else {
			gwis = new IKEPolicyObj[tmpAry.length];
			for (int i = 0; i < tmpAry.length; i++) {
				gwis[i] = (IKEPolicyObj)tmpAry[i][OBJECT_INDEX];
			}
		}
		//open the gateway endpoint dialog
		Container topLevel = getTopLevelAncestor();
		// Falls back to the general tab's ancestor when this pane is not yet in a window.
		if (topLevel == null) topLevel = pnlGeneralPane.getTopLevelAncestor();
		// The dialog needs a Dialog or a Frame owner, whichever the top-level window is.
		if (topLevel instanceof Dialog) {
			endpointDialog = new GatewayEndpointDialog((Dialog)topLevel, 
					propManager, true, addrFamily);
		} else {
			endpointDialog = new GatewayEndpointDialog((Frame)topLevel, 
					propManager, true, addrFamily);
		}
		endpointDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		if (isNew) {
			Object[] objs = {txtGatewayName.getText()};
			endpointDialog.setTitle(MessageFormat.format(lblNewGatewaySetting, objs));
		}
		else {
			Object[] objs = {txtGatewayName.getText()};
			endpointDialog.setTitle(MessageFormat.format(lblEditGatewayEndpointSettings, objs));
		}
		// Records the dynamic-peer state before the edit so an IKEv2 change of shared settings can
		// be found afterwards.
		boolean existHostOnly = hasDynamicPeer();
		boolean useModemFailover = ckbModemFailover.isVisible() && ckbModemFailover.isSelected();		
		
		// getSelectedCertificateObj may select the first certificate row as a side effect.
		endpointDialog.setValues(propManager, gwi, getSelectedCertificateObj(),
			existingList, gwis, isVif, useModemFailover);
		
		endpointDialog.pack();
		endpointDialog.snapToOffCenter(topLevel);
		endpointDialog.setVisible(true);		
		
		// Return code 0 means the user accepted; any other code leaves the table unchanged.
		if (0 == endpointDialog.getReturnCode()) {
			gwi = (IKEPolicyObj) endpointDialog.getUserObject(); 
            Object[] tmpRow = new Object[COLUMN_NAMES.length];			
			// A new row is numbered one past the current count; with 3 rows it shows "4".
			tmpRow[ENDPOINT_NUM] = getEndpointNum((row==-1? gatewayTableModel.getRowCount():row));
			tmpRow[LOCAL_TYPE_INDEX] = gwi.getLocalIdType();//type
			tmpRow[LOCAL_ID_INDEX] = gwi.getLocalIdData();//ID
			tmpRow[LOCAL_IF_INDEX] = gwi.getLocalIfGroupName();//local interface
			tmpRow[REMOTE_IP_INDEX] = gwi.getPeerAddr();//remote IP
			tmpRow[REMOTE_TYPE_INDEX] =  IKEPolicyObj.getPeerGatewayTypeByID(gwi.getPeerAuthMask());//type
			tmpRow[REMOTE_ID_INDEX] = gwi.getPeerIdData();//ID
			tmpRow[OBJECT_INDEX] = gwi;//IKEPolicyObj

			if (row == -1) {
				gatewayTableModel.addRow(tmpRow);
			}
			else {
				for (int i = 0; i < tmpRow.length; i++) {
					gatewayTableModel.setValueAt(tmpRow[i], row, i);
				}
			}
			// update the modem enable status
			if(isBelow12_0Mode){
				// Below 12.0 the failover box is only re-checked when visible, unchecked and on a
				// virtual interface at 11.9+.
				if (ckbModemFailover.isVisible() && !ckbModemFailover.isSelected() && 
						isVif && supportBovpnVIFOnAnyInterface) {
					updateCkbModemFailoverStatus();
				}
			}
			else{//12.0+
				updateUseModemCheckbox();
			}
			gatewayTablePanel.dataChanged(new ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
			fireContentStatus(getContentState());
			// Under IKEv2, losing the last dynamic peer tells the user the shared settings no
			// longer apply and writes the Phase 1 tab into the clone; gaining one tells the user
			// they now apply.
			if (ikeVersion == 2) {
				boolean existHostOnly2 = hasDynamicPeer();
				if (existHostOnly && existHostOnly2 == false) {
					UtilDialog.info(getTopLevelAncestor(),
	                		infoIke2NoSharedSettings,
	                		ConfigConst.GENERIC_DIALOG_TITLE);
					phase1Pane.syncValues(clonedGatewayObj.getName());
				}
				else if (existHostOnly2 && existHostOnly == false) {
					UtilDialog.info(getTopLevelAncestor(),infoIke2SharedSettings,ConfigConst.GENERIC_DIALOG_TITLE);
				}
			}
			// Runs last so the dynamic-peer and per-endpoint PSK state reflect the edited table.
			endpointChanged();
		}//if 0==rc
	}//addOrModifyEndpoints()
	
    /**
     * On 12.0+ an endpoint using the modem interface rules out modem failover, so the box is
     * disabled and its label shows why.
     */
    private void updateUseModemCheckbox(){
    	if(endpointTableContainsModemInterface()){
	    	ckbModemFailover.setText(lblModemFailoverWithNote_12_1);
	    	ckbModemFailover.setEnabled(false);
		}
		else{
	    	ckbModemFailover.setText(lblModemFailover);
	    	ckbModemFailover.setEnabled(true);
		}
	}    
	
	private void deleteEndpoint() {		
		JTable table = gatewayTablePanel.getTable();		
		int row = table.getSelectedRow();
		if (row == -1)
			return;
		// Asks for confirmation first; the YES answer of this option type equals OK_OPTION.
		int rc = JOptionPane.showConfirmDialog(this,
				lblDeleteSelectedGateway,
			    lblRemoveEndpoint,
			    JOptionPane.YES_NO_OPTION);
		if (JOptionPane.OK_OPTION == rc) {
			gatewayTableModel.removeRow(row);
			// Later rows move up, so all numbers are rewritten.
			updateEndpointNums();
			gatewayTablePanel.dataChanged(new ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
			// update the modem enable status
			if (isBelow12_0Mode) {
				if (ckbModemFailover.isVisible() && !ckbModemFailover.isEnabled() && 
						isVif && supportBovpnVIFOnAnyInterface) {
					updateCkbModemFailoverStatus();
				}
			} else {
				updateUseModemCheckbox();
			}
			fireContentStatus(getContentState());				
			// The same index is selected again if a row still sits there; deleting the last of 3
			// rows leaves no selection.
			if (row < table.getRowCount())
				table.setRowSelectionInterval( row, row);
			endpointChanged();
		}//if rc		
	}//deleteEndpoint()
	
	//return the content state
	public boolean getContentState(){
        //skip validate when the action is predefined or created by the DVCP
        if (clonedIkeActionObj.isPredefined() || clonedIkeActionObj.isDvcpObj() ||
                clonedIkeActionObj.isManagedVpnObj())
            return false;
        // Reached only for editable actions; actions that are predefined, DVCP-made or managed
        // always report an invalid state.
        Color fg = UIManager.getColor("Label.foreground");
        //Gateway Name field
		String gatewayName = txtGatewayName.getText();
		// A blank or whitespace-only name turns the label red and fails; a valid name restores the
		// normal label colour.
		if (gatewayName == null || gatewayName.trim().equals("")) {
			lblGatewayName.setForeground(Color.red);
			return false;
		} else {
			lblGatewayName.setForeground(fg);
		}
				
		// At least one endpoint row is needed.
		if (gatewayTablePanel.isTableEmpty()) {
            return false;
        }
	    
		return true;
	}
		
	//if the predefined gateway is selected, popup copyObjectDialog
	//to change the name/id. This method is called when "OK" button is selected.
	//return 1 to retry, 0 to proceed
	int hanlePredefined(IKEPolicyGroup gegeObj) {
        // Predefined gateways must be saved under a new name; return 1 means the user cancelled
        // and ok() stops.
        if (clonedGatewayObj.isPredefined()) {
            String oldName = clonedGatewayObj.getName();

            //get the existing list of IKEPolicyGroup Objects
            ArrayList existingObjList;
            // Names offered by the clone dialog are checked against the caller's list, or against
            // every stored ike-policy-group when there is none.
            if (existingList != null)
                existingObjList = existingList;
            else {
                Object[] objs = propManager.getPropList("ike-policy-group");
                existingObjList = new ArrayList();
                for (int i=0; i<objs.length; i++) {
                    existingObjList.add(objs[i]);
                }
            }
            
            Container topLevel = getTopLevelAncestor();

            UtilDialog copyObjectDialog = null;
            if (topLevel instanceof Dialog) {
                copyObjectDialog = new ClonePredefinedObjDialog((Dialog)topLevel,
                        existingObjList, oldName);
            } else {
                copyObjectDialog = new ClonePredefinedObjDialog((Frame)topLevel,
                        existingObjList, oldName);
            }
            copyObjectDialog.snapToCenter(this);
            copyObjectDialog.setVisible(true);
            if (copyObjectDialog.getReturnCode()!=0) {
                return 1;
            } else {                
                String newName = ((ClonePredefinedObjDialog)copyObjectDialog).getNewObjName();
                clonedGatewayObj.setName(newName);
                // The renamed copy is no longer predefined and its property value goes back to 0;
                // the name field shows the new name.
                clonedGatewayObj.setPredefined(false);
                clonedGatewayObj.setProperty(0);
                
                txtGatewayName.setText(clonedGatewayObj.getName());
            }
        }
        return 0;     
	} //end of hanldePredefined(IKEPolicyGroup gegeObj)
	
	//add all entries to the propManager
	int addUpdateEntry(IKEPolicyGroup gegeObj) {
	    //add all the IKE Policy entries
	    if (addUpdateEntry(clonedGatewayObj, gegeObj) == -1) {
			// Only a -1 result from the store is reported; the message depends on new or edit
			// mode.
			Object []array = {clonedGatewayObj.getName()};
			String msg = "";
	        if (newMode) {
		        msg = MessageFormat.format(errorAddIKEPolicy, array);
	        } else {
		        msg = MessageFormat.format(errorUpdateIKEPolicy, array);
            }
			UtilDialog.error(getTopLevelAncestor(), msg,
                    ConfigConst.GENERIC_DIALOG_TITLE);			
			return 1;
	    }
	    //check if the IKE Action is available,
	    //if yes update/add(edit mode) else add(in New mode)
	    if(!clonedGatewayObj.getIKEAction().getName().equals("ike2_shared_action"))
	    {
	    	// The action is stored unless verifyObjects chose the shared IKEv2 action.
	    	IKEActionObj oldIkeActionObj = ikeActionObj;
	    	if (addUpdateIKEActionEntry(clonedIkeActionObj, oldIkeActionObj) == -1) {
				String msg = "";
				if (newMode) {
	                Object[] array = {clonedGatewayObj.getName()};
			        msg = MessageFormat.format(errorAddIKEAction, array);
		        } else {
                    Object[] array = {clonedGatewayObj.getName()};
			        msg = MessageFormat.format(errorUpdateIKEAction, array);
                }
                UtilDialog.error(getTopLevelAncestor(), msg, 
                		ConfigConst.GENERIC_DIALOG_TITLE);
				return 1;
	    	}
	    }
	    return 0; 
	}//end of addUpdateEntry(IKEPolicyGroup gegeObj)
	
	/**
	 * IPv6 unchecks and disables modem failover; IPv4 enables the box again without checking it.
	 */
	public void setAddrFamily(int newAddrFamily) {
		addrFamily = newAddrFamily;
		if (addrFamily == 1) {
			ckbModemFailover.setEnabled(true);
		}
		else {
			ckbModemFailover.setSelected(false);
			ckbModemFailover.setEnabled(false);
		}
	}
	
	//call syncValues()
	//hanldePredefined()
	//addUpdateEntry()
	public int ok() {
		// Saves in order: validate, set the name, handle predefined objects, sync the UI into the
		// clone, adjust actions and endpoints, store. Returns 0 on success and 1 on any stop or
		// exception.
		try {			
			// synchronized the values
			if (validateValues() == false)
				return 1;
			
			IKEPolicyGroup gegeObj = gatewayObj;
			String gateway = txtGatewayName.getText().trim();
			// The trimmed name is set before hanlePredefined so the rename dialog starts from what
			// the user typed.
			clonedGatewayObj.setName(gateway); 
			
			//handle the predefined objects
			if (hanlePredefined(gegeObj) == 1)
				return 1;
			
			syncValues();
			
			// Must follow syncValues, since it reads the members and key that syncGatewayValues
			// just wrote.
			verifyObjects();
			
			//add or update objects
	    	if(addUpdateEntry(gegeObj) == 1)
	    		return 1;			
			// Interface groups left unused by the new local interfaces are removed after the
			// store.
			ConfigUtils.removeUnusedInterfaceGroups(propManager);
			return 0;
		} catch (Throwable ue) {
			ue.printStackTrace();
			logger.error(ue.getMessage(), ue);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ue);
		}
		return 1;
	}//end of ok()
	
	/**
	 * Chooses the action to save, sets auth methods and PRF on its transforms, names the
	 * endpoints, and collapses per-endpoint keys that turn out to be equal.
	 */
	void verifyObjects() {
    	boolean hasDynamic = ikeVersion == 2 && hasDynamicPeer();
    	String name = clonedGatewayObj.getName();
		IKEActionObj actionObj;
    	if (hasDynamic) {
    		// replace phase 1 transform settings with shared settings
    		actionObj = clonedSharedIkeActionObj;
    		// With an IKEv2 dynamic peer the gateway's own action is deleted and the shared policy
    		// is stored.
    		propManager.delProp(clonedIkeActionObj);
    		propManager.putProp(clonedSharedGatewayObj);
    	}
    	else {
    		actionObj = clonedIkeActionObj;
    		// Otherwise the own action is named after the gateway plus "_bo"; a gateway "gw" gets
    		// action "gw_bo".
    		clonedIkeActionObj.setName(name + "_bo"); //force a different name
    	}
		IKEActionObj.IKETransform[] transforms = actionObj.getIKETransforms();
	    //determine the authentication method for the transforms
	    String authMethod = null;   
		String psk = clonedGatewayObj.getPresharedKey();
		// The shared action's auth method is left alone; for the gateway's own action it comes
		// from the key or the selected certificate.
		if (!actionObj.getName().equals("ike2_shared_action")) {
	    	if (psk != null && !psk.equals("")) {
	    		authMethod = "Pre-shared Key";
	    	} else {
	    		CertificateObj certObj = getSelectedCertificateObj();
	    		if (certObj != null)
	    			authMethod = certObj.getAuthMethod();
	    	}
		}
		// IKEv1 clears the PRF. IKEv2 GCM transforms get auth "None" and PRF SHA2-256; other IKEv2
		// transforms copy the auth algorithm as PRF.
		for (int i = 0; i < transforms.length; i++) {
			if (authMethod != null) {
				transforms[i].setAuthMethod(authMethod);
			}
        	if (ikeVersion == 1) {
        		transforms[i].setPrfAlgm(null);
        		continue;
			} else if (transforms[i].isGcmIKETransform()) {
    			transforms[i].setAuthAlgm("None");
    			transforms[i].setPrfAlgm("SHA2-256");
			} else {
				transforms[i].setPrfAlgm(transforms[i].getAuthAlgm());
			}
        }
		
        clonedGatewayObj.setIKEAction(actionObj);
		//add the IKE Action Object to manager
		propManager.putProp(actionObj);
		IKEPolicyObj[] gwis = clonedGatewayObj.getMembers(); 
		for (int i = 0; i < gwis.length; i++) {
			IKEPolicyObj gwi = gwis[i];
			// Endpoints are named from the gateway: for "gw" with three members they become "gw",
			// "gw*1" and "gw*2".
			if (i == 0) {
				gwi.setName(name);
			}
			else {
				gwi.setName(name + "*" + String.valueOf(i));
			}
			gwi.setGroupName(name);
			// Each endpoint takes the gateway's credentials, derives its certificate id type and
			// carries the IKE version.
			clonedGatewayObj.copyCredentialInfoTo(gwi);
			gwi.genCertIdType();
			gwi.setIkeVersion(ikeVersion);
		}

		// clear per-endpoint PSK unless it is used
		if (!rdbPresharedKey.isSelected()) {
			// Certificate mode removes all per-endpoint key data.
			clonedGatewayObj.setHasPerEndpointPsk(false);
			Arrays.stream(gwis).forEach(gwi -> gwi.setHasPerEndpointPsk(false));
			Arrays.stream(gwis).forEach(gwi -> gwi.setPresharedKey(""));
		}
		
		// if per-endpoint PSK is used, ensure it is actually needed
		// if not, convert the gateway to use single PSK mode
		if (clonedGatewayObj.getHasPerEndpointPsk() && 0 < gwis.length) {
			// Per-endpoint mode is dropped when every endpoint has the same key as the first: keys
			// A, A, A give a single gateway key A with the first endpoint's hex flag, while A, B
			// keep per-endpoint mode.
			String gwPresharedKey = gwis[0].getPresharedKey();
			if (gwPresharedKey != null) {
				boolean useIndividualPsk = !Arrays.stream(gwis)
						.allMatch(gwi -> gwPresharedKey.equals(gwi.getPresharedKey()));
				
				if (!useIndividualPsk) {
					Arrays.stream(gwis).forEach(gwi -> gwi.setHasPerEndpointPsk(false));
					clonedGatewayObj.setHasPerEndpointPsk(false);
					clonedGatewayObj.setPresharedKey(gwPresharedKey);
					clonedGatewayObj.setPresharedKeyHex(gwis[0].getPresharedKeyHex());
				}
			}
			else {
				logger.error("IKE Policy '" + gwis[0].getName() 
					+ "' set to use per-endpoint PSK, but its PSK is null.");
			}
		}
	} // verifyObjects()
	
	// check for blank format errors
	// check for invalid characters
	// check for reserved names and duplicates
	boolean validateName(JTextField txtName){
		// Checks the trimmed name in order: general naming rules, the reserved shared-gateway
		// name, the "_mu" suffix, then duplicates in new mode only. Each failure shows a message
		// and selects the field.
		String name = txtName.getText().trim();
		String errMsg = ConfigUtils.validateObjectName(name, false);
		if(errMsg!=null){
			UtilDialog.error(getTopLevelAncestor(),errMsg,ConfigConst.GENERIC_DIALOG_TITLE);
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}
		
		if (name.equals("WG Default IKEv2 Gateway")) {
			Object[] objs = {"WG Default IKEv2 Gateway"};
			UtilDialog.error(this, MessageFormat.format(errorNameReserved, objs),ConfigConst.GENERIC_DIALOG_TITLE);
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}
	    if(name.endsWith("_mu")) {
			Object [] array = {"_mu"};
	        UtilDialog.error(this,MessageFormat.format(errorName,array),
	        		ConfigConst.GENERIC_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
	    }
		// Check if name already exists
		if (newMode && entryExist(name) == true) {  
			// Duplicates are only searched in new mode, since an existing gateway's name cannot be
			// edited here.
			Object [] array = {name};
			String errMsgBox = MessageFormat.format(errorMsg, array);
			UtilDialog.error(getTopLevelAncestor(), errMsgBox,
                    ConfigConst.GENERIC_DIALOG_TITLE);
			txtName.requestFocus();
			txtName.selectAll();
			return false;
		}
		return true;
	}//validateName()
	
	/**This is one of the methods to see if the createdBy flag is set,
	* if yes, the object can not be edited any more. 
	* @return false, if the createdBy value is DVCP in the IKEAction Object 
	* else true.
	*/
	boolean validateDvcpCreatedPolicy() {
		// Bit value 8 in the action's property marks a DVCP-created object; a property of 9 gives
		// 9 & 8 = 8 and is refused.
		int prop = clonedIkeActionObj.getProperty();
		if ((prop & 8) > 0) {
	    	UtilDialog.error(getTopLevelAncestor(),lblPolicyManager,
            ConfigConst.GENERIC_DIALOG_TITLE);
	    	return false;
		}
		return true;
	}//validateDvcpCreatedPolicy()
	
	//check that at least one gateway endpoint exists in the table
	//check that either a shared key or a certificate is specified
	//check the content state and the phase 1 settings
	//check that the local gateway IDs match the selected certificate
	//check for duplicate endpoints, modem failover and L2TP conflicts
	boolean validateGatewayValues(JTabbedPane tpnMain, boolean dontValidatePhase2) {
		// Runs the gateway checks in order and stops at the first failure, after showing it. Some
		// checks offer to fix local IDs, which changes the endpoints in place.
		if (gatewayTablePanel.isTableEmpty()) {
			UtilDialog.error(getTopLevelAncestor(),errorGatewayPair,
            ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
		// get members in table
		Object [][]data = gatewayTablePanel.getData();
		
		// Null object cells are skipped, so the lists below only hold real endpoints.
		ArrayList<IKEPolicyObj> usageList= new ArrayList(data.length);
		for(int ii= 0; ii< data.length; ii++){
			IKEPolicyObj tmp= (IKEPolicyObj)data[ii][OBJECT_INDEX];
			if(tmp!=null)
				usageList.add(tmp);
		}	
		
		if (rdbPresharedKey.isSelected()) { // preshared key is selected		
			// In per-endpoint mode every endpoint needs the flag and a non-empty key; the message
			// gives the 1-based endpoint number.
			if (clonedGatewayObj.getHasPerEndpointPsk())
			{
				for (int i=0; i<usageList.size(); i++)
				{
					if (!usageList.get(i).getHasPerEndpointPsk() || 
							usageList.get(i).getPresharedKey() == null || usageList.get(i).getPresharedKey().isEmpty())
					{
						String msg = MessageFormat.format(errorPerEndpointPsk, i+1);
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
				// A single endpoint is accepted but triggers a notice; verifyObjects then turns
				// its key into the gateway key.
				if (usageList.size() == 1) {
					UtilDialog.info(getTopLevelAncestor(), infoPerEndpointPsk, ConfigConst.GENERIC_DIALOG_TITLE);
				}
			}
			else
			{
				String newKey = new String(pwdSharedKey.getPassword());
 				
				// An unchanged, non-empty field holds the stored key, so checks run only after an
				// edit or when the field is empty.
				if (sharedSecretChanged || newKey.length() == 0) {
					if (newKey.length() < 1) {				
						UtilDialog.error(getTopLevelAncestor(), errorPreSharedKeyEmpty,
								ConfigConst.GENERIC_DIALOG_TITLE);
		                pwdSharedKey.requestFocusInWindow();            
						return false;
					}					
					else if (newKey.length() > 79) {
						// Keys over 79 characters are refused, matching the tooltip limit.
						Object[] objs = {79};
						String msg = MessageFormat.format(errorPreSharedKey1, objs);
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
		                pwdSharedKey.requestFocusInWindow();            
						return false;
					}			
					
					if (!check_txtSharedKey()) {
		                pwdSharedKey.requestFocusInWindow();
						return false;
					}
					
					// Hex-based keys must pass validateHexBasedPwd.
					if(cbxPskType.getSelectedIndex() == 1 && !validateHexBasedPwd(newKey)) {
						UtilDialog.error(getTopLevelAncestor(), errorInvalidHexBasedPresharedKey, ConfigConst.GENERIC_DIALOG_TITLE);
		                pwdSharedKey.requestFocusInWindow();
		                
						return false;
					}
				}
			}
		} else { // certificate is selected		
			// Certificate mode needs at least one listed certificate and one selected row.
			if (certTableEntries.size() == 0) {
	            UtilDialog.error(getTopLevelAncestor(),errorIPSecCertificate,
	            	ConfigConst.GENERIC_DIALOG_TITLE);
	            return false;
	        }
		
			if (tblCert.getSelectedRowCount() == 0) {
	            UtilDialog.error(getTopLevelAncestor(),errorIPSecGateway,
	            ConfigConst.GENERIC_DIALOG_TITLE);
	            tblCert.requestFocusInWindow();
	            return false;
	        }			
		}
		
		if (getContentState() == false) {
            UtilDialog.error(getTopLevelAncestor(),errorInvalidState,
            ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
		}

		// The Phase 1 tab is told whether there are several endpoints; on failure that tab is
		// brought to the front.
		if (phase1Pane.validateValues((data.length > 1), dontValidatePhase2) == false) {
			tpnMain.setSelectedComponent(phase1Pane);
			return false;
		}
		//verify that the ID type and data matches
		CertificateObj certObj = getSelectedCertificateObj();
    	// With a certificate, each endpoint's local ID must match the certificate field for its
    	// type; the user may fix it or stop.
    	if (certObj != null && data != null) {
    		//correct local gateway settings type/data if the data does not match the certificate
    		for(IKEPolicyObj gwi: usageList){
	    		String idType = gwi.getLocalIdType();
                String idData = gwi.getLocalIdData();
                String certIpAddr=certObj.getIPAddr();
                // the IP ID cannot be fixed when the certificate address family differs from the ID type
                boolean canFix=true;
                // A fix is not offered when the certificate's IP family differs from the ID type,
                // for example an IPv4 certificate address with an IPv6 ID type.
                if(certIpAddr!=null&&!certIpAddr.isEmpty()&&
                   ((IpHelper.isValidIp(certIpAddr) && idType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IPV6_ADDRESS))||
                   (IpHelper.isValidIPv6(certIpAddr) && idType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS)))){
                	canFix=false;
                }
                
                if (idType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS) ||
                		idType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IPV6_ADDRESS)) {
                	 // An IP mismatch without a fix leaves rc at 1 and fails. A fix uses the
                	 // certificate's IP, or, when it has none, its DNS name with the domain ID
                	 // type.
                	 if (!idData.equals(certObj.getIPAddr())) {
                     	String msg = MessageFormat.format(
                     			errorLocalGatewayIP, idData);
                     	int rc = 1;
                     	if(canFix){
                     		msg += "\r" + lblFix;
                     		rc = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
                     				msg,ConfigConst.GENERIC_DIALOG_TITLE);
                     	}else{
                     	  	UtilDialog.error(getTopLevelAncestor(), msg,
                                    ConfigConst.GENERIC_DIALOG_TITLE);
                     	}
                     	if (rc == 0) {
                     		if(certIpAddr==null||certIpAddr.isEmpty()){
                     			gwi.setLocalIdData(certObj.getDNSName());
                     			gwi.setLocalIdType(ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN);
                     		}else{
                     			gwi.setLocalIdData(certIpAddr);
                     		}
                     	} else {
                             return false;
                         }
                     }
                } else if (idType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN)) {
                	// A domain mismatch is fixed with the certificate's DNS name.
                	if (!idData.equals(certObj.getDNSName())) {
                    	Object[] objs = {idData};
                        String msg = MessageFormat.format(
                        		errorGatewayDomain, objs);
                        msg += "\n" + lblFix;
                        if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),msg,
                        		ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
                            gwi.setLocalIdData(certObj.getDNSName());
                        } else {
                            return false;
                        }
                    }
                } else if (idType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_USER_DOMAIN)) {
                	Object[] objs = {idData};                	
                	String certUserIdData = certObj.getRFCName();
                	if (!idData.equals(certUserIdData)) {
	                    String msg = MessageFormat.format(errorGatewayUserID, objs);
	                    msg += "\n" + lblFix;
	                    if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),msg,
	                    		ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
	                    	// A user-domain fix uses the RFC name, or the DNS name as a domain ID
	                    	// when the RFC name is empty.
	                    	if(certUserIdData==null||certUserIdData.equals("")){
	                    		gwi.setLocalIdData(certObj.getDNSName());
	                    		gwi.setLocalIdType(ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN);
	                    	}else{	                        
	                    		gwi.setLocalIdData(certUserIdData);
	                    	}
	                    } else {
	                        return false;
	                    }
                    }
                } 
                else if (idType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_X500)) {
                	// An X.500 mismatch is fixed with the certificate subject.
                	if (!idData.equals(certObj.getSubject())) {
	                	Object[] objs = {idData};
	                    String msg = MessageFormat.format(errorLocalGatewayX500, objs);
	                    msg += "\n" + lblFix;
	                    if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
	                    		msg,ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
	                        gwi.setLocalIdData(certObj.getSubject());
	                    } else {
	                    	return false;
	                    }
                    }
                }
	    	}//for each gateway endpoint
    	}
    	else {
    		// Without a certificate, X.500 local IDs are refused.
    		for(IKEPolicyObj gwi: usageList){
    			if (gwi.getLocalIdType().equals(ConfigConst.CERT_LOCAL_ID_TYPE_X500)) {
		            UtilDialog.error(getTopLevelAncestor(),errorLocalGatewayID,
		            ConfigConst.GENERIC_DIALOG_TITLE);
		            return false;
		        }
    		}
    	}

		// Duplicate checks follow; IKEv2 also refuses two endpoints with the same local interface
		// and the same peer address, unless that address is "Any".
		if (!validateIDandIPByMode()) {
			return false;
		} else if (ikeVersion == 2) {
			for (int i = 0; i < usageList.size(); i++) {
				for (int j = i + 1; j < usageList.size(); j++) {
					IKEPolicyObj ep1 = usageList.get(i);
					IKEPolicyObj ep2 = usageList.get(j);
					String localIntf1 = ep1.getLocalIfGroupName();
					String localIntf2 = ep2.getLocalIfGroupName();
					String peerAddr1 = ep1.getPeerAddr();
					String peerAddr2 = ep2.getPeerAddr();
					if (localIntf1 != null && localIntf1.equals(localIntf2)
							&& peerAddr1 != null && peerAddr1.equals(peerAddr2)
							&& peerAddr1.equals("Any") == false) {
						UtilDialog.error(getTopLevelAncestor(), errorIkev2DuplicateEndpoint, 
								ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}			
			}			
		}
		// Modem failover needs an enabled modem plus rules that depend on the version.
		if (this.ckbModemFailover.isVisible() && this.ckbModemFailover.isSelected()){
			ModemObj modemObj = ((SystemParamsObj) propManager.getProp(
					"system-parameters", "")).getModemObj();
			if(modemObj == null || modemObj.isEnabled() == false) {
	        	UtilDialog.error(getTopLevelAncestor(),errorModemNotEnabled,ConfigConst.GENERIC_DIALOG_TITLE);
	        	return false;
	        }
			// Below 12.0 every external interface must be a local gateway (all types on 11.9+,
			// physical ones before), and no local ID may be an IP address.
			if(isBelow12_0Mode) { // < 12.0
				if(supportBovpnVIFOnAnyInterface) {//Fireware version >= 11.9
					if(allExternalIntfUsed(usageList) == false) {
						UtilDialog.error(getTopLevelAncestor(),
								errorModemAllExternalIntfNotUsed, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				} else { // < 11.9
					if(allPhysExternalIntfUsed(usageList) == false) {
						UtilDialog.error(getTopLevelAncestor(), errorModemAllPhysNotUsed,
								ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
				if(areAllDynamic(usageList) == false) {
					UtilDialog.error(getTopLevelAncestor(),errorModemIpLocal,ConfigConst.GENERIC_DIALOG_TITLE);
					return false;				
				}
			} else {//12.0+
				// At least 2 external interfaces need to be defined in A BOVPN gateway using the modem for failover
				if(ConfigUtils.getAllExternalInterfaceObjs(propManager).size() <= 1) {
					UtilDialog.error(getTopLevelAncestor(),
							errorModemAllPhysNotUsed, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
			// Every peer with address "Any" must use a domain or user-domain ID.
			if(areAllDomainForDynamicRemote(usageList) == false) {
				UtilDialog.error(getTopLevelAncestor(),errorModemDynamicIpRemote,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;				
			}
		}//if modem is selected
		
		// With L2TP over IPsec on and Main mode, no peer may have address "Any".
		if (ConfigUtils.isL2TPIpsecEnabled(this.propManager) && 
				"Main".equals(phase1Pane.getSelectedMode())) {
			for(IKEPolicyObj gwi: usageList){
				if ("Any".equals(gwi.getPeerAddr())) {
					UtilDialog.error(getTopLevelAncestor(), errorL2tpMainModeMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					return false;					
				}
			}
		}
		return true;
	}//validateGatewayValues()
	
	public static boolean validateHexBasedPwd(String newPwd) {
		if(newPwd == null) return false;

		// Needs one or more hex digits in either case: "0a1F" passes, while "0x1F" and "" fail.
		return newPwd.matches("[0-9a-fA-F]+");
	}
	
	/**
	 * DVCP ownership is checked first, then the name, then the gateway values, which may switch to
	 * the Phase 1 tab.
	 */
	private boolean validateValues() {
		// check if name is not blank, and there is no conflict
        if (validateDvcpCreatedPolicy() == false)
            return false;
        if (validateName(txtGatewayName) == false)
            return false;

		// check the newSharedKey and gateway state validity
        if (validateGatewayValues(panelMain, false) == false)
            return false;
        return true;
		
	}//validateValues()
	
	/**
	 * Package-private handlers that refresh the controls and content state on SELECTED events; the
	 * key handler also moves focus to the key field.
	 */
	void rdbSharedKey_itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED){
				guiComponentsState();
				fireContentStatus(getContentState());
				pwdSharedKey.requestFocusInWindow();
			}
		} catch (Throwable ue) {
			ue.printStackTrace();
			logger.error(ue.getMessage(), ue);
		}
	}//rbdPreSharedKey_ItemStateChanged()
	
	void rdbCertificate_itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED){
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		} catch (Throwable ue) {
			ue.printStackTrace();
			logger.error(ue.getMessage(), ue);
		}
	}//rdbCertificate

	void cbxGatewayIP_itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		} catch (Throwable ue) {
			ue.printStackTrace();
			logger.error(ue.getMessage(), ue);
		}
	}//cbxGatewayIP_ItemStateChanged()
	
	void cbxGatewayIdType_itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		} catch (Throwable ue) {
			ue.printStackTrace();
			logger.error(ue.getMessage(), ue);
		}
	}//cbxGatewayIdType_ItemStateChanged()
	
	void cbxLocalIdType_itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		} catch (Throwable ue) {
			ue.printStackTrace();
			logger.error(ue.getMessage(), ue);
		}
	}//cbxLocalIdType_ItemStateChanged
	
	//Method name returns true if object exists
	//returns false if no matching object exists
	private boolean entryExist(String gatewayName) {
		// With a caller list only that list is searched; otherwise a stored ike-policy-group of
		// the same name counts as a duplicate.
		boolean result=false;
		if(existingList!=null){
			for(Iterator it=existingList.iterator();it.hasNext();){
				IKEPolicyGroup tmp=(IKEPolicyGroup)it.next();
				if(tmp.getName().equals(gatewayName))
					return true;
			}
			return false;
		}
		
		IKEPolicyGroup tmp = (IKEPolicyGroup)
				propManager.getProp("ike-policy-group", gatewayName);
		if(tmp!=null)
			result =  true;
		return result;
	}
	
	//This method, if edit mode: deletes all the existing ike policies and add/update the new objects
	//if new mode adds the new objects
	private int addUpdateEntry(IKEPolicyGroup newObj, IKEPolicyGroup oldObj) {
		// Replaces a stored gateway: deletes the old members, stores the new ones, updates
		// existingList, then deletes the old group and stores the new one.
		int ret = 0;
		IKEPolicyObj []gatewayArray;
		//delete the IKEPolicy entries stored in existing objList
		if (oldObj!=null){
			// The old members are deleted first so the new members can reuse their names.
			gatewayArray = oldObj.getMembers();
			for (int i=0; i<gatewayArray.length; i++) {
				//delete will take place only when the object is present in propmap.
				propManager.delProp(gatewayArray[i]);
			}
		}

		//now add all the gateways
		gatewayArray = newObj.getMembers(); 
		// Stops at the first non-zero result, before the list and group are touched.
		for (int i=0; i<gatewayArray.length; i++) {
			ret = propManager.putProp(gatewayArray[i]);
			if (ret != 0) return ret;	
        }
		
		//add the new gateway name to the list, at the end
		if(existingList!=null){
			// A saved group not found in the list is added at the end.
			if(oldObj==null)
				existingList.add(newObj);
			else{
				int index=existingList.indexOf(oldObj);
				if(index>=0){//replace old one
					existingList.remove(index);
					existingList.add(index, newObj);
				}
				else
					existingList.add(newObj);
			}
		}

		//delete the old gateway before adding the new one
		if (oldObj!=null){
			// The old group is deleted just before the new group is stored.
			propManager.delProp(oldObj);
		}

		// The returned value is the store result for the group itself.
		return propManager.putProp(newObj);
	}//end of addUpdateEntry(IKEPolicyGroup newObj, IKEPolicyGroup oldObj)
	
    //This method adds or updates the IKEAction Object. The old object is deleted
	//only when its name differs and it is not the IKEv2 shared action.
	private int addUpdateIKEActionEntry(IKEActionObj newObj, IKEActionObj oldObj) {
		//Step1: if the name is same then overwrite.
		//Step2: if the name is different and the old one is not the IKEv2 shared
		//action obj then delete it and add the new one.
		if((oldObj!=null) && (!newObj.getName().equals(oldObj.getName()))
				&& !"ike2_shared_action".equals(oldObj.getName())){
			propManager.delProp(oldObj);
        }
		// Putting the new action works as add or overwrite, depending on whether the name already
		// exists.
		return propManager.putProp(newObj);
	}

	
	void cbxLocalIP_itemStateChanged(ItemEvent e) {
	}
	
	void txtSharedKey_keyTyped(KeyEvent e) {
		// Characters above 127 are dropped and an ASCII error is shown.
		if (e.getKeyChar() > 127) {
            e.consume();
            UtilDialog.error(this.getTopLevelAncestor(),
            		errorASCII, ConfigConst.GENERIC_DIALOG_TITLE);
        }
		pwdSharedKey.requestFocusInWindow();
	}
	
	/**
	 * Covers text that bypassed keyTyped, such as a paste: any non-ASCII character empties the
	 * whole field. Returns whether the key was kept.
	 */
	boolean check_txtSharedKey() {
		String passwd = new String(pwdSharedKey.getPassword());
		for (int ii = 0; ii < passwd.length(); ii++) {
			// For example "é" is 233, which is above 127, so the field is emptied.
			if (passwd.charAt(ii) > 127) {
				UtilDialog.error(this.getTopLevelAncestor(),
                		errorASCII, ConfigConst.GENERIC_DIALOG_TITLE);
				pwdSharedKey.setText("");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Checks duplicates for the mode chosen in the Phase 1 tab, first inside this table, then
	 * against endpoints of other gateways.
	 */
	private boolean validateIDandIPByMode() {
		Object[][] data = gatewayTablePanel.getData();
		if(data==null||data.length==0)
			return true;
		
		String gatewayName = txtGatewayName.getText();
		String mode = phase1Pane.getSelectedMode();
		boolean mainMode = isMainMode(mode);
		boolean ikev2Mode = isIkev2Mode(mode);

		//dup Gateway endpoints in table
		for (int ii = 0; ii < data.length; ii++) {
			// Two rows clash when local interface and peer address match. In Main-type modes that
			// alone fails; otherwise equal peer IDs fail too.
			IKEPolicyObj gwi = (IKEPolicyObj)data[ii][OBJECT_INDEX];
			String peerIdData = gwi.getPeerIdData();
			String peerAddr = gwi.getPeerAddr();
			String localGateway = gwi.getLocalIfGroupName();
			for (int jj = ii+1; jj < data.length; jj++) {
				IKEPolicyObj gwi1 = (IKEPolicyObj)data[jj][OBJECT_INDEX];
				if (localGateway.equals(gwi1.getLocalIfGroupName()) && 
						peerAddr.equals(gwi1.getPeerAddr())){
					 if(mainMode && ikev2Mode == false) {
						Object[] objs = 
							{gwi1.getLocalIfGroupName(),
								gwi1.getPeerAddr()};
						String msg = ikev2Mode?errorDuplicatedEndpointsInIkev2:errorDuplicatedEndpointsInMain;
						UtilDialog.error(getTopLevelAncestor(),
								MessageFormat.format(msg, objs),
								ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
					if(peerIdData.equals(gwi1.getPeerIdData())) {
						Object[] objs = 
							{gwi1.getLocalIfGroupName(),
							 gwi1.getPeerAddr(),
							 gwi1.getPeerIdData()};
						String msg = ikev2Mode?errorDuplicatedEndpointsInIkev2:errorDuplicatedEndpointsInAggressive;
						UtilDialog.error(getTopLevelAncestor(),
								MessageFormat.format(msg, objs),
								ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
			}//for other gateway endpoints
		}//for each gateway endpoint in table
			
		//check for duplicate gateway endpoints in each other gateway object (if any)
		Object[] p1objs = propManager.getPropList("ike-policy");
		// Stored endpoints of other gateways are compared by local interface and peer address.
		for (int i = 0, len = p1objs.length; i < len; i++) {
    		IKEPolicyObj gwi1 = (IKEPolicyObj)p1objs[i];
    		
    		// Endpoints whose group name equals the name field belong to this gateway and are
    		// skipped.
    		if (gatewayName.equals(gwi1.getGroupName()) == false) {//compare existing list with others
				for (int jj = 0; jj < data.length; jj++) {
					IKEPolicyObj gwi2 = (IKEPolicyObj)data[jj][OBJECT_INDEX];
					String peerIdData = gwi2.getPeerIdData();
					String peerAddr = gwi2.getPeerAddr();

					if (gwi2.getLocalIfGroupName().equals(gwi1.getLocalIfGroupName()) && 
							peerAddr.equals(gwi1.getPeerAddr())){
						IKEActionObj ikeActionObj = (IKEActionObj)propManager.getProp(
								"ike-action", gwi1.getIKEAction());
						// A clash fails when the other gateway's action is missing, when this
						// gateway is Main-type and the other is not IKEv2, or when this gateway is
						// aggressive and the other is Main-type. Otherwise equal peer IDs fail
						// with the aggressive message.
						if (ikeActionObj == null ||
								mainMode && isMainMode(ikeActionObj.getMode()) ||
								mainMode && isMainMode(ikeActionObj.getMode()) == false &&
								isIkev2Mode(ikeActionObj.getMode()) == false ||
								mainMode == false && ikev2Mode == false &&
								isMainMode(ikeActionObj.getMode())) {
							Object[] objs = 
								{gwi1.getName(),
									gwi1.getLocalIfGroupName(),
									gwi1.getPeerAddr()};
							UtilDialog.error(getTopLevelAncestor(),
									MessageFormat.format(errorDuplicatedGatewaysInMain, objs),
									ConfigConst.GENERIC_DIALOG_TITLE);
							return false;
						}
						else if(peerIdData.equals(gwi1.getPeerIdData())) {
							Object[] objs = 
								{gwi1.getName(),
									gwi1.getLocalIfGroupName(),
									gwi1.getPeerAddr(),
									gwi1.getPeerIdData()
								};
							UtilDialog.error(getTopLevelAncestor(),
									MessageFormat.format(errorDuplicatedGatewaysInAggressive, objs),
									ConfigConst.GENERIC_DIALOG_TITLE);
							return false;
						}
					}//for each gatway endpoint in existing gateways
				}//for other gateway endpoints
			}
		}//for each gateway
		
		return true;
	}//validateIDandIPByMode()
	
	/**
	 * Both Main and Main fallback to Aggressive count as Main.
	 */
	private boolean isMainMode(String mode) {
		return mode.equals("Main") || 
				mode.equals("Main fallback to Aggressive");
	}

	/**
	 * The Phase 1 mode "None" is treated as IKEv2.
	 */
	private boolean isIkev2Mode(String mode) {
		return mode.equals("None");
	}
	private boolean validateIDandIPMode() {
        //check whether the same type ID and same input samples exist
        //--- if mode is main 
		String gatewayName = txtGatewayName.getText();
		Object[][] data = gatewayTablePanel.getData();
		if(data==null||data.length==0)
			return true;
		
		//If checked by Type, the checking is against the whole list of ike-policy objects.
    	Object[] p1objs = propManager.getPropList("ike-policy");
		IKEActionObj ikeActionObj;
		
		String mode = phase1Pane.getSelectedMode();
		boolean mainMode = mode.equals("Main");
		for (int ii = 0; ii < data.length; ii++) {
			IKEPolicyObj gwi = (IKEPolicyObj)data[ii][OBJECT_INDEX];
			int addrType = gwi.getPeerAuthMask();
			String peerIdData = gwi.getPeerIdData();
			String peerAddr = gwi.getPeerAddr();
			
			boolean remoteTypeIsAny = peerAddr.equals("Any") || peerAddr.equals("0.0.0.0");
			
			for (int jj = 0; jj < p1objs.length; jj++) {
	    		IKEPolicyObj gwi1 = (IKEPolicyObj)p1objs[jj];
	    		String gatewayName1 = gwi1.getGroupName();
	    		
	    		if (gatewayName1.equals(gatewayName) == false) {//compare existing list with others
	    			if (gwi1.getPeerAuthMask() == addrType 
	    					&& gwi1.getPeerIdData().equals(peerIdData)) {
						Object[] objs = {peerIdData, 
							gatewayName1};
						UtilDialog.error(getTopLevelAncestor(),
								MessageFormat.format(errorGatewayID, objs),
								ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
					else if(mainMode && remoteTypeIsAny) {
						//check whether there is any other gateway also 
	    				peerAddr= gwi1.getPeerAddr();
						boolean tmpRemoteTypeIsAny = peerAddr.equals("Any") || peerAddr.equals("0.0.0.0");
						if (tmpRemoteTypeIsAny) {
							ikeActionObj = (IKEActionObj) propManager.getProp(
    						"ike-action", gwi1.getIKEAction());
							mode = ikeActionObj.getMode();
							if((mode.equals("Main"))&& newMode){
								Object[] obj={gwi1.getGroupName()};
								UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(errorFallbackMode, obj), 
										ConfigConst.GENERIC_DIALOG_TITLE);				
								return false;
							}
						}
					}
				}//if valid gegeObj
			}//for phase1 objects dialog
		}//for each valid gateway in table
		
		return true;
	}//validateIDandIPMode()
	
    //return true if all physical external interfaces have been used in tunnel tab
    private boolean allPhysExternalIntfUsed(ArrayList<IKEPolicyObj> gwiList){
        //get all physical external interface
        ArrayList<String> phyIntfnList = new ArrayList<>();
        // Collects the external physical interfaces and removes each one used as a local
        // interface; with externals A and B and only A used, B is left and the result is false.
        InterfaceObj[] intfObjList = (InterfaceObj[])propManager.getPropList("interface");
        for(InterfaceObj iobj: intfObjList) {
            PhysicalIfObj phyIntfObj = iobj.getPhysicalIfObj();
            if (phyIntfObj!=null && phyIntfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                phyIntfnList.add(iobj.getName());
            }
        } 

        //now search through all the tunnels to see if their local gateways are within phyIntfnList
        for(IKEPolicyObj gwi: gwiList) {
            String intfnGrp = gwi.getLocalIfGroupName();
            if (intfnGrp != null) {
            	phyIntfnList.remove(intfnGrp);
            }
        }

        return phyIntfnList.size()==0;
    }
    
    //return true if all external interfaces have been used in tunnel tab
    private boolean allExternalIntfUsed(ArrayList<IKEPolicyObj> list){
        //get all external interface
        ArrayList<String> externalIntfnList = new ArrayList<>();
        // Counts enabled external physical or wireless interfaces, external virtual interfaces and
        // secondary PPPoE interfaces.
        InterfaceObj[] intfObjList=(InterfaceObj[])propManager.getPropList("interface");
        for(InterfaceObj iobj: intfObjList) {
            // Physical objects
            IPhysicalWirelessInterface phyIntfObj = iobj.getPhysicalWirelessInterfaceObj();
            if (phyIntfObj != null) {
                if (phyIntfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)
                        && phyIntfObj.getEnabled()) {
                	externalIntfnList.add(iobj.getName());
                }
            } else {
                // VirtualNetworkInterface objects
                INetworkInterface vlanIntfObj = iobj.getVirtualNetworkInterface();
                if (vlanIntfObj != null) {
                    if (ConfigConst.IF_PROP_EXTERNAL.equals(vlanIntfObj.getIfProp())) {
                    	externalIntfnList.add(iobj.getName());
                	}
                } else if (iobj.getSecPppoeIfObj() != null) { // Need to consider sub PPPoE obj also
                	externalIntfnList.add(iobj.getName());
                }
            }
        } 

        //now search through all the tunnels to see if their local gateways are within phyIntfnList
        for(IKEPolicyObj gwi: list) {
            String intfnGrp = gwi.getLocalIfGroupName();
            if(intfnGrp != null) {
            	externalIntfnList.remove(intfnGrp);
            }
        }
        externalIntfnList.remove("Modem");//for modem failover, the modem interface is not needed

        return externalIntfnList.size()==0;
    }
	
	//return true if all are dynamic(any or domain name)
	private boolean areAllDynamic(ArrayList<IKEPolicyObj> list) {
		// False as soon as a local ID is an IPv4 or IPv6 address.
		for(IKEPolicyObj ike: list) {
			String idType = ike.getLocalIdType();
			if(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS.equals(idType)||
					ConfigConst.CERT_LOCAL_ID_TYPE_IPV6_ADDRESS.equals(idType))
				return false;
		}
		return true;		
	}
	
	//return true if every remote GW with address "Any" uses a domain/user@domain ID
	private boolean areAllDomainForDynamicRemote (ArrayList<IKEPolicyObj> usageList) {
		// Peers with a fixed address are skipped; an "Any" peer with another ID type fails.
		String addr;
		for(IKEPolicyObj ike: usageList) {
			addr = ike.getPeerAddr();
			if(!"Any".equals(addr))
				continue;
			String idType = IKEPolicyObj.getPeerGatewayTypeByID(ike.getPeerAuthMask());
			if (idType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_DOMAIN) ||
				idType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_USER_DOMAIN))
				continue;
			return false;
		}
		return true;
	}
	
	private void hideShowAllCerts(ActionEvent e) {
		// A null filter shows all certificates; otherwise only VPN certificates stay.
		TableRowSorter trs = (TableRowSorter)tblCert.getRowSorter();
		boolean showAllCerts = ckbShowAllCerts.isSelected();
		if (showAllCerts)
			trs.setRowFilter(null);
		else
			trs.setRowFilter(vpnCertFilter);
    }
	
	// If the endpoint table includes a modem interface, return true. Used to disable modem failover
	private boolean endpointTableContainsModemInterface() {
		// Reads the interface column; any cell equal to "Modem" counts.
		int rowCount = gatewayTableModel.getRowCount();
		for (int i=0; i<rowCount; i++) {
			Object localIntf = gatewayTableModel.getValueAt(i, LOCAL_IF_INDEX);
			if ("Modem".equals(localIntf)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Are any endpoints using IPv4?
	 * @return true if any endpoint uses IPv4
	 */	
	public boolean isIpv4GatewayUsed() {
		// Any endpoint with address family 1 counts as IPv4.
		Object[][] gwiList = gatewayTablePanel.getData();
		for (Object[] gwiObj : gwiList) {
			IKEPolicyObj gwi = (IKEPolicyObj)gwiObj[OBJECT_INDEX];
			if (gwi.getAddrFamily() == 1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Are any endpoints using IPv6?
	 * @return true if any endpoint uses IPv6
	 */	
	public boolean isIpv6GatewayUsed() {
		// Any endpoint with address family 2 counts as IPv6.
		Object[][] gwiList = gatewayTablePanel.getData();
		for (Object[] gwiObj : gwiList) {
			IKEPolicyObj gwi = (IKEPolicyObj)gwiObj[OBJECT_INDEX];
			if (gwi.getAddrFamily() == 2) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Read-only model over certTableEntries. Columns are found by heading text, and the last
	 * column holds isForVPN for the row filter.
	 */
	private class CertTableModel extends AbstractTableModel {
		 public String getColumnName(int col) {
	            return columnNames[col].toString();
	        }

	        public int getRowCount() {
	            return certTableEntries.size();
	        }

	        public int getColumnCount() {
	            return columnNames.length;
	        }

	        /**
	         * Out-of-range rows or columns give null instead of throwing.
	         */
	        public synchronized Object getValueAt(int row, int col) {
	        	if (row >= certTableEntries.size())
	        		return null;
	        	else if (col >= columnNames.length)
	        		return null;
	        	else if (columnNames[col].equals(COLUMN_ID)) {
	        		return Long.toString(
	        				((CertificateObj)certTableEntries.get(row)).getCertId());	        		
	        	}
	        	else if (columnNames[col].equals(COLUMN_NAME)) {
	        		return ((CertificateObj)certTableEntries.get(row)).getCertName();
	        	}
	        	else if (columnNames[col].equals(COLUMN_ALGORITHM)) {
	        		return ((CertificateObj)certTableEntries.get(row)).getAlgorithm();
	        	}
	        	else if (columnNames[col].equals(COLUMN_CERT_TYPE)) {
	        		return ((CertificateObj)certTableEntries.get(row)).isForVPN();
	        	}
	            return null;
	        }

	        public boolean isCellEditable(int row, int column) {
	            return false;
	        }
	    }

	

/**
 * Initialze the resources.
 */	
private static void resourceDefaults() {
    // English texts used when the bundle does not supply a key.
    lblEndpointNum = "#";
    lblType = "Type";
    lblID  = "ID";
    lblInterface = "Interface";
    lblIPAddr = "IP Address";
    lblObject = "Object";
	lblPhase1 = "Start Phase 1 tunnel when Firebox starts";
	lblPhase1Tunnel = "Start Phase 1 tunnel when it is inactive";
    lblId1 = "Id";
    lblCertificateName = "Certificate Name";
    strAlgorithm = "Algorithm";
    lblLocalGateway = "Local Gateway";
    lblRemoteGateway = "Remote Gateway";
    lblAdd = "Add...";
    lblCreateEndpoint = "Create a new gateway endpoint. The maximum is 16.";
    lblEdit = "Edit...";
    lblEndpoints = "Modify a gateway endpoints";
    lblDelete = "Delete";
    lblDeleteGateway = "Delete a gateway endpoints.";
    lblMoveUp = "Move up";
    lblMoveSelectedUp = "Move the selected item up";
    lblMoveDown = "Move down";
    lblMoveSelectedDown = "Move the selected item down";
    lblGatewayEndpoints = "Gateway Endpoints";
    lblPreSharedKey = "Use Pre-Shared Key";
    lblIPSec = "Use IPSec Firebox Certificate";
    strHtmlInfo = "<html>Select the certificate to be used for the Gateway.</html>";
    lblCredentialMethod = "Credential Method";
    lblGatewayName1 = "Gateway Name:";
    lblGeneralSetting = "General Settings";
    lblGatewaySetting = "General Gateway Settings";
    lblPhase1Setting = "Phase 1 Gateway Settings";
    lblConfigFile = "No certificates found in the config file. To get the latest certificates, open the config file on the Firebox.";
    lblGatewayCertificate = "Select the certificate to be used for the Gateway.";
    lblNewGatewaySetting = "New Gateway Endpoints Settings - {0}";
    lblDeleteSelectedGateway = "Do you want to delete the selected gateway endpoint?";
    lblRemoveEndpoint = "Remove gateway endpoint";
    errorAddIKEPolicy = "Fail to add IKEPolicyObj: ''{0}''";
    errorUpdateIKEPolicy = "Fail to update IKEPolicyObj: ''{0}''";
    errorAddIKEAction = "Fail to add IKEActionObj: ''{0}''";
    errorUpdateIKEAction = "Fail to update IKEActionObj: ''{0}''";
    lblPolicyManager = "Policy Manager does not allow modifications to a DVCP-created object.";
    errorName = "Name cannot end with {0}.";
    errorGatewayPair = "Must define at lease one pair of gateway endpoints.";
    errorPreSharedKey1 = "The pre-shared key must be between 1 and {0} characters.";
    errorIPSecCertificate = "No IPSec certificates available for Gateway. Please select Pre-shared key option.";
    errorIPSecGateway = "Please select an IPSec certificate for Gateway.";
    errorMsg = "''{0}'' already exists.";
    errorInvalidState = "Invalid state.";
    errorLocalGatewayIP = "The local gateway IP address,{0} doesn't match the selected certificate. This can cause tunnel to fail.";
    errorGatewayUserID = "The local gateway user ID on domain,{0} doesn't match the selected certificate. This can cause tunnel to fail.";
    errorLocalGatewayID = "The local gateway ID can't be X.500 name when using a Pre-shared key.";
    errorASCII = "Please enter only ASCII characters for the Pre-Shared Key.";
    errorGatewayMode = "The gateway is configured as {0} mode. You cannot have \nmore than one gateway endpoint with the following settings:\nLocal gateway Interface: {1}\nRemote gateway IP Address: {2}\nRemote gateway ID:{3}";
    errorGatewayInterface = "The gateway is configured as {0} mode. You cannot have \nmore than one gateway endpoint with the following settings:\nLocal gateway Interface: {1}\nRemote gateway IP Address: {2}";
    errorGatewayMode2 = "The gateway is configured as {0} mode.\nThe following setting is already used by gateway,{1}\nLocal gateway Interface: {2}\nRemote gateway IP Address: {3}";
    errorGatewayMode3 = "The gateway is configured as {0} mode. The following setting is already used by gateway,{1}\nLocal gateway Interface: {2}\nRemote gateway IP Address: {3}\nRemote gateway ID:{4}";
    errorGatewayID = "The remote gateway ID, {0}, is already used by the gateway endpoint, {1}";
    errorFallbackMode = "Gateway {0} is already using Main mode with a gateway IP of Any. \nEither specify an IP address for the remote gateway  or use Aggressive or Fallback mode.";
    lblPhase1Settings = "Phase 1 Settings";
    errorGatewayDomain = "The local gateway domain name,{0} doesn't match the selected certificate. This can cause tunnel to fail.";
    lblFix = "Do you want to fix it?";
    errorLocalGatewayX500 = "The local gateway X.500 name,{0} doesn't match the selected certificate. This can cause tunnel to fail.";
    lblEditGatewayEndpointSettings = "Edit Gateway Endpoints Settings - {0} ";
    lblLabel = "Must be between 1 and {0} characters.";
    lblModemFailover = "Use modem for failover";
	lblModemFailoverWithNote = "Use Modem for failover (Requires all local gateways to use an external interface)";    
    errorModemNotEnabled = "The modem must be enabled before using it for BOVPN failover.";
    errorModemAllPhysNotUsed = "All physical external interfaces must be used as a local gateway before enabling modem for failover.";
    errorModemAllExternalIntfNotUsed = "All external interfaces must be used as a local gateway before enabling modem for failover.";    
    errorModemIpLocal =  "All gateway endpoints must use domain information for their local IDs when modem failover is enabled.";
    errorL2tpMainModeMsg = "<html>Using Main mode with a dynamic peer IP address conflicts with L2TP. Please use Aggressive mode or disable L2TP.</html>";
    errorModemDynamicIpRemote = "<html>A remote gateway uses a dynamic IP address. You cannot enable modem failover<br />for this BOVPN gateway unless the remote gateway ID is set to domain information<br />that resolves to the dynamic IP address of the remote gateway.</html>";
    errorDuplicatedGatewaysInMain = "Two gateway endpoints cannot use the same local gateway interface and remote gateway IP address. \nA gateway endpoint in {0}, already uses these settings: \nLocal gateway interface: {1}; \nRemote gateway IP address: {2}.";
    errorDuplicatedGatewaysInAggressive = "In Aggressive mode, two gateway endpoints cannot use the same local gateway interface and remote gateway ID. \nA gateway endpoint in {0} already uses these settings: \nLocal gateway interface: {1}; \nRemote gateway IP address: {2}; \nRemote gateway ID: {3}.";
    errorDuplicatedEndpointsInMain = "In Main mode or Main fallback to Aggressive mode. You cannot have more than one gateway endpoint with the following setting: \nLocal gateway Interface: {0}; \nRemote gateway IP Address: {1}.";
    errorDuplicatedEndpointsInAggressive = "In Aggressive mode. You cannot have more than one gateway endpoint with the following setting: \nLocal gateway Interface: {0}; \nRemote gateway IP Address: {1}; \nRemote gateway ID: {2}.";
    errorDuplicatedEndpointsInIkev2 = "You cannot have more than one gateway endpoint with the following setting: \nLocal gateway Interface: {0}; \nRemote gateway IP Address: {1}; \nRemote gateway ID: {2}.";
    errorNameReserved = "The name ''{0}'' is reserved and cannot be used.";
    errorIke2SharedPolicyExists = "<html>BOVPN gateways or virtual interfaces cannot be created while" +
    		" ''{0}'' exists.<br>Please delete the ''{0}'' gateway or virtual interface to continue.</html>";
    infoIke2NoSharedSettings = "This gateway no longer uses the IKEv2 Shared Settings. The Phase 1 Settings remain unchanged.";
    infoIke2SharedSettings = "This gateway now uses the IKEv2 Shared Settings. Please verify that the new Phase 1 Settings are correct.";
    errorIkev2DuplicateEndpoint = "Two gateway endpoints cannot have the same local interfaces and the same remote IP addresses when using IKEv2.";
    infoIke2PeerPhase1 = "<html>This gateway is now configured to use IKEv2. Make sure the remote gateway also" +
   			"<br>uses IKEv2 and that both gateways use the same Phase 1 transform settings.</html>";
    strShowAllCerts = "Show All Certificates";
	strPskOverride = "A different pre-shared key is specified for each gateway endpoint.";
	errorPerEndpointPsk = "The pre-shared key for endpoint {0} is missing. Please use the endpoint's Advanced settings to specify its pre-shared key.";
	infoPerEndpointPsk = "You cannot specify a separate pre-shared key for a" +  
	" gateway with only one endpoint. The pre-shared key specified for Endpoint 1" + 
	" will be used as the pre-shared key for this gateway.";
	errorPreSharedKeyEmpty = "You must specify a pre-shared key.";
	lblModemFailoverWithNote_12_1 = "<HTML>Use Modem for failover (Note: Unavailable when the BOVPN endpoint includes a local gateway that is a modem interface)</HTML>";
	errorModemNeedExternalInterface = "<HTML>Use Modem for failover needs at least one External Interface defined in addition to the Modem Interface.</HTML>";
	strAddrFamily = "Address Family:";
	addrFamilyIpv4Text = "IPv4 Addresses";
	addrFamilyIpv6Text = "IPv6 Addresses";
	errorGatewayNotMatchGatewayAddressFamily = "The gateway endpoint IP addresses do not match the gateway address family. You must delete the gateway endpoints before you can change the address family.";
	errorTunnelRoutesNotMatchGatewayAddressFamily = "The tunnel routes for this gateway do not match the gateway address family. Before you can change the gateway address family, you must first edit the tunnel settings to remove any IPv4 addresses.";
    errorLoadingThirdPartySelectedCertMsg = "Certificate ID ''{0}'' was removed. To use certificate authentication, import and select the certificate you want to use.";
    
    choiceStringBasedText = "String-Based";
    choiceHexBasedText = "Hex-Based";
    pskInfoText = "<html>String-based pre-shared keys must include only ASCII characters.<br><br>Hex-based pre-shared keys must include only numbers and the letters a-f or A-F.<br><br>Hex-based pre-shared keys are only supported in Fireware OS 12.6 or higher.</html>";
    errorInvalidHexBasedPresharedKey = "You must specify a hexadecimal string for the hex-based pre-shared key.";
}

/**
 * Setup localized text.
 */
private static void initLocalization() {
	
    // Each key overrides its default only when found. One try block covers all keys, so a throw
    // keeps defaults for the rest.
    try {
    	String tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnname0");
    	if (tmp != null)
    		lblEndpointNum = tmp;
       	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnname1");
    	if (tmp != null)
    		lblType = tmp;
       	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnname2");
    	if (tmp != null)
    		lblID  = tmp;
       	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnname3");
    	if (tmp != null)
    		lblInterface = tmp;
       	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnname4");
    	if (tmp != null)
    		lblIPAddr = tmp;
       	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnname5");
    	if (tmp != null)
    		lblObject = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.cbxphase1.1");
    	if (tmp != null)
    		lblPhase1 = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.cbxphase1.vif.1");
    	if (tmp != null)
    		lblPhase1Tunnel = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnid");
    	if (tmp != null)
    		lblId1 = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnname");
    	if (tmp != null)
    		lblCertificateName = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnAlgorithm");
    	if (tmp != null)
    		strAlgorithm = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lbllocalGateway");
    	if (tmp != null)
    		lblLocalGateway = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblremoteGateway");
    	if (tmp != null)
    		lblRemoteGateway = tmp;
    	tmp = LocalizeUtils.getResStr(res, "ui.btnAdd");
    	if (tmp != null)
    		lblAdd = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblCreate");
    	if (tmp != null)
    		lblCreateEndpoint  = tmp;
    	tmp = LocalizeUtils.getResStr(res, "ui.btnEdit");
    	if (tmp != null)
    		lblEdit = tmp;
       	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblModify");
    	if (tmp != null)
    		lblEndpoints = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.btnDelete");
    	if (tmp != null)
    		lblDelete  = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayEndpoint");
    	if (tmp != null)
    		lblDeleteGateway = tmp;
       	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Moveup");
    	if (tmp != null)
    		lblMoveUp = tmp;
       	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.MoveSelectedItem");
    	if (tmp != null)
    		lblMoveSelectedUp = tmp;
       	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.MoveDown");
    	if (tmp != null)
    		lblMoveDown = tmp;
       	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.MoveSelectedItemDown");
    	if (tmp != null)
    		lblMoveSelectedDown = tmp;
    	
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblEndpoints");
    	if (tmp != null)
    		lblGatewayEndpoints = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Key");
    	if (tmp != null)
    		lblPreSharedKey = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Certificate");
       	if (tmp != null)
       		lblIPSec = tmp;
       	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblHtmlinfo");
    	if (tmp != null)
    		strHtmlInfo = tmp;
       	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblMethod");
    	if (tmp != null)
    		lblCredentialMethod = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblGatewayName");
    	if (tmp != null)
    		lblGatewayName1 = tmp;    	
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblSettings");
    	if (tmp != null)
    		lblGeneralSetting = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblGatewaySettings");
    	if (tmp != null)
    		lblGatewaySetting = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblPhase1.1");
    	if (tmp != null)
    		lblPhase1Setting = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Config");
    	if (tmp != null)
    		lblConfigFile = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.CertificateforGateway");
    	if (tmp != null)
    		lblGatewayCertificate = tmp;    	
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblSettingsNew");
    	if (tmp != null)
    		lblNewGatewaySetting = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Delete");
    	if (tmp != null)
    		lblDeleteSelectedGateway = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.RemoveEndpoints");
    	if (tmp != null)
    		lblRemoveEndpoint  = tmp;    	
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblAddPolicy");
    	if (tmp != null)
    		errorAddIKEPolicy  = tmp;    	
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblUpdatePolicy");
    	if (tmp != null)
    		errorUpdateIKEPolicy = tmp;    	    	
     	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblAddAction");
        if (tmp != null)
        	errorAddIKEAction = tmp;
     	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblUpdatePolicy");
        if (tmp != null)
        	errorUpdateIKEAction = tmp;
     	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.DVCP");
        if (tmp != null)
        	lblPolicyManager = tmp;
     	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Name");
        if (tmp != null)
        	errorName = tmp;
     	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Define");
        if (tmp != null)
        	errorGatewayPair = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.PresharedKey.1");
    	if (tmp != null)
        	errorPreSharedKey1 = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.IPSec");
    	if (tmp != null)
        	errorIPSecCertificate = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.IPSecCertificate");
    	if (tmp != null)
        	errorIPSecGateway = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Exists");
    	if (tmp != null)
        	errorMsg = tmp;
    	tmp = LocalizeUtils.getResStr(res, "msg.InvalidState");
    	if (tmp != null)
        	errorInvalidState = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.IPAddr");
    	if (tmp != null)
        	errorLocalGatewayIP = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.UserID");
    	if (tmp != null)
        	errorGatewayUserID = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayID");
    	if (tmp != null)
        	errorLocalGatewayID = tmp;    	
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.ASCII");
    	if (tmp != null)
        	errorASCII = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayConfigureMode");
    	if (tmp != null)
        	errorGatewayMode = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayConfigureMode1");
    	if (tmp != null)
        	errorGatewayInterface = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayConfigureMode2");
    	if (tmp != null)
        	errorGatewayMode2 = tmp;
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayConfigureMode3");
    	if (tmp != null)
        	errorGatewayMode3 = tmp;    	
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.RemoteGatewayID");
    	if (tmp != null)
        	errorGatewayID = tmp;    	
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayIP");
    	if (tmp != null)
        	errorFallbackMode = tmp;    	
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.Phase1.1");
    	if (tmp != null)
        	lblPhase1Settings = tmp;    	
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.GatewayDomain");
    	if (tmp != null)
        	errorGatewayDomain = tmp;    	
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.lblFix");
    	if (tmp != null)
        	lblFix = tmp;    	
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayX");
    	if (tmp != null)
        	errorLocalGatewayX500 = tmp;    	
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblSettingsEdit");
        if (tmp != null)
        	lblEditGatewayEndpointSettings = tmp;          
    	tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.lblLabel");
        if (tmp != null)
        	lblLabel = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.lblModemFailover");
        if (tmp != null)
        	lblModemFailover = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.lblModemFailover.Disabled");
        if (tmp != null)
        	lblModemFailoverWithNote = tmp;        
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorModemNotEnabled");
        if (tmp != null)
        	errorModemNotEnabled = tmp;       
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorModemAllPhysNotUsed");
        if (tmp != null)
        	errorModemAllPhysNotUsed = tmp;        
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorModemAllExternalIntfNotUsed");
        if (tmp != null)
        	errorModemAllExternalIntfNotUsed = tmp;        
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorModemIpLocal");
        if (tmp != null)
        	errorModemIpLocal = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorL2tpMainModeMsg");
        if (tmp != null)
        	errorL2tpMainModeMsg = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorModemDynamicIpRemote");
        if (tmp != null)
        	errorModemDynamicIpRemote = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorDuplicatedGatewaysInMain");
        if (tmp != null)
        	errorDuplicatedGatewaysInMain = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorDuplicatedGatewaysInAggressive");
        if (tmp != null)
        	errorDuplicatedGatewaysInAggressive = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorDuplicatedEndpointsInMain");
        if (tmp != null)
        	errorDuplicatedEndpointsInMain = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorDuplicatedEndpointsInAggressive");
        if (tmp != null)
        	errorDuplicatedEndpointsInAggressive = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorDuplicatedEndpointsInIkev2");
        if (tmp != null)
        	errorDuplicatedEndpointsInIkev2 = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorNameReserved");
        if (tmp != null)
        	errorNameReserved = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorIke2SharedPolicyExists");
        if (tmp != null)
        	errorIke2SharedPolicyExists = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.infoIke2NoSharedSettings.1");
        if (tmp != null)
        	infoIke2NoSharedSettings = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.infoIke2SharedSettings.1");
        if (tmp != null)
        	infoIke2SharedSettings = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorIkev2DuplicateEndpoint");
        if (tmp != null)
        	errorIkev2DuplicateEndpoint = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.infoIke2PeerPhase1.1");
        if (tmp != null)
        	infoIke2PeerPhase1 = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.strShowAllCerts");
        if (tmp != null)
        	strShowAllCerts = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.strPskOverride");
        if (tmp != null)
        	strPskOverride = tmp;
		tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.errorPerEndpointPsk");
        if (tmp != null)
        	errorPerEndpointPsk = tmp;
		tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.infoPerEndpointPsk");
        if (tmp != null)
        	infoPerEndpointPsk = tmp;
		tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.PresharedKeyEmpty");
        if (tmp != null)
        	errorPreSharedKeyEmpty = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.lblModemFailover.Disabled.1");
        if (tmp != null)
        	lblModemFailoverWithNote_12_1 = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorModemNeedExternalInterface");
        if (tmp != null)
        	errorModemNeedExternalInterface = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.strAddrFamily");
        if (tmp != null)
        	strAddrFamily = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.addrFamilyIpv4Text");
        if (tmp != null)
        	addrFamilyIpv4Text = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.addrFamilyIpv6Text");
        if (tmp != null)
        	addrFamilyIpv6Text = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.vifAddrFamilyTipText");
        if (tmp != null)
        	vifAddrFamilyTipText = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorGatewayNotMatchGatewayAddressFamily");
        if (tmp != null)
        	errorGatewayNotMatchGatewayAddressFamily = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorTunnelRoutesNotMatchGatewayAddressFamily");
        if (tmp != null)
        	errorTunnelRoutesNotMatchGatewayAddressFamily = tmp;
        tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorLoadingThirdPartySelectedCertMsg");
        if (tmp != null)
        	errorLoadingThirdPartySelectedCertMsg = tmp;
		tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.choiceStringBasedText");
		if (tmp != null)
			choiceStringBasedText = tmp;
		tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.choiceHexBasedText");
		if (tmp != null)
			choiceHexBasedText = tmp;
		tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.pskInfoText");
		if (tmp != null)
			pskInfoText = tmp;
		tmp = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.errorInvalidHexBasedPresharedKey");
		if (tmp != null)
			errorInvalidHexBasedPresharedKey = tmp;
    } catch (Throwable ue) {
        ue.printStackTrace();
        logger.error(ue.getMessage(), ue);
    }
}

} // class GatewayConfigPropPane
