package com.oblato.vpm.ui.remoteusers;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ComboBoxItem;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

public class SslVpnConfigMainPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);

    private static char configureBtnMne;
    private static String routedModeLbl;
    private static String bridgeModeLbl;
    private static String anyTxt;

    private static String disablingMobileVPNWithSSLWillDisassociateMsg;
    private static String couldntActivateMobileVPNWithSSLMsg;
    private static String noBridgeInterfaceMsg;
    private static String removeUsrGroupConfirmationMsg;
    private boolean supportAP11v9 = false;
    Object[] items = null;

	private IPropertyManager propManager;

    private SslVpnObj clonedObj;

    private WFSAddr sslvpnAddressPool = null;

    private ArrayList<String> extIpList;
    private ArrayList<String> ddnsDomainList;
		private ArrayList<TableEntry> usersGroups = new ArrayList<TableEntry>();
    private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<AuthServerEntry>();
    private Vector<String> authServers = new Vector<String>();

    boolean doneInit = false;
	private JCheckBox ckbActivate = new JCheckBox(activateMobileVPNWithSSLChkBox);
    private JCheckBox ckbAllowReconnect = new JCheckBox(autoReconnectChkBoxLbl);

	private JComboBox cbxPrimary        = new JComboBox();
	private JComboBox cbxBackup         = new JComboBox();
    private JCheckBox ckbForceAllTraffic = new JCheckBox(forceAllClientTrafficThroughTunnelChkBox);

	private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(allowAccessToNetworksConnectedRadioBtn);
	private JRadioButton rdbSpecifyResources = new JRadioButton(specifyAllowedResourcesRadioBtn);
	private JList lstResources = new JList(new DefaultListModel());
	private IPwithSlashTextField txtResource = new IPwithSlashTextField();
	private JButton btnAddResource = new JButton(addBtn);
	private JButton btnRemoveResource = new JButton(removeBtn);

	private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();
	private JComboBox cbxAuth;

	private JComboBox cbxEncryt = new JComboBox(new DefaultComboBoxModel(encryptOptions));
	private JComboBox cbxProto  = new JComboBox(new DefaultComboBoxModel(protocolOptions));
    /**
     * Both ports are limited to 1..65535, start at 443 and step by 1.
     */
    private IntSpinner spnPort        = new IntSpinner(443,1,65535,1);
    private IntSpinner spnConfigPort  = new IntSpinner(443,1,65535,1);

    
    private JButton btnRestoreDefaults = new JButton(restoreDefaultsBtn);

    private JComboBox cbxNetwMode = new JComboBox();
    private JComboBox cbxBridgeIntfs = new JComboBox();

		private JTable tblAuthServers = new JTable();
		private JButton btnConfigure = new JButton(configureBtn);
		private JButton btnDefault   = new JButton(makeDefaultBtn);
		private JButton btnUsrgrpAdd = new JButton(usrgrpAddBtn);
		private JButton btnUsrgrpRemove = new JButton(usrgrpRemoveBtn);
		private JTextField txtUsrgrp = new JTextField();
		private JRadioButton rdbUsrGrpTypeGroup = new JRadioButton(groupTxt);
		private JRadioButton rdbUsrGrpTypeUser = new JRadioButton(userTxt);
		private JComboBox cbxGrpUserAuthServer = new JComboBox();
		private JTable tblUsersGroups = new PoliciesTable(new TableModel(), new DefaultTableCellRenderer());

		
		private void initialize()
		{
				btnConfigure.setMnemonic(configureBtnMne);
				// The model is built on the authServers vector itself, so later changes to that
				// vector show up in this combo.
				cbxGrpUserAuthServer.setModel(new DefaultComboBoxModel<String>(authServers));
				
				cbxPrimary.setEditable(true);
				cbxBackup.setEditable(true);

				// The gateway choices start with an empty string at index 0 so both editable
				// combos can show a blank entry. DDNS domains follow the external IPs and are
				// skipped when already present. Example: IPs [ip1], domains [dom1, ip1] gives ["",
				// ip1, dom1].
				ArrayList<String> gwIpDomain = (ArrayList<String>)extIpList.clone();
				gwIpDomain.add(0,"");

				for (String ag : ddnsDomainList)
				{
						if (!gwIpDomain.contains(ag))
								gwIpDomain.add(ag);
				}

				cbxPrimary.setModel(new DefaultComboBoxModel(gwIpDomain.toArray()));
				cbxBackup .setModel(new DefaultComboBoxModel(gwIpDomain.toArray()));


        ButtonGroup grp = new ButtonGroup();
				grp.add(rdbFireboxDefaultRoutes);
				grp.add(rdbSpecifyResources);
        rdbFireboxDefaultRoutes.setSelected(true);
				
        final boolean noBridgeInterface;

        // In drop-in or bridge mode only routed mode is offered.
        if (ConfigUtils.isDropInMode(propManager) || ConfigUtils.isBridgeMode(propManager))
        {
            String[] netModeList = new String[]{routedModeLbl};
            cbxNetwMode.setModel(new DefaultComboBoxModel(netModeList));
        }
        else
        {
            String[] netModeList = new String[]{routedModeLbl, bridgeModeLbl };
            cbxNetwMode.setModel(new DefaultComboBoxModel(netModeList));
        }
				
        ArrayList<InterfaceObj> trustedIntfs = null;
        Object[] array = null;

        // check firebox version
        supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager);
        if (supportAP11v9)
        {
            trustedIntfs = ConfigUtils.getBridgeInterfaces(propManager);
            // The flag is fixed at initialization and captured by the listener below, which is why
            // it is final.
            noBridgeInterface = (trustedIntfs.size() == 0);
            cbxNetwMode.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e)
                {
                    if (e.getStateChange() == ItemEvent.SELECTED && bridgeModeLbl.equals(e.getItem()) && noBridgeInterface)
                    {
                        Container parent = getTopLevelAncestor();

                        UtilDialog.info(parent, noBridgeInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                        NetworkPropDialog networkPropDialog = null;
                        if (parent instanceof Dialog){
                            networkPropDialog = new NetworkPropDialog((Dialog)parent, propManager, true);
                        }
                        else if (parent instanceof Frame){
                            networkPropDialog = new NetworkPropDialog((Frame)parent, propManager, true);
                        }

                        networkPropDialog.snapToCenter(parent);
                        networkPropDialog.setVisible(true);

                        // The bridge combo is replaced only when the dialog returns OK and at
                        // least one bridge interface now exists. Otherwise the earlier model
                        // stays.
                        if (networkPropDialog.getReturnCode() == JOptionPane.OK_OPTION)
                        {
                            ArrayList<InterfaceObj> bridgeInterfaces = ConfigUtils.getBridgeInterfaces(propManager);
                            if (bridgeInterfaces.size() > 0)
                                cbxBridgeIntfs.setModel(new DefaultComboBoxModel(bridgeInterfaces.toArray(new InterfaceObj[0])));
                        }
                    }
                }
            });
        }
        else
        {
            trustedIntfs = getTrustedOptionalInterfacesObjs(propManager);
        }

        // Both branches feed the bridge interface combo. With AP 11.9 support these are bridge
        // interfaces; otherwise trusted and optional ones.
        array = trustedIntfs.toArray(new InterfaceObj[0]);
        cbxBridgeIntfs.setModel(new DefaultComboBoxModel(array));

        
		ckbActivate.addItemListener(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					ckbActivate_itemStateChanged(e);
				}
			}
		);

        // The action listener runs after the click has already flipped the box. Every setSelected
        // below fires the item listener again whenever it changes the state.
        ckbActivate.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e)
              {
                  try {

                    // Unchecking needs confirmation; answering anything but Yes puts the check
                    // back.
                    if(!ckbActivate.isSelected())
                    {
                        Object[] params = new Object[]{"SSLVPN-Users"};
                        String message = MessageFormat.format(disablingMobileVPNWithSSLWillDisassociateMsg,params);
                        int c = UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                        if(c == JOptionPane.YES_OPTION)
                        {
                            ckbActivate.setSelected(false);
                        }
                        else
                        {
                            ckbActivate.setSelected(true);
                        }
                    }
                      else if (ConfigUtils.hasStaticExternalInterface(propManager))
                      {
                          boolean selected = false;
                          for(Iterator<AuthServerEntry> itr = authServerEntries.iterator(); itr.hasNext(); )
                          {
                              AuthServerEntry ase = itr.next();
                              if(ase.isSel())
                              {
                                  selected = true;
                                  break;
                              }
                          }

                          // If no authentication server is checked, the fixed database entry is
                          // checked so activation never leaves the server list without a
                          // selection. If that entry is absent, nothing is checked.
                          if (!selected)
                          {
                              for (AuthServerEntry ase : authServerEntries)
                              {
                                  if (ase.getAuthServer().equals("Firebox-DB"))
                                  {
                                      ase.setSel(true);
                                      break;
                                  }
                              }
                          }

                          // The default group is injected only after initialization and only into
                          // an empty list. Loading a saved configuration never adds it, and
                          // existing entries are never duplicated.
                          if (doneInit && usersGroups.size() == 0)
                          {
                              usersGroups.add(new TableEntry( "SSLVPN-Users", 2, "" ));
                              tblAuthServers.revalidate();
                              tblAuthServers.repaint();
      
                              tblUsersGroups.revalidate();
                              tblUsersGroups.repaint();

                              guiComponentsState();
                          }
                      }
                      else
                      {
                          ckbActivate.setSelected(false);
                          UtilDialog.warn(getTopLevelAncestor(),couldntActivateMobileVPNWithSSLMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                      }

                      // Runs the common activation update with no event, after the branches above
                      // have settled the final checkbox state.
                      ckbActivate_itemStateChanged(null);

                  } catch (Exception ex) {
                      ex.printStackTrace();
                      logger.error(ex.getMessage(), ex);
                  }
              }
          });

		ckbForceAllTraffic.addItemListener(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					try
					{
						// Events fired while the pane is being populated are ignored until
						// doneInit is set.
						if (!doneInit)
							return;

                        guiComponentsState();
                        fireContentStatus(getContentState());
					}
                    catch(Throwable ex)
                    {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(),ex);
                    }
				}
			}
		);

		// Pressing Enter in the field adds the resource just like the Add button.
		txtResource.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				addAllowResource();
			}
		});

		DocumentListener dl2 = new DocumentListener()
        {
            public void changedUpdate ( DocumentEvent e ) {}
            public void insertUpdate  ( DocumentEvent e ) { guiComponentsState();  }
            public void removeUpdate  ( DocumentEvent e ) { guiComponentsState();  }
        };
        txtResource.getDocument().addDocumentListener(dl2);

		btnAddResource.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				addAllowResource();
			}
		});

		btnRemoveResource.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				removeSelectedAllowedResources();
			}
		});

		lstResources.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged( ListSelectionEvent ev )
				{
					// Intermediate selection events are skipped so button state is recomputed once
					// per gesture.
					if (ev.getValueIsAdjusting())
						return;

					guiComponentsState();
				}
			}
		);

		lstResources.addKeyListener(
			new KeyAdapter()
			{
				public void keyReleased(KeyEvent ev)
				{
                    try
                    {
                        int keyCode = ev.getKeyCode();
                        switch(keyCode)
                        {
                            // The Delete key removes the selected resources like the Remove
                            // button.
                            case KeyEvent.VK_DELETE:
                            {
                                removeSelectedAllowedResources();
                                break;
                            }
                            default:
                                break;
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(),ex);
                    }
                }
			}
		);

		DocumentListener dl = new DocumentListener()
        {
            public void changedUpdate ( DocumentEvent e ) {}
            public void insertUpdate  ( DocumentEvent e ) { guiComponentsState();  }
            public void removeUpdate  ( DocumentEvent e ) { guiComponentsState();  }
        };
        txtAddressPool.getDocument().addDocumentListener(dl);
		
		ItemListener il = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				try
				{
					if (!doneInit)
						return;
				
					// Only the SELECTED half of a change is handled. A radio or combo switch fires
					// a DESELECTED and a SELECTED event, and reacting to both would recompute the
					// state and fire content status twice.
					if (e.getStateChange()==ItemEvent.SELECTED)
					{
                        guiComponentsState();
						fireContentStatus(getContentState());
					}
				}
                catch(Throwable ex)
                {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(),ex);
                }
			}
		};
		rdbFireboxDefaultRoutes.addItemListener(il);
		rdbSpecifyResources.addItemListener(il);
		cbxAuth.addItemListener(il);
		cbxEncryt.addItemListener(il);
		cbxProto.addItemListener(il);
		cbxNetwMode.addItemListener(il);

        // While the first protocol option is selected, the configuration port follows the data
        // port.
        spnPort.addChangeListener(new ChangeListener() {
            public void stateChanged( ChangeEvent e )
            {
                if (cbxProto.getSelectedIndex() == 0)
                    spnConfigPort.setValue(((Integer)spnPort.getValue()).intValue());
            }
        });

        btnRestoreDefaults.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                try
                {
                    clonedObj.setEnabled( ckbActivate.isSelected() );
                    // A freshly constructed object is used only as the source of default values.
                    SslVpnObj defSslvpnObj = new SslVpnObj("tmp");
                    String authServer = "Firebox-DB";
                    if(items != null)
                    {
                         ((ComboBoxItem)items[0]).getItemValue();
                    }
                    
                    clonedObj.setForceAuthWhenLostConn(defSslvpnObj.getForceAuthWhenLostConn());
                    clonedObj.setAllowSSLClientRememberConn(defSslvpnObj.getAllowSSLClientRememberConn());

                    // Gateway addresses, network mode, address pool, protocol and port are reset
                    // only when the configuration is not server-managed. Otherwise they keep their
                    // current values.
                    if (!isConfiguredByServer())
                    {
                        clonedObj.clearGatewayIpDomainAddrs();
                        
                        ArrayList<String> gwIpAddrs = ConfigUtils.getLicensedPrimaryExternalIPs(propManager);

                        // at most two gateway addresses are taken over
                        int maxGwAddrs = 2;
                        int i = 0;
                        for(String ip: gwIpAddrs)
                        {
                            if( i >= maxGwAddrs )
                                break;
                            clonedObj.addGatewayIpDomainAddr(ip);
                            i++;
                        }


                        // These models get network mode 2 and no address pool. All others get mode
                        // 1 with the fixed /24 pool.
                        if (ModelInfo.isXEdgeFirebox(((SystemParamsObj) propManager.getProp("system-parameters", "")).getForModel()))
                        {
                            clonedObj.setNetworkMode(2);
                            sslvpnAddressPool = null;
                        }
                        else
                        {
                            clonedObj.setNetworkMode(1);
                            sslvpnAddressPool = new WFSAddrNetIpStr("192.168.113.0/24");
                        }

                        clonedObj.setProtocol(defSslvpnObj.getProtocol());
                        clonedObj.setPort(defSslvpnObj.getPort());
                    }


                    clonedObj.setRedirectGateway(defSslvpnObj.getRedirectGateway());
                    clonedObj.setUseFireboxRoutes(defSslvpnObj.getUseFireboxRoutes());

                    clonedObj.setHash(defSslvpnObj.getHash());
                    clonedObj.setCipher(defSslvpnObj.getCipher());

                    clonedObj.setKeepAliveItvl(defSslvpnObj.getKeepAliveItvl());
                    clonedObj.setKeepAliveTimeout(defSslvpnObj.getKeepAliveTimeout());
                    clonedObj.setRenegDataChannelItvl(defSslvpnObj.getRenegDataChannelItvl());

                    clonedObj.setDnsDomain(defSslvpnObj.getDnsDomain());
                    // Lists are cleared before copying so the result equals the defaults rather
                    // than a merge with the old entries.
                    clonedObj.clearDnsList();
                    for (String ip: defSslvpnObj.getDnsList())
                    {
                        clonedObj.addDns(ip);
                    }

                    clonedObj.clearWinsList();
                    for (String ip: defSslvpnObj.getWinsList())
                    {
                        clonedObj.addWins(ip);
                    }

                    // The widgets are refreshed from clonedObj only after every default has been
                    // written into it.
                    populateValues();

                    guiComponentsState();
                    fireContentStatus( getContentState() );

                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        });

        rdbUsrGrpTypeGroup.setSelected(true);

        // The resource field's listener is reused, so typing here recomputes button state too.
        txtUsrgrp.getDocument().addDocumentListener(dl2);
        // Enter goes through the Add button, so the same empty and duplicate checks apply.
        txtUsrgrp.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				btnUsrgrpAdd.doClick();
			}
		});

		tblUsersGroups.addMouseListener(
			new MouseAdapter()
			{
				// A click can change the table selection, which enables or disables the remove
				// button.
				public void mouseClicked (MouseEvent ev)
				{
                    try
                    {
                        guiComponentsState();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(),ex);
                    }
				}
			}
		);

		btnUsrgrpAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				try
				{
					String name = txtUsrgrp.getText().trim();
					// Empty or whitespace-only names are ignored.
					if (name.equals(""))
						return;

					// Type 2 is a group and 1 a user. The entry added on activation also uses 2.
					int type = 2;
					if (rdbUsrGrpTypeUser.isSelected())
							type = 1;

          String authServer = "";
					Object item = cbxGrpUserAuthServer.getSelectedItem();
					if (item != null)
						authServer = item.toString();
							
					// The "any" choice is stored as an empty string, so it matches entries added
					// without a server.
					if (authServer==null || authServer.equals(anyTxt))
						authServer = "";

					/* look if this element is already loaded */
					boolean found = false;
					for (TableEntry entry : usersGroups)
					{
                            // A duplicate means the same name, type and authentication server. It
                            // only clears the text field, and no content status is fired.
                            if (name.equals(entry.getName()) && type == entry.getType() && authServer.equals(entry.getAuthServer()))
                            {
                                found = true;
                                break;
                            }
					}
					

					if (found) {
							txtUsrgrp.setText("");
							return;
					}

					TableEntry userGrp = new TableEntry(name,type,authServer);
					usersGroups.add(userGrp);


					tblUsersGroups.revalidate();
					tblUsersGroups.repaint();

					// The new row is scrolled into view by its index in the backing list.
					CommonUtils.scrollToCenter(tblUsersGroups,usersGroups.indexOf(userGrp),0);

					txtUsrgrp.setText("");

                    guiComponentsState();
                    fireContentStatus( getContentState() );

                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
			}
		});

		btnUsrgrpRemove.addActionListener(new ActionListener()
		{
            public void actionPerformed( ActionEvent ev )
            {
                try
                {
                    int[] selected = tblUsersGroups.getSelectedRows();
                    if (selected.length==0)
                        return;

                    // Removal always asks first; any answer but Yes leaves the list unchanged.
                    int answer = UtilDialog.confirm_yes_no(getTopLevelAncestor(), removeUsrGroupConfirmationMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if( answer != JOptionPane.YES_OPTION )
                        return;

                    // Entries are removed from the highest selected row downwards. Each row index
                    // is read before its removal, so only rows still to be processed must keep
                    // their positions. Example: rows 1 and 3 selected; removing 3 first leaves row
                    // 1 pointing at the same entry, whereas removing 1 first would shift the old
                    // row 3 to index 2.
                    for(int i = (selected.length-1); i >= 0; i--){
                        TableEntry entry = usersGroups.get(selected[i]);
                        usersGroups.remove(entry);
                    }

                    tblUsersGroups.clearSelection();
                    tblUsersGroups.revalidate();
                    tblUsersGroups.repaint();

                    guiComponentsState();
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
		});

		btnConfigure.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				try
				{
					Container parent = getTopLevelAncestor();

					AuthenticationServersDialog apd = null;
					// Any ancestor that is not a Frame is cast to Dialog.
					if (parent instanceof Frame)
							apd = new AuthenticationServersDialog((Frame)parent, propManager, true);
					else
							apd = new AuthenticationServersDialog((Dialog)parent, propManager, true);

					apd.snapToCenter(parent);
					apd.setVisible(true);

					if (apd.getReturnCode() == JOptionPane.OK_OPTION)
					{
							// Names of the currently checked servers are collected before
							// prepareAuthServersData runs on the dialog's result.
							ArrayList<String> selectedList = new ArrayList<String>();
							for (AuthServerEntry ase: authServerEntries)
							{
									if (ase.isSel())
											selectedList.add(ase.getAuthServer());
							}

							prepareAuthServersData(selectedList);
				
							tblAuthServers.clearSelection();
							tblAuthServers.revalidate();
							tblAuthServers.repaint();

							guiComponentsState();
					}

                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
			}
		});

		btnDefault.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent ev )
			{
				try
				{
					// The selected server moves to index 0, the default position. With no
					// selection or row 0 already selected, nothing changes.
					int idx = tblAuthServers.getSelectedRow();
					if (idx == -1)
							return;

					AuthServerEntry ase = authServerEntries.get(idx);

					if (ase==null)
							return;

					if (idx==0)
							return;

					int newIdx = 0;

					// Remove and re-insert happen under the list's lock so no other holder of that
					// lock sees the entry missing.
					synchronized(authServerEntries)
					{
						authServerEntries.remove(idx);
						authServerEntries.add(newIdx,ase);
					}

					// The selection follows the moved entry to its new row.
					tblAuthServers.setRowSelectionInterval(newIdx,newIdx);
					tblAuthServers.revalidate();
					tblAuthServers.repaint();

							guiComponentsState();

                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
			}
		});

        ckbAllowReconnect.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent ev )
            {
                    guiComponentsState();
            }
        });

    }

	/**
	 * Pairs an authentication server name with its checked state for the server table. The setter
	 * turns null into an empty string; the constructor stores the name as given.
	 */
	private class AuthServerEntry
	{
			private Boolean sel = false;
			private String authServer = "";

			public AuthServerEntry(boolean selected, String val)
			{
					sel = selected;
					authServer = val;
			}

			public Boolean isSel() { return sel; }
			public void setSel(Boolean val) { sel = val; }

			public String getAuthServer() { return authServer; }
			public void setAuthServer(String val) {
					if (val==null)
							val = "";
							
					authServer = val;
			}
	}

}
