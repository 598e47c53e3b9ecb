package com.oblato.vpm.ui.remoteusers;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Configuration pane for Mobile VPN with SSL. It has General, Authentication and Advanced tabs
 * below an activation checkbox and the status notes.
 */
public class SslVpnConfigMainPane extends AbstractPropPane {
	private static String advancedTabLbl;
	private static String generalTabLbl;
	private static String authenticationTabLbl;
	
	private static String authenticationServerSettingsBorderTitle;
	private static String virtualIpAddrPoolBorderTitle;
	private static String fireboxIPAddressesBorderTitle;
	private static String ipAddressPoolBorderTitle;
	
	private AuthUsersGroupsPanel authUsersGroupsPanel;
	
	/**
	 * {0} is the user group name, which matches the group passed to AuthUsersGroupsPanel.
	 */
	final String DESCR1 = MessageFormat.format(SslVpnConfigMainPane.whenYouActivateMobileVPNWithSSLHTMLDescrLbl,
											   new Object[] {"SSLVPN-Users", "OblaTo SSLVPN"});

	private static String[] authOptions;
	private static SslVpnObj.Hash[] authOptionsInternal;
	
	private static String[] authOptions119;
	private static SslVpnObj.Hash[] authOptionsInternal119;
		
	private static String[] encryptOptions;
	private static SslVpnObj.Cipher[] encryptOptionsInternal;
	
	private static String[] encryptOptions119;
	private static SslVpnObj.Cipher[] encryptOptionsInternal119;
	
	private IPropertyManager propManager;
	
	// Enable SSL VPN with Mobile VPN (check), link to SSL Client Members dialog (button)
	private JCheckBox ckbActivate = new JCheckBox(SslVpnConfigMainPane.activateMobileVPNWithSSLChkBox);

	private JLabel lblMgmtTunnelEnabled = new JLabel(SslVpnConfigMainPane.mgmtTunnelEnabledLbl);
	private JButton btnClients = new JButton(SslVpnConfigMainPane.clientsLbl);
				
	private JLabel lblBovpnTLSServerModeEnabled = new JLabel(SslVpnConfigMainPane.bovpnTLSServerModeEnabledLbl);
	
	private JPanel sslHubPanel = new JPanel(new BorderLayout(0, 0));
	private JPanel pnlMgmtTunnelNote = new JPanel(new GridBagLayout());
	private JPanel pnlBovpnTLSServerModeNote = new JPanel(new GridBagLayout());
	
	private JTabbedPane tbpCont = new JTabbedPane();

	private JPanel pnlGeneral = new JPanel();
	
	private JPanel pnlAdvanced = new JPanel();
	
	// Authentication tab: auth server settings and users/groups
	private JPanel pnlAuthentication = new JPanel();
	
	private JPanel pnlAuthServer = new JPanel();	

	private JCheckBox ckbForceAuthWhenLostConn = new JCheckBox(SslVpnConfigMainPane.forceUsersToAuthenticateChkBox);
	private JCheckBox ckbAllowReconnect = new JCheckBox(SslVpnConfigMainPane.autoReconnectChkBoxLbl);
	private JCheckBox ckbAllowSSLClientRememberConn = new JCheckBox(SslVpnConfigMainPane.allowSSLClientRememberConnectionChkBox);
	
	private JPanel pnlFireboxIP = new JPanel();
	private JLabel lblFireboxIP = new JLabel(FIREBOX_IP_DESCR);
	private JLabel lblPrimary = new JLabel(SslVpnConfigMainPane.primaryLbl);
	private JComboBox cbxPrimary = new JComboBox();
	private JLabel lblBackup = new JLabel(SslVpnConfigMainPane.backupLbl);
	private JComboBox cbxBackup = new JComboBox();
	
		private JCheckBox ckbForceAllTraffic = new JCheckBox(SslVpnConfigMainPane.forceAllClientTrafficThroughTunnelChkBox);
			private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(SslVpnConfigMainPane.allowAccessToNetworksConnectedRadioBtn);
			private JRadioButton rdbSpecifyResources = new JRadioButton(SslVpnConfigMainPane.specifyAllowedResourcesRadioBtn);
			
				private JList lstResources = new JList(new DefaultListModel());
				private IPwithSlashTextField txtResource = new IPwithSlashTextField();
				private JButton btnAddResource = new JButton(SslVpnConfigMainPane.addBtn);
				private JButton btnRemoveResource = new JButton(SslVpnConfigMainPane.removeBtn);
			
 	private JPanel pnlAddressPool = new JPanel();
	private JLabel lblAddressPool = new JLabel(ADDR_POOL_DESCR);
	private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();
	
	private JLabel lblAuth = new JLabel(SslVpnConfigMainPane.authenticationLbl);
	private JComboBox cbxAuth;
	private JLabel lblEncryt = new JLabel(SslVpnConfigMainPane.encryptionLbl);
	private JComboBox cbxEncryt;
	private JLabel lblProtocol = new JLabel(SslVpnConfigMainPane.dataProtoPortLbl);
	private JComboBox cbxProto = new JComboBox(new DefaultComboBoxModel(protocolOptions));
	private JLabel lblGap1 = new JLabel(" : ");
	private JLabel lblGap2 = new JLabel(" : ");
	
		private JLabel lblTCP = new JLabel(SslVpnObj.Protocol.TCP.toString());
		/**
		 * Defaults to port 443, with a range of 1 to 65535 and a step of 1.
		 */
		private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);
		
		/**
		 * Builds the whole component tree. The header goes NORTH and the tabs go CENTER. The
		 * cipher tables and the auth and encryption combo boxes are also chosen here, based on the
		 * OS version reported by propManager.
		 */
		private void uiComponents() throws Exception {

			this.setLayout(new BorderLayout(0, 5));

			JPanel topPnl = new JPanel(new BorderLayout(0, 5));
			this.add(topPnl, BorderLayout.NORTH);
			
			JLabel lblDescr = new JLabel(DESCR1);
			lblDescr.setBorder(new EmptyBorder(2, 2, 0, 0));
			topPnl.add(lblDescr, BorderLayout.NORTH);
	
			JPanel activatePnl = new JPanel(new BorderLayout(0, 0));
			topPnl.add(activatePnl, BorderLayout.CENTER);
			activatePnl.add(ckbActivate, BorderLayout.NORTH);
		
			sslHubPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
				
			lblMgmtTunnelEnabled.setBorder(new EmptyBorder(0, 0, 0, 10));
			 
			btnClients.setMargin(new Insets(0, 8, 0, 8));
			btnClients.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					
					// The members dialog is built with either a Dialog or a Frame owner, depending
					// on which one hosts this pane.
					Container c = getTopLevelAncestor();
					
					SslVpnClientMembersDialog dlg = null;					
					if (c instanceof Dialog) { 
						dlg = new SslVpnClientMembersDialog((Dialog)c, propManager, true);
					}
					else if (c instanceof Frame) {
						 dlg = new SslVpnClientMembersDialog((Frame)c, propManager, true);
					}
					
					dlg.snapToCenter(c);
					dlg.setVisible(true);					
				}
			});
			
			sslHubPanel.add(pnlMgmtTunnelNote, BorderLayout.NORTH);

			pnlMgmtTunnelNote.add(
				lblMgmtTunnelEnabled,
				new GridBagConstraints(
					0, 0, 0, 1, 0, 0, 
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0)
			);
			
			pnlMgmtTunnelNote.add(
					btnClients,
					new GridBagConstraints(
						0, 1, 0, 1, 1, 0, 
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) 	
			);
			
			
			sslHubPanel.add(pnlBovpnTLSServerModeNote, BorderLayout.WEST); 
			pnlBovpnTLSServerModeNote.add(
				lblBovpnTLSServerModeEnabled,
				new GridBagConstraints(0, 0, 0, 1, 0, 0, 
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0)
			);
			
			activatePnl.add(sslHubPanel, BorderLayout.CENTER);
			
			// The tab indices follow this order: General is 0, Authentication is 1 and Advanced is
			// 2.
			tbpCont.add(pnlGeneral, SslVpnConfigMainPane.generalTabLbl);
			tbpCont.add(pnlAuthentication, SslVpnConfigMainPane.authenticationTabLbl);
			tbpCont.add(pnlAdvanced, SslVpnConfigMainPane.advancedTabLbl);
			this.add(tbpCont, BorderLayout.CENTER);
			
			pnlGeneral.setBorder(new EmptyBorder(7 , 12, 5, 11));
			
			VerticalFlowLayout layout2 = new VerticalFlowLayout();
			layout2.setHgap(0);
			layout2.setVgap(2);
			layout2.setVerticalFill(false);
			pnlGeneral.setLayout(layout2);


			CompoundBorder cb = BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(
					Color.white, new Color(148, 145, 140)), fireboxIPAddressesBorderTitle),
				BorderFactory.createEmptyBorder(0, 6, 4, 5));
			
			pnlFireboxIP.setBorder(cb);
			pnlGeneral.add(pnlFireboxIP);
			
			
			pnlFireboxIP.setLayout(new BorderLayout(0, 6));
			pnlFireboxIP.add(lblFireboxIP, BorderLayout.NORTH);
			
			JPanel pnlWorkingIP = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			pnlFireboxIP.add(pnlWorkingIP, BorderLayout.CENTER);
			pnlWorkingIP.add(lblPrimary);
			pnlWorkingIP.add(Box.createHorizontalStrut(7));
			pnlWorkingIP.add(cbxPrimary);
			pnlWorkingIP.add(Box.createHorizontalStrut(15));
			pnlWorkingIP.add(lblBackup);
			pnlWorkingIP.add(Box.createHorizontalStrut(7));
			pnlWorkingIP.add(cbxBackup);
			
			Dimension d = cbxPrimary.getPreferredSize();

			// Both IP combos get a fixed 140px width while keeping their natural height.
			cbxPrimary.setPreferredSize(new Dimension(140, d.height));
			cbxBackup.setPreferredSize(new Dimension(140, d.height));

			cb = BorderFactory.createCompoundBorder(
					new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
							new Color(148, 145, 140)), ipAddressPoolBorderTitle),
					BorderFactory.createEmptyBorder(0, 6, 5, 5));
			pnlAddressPool.setBorder(cb);
			pnlGeneral.add(pnlAddressPool);

			
			pnlAddressPool.setLayout(new BorderLayout(0, 11));
			JPanel working2 = new JPanel(new BorderLayout(0, 5));
			pnlAddressPool.add(working2, BorderLayout.NORTH);
			
			if (!ConfigUtils.isCloudModel(propManager)) {
				working2.add(lblNetworkingDescr, BorderLayout.NORTH);
				
				JPanel pnlWorking3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				pnlWorking3.add(cbxNetwMode);
				working2.add(pnlWorking3, BorderLayout.CENTER);
			}
			
			// This sizing runs in every model, including cloud models where the combo is not added
			// to the panel.
			d = cbxNetwMode.getPreferredSize();
			cbxNetwMode.setPreferredSize(new Dimension(230, d.height));
			
			VerticalFlowLayout layout3 = new VerticalFlowLayout();
			layout3.setHgap(0);
			layout3.setVgap(0);
			layout3.setVerticalFill(true);
			JPanel working3 = new JPanel(layout3);
			working2.add(working3, BorderLayout.SOUTH);
						
			working3.add(ckbForceAllTraffic);
			pnlRoutes = new JPanel(new BorderLayout(0, 0));
			working3.add(pnlRoutes);
			pnlRoutes.setBorder(new EmptyBorder(0, 15, 0, 0));
			pnlRoutes.add(rdbFireboxDefaultRoutes, BorderLayout.NORTH);
			pnlRoutes.add(rdbSpecifyResources, BorderLayout.WEST);
			
			// Allowed resources list with its add/remove controls
			JPanel pnlWorking00 = new JPanel(new BorderLayout(0, 4));
			pnlWorking00.setBorder(new EmptyBorder(0, 25, 0, 0));
			pnlRoutes.add(pnlWorking00, BorderLayout.SOUTH);
			
			JScrollPane scrResources = new JScrollPane();
			// The resource list is sized to 270×50 inside its scroll pane.
			scrResources.setPreferredSize(new Dimension(270, 50));
			scrResources.getViewport().add(lstResources);
			pnlWorking00.add(scrResources, BorderLayout.CENTER);
			
			Dimension d2 = btnAddResource.getPreferredSize();
			// The Add and Remove buttons are made 2px shorter than their preferred height.
			btnAddResource.setPreferredSize(new Dimension(d2.width, d2.height - 2));

			d2 = btnRemoveResource.getPreferredSize();
			btnRemoveResource.setPreferredSize(new Dimension(d2.width, d2.height - 2));
			JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			pnlWorking00.add(bottom, BorderLayout.SOUTH);
			
			d2 = txtResource.getPreferredSize();
			txtResource.setPreferredSize(new Dimension(155, d2.height));

			bottom.add(txtResource);
			bottom.add(Box.createHorizontalStrut(10));
			bottom.add(btnAddResource);
			bottom.add(Box.createHorizontalStrut(5));
			bottom.add(btnRemoveResource);

			// One card per networking mode: routed pool or bridged address range
			pnlCardCont.setLayout(new CardLayout());
			pnlAddressPool.add(pnlCardCont, BorderLayout.CENTER);
			pnlCardCont.setBorder(new EmptyBorder(0, 10, 0, 0));

			// These card names are the keys that CardLayout.show must use to switch between the
			// routed pool and the bridge range.
			pnlCardCont.add(pnlRoutedPoolConfig, "pnlRoutedPoolConfig");
			pnlCardCont.add(pnlBridgePoolConfig, "pnlBridgePoolConfig");
 		
			cb = BorderFactory.createCompoundBorder(
					new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
							new Color(148, 145, 140)), virtualIpAddrPoolBorderTitle),
					BorderFactory.createEmptyBorder(0, 6, 0, 5));
			pnlRoutedPoolConfig.setBorder(cb);

			// layout3 is the same instance that working3 uses. Setting the gap to 2 on the next
			// line changes working3's spacing from 0 to 2 as well.
			pnlRoutedPoolConfig.setLayout(layout3);
			layout3.setVgap(2);
			pnlRoutedPoolConfig.add(lblAddressPool);

			d2 = txtAddressPool.getPreferredSize();
			txtAddressPool.setPreferredSize(new Dimension(155, d2.height));
			
			JPanel pnlWorking4 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			pnlRoutedPoolConfig.add(pnlWorking4);
			
			pnlWorking4.add(txtAddressPool);
			
			pnlBridgePoolConfig.setLayout(new BorderLayout(0, 5));
			
			pnlBridgePoolConfig.add(lblBridgeAddressPool, BorderLayout.NORTH);
			
			JPanel pnlBridgeConfig = new JPanel(new SpringLayout());
			pnlBridgePoolConfig.add(pnlBridgeConfig, BorderLayout.WEST);

			JLabel[] labels = {lblBridgeToIntf, lblStartAddress, lblEndAddress};
			// Labels are padded to the widest one and right-aligned, so they end against their
			// fields. For example, widths of 60, 85 and 80 all become 85. The starting value of 1
			// keeps the width above zero.
			int maxWidth = 1;
			for (JLabel lbl : labels) {
				maxWidth = Math.max(maxWidth, lbl.getPreferredSize().width);
			}
			for (JLabel lbl : labels) {
				lbl.setPreferredSize(new Dimension(maxWidth, lbl.getPreferredSize().height));
				lbl.setHorizontalAlignment(SwingConstants.TRAILING);
			}
			JComponent[] jcs = {cbxBridgeIntfs, txtStartAddress, txtEndAddress};
			for (JComponent jc : jcs) {
				Dimension jcSize = jc.getPreferredSize();
				// The fields are fixed at 190px in both preferred and maximum size, so
				// SpringLayout cannot stretch them.
				Dimension fixedSize = new Dimension(190, jcSize.height);
				jc.setPreferredSize(fixedSize);
				jc.setMaximumSize(fixedSize);
			}
		
			pnlBridgeConfig.add(lblBridgeToIntf);
			pnlBridgeConfig.add(cbxBridgeIntfs);
			pnlBridgeConfig.add(Box.createHorizontalStrut(1));
			pnlBridgeConfig.add(Box.createHorizontalGlue());
			
			pnlBridgeConfig.add(lblStartAddress);
			pnlBridgeConfig.add(txtStartAddress);
			pnlBridgeConfig.add(Box.createHorizontalStrut(1));
			pnlBridgeConfig.add(Box.createHorizontalGlue());
			
			pnlBridgeConfig.add(lblEndAddress);
			pnlBridgeConfig.add(txtEndAddress);
			pnlBridgeConfig.add(Box.createHorizontalStrut(1));
			pnlBridgeConfig.add(Box.createHorizontalGlue());
			// This is 3 rows × 4 columns, so exactly 12 children in row order: label, field, a 1px
			// strut and a glue. The x pad is 11 and the y pad is 3.
			SpringUtilities.makeCompactGrid(pnlBridgeConfig, 3, 4, 0, 0, 11, 3);
			
			// -----------------------------------------------------------------------
			pnlAuthentication.setBorder(BorderFactory.createEmptyBorder(5, 7, 5, 7));
			pnlAuthentication.setLayout(new BorderLayout(0, 5));
			
			cb = BorderFactory.createCompoundBorder(new TitledBorder(
					BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
					authenticationServerSettingsBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5));
			pnlAuthServer.setBorder(cb);
			
			VerticalFlowLayout layout1 = new VerticalFlowLayout();
			layout1.setHgap(0);
			layout1.setVgap(2);
			layout1.setVerticalFill(false);
			pnlAuthServer.setLayout(layout1);

			JPanel pnlWorking = new JPanel(new BorderLayout(0, 0));
			pnlWorking.setLayout(layout1);
			 
			pnlWorking.add(ckbAllowReconnect, BorderLayout.NORTH);
			
			JPanel pnlWorking1 = new JPanel(new BorderLayout(0, 0));
			pnlWorking1.setBorder(new EmptyBorder (0, 15, 0, 0));			
			pnlWorking1.add(ckbForceAuthWhenLostConn, BorderLayout.NORTH);
			
			pnlWorking.add(pnlWorking1);
			
			Box pnlCbx = Box.createVerticalBox();
			if (!show_v11_9_NewUI) {
				// A Swing component has only one parent, so adding this checkbox here moves it out
				// of the indented pnlWorking1 above. Without the 11.9 UI it therefore sits flush
				// in pnlCbx instead of under the reconnect option.
				pnlCbx.add(ckbForceAuthWhenLostConn);
			}
			
			// The cast requires propManager to be a VPMPropertyManager. Any other IPropertyManager
			// throws ClassCastException here.
			VPMPropertyManager pm = ((VPMPropertyManager)propManager);			
			// The remember-connection option is shown only in 11.4 mode.
			if (pm.is114Mode()) {
				pnlCbx.add(ckbAllowSSLClientRememberConn);
			}
			
			pnlWorking.add(pnlCbx, BorderLayout.SOUTH);
			
			setAuthServerPnl(pnlWorking);
						
			authUsersGroupsPanel = new AuthUsersGroupsPanel(propManager, "SSLVPN-Users");
			// The user list is filtered to the auth servers that are selected when the pane is
			// built.
			authUsersGroupsPanel.setUsersFilter(getSelectedAuthServerNames());
			pnlAuthentication.add(authUsersGroupsPanel);

			
			pnlAuthentication.add(pnlAuthServer, BorderLayout.NORTH);
			// The panel was already added without a constraint just above. Re-adding it to the
			// same container moves it, so the CENTER placement is the one that takes effect.
			pnlAuthentication.add(authUsersGroupsPanel, BorderLayout.CENTER);
			
			// -------------- Advanced --------------------------------------------
			pnlAdvanced.setBorder(new EmptyBorder(12 , 12, 11, 11));
			
			VerticalFlowLayout layoutAdv = new VerticalFlowLayout();
			layoutAdv.setHgap(0);
			layoutAdv.setVgap(7);
			layoutAdv.setVerticalFill(false);
			pnlAdvanced.setLayout(layoutAdv);
			
			if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
						
				// Each label lines up by position with the Hash at the same index in the array
				// below. The label list ends with one extra empty entry that has no Hash, so code
				// that maps a selection index to a Hash depends on this order.
				authOptions = new String[] {"MD5", "SHA", "SHA-1", "SHA-256", "SHA-512", ""};
				authOptionsInternal = new SslVpnObj.Hash[] {SslVpnObj.Hash.MD5, SslVpnObj.Hash.SHA, SslVpnObj.Hash.SHA1,
						SslVpnObj.Hash.SHA256, SslVpnObj.Hash.SHA512};

				// The 11.9+ lists leave out MD5, SHA, Blowfish and DES. Positions in these arrays
				// do not match positions in the full lists.
				authOptions119 = new String[] {"SHA-1", "SHA-256", "SHA-512", ""};
				authOptionsInternal119 = new SslVpnObj.Hash[] {SslVpnObj.Hash.SHA1, SslVpnObj.Hash.SHA256,
						SslVpnObj.Hash.SHA512};
		
				// Each display label matches the Cipher at the same index in
				// encryptOptionsInternal, in this exact order.
				encryptOptions = new String[] {"Blowfish", "DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)", "AES-GCM (128-bit)", "AES-GCM (192-bit)", "AES-GCM (256-bit)"};
				encryptOptionsInternal = new SslVpnObj.Cipher[] {SslVpnObj.Cipher.BF_CBC, SslVpnObj.Cipher.DES_CBC,
						SslVpnObj.Cipher.TRIPLE_DES_CBC, SslVpnObj.Cipher.AES_128_CBC, SslVpnObj.Cipher.AES_192_CBC,
						SslVpnObj.Cipher.AES_256_CBC, SslVpnObj.Cipher.AES_128_GCM, SslVpnObj.Cipher.AES_192_GCM,
						SslVpnObj.Cipher.AES_256_GCM};
				
				encryptOptions119 = new String[] {"3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)", "AES-GCM (128-bit)", "AES-GCM (192-bit)", "AES-GCM (256-bit)"};
				encryptOptionsInternal119 = new SslVpnObj.Cipher[] {SslVpnObj.Cipher.TRIPLE_DES_CBC,
						SslVpnObj.Cipher.AES_128_CBC, SslVpnObj.Cipher.AES_192_CBC, SslVpnObj.Cipher.AES_256_CBC,
						SslVpnObj.Cipher.AES_128_GCM, SslVpnObj.Cipher.AES_192_GCM, SslVpnObj.Cipher.AES_256_GCM};	      
			}
				
		    // These static tables are assigned only on the 12.0+ branch above. The combo boxes
		    // read whichever tables the fields hold at this point.
		    if (ConfigUtils.isBelowVersion119(propManager)) {
		    	cbxAuth = new JComboBox(new DefaultComboBoxModel(authOptions));
		    	cbxEncryt = new JComboBox(new DefaultComboBoxModel(encryptOptions));
			}
			else {
				cbxAuth = new JComboBox(new DefaultComboBoxModel(authOptions119));
				cbxEncryt = new JComboBox(new DefaultComboBoxModel(encryptOptions119));
			}
					
			JPanel pnlMainContent = new JPanel(new SpringLayout());
		
			pnlAdvanced.add(pnlMainContent);
			
			JPanel pnlWorkingAlgsA = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			JPanel pnlWorkingAlgsB = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			JPanel pnlWorkingProto = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			JPanel pnlWorkingPort = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			JPanel pnlWorkingTmtl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			JPanel pnlWorkingKpa = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			JPanel pnlWorkingRenegDataChnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			
			// Every spinner and the protocol combo gets the same 75px width so the value column
			// lines up. Only the height is kept from each one's preferred size.
			for (JComponent c : new JComponent[] {cbxProto, lblTCP, spnPort, spnConfigPort, spnKeepAliveItvl, spnKeepAliveTimeout, spnRenegDataChannelItvl}) {
				d = c.getPreferredSize(); 
				c.setPreferredSize(new Dimension(75, d.height));	 
			}

			// The three keep-alive and renegotiation labels share the widest width so their
			// spinners start at the same x.
			Dimension dim = lblKeepAliveItvl.getPreferredSize();
			int maxWd = Math.max(Math.max(dim.width, lblKeepAliveTimeout.getPreferredSize().width), lblRenegDataChannelItvl.getPreferredSize().width);
			lblKeepAliveItvl.setPreferredSize(new Dimension(maxWd, dim.height));
			lblKeepAliveTimeout.setPreferredSize(new Dimension(maxWd, dim.height));
			lblRenegDataChannelItvl.setPreferredSize(new Dimension(maxWd, dim.height));
			
			pnlWorkingAlgsA.add(cbxAuth);
			pnlWorkingAlgsB.add(cbxEncryt);
			pnlWorkingProto.add(cbxProto);
			pnlWorkingProto.add(Box.createHorizontalStrut(20));	
			pnlWorkingProto.add(lblGap1);
			pnlWorkingProto.add(Box.createHorizontalStrut(11));			
			pnlWorkingProto.add(spnPort);

			pnlWorkingPort.add(lblTCP);
			pnlWorkingPort.add(Box.createHorizontalStrut(20));	
			pnlWorkingPort.add(lblGap2);
			pnlWorkingPort.add(Box.createHorizontalStrut(11));
			pnlWorkingPort.add(spnConfigPort);

			pnlWorkingKpa.add(lblKeepAliveItvl);
			pnlWorkingKpa.add(Box.createHorizontalStrut(11));			
			pnlWorkingKpa.add(spnKeepAliveItvl);
			pnlWorkingKpa.add(Box.createHorizontalStrut(11));
			pnlWorkingKpa.add(lblKeepAliveItvlUnit);
			
			pnlWorkingTmtl.add(lblKeepAliveTimeout);
			pnlWorkingTmtl.add(Box.createHorizontalStrut(11));			
			pnlWorkingTmtl.add(spnKeepAliveTimeout);
			pnlWorkingTmtl.add(Box.createHorizontalStrut(11));
			pnlWorkingTmtl.add(lblKeepAliveTimeoutUnit);
			
			pnlWorkingRenegDataChnl.add(lblRenegDataChannelItvl);
			pnlWorkingRenegDataChnl.add(Box.createHorizontalStrut(11));			
			pnlWorkingRenegDataChnl.add(spnRenegDataChannelItvl);
			pnlWorkingRenegDataChnl.add(Box.createHorizontalStrut(11));
			pnlWorkingRenegDataChnl.add(lblRenegDataChannelItvlUnit);
			
			// The auth and encryption combos are widened to the widest of the protocol, keep-alive
			// and timeout rows, so their right edges line up. For example, with widths of 240, 260
			// and 250, both become 260.
			dim = pnlWorkingProto.getPreferredSize();
			int maxWidth2 = Math.max(
					Math.max(dim.width, pnlWorkingKpa.getPreferredSize().width), 
					pnlWorkingTmtl.getPreferredSize().width);
			
			dim = cbxAuth.getPreferredSize();			
			cbxAuth.setPreferredSize(new Dimension(maxWidth2, dim.height));			
			dim = cbxEncryt.getPreferredSize();
			cbxEncryt.setPreferredSize(new Dimension(maxWidth2, dim.height)); 
			
			int buildingRows = 0;
				pnlMainContent.add(lblAuth);
				pnlMainContent.add(pnlWorkingAlgsA);
				pnlMainContent.add(Box.createHorizontalGlue());
			
			buildingRows ++;
				pnlMainContent.add(lblEncryt);
				pnlMainContent.add(pnlWorkingAlgsB);
				pnlMainContent.add(Box.createHorizontalGlue());
			
			buildingRows ++;
				pnlMainContent.add(lblProtocol);
				pnlMainContent.add(pnlWorkingProto);
				pnlMainContent.add(Box.createHorizontalGlue());
			
			buildingRows ++;
				pnlMainContent.add(lblConfigProtoPort);
				pnlMainContent.add(pnlWorkingPort);
				pnlMainContent.add(Box.createHorizontalGlue());
			
			buildingRows ++;
				pnlMainContent.add(lblKeepAlive);
				pnlMainContent.add(pnlWorkingKpa);
				pnlMainContent.add(Box.createHorizontalGlue());

			buildingRows ++;
				pnlMainContent.add(Box.createHorizontalStrut(1));
				pnlMainContent.add(pnlWorkingTmtl);
				pnlMainContent.add(Box.createHorizontalGlue());
			
			buildingRows ++;
				pnlMainContent.add(lblRenegDataChannel);
				pnlMainContent.add(pnlWorkingRenegDataChnl);
				pnlMainContent.add(Box.createHorizontalGlue());
			
			buildingRows ++;
			// SpringUtilities needs exactly rows × 3 children here: 7 rows give 21 components. A
			// new row needs a label, its panel, a glue and one more increment, or the grid is
			// built wrong.
			SpringUtilities.makeCompactGrid(pnlMainContent, buildingRows, 3, 0, 0, 11, 5);

					pnlAdvanced.add(Box.createVerticalStrut(9));
					if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
						pnlAdvanced.add(pnlDnsWINS);
						// On 12.0+ the DNS/WINS pane starts with option NONE, an empty domain and
						// no servers.
						pnlDnsWINS.populateValues(DnsSettingsPane.Options.NONE, "", new String[0], new String[0]);
					}
					else {
						pnlAdvanced.add(createDnsWinsPanel());
					}
				
					pnlAdvanced.add(Box.createVerticalStrut(20));
					JPanel pnlRestore = new JPanel(new FlowLayout(FlowLayout.TRAILING));
					pnlAdvanced.add(pnlRestore);
					pnlRestore.add(btnRestoreDefaults);
			
		}
}
