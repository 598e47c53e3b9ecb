package com.oblato.vpm.ui.remoteusers;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class SslVpnConfigMainPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);
	
	private static String a3DESFeatureKeyIsRequiredMsg;
	private static String pleaseEnterAValidFireboxIPAddressMsg ;
	private static String pleaseEnterAValidBackupFireboxIPAddressMsg ;
	private static String primaryAndBackupFireboxIPAddressesMsg ;
	private static String pleaseEnterAnAllowedResourceMsg ;
	private static String pleaseEnterAValidAddressPoolMsg;
	private static String addressPoolIPOf0000IsNotAllowedMsg ;
	private static String primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg;
	private static String pleaseMakeSureConflictingPoliciesMsg;

    private static String keepAliveIntervalStatusMsg;
    private static String keepAliveTimeoutStatusMsg;
    private static String keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg;
    private static String pleaseEnterAValidDomainNameMsg;
    private static String invalidDNSServerIP;
    private static String invalidWINSServerIP;
    private static String selBridgeToInterfaceMsg;
    private static String sameSubnetOfInterfaceMsg, samePrimaryIpMsg;
    private static String dataPortNumMsg, configPortNumMsg;
    private static String dataPortConfiguredForSSLVPNIsAReservedPortMsg, configPortConfiguredForSSLVPNIsAReservedPortMsg;
	private static String enterAtLeastOneUserOrGroupMsg;
	private static String selAtLeastOneAuthServerMsg;

    private static String fireboxAddrsNotMatchedMsg;
    private static String overlapsWithBridgeInterfaceMsg;
	
	private IPropertyManager propManager;
	private ArrayList <TableEntry> usersGroups = new ArrayList<> ();
	private ArrayList <AuthServerEntry> authServerEntries = new ArrayList<> ();

	/**
	 * One row of the authentication server list: a selected flag and the server name.
	 * setAuthServer stores "" for null; the constructor stores the value as given.
	 */
	private class AuthServerEntry {
		private Boolean sel = false;
		private String authServer = "";

		public AuthServerEntry (boolean selected, String authServer) {
			sel = selected;
			this.authServer = authServer;
		}
		public Boolean isSel () {
			return sel;
		}
		public void setSel (Boolean sel) {
			this.sel = sel;
		}
		public String getAuthServer () {
			return authServer;
		}
		public void setAuthServer (String authServer) {
			if (authServer == null) authServer = "";
			this.authServer = authServer;
		}
	}

    private JCheckBox ckbActivate = new JCheckBox (activateMobileVPNWithSSLChkBox);
    private JTabbedPane tbpCont = new JTabbedPane ();
    private JPanel pnlGeneral = new JPanel (), pnlAdvanced = new JPanel ();
	private JPanel pnlAuthentication = new JPanel ();
	
	// General tab components
    private JComboBox cbxPrimary = new JComboBox (), cbxBackup = new JComboBox ();
    private JCheckBox ckbForceAllTraffic = new JCheckBox (forceAllClientTrafficThroughTunnelChkBox);

    private JRadioButton rdbSpecifyResources = new JRadioButton (specifyAllowedResourcesRadioBtn);
    private JList lstResources = new JList (new DefaultListModel ());
    private JButton btnAddResource = new JButton (addBtn);
    
    private JComboBox cbxEncryt = new JComboBox (new DefaultComboBoxModel (encryptOptions));
    private JComboBox cbxProto = new JComboBox (new DefaultComboBoxModel (protocolOptions));
    /**
     * Data and config ports range 1-65535 and start at 443.
     */
    private IntSpinner spnPort = new IntSpinner (443, 1, 65535, 1);
    private IntSpinner spnConfigPort = new IntSpinner (443, 1, 65535, 1);
    
    /**
     * The keep-alive interval starts at 10 and has no upper limit beyond Integer.MAX_VALUE; the
     * timeout starts at 60 and ranges 0-7200.
     */
    private IntSpinner spnKeepAliveItvl = new IntSpinner (10, 0, Integer.MAX_VALUE, 1);
    private IntSpinner spnKeepAliveTimeout= new IntSpinner (60, 0, 7200, 1);
    
	private JTextField txtDomainName = new JTextField ();
    private IPTextField txtDns1 = new IPTextField(), txtDns2 = new IPTextField ();
    private IPTextField txtWins1 = new IPTextField (), txtWins2 = new IPTextField ();
    
    private JLabel lblRenegDataChannel = new JLabel (renegDataChannelLbl);
    /**
     * The renegotiation interval starts at 61 and ranges 60-35791394.
     */
    private IntSpinner spnRenegDataChannelItvl = new IntSpinner (61, 60, 35791394, 1);
    
    private JComboBox cbxNetwMode = new JComboBox();
    private JComboBox cbxBridgeIntfs = new JComboBox();
    private IPTextField txtStartAddress = new IPTextField();
    private IPTextField txtEndAddress = new IPTextField();
    
	/**
	 * Returns true without checking anything when the SSL VPN is not activated. Otherwise it
	 * checks general-tab fields, then advanced-tab fields, then authentication, and returns false
	 * at the first failure or when a warning is declined.
	 */
	private boolean validateValues () {
        // general tab select validation
		if ( !ckbActivate.isSelected() ) return true;
		
        // The combo box is editable, so the text is taken from its editor component, which also
        // holds typed text not yet committed as the selection.
        String uri = ((JTextField) cbxPrimary.getEditor ().getEditorComponent ()).getText ();
        if (uri == null) uri = "";
        uri = uri.trim ();
        
        boolean status = true;
        
        // do/while(false) is used as a breakable block: each check shows its own dialog, switches
        // to the tab holding the field, focuses it and breaks, so only the first failure is
        // reported.
        do {
            // primary requirement
            if ( uri.equals ("") || (!IpHelper.isValidHost (uri) && !IpHelper.isValidDomainNameSyntax(uri))) {
            	final String PLEASE_ENTER_A_VALID_FIREBOX_IP_ADDRESS_MSG = pleaseEnterAValidFireboxIPAddressMsg;
                UtilDialog.error (getTopLevelAncestor (), PLEASE_ENTER_A_VALID_FIREBOX_IP_ADDRESS_MSG,
                					ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlGeneral);
                cbxPrimary.requestFocusInWindow ();
                break;
            }
            
            String puri = uri;
            
            // backup requirement.
            uri = ((JTextField) cbxBackup.getEditor ().getEditorComponent ()).getText ();
            if (uri == null) uri = "";
            uri = uri.trim ();
            
            String buri = uri;
            
            // The backup host is optional; an empty value skips its checks.
            if ( !uri.trim ().equals ("")
            		&& (!IpHelper.isValidHost (uri) && !IpHelper.isValidDomainNameSyntax(uri))) {
            	final String PLEASE_ENTER_A_VALID_BACKUP_FIREBOX_IP_ADDRESS_MSG = pleaseEnterAValidBackupFireboxIPAddressMsg;
                UtilDialog.error (getTopLevelAncestor (), PLEASE_ENTER_A_VALID_BACKUP_FIREBOX_IP_ADDRESS_MSG,
                					ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlGeneral);
                cbxBackup.requestFocusInWindow ();
                break;
            }
            
            if ( !uri.equals ("")) {
                // The strings are compared exactly after trimming, so two different spellings of
                // the same host pass.
                if ( puri.equals (uri)) {
                	final String PRIMARY_AND_BACKUP_FIREBOX_IP_ADDRESSES_MSG = primaryAndBackupFireboxIPAddressesMsg;
                    UtilDialog.error (getTopLevelAncestor (), PRIMARY_AND_BACKUP_FIREBOX_IP_ADDRESSES_MSG,
                    					ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlGeneral);
                    cbxBackup.requestFocusInWindow ();
                    break;
                }
            }
            
            // Only IP literals are compared against the external interface addresses; domain names
            // skip this check. A mismatch is not an error: answering yes (0) to the confirmation
            // continues validation, any other answer stops it with status false.
            if (IpHelper.isValidHost (puri)|| IpHelper.isValidHost (buri)) {
                ArrayList fwaddrs = ConfigUtils.getAllExternalInterfacesIPs (propManager);
                boolean bNotMatched = false;
                
                // When the primary already mismatches, the backup is not tested, because one
                // mismatch is enough to ask.
                if (IpHelper.isValidHost (puri) && !fwaddrs.contains (puri)) bNotMatched = true;
                else if (IpHelper.isValidHost (buri) && !fwaddrs.contains (buri)) bNotMatched = true;
                
                if (bNotMatched) {
                    status = UtilDialog.confirm_yes_no (getTopLevelAncestor (), fireboxAddrsNotMatchedMsg,
                    										ConfigConst.GENERIC_DIALOG_TITLE) == 0;
                    if (!status) break;
                }
            }
            
            // Allowed resources are required only when traffic is not forced through the tunnel,
            // network mode index 0 is selected and the specify-resources option is chosen.
            if (!ckbForceAllTraffic.isSelected () && cbxNetwMode.getSelectedIndex() == 0 && rdbSpecifyResources.isSelected ()) {
                DefaultListModel lmodel = (DefaultListModel) lstResources.getModel ();
                
                if (lmodel.getSize () == 0) {
                    
                    final String PLEASE_ENTER_AN_ALLOWED_RESOURCE_MSG = pleaseEnterAnAllowedResourceMsg;
                    UtilDialog.error (getTopLevelAncestor (), PLEASE_ENTER_AN_ALLOWED_RESOURCE_MSG,
                    					ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlGeneral);
                    btnAddResource.requestFocusInWindow ();
                    break;
                }
            }
        
            //require to select a bridge interface when the bridge network mode is selected
            if (cbxNetwMode.getSelectedIndex() != 0) {
                // Mode indexes other than 0 need a bridge interface; the selection is null when
                // none is chosen.
                InterfaceObj iface = (InterfaceObj)cbxBridgeIntfs.getSelectedItem ();

                if (iface == null) {
                        UtilDialog.error(getTopLevelAncestor (), selBridgeToInterfaceMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                        cbxBridgeIntfs.requestFocusInWindow ();
                    break;
                }

                //ip addr pool validation
                String startIp = txtStartAddress.getText();

                if (startIp == null) {
                    UtilDialog.error(getTopLevelAncestor (), pleaseEnterAValidAddressPoolMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlGeneral);
                    txtStartAddress.requestFocusInWindow ();
                    break;
                } else {
                    
                    if (startIp.equals("0.0.0.0")) {
                        UtilDialog.error (getTopLevelAncestor (), addressPoolIPOf0000IsNotAllowedMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                        txtStartAddress.requestFocusInWindow ();
                        break;
                    }
                    
                }

                String endIp = txtEndAddress.getText();
                if (endIp == null) {
                    UtilDialog.error(getTopLevelAncestor (), pleaseEnterAValidAddressPoolMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlGeneral);
                    txtEndAddress.requestFocusInWindow ();
                    break;
                } else {
                    if (endIp.equals("0.0.0.0")) {
                        UtilDialog.error (getTopLevelAncestor (), addressPoolIPOf0000IsNotAllowedMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                        txtEndAddress.requestFocusInWindow ();
                        break;
                    }
                }
                
                String bridgeAddr = "0.0.0.0";
                String bridgeAddrMask = "0.0.0.0";
                // When isBelowVersion119 holds, the address comes from the physical interface
                // object, or failing that the LA one; otherwise only the bridge object is used.
                if (ConfigUtils.isBelowVersion119(propManager)) {
                    if (iface.getPhysicalIfObj() != null) {
                        bridgeAddr = iface.getPhysicalIfObj().getIP();
                        bridgeAddrMask = iface.getPhysicalIfObj().getNetmask();
                    } else if (iface.getLAIfObj() != null) {
                        bridgeAddr = iface.getLAIfObj().getIP();
                        bridgeAddrMask = iface.getLAIfObj().getNetmask();
                    }
                } else if (iface.getBridgeIfObj() != null) {
                        bridgeAddr = iface.getBridgeIfObj().getIP();
                        bridgeAddrMask = iface.getBridgeIfObj().getNetmask();
                }
                
            //make sure start or end of ip addr pool should not be the IP address of the firebox interface
                try {
                    // Equality with the interface address is tested before the subnet test so that
                    // case gets its own message, even though such an address is inside the subnet.
                    if (startIp.equals(bridgeAddr)){
                        UtilDialog.error (getTopLevelAncestor (), samePrimaryIpMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                        txtStartAddress.requestFocusInWindow ();
                        break;
                    }

                    //make sure start of ip addr pool should be in the same subnet of the firebox interface
                    if (!IpHelper.isRangeInSubnet(startIp, bridgeAddr, bridgeAddrMask)) {
                        UtilDialog.error (getTopLevelAncestor(), sameSubnetOfInterfaceMsg,
                                                                ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                        txtStartAddress.requestFocusInWindow ();
                        break;
                    }

                    if (endIp.equals(bridgeAddr)){
                            UtilDialog.error (getTopLevelAncestor (), samePrimaryIpMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                                txtEndAddress.requestFocusInWindow ();
                        break;
                    }

                    //make sure end of ip addr pool should be in the same subnet of the firebox interface
                    if (!IpHelper.isRangeInSubnet(endIp, bridgeAddr, bridgeAddrMask)) {
                        UtilDialog.error (getTopLevelAncestor(), sameSubnetOfInterfaceMsg,
                                                            ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                                txtEndAddress.requestFocusInWindow ();
                        break;
                    }

                    //make sure the ip address pool should not overlap with the firebox interface address
                    int bridgeAddrIntVal = IpHelper.toInt(bridgeAddr);
                    int startIpIntVal = IpHelper.toInt(startIp);
                    int endIpIntVal = IpHelper.toInt(endIp);
                    if ((bridgeAddrIntVal < startIpIntVal) || (bridgeAddrIntVal > endIpIntVal)) {
                        //do nothing
                    } else {
                        Object[] args = { startIp, endIp, bridgeAddr };
                        // Placeholders are {0} pool start, {1} pool end, {2} interface address.
                        UtilDialog.error(getTopLevelAncestor (), MessageFormat.format(overlapsWithBridgeInterfaceMsg, args),
                                                                    ConfigConst.GENERIC_DIALOG_TITLE);
                        status = false;
                        tbpCont.setSelectedComponent (pnlGeneral);
                        break;
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }// end of bridge mode
            else if (!validateRoutedPoolAddr()) {
                status = false;
                break;              
            }
            
            // advanced tab selected validation
            String msg;
            
            // containValidValue returns null for a valid value, or a message that is inserted into
            // the localized template.
            msg = spnPort.containValidValue ();
            if (msg != null) {
            	final Object ARGUMENTS [] = { msg };
            	msg = MessageFormat.format (dataPortNumMsg, ARGUMENTS);
                UtilDialog.error (getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                spnPort.requestFocusInWindow ();
                break;
            }
            
            // The config port is validated only when protocol index 1 is selected.
            if (cbxProto.getSelectedIndex () == 1) {
                msg = spnConfigPort.containValidValue ();
                if (msg != null) {
                	final Object ARGUMENTS [] = { msg };
                	msg = MessageFormat.format (configPortNumMsg, ARGUMENTS);
                    UtilDialog.error (getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlAdvanced);
                    spnConfigPort.requestFocusInWindow ();
                    break;
                }
            }
            
            // Any protocol other than UDP is reported to the reserved-port and conflict checks as
            // "TCP".
            SslVpnObj.Protocol protocol = indexToProtocol (cbxProto.getSelectedIndex ());
            String sProtocol = "TCP";
            if ( protocol == SslVpnObj.Protocol.UDP) sProtocol = "UDP";
            
            int port = ((Integer) spnPort.getValue ()).intValue ();
            if (ConfigUtils.isSslVpnReservedPort (propManager, sProtocol, port)) {
            	final Object ARGUMENTS [] = { sProtocol + ":" + port };
            	final String DATA_PORT_CONFIGURED_FOR_SSLVPN_IS_A_RESERVED_PORT_MSG = dataPortConfiguredForSSLVPNIsAReservedPortMsg;
            	msg = MessageFormat.format (DATA_PORT_CONFIGURED_FOR_SSLVPN_IS_A_RESERVED_PORT_MSG,
            								ARGUMENTS);
                
                UtilDialog.error (getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                spnPort.requestFocusInWindow ();
                break;
            }
            
            // The config port is always checked as TCP, whatever data protocol is selected.
            if (cbxProto.getSelectedIndex () == 1) {
                String configProtocol = "TCP";
                // This reassigns port, so whenever protocol index 1 is selected, the address and
                // listening-port checks below receive the config port rather than the data port,
                // still paired with sProtocol.
                port = ((Integer) spnConfigPort.getValue ()).intValue ();
                
                if (ConfigUtils.isSslVpnReservedPort (propManager, configProtocol, port)) {
                	final Object ARGUMENTS [] = { configProtocol + ":" + port };
                	final String CONFIG_PORT_CONFIGURED_FOR_SSLVPN_IS_A_RESERVED_PORT_MSG = 
                		configPortConfiguredForSSLVPNIsAReservedPortMsg;
                	
                	msg = MessageFormat.format (CONFIG_PORT_CONFIGURED_FOR_SSLVPN_IS_A_RESERVED_PORT_MSG,
                								ARGUMENTS);
                    UtilDialog.error (getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlAdvanced);
                    spnConfigPort.requestFocusInWindow ();
                    break;
                }
            }
            
            
            // The hosts are read again and domain names are dropped to "", so
            // validateSslVpnIpAddrs only ever sees IP literals or empty strings.
            uri = ((JTextField) cbxPrimary.getEditor ().getEditorComponent ()).getText ();
            if (uri == null) uri = "";
            uri = uri.trim ();
            
            if (!IpHelper.isValidHost (uri)) {
                uri = "";
            }
            
            puri = uri;        // puri is a valid IP address or an empty string
            
            // backup requirement.
            uri = ((JTextField) cbxBackup.getEditor ().getEditorComponent ()).getText ();
            if (uri == null) uri = "";
            uri = uri.trim ();
            
            if (!IpHelper.isValidHost (uri)) {
                uri = "";
            }
            
            buri = uri;        // buri is a valid IP address or an empty string
            
            msg = ConfigUtils.validateSslVpnIpAddrs (propManager, sProtocol, port, puri, buri);
            
            if (msg != null) {
            	final Object ARGUMENTS [] = { msg };
            	msg = MessageFormat.format (primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg, ARGUMENTS);
                UtilDialog.error (getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                
                status = false;
                tbpCont.setSelectedComponent (pnlGeneral);
                break;
            }

            msg = ConfigUtils.validateSslVpnListeningPort (propManager, sProtocol, port);
            if (msg != null) {
            	final Object ARGUMENTS [] = { msg };
            	msg = MessageFormat.format (pleaseMakeSureConflictingPoliciesMsg, ARGUMENTS);
                // A listening-port conflict is also only a warning: yes (0) continues, any other
                // answer returns false.
                status = UtilDialog.confirm_yes_no (getTopLevelAncestor (), msg,
                									ConfigConst.GENERIC_DIALOG_TITLE) == 0;
                if ( !status) break;
            }

            msg = spnKeepAliveItvl.containValidValue ();
            if (msg != null) {
            	final Object ARGUMENTS [] = { msg };
            	msg = MessageFormat.format (keepAliveIntervalStatusMsg, ARGUMENTS);
                UtilDialog.error (getTopLevelAncestor (), msg,
                									ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                spnKeepAliveItvl.requestFocusInWindow ();
                break;
            }
            
            msg = spnKeepAliveTimeout.containValidValue ();
            if (msg != null) {
            	final Object ARGUMENTS [] = { msg };
            	msg = MessageFormat.format (keepAliveTimeoutStatusMsg, ARGUMENTS);
                UtilDialog.error (getTopLevelAncestor (), msg,
                									ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                spnKeepAliveTimeout.requestFocusInWindow ();
                break;
            }
            
            int itvl = ((Integer) spnKeepAliveItvl.getValue ()).intValue ();
            int tmo = ((Integer) spnKeepAliveTimeout.getValue ()).intValue ();
            // The timeout must be at least twice the interval, e.g. interval 10 needs a timeout of
            // 20 or more, so the defaults 10 and 60 pass. An interval of 0 accepts any timeout.
            if (tmo < 2 * itvl) {
            	final String KEEP_ALIVE_TIMEOUT_MUST_BE_AT_LEASET_TWICE_THE_KEEP_ALIVE_INTERVAL_MSG = 
            		keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg;
                UtilDialog.error (getTopLevelAncestor (), KEEP_ALIVE_TIMEOUT_MUST_BE_AT_LEASET_TWICE_THE_KEEP_ALIVE_INTERVAL_MSG,
                									ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                spnKeepAliveTimeout.requestFocusInWindow ();
                break;
            }
            
            msg = spnRenegDataChannelItvl.containValidValue ();
            if (msg != null) {
            	final Object ARGUMENTS [] = { msg };
                // The renegotiation message is the spinner's message prefixed with the quoted
                // label text.
                msg = "'" + lblRenegDataChannel.getText () + "' " + msg;
                UtilDialog.error (getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                spnRenegDataChannelItvl.requestFocusInWindow ();
                break;
            }

            // The domain name is optional; only a non-empty value must have valid syntax.
            String s = txtDomainName.getText ().trim ();
            if (s.length () > 0 && !IpHelper.isValidDomainNameSyntax(s)) {
            	final String PLEASE_ENTER_A_VALID_DOMAIN_NAME_MSG = pleaseEnterAValidDomainNameMsg;
                UtilDialog.error (getTopLevelAncestor (), PLEASE_ENTER_A_VALID_DOMAIN_NAME_MSG,
                									ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                txtDomainName.requestFocusInWindow ();
                break;
            }
            
            // Each DNS and WINS server is optional; isUsableHostIP returns null for a usable
            // address, or the text to show.
            if (!txtDns1.isEmpty()) {
                String ip = txtDns1.getText ();
                msg = IpHelper.isUsableHostIP (ip);
                if (msg != null) {
                    if(txtDns1.getText () == null) msg = invalidDNSServerIP;
                    UtilDialog.error (getTopLevelAncestor (), msg,
                                                        ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlAdvanced);
                    txtDns1.requestFocusInWindow ();
                    break;
                }
            }

            if (!txtDns2.isEmpty()) {
                String ip = txtDns2.getText ();
                msg = IpHelper.isUsableHostIP (ip);
                if (msg != null) {
                    if (txtDns2.getText () == null) msg = invalidDNSServerIP;
                    UtilDialog.error (getTopLevelAncestor (), msg,
                                                        ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlAdvanced);
                    txtDns2.requestFocusInWindow ();
                    break;
                }
            }

            if (!txtWins1.isEmpty()) {
                String ip = txtWins1.getText ();
                msg = IpHelper.isUsableHostIP (ip);
                if (msg != null) {
                    if (txtWins1.getText () == null ) msg = invalidWINSServerIP;
                    UtilDialog.error (getTopLevelAncestor (), msg,
                                                        ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlAdvanced);
                    txtWins1.requestFocusInWindow ();
                    break;
                }
            }

            if (!txtWins2.isEmpty()) {
                String ip = txtWins2.getText ();
                msg = IpHelper.isUsableHostIP (ip);
                if (msg != null) {
                    if (txtWins2.getText () == null ) msg = invalidWINSServerIP;
                    UtilDialog.error (getTopLevelAncestor (), msg,
                                                        ConfigConst.GENERIC_DIALOG_TITLE);
                    status = false;
                    tbpCont.setSelectedComponent (pnlAdvanced);
                    txtWins2.requestFocusInWindow ();
                    break;
                }
            }

            // the 3DES feature key check is disabled
            if (false && indexToEncrypt (cbxEncryt.getSelectedIndex ()) == SslVpnObj.Cipher.TRIPLE_DES_CBC) {
            	final String A_3DES_FEATURE_KEY_IS_REQUIRED_MSG = a3DESFeatureKeyIsRequiredMsg;
                UtilDialog.error (getTopLevelAncestor (), A_3DES_FEATURE_KEY_IS_REQUIRED_MSG,
                									ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAdvanced);
                cbxEncryt.requestFocusInWindow ();
                break;
            }
			
			// At least one authentication server must be selected.
			boolean hasSel = false;
            for (AuthServerEntry item : authServerEntries) {
				if (item.isSel ()) {
					hasSel = true;
					break;
				}
			}

			if (hasSel == false) {
				UtilDialog.error(getTopLevelAncestor (), selAtLeastOneAuthServerMsg,
											 ConfigConst.GENERIC_DIALOG_TITLE);
				status = false;
				tbpCont.setSelectedComponent (pnlAuthentication);
				break;
			}

			// At least one user or group must be entered; this is checked after the server
			// selection.
			if (usersGroups.size () == 0) {
                UtilDialog.error (getTopLevelAncestor (), enterAtLeastOneUserOrGroupMsg,
                									ConfigConst.GENERIC_DIALOG_TITLE);
                status = false;
                tbpCont.setSelectedComponent (pnlAuthentication);
                break;
			}
        } while (false);
        
        return status;
    }
}
