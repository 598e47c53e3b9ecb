package com.oblato.vpm.ui.remoteusers;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.SamlReminderPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class SslVpnConfigMainPane extends AbstractPropPane
{
  static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);

  private AuthUsersGroupsPanel authUsersGroupsPanel;

  private static String disablingMobileVPNWithSSLWillDisassociateMsg;
  private static String couldntActivateMobileVPNWithSSLMsg;
  private static String fireboxDBSharedByServerMsg;

  private String samlAuthDomainName = null;
  private boolean samlEnabled = false;
  private IPropertyManager propManager;
  private SslVpnObj clonedObj;
  private WFSAddr sslvpnAddressPool = null;
  private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<AuthServerEntry>();
  private ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry> authUsersGroups =
    new ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry>();


  private SamlReminderPane samlReminderPanel = new SamlReminderPane();

  private JCheckBox ckbActivate = new JCheckBox(activateMobileVPNWithSSLChkBox);
  private JCheckBox ckbForceAuthWhenLostConn = new JCheckBox(forceUsersToAuthenticateChkBox);
  private JCheckBox ckbAllowReconnect = new JCheckBox(autoReconnectChkBoxLbl);
  private JCheckBox ckbAllowSSLClientRememberConn = new JCheckBox(allowSSLClientRememberConnectionChkBox);
  private JComboBox cbxPrimary = new JComboBox<>();
  private JComboBox cbxBackup = new JComboBox<>();
  private JCheckBox ckbForceAllTraffic = new JCheckBox(forceAllClientTrafficThroughTunnelChkBox);
  private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(allowAccessToNetworksConnectedRadioBtn);
  private JRadioButton rdbSpecifyResources = new JRadioButton(specifyAllowedResourcesRadioBtn);
  private JList lstResources = new JList<>(new DefaultListModel());

  private JComboBox cbxAuth;
  private JComboBox cbxEncryt;
  private JComboBox cbxProto = new JComboBox<>(new DefaultComboBoxModel(protocolOptions));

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
  private IntSpinner spnRenegDataChannelItvl = new IntSpinner(480, 60, 35791394, 1);
  private JComboBox cbxNetwMode = new JComboBox<>();
  private JComboBox cbxBridgeIntfs = new JComboBox<>();

  
  private int orgConfigPort = 443;
  private boolean isBelowVersion120;

  private class MyAuthServersTableCellRenderer extends DefaultTableCellRenderer {

	    @Override
	    public Component getTableCellRendererComponent(JTable table, Object value,
	                                                   boolean isSelected, boolean hasFocus, int row, int column) {

	        // never draw the focus border on a cell
	        hasFocus = false ;

	        return super.getTableCellRendererComponent(table, value,
	                isSelected, hasFocus, row, column);
	    }
  }
  
  private class AuthServerEntry {

    private Boolean sel = false;
    private String authServer = "";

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
      return authServer;
    }

    public void setAuthServer(String authServer) {
      // Null is stored as an empty string so name comparisons never meet null; the constructor
      // does not do this.
      if (authServer == null) {
        authServer = "";
      }

      this.authServer = authServer;
    }

  }

  
  private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();
  private IPTextField txtStartAddress = new IPTextField();
  private IPTextField txtEndAddress = new IPTextField();


  private JScrollPane scpAuthServersTable = new JScrollPane();
  private JTable tblAuthServers = new JTable();
  private VpnPortalObj clonedVpnPortalObj;
  
  private void ckbActivate_actionPerformed(ActionEvent e) {
        try {
            if (ckbActivate.isSelected() == false) {
                Object[] objs = new Object[]{"SSLVPN-Users"};
                String str = MessageFormat.format(disablingMobileVPNWithSSLWillDisassociateMsg, objs);

                
                int answer = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
                // An answer of 0 keeps the checkbox cleared; any other answer restores it.
                if (answer == 0) {
                    ckbActivate.setSelected(false);
                } else {
                    ckbActivate.setSelected(true);
                }
            } else {
                // Activation needs a static external interface; without one the checkbox is
                // cleared again and a warning is shown.
                if (ConfigUtils.hasStaticExternalInterface(this.propManager)) {
                    boolean foundFireboxDBSelected = false;

                    for (AuthServerEntry authServer : authServerEntries) {
                        if (authServer.isSel() == true) {
                            foundFireboxDBSelected = true;
                            break;
                        }
                    }

                    // with no server selected yet, select the Firebox database
                    if (foundFireboxDBSelected == false) {
                        for (AuthServerEntry authServer : authServerEntries) {
                            if (authServer.getAuthServer().equals("Firebox-DB")) {
                                authServer.setSel(true);
                                this.refreshAuthServerComboBox();
                                break;
                            }
                        }
                    }

                    // The SSLVPN-Users group is put first in the list, and only if the list has no
                    // equal entry.
                    AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry entrySSLVPNUsers =
                      new AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry(true,
                        "SSLVPN-Users", 2, "");

                    if (authUsersGroups.isEmpty() || !authUsersGroups.contains(entrySSLVPNUsers)) {
                      authUsersGroups.add(0, entrySSLVPNUsers);
                    }
                } else {
                    ckbActivate.setSelected(false);
                    UtilDialog.warn(this.getTopLevelAncestor(), couldntActivateMobileVPNWithSSLMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }
            // Runs for both branches so dependent controls follow the final checkbox state.
            ckbActivate_itemStateChanged(null);
        } catch (Exception x) {
            x.printStackTrace();
            logger.error(x.getMessage(), x);
        }
  }

  

  private void setUpAuthServersTable()
  {
    scpAuthServersTable.getViewport().setBackground(Color.white);

    tblAuthServers.setRowSelectionAllowed(true);
    tblAuthServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblAuthServers.setShowGrid(false);
    tblAuthServers.setIntercellSpacing(new Dimension(0, 0));

    MyAuthServersTableModel model = new MyAuthServersTableModel();
    tblAuthServers.setModel(model);

    for (int i = 0; i < model.getColumnCount(); i++) {
      tblAuthServers.getColumnModel().getColumn(i)
          .setPreferredWidth(model.getColumnWidth(i));

      // The checkbox column is capped at its preferred width so only the name column grows.
      if(i == 0) {
        tblAuthServers.getColumnModel().getColumn(i)
        .setMaxWidth(model.getColumnWidth(i));
      }
    }

    TableColumnModel tcm = tblAuthServers.getColumnModel();

    tcm.getColumn(0).setHeaderRenderer(createAuthServersHeaderRenderer());

    TableColumn col = tcm.getColumn(1);

    col.setCellRenderer(new MyAuthServersTableCellRenderer());

    col.setHeaderRenderer(createAuthServersHeaderRenderer());

    tblAuthServers.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());

        Object value = table.getValueAt(row, col);
        if(value != null && value instanceof Boolean) {
          boolean sel = (Boolean) value;

          // When the server shares the configuration, a selected Firebox-DB row cannot be cleared;
          // other rows still toggle.
          if (isConfiguredByServer() == true) {

            AuthServerEntry authServerEntry = authServerEntries.get(row);
            if (authServerEntry != null) {

              // the Firebox database cannot be deselected while it is shared by the server
              if (sel) {
                if("Firebox-DB".equals(authServerEntry.getAuthServer())) {
                    UtilDialog.error(SslVpnConfigMainPane.this, fireboxDBSharedByServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                }
              }
            }
          }

          // The model value is flipped here rather than through a cell editor, so one press
          // toggles the checkbox once.
          table.setValueAt(new Boolean(!sel), row, col);
          tblAuthServers.repaint();
          tblAuthServers.revalidate();

          // The combo box and user filter are refreshed from the new selection so they match the
          // table.
          refreshAuthServerComboBox();

          authUsersGroupsPanel.setUsersFilter(getSelectedAuthServerNames());
        }
      }

      // Recomputes component state after the press has toggled the row; errors are logged so they
      // do not reach the event thread.
      public void mouseClicked(MouseEvent e) {
        try {
          guiComponentsState();
        } catch(Throwable t) {
          t.printStackTrace();
          logger.error(t.getMessage(), t);
        }
      }
    });

  }

  


  private void initializeState()
  {
    // License info is set before component state is computed, and content status is fired last
    // from the resulting state.
    setLicenseInfo();

    guiComponentsState();

    fireContentStatus(getContentState());
  }


  private void populateValues()
  {
    ckbActivate.setSelected(clonedObj.isMobileSslVpnEnabled());

    Boolean autoReconnect = clonedObj.getAutoReconnect();

    // A missing auto-reconnect value defaults to on.
    if (autoReconnect != null) {
      ckbAllowReconnect.setSelected(autoReconnect.booleanValue());
    } else {
      ckbAllowReconnect.setSelected(true);
    }

    ckbForceAuthWhenLostConn.setSelected(clonedObj
      .getForceAuthWhenLostConn());

    // A missing value leaves the checkbox as it is.
    if (clonedObj.getAllowSSLClientRememberConn() != null) {
      ckbAllowSSLClientRememberConn.setSelected(clonedObj
        .getAllowSSLClientRememberConn());
    }
    
    
    String[] addrs = clonedObj.getGatewayIpDomainAddrs();

    // Only the first two gateway addresses are used as primary and backup; an empty array leaves
    // both fields unchanged.
    if (addrs.length == 1) {
      ((JTextField) cbxPrimary.getEditor().getEditorComponent()).setText(addrs[0]);
    } else if (addrs.length == 2) {
      ((JTextField) cbxPrimary.getEditor().getEditorComponent()).setText(addrs[0]);
      ((JTextField) cbxBackup.getEditor().getEditorComponent()).setText(addrs[1]);
    }

    ckbForceAllTraffic.setSelected(clonedObj.getRedirectGateway());
    if (clonedObj.getUseFireboxRoutes()) {
      rdbFireboxDefaultRoutes.setSelected(true);
    } else {
      rdbSpecifyResources.setSelected(true);
    }

    // Local routes are loaded only when traffic is neither forced through the tunnel nor routed by
    // Firebox routes.
    if((clonedObj.getRedirectGateway() == false) && (clonedObj.getUseFireboxRoutes() == false)) {
      WFSAddr[] routes = clonedObj.getLocalRoutes();

      if (routes != null)
      {
        DefaultListModel model = new DefaultListModel();

        for (WFSAddr addr : routes)
        {
          model.addElement(addr);
        }

        lstResources.setModel(model);
      }
    }
    
    
    // network mode 2 is bridging to an interface
    if (cbxNetwMode.getModel().getSize() > 1 && !ConfigUtils.isCloudModel(propManager)
        && clonedObj.getNetworkMode() == 2) {
      cbxNetwMode.setSelectedIndex(1);
      
      
      InterfaceObj intfObj = new InterfaceObj(clonedObj.getBridgeToIntf());
      cbxBridgeIntfs.setSelectedItem(intfObj);
      
      

      // The saved interface may not be in the list, so the range is filled in only when a matching
      // entry exists.
      boolean found = false;
      int idx = 0;
      while (idx < cbxBridgeIntfs.getModel().getSize()) {
        if (intfObj.equals(cbxBridgeIntfs.getModel().getElementAt(idx))) {
          found = true;
          break;
        }
        idx++;
      }

      txtStartAddress.setText("");
      txtEndAddress.setText("");
      
      if (found && (sslvpnAddressPool != null)) {
        if (sslvpnAddressPool instanceof WFSAddrRangeIpStr) {
          String[] AddrArr = sslvpnAddressPool.toString().split("-",2);
          txtStartAddress.setText(AddrArr[0]);
          txtEndAddress.setText(AddrArr[1]);
        }
      }
    } else {
      cbxNetwMode.setSelectedIndex(0);
    
      try {
        // A pool that is already set is kept; any failure while finding a free pool leaves it null
        // and the field blank.
        if (sslvpnAddressPool == null) {
          sslvpnAddressPool = findFreePoolAddr();
        }
      } catch (Throwable t) {
        sslvpnAddressPool = null;
      }


      if (sslvpnAddressPool != null) {
        // Only a network pool fits this field; a range pool leaves it unchanged.
        if (sslvpnAddressPool instanceof WFSAddrNetIpStr) {
          txtAddressPool.setText(sslvpnAddressPool.toString());
        }
      }
    }


    int cbxIndex = authToIndex(clonedObj.getHash());

    cbxAuth.setSelectedIndex(cbxIndex);

    cbxIndex = encryptToIndex(clonedObj.getCipher());
    cbxEncryt.setSelectedIndex(cbxIndex);

    cbxIndex = protocolToIndex(clonedObj.getProtocol());
    cbxProto.setSelectedIndex(cbxIndex);

    spnPort.setValue(new Integer(clonedObj.getPort()));
    if (isBelowVersion120) {
      spnConfigPort.setValue(new Integer(clonedObj.getConfigPort()));
    } else {
      spnConfigPort.setValue(new Integer(clonedVpnPortalObj.getPort()));
    }
    // Keeps the configuration port as loaded, from the SslVpnObj below 12.0 or from the portal
    // object otherwise.
    orgConfigPort = (Integer) spnConfigPort.getValue();

    spnKeepAliveItvl.setValue(new Integer(clonedObj.getKeepAliveItvl()));
    spnKeepAliveTimeout.setValue(new Integer(clonedObj.getKeepAliveTimeout()));
    // The interval is stored in seconds and shown in minutes, e.g. 28800 shows as 480. The spinner
    // maximum of 35791394 minutes is 2147483640 seconds, just under Integer.MAX_VALUE.
    spnRenegDataChannelItvl.setValue(new Integer(clonedObj
      .getRenegDataChannelItvl() / 60));


    if (ConfigUtils.isOSCompat_12_0_plus(this.propManager)) {
      DnsSettingsPane.Options dnsOption =
        (clonedObj.getDnsMgmt() == 1 ? DnsSettingsPane.Options.SYSTEM :
        DnsSettingsPane.Options.NONE);
      
      // A management value other than 1 with DNS or WINS data present is shown as SPECIFY, not
      // NONE.
      if((dnsOption == DnsSettingsPane.Options.NONE) && (clonedObj.isDnsMgmtSettingsEmpty() == false)) {
        dnsOption = DnsSettingsPane.Options.SPECIFY;
      }


      pnlDnsWINS.populateValues(dnsOption, clonedObj.getDnsDomain(),
          clonedObj.getDnsList(), clonedObj.getWinsList());
    } else {
      txtDomainName.setText(clonedObj.getDnsDomain());

      txtDns1.setText("");
      txtDns2.setText("");
      String[] dnsServerList = clonedObj.getDnsList();

      // Only lists of one or two entries are shown; lists of any other length leave both fields
      // empty.
      if (dnsServerList.length == 1) {
        txtDns1.setText(dnsServerList[0]);
      }
      if (dnsServerList.length == 2) {
        txtDns1.setText(dnsServerList[0]);
        txtDns2.setText(dnsServerList[1]);
      }


      txtWins1.setText("");
      txtWins2.setText("");
      String[] winsServerList = clonedObj.getWinsList();

      if (winsServerList.length == 1) {
        txtWins1.setText(winsServerList[0]);
      }
      if (winsServerList.length == 2) {
        txtWins1.setText(winsServerList[0]);
        txtWins2.setText(winsServerList[1]);
      }
    }

    authUsersGroupsPanel.populateValues(authUsersGroups);
  }

  private WFSAddr findFreePoolAddr() throws WFSAddrException
  {
    try
    {
      ArrayList nets = new ArrayList();

      for (int a = 113; a <= 253; a++) {
        WFSAddrNetIpStr pool =
          new WFSAddrNetIpStr("192.168." + a + ".0/24");

        Object result =
          ConfigUtils.checkIpPoolOverlaps(
            propManager,
            pool,
            nets,
            ConfigUtils.IpPoolOverlapsOmit.SSLVPN);

        if (result == null) {
          return pool;
        }
      }
    } catch (Exception e) {
      logger.error(e);
    }

    // Reached when every candidate overlaps or the scan throws, so the result is never null; the
    // fallback may still overlap something.
    return new WFSAddrNetIpStr("192.168.113.0/24");
  }


  private void prepareAuthServersData(ArrayList<String> authServers)
  {
    String authServerName = null;

    
    authServerEntries.clear();

    AuthDomainObj[] authDomainObjs = (AuthDomainObj[])
      propManager.getPropList("auth-domain");


    // The first pass adds the given servers as selected entries, in the given order, but only if
    // an enabled auth domain has the same name; blank and duplicate names are skipped.
    for (String authServer : authServers) {
      authServerName = authServer;

      if (authServerName == null || authServerName.equals("")) {
        continue;
      }


      for (AuthDomainObj authDomainObj : authDomainObjs) {
        if (authServerName.equals(authDomainObj.getName()) && authDomainObj.getEnabled()) {

          boolean isAdded = false;

          for (AuthServerEntry authServerEntry : authServerEntries) {
            if (authServerName.equals(authServerEntry.getAuthServer())) {
              isAdded = true;
              break;
            }
          }


          // AuthPoint is dropped when unsupported; the break leaves the domain loop without adding
          // an entry.
          if(authDomainObj.getName().equals("AuthPoint")) {
            if(ConfigUtils.supportsAuthPoint(propManager) == false) {
              break;
            }
          }


          if(isAdded == false) {
            AuthServerEntry entry = new AuthServerEntry(true, authServerName);
            authServerEntries.add(entry);
          }
          break;
        }
      }
    }


    // The second pass adds every other enabled domain as an unselected entry, so configured
    // servers keep their order at the top of the table.
    for (AuthDomainObj authDomainObj : authDomainObjs) {
      if(authDomainObj.getEnabled() == false) {
        continue;
      }

      if(authDomainObj.getType().equals("AuthPoint")) {
          if(ConfigUtils.supportsAuthPoint(propManager) == false) {
            continue;
          }
      }

      // SAML domains are listed only when SAML is supported and the domain's SAML setting is
      // enabled.
      if(ConfigUtils.supportSAMLForAllFirebox(propManager) == false &&
          authDomainObj.getType().equals("SAML")){
        continue;
      }

      if(ConfigUtils.supportSAMLForAllFirebox(propManager) == true && 
          authDomainObj.getType().equals("SAML")){
        if(authDomainObj.getSamlSetting().getEnabled() == false){
          continue;
        }

      }

      // The SAML domain name, state and IdP host name are recorded for the reminder panel; with
      // several SAML domains the last one wins.
      if(authDomainObj.getType().equals("SAML")){
        samlAuthDomainName = authDomainObj.getName();
        samlEnabled = authDomainObj.getSamlSetting().getEnabled();
        samlReminderPanel.setSamlIdpHostName((authDomainObj.getSamlSetting()).getHostname());
      }

      boolean isAdded = false;

      for (AuthServerEntry authServerEntry : authServerEntries) {
        if (authDomainObj.getName().equals(authServerEntry.getAuthServer())) {
          isAdded = true;
          break;
        }
      }


      if(isAdded == false) {
        AuthServerEntry entry = new AuthServerEntry(false, authDomainObj.getName());
        authServerEntries.add(entry);
      }
    }
  }

}
