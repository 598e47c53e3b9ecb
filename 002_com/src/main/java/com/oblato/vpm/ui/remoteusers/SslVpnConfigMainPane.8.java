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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class SslVpnConfigMainPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);
    private static String a3DESFeatureKeyIsRequiredMsg;
	private static String pleaseEnterAValidFireboxIPAddressMsg;
	private static String pleaseEnterAValidBackupFireboxIPAddressMsg;
	private static String primaryAndBackupFireboxIPAddressesMsg;
	private static String pleaseEnterAnAllowedResourceMsg;
	private static String pleaseEnterAValidAddressPoolMsg;
	private static String addressPoolIPOf0000IsNotAllowedMsg;
	private static String primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg;
	private static String pleaseMakeSureConflictingPoliciesMsg;
	private static String keepAliveIntervalStatusMsg;
	private static String keepAliveTimeoutStatusMsg;
	private static String keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg;
	private static String pleaseEnterAValidDomainNameMsg;
	private static String invalidDNSServerIP;
	private static String invalidWINSServerIP;
	private static String selBridgeToInterfaceMsg;
	private static String sameSubnetOfInterfaceMsg;
	private static String samePrimaryIpMsg;
	private static String dataPortNumMsg;
	private static String configPortNumMsg;
	private static String dataPortConfiguredForSSLVPNIsAReservedPortMsg;
	private static String configPortConfiguredForSSLVPNIsAReservedPortMsg;
	private static String selAtLeastOneAuthServerMsg;
	private static String selAtLeastOneAuthServerExceptSamlMsg;
	private static String fireboxAddrsNotMatchedMsg;
	private static String overlapsWithBridgeInterfaceMsg;	
	
	private static String configPortChangedMsg;
	private static String authServersChangedMsg;

	private IPropertyManager propManager;
	private SslVpnObj clonedObj;

	/**
	 * While this is null, the SAML-only check in validateValues never matches.
	 */
	private String samlAuthDomainName = null;
	private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<AuthServerEntry>();

	private JCheckBox ckbActivate = new JCheckBox(activateMobileVPNWithSSLChkBox);
	private JTabbedPane tbpCont = new JTabbedPane();
	private JPanel pnlGeneral = new JPanel();
	private JPanel pnlAdvanced = new JPanel();
	private JPanel pnlAuthentication = new JPanel();
	// General Tab controls
	
	private JComboBox cbxPrimary = new JComboBox();
	private JComboBox cbxBackup = new JComboBox();
	private JCheckBox ckbForceAllTraffic = new JCheckBox(forceAllClientTrafficThroughTunnelChkBox);
	private JRadioButton rdbSpecifyResources = new JRadioButton(specifyAllowedResourcesRadioBtn);
	private JList lstResources = new JList(new DefaultListModel());
	private JButton btnAddResource = new JButton(addBtn);
	// Advanced Tab controls
	private JComboBox cbxEncryt;
	private JComboBox cbxProto = new JComboBox(new DefaultComboBoxModel(protocolOptions));
	private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);
	
	private IntSpinner spnConfigPort = new IntSpinner(443, 1, 65535, 1);
	
	private IntSpinner spnKeepAliveItvl = new IntSpinner(10, 0, Integer.MAX_VALUE, 1);
	private IntSpinner spnKeepAliveTimeout = new IntSpinner(60, 0, 7200, 1);

	private JTextField txtDomainName = new JTextField();
	private IPTextField txtDns1 = new IPTextField();
	private IPTextField txtDns2 = new IPTextField();
	private IPTextField txtWins1 = new IPTextField();
	private IPTextField txtWins2 = new IPTextField();
	private DnsSettingsPane pnlDnsWINS = new DnsSettingsPane(true, true, true, false, true, false);
	
	private JLabel lblRenegDataChannel = new JLabel(renegDataChannelLbl);
	private IntSpinner spnRenegDataChannelItvl = new IntSpinner(480, 60, 35791394, 1);

	private JComboBox cbxNetwMode = new JComboBox();
	private JComboBox cbxBridgeIntfs = new JComboBox();
	private IPTextField txtStartAddress = new IPTextField();
	private IPTextField txtEndAddress = new IPTextField();
	
	/**
	 * The starting list of selected authentication servers. validateValues compares it element by
	 * element, in order, with the current selection.
	 */
	private ArrayList<String> orgAuthDomainList = new ArrayList<String>();
	/**
	 * The starting configuration port compared with spnConfigPort in validateValues. Its default
	 * of 443 matches the spinner's initial value.
	 */
	private int orgConfigPort = 443;
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure. Each failure shows one
	 * dialog, switches to the tab holding the field and focuses it where a field applies. Returns
	 * true only if every check passes and every yes/no prompt was answered yes. With the activate
	 * box unchecked nothing is validated.
	 */
	private boolean validateValues() {
        if (!ckbActivate.isSelected()) {
            return true;
        }

        // The typed editor text is read instead of the selected item, so a value that is not in
        // the list is still checked.
        String sTemp = ((JTextField) cbxPrimary.getEditor().getEditorComponent()).getText();

        if (sTemp == null) {
            sTemp = "";
        }

        sTemp = sTemp.trim();
        String sPrimary = sTemp; // IP or host name

        // Either an IP or a host name is accepted. An empty primary is rejected because the
        // primary is required.
        if (sTemp.equals("") || (!IpHelper.isValidHost(sTemp) && !IpHelper.isValidDomainNameSyntax(sTemp))) {
            UtilDialog.error(this.getTopLevelAncestor(), pleaseEnterAValidFireboxIPAddressMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlGeneral);
            cbxPrimary.requestFocusInWindow();
            return false;
        }
        
        sTemp = ((JTextField) cbxBackup.getEditor().getEditorComponent()).getText();
        if (sTemp == null) {
            sTemp = "";
        }
        String sBackup = sTemp = sTemp.trim(); // IP or host name
        // The backup is optional. When it is empty, its checks, including the check against the
        // primary, are skipped.
        if (!sTemp.trim().equals("")) {
            if (!IpHelper.isValidHost(sTemp) && !IpHelper.isValidDomainNameSyntax(sTemp)) {
                UtilDialog.error(this.getTopLevelAncestor(), pleaseEnterAValidBackupFireboxIPAddressMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlGeneral);
                cbxBackup.requestFocusInWindow();
                return false;
            }

            // The IP and backup IP cannot be the same.
            if (sPrimary.equals(sBackup)) {
                UtilDialog.error(this.getTopLevelAncestor(), primaryAndBackupFireboxIPAddressesMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlGeneral);
                cbxBackup.requestFocusInWindow();
                return false;
            }
        }
        
        // Only entries that are IP addresses are compared with the external interface IPs; host
        // names skip this. A mismatch is only a warning, and answering yes continues.
        if (IpHelper.isValidHost(sPrimary) || IpHelper.isValidHost(sBackup)) {
            ArrayList allInterfacesIPs = ConfigUtils.getAllExternalInterfacesIPs(propManager);
            boolean bMismatch = false;
            if (IpHelper.isValidHost(sPrimary)) {
                // The primary IP should be one of the external interface IPs
                if (!allInterfacesIPs.contains(sPrimary)) {
                    bMismatch = true;
                }
            }
            if (IpHelper.isValidHost(sBackup)) {
                // So should the backup IP
                if (!allInterfacesIPs.contains(sBackup)) {
                    bMismatch = true;
                }
            }
            if (bMismatch) {
                int iReturn = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), fireboxAddrsNotMatchedMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                if (iReturn != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        }
        
		// Only when network mode is at index 0 (the routed branch below), traffic is not forced
		// through the tunnel and specific resources are chosen does the list need at least one
		// entry.
		if (!ckbForceAllTraffic.isSelected()
				&& cbxNetwMode.getSelectedIndex() == 0
					&& rdbSpecifyResources.isSelected()
						&& ((DefaultListModel)lstResources.getModel()).getSize() == 0) {
			
			UtilDialog.error(this.getTopLevelAncestor(), pleaseEnterAnAllowedResourceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlGeneral);
			btnAddResource.requestFocusInWindow();
			return false;
		}

		// Bridged mode
		if (cbxNetwMode.getSelectedIndex() != 0) {
			// does the user selected a bridge interface?
			InterfaceObj bridgeIfObj = (InterfaceObj) cbxBridgeIntfs.getSelectedItem();
			if (bridgeIfObj == null) {
				UtilDialog.error(this.getTopLevelAncestor(), selBridgeToInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlGeneral);
				cbxBridgeIntfs.requestFocusInWindow();
				return false;
			}
			// are start/end address entered?
			String startAddress = txtStartAddress.getText();
			// Only null is caught here. The all-zero address is rejected separately below.
			if (startAddress == null) {
				UtilDialog.error(this.getTopLevelAncestor(), pleaseEnterAValidAddressPoolMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlGeneral);
				txtStartAddress.requestFocusInWindow();
				return false;
			}
			if (startAddress.equals("0.0.0.0")) {
                UtilDialog.error(this.getTopLevelAncestor(), addressPoolIPOf0000IsNotAllowedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlGeneral);
                txtStartAddress.requestFocusInWindow();
                return false;
			}

			String endAddress = txtEndAddress.getText();
			if (endAddress == null) {
				UtilDialog.error(this.getTopLevelAncestor(), pleaseEnterAValidAddressPoolMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedComponent(pnlGeneral);
				txtEndAddress.requestFocusInWindow();
				return false;
			}
            if (endAddress.equals("0.0.0.0")) {
                UtilDialog.error(this.getTopLevelAncestor(), addressPoolIPOf0000IsNotAllowedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlGeneral);
                txtEndAddress.requestFocusInWindow();
                return false;
            }

			String sNwIP = "0.0.0.0";
			String sNwMask = "0.0.0.0";

			// Take the IP and netmask of the physical or LA interface
			// on older versions, of the bridge interface otherwise
            if (ConfigUtils.isBelowVersion119(propManager)) {
				if (bridgeIfObj.getPhysicalIfObj() != null) {
					sNwIP = bridgeIfObj.getPhysicalIfObj().getIP();
					sNwMask = bridgeIfObj.getPhysicalIfObj().getNetmask();
				} else if (bridgeIfObj.getLAIfObj() != null) {
					sNwIP = bridgeIfObj.getLAIfObj().getIP();
					sNwMask = bridgeIfObj.getLAIfObj().getNetmask();
				}
			} else if (bridgeIfObj.getBridgeIfObj() != null) {
				// Compare with Bridge IP instead
				sNwIP = bridgeIfObj.getBridgeIfObj().getIP();
				sNwMask = bridgeIfObj.getBridgeIfObj().getNetmask();
			}
			
			// Any exception thrown by the comparisons in this block is logged and then ignored, so
			// validation continues with the data port checks as if the pool had passed.
			try {
	
				// Each end of the pool may not equal the interface IP and must lie in its subnet.
				// The start is checked before the end, so focus lands on the first bad field.
				if (startAddress.equals(sNwIP)) {
					UtilDialog.error(this.getTopLevelAncestor(), samePrimaryIpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlGeneral);
					txtStartAddress.requestFocusInWindow();
					return false;
				}
				if (!IpHelper.isRangeInSubnet(startAddress, sNwIP, sNwMask)) {
					UtilDialog.error(this.getTopLevelAncestor(), sameSubnetOfInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlGeneral);
					txtStartAddress.requestFocusInWindow();
					return false;
				}
	
				if (endAddress.equals(sNwIP)) {
					UtilDialog.error(this.getTopLevelAncestor(), samePrimaryIpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlGeneral);
					txtEndAddress.requestFocusInWindow();
					return false;
				}
				if (!IpHelper.isRangeInSubnet(endAddress, sNwIP, sNwMask)) {
					UtilDialog.error(this.getTopLevelAncestor(), sameSubnetOfInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlGeneral);
					txtEndAddress.requestFocusInWindow();
					return false;
				}

				int iNwIP = IpHelper.toInt(sNwIP);
				int iStartAddress = IpHelper.toInt(startAddress);
				int iEndAddress = IpHelper.toInt(endAddress);

				// The bridge IP address cannot fall into the range selected by the user
				if (iNwIP >= iStartAddress && iNwIP <= iEndAddress) {
					Object [] msgArgs = new Object [] { startAddress, endAddress, sNwIP};
					// The message receives the start, end and interface IP as arguments 0, 1 and
					// 2.
					UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(overlapsWithBridgeInterfaceMsg, msgArgs), ConfigConst.GENERIC_DIALOG_TITLE);
					tbpCont.setSelectedComponent(pnlGeneral);
					return false;
				}
			} catch(Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}

		} else if (!validateRoutedPoolAddr()) { // Routed mode only
			return false;
		}
		
		// containValidValue returns an error text, or null when the value is acceptable.
		String strErr = (String)spnPort.containValidValue();
		if (strErr != null) {
			UtilDialog.error(this.getTopLevelAncestor(),
												MessageFormat.format(dataPortNumMsg, new Object[] { strErr }),
												ConfigConst.GENERIC_DIALOG_TITLE);
			tbpCont.setSelectedComponent(pnlAdvanced);
			spnPort.requestFocusInWindow();
			return false;
		}

		// The configuration port is only validated while the protocol combo is at index 1.
		if (cbxProto.getSelectedIndex() == 1) {
            strErr = (String) spnConfigPort.containValidValue();
            if (strErr != null) {
                UtilDialog.error(this.getTopLevelAncestor(),
                        MessageFormat.format(configPortNumMsg, new Object[] { strErr }),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                spnConfigPort.requestFocusInWindow();
                return false;
            }
		}
		
		
        int iPort = ((Integer) spnPort.getValue());
        SslVpnObj.Protocol proto = indexToProtocol(cbxProto.getSelectedIndex());
        String protocol;
        // Any protocol other than UDP is treated as TCP for the reserved-port and conflict
        // lookups.
        if (proto == SslVpnObj.Protocol.UDP) {
            protocol = "UDP";
        } else {
            protocol = "TCP";
        }

        if (ConfigUtils.isSslVpnReservedPort(propManager, protocol, iPort)) {
            UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(
                            dataPortConfiguredForSSLVPNIsAReservedPortMsg,
                            new Object [] { protocol + ":" + iPort }), ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAdvanced);
            spnPort.requestFocusInWindow();
            return false;
        }
        
        if (cbxProto.getSelectedIndex() == 1) {
            // The configuration port cannot be a system reserved port
            String configProtocol = "TCP";
            int iConfigPort = ((Integer) spnConfigPort.getValue());

            if (ConfigUtils.isSslVpnReservedPort(propManager, configProtocol, iConfigPort)) {
                UtilDialog.error(this.getTopLevelAncestor(), MessageFormat
                        .format(configPortConfiguredForSSLVPNIsAReservedPortMsg, new Object[] {configProtocol + ":" + iConfigPort}),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                spnConfigPort.requestFocusInWindow();
                return false;
            }
        }

        // The addresses are read again, but this time a host name counts as None (empty), so only
        // literal IPs are checked for being in use on the data protocol and port.
        sTemp = ((JTextField) cbxPrimary.getEditor().getEditorComponent()).getText();
        if (sTemp == null) {
            sTemp = "";
        }
        sTemp = sTemp.trim();
        sPrimary = sTemp;
        if (!IpHelper.isValidHost(sTemp)) {
            sPrimary = ""; // means None
        }

        sTemp = ((JTextField) cbxBackup.getEditor().getEditorComponent()).getText();
        if (sTemp == null) {
            sTemp = "";
        }
        sTemp = sTemp.trim();
        sBackup = sTemp;
        if (!IpHelper.isValidHost(sTemp)) {
            sBackup = ""; // means None
        }
        // The Primary and backup IPs, if not None, cannot be currently used
        sTemp = ConfigUtils.validateSslVpnIpAddrs(propManager,
                            protocol, iPort, sPrimary, sBackup);

        // A non-null result describes the conflict and is inserted into the message.
        if (sTemp != null) {
            UtilDialog.error(this.getTopLevelAncestor(),
                                MessageFormat.format(primaryAndBackupIPsOfSSLVPNCannotBeUsedMsg,
                                                        new Object[] {sTemp}), ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlGeneral);
            return false;
        }  
        
        // If any policies are using the Mobile VPN with SSL listening ports,
        // only warn the user.
        String user_warning = ConfigUtils.validateSslVpnListeningPort(
                                    propManager, protocol, iPort);

        // A conflict with existing policies is only a warning, and answering yes continues.
        if (user_warning != null) {
            sTemp = MessageFormat.format(pleaseMakeSureConflictingPoliciesMsg,
                                            new Object[] {user_warning});
            int iReturn = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), sTemp,
                                    ConfigConst.GENERIC_DIALOG_TITLE);

            if (iReturn != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        strErr = (String)spnKeepAliveItvl.containValidValue();
        if (strErr != null) {
            UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(keepAliveIntervalStatusMsg,
                                                     new Object [] { strErr }),
                            ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAdvanced);
            spnKeepAliveItvl.requestFocusInWindow();
            return false;
        }
        strErr = (String)spnKeepAliveTimeout.containValidValue();
        if (strErr != null) {
            UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(keepAliveTimeoutStatusMsg,
                                                     new Object [] { strErr }),
                            ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAdvanced);
            spnKeepAliveTimeout.requestFocusInWindow();
            return false;
        }
        int keepAliveInterval = ((Integer) spnKeepAliveItvl.getValue()).intValue();
        int keepAliveTimeout = ((Integer) spnKeepAliveTimeout.getValue()).intValue();
        // The timeout must be at least twice the interval. With the default interval of 10, the
        // timeout must be 20 or more, so the default of 60 passes. An interval of 0 always passes.
        if (keepAliveTimeout < keepAliveInterval * 2) {
            UtilDialog.error(this.getTopLevelAncestor(),
                            keepAliveTimeoutMustBeAtLeasetTwiceTheKeepAliveIntervalMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAdvanced);
            spnKeepAliveTimeout.requestFocusInWindow();
            return false;
        }
    
        strErr = (String)spnRenegDataChannelItvl.containValidValue();
        if (strErr != null) {
            // The message is the label text in quotes, followed by the spinner's error text.
            sTemp = "'" + lblRenegDataChannel.getText() + "' " + strErr;
            
            UtilDialog.error(this.getTopLevelAncestor(), sTemp,
                            ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAdvanced);
            spnRenegDataChannelItvl.requestFocusInWindow();
            return false;
        }
        
        boolean bNewOSEnabled = ConfigUtils.isOSCompat_12_0_plus(propManager);
        
        // When bNewOSEnabled is set, the domain, DNS and WINS values come from pnlDnsWINS;
        // otherwise they come from the standalone fields.
        sTemp = bNewOSEnabled ? pnlDnsWINS.getDomainName() : txtDomainName.getText().trim();
        
        // An empty domain name is allowed.
        if (sTemp.length() > 0 && !IpHelper.isValidDomainNameSyntax(sTemp)) {
            UtilDialog.error(this.getTopLevelAncestor(),
                    pleaseEnterAValidDomainNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAdvanced);
            if (bNewOSEnabled) pnlDnsWINS.requestFocusDomainName();
            else txtDomainName.requestFocusInWindow();
            return false;
        }
        
        // Empty server fields are skipped. When the field text is null, the generic DNS message
        // replaces the helper's error text.
        IPTextField ipField = (bNewOSEnabled ? pnlDnsWINS.getDns1() : txtDns1);
        if (!ipField.isEmpty()) {
            String err = IpHelper.isUsableHostIP(ipField.getText());
            if (err != null) {
                err = (ipField.getText() == null) ? invalidDNSServerIP : err;
                UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                if (bNewOSEnabled) pnlDnsWINS.requestFocusDns1();
                else txtDns1.requestFocusInWindow();
                return false;
            }
        }

        ipField = (bNewOSEnabled ? pnlDnsWINS.getDns2() : txtDns2);
        if (!ipField.isEmpty()) {
            strErr = IpHelper.isUsableHostIP(ipField.getText());
            if (strErr != null) {
                strErr = (ipField.getText() == null) ? invalidDNSServerIP : strErr;
                UtilDialog.error(this.getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                if (bNewOSEnabled) pnlDnsWINS.requestFocusDns2();
                else txtDns2.requestFocusInWindow();
                return false;
            }
        }

        // Same rule as for DNS, using the WINS message when the text is null.
        ipField = (bNewOSEnabled ? pnlDnsWINS.getWins1() : txtWins1);
        if (!ipField.isEmpty()) {
            strErr = IpHelper.isUsableHostIP(ipField.getText());
            if (strErr != null) {
                strErr = (ipField.getText() == null) ? invalidWINSServerIP : strErr;
                UtilDialog.error(this.getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                if (bNewOSEnabled) pnlDnsWINS.requestFocusWins1();
                else txtWins1.requestFocusInWindow();
                return false;
            }
        }

        ipField = (bNewOSEnabled ? pnlDnsWINS.getWins2() : txtWins2);
        if (!ipField.isEmpty()) {
            strErr = IpHelper.isUsableHostIP(ipField.getText());
            if (strErr != null) {
                strErr = (ipField.getText() == null) ? invalidWINSServerIP : strErr;
                UtilDialog.error(this.getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                if (bNewOSEnabled) pnlDnsWINS.requestFocusWins2();
                else txtWins2.requestFocusInWindow();
                return false;
            }
        }
        
        if (bNewOSEnabled) {
            // True when SSL VPN is off in the cloned object, or on with a DNS domain that
            // isValidAdDomainName accepts (a null result means accepted). The flag is passed to
            // the pane's own validation.
            boolean bDnsAdDomain = (!clonedObj.isMobileSslVpnEnabled()
                                    || (clonedObj.isMobileSslVpnEnabled() 
                                            && IpHelper.isValidAdDomainName(clonedObj.getDnsDomain()) == null));

            strErr = pnlDnsWINS.validateValues(bDnsAdDomain);
            if (strErr != null) {
                UtilDialog.error(this.getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                return false;
            }
        }

        // The user cannot select 3DES if they don't
        // have the feature key
        final boolean f_isFeatureEnabled = true;
        if (!f_isFeatureEnabled) {

            if (indexToEncrypt(cbxEncryt.getSelectedIndex())
                    == SslVpnObj.Cipher.TRIPLE_DES_CBC) {
                UtilDialog.error(this.getTopLevelAncestor(), 
                        a3DESFeatureKeyIsRequiredMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlAdvanced);
                cbxEncryt.requestFocusInWindow();
                return false;
            }
        }
        
        // Collects the selected authentication server names in list order.
        boolean bOneAuthSelected = false;
        ArrayList<String> authList = new ArrayList<String>();
        for(AuthServerEntry entry : authServerEntries) {
            if (entry.isSel()==true) {
                bOneAuthSelected = true;
                authList.add(entry.getAuthServer());
            }
        }
        if (!bOneAuthSelected) {
            UtilDialog.error(this.getTopLevelAncestor(), selAtLeastOneAuthServerMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAuthentication);
            return false;                
        }
        // A selection made up of only the SAML domain is rejected, so SAML must be paired with at
        // least one other server. While samlAuthDomainName is null this check never matches.
        if (authList.size() == 1 && authList.get(0).equals(samlAuthDomainName)) {
            UtilDialog.error(this.getTopLevelAncestor(), selAtLeastOneAuthServerExceptSamlMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAuthentication);
            return false;                
        }
        
        // With clientless VPN enabled, a changed configuration port or a changed set of selected
        // authentication servers must be confirmed; answering no to either prompt cancels. The
        // configuration port is compared here even when the protocol combo is not at index 1.
        if (ConfigUtils.isClientlessVPNEnabled(propManager)) {
            boolean bConfigPortChanged = false;
            boolean bAuthServersChanged = false;
            
            int currConfigPort = (Integer)spnConfigPort.getValue();
            if (orgConfigPort != currConfigPort) bConfigPortChanged = true;
            
            ArrayList<String> currAuthDomainList = new ArrayList<String>();
            for(AuthServerEntry entry : authServerEntries) {
                if (entry.isSel()==true) currAuthDomainList.add(entry.getAuthServer());
            }
            // The comparison is order sensitive: the same servers selected in a different order
            // count as changed, and so does a different count.
            if (currAuthDomainList.size() == orgAuthDomainList.size()) {
                for (int i = 0; i < currAuthDomainList.size(); i++) {
                    if (!currAuthDomainList.get(i).equals(orgAuthDomainList.get(i))) {
                        bAuthServersChanged = true;
                        break;
                    }
                }
            } else bAuthServersChanged = true;
            
            if (bConfigPortChanged) {
                int iReturn = UtilDialog.confirm_yes_no(this, configPortChangedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                if (iReturn != JOptionPane.YES_OPTION) return false;
            }
            
            if (bAuthServersChanged) {
                int iReturn = UtilDialog.confirm_yes_no(this, authServersChangedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                if (iReturn != JOptionPane.YES_OPTION) return false;
            }
        }
        
        return true;
    }

}
