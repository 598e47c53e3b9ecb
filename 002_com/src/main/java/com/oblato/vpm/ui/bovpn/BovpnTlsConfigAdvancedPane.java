/*
 * Swing property pane that edits the advanced TLS tunnel settings (address pool, hash, cipher,
 * protocol, port, keep-alive and renegotiation interval) of either a client object or a server
 * object. The constructor chosen fixes the mode, then runs a fixed sequence: build controls from
 * static option tables, copy the object's values into them, set dependent enable states, and
 * report the content state. Combos work by index: each display array is parallel to a client and a
 * server enum array, and helper methods map between indices and enum constants both ways. ok()
 * validates the controls and, only on success, writes them back into the object; server mode adds
 * a pool checked against interfaces and other pools.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * A property pane with two modes; only one of sslClientObj and sslVpnObj is set, and mode decides
 * which one every method reads and writes.
 */
public class BovpnTlsConfigAdvancedPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(BovpnTlsConfigAdvancedPane.class);

	/**
	 * Set only by the client constructor; stays null in server mode.
	 */
	private SslClientObj sslClientObj;
	/**
	 * Set only by the server constructor; stays null in client mode.
	 */
	private SslVpnObj sslVpnObj;
	private IPwithSlashTextField txtAddressPool;
	/**
	 * Created here, unlike the other combos; jbInit only gives it a model, and
	 * cbxEncryptSelectionChanged swaps that model for a single blank entry while a GCM cipher is
	 * chosen.
	 */
	private JComboBox<String> cbxAuth = new JComboBox<String>();
	private JComboBox<String> cbxEncrypt;
	private JComboBox<String> cbxProto;
	/**
	 * Range 1 to 65535 with 443 as the start value; guiComponentsState forces it to 443 and
	 * disables it whenever TCP is selected.
	 */
	private IntSpinner spnPort;
	private IntSpinner spnKeepAliveInt;
	private IntSpinner spnKeepAliveTimeout;
	/**
	 * Shown in hours while the objects store seconds, so populateValues divides by 3600 and
	 * syncValues multiplies by 3600.
	 */
	private IntSpinner spnRenegDataChannel;

	private Mode mode;
	/**
	 * Only the server constructor can set this; when true, guiComponentsState disables every
	 * control.
	 */
	private boolean isMgmtTunnelHub = false;

	private IPropertyManager propManager;
	
	static final String resourceFile="com.oblato.vpm.ui.bovpn.Resource";
	static ResourceBundle res = null; // localized strings
	/**
	 * Built at instance creation from strAuthentication, which the static initializer has already
	 * filled; kept as a field so cbxEncryptSelectionChanged can grey it out for GCM ciphers.
	 */
	private JLabel lblAuth = new JLabel(strAuthentication);
	
	static {
		// English defaults are set first so every string is non-null; the bundle then overrides
		// them per key. If loading the bundle throws, initLocalization is skipped and the defaults
		// stay.
		try {
			resourceDefaults();
			res=WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
			
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}


/**
 * Constructs the TLS configuration advanced pane for client settings.
 * 
 * @param propManager the WSM property manager
 * @param sslClientObj the client SSL-VPN configuration object
 */
public BovpnTlsConfigAdvancedPane(IPropertyManager propManager, SslClientObj sslClientObj) {
	// The order matters: jbInit creates the controls that populateValues fills, and
	// initializeState needs both the controls and their listeners. Any Throwable is printed and
	// logged, and the constructor returns normally with a possibly half-built pane.
	try {
		this.propManager = propManager;
		this.sslClientObj = sslClientObj;
		// Must be set before jbInit, which lays out an extra pool row only in server mode, and
		// before populateValues, which picks the object to read.
		this.mode = Mode.CLIENT;
		initData();
		jbInit();
		initialize();
		populateValues();
		initializeState();
	} catch (Throwable t) {
		t.printStackTrace();
		logger.error(t.getMessage(), t);
	}

}

/**
 * Constructs the TLS configuration pane for server settings.
 * 
 * @param propManager the WSM property manager
 * @param sslVpnObj the server SSL-VPN configuration object
 * @param isMgmtTunnelHub true if this policy is the management tunnel hub policy
 */
public BovpnTlsConfigAdvancedPane(IPropertyManager propManager, SslVpnObj sslVpnObj, boolean isMgmtTunnelHub) {

	try {
		this.propManager = propManager;
		this.sslVpnObj = sslVpnObj;
		this.mode = Mode.SERVER;
		// Assigned before jbInit so the first guiComponentsState call already disables the
		// controls for the management tunnel hub.
		this.isMgmtTunnelHub = isMgmtTunnelHub;
		initData();
		jbInit();
		initialize();
		populateValues();
		initializeState();
	} catch (Throwable t) {
		t.printStackTrace();
		logger.error(t.getMessage(), t);
	}
}

@Override
public void setGUIEnabled(boolean b){
	// Switches every editable control on or off together; lblAuth is not touched here.
	txtAddressPool.setEnabled(b);
	cbxAuth.setEnabled(b);
	cbxEncrypt.setEnabled(b);
	cbxProto.setEnabled(b);
	spnPort.setEnabled(b);
	spnKeepAliveInt.setEnabled(b);
	spnKeepAliveTimeout.setEnabled(b);
	spnRenegDataChannel.setEnabled(b);
	// Index 0 of PROTOCOL_OPTIONS is "TCP", so the port spinner stays disabled for TCP even when b
	// is true.
	if(PROTOCOL_OPTIONS[0].equals(cbxProto.getSelectedItem())) spnPort.setEnabled(false);
}

// nothing to prepare from the incoming data
private void initData() { }


/** Performs initialization. */
// initialize components, set layout, add components to panels in desired order.  do not set values into
// gui controls here.
private void jbInit() {
	
	// These arrays are static, so each pane sets them for its own device version. This block must
	// run before the combos below are built from them. Each display
	// string must keep the same index as its Client and Server cipher.
	if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
		// Only the server hash table is reassigned in this branch, with the same three hashes its
		// initializer holds; the client hash table keeps its initial value.
		AUTH_OPTIONS_SERVER = new SslVpnObj.Hash[]{ SslVpnObj.Hash.SHA1, SslVpnObj.Hash.SHA256, SslVpnObj.Hash.SHA512 };
		// Index order must match the two cipher arrays below: for example index 4 "AES-GCM
		// (128-bit)" maps to AES_128_GCM in both; cbxEncryptSelectionChanged also matches the
		// three GCM labels by their exact text.
		ENCRYPT_OPTIONS = new String[]{ "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)", "AES-GCM (128-bit)",
				"AES-GCM (192-bit)", "AES-GCM (256-bit)" };
		ENCRYPT_OPTIONS_CLIENT = new SslClientObj.Cipher[]{ SslClientObj.Cipher.TRIPLE_DES_CBC,
				SslClientObj.Cipher.AES_128_CBC, SslClientObj.Cipher.AES_192_CBC, SslClientObj.Cipher.AES_256_CBC,
				SslClientObj.Cipher.AES_128_GCM, SslClientObj.Cipher.AES_192_GCM, SslClientObj.Cipher.AES_256_GCM };
		ENCRYPT_OPTIONS_SERVER = new SslVpnObj.Cipher[]{ SslVpnObj.Cipher.TRIPLE_DES_CBC,
				SslVpnObj.Cipher.AES_128_CBC, SslVpnObj.Cipher.AES_192_CBC, SslVpnObj.Cipher.AES_256_CBC,
				SslVpnObj.Cipher.AES_128_GCM, SslVpnObj.Cipher.AES_192_GCM, SslVpnObj.Cipher.AES_256_GCM };
	} else {
		// Because these arrays are static, this branch also removes GCM entries that an earlier
		// pane for a newer device added; all later index lookups use the four CBC entries.
		ENCRYPT_OPTIONS = new String[]{ "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)" };
		ENCRYPT_OPTIONS_CLIENT = new SslClientObj.Cipher[]{ SslClientObj.Cipher.TRIPLE_DES_CBC,
				SslClientObj.Cipher.AES_128_CBC, SslClientObj.Cipher.AES_192_CBC, SslClientObj.Cipher.AES_256_CBC };
		ENCRYPT_OPTIONS_SERVER = new SslVpnObj.Cipher[]{ SslVpnObj.Cipher.TRIPLE_DES_CBC,
				SslVpnObj.Cipher.AES_128_CBC, SslVpnObj.Cipher.AES_192_CBC, SslVpnObj.Cipher.AES_256_CBC };
	}

	txtAddressPool = new IPwithSlashTextField();
    // The combo already exists as a field, so its model is replaced rather than constructed.
    cbxAuth.setModel(new DefaultComboBoxModel<String>(AUTH_OPTIONS));
	cbxEncrypt = new JComboBox<String>(ENCRYPT_OPTIONS);
	// Attached before populateValues, so the selection calls made there can run
	// cbxEncryptSelectionChanged and adjust the auth combo.
	cbxEncrypt.addActionListener(event -> cbxEncryptSelectionChanged());
	cbxProto = new JComboBox<String>(PROTOCOL_OPTIONS);
	// Any protocol selection reruns guiComponentsState, which pins the port to 443 for TCP.
	cbxProto.addActionListener(event -> guiComponentsState());
	
	spnPort = new IntSpinner(443, 1, 65535, 1);                                        
	// No upper bound here; validateValues instead ties this value to the timeout, requiring
	// timeout to be at least twice the interval.
	spnKeepAliveInt = new IntSpinner(10, 0, Integer.MAX_VALUE, 1);
	spnKeepAliveTimeout = new IntSpinner(60, 0, 7200, 1);                              
	// The top of 596523 hours keeps the conversion in syncValues inside int range: 596523 × 3600 =
	// 2,147,482,800, just below Integer.MAX_VALUE (2,147,483,647).
	spnRenegDataChannel = new IntSpinner(8, 1, 596523, 1);

	
	// panel        
	this.setLayout(new GridBagLayout());
	this.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),strBorderTitle),BorderFactory.createEmptyBorder(3,5,5,5)));
	
	// Each setting uses two rows: one for the label and control, and one for a vertical strut of
	// gap pixels that spaces it from the next.
	int row=0;
	int gap = 5;
	// Server mode adds the pool row and its strut first, so the authentication row starts at row 2
	// instead of row 0.
	if( mode == Mode.SERVER ) {
		// Make room for Virtual IP Address Pool
		this.add(new JLabel(strVirutalIpPool), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, gap), 0, 0));
		this.add(txtAddressPool, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 0), 0, 0));
		row++;
		this.add(Box.createVerticalStrut(gap), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		row++;
	}
	this.add(lblAuth, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, gap), 0, 0));
	this.add(cbxAuth, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 0), 0, 0));
	row++;
	this.add(Box.createVerticalStrut(gap), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	row++;
	this.add(new JLabel(strEncryption), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, gap), 0, 0));
	this.add(cbxEncrypt, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 0), 0, 0));
	row++;
	this.add(Box.createVerticalStrut(gap), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	row++;
	this.add(new JLabel(strDataChannel), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, gap), 0, 0));
	this.add(cbxProto, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 0), 0, 0));
	// The colon and port spinner sit in columns 2 and 3 beside the protocol combo, so this row is
	// the only one that uses four columns.
	this.add(new JLabel(":"), new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0, 10, 0, 10), 0, 0));
	this.add(spnPort, new GridBagConstraints(3, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 10), 0, 0));
	row++;
	this.add(Box.createVerticalStrut(gap), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	row++;

	this.add(new JLabel(strKeepAliveInt), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, gap), 0, 0));
	this.add(spnKeepAliveInt, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 0), 0, 0));
	// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the unit label spans to the end of
	// the row.
	this.add(new JLabel(strSeconds), new GridBagConstraints(2, row, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, gap, 0, 0), 0, 0));
	row++;
	this.add(Box.createVerticalStrut(gap), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	row++;
	this.add(new JLabel(strKeepAliveTimeout), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, gap), 0, 0));
	this.add(spnKeepAliveTimeout, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 0), 0, 0));
	this.add(new JLabel(strSeconds), new GridBagConstraints(2, row, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, gap, 0, 0), 0, 0));
	row++;
	this.add(Box.createVerticalStrut(gap), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	row++;
	this.add(new JLabel(strRenegDataChannel), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, gap), 0, 0));
	this.add(spnRenegDataChannel, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 0), 0, 0));
	this.add(new JLabel(strHours), new GridBagConstraints(2, row, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, gap, 0, 0), 0, 0));
	row++;
	// The only row with weighty 1.0; it takes all spare vertical space and keeps the settings
	// packed at the top.
	this.add(Box.createVerticalStrut(1), new GridBagConstraints(0, row, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	
	// add glue so that components are pushed to the top left corner, and the blank space can be on the
	// right and at the bottom.
	this.add(Box.createHorizontalGlue(),new GridBagConstraints(4, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0), 0, 0));

}


// nothing to initialize
private void initialize() {}



/** Set values from the objects to the gui controls */
private void populateValues() {
	// Client and server branches mirror each other; each getter's value goes through the matching
	// index helper, which falls back to a fixed index when the value is not in the current table.
	if( mode == Mode.CLIENT ) {
		// Auth is selected before the cipher; if the cipher is GCM, the encryption listener then
		// replaces the auth model with a blank entry, so this order must not be reversed.
		cbxAuth.setSelectedIndex(authToIndex(sslClientObj.getHash()));
		cbxEncrypt.setSelectedIndex(encryptToIndex(sslClientObj.getCipher()));
		cbxProto.setSelectedIndex(protocolToIndex(sslClientObj.getProtocol()));
		spnPort.setValue(sslClientObj.getPort());
		spnKeepAliveInt.setValue(sslClientObj.getKeepAliveItvl());
		spnKeepAliveTimeout.setValue(sslClientObj.getKeepAliveTimeout());
		// Integer division truncates: 28800 seconds shows as 8 hours, and 5000 seconds shows as 1
		// hour.
		spnRenegDataChannel.setValue(sslClientObj.getRenegDataChannelItvl()/3600);	
	}
	else {
		
		// add pool and other components
		WFSAddr[] pools = sslVpnObj.getPools();
		// Only the first pool is shown; syncValues clears every pool and writes back at most one.
		if(pools != null && pools.length >0){
			txtAddressPool.setText(pools[0].toString());
		}

		cbxAuth.setSelectedIndex(authToIndex(sslVpnObj.getHash()));
		cbxEncrypt.setSelectedIndex(encryptToIndex(sslVpnObj.getCipher()));
		cbxProto.setSelectedIndex(protocolToIndex(sslVpnObj.getProtocol()));
		spnPort.setValue(sslVpnObj.getPort());
		spnKeepAliveInt.setValue(sslVpnObj.getKeepAliveItvl());
		spnKeepAliveTimeout.setValue(sslVpnObj.getKeepAliveTimeout());
		spnRenegDataChannel.setValue(sslVpnObj.getRenegDataChannelItvl()/3600);	
	}
}


// if the gui settings affect the state of other controls, then initialize their states here after the widgets
// have been instantiated and listeners attached, such as checkboxes controlling whether other controls are
// enabled or not.
private void initializeState() {
	// Runs after populateValues so the enable states and the TCP port rule reflect the loaded
	// values, then reports the pane's state through the inherited fireContentStatus.
	guiComponentsState();
	fireContentStatus(getContentState());
}


private void guiComponentsState(){
	
	// For a TCP object this overrides the stored port: populateValues sets the object's port, then
	// this call resets it to 443.
	if(PROTOCOL_OPTIONS[0].equals(cbxProto.getSelectedItem())) {
		spnPort.setValue(443);
		spnPort.setEnabled(false);
	} else {
		spnPort.setEnabled(true);
	}

	// Disables every control for the management tunnel hub; nothing re-enables them except other
	// calls such as setGUIEnabled.
	if( (mode==Mode.SERVER) && isMgmtTunnelHub){
		txtAddressPool.setEnabled(false);  
		cbxProto.setEnabled(false); 
		spnPort.setEnabled(false); 
		spnRenegDataChannel.setEnabled(false);
		cbxAuth.setEnabled(false);
		cbxEncrypt.setEnabled(false);
		spnKeepAliveInt.setEnabled(false);
		spnKeepAliveTimeout.setEnabled(false);  
	}
}

/** Call the validation and set the objects with from the gui */
@Override
public int ok() {
	// Returns 1 on any validation failure, leaving the object untouched; returns 0 only after
	// syncValues has written all values.
	if( !validateValues() ) {
		return 1;
	}
	
	syncValues();
	
	return 0;
}


/**
 * Validates the data contained within this component.
 * @return true if the data contained within this component is valid,
 *         and false otherwise.
 */
private boolean validateValues() {

	// The pool is checked first; it may rewrite the pool text to its network address before the
	// remaining checks run.
	if (mode == Mode.SERVER && !validateAddrPool()) {
		return false;
	}

	// Validate Data channel port for reserved ports
	int dataPort = spnPort.getLegalValue();
	// The protocol name is the display text "TCP" or "UDP"; for UDP on port 500 the message
	// argument becomes "UDP:500".
	String protoName = cbxProto.getSelectedItem().toString();
	if (ConfigUtils.isSslVpnReservedPort(propManager, protoName, dataPort)) {
		String message = MessageFormat.format(dataPortIsAReservedPortMsg, new Object[]{ protoName + ":" + dataPort } );
		UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
		spnPort.requestFocusInWindow(); 
		return false;
	}

	// Keep-alive timeout must be at least twice the interval: interval 10 and timeout 60 pass (20
	// ≤ 60), while interval 40 and timeout 60 fail (80 > 60).
	if( (Integer)spnKeepAliveInt.getValue()*2 > (Integer)spnKeepAliveTimeout.getValue() ) {
		UtilDialog.error(getTopLevelAncestor(), strKeepAliveErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		spnKeepAliveInt.requestFocusInWindow();
		return false;
	}

	return true;
}


/**
 * Syncronizes the UI state with the SSL-VPN objects.
 */
private void syncValues() {
	
	if( mode == Mode.CLIENT ) {
		// With a GCM cipher the auth combo holds only the blank entry, so its index 0 maps to
		// AUTH_OPTIONS_CLIENT[0], which is SHA1.
		sslClientObj.setHash(indexToAuthClient(cbxAuth.getSelectedIndex()));
		sslClientObj.setCipher(indexToEncryptClient(cbxEncrypt.getSelectedIndex()));
		sslClientObj.setProtocol(indexToProtocolClient(cbxProto.getSelectedIndex()));
		sslClientObj.setPort(spnPort.getLegalValue());
	    sslClientObj.setKeepAliveItvl(spnKeepAliveInt.getLegalValue());
	    sslClientObj.setKeepAliveTimeout(spnKeepAliveTimeout.getLegalValue());
	    // Hours back to seconds, for example 8 × 3600 = 28800; the spinner's maximum keeps this
	    // product inside int range.
	    sslClientObj.setRenegDataChannelItvl(spnRenegDataChannel.getLegalValue()*3600);
	}
	else {
		
		// Pools are cleared before the new one is added; if the text is null or parsing throws,
		// the server object ends with no pool.
		sslVpnObj.clearPools();
		
		String ipstr = txtAddressPool.getPlainText();
		if(ipstr!=null){
			try{
				// The pool is rebuilt from the network address and mask, so host bits typed by the
				// user do not reach the object.
				String trimmed = IpHelper.trimSpaces(ipstr);
				int ip = IpHelper.getNetwork(trimmed);
				int netmask = IpHelper.getNetmask(trimmed);
				
				ipstr = IpHelper.toSlashIP(IpHelper.toString(ip), IpHelper.toString(netmask));
				sslVpnObj.addPool(new WFSAddrNetIpStr(ipstr));
			}
			catch(Exception e){
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
		}
		
		sslVpnObj.setHash(indexToAuthServer(cbxAuth.getSelectedIndex()));
		sslVpnObj.setCipher(indexToEncryptServer(cbxEncrypt.getSelectedIndex()));
		sslVpnObj.setProtocol(indexToProtocolServer(cbxProto.getSelectedIndex()));
		sslVpnObj.setPort(spnPort.getLegalValue());
	    sslVpnObj.setKeepAliveItvl(spnKeepAliveInt.getLegalValue());
	    sslVpnObj.setKeepAliveTimeout(spnKeepAliveTimeout.getLegalValue());
	    sslVpnObj.setRenegDataChannelItvl(spnRenegDataChannel.getLegalValue()*3600);
	}
}

private boolean validateAddrPool(){
	
	String ip = txtAddressPool.getIP();
	String netmask = txtAddressPool.getMask();
	
	// A null IP or mask from the field means the text did not parse as an address with a mask.
	if(ip==null || netmask==null){
		// invalid address pool
		UtilDialog.error(getTopLevelAncestor(), strInvalidPoolMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		txtAddressPool.requestFocusInWindow();
		return false;
	}
	else if (ip.equals("0.0.0.0") && netmask.equals("0.0.0.0")){
		// invalid address pool
		UtilDialog.error(getTopLevelAncestor(), strInvalidPool00000Msg, ConfigConst.GENERIC_DIALOG_TITLE);
		txtAddressPool.requestFocusInWindow();
		return false;
	}
	else if(
			netmask.equals("255.255.255.252") ||
			netmask.equals("255.255.255.254") ||
			netmask.equals("255.255.255.255") 
	){
		// address pool too small
		UtilDialog.error(getTopLevelAncestor(), strInvalidPoolSmallMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		txtAddressPool.requestFocusInWindow();
		return false;
	}		
	else {
	
		String ipmask = IpHelper.toSlashIP(ip, netmask);
		
		if(!IpHelper.isNetwork(ipmask)){
			// convert to the network address rather than show an error
			try{
				String trimmed = IpHelper.trimSpaces(txtAddressPool.getPlainText());
				int ipInt = IpHelper.getNetwork(trimmed);
				int netmaskInt = IpHelper.getNetmask(trimmed);
				String newIpmask = IpHelper.toSlashIP(IpHelper.toString(ipInt), IpHelper.toString(netmaskInt)); 
				
				String msg = MessageFormat.format(strInvalidPoolConvertMsg, new Object[]{
						trimmed, newIpmask });
				
				UtilDialog.info(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				
				txtAddressPool.setText(newIpmask);
			}
			catch(Throwable t){
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}
		
		try{
			if(ip.equals("0.0.0.0")){
				// Did not enter a valid address.  The first octet must be nonzero.
				UtilDialog.error(getTopLevelAncestor(), strInvalidPool0000Msg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtAddressPool.requestFocusInWindow();
				return false;
			}
			
			String[] octets = Pattern.compile("[.]+").split(ip);
			int octet = Integer.parseInt(octets[0]);
			
			if(octet==0 || octet==127){
				// The first octet of the address pool IP cannot be 0 or 127.
				UtilDialog.error(getTopLevelAncestor(), strInvalidPoolStart127Msg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtAddressPool.requestFocusInWindow();
				return false;
			}else if (octet > 223){
				// The first octet of the address pool IP cannot be above 223.
				UtilDialog.error(getTopLevelAncestor(), strInvalidPoolStart223Msg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtAddressPool.requestFocusInWindow();
				return false;
				
			}
		}catch(Throwable t){
			// catch problem when parsing out the first octet of the pool IP
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		try{
			// To use IP addresses that belong to the ethernet interfaces as the address pool, 
			// the address pool must be a smaller subnet of the primary network of one or more Trusted 
			// or Optional or Custom interfaces. The specified address pool is a conflict with interface {0}.
			int poolIp = IpHelper.toInt(txtAddressPool.getIP());
			int poolMask = IpHelper.toInt(txtAddressPool.getMask());
			
			// Drop-in mode compares the pool against the system IP and mask only; otherwise it
			// compares against each qualifying interface.
			SystemParamsObj sp = (SystemParamsObj)propManager.getProp("system-parameters","");
			Boolean drop = sp.getDropInMode();
			
			if(drop!=null && drop){
				
				// we are in Bridge Mode.  check against the system primary network address
				int intIp   = IpHelper.toInt(sp.getTransModeSystIP());	
				int intMask = IpHelper.toInt(sp.getTransModeSystMask());
				
				// An overlap is allowed only when IpHelper.compare ranks the pool mask above the
				// network's mask; the message tells the user the pool must be a smaller subnet of
				// that network.
				if( IpHelper.netOverlaps(poolIp, poolMask, intIp, intMask) && IpHelper.compare(poolMask, intMask) <= 0 ){
					
					// we are in Bridge Mode, and we have a pool address that is a conflict with the 
					// Primary Network
					UtilDialog.error(getTopLevelAncestor(), strInvalidPoolSysNetAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
				
			}else{
							
				// The list is cast to ArrayList, so this relies on ConfigUtils returning that
				// concrete type; a different list type would throw and be caught below.
				ArrayList<InterfaceObj> intfArr = (ArrayList<InterfaceObj>) ConfigUtils.getLicensedNonHAInterfaces(propManager);
				
				for (InterfaceObj intf : intfArr) {			
					
					// check ethernet
					// skip if it has neither a physical nor a link aggregation interface
									
					if (intf.getPhysicalIfObj() == null && intf.getLAIfObj() == null) {
						// skip VLAN interfaces
					} else {
						
						// The physical or wireless object is preferred; the link aggregation
						// object is used only when it is null. Interfaces whose property is not
						// trusted, optional or custom are skipped with continue.
						IPhysicalWirelessInterface eIntObj = intf.getPhysicalWirelessInterfaceObj();
						if(eIntObj != null){
							String eIntfProp = eIntObj.getIfProp();
							if(		!eIntfProp.equals(ConfigConst.IF_PROP_TRUSTED) 
									&&
									!eIntfProp.equals(ConfigConst.IF_PROP_OPTIONAL)
									&&
									!eIntfProp.equals(ConfigConst.IF_PROP_CUSTOM)
								){
								  continue;
							}
						}else if(intf.getLAIfObj() != null ){
							String laIntfProp = intf.getLAIfObj().getIfProp();
							if(		!laIntfProp.equals(ConfigConst.IF_PROP_TRUSTED) 
									&&
									!laIntfProp.equals(ConfigConst.IF_PROP_OPTIONAL)
									&&
									!laIntfProp.equals(ConfigConst.IF_PROP_CUSTOM)
								){
								  continue;
							}					
						}
		
						// we have a trusted, optional or custom interface
						String intfIp = "0.0.0.0";
						String intfNetmask = "0.0.0.0";
						if(eIntObj != null){
							intfIp = eIntObj.getIP();
							intfNetmask = eIntObj.getNetmask();
						}
						else if(intf.getLAIfObj() != null){
							intfIp = intf.getLAIfObj().getIP();
							intfNetmask = intf.getLAIfObj().getNetmask();						
						}
						
						int intIp   = IpHelper.toInt(intfIp);	
						int intMask = IpHelper.toInt(intfNetmask);
						
						// Same overlap rule as the drop-in case; the first conflicting interface
						// is named in the message and ends validation.
						if( IpHelper.netOverlaps(poolIp, poolMask, intIp, intMask) && IpHelper.compare(poolMask, intMask) <= 0 ){						
							// error - the IP Address pool overlaps an interface address
							String msg = MessageFormat.format(strInvalidPoolIntfAddrMsg, new Object[]{ intf.getName() } );
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							
							return false;
						}
					}
				}
			}
		}
		catch(Throwable t){
			// Any exception in the interface checks is logged and validation continues as if no
			// conflict was found.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		// Validate that the IP Address pool does not overlap another IP address pool on the system (e.g. BOVPN)
		WFSAddrNetIpStr intIpStr = null; 
		// Passed to checkIpPoolOverlaps as a raw list; its contents are not read again here.
		ArrayList intfInfo = new ArrayList();
		String msgOverlappingAddrPool;
		
		try{
			// If parsing throws, intIpStr stays null and is still passed to the overlap check.
			intIpStr = new WFSAddrNetIpStr(IpHelper.trimSpaces(txtAddressPool.getPlainText()));
			
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		// A non-null result is a ready message describing the conflict with another feature's
		// pool; it is shown as is and blocks saving.
		if ((msgOverlappingAddrPool = ConfigUtils.checkIpPoolOverlaps(propManager, intIpStr, intfInfo, 
		ConfigUtils.IpPoolOverlapsOmit.SSLVPN)) != null){   
			// invalid IP Address pool, conflicts with pool used by another feature
			UtilDialog.error(getTopLevelAncestor(), msgOverlappingAddrPool, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
			
	}
	
	return true;
	
}
/**
 * The two overloads choose the client or server hash table; the generic version matches by
 * identity.
 */
private int authToIndex(SslClientObj.Hash hash) {
    return authToIndex(AUTH_OPTIONS_CLIENT, hash);
}

private int authToIndex(SslVpnObj.Hash hash) {
    return authToIndex(AUTH_OPTIONS_SERVER, hash);
}

/**
 * Matches with ==, so only the exact constants in the table are found; a null or unlisted hash
 * returns 1, which selects "SHA-256".
 */
private int authToIndex(Object[] opt, Object algorithm) {
    for(int i=0; i<opt.length; i++) {
        if(opt[i] == algorithm) return i;
    }
    return 1;
}

/**
 * An index outside the table, such as -1 when nothing is selected, yields DEFAULT_AUTH_CLIENT
 * (SHA256).
 */
private SslClientObj.Hash indexToAuthClient(int i) {
	try{
		return AUTH_OPTIONS_CLIENT[i];
	}
	catch(ArrayIndexOutOfBoundsException e){
		return DEFAULT_AUTH_CLIENT;
	}
}

/**
 * Same fallback rule as the client version, using DEFAULT_AUTH_SERVER.
 */
private SslVpnObj.Hash indexToAuthServer(int i) {
	try{
		return AUTH_OPTIONS_SERVER[i];
	}
	catch(ArrayIndexOutOfBoundsException e){
		return DEFAULT_AUTH_SERVER;
	}
}

private int encryptToIndex(SslClientObj.Cipher algorithm) {
    return encryptToIndex(ENCRYPT_OPTIONS_CLIENT, algorithm);
}

private int encryptToIndex(SslVpnObj.Cipher algorithm) {
    return encryptToIndex(ENCRYPT_OPTIONS_SERVER, algorithm);
}

/**
 * Falls back to index 3, which is "AES (256-bit)" in both the four-entry and seven-entry tables;
 * for example a GCM cipher stored on an object shown with the four-entry tables is displayed as
 * AES (256-bit).
 */
private int encryptToIndex(Object[] opt, Object algorithm) {
    for(int i=0; i<opt.length; i++) {
        if(opt[i] == algorithm) return i;
    }
    return 3;
}

/**
 * Out-of-range indices yield DEFAULT_ENCRYPT_CLIENT (AES_256_CBC), matching the fallback index 3.
 */
private SslClientObj.Cipher indexToEncryptClient(int i) {
	try{
		return ENCRYPT_OPTIONS_CLIENT[i];
	}
	catch(ArrayIndexOutOfBoundsException e){
		return DEFAULT_ENCRYPT_CLIENT;
	}
}

private SslVpnObj.Cipher indexToEncryptServer(int i) {
	try{
		return ENCRYPT_OPTIONS_SERVER[i];
	}
	catch(ArrayIndexOutOfBoundsException e){
		return DEFAULT_ENCRYPT_SERVER;
	}
}

/**
 * Static because the protocol tables never change; the overloads pick the client or server table.
 */
private static int protocolToIndex(SslClientObj.Protocol protocol) {
    return protocolToIndex(PROTOCOL_OPTIONS_CLIENT, protocol);
}

private static int protocolToIndex(SslVpnObj.Protocol protocol) {
    return protocolToIndex(PROTOCOL_OPTIONS_SERVER, protocol);
}

/**
 * Unmatched or null protocols return 0, which selects TCP and so locks the port to 443.
 */
private static int protocolToIndex(Object[] opt, Object protocol) {
    for(int i=0; i<opt.length; i++) {
        if(opt[i] == protocol) return i;
    }
    return 0;
}

/**
 * Falls back to TCP, the same choice as the fallback index 0.
 */
private static SslClientObj.Protocol indexToProtocolClient(int i) {
	try{
		return PROTOCOL_OPTIONS_CLIENT[i];
	}
	catch(ArrayIndexOutOfBoundsException e){
		return SslClientObj.Protocol.TCP;
	}
} 

private static SslVpnObj.Protocol indexToProtocolServer(int i) {
	try{
		return PROTOCOL_OPTIONS_SERVER[i];
	}
	catch(ArrayIndexOutOfBoundsException e){
		return SslVpnObj.Protocol.TCP;
	}
}


/**
 * Runs on every cipher selection: it first reapplies the protocol and hub rules, then shows a
 * blank, disabled auth combo for GCM ciphers and restores the hash list for any other cipher.
 */
private void cbxEncryptSelectionChanged(){

	guiComponentsState();
	
	String item = (String) cbxEncrypt.getSelectedItem();

	if(item != null){
		if(	item.equals("AES-GCM (128-bit)") ||	item.equals("AES-GCM (192-bit)") ||
			item.equals("AES-GCM (256-bit)") ) {

			lblAuth.setEnabled(false);
				
			// A single blank entry makes the combo show nothing while keeping a valid selection at
			// index 0.
			String[] options = new String[]{""};
			cbxAuth.setModel(new DefaultComboBoxModel<String>(options));
			cbxAuth.setSelectedItem("");
			cbxAuth.setEnabled(false);
			cbxAuth.setToolTipText(gcmNote);
			
		}else{
			
			lblAuth.setEnabled(true);
			
			// The list is restored only when coming from the blank GCM model, so a hash the user
			// chose is kept when switching between non-GCM ciphers. The restored default is
			// SHA-256 for clients and SHA-1 for servers.
			if( cbxAuth.getSelectedItem().equals("")){
				cbxAuth.setModel(new DefaultComboBoxModel<String>(AUTH_OPTIONS));
				if( mode == Mode.CLIENT) cbxAuth.setSelectedItem(AUTH_OPTIONS[1]); // SHA-256
				else cbxAuth.setSelectedItem(AUTH_OPTIONS[0]); // SHA-1
			}
			
	  	  	cbxAuth.setEnabled(true);
	  	  	cbxAuth.setToolTipText(null);
		}
	}
	
}

private enum Mode { CLIENT, SERVER }

	//---- Declare Application Constants/Resources/Localized Strings ------------------------------------------------------
	private static String strBorderTitle;
	/**
	 * Display and message text; resourceDefaults gives each a default and initLocalization
	 * replaces any value the bundle provides.
	 */
	private static String strVirutalIpPool;
	private static String strAuthentication;
	private static String strEncryption;
	private static String strDataChannel;
	private static String strKeepAliveInt;
	private static String strKeepAliveTimeout;
	private static String strRenegDataChannel;
	private static String strHours;
	private static String strSeconds;
	private static String strKeepAliveErrorMsg;
	private static String strInvalidPoolMsg;
	private static String strInvalidPool00000Msg;
	private static String strInvalidPoolSmallMsg;
	private static String strInvalidPoolConvertMsg;
	private static String strInvalidPool0000Msg;	
	private static String strInvalidPoolStart127Msg;	
	private static String strInvalidPoolStart223Msg;
	private static String strInvalidPoolSysNetAddrMsg;
	private static String strInvalidPoolIntfAddrMsg;
	private static String gcmNote;
	private static String dataPortIsAReservedPortMsg;

	
	/**
	 * Must run before any pane is built, since field initializers such as lblAuth read these
	 * strings.
	 */
	private static void resourceDefaults() { 
		strBorderTitle = "Advanced Settings";
		strVirutalIpPool = "Virtual IP Address Pool:";
		strAuthentication = "Authentication:";
		strEncryption = "Encryption:";
		strDataChannel = "Data Channel:";
		strKeepAliveInt = "Keep-Alive Interval:";
		strKeepAliveTimeout = "Keep-Alive Timeout:";
		strRenegDataChannel = "Renegotiate Data Channel:";
		strHours = "hours";
		strSeconds = "seconds";
		strKeepAliveErrorMsg = "The keep-alive timeout value must be at least two times the keep-alive interval value.";
		strInvalidPoolMsg = "Please enter a valid address pool.";
		strInvalidPool00000Msg = "0.0.0.0/0 cannot be used as an address pool.";
		strInvalidPoolSmallMsg = "The address pool must be larger than /30 network.";
		strInvalidPoolConvertMsg = "The address pool: {0} is not a network address.\nIt will be converted to the network address: {1}.";
		strInvalidPool0000Msg = "The address pool IP with 0.0.0.0 is not allowed.";
		strInvalidPoolStart127Msg = "The first octet of the address pool IP cannot be 0 or 127.";
		strInvalidPoolStart223Msg = "The first octet of the address pool IP cannot be above 223.";
		strInvalidPoolSysNetAddrMsg = "To use IP addresses that belong to the system primary network \nas the address pool, the address pool must be a smaller subnet of that network.";
		// The doubled apostrophe is MessageFormat quoting and prints as a single apostrophe; {0}
		// receives the interface name.
		strInvalidPoolIntfAddrMsg = "To use IP addresses that belong to a Trusted or Optional or Custom interface''s primary network \nas the address pool, the address pool must be a smaller subnet of that network. \nThe specified address pool is a conflict with interface {0}.";
		gcmNote = "<html>A separate authentication algorithm is not needed when using a GCM encryption algorithm.</html>";
		dataPortIsAReservedPortMsg = "The data channel port {0} is a reserved port.";
	}

	/**
	 * A null lookup keeps the default; a Throwable from any lookup stops the remaining keys, which
	 * keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strBorderTitle");
			if( val != null ) strBorderTitle = val;
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strVirutalIpPool");
			if( val != null ) strVirutalIpPool = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strAuthentication");
			if( val != null ) strAuthentication = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strEncryption");
			if( val != null ) strEncryption = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strDataChannel");
			if( val != null ) strDataChannel = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strKeepAliveInt");
			if( val != null ) strKeepAliveInt = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strKeepAliveTimeout");
			if( val != null ) strKeepAliveTimeout = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strRenegDataChannel");
			if( val != null ) strRenegDataChannel = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strHours");
			if( val != null ) strHours = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strSeconds");
			if( val != null ) strSeconds = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strKeepAliveErrorMsg");
			if( val != null ) strKeepAliveErrorMsg = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strInvalidPoolMsg");
			if( val != null ) strInvalidPoolMsg = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strInvalidPool00000Msg");
			if( val != null ) strInvalidPool00000Msg = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strInvalidPoolSmallMsg");
			if( val != null ) strInvalidPoolSmallMsg = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strInvalidPoolConvertMsg");
			if( val != null ) strInvalidPoolConvertMsg = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strInvalidPool0000Msg");
			if( val != null ) strInvalidPool0000Msg = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strInvalidPoolStart127Msg");
			if( val != null ) strInvalidPoolStart127Msg = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strInvalidPoolStart223Msg");
			if( val != null ) strInvalidPoolStart223Msg = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strInvalidPoolSysNetAddrMsg");
			if( val != null ) strInvalidPoolSysNetAddrMsg = val; 
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.strInvalidPoolIntfAddrMsg");
			if( val != null ) strInvalidPoolIntfAddrMsg = val; 
			
			// This key has no class prefix, unlike the others.
			val = LocalizeUtils.getResStr(res,"ui.gcmNote");
			if( val != null ) gcmNote = val;
			
			val = LocalizeUtils.getResStr(res,"BovpnTlsConfigAdvancedPane.ui.dataPortIsAReservedPortMsg");
			if( val != null ) dataPortIsAReservedPortMsg = val;
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	//---- END Declare Application Constants/Resources/Localized Strings ----------------------------------------------------	

	//---- Declare Application Constants and Variables -------------------------------------------------------------------
	private static String[] AUTH_OPTIONS = new String[]{ "SHA-1", "SHA-256", "SHA-512" }; // display in UI
	/**
	 * Never reassigned, so client hash lookups always use these three entries.
	 */
	private static SslClientObj.Hash[] AUTH_OPTIONS_CLIENT = new SslClientObj.Hash[] // map to objects 
        { SslClientObj.Hash.SHA1, SslClientObj.Hash.SHA256, SslClientObj.Hash.SHA512 };
	private static SslVpnObj.Hash[] AUTH_OPTIONS_SERVER = new SslVpnObj.Hash[] 
	    { SslVpnObj.Hash.SHA1, SslVpnObj.Hash.SHA256, SslVpnObj.Hash.SHA512 };
	
	/**
	 * Start as the four CBC ciphers; every jbInit run replaces these three arrays according to the
	 * device version.
	 */
	private static String[] ENCRYPT_OPTIONS = new String[]{ "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)" };
    private static SslClientObj.Cipher[] ENCRYPT_OPTIONS_CLIENT = 
            new SslClientObj.Cipher[]{ SslClientObj.Cipher.TRIPLE_DES_CBC, SslClientObj.Cipher.AES_128_CBC, 
               SslClientObj.Cipher.AES_192_CBC, SslClientObj.Cipher.AES_256_CBC };
    private static SslVpnObj.Cipher[] ENCRYPT_OPTIONS_SERVER = 
            new SslVpnObj.Cipher[]{ SslVpnObj.Cipher.TRIPLE_DES_CBC, SslVpnObj.Cipher.AES_128_CBC, 
                SslVpnObj.Cipher.AES_192_CBC, SslVpnObj.Cipher.AES_256_CBC };

    /**
     * Index 0 must stay "TCP": setGUIEnabled and guiComponentsState test PROTOCOL_OPTIONS[0] to
     * lock the port.
     */
    private static String[] PROTOCOL_OPTIONS = new String[]{ "TCP", "UDP" };
    private static SslClientObj.Protocol[] PROTOCOL_OPTIONS_CLIENT = 
            new SslClientObj.Protocol[]{ SslClientObj.Protocol.TCP, SslClientObj.Protocol.UDP };
    private static SslVpnObj.Protocol[] PROTOCOL_OPTIONS_SERVER = 
        new SslVpnObj.Protocol[]{ SslVpnObj.Protocol.TCP, SslVpnObj.Protocol.UDP };
    
	/**
	 * Used when an index falls outside its table; these match the fallback indices 1 and 3 used
	 * when mapping values to the combos.
	 */
	private static final SslClientObj.Hash DEFAULT_AUTH_CLIENT = SslClientObj.Hash.SHA256;
    private static final SslVpnObj.Hash DEFAULT_AUTH_SERVER = SslVpnObj.Hash.SHA256;
    private static final SslClientObj.Cipher DEFAULT_ENCRYPT_CLIENT= SslClientObj.Cipher.AES_256_CBC;
    private static final SslVpnObj.Cipher DEFAULT_ENCRYPT_SERVER = SslVpnObj.Cipher.AES_256_CBC;
	//---- END Declare Application Constants and Variables -------------------------------------------------------------------

}
