/*
 * Builds a tabbed Swing editor for a branch-office VPN gateway that uses a virtual interface,
 * editing an IKEPolicyGroup and its BovpnTunnelObj together through gateway, VPN-route, phase 1,
 * phase 2 and multicast sub panes. The constructor creates the sub panes, lays out the
 * interface-name, device-name, endpoint-type and address-family rows above the tabs, attaches
 * listeners and loads the passed objects into the controls. The two combo box listeners check
 * existing gateways and VPN routes against the chosen endpoint type and address family, and put a
 * rejected choice back using the addrFamily and protoTypeIndex fields. ok() runs every pane's
 * validation, syncs the panes into the gateway and tunnel objects, then writes the gateway,
 * routes, tunnel, IPSec action, interface object and alias to the property manager.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.InfoIcon;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import com.oblato.vpm.ui.util.text.NameField;
import com.oblato.vpm.ui.util.text.UnicodeNameField;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;

public class BovpnVifConfigPropPane
  extends AbstractPropPane
{
  static Logger logger = Logger.getLogger(BovpnVifConfigPropPane.class);
  
  static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";

  /**
   * Assigned in the static block below; this null initializer runs first because static
   * initializers run in textual order.
   */
  static ResourceBundle res = null;

  private JDialog parentDialog;

  /**
   * Store that every sub pane reads from and that ok() writes the finished objects into.
   */
  private IPropertyManager propManager;

  // 0 = new, 2 = edit
  private int mode = 0;

  /**
   * False means an existing gateway is edited: mode becomes 2, the interface name is read-only and
   * the address family combo box stays disabled.
   */
  private boolean newMode;

  /**
   * Passed unchanged to the gateway and tunnel sub panes.
   */
  private ArrayList existingList;

  /**
   * Accepted gateway address family in stored form, 1 for IPv4 and 2 for IPv6, unlike the combo
   * box index 0 or 1; it changes only when vifAddrFamilyChanged accepts a selection, so a rejected
   * selection is restored from it.
   */
  private int addrFamily = 1;  //default = IPV4
   
   /**
    * Last accepted endpoint-type combo index; vifProtoChanged sets the combo box back to it when a
    * new choice fails validation.
    */
   private int protoTypeIndex = 0;
  
  // user input objects
  private IKEPolicyGroup gatewayObj;

  /**
   * Supplies the initial allow-all flag and is handed to TunnelConfigPropPane, whose own user
   * object receives the edited values.
   */
  private BovpnTunnelObj tunnelObj;

  /**
   * Alias named after the interface; ok() reads it from the store or builds it, then stores it.
   */
  private AliasTripletObj vifAliasObj;

  // sub panes
  private GatewayConfigPropPane gatewayConfigPane;

  private TunnelConfigPropPane tunnelConfigPane;

  private VpnRoutesTabPane vpnRoutesPane;

  /**
   * Not created here: jbInit takes it from gatewayConfigPane so the tab and the gateway pane share
   * one instance.
   */
  private Phase1TabPane phase1Pane;
  
  /**
   * Taken from tunnelConfigPane in jbInit, so phase 2 edits land in the tunnel pane's objects.
   */
  private Phase2AdvancedPropPane phase2Pane;

  /**
   * Taken from tunnelConfigPane in jbInit; ok() relies on syncValues having pushed the device name
   * into it.
   */
  private MulticastRoutePane multicastPane;

  private JLabel lblInterfaceName = new JLabel(interfaceNameText);

  private NameField txtInterfaceName = new UnicodeNameField();

  private JLabel lblDeviceName = new JLabel(deviceNameText);

  private JTextField txtDeviceName = new JTextField();
  
  /**
   * Item order must match VIF_PROTO_INDEX_GRE and VIF_PROTO_INDEX_IPSEC, because selected indexes
   * are compared with those constants and mapped to stored values 1 and 2.
   */
  private JComboBox<String> cbxVifProto = new JComboBox<String>(new String[]{vifProtoGreText, vifProtoWgText});
  
  /**
   * Created only when jbInit adds the endpoint-type row; otherwise it stays null.
   */
  private JLabel vifProtoInfoIcon ;

  /**
   * Tabs in order: gateway settings 0, VPN routes 1, phase 1 2, phase 2 3, multicast 4.
   */
  private JTabbedPane panelMain = new JTabbedPane();

  private JPanel pnlGatewaySettings;

  /**
   * Its state becomes the tunnel's allow-all flag in syncValues and is passed to
   * updateRelatedObjects in ok().
   */
  private JCheckBox chkAllowAll = new JCheckBox(ckbBOVPN);
  /**
   * Index 0 stands for addrFamily 1 (IPv4) and index 1 for addrFamily 2 (IPv6).
   */
  private JComboBox<String> cbxGatewayAddrFamily = new JComboBox<String>(new String[]{addrFamilyIpv4Text, addrFamilyIpv6Text});
  /**
   * Shown only while addrFamily is 2.
   */
  private JLabel vifAddrFamilyInfo = new JLabel(vifAddrFamilyTipText);
  
  /**
   * Combo index 0 is stored on the gateway as vifProto 1 and index 1 as vifProto 2; see
   * populateValues and ok().
   */
  private static final int VIF_PROTO_INDEX_GRE = 0; //gre
  private static final int VIF_PROTO_INDEX_IPSEC = 1; //ipsec

  /**
   * Sub panes are built before layout because jbInit pulls panels out of them; any failure while
   * building is logged and rethrown wrapped in a RuntimeException, so callers never get a
   * half-built pane.
   */
  public BovpnVifConfigPropPane(JDialog parentDialog,
      IPropertyManager propManager, ArrayList existingList,
      IKEPolicyGroup gatewayObj, BovpnTunnelObj tunnelObj, boolean newMode)
  {
    try
    {
      this.parentDialog = parentDialog;
      this.propManager = propManager;
      this.existingList = existingList;
      this.gatewayObj = gatewayObj;
      this.tunnelObj = tunnelObj;
      this.newMode = newMode;

      // Edit mode is recorded as 2; validateValues runs its name checks only when mode is 0.
      if (!this.newMode)
      {
        mode = 2;
      }
      // create sub panes
      gatewayConfigPane = new GatewayConfigPropPane(this.propManager,
          this.existingList, this.gatewayObj, this.newMode, true);

      // Passing a method reference lets the routes pane ask about IPv6 support whenever it needs
      // to, so it always sees the current combo selection and addrFamily.
      vpnRoutesPane = new VpnRoutesTabPane(this.propManager, this.gatewayObj, this::vifProtoSupportsIpv6, this.newMode);
      
      // A gateway without a device name gives the tunnel pane an empty name instead of null.
      String deviceName = this.gatewayObj.getIfDevName();
      if (deviceName == null)
      {
        deviceName = "";
      }
      tunnelConfigPane = new TunnelConfigPropPane(this.propManager,
          this.existingList, this.tunnelObj, true, deviceName, this.mode);

      // initialize attaches listeners before populateValues, so setting the combo boxes there can
      // already run vifProtoChanged and vifAddrFamilyChanged; initializeState comes last so the
      // content state reflects the loaded values.
      initData();
      jbInit();
      initialize();
      populateValues();
      initializeState();

      // Size comes from the localized static fields, defaulting to 680 by 670.
      setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
      throw new RuntimeException(t);
    }
  }

  /**
   * The interface name is toggled only for new gateways, since in edit mode initializeState makes
   * it read-only; the address family can change only while creating.
   */
  @Override
  public void setGUIEnabled(boolean b)
  {
    // name edit interface name
    if(this.newMode)
    {
      this.txtInterfaceName.setEnabled(b);
      this.cbxGatewayAddrFamily.setEnabled(b);
    }
    else
    {
      this.cbxGatewayAddrFamily.setEnabled(false);
    }
    this.gatewayConfigPane.setGUIEnabled(b);

    // BOVPN
    this.chkAllowAll.setEnabled(b);

    this.vpnRoutesPane.setGUIEnabled(b);

    // phase 2
    this.tunnelConfigPane.setGUIEnabled(b);
  }

  private void initData()
  {
    return;
  }

  @Override
  public Object getUserObject()
  {
    return null;
  }

  /**
   * Interface rows go in the NORTH area and the tabbed pane in CENTER; the endpoint-type row is
   * added only when the first version check is false, and the address-family row only when both
   * checks are false.
   */
  private void jbInit() throws Exception
  {
    setLayout(new BorderLayout(5, 10));

    JPanel interfacePanel = new JPanel(new GridBagLayout());
    add(interfacePanel, BorderLayout.NORTH);
    interfacePanel.setBorder(new EmptyBorder(0, 0, 5, 0));

    // name (gw if)
    interfacePanel.add(lblInterfaceName, new GridBagConstraints(0, 0, 1, 1,
        0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the field takes the rest of the row,
    // while the 240 pixel right inset keeps it short.
    interfacePanel.add(txtInterfaceName, new GridBagConstraints(1, 0, 0, 1,
        1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 5, 0, 240), 0, 0));

    // device name
    interfacePanel.add(lblDeviceName, new GridBagConstraints(0, 1, 1, 1, 0.0,
        1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3,
        0, 0, 0), 0, 0));
    interfacePanel.add(txtDeviceName, new GridBagConstraints(1, 1, 0, 1,
        1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(3, 5, 0, 240), 0, 0));
    
    // Without this row the endpoint and address family combo boxes are never shown but still hold
    // the values set in populateValues, which ok() and syncValues read.
    if(!ConfigUtils.isBelowVersion119(this.propManager))
    {
      JLabel protoLabel = new JLabel(vifProtoText);
      vifProtoInfoIcon = new InfoIcon(parentDialog, vifProtoTipText);
      JPanel protoInfoPanel =  new JPanel();
      protoInfoPanel.setLayout(new BoxLayout(protoInfoPanel, BoxLayout.LINE_AXIS));
      protoInfoPanel.add(vifProtoInfoIcon);
      interfacePanel.add(protoLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
              0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
      interfacePanel.add(cbxVifProto, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
              GridBagConstraints.NONE, new Insets(3, 5, 0, 0), 0, 0));
      interfacePanel.add(protoInfoPanel, new GridBagConstraints(2, 2, 1, 1, 0.0,
              0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 10), 0, 0));
      
      if(!ConfigUtils.isBelowVersion120(this.propManager))
      {
        interfacePanel.add(new JLabel(gatewayAddrFamilyText), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        interfacePanel.add(cbxGatewayAddrFamily, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0));
        interfacePanel.add(vifAddrFamilyInfo, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 10), 0, 0));
      }
    }

    // main tab panel
    add(panelMain, BorderLayout.CENTER);

    // ************** gateway pane
    pnlGatewaySettings = new JPanel(new BorderLayout(0, 5));

    // The gateway pane's general panel is placed here with the allow-all check box below it, so
    // gatewayConfigPane itself is never added as a tab.
    JPanel generalPane = gatewayConfigPane.getPnlGeneralPane();

    JPanel allowAllPane = new JPanel(new GridBagLayout());
    this.chkAllowAll.setToolTipText(ckbBOVPNAllow);
    allowAllPane.add(this.chkAllowAll, new GridBagConstraints(0, 0, 1, 1, 1.0,
        1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 12, 0, 0), 0, 0));

    // gw
    pnlGatewaySettings.add(generalPane, BorderLayout.CENTER);
    pnlGatewaySettings.add(allowAllPane, BorderLayout.SOUTH);

    // ************** locate phase 1 tab
    phase1Pane = gatewayConfigPane.getPhase1Pane();

    // ************** locate phase 2 table
    phase2Pane = tunnelConfigPane.getPhase2Pane();

    // ************** multicast pane
    multicastPane = tunnelConfigPane.getMulticastPane();

    // Tab indexes used by setBackgroundAt below follow this add order, gateway settings being
    // index 0 and VPN routes index 1.
    panelMain.addTab(gatewaySettingsStr, null, pnlGatewaySettings, lblGatewaySetting);
    panelMain.addTab(lblVpnRoutes, vpnRoutesPane);

    panelMain.addTab(lblPhase1Settings, null, phase1Pane, lblPhase1Setting);
    panelMain.addTab(lblPhase2Settings, null, phase2Pane, lblPhase2IPSECSettings);

    panelMain.addTab(lblMulticastSettings, multicastPane);

    // set pane's background color
    panelMain.setBackgroundAt(0, getBackground());
    panelMain.setBackgroundAt(1, getBackground());
  }

  // listeners that refresh the content state and react to combo box changes
  private void initialize()
  {
    // Every insert or removal in the name re-evaluates the content state; changedUpdate is left
    // empty because plain text documents fire it only for attribute changes.
    DocumentListener nameListener = new DocumentListener()
    {
      @Override
      public void changedUpdate(DocumentEvent dEvt)
      {
      }

      @Override
      public void insertUpdate(DocumentEvent dEvt)
      {
        fireContentStatus(getContentState());
      }

      @Override
      public void removeUpdate(DocumentEvent dEvt)
      {
        fireContentStatus(getContentState());
      }
    };

    txtInterfaceName.getDocument().addDocumentListener(nameListener);

    // On any gateway table change the table panel is told to refresh, then the content state is
    // recomputed, so removing the last gateway disables OK at once.
    gatewayConfigPane.getGatewayTablePanel().getTable().getModel()
        .addTableModelListener(new TableModelListener()
        {
          @Override
          public void tableChanged(TableModelEvent tme)
          {
            BovpnVifConfigPropPane.this.gatewayConfigPane
                .getGatewayTablePanel().dataChanged(
                    new ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
            BovpnVifConfigPropPane.this
                .fireContentStatus(BovpnVifConfigPropPane.this
                    .getContentState());
          }
        });
    // Both combo boxes validate the new choice against existing routes and gateways and roll it
    // back on failure.
    this.cbxVifProto.addActionListener(this::vifProtoChanged);
    this.cbxGatewayAddrFamily.addItemListener((ItemEvent ie)-> {this.vifAddrFamilyChanged(ie);});
  }

  /**
   * Runs after populateValues so the name selection and the first content-state event reflect
   * loaded data.
   */
  private void initializeState()
  {
    if (newMode)
    {
      txtInterfaceName.selectAll();
    }
    else
    {
      // The interface name is the key for the tunnel, IKE policy reference, interface object and
      // alias written in ok(), so it is fixed once a gateway exists.
      txtInterfaceName.setEditable(false);
    }
    // The device name is never typed: new gateways get a generated one, existing ones keep theirs.
    txtDeviceName.setEditable(false);

    guiComponentsState();

    fireContentStatus(getContentState());
  }

  private void populateValues()
  {
    this.txtInterfaceName.setText(this.gatewayObj.getName());
    if (newMode)
    {
      // Builds a unique name from the prefix "bvpn" that avoids every device name already used by
      // virtual-interface gateways; the exact format comes from NameGenerator.
      this.txtDeviceName.setText(NameGenerator.getUniqueNoDotName(
          "bvpn", IKEPolicyGroup
              .getBovpnVifIfDevNames(this.propManager)));
    }
    else
    {
      this.txtDeviceName.setText(this.gatewayObj.getIfDevName());
    }
    
    // Stored vifProto 1 selects the GRE index and 2 the IPSec index; any other value keeps
    // protoTypeIndex at its current value, 0 on first load.
    if(this.gatewayObj.getVifProto().intValue() == 1)
    {
      this.protoTypeIndex = VIF_PROTO_INDEX_GRE;
    }
    else if(this.gatewayObj.getVifProto().intValue() == 2)
    {
      this.protoTypeIndex = VIF_PROTO_INDEX_IPSEC;
    }
    this.cbxVifProto.setSelectedIndex(this.protoTypeIndex);
    
    this.chkAllowAll.setSelected(this.tunnelObj.getAllowAllTraffic());
    // The combo index is derived from the stored family: for example addrFamily 2 selects index 1,
    // shows the info label and makes the multicast pane view-only, while 1 selects index 0.
    this.addrFamily = this.gatewayObj.getAddrFamily();
    this.gatewayConfigPane.setAddrFamily(this.addrFamily);
    this.vifAddrFamilyInfo.setVisible(this.addrFamily == 2);
    this.cbxGatewayAddrFamily.setSelectedIndex(this.addrFamily == 1 ? 0: 1);
    this.tunnelConfigPane.setMultiCastViewOnly(this.addrFamily == 2);
  }

  /**
   * Copies every control and sub pane into the gateway and tunnel user objects; called from ok()
   * only after validateValues has passed.
   */
  private void syncValues()
  {
    // Gateway tunnels are refreshed first, before phase 1 and the gateway object are synced from
    // the panes.
    this.gatewayConfigPane.updateTunnels();

    String interfaceName = txtInterfaceName.getText().trim();

    // sync p1 info of cur gw
    phase1Pane.syncValues(interfaceName);
    
    // ***************** sync all gateway related values from the
    // gateway pane's IKEPolicyGroup
    IKEPolicyGroup gwNewObj = (IKEPolicyGroup) gatewayConfigPane
        .getUserObject();

    // name
    gwNewObj.setName(interfaceName);
    // use vif 
    gwNewObj.setUseVif(Boolean.valueOf(true));
    
    // The gateway object takes the accepted addrFamily field, not the combo index.
    gwNewObj.setAddrFamily(this.addrFamily);
    
    // sync this gw, (phase 1s)
    gatewayConfigPane.syncGatewayValues();

    // sync with tunnel configuration panel
    BovpnTunnelObj tunnelNewObj = (BovpnTunnelObj) tunnelConfigPane
        .getUserObject();

    // BOVPN tunnel allow all check box
    tunnelNewObj.setAllowAllTraffic(chkAllowAll.isSelected());
    // Routes and phase 2 are synced after the allow-all flag and before the tunnel name is set.
    this.vpnRoutesPane.syncValues();

    // sync p2 of cur gw
    phase2Pane.syncValues();

    // Tunnel Name is same as each added gateway
    tunnelNewObj.setName(interfaceName);

    // direct tunnel to current gateway
    tunnelNewObj.setIkePolicyObjName(interfaceName);
    // A tunnel without local/remote pairs gets a single Any-to-Any pair, so it is never saved
    // empty.
    if (tunnelNewObj.getLocalRemotePairList() == null
        || tunnelNewObj.getLocalRemotePairList().size() <= 0)
    {
      LocalRemotePairObj lrp = new LocalRemotePairObj();
      lrp.setLocalAddr("Any");
      lrp.setRemoteAddr("Any");
      tunnelNewObj.addLocalRemotePair(lrp);
    }

    tunnelConfigPane.setOrder();
    
    // The multicast pane receives the tunnel object and the trimmed device name as the last sync
    // step.
    this.multicastPane.syncValues(tunnelNewObj, true, this.txtDeviceName.getText().trim());
  }

  private void guiComponentsState()
  {
    // do nothing
    return;
  }

  // Checks 1. not predefined or owned by others 2. non-empty name
  // 3. at least one gateway in the table
  @Override
  public boolean getContentState()
  {
    // if predefined, or owned by others
    // can not be changed
    if (this.gatewayObj.isPredefined() || this.gatewayObj.isDvcpObj()
        || this.gatewayObj.isManagedVpnObj())
    {
      return false;
    }

    // Reached only for objects this editor may change; a blank name such as "  " trims to nothing,
    // paints the label red and returns false, while any other name restores the theme's label
    // colour.
    Color defaultForeGround = (Color) UIManager.getColor("Label.foreground");

    String interfaceName = txtInterfaceName.getText();
    if (interfaceName == null || interfaceName.trim().equals(""))
    {
      lblInterfaceName.setForeground(Color.red);
      return false;
    }
    else
    {
      lblInterfaceName.setForeground(defaultForeGround);
    }

    // With no gateway in the table the content is incomplete, but the label colour is left
    // unchanged.
    if (gatewayConfigPane.getGatewayTablePanel().isTableEmpty())
    {
      return false;
    }

    return true;
  }

  /**
   * Runs the checks in a fixed order and stops at the first failure; each failing check reports
   * its own error, so callers only see false.
   */
  private boolean validateValues()
  {
    if (!gatewayConfigPane.validateDvcpCreatedPolicy())
    {
      return false;
    }

    if (!gatewayConfigPane.validateName(this.txtInterfaceName))
    {
      return false;
    }
    
    // Only a new gateway can clash with an existing alias, because the name cannot change in edit
    // mode.
    if (this.newMode)
    {
      String interfaceName = this.txtInterfaceName.getText().trim();
      if(this.propManager.getProp("alias", interfaceName) !=null)
      {
        Object[] args = new Object[] {interfaceName};
        UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(nameUsedByAliasMsg, args),
                            ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
      }
    }

    if (!gatewayConfigPane.validateGatewayValues(this.panelMain, true))
    {
      return false;
    }
    
    if (!this.vpnRoutesPane.validateValues(this.panelMain))
    {
      return false;
    }

    if (!tunnelConfigPane.validateIsDvcpObjOrIsPredefined())
    {
      return false;
    }

    // only verify the name during creation
    String interfaceName = txtInterfaceName.getText().trim();

    String duplicateName = null;

    // Name syntax and duplicate checks run only while creating (mode 0).
    if (mode == 0)
    {
      // verify name
      String nameError = ConfigUtils.validateObjectName(interfaceName, false);

      if (nameError != null)
      {
        UtilDialog.error(getTopLevelAncestor(), nameError,
            ConfigConst.GENERIC_DIALOG_TITLE);
        txtInterfaceName.requestFocusInWindow();
        txtInterfaceName.selectAll();
        return false;
      }

      // An existing entry produces a formatted duplicate message; tunnelConfigPane.validateName
      // decides whether it becomes the returned error.
      if (tunnelConfigPane.entryExist(interfaceName))
      {
        Object[] args = { interfaceName };
        duplicateName = MessageFormat.format(errorMsg, args);
      }

      nameError = tunnelConfigPane
          .validateName(duplicateName, interfaceName);
      if (nameError != null)
      {
        UtilDialog.error(getTopLevelAncestor(), nameError,
            ConfigConst.GENERIC_DIALOG_TITLE);
        txtInterfaceName.requestFocus();
        txtInterfaceName.selectAll();
        return false;
      }

    }

    if (!tunnelConfigPane.validate3DesLicense())
    {
      return false;
    }

    // sync first so that encryption, authenticate and DH are filled
    // so that they can check licensing
    phase1Pane.syncValues(interfaceName);

    if (!tunnelConfigPane.validateGatewayValues(gatewayConfigPane
        .getClonedIkeActionObj()))
    {
      return false;
    }

    if (!tunnelConfigPane.validateIpsecProposal())
    {
      return false;
    }

    // guiComponents State
    if (!getContentState())
    {
      UtilDialog.error(getTopLevelAncestor(), errorInvalidState,
          ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }
    
    // A non-null result is an error text; the multicast tab is brought forward before it is shown.
    String vpnRouteMessage = this.multicastPane.validateValues();
    if(vpnRouteMessage != null)
    {
      this.panelMain.setSelectedComponent(this.multicastPane);
      UtilDialog.error(getTopLevelAncestor(), vpnRouteMessage,
          ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }

    // Runs only after all checks pass: when GOST support is reported, PFS may be switched on as a
    // side effect, with an info dialog explaining why.
    if (CommonUtils.checkSupportGOST(this.propManager))
    {
      this.enablePhase2PfsSetting();
    }

    return true;
  }
  
  // addrFamily is the address family combo box index (0 = IPv4)
  private String validateVpnRoutes(int protoType, int addrFamily, boolean protoChange)
  {
    // Checks are by combo index: for index 0 (IPv4) GRE only rejects IPv6 virtual interface
    // addresses, while the IPSec type first rejects IPv6 VPN routes, then IPv6 virtual interface
    // addresses; for index 1 IPv4 routes, then IPv4 virtual interface addresses, are rejected for
    // either type. Example: switching to IPSec under IPv4 with an IPv6 route yields
    // vifProtoNoSupportIpv6.
    String message = null;
    if(addrFamily == 0)
    {
      if(protoType == VIF_PROTO_INDEX_GRE)
      {
        if(this.vpnRoutesPane.isVirtualInterfaceIpv6Used())
        {
          // protoChange picks a message about the endpoint type; otherwise the message blames the
          // address family.
          message = protoChange ? vifProtoNoSupportIpv6: errorVirtualInterfaceNotMatchGatewayAddressFamily;
        }
      }
      else
      {
        if(this.vpnRoutesPane.isVpnRouteIpv6Used())
        {
          message = protoChange ? vifProtoNoSupportIpv6: errorVPNRoutesNotMatchGatewayAddressFamily;
        }
        else
        {
          if(this.vpnRoutesPane.isVirtualInterfaceIpv6Used())
          {
            message = errorVirtualInterfaceNotMatchGatewayAddressFamily;
          }
        }
      }
    }
    else
    {
      if(this.vpnRoutesPane.isVpnRouteIpv4Used())
      {
        message = protoChange ? vifProtoNoSupportIpv4: errorVPNRoutesNotMatchGatewayAddressFamily;
      }
      else
      {
        if(this.vpnRoutesPane.isVirtualInterfaceIpv4Used())
        {
          message = errorVirtualInterfaceNotMatchGatewayAddressFamily;
        }
      }
    }
    return message;
  }
  
  /**
   * Validates a new endpoint type against current VPN routes and the address family, undoing the
   * selection on failure.
   */
  private void vifProtoChanged(ActionEvent e)
  {
    // The check and any rollback run in a later event, after the combo box has finished handling
    // this selection.
    SwingUtilities.invokeLater(()->{
        String message = null;
        message = validateVpnRoutes(this.cbxVifProto.getSelectedIndex(), this.cbxGatewayAddrFamily.getSelectedIndex(), true);
        if(message != null)
        {
          panelMain.setSelectedComponent(vpnRoutesPane);
          // Setting the old index fires this listener again, which re-checks the restored choice
          // before the error dialog appears.
          this.cbxVifProto.setSelectedIndex(this.protoTypeIndex);
          UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
        }
        else
        {
          // The new index becomes the accepted value used by later rollbacks.
          this.protoTypeIndex = this.cbxVifProto.getSelectedIndex();
        }
    });
  }
  
  /**
   * GRE always allows IPv6 routes; the IPSec type allows them only when the accepted address
   * family is 2 (IPv6).
   */
  private boolean vifProtoSupportsIpv6()
  {
    if(this.cbxVifProto.getSelectedIndex() == VIF_PROTO_INDEX_GRE)
    {//support ipv6 under gre proto index
      return true;
    }
    else
    {
      if(this.addrFamily == 2)
      {//support ipv6 under ipv6 address family
        return true;
      }
      else
      {
        return false;
      }
    }
  }

  /**
   * Turns on PFS in phase 2 when phase 1 uses GOST and PFS is off, informing the user first;
   * nothing changes when PFS is already selected.
   */
  private void enablePhase2PfsSetting()
  {
    // Check PFS
    if (!phase2Pane.isPFSSelected())
    {
      if (phase1Pane.isGostUsedInPhase1())
      {
        UtilDialog.info(getTopLevelAncestor(), msgSelectPFS,
            ConfigConst.GENERIC_DIALOG_TITLE);
        phase2Pane.setPFSCheckBox(true);
      }
    }
  }
  
  /**
   * Splits every stored VPN route name into IPv4 and IPv6 lists keyed by the route type value,
   * skipping null entries; routes not classified as IPv6 go into the IPv4 list.
   */
  private HashMap<Integer, List<String>> getVpnRouteNameMap()
  {
    VpnRouteObj[] vpnRouteObjs = (VpnRouteObj[]) this.propManager.getPropList("vpn-route-entry");
    HashMap<Integer, List<String>> vpnRouteNameMap = new HashMap<Integer, List<String>>();
    List<String> ipv4RouteNameList = new ArrayList<String>();
    List<String> ipv6RouteNameList = new ArrayList<String>();
    for(VpnRouteObj vpnRouteObj : vpnRouteObjs)
    {
      if(vpnRouteObj != null)
      {
        if(VpnRouteObj.VpnRouteType.getRouteType(vpnRouteObj).equals(VpnRouteObj.VpnRouteType.VPNROUTEIPV6))
        {
          ipv6RouteNameList.add(vpnRouteObj.getName());
        }
        else
        {
          ipv4RouteNameList.add(vpnRouteObj.getName());
        }
      }
    }
    vpnRouteNameMap.put(VpnRouteObj.VpnRouteType.VPNROUTEIPV4.getValue(), ipv4RouteNameList);
    vpnRouteNameMap.put(VpnRouteObj.VpnRouteType.VPNROUTEIPV6.getValue(), ipv6RouteNameList);
    return vpnRouteNameMap;
  }
  
  /**
   * Validates a new address family against existing gateways first, then VPN routes, and either
   * applies it to all sub panes or restores the previous selection; errors are logged rather than
   * thrown.
   */
  private void vifAddrFamilyChanged(ItemEvent ie)
  {
    try
    {
      // Each selection change also fires a DESELECTED event for the old item, which is ignored
      // here.
      if(ie.getStateChange() == ItemEvent.SELECTED)
      {
        String errorMsg = null;
        // Index 0 (IPv4) rejects IPv6 gateways and index 1 rejects IPv4 gateways; a gateway error
        // skips the route check.
        if(this.cbxGatewayAddrFamily.getSelectedIndex() == 0)
        {
          if(this.gatewayConfigPane.isIpv6GatewayUsed())
          {
            errorMsg = errorGatewayNotMatchGatewayAddressFamily;
          }
        }
        else
        {
          if(this.gatewayConfigPane.isIpv4GatewayUsed())
          {
            errorMsg = errorGatewayNotMatchGatewayAddressFamily;
          }
        }
        
        if(errorMsg != null)
        {
          this.panelMain.setSelectedComponent(this.pnlGatewaySettings);
        }
        else
        {
          errorMsg = validateVpnRoutes(this.cbxVifProto.getSelectedIndex(), this.cbxGatewayAddrFamily.getSelectedIndex(), false);
          if(errorMsg != null)
          {
            this.panelMain.setSelectedComponent(this.vpnRoutesPane);
          }
        }
        if(errorMsg != null)
        {
          // Restoring the index from addrFamily fires a new SELECTED event that re-validates the
          // old family; the error dialog is deferred so it opens after that event finishes.
          this.cbxGatewayAddrFamily.setSelectedIndex(this.addrFamily == 1 ? 0: 1);
          final String finalErrorMessage = errorMsg;
          SwingUtilities.invokeLater(()->{
            UtilDialog.error(getTopLevelAncestor(), finalErrorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
        });
        }
        else
        {
          // Acceptance updates addrFamily, the info label, IPv4 dynamic routing visibility and the
          // family of every sub pane; IPv6 also makes multicast view-only.
          if(this.cbxGatewayAddrFamily.getSelectedIndex() == 0)
          {
            this.addrFamily = 1;
            this.vifAddrFamilyInfo.setVisible(false);
            this.vpnRoutesPane.showIpv4DynamicRouting(true);
          }
          else
          {
            this.addrFamily = 2;
            this.vifAddrFamilyInfo.setVisible(true);
            this.vpnRoutesPane.showIpv4DynamicRouting(false);
          }
          this.gatewayConfigPane.setAddrFamily(this.addrFamily);
          this.vpnRoutesPane.setAddrFamily(this.addrFamily);
          this.tunnelConfigPane.setMultiCastViewOnly(this.addrFamily == 2);
        }
      }
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Returns 1 when validation fails or any step throws, after showing the error, and 0 after
   * everything has been written to the property manager.
   */
  @Override
  public int ok()
  {
    try
    {
      if (!validateValues())
      {
        return 1;
      }

      // retrieve previous
      // IKEPolicyGroup
      IKEPolicyGroup oldGWObj = this.gatewayObj;

      // update and test info
      IKEPolicyGroup gwNewObj = (IKEPolicyGroup) gatewayConfigPane
          .getUserObject();

      String interfaceName = txtInterfaceName.getText().trim();

      gwNewObj.setName(interfaceName);

      // Predefined handling uses the old gateway object and runs before syncValues fills the new
      // one.
      gatewayConfigPane.hanlePredefined(oldGWObj);

      syncValues();

      gatewayConfigPane.verifyObjects();

      // get internal p1s
      IKEPolicyObj[] p1s = gwNewObj.getMembers();

      // Virtual interface settings are edited on the routes pane's own gateway object, copied to
      // each phase 1 member and then to the new gateway.
      IKEPolicyGroup vpnRouteInfoObj = (IKEPolicyGroup)this.vpnRoutesPane.getUserGatewayObj();
      vpnRouteInfoObj.setIfDevName(this.txtDeviceName.getText().trim());
      // Combo index 0 is saved as vifProto 1 and index 1 as 2.
      vpnRouteInfoObj.setVifProto(this.cbxVifProto.getSelectedIndex() == VIF_PROTO_INDEX_GRE ? 1: 2);
      for(IKEPolicyObj p1: p1s)
      {
        vpnRouteInfoObj.copyBovpnVifInfoTo(p1);
      }
      gwNewObj.setIfDevName(this.txtDeviceName.getText().trim());
      gwNewObj.setVifProto(vpnRouteInfoObj.getVifProto());
      gwNewObj.setLocalIP(vpnRouteInfoObj.getLocalIP());
      gwNewObj.setRemoteIP(vpnRouteInfoObj.getRemoteIP());
      gwNewObj.setVifMtu(vpnRouteInfoObj.getVifMtu());
      // When no compatibility version is set and the IPSec endpoint type (vifProto 2) is chosen, a
      // fixed compatibility version is set on the property manager.
      if(((VPMPropertyManager)this.propManager).getCompatVersion().equals("")
              && vpnRouteInfoObj.getVifProto().intValue() == 2)
      {
        ((VPMPropertyManager)this.propManager).setCompatVersion("11.9");
      }
      // ************* save gateway obj *****************
      gatewayConfigPane.addUpdateEntry(oldGWObj);

      ConfigUtils.removeUnusedInterfaceGroups(this.propManager);
      // All routes stored for this gateway name are removed before the pane's list is stored
      // again, so routes deleted in the editor disappear from the store.
      BovpnUtils.removeVpnRoutesByIKEPolicyGroupName(this.propManager, interfaceName);

      List<VpnRouteObj> vpnRouteList = this.vpnRoutesPane.getVpnRouteObjList();
      for(VpnRouteObj vpnRoute: vpnRouteList)
      {
        // A blank route name gets a generated one; the name map is rebuilt for each such route
        // from the current vpn-route-entry list, after the earlier puts in this loop.
        if (vpnRoute.getName().trim().equals(""))
        {
          HashMap<Integer, List<String>> vpnRouteNameMap = this.getVpnRouteNameMap();
          VpnRouteObj.VpnRouteType vpnRouteType = VpnRouteObj.VpnRouteType.getRouteType(vpnRoute);
          vpnRoute.setName(NameGenerator.getUniqueName(vpnRouteType.getRouteNamePrefix(), 
                  vpnRouteNameMap.get(vpnRouteType.getValue())));
        }
        vpnRoute.setIkePolicyGroupName(interfaceName);
        this.propManager.putProp(vpnRoute);
      }
      this.tunnelConfigPane.updateRelatedObjects(this.chkAllowAll.isSelected(), gwNewObj);
      BovpnTunnelObj tun = (BovpnTunnelObj) tunnelConfigPane.getUserObject();
      tun.setUseVif(true);
      String ipsecActionObjName = tun.getIPSecActionObjName();
      // The tunnel's IPSec action is marked as virtual-interface based and told not to use
      // local/remote pair addresses, then stored again.
      IPSecActionObj ipsecObj = (IPSecActionObj) this.propManager.getProp("ipsec-action", ipsecActionObjName);
      ipsecObj.setUseVif(true);
      ipsecObj.setUseLRPairsAddr(false);
      this.propManager.putProp(ipsecObj);
      tunnelConfigPane.addUpdateEntry(tun);

      // An interface object named after the interface, with one "BOVPN Interface Group" item
      // pointing at the gateway name, is stored on each save.
      InterfaceObj interfaceObj = new InterfaceObj(interfaceName);
      InterfaceObj.Item item = new InterfaceObj.Item();
      item.setType("BOVPN Interface Group");
      item.setItemObj(gwNewObj.getName());
      interfaceObj.addItem(item);
      this.propManager.putProp(interfaceObj);
      
      // An existing alias with this name is kept as is; otherwise a built-in alias with one
      // Any/Any member for the interface is created.
      this.vifAliasObj = (AliasTripletObj)this.propManager.getProp("alias", interfaceName);
      if(this.vifAliasObj == null)
      {
        this.vifAliasObj = new AliasTripletObj("alias", interfaceName, "Built-in alias", true);
        this.vifAliasObj.setProperty(2);
        AliasTripletMember member = new AliasTripletMember("Any", "Any", interfaceName);
        this.vifAliasObj.addMember(member);
      }
      // Link monitors are updated only for existing gateways.
      if(!this.newMode)
      {
        this.updateLinkMonitors(gwNewObj);
      }
      this.propManager.putProp(this.vifAliasObj);

    }
    catch (Throwable t)
    {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
      return 1;
    }

    return 0;
  }
  
  /**
   * Finds the first link monitor whose interface name equals the gateway name and points its first
   * target at the gateway's remote IP, adding a Ping target when the list is empty; monitors after
   * the first match are not touched.
   */
  private void updateLinkMonitors(IKEPolicyGroup gwObj)
  {
    SystemParamsObj sysParamObj = ((SystemParamsObj)this.propManager.getProp("system-parameters", ""));
    LinkMonitorObj[] linkMonitorObjs = sysParamObj.getMonitorDConfObj().getLinkMonitors();
    // No monitors configured means nothing to update.
    if(linkMonitorObjs == null)
    {
      return;
    }
    for(LinkMonitorObj linkMonitorObj : linkMonitorObjs)
    {
      if(linkMonitorObj.getIntfName().equals(gwObj.getName()))
      {
        String gateway = gwObj.getRemoteIP();
        List<LinkMonitorObj.Target> targetList = linkMonitorObj.getTargetList();
        if(targetList.isEmpty())
        {
          LinkMonitorObj.Target target = 
                  new LinkMonitorObj.Target("Ping", gateway,0,"", true);
          targetList.add(target);
        }
        else
        {
          if(!targetList.get(0).getTarget().equals(gateway))
          {   
            targetList.get(0).setTarget(gateway);
          }
        }
        break;
      }
    }
  }

  /**
   * Sets the English defaults used when the bundle or a key is missing; must run before
   * initLocalization so every field has a value to override.
   */
  private static void resourceDefaults()
  {
    rootPaneWidth = 680;
    rootPaneHeight = 670;
    interfaceNameText = "Interface Name:";
    deviceNameText = "Device Name:";
    vifProtoText = "Remote Endpoint Type:";
    vifProtoGreText = "Firebox";
    vifProtoWgText = "Cloud VPN or Third-Party Gateway";
    vifProtoTipText = "<html><p width=\"300\"><b>Firebox: </b>Select this option for a connection to a Firebox, "
            + "or another VPN gateway that supports GRE over IPSec tunnels.</p><br>"
            +"<p width=\\\"300\\\"><b>Cloud VPN or Third-Party Gateway: </b>Select this option for a connection to a cloud VPN gateway or "
            + "another VPN gateway that supports wildcard traffic selectors.</p></html>";
    vifProtoNoSupportIpv6 = "The Cloud VPN or Third-Party Gateway Remote Endpoint Type does not support "
            + "IPv6 VPN routes when the Gateway Address Family is set to IPv4.";
    gatewaySettingsStr = "Gateway Settings";
    lblVpnRoutes = "VPN Routes";
    lblGatewaySetting = "General Gateway Settings";
    lblPhase1Setting = "Phase 1 Gateway Settings";
    errorInvalidState = "Invalid state.";
    lblPhase1Settings = "Phase 1 Settings";
    lblPhase2Settings = "Phase 2 Settings";
    lblPhase2IPSECSettings = "Phase 2 IPSec Settings";
    lblMulticastSettings = "Multicast Settings";
    errorMsg = "''{0}'' already exists.";
    ckbBOVPN = "Add this tunnel to the BOVPN-Allow policies";
    ckbBOVPNAllow = "The BOVPN-Allow policies allow traffic matching all tunnel routes to pass through the Firebox.";
    msgSelectPFS = "As the Phase 1 settings use GOST authentication or encryption, "
            + "Perfect Forward Secrecy (PFS) is required in the Phase 2 settings and will be enabled automatically.";
    nameUsedByAliasMsg = "The name, {0}, is used by an alias.";
    gatewayAddrFamilyText = "Gateway Address Family:";
    errorVPNRoutesNotMatchGatewayAddressFamily = "The VPN tunnel routes do not match the gateway address family. "
            + "You must remove the tunnel routes before you can change the gateway address family.";
    errorVirtualInterfaceNotMatchGatewayAddressFamily = "The virtual interface IP addresses do not match the gateway address family. "
            + "You must disable the virtual interface IP addresses before you can change the gateway address family.";
    vifProtoNoSupportIpv4 = "The Cloud VPN or Third-Party Gateway Remote Endpoint Type does not support "
            + "IPv4 VPN routes when the Gateway Address Family is set to IPv6.";
  }

  /**
   * Replaces each default only when the bundle supplies a non-null value; an exception stops
   * further overrides but keeps the values set so far.
   */
  private static void initLocalization()
  {
    try
    {
      // Size of the Prop Pane
      Integer resWidth = LocalizeUtils.getResInt(res, "BovpnVifConfigPropPane.ui.rootPane.width");
      if (resWidth != null)
      {
        rootPaneWidth = resWidth.intValue();
      }

      Integer resHeight = LocalizeUtils.getResInt(res, "BovpnVifConfigPropPane.ui.rootPane.height");
      if (resHeight != null)
      {
        rootPaneHeight = resHeight.intValue();
      }

      String resInterfaceNameText = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.interfaceNameText");
      if (resInterfaceNameText != null)
      {
        interfaceNameText = resInterfaceNameText;
      }

      String resDeviceNameText = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.deviceNameText");
      if (resDeviceNameText != null)
      {
        deviceNameText = resDeviceNameText;
      }

      String resGatewaySettingsStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.gatewaySettingsStr");
      if (resGatewaySettingsStr != null)
      {
        gatewaySettingsStr = resGatewaySettingsStr;
      }

      String resLblVpnRoutes = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.lblVpnRoutes");
      if (resLblVpnRoutes != null)
      {
        lblVpnRoutes = resLblVpnRoutes;
      }

      String resLblGatewaySetting = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblGatewaySettings");
      if (resLblGatewaySetting != null)
      {
        lblGatewaySetting = resLblGatewaySetting;
      }
      String resLblPhase1Setting = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblPhase1.1");
      if (resLblPhase1Setting != null)
      {
        lblPhase1Setting = resLblPhase1Setting;
      }
      String resErrorInvalidState = LocalizeUtils.getResStr(res, "msg.InvalidState");
      if (resErrorInvalidState != null)
      {
        errorInvalidState = resErrorInvalidState;
      }

      String resLblPhase1Settings = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.Phase1.1");
      if (resLblPhase1Settings != null)
      {
        lblPhase1Settings = resLblPhase1Settings;
      }

      String resLblPhase2Settings = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblPhase2Settings.1");
      if (resLblPhase2Settings != null)
      {
        lblPhase2Settings = resLblPhase2Settings;
      }

      String resLblPhase2IPSECSettings = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblPhase2IPSECSettings.1");
      if (resLblPhase2IPSECSettings != null)
      {
        lblPhase2IPSECSettings = resLblPhase2IPSECSettings;
      }

      String resLblMulticastSettings = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblMulticastSettings");
      if (resLblMulticastSettings != null)
      {
        lblMulticastSettings = resLblMulticastSettings;
      }

      String resErrormsg = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errormsg");
      if (resErrormsg != null)
      {
        errorMsg = resErrormsg;
      }

      String resStr = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.ckbBOVPN");
      if (resStr != null)
      {
        ckbBOVPN = resStr;
      }
      resStr = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.ckbBOVPNAllow");
      if (resStr != null)
      {
        ckbBOVPNAllow = resStr;
      }

      resStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.msg.msgSelectPFS.1");
      if (resStr != null)
      {
        msgSelectPFS = resStr;
      }
      
      resStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.vifProtoText");
      if (resStr != null)
      {
        vifProtoText = resStr;
      }
      
      resStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.vifProtoGreText");
      if (resStr != null)
      {
        vifProtoGreText = resStr;
      }
      
      resStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.vifProtoWgText");
      if (resStr != null)
      {
        vifProtoWgText = resStr;
      }
      
      resStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.vifProtoTipText");
      if (resStr != null)
      {
        vifProtoTipText = resStr;
      }
      
      resStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.ui.vifProtoNoSupportIpv6.1");
      if (resStr != null)
      {
        vifProtoNoSupportIpv6 = resStr;
      }
      
      resStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.msg.nameUsedByAliasMsg");
      if (resStr != null)
      {
        nameUsedByAliasMsg = resStr;
      }
      
      resStr =  LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.msg.gatewayAddrFamilyText");
      if(resStr != null)
      {
        gatewayAddrFamilyText = resStr;
      }
      
      resStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.msg.errorVPNRoutesNotMatchGatewayAddressFamily");
      if(resStr != null)
      {
        errorVPNRoutesNotMatchGatewayAddressFamily = resStr;
      }
      
      resStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.msg.errorVirtualInterfaceNotMatchGatewayAddressFamily");
      if(resStr != null)
      {
        errorVirtualInterfaceNotMatchGatewayAddressFamily = resStr;
      }
      
      resStr = LocalizeUtils.getResStr(res, "BovpnVifConfigPropPane.msg.vifProtoNoSupportIpv4");
      if (resStr != null)
      {
        vifProtoNoSupportIpv4 = resStr;
      }
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }

    return;
  }

  /**
   * Defaults are set first, then the bundle is loaded and applied; a failure is logged and the
   * defaults stay.
   */
  static
  {
    try
    {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable t)
    {
      logger.error(t.getMessage(), t);
    }
    // Copied outside the try so these texts are set even when the bundle fails; reading them
    // initializes GatewayConfigPropPane's static state first.
    addrFamilyIpv4Text = GatewayConfigPropPane.addrFamilyIpv4Text;
    addrFamilyIpv6Text = GatewayConfigPropPane.addrFamilyIpv6Text;
    vifAddrFamilyTipText = GatewayConfigPropPane.vifAddrFamilyTipText;
    errorGatewayNotMatchGatewayAddressFamily = GatewayConfigPropPane.errorGatewayNotMatchGatewayAddressFamily;
  }

  /**
   * These static fields have no initializers, so they keep the values assigned in the static block
   * above; adding an initializer here would overwrite them, since static initializers run in
   * textual order.
   */
  private static int rootPaneWidth ;
  private static int rootPaneHeight ;
  private static String interfaceNameText ;
  private static String deviceNameText ;
  private static String vifProtoText;
  private static String vifProtoGreText;
  private static String vifProtoWgText;
  private static String vifProtoTipText;
  private static String vifProtoNoSupportIpv6;
  private static String gatewaySettingsStr;
  private static String lblGatewaySetting;
  private static String lblPhase1Setting;
  private static String lblPhase2Settings;
  private static String errorInvalidState;
  private static String errorMsg;
  private static String ckbBOVPN;
  private static String ckbBOVPNAllow;
  private static String lblPhase1Settings;
  private static String lblVpnRoutes;
  private static String lblMulticastSettings;
  private static String lblPhase2IPSECSettings;
  private static String msgSelectPFS;
  private static String nameUsedByAliasMsg;
  private static String gatewayAddrFamilyText;
  private static String addrFamilyIpv4Text;
  private static String addrFamilyIpv6Text;
  private static String vifAddrFamilyTipText;
  private static String errorGatewayNotMatchGatewayAddressFamily;
  private static String errorVPNRoutesNotMatchGatewayAddressFamily;
  private static String errorVirtualInterfaceNotMatchGatewayAddressFamily;
  private static String vifProtoNoSupportIpv4;
}
