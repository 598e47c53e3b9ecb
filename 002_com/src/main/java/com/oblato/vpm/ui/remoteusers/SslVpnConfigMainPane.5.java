package com.oblato.vpm.ui.remoteusers;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ComboBoxItem;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SslVpnConfigMainPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);
    private boolean supportAP11v9 = false;
    private boolean bovpnTLSServerEnabled = false;
    Object[] items = null;
    private static String[] authOptions;
    private static String[] authOptions119;
    private static String restoreDefaultsLimitedMsg;
    private static String noBridgeInterfaceMsg;
    private Vector<String> authServers = new Vector<>();
    private static char configureBtnMne;
    private static String gcmNote;
    private static String routedModeLbl;
    private static String bridgeModeLbl;
    private IPropertyManager propManager;
    private SslVpnObj clonedObj;
    private WFSAddr sslvpnAddressPool = null;

    private ArrayList<String> extIpList;
    private ArrayList<String> ddnsDomainList;
    private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<>();

    /**
     * One table row pairs a selection flag with a server name.
     */
    private class AuthServerEntry {
	private Boolean       sel        = false;
	private String        authServer = "";

	public AuthServerEntry(boolean sel, String authServer) {
	    this.sel = sel;
	    this.authServer = authServer;
	}

	public Boolean isSel() {
	    return sel;
	}
	public void setSel(Boolean sel) {
	    this.sel = sel;
	}
	public String getAuthServer() {
	    return this.authServer;
	}
	/**
	 * A null name is stored as an empty string. The constructor does not apply this mapping.
	 */
	public void setAuthServer(String authServer) {
	    if (authServer == null) {
		authServer = "";
	    }
	    this.authServer = authServer;
	}
    }

    /**
     * Listeners that report content changes return early until this is true, so events fired while
     * widgets are being filled are ignored.
     */
    boolean doneInit = false;

    private JCheckBox ckbActivate = new JCheckBox(activateMobileVPNWithSSLChkBox);
    private JCheckBox ckbAllowReconnect = new JCheckBox(autoReconnectChkBoxLbl);

    private JComboBox cbxPrimary = new JComboBox();
    private JComboBox cbxBackup = new JComboBox();
    private JCheckBox ckbForceAllTraffic = new JCheckBox(forceAllClientTrafficThroughTunnelChkBox);

    private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(allowAccessToNetworksConnectedRadioBtn);
    private JRadioButton rdbSpecifyResources = new JRadioButton(specifyAllowedResourcesRadioBtn);

    private JList lstResources = new JList(new DefaultListModel());
    private IPwithSlashTextField txtResource = new IPwithSlashTextField();
    private JButton btnAddResource = new JButton(addBtn);
    private JButton btnRemoveResource = new JButton(removeBtn);

    private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();

    private JLabel lblAuth = new JLabel(authenticationLbl);
    private JComboBox cbxAuth;
    private JComboBox cbxEncryt;
    private JComboBox cbxProto = new JComboBox(new DefaultComboBoxModel(protocolOptions));
    /**
     * Ports range from 1 to 65535, with 443 as the default.
     */
    private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);
    private IntSpinner spnConfigPort = new IntSpinner(443, 1, 65535, 1);
    private JButton btnRestoreDefaults = new JButton(restoreDefaultsBtn);

    private JComboBox cbxNetwMode = new JComboBox();
    private JComboBox cbxBridgeIntfs = new JComboBox();

    private JTable tblAuthServers = new JTable();
    private JButton btnConfigure = new JButton(configureBtn);
    private JButton btnDefault = new JButton(makeDefaultBtn);

    private JComboBox cbxGrpUserAuthServer = new JComboBox();

    /**
     * Wires up widgets and listeners. extIpList and ddnsDomainList must be non-null before this
     * runs.
     */
    private void initialize() {
        btnConfigure.setMnemonic(configureBtnMne);
	cbxGrpUserAuthServer.setModel(new DefaultComboBoxModel(authServers));

	cbxPrimary.setEditable(true);
	cbxBackup.setEditable(true);
	// Work on a copy so extIpList itself is not changed. A blank entry goes at index 0, and DDNS
	// domains already in the list are not added twice.
	ArrayList<String> tmpList = (ArrayList<String>) extIpList.clone();
	tmpList.add(0, "");
	for (String  ddnsDomain : ddnsDomainList) {
	    if (!tmpList.contains(ddnsDomain)) {
		tmpList.add(ddnsDomain);
	    }
	}
	// Each combo gets its own model and array so the primary and backup selections stay
	// independent. Both combos are editable, so values outside the list can be typed in.
	cbxPrimary.setModel(new DefaultComboBoxModel(tmpList.toArray()));
	cbxBackup.setModel(new DefaultComboBoxModel(tmpList.toArray()));

        ButtonGroup g = new ButtonGroup();
        g.add(rdbFireboxDefaultRoutes);
        g.add(rdbSpecifyResources);
        rdbFireboxDefaultRoutes.setSelected(true);
	// In drop-in or bridge mode only routed mode is offered.
	if (ConfigUtils.isDropInMode(propManager) || ConfigUtils.isBridgeMode(propManager)) {
	    String[] tmpModes = {routedModeLbl};
	    cbxNetwMode.setModel(new DefaultComboBoxModel(tmpModes));
	} else {
	    String[] tmpModes = {routedModeLbl, bridgeModeLbl};
	    cbxNetwMode.setModel(new DefaultComboBoxModel(tmpModes));
	}
	ArrayList infaceList = null;
	supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager);
	// With AP 11.9 support, the bridge list holds bridge interfaces. Choosing bridge mode when
	// none exist opens the network properties dialog. If that dialog returns 0 and bridges now
	// exist, the list is reloaded.
	if (supportAP11v9) {
	    infaceList = ConfigUtils.getBridgeInterfaces(propManager);	    
	    cbxNetwMode.addItemListener(new ItemListener() {
		    public void itemStateChanged(ItemEvent e) {
			// The check and dialog are deferred until the selection event has finished.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
				    if (e.getStateChange() == e.SELECTED) {
					if (bridgeModeLbl.equals(e.getItem())) { 
					    ArrayList infaceList = ConfigUtils.getBridgeInterfaces(propManager);
					    if (infaceList.size() == 0) {
						Container c = getTopLevelAncestor();
						UtilDialog.info(c, noBridgeInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						NetworkPropDialog npDlg = null;
						if (c instanceof Dialog) {
						    npDlg = new NetworkPropDialog((Dialog)c, propManager, true);
						} else if (c instanceof Frame) {
						    npDlg = new NetworkPropDialog((Frame)c, propManager, true);
						}
						npDlg.snapToCenter(c);
						npDlg.setVisible(true);
						if (npDlg.getReturnCode() == 0) {
						    ArrayList tmpList = ConfigUtils.getBridgeInterfaces(propManager);
						    if (tmpList.size() > 0) {
							cbxBridgeIntfs.setModel(new DefaultComboBoxModel((InterfaceObj[]) tmpList.toArray(new InterfaceObj[0])));
						    }
						}
					    }
					}
				    }
				}
			    });
		    }
		});
	} else {
	    infaceList = getTrustedOptionalInterfacesObjs(propManager);
	}
	// The bridge interface list is filled once here. Afterwards it changes only through the dialog
	// path above.
	InterfaceObj[] objs = (InterfaceObj[]) infaceList.toArray(new InterfaceObj[0]);
	cbxBridgeIntfs.setModel(new DefaultComboBoxModel(objs));

        ckbActivate.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                ckbActivate_itemStateChanged(e);
            }
        });

	ckbActivate.addActionListener(this::ckbActivate_actionPerformed);

        ckbForceAllTraffic.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (!doneInit)
                    return;

                try {
                    guiComponentsState();
                    fireContentStatus(getContentState());
                } catch (Throwable t) {
		    t.printStackTrace(); logger.error(t.getMessage(), t);
                }
            }
        });

        txtResource.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAllowResource();
            }
        });

	// Only insertions and removals matter here, since changedUpdate reports attribute changes
	// only. These edits update button states but do not report content status.
	DocumentListener txtTfL = new DocumentListener() {
		public void changedUpdate(DocumentEvent e) {
		}
		public void insertUpdate(DocumentEvent e) {
		    guiComponentsState();
		}
		public void removeUpdate(DocumentEvent e) {
		    guiComponentsState();
		}
	    };		    
        txtResource.getDocument().addDocumentListener(txtTfL);

        btnAddResource.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addAllowResource();
            }
        });

        btnRemoveResource.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeSelectedAllowedResources();
            }
        });

        lstResources.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent event) {
                    // do not action when mouse button still down
                    if (event.getValueIsAdjusting())
                        return;

                    SslVpnConfigMainPane.this.guiComponentsState();
                }
            });

        lstResources.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent ke) {
                    try {
                        // 127 = delete key
                        if (127 != ke.getKeyCode())
                            return;

			removeSelectedAllowedResources();
                    } catch (Throwable t) {
			t.printStackTrace(); logger.error(t.getMessage(), t);
                    }
                }
            });

	DocumentListener addrPoolTfL = new DocumentListener() {
		public void changedUpdate(DocumentEvent e) {
		}
		public void insertUpdate(DocumentEvent e) {
		    guiComponentsState();
		}
		public void removeUpdate(DocumentEvent e) {
		    guiComponentsState();
		}
	    };		    
        txtAddressPool.getDocument().addDocumentListener(addrPoolTfL);

        ItemListener lisItemState = new ItemListener() {
	        public void itemStateChanged(ItemEvent e) {
		    try {
			if (!doneInit)
			    return;

			// Only SELECTED is handled. A change of choice also fires DESELECTED for the old item,
			// and handling both would do the work twice.
			if(e.getStateChange() == ItemEvent.SELECTED) {
			    guiComponentsState();
			    fireContentStatus(getContentState());

			}
		    }catch (Throwable t) {
			t.printStackTrace(); logger.error(t.getMessage(), t);
		    }
		}
	    };

	// GCM ciphers disable the authentication choice and blank it. Other ciphers re-enable it, with
	// the option list chosen by firmware version 11.9.
	ItemListener lisEncryt = new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		try {
		    if (!doneInit)
			return;
		    if(e.getStateChange() == ItemEvent.SELECTED) {
			guiComponentsState();
			fireContentStatus(getContentState());
			String encry = (String) cbxEncryt.getSelectedItem();
			if (encry != null) {
			    if (encry.equals("AES-GCM (128-bit)") || 
				encry.equals("AES-GCM (192-bit)") || 
				encry.equals("AES-GCM (256-bit)")) {
				lblAuth.setEnabled(false);
				cbxAuth.setModel(new DefaultComboBoxModel(authOptions));
				cbxAuth.setSelectedItem("");
				cbxAuth.setEnabled(false);
				cbxAuth.setToolTipText(gcmNote);
			    } else {
				lblAuth.setEnabled(true);
				boolean isBelowVersion119 = ConfigUtils.isBelowVersion119(propManager);
				if (isBelowVersion119) {
				    cbxAuth.setModel(new DefaultComboBoxModel(authOptions));
				} else {
				    cbxAuth.setModel(new DefaultComboBoxModel(authOptions119));
				}
				cbxAuth.setEnabled(true);
				cbxAuth.setToolTipText(null);
			    }
			}
		    }
		}catch (Throwable t) {
		    t.printStackTrace(); logger.error(t.getMessage(), t);
		}
	    }
	};

        rdbFireboxDefaultRoutes.addItemListener(lisItemState);
        rdbSpecifyResources.addItemListener(lisItemState);
        cbxAuth.addItemListener(lisItemState);
        cbxEncryt.addItemListener(lisEncryt);
        cbxProto.addItemListener(lisItemState);
        cbxNetwMode.addItemListener(lisItemState);
        // While the first protocol is selected, the config port follows the data port.
        spnPort.addChangeListener(new ChangeListener() {
	        public void stateChanged(ChangeEvent e) {
		    if (cbxProto.getSelectedIndex() == 0) {
			spnConfigPort.setValue(((Integer)spnPort.getValue()).intValue());
		    }			    
		}
	    });

        // Restore Defaults copies values from a fresh SslVpnObj into clonedObj. When the VPN is
        // configured by a server or the BOVPN TLS server is enabled, the user is told the restore
        // is limited. The gateway, network mode, protocol and port are then left untouched.
        btnRestoreDefaults.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
		    try {
			if (isConfiguredByServer() || bovpnTLSServerEnabled) {
			    Container c = getTopLevelAncestor();
			    UtilDialog.info(c, restoreDefaultsLimitedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
			// Store the current Activate checkbox state in server mode bit 1 first, so
			// populateValues below does not reset the checkbox.
			if (ckbActivate.isSelected()) {
			    clonedObj.setServerModeBit(1);
			} else {
			    clonedObj.clearServerModeBit(1);
			}
			SslVpnObj tmpObj = new SslVpnObj("tmp");
			String selectedValue  = "Firebox-DB";
			if (items != null) {
			    selectedValue = ((ComboBoxItem)items[0]).getItemValue();
			}
			clonedObj.setForceAuthWhenLostConn(tmpObj.getForceAuthWhenLostConn());
			clonedObj.setAllowSSLClientRememberConn(tmpObj.getAllowSSLClientRememberConn());
			if (!isConfiguredByServer() && !bovpnTLSServerEnabled) {
			    clonedObj.clearGatewayIpDomainAddrs();
			    ArrayList listPriAddr = ConfigUtils.getLicensedPrimaryExternalIPs(propManager);
			    // At most two licensed primary external IPs are kept as gateway addresses. For
			    // example, three licensed IPs leave only the first two.
			    int maxGateway = 2;
			    int cnt = 0;
			    for (Iterator it = listPriAddr.iterator(); it.hasNext();) {
				if(cnt >= maxGateway) break;
				clonedObj.addGatewayIpDomainAddr((String) it.next());
				cnt++;
			    }
			    String forModel = ((SystemParamsObj) propManager.getProp("system-parameters", "")).getForModel();
			    // On this model family, network mode 2 is used with no address pool. Otherwise
			    // mode 1 is used, with a free pool looked up by findFreePoolAddr.
			    if (ModelInfo.isXEdgeFirebox(forModel)) {
				clonedObj.setNetworkMode(2);
				sslvpnAddressPool = null;
			    } else {
				clonedObj.setNetworkMode(1);
				sslvpnAddressPool = findFreePoolAddr();
			    }
			    clonedObj.setProtocol(tmpObj.getProtocol());
			    clonedObj.setPort(tmpObj.getPort());
			}
			clonedObj.setRedirectGateway(tmpObj.getRedirectGateway());
			clonedObj.setUseFireboxRoutes(tmpObj.getUseFireboxRoutes());
			// Hash, cipher, keep-alive and renegotiation values stay as they are while the BOVPN
			// TLS server is enabled.
			if (!bovpnTLSServerEnabled) {
			    clonedObj.setHash(tmpObj.getHash());
			    clonedObj.setCipher(tmpObj.getCipher());
			    clonedObj.setKeepAliveItvl(tmpObj.getKeepAliveItvl());
			    clonedObj.setKeepAliveTimeout(tmpObj.getKeepAliveTimeout());
			    clonedObj.setRenegDataChannelItvl(tmpObj.getRenegDataChannelItvl());
			}
			clonedObj.setDnsMgmt(tmpObj.getDnsMgmt());
			clonedObj.setDnsDomain(tmpObj.getDnsDomain());
			// The DNS and WINS lists are cleared before the defaults are copied in, so old entries
			// never survive a restore.
			clonedObj.clearDnsList();
			for (String dns: tmpObj.getDnsList()) {
			    clonedObj.addDns(dns);
			}
			clonedObj.clearWinsList();
			for (String wins: tmpObj.getWinsList()) {
			    clonedObj.addWins(wins);
			}
			// First refill the widgets from clonedObj, then recompute enable states, then notify
			// listeners, so the reported state matches the new values.
			populateValues();
			guiComponentsState();
			fireContentStatus(getContentState());
		    } catch(Throwable t) {
			t.printStackTrace(); logger.error(t.getMessage(), t);
		    }

                }
            });

	// The auth server dialog is modal, so the code below runs after it closes. A return code of 0
	// means the list may have changed. The current selections are gathered first and passed to
	// prepareAuthServersData so they are kept across the reload.
	btnConfigure.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    try {
			Container c = getTopLevelAncestor();
			AuthenticationServersDialog asDialog = null;
			// Any top-level ancestor that is not a Frame is treated as a Dialog.
			if (c instanceof Frame) {
			    asDialog = new AuthenticationServersDialog((Frame)c, propManager, true);
			} else {
			    asDialog = new AuthenticationServersDialog((Dialog)c, propManager, true);
			}
			asDialog.snapToCenter(c);
			asDialog.setVisible(true);
			int dlgReturn = asDialog.getReturnCode();
			if (dlgReturn == 0) {
			    ArrayList tmpList = new ArrayList();
			    for (AuthServerEntry svrEntry : authServerEntries) {
				if (svrEntry.isSel()) {
				    tmpList.add(svrEntry.getAuthServer());
				}
			    }
			    prepareAuthServersData(tmpList);
			    tblAuthServers.clearSelection();
			    tblAuthServers.revalidate();
			    tblAuthServers.repaint();
			    guiComponentsState();
			}
		    } catch(Throwable t) {
			t.printStackTrace(); logger.error(t.getMessage(), t);
		    }
		}
	    });

	// Make Default moves the selected server to row 0, which is the default position. If no row is
	// selected, or row 0 is already selected, nothing changes.
	btnDefault.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    try {
			int row = tblAuthServers.getSelectedRow();
			if (row == -1) {
			    return;
			}
			AuthServerEntry svrEntry = authServerEntries.get(row);
			if (svrEntry == null)
			    return;
			if (row == 0) {
			    return;
			}
			int insertPos = 0;
			synchronized(authServerEntries) {
			    authServerEntries.remove(row);
			    authServerEntries.add(insertPos, svrEntry);
			}
			// Keep the moved server selected at its new position.
			tblAuthServers.setRowSelectionInterval(insertPos, insertPos);
			tblAuthServers.revalidate();
			tblAuthServers.repaint();
			guiComponentsState();
		    } catch(Throwable t) {
			t.printStackTrace(); logger.error(t.getMessage(), t);
		    }
		}
	    });

	// Toggling reconnect only updates widget states. It does not report content status.
	ckbAllowReconnect.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    guiComponentsState();
		}
	    });

    }

}
