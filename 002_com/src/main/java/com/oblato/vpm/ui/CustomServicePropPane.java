/*
 * Builds the editing pane for a custom service entry: its name, description, packet-filter or
 * proxy type with a proxy kind, a list of protocol/port settings, an optional second list of TLS
 * ports, and an optional idle timeout. The constructor clones the given ServiceObj and fills the
 * widgets from that clone, so the passed object stays untouched until ok() succeeds. Each list,
 * button, radio and combo event runs guiComponentsState() to refresh visibility and enabled
 * states, and most also report getContentState() through fireContentStatus. ok() validates the
 * form, writes it into the clone, copies the clone into the original, and stores the result either
 * in a caller-supplied list or through the property manager.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.fromto.ServiceAdditionalInfoObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Pane whose ok() returns 0 when the entry was stored and 1 when the user must stay on the pane,
 * either because validation failed, a dialog reported an error, or an exception was caught.
 */
public class CustomServicePropPane extends AbstractPropPane {
  static Logger logger = Logger.getLogger(CustomServicePropPane.class);
  final static String resourceFile = "com.oblato.vpm.ui.Resource";
  /**
   * Filled by the static initializer; stays null if the bundle cannot be loaded, and the built-in
   * English defaults are then used.
   */
  static ResourceBundle res=null;
  
  //-------- Strings
  private static String desc = "Description:";
  private static String lblNme = "Name:";
  private static String alreadyExistsMsg = "\"{0}\" already exists.";
  private static String protocolsLbl = "Protocols:";
  private static String editBtn = "Edit...";
  private static String addBtn = "Add...";
  private static String removeBtn = "Remove";
  private static String typeLbl = "Type:";
  private static String rdBtnPacketFilter = "Packet Filter";
  private static String rdBtnProxy = "Proxy";
  private static String ckBoxIdleTimeout = "Specify Custom Idle Timeout";
  private static String idleTimeoutSecLbl = "seconds";
  private static String IPSProxyNotSupportedMsg = "IPS proxy has not yet been supported.";
  private static String addPolicyFailedMsg = "Failed to add policy: \"{0}\"";
  private static String updatePolicyFailedMsg = "Failed to update policy: \"{0}\"";
  private static String reservedNameMsg = "{0} is a reserved name.";
  private static String idleTimeoutMsg = "'Custom Idle Timeout' {0}";
  private static String settingNotAllowedMsg = "Setting idle timeout is not allowed \nif there are both single ports and port ranges.";
  private static String idleTimeoutSettingNotAllowedMsg = "Setting idle timeout is not allowed \nif there are more than one port range specified.";
  private static String settingNotAllowedForICMPMsg = "Setting custom idle timeout is not allowed \nbecause this policy template contains one protocol and it is ICMP.";
  private static String wantToRemoveMsg = "Are you sure you want to remove?";
  private static String duplicateSettingMsg = "Duplicate settings entered.  Changes will be ignored.";
  private static String invalidCharMsg = "Description contains one or more invalid characters.\n {0}";
  
  //-------- mnemonics
  private static char descMne = 'C';
  private static char nameMne = 'M';
  private static char protocolsLblMne = 'S';
  private static char editBtnMne = '0';
  private static char addBtnMne = '0';
  private static char removeBtnMne = '0';

  /**
   * Label texts for the plain and TLS port lists, and the confirmation prompts that validateValues
   * shows when a TLS port list is empty.
   */
  private static String imapPortsLbl = "IMAP Ports:";
  private static String imapsPortsLbl = "IMAPS Ports:";
  private static String noIMAPSPortMsg = "Fireware OS v12.1 and higher require an IMAPS port.\nDo you want to add an IMAPS port?";
  private static String pop3PortsLbl = "POP3 Ports:";
  private static String pop3sPortsLbl = "POP3S Ports:";
  private static String noPOP3SPortMsg = "Fireware OS v12.2 and higher require an POPS port.\nDo you want to add an POP3S port?";
  private static String smtpPortsLbl = "SMTP Ports:";
  private static String smtpsPortsLbl = "SMTPS Ports:";
  private static String noSMTPSPortMsg = "Fireware OS v12.2 and higher require an SMTPS port.\nDo you want to add an SMTPS port?";
  
    /**
     * Also used as the default radio button texts in resourceDefaults, so the defaults match these
     * constants.
     */
    private static final String TYPE_PROXY = "Proxy";
    private static final String TYPE_PACKET_FILTER = "Packet Filter";

  /**
   * Size of each settings list in pixels; handleTLS doubles the height of the main list when the
   * TLS list is hidden, so both layouts take about the same space.
   */
  static final int LIST_WIDTH = 285, LIST_HEIGHT = 75;

  private IPropertyManager propManager;
  //When not null, this list works as a temporary store holding this ServiceObj
  //instead of the property manager
  private ArrayList cacheList;
  /**
   * The caller's object; ok() updates it through cloneObj.copyContentTo and returns it from
   * getUserObject.
   */
  private ServiceObj serviceObj; //with this object passed in to constructor
  /**
   * Working copy that syncValues writes into; keeping edits here lets a cancelled pane leave
   * serviceObj unchanged.
   */
  private ServiceObj cloneObj;
  /**
   * True when creating an entry: the name stays editable, ok() rejects an existing name, and
   * failure messages use the "add" wording instead of "update".
   */
  private boolean newMode;

  private JLabel lblName = new JLabel();
  private JLabel lblDescr = new JLabel();
  private JTextField txtName = new JTextField();
  private JTextField txtDescr = new JTextField();
  private JLabel lblType = new JLabel();
  private JRadioButton rdbPacketFilter = new JRadioButton();
  private JRadioButton rdbProxy = new JRadioButton();
  private JComboBox cbxProxyType = new JComboBox();
  private JLabel lblSettings = new JLabel();
  private JButton btnAdd = new JButton();
  private JButton btnEdit = new JButton();
  private JButton btnRemove = new JButton();
  private JScrollPane scpSettings = new JScrollPane();
  private JList lstSettings = new JList();
  /**
   * Holds the TLS port list and its buttons; handleTLS shows it only when one of showIMAPS,
   * showPOP3S or showSMTPS is true.
   */
  private JPanel pnlTLSProtocol = new JPanel(new BorderLayout(5, 3));
  /**
   * These initializers run for each instance after the static initializer, so the button and label
   * texts are already localized.
   */
  private JButton btnTLSEdit = new JButton(editBtn);
  private JButton btnTLSAdd = new JButton(addBtn);
  private JButton btnTLSRemove = new JButton(removeBtn);
  private JLabel lblTLSSettings = new JLabel(imapsPortsLbl);
  private JScrollPane scpTLSSettings = new JScrollPane();
  private JList lstTLSSettings = new JList();
  private JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);
  private JCheckBox ckbIdleTimeout = new JCheckBox();
  private JLabel lblIdleTimeoutSecond = new JLabel();

  static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e) {
      logger.error(e.getMessage(), e);
		}
  }
  
  
  /**
   * Reassigns every text and mnemonic to its built-in default, which gives initLocalization a
   * known base to overlay.
   */
  private static void resourceDefaults(){
    rdBtnPacketFilter = TYPE_PACKET_FILTER;
    rdBtnProxy = TYPE_PROXY;
    IPSProxyNotSupportedMsg = "IPS proxy has not yet been supported.";
    reservedNameMsg = "{0} is a reserved name.";
    wantToRemoveMsg = "Are you sure you want to remove?";
    duplicateSettingMsg = "Duplicate settings entered.  Changes will be ignored.";
    protocolsLblMne = 'S';
    descMne = 'C';
    nameMne = 'M';
    editBtnMne = '0';
    addBtnMne = '0';
    removeBtnMne = '0';
    desc = "Description:";
    lblNme = "Name:";
    alreadyExistsMsg = "\"{0}\" already exists.";
    protocolsLbl = "Protocols:";  
    editBtn = "Edit...";  
    addBtn = "Add...";  
    removeBtn = "Remove";
    typeLbl = "Type:";
    ckBoxIdleTimeout = "Specify Custom Idle Timeout";
    idleTimeoutSecLbl = "seconds";
    addPolicyFailedMsg = "Failed to add policy: \"{0}\"";
    updatePolicyFailedMsg = "Failed to update policy: \"{0}\"";
    idleTimeoutMsg = "'Custom Idle Timeout' {0}";
    settingNotAllowedMsg = "Setting idle timeout is not allowed \nif there are both single ports and port ranges.";
    idleTimeoutSettingNotAllowedMsg = "Setting idle timeout is not allowed \nif there are more than one port range specified.";
    settingNotAllowedForICMPMsg = "Setting custom idle timeout is not allowed \nbecause this policy template contains one protocol and it is ICMP.";
    invalidCharMsg = "Description contains one or more invalid characters.\n {0}";
    imapPortsLbl = "IMAP Ports:";
    imapsPortsLbl = "IMAPS Ports:";
    noIMAPSPortMsg = "Fireware OS v12.1 and higher require an IMAPS port.\nDo you want to add an IMAPS port?";
    pop3PortsLbl = "POP3 Ports:";
    pop3sPortsLbl = "POP3S Ports:";
    noPOP3SPortMsg = "Fireware OS v12.2 and higher require an POPS port.\nDo you want to add an POP3S port?";
    smtpPortsLbl = "SMTP Ports:";
    smtpsPortsLbl = "SMTPS Ports:";
    noSMTPSPortMsg = "Fireware OS v12.2 and higher require an SMTPS port.\nDo you want to add an SMTPS port?";
    
  }
  
  /**
   * Looks up each key in the bundle and replaces the matching static only when the lookup returns
   * non-null; mnemonic keys contribute only their first character. Any failure is printed and
   * logged, and the texts already set are kept.
   */
  private static void initLocalization() {
  
    try {
      String str;

      str = LocalizeUtils.getResStr(res, "ui.descrColonLbl");
      if (str != null) desc = str;
      
      str = LocalizeUtils.getResStr(res, "CustomServicePropPane.msg.reservedName");
      if (str != null) reservedNameMsg = str;
      
      str = LocalizeUtils.getResStr(res, "ui.nameColonLbl");
      if (str != null) lblNme = str;

      str = LocalizeUtils.getResStr(res, "msg.alreadyExists");
      if (str != null) alreadyExistsMsg = str;

      str = LocalizeUtils.getResStr(res, "ui.name.mne");
      if (str != null) nameMne = str.charAt(0);
      
      str = LocalizeUtils.getResStr(res, "ui.desc.mne");
      if (str != null) descMne = str.charAt(0);
      
      str = LocalizeUtils.getResStr(res, "ui.protocolsColonLbl");
      if (str != null) protocolsLbl = str;

      str = LocalizeUtils.getResStr(res, "ui.protocolsLbl.mne");
      if (str != null) protocolsLblMne  = str.charAt(0);

      str = LocalizeUtils.getResStr(res, "ui.btnEdit");
      if (str != null) editBtn = str;

      str = LocalizeUtils.getResStr(res, "ui.btnEdit.mne");
      if (str != null) editBtnMne = str.charAt(0);
      
      str = LocalizeUtils.getResStr(res, "ui.btnAdd");
      if (str != null) addBtn = str;

      str = LocalizeUtils.getResStr(res, "ui.btnAdd.mne");
      if (str != null) addBtnMne = str.charAt(0);
      
      str = LocalizeUtils.getResStr(res, "ui.btnRemove");
      if (str != null) removeBtn = str;

      str = LocalizeUtils.getResStr(res, "ui.btnRemove.mne");
      if (str != null) removeBtnMne = str.charAt(0);
      
      str = LocalizeUtils.getResStr(res, "ui.typeColonLbl");
      if (str != null) typeLbl  = str;
      
      str = LocalizeUtils.getResStr(res, "CustomServicePropPane.ui.rdBtnPacketFilter");
      if (str != null) rdBtnPacketFilter  = str;
      
      str = LocalizeUtils.getResStr(res, "CustomServicePropPane.ui.rdBtnProxy");
      if (str != null) rdBtnProxy  = str;
      
      str = LocalizeUtils.getResStr(res, "ui.ckBoxIdleTimeout");
      if (str != null) ckBoxIdleTimeout  = str;
      
      str = LocalizeUtils.getResStr(res, "ui.idleTimeoutSecLbl");
      if (str != null) idleTimeoutSecLbl  = str;
      
      str = LocalizeUtils.getResStr(res, "CustomServicePropPane.msg.IPSProxyNotSupported");
      if (str != null) IPSProxyNotSupportedMsg  = str;
      
      str = LocalizeUtils.getResStr(res, "msg.addPolicyFailed");
      if (str != null) addPolicyFailedMsg = str;
      
      str = LocalizeUtils.getResStr(res, "msg.updatePolicyFailed");
      if (str != null) updatePolicyFailedMsg = str;
      
      str = LocalizeUtils.getResStr(res, "msg.idleTimeout");
      if (str != null) idleTimeoutMsg = str;
      
      str = LocalizeUtils.getResStr(res, "msg.settingNotAllowed");
      if (str != null) settingNotAllowedMsg = str;
      
      str = LocalizeUtils.getResStr(res, "msg.idleTimeoutSettingNotAllowed");
      if (str != null) idleTimeoutSettingNotAllowedMsg = str;
      
      str = LocalizeUtils.getResStr(res, "msg.settingNotAllowedForICMP");
      if (str != null) settingNotAllowedForICMPMsg = str;
      
      str = LocalizeUtils.getResStr(res, "ServicePropPane.msg.wantToRemoveMsg");
      if (str != null) wantToRemoveMsg  = str;
      
      str = LocalizeUtils.getResStr(res, "CustomServicePropPane.msg.duplicateSetting");
      if (str != null) duplicateSettingMsg  = str;
      
      str = LocalizeUtils.getResStr(res, "CustomServicePropPane.msg.invalidCharMsg");
      if (str != null) invalidCharMsg  = str;
      
      str = LocalizeUtils.getResStr(res, "ui.imapPortsLbl");
      if (str != null) imapPortsLbl  = str;
      
      str = LocalizeUtils.getResStr(res, "ui.imapsPortsLbl.1");
      if (str != null) imapsPortsLbl  = str;
      
      str = LocalizeUtils.getResStr(res, "msg.noIMAPSPortMsg");
      if (str != null) noIMAPSPortMsg  = str;
      
      str = LocalizeUtils.getResStr(res, "ui.pop3PortsLbl");
      if (str != null) pop3PortsLbl  = str;
      
      str = LocalizeUtils.getResStr(res, "ui.pop3sPortsLbl.1");
      if (str != null) pop3sPortsLbl  = str;
      
      str = LocalizeUtils.getResStr(res, "msg.noPOP3SPortMsg");
      if (str != null) noPOP3SPortMsg  = str;
      
      str = LocalizeUtils.getResStr(res, "ui.smtpPortsLbl");
      if (str != null) smtpPortsLbl  = str;
      
      str = LocalizeUtils.getResStr(res, "ui.smtpsPortsLbl.1");
      if (str != null) smtpsPortsLbl  = str;
      
      str = LocalizeUtils.getResStr(res, "msg.noSMTPSPortMsg");
      if (str != null) noSMTPSPortMsg  = str;
      
    }
    catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * The order matters: the clone must exist before populateValues reads from it, jbInit must build
   * the widgets before anything fills them, and initializeState runs last so button states and
   * content status reflect the loaded values. Any Throwable is logged and not rethrown, so the
   * caller still receives a pane.
   */
  public CustomServicePropPane(IPropertyManager propManager, ArrayList cacheList, ServiceObj serviceObj, boolean newMode) {
    try {
      this.propManager = propManager;
      this.cacheList  = cacheList;
      this.serviceObj = serviceObj;
      this.cloneObj   = (ServiceObj) serviceObj.clone();
      this.newMode    = newMode;
      jbInit();
      // Fixes the preferred size to the size the first layout asks for, so later visibility
      // changes made by handleTLS do not resize the pane.
      Dimension dim = getPreferredSize();
      setPreferredSize(new Dimension(dim.width,dim.height));
      initialize();
	  populateValues();
      initializeState();
    }
    catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * Sets texts and mnemonics, then lays out a name/description/type grid at the north, the
   * settings lists at the center, and the idle-timeout row at the south, and finally attaches the
   * listeners.
   */
  private void jbInit() throws Exception {
        lblName.setLabelFor(txtName);
    lblSettings.setLabelFor(lstSettings);
        lblName.setText(lblNme);
        lblDescr.setText(desc);
        lblType.setText(typeLbl);
        lblSettings.setText(protocolsLbl);

        btnAdd.setText(addBtn);
        btnEdit.setText(editBtn);
        btnRemove.setText(removeBtn);

        lblIdleTimeoutSecond.setText(idleTimeoutSecLbl);
        rdbPacketFilter.setText(rdBtnPacketFilter);
        rdbProxy.setText(rdBtnProxy);
        ckbIdleTimeout.setText(ckBoxIdleTimeout);

        lblName.setDisplayedMnemonic(nameMne);
        lblDescr.setDisplayedMnemonic(descMne);
        btnAdd.setMnemonic(addBtnMne);
        btnEdit.setMnemonic(editBtnMne);
        btnRemove.setMnemonic(removeBtnMne);

    lblSettings.setDisplayedMnemonic(protocolsLblMne);

        // group rdbs to allow one and only to be selected at a time
    ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(rdbProxy);
        btnGroup.add(rdbPacketFilter);

        scpSettings.getViewport().add(lstSettings, null);
    scpTLSSettings.getViewport().add(lstTLSSettings, null);

        setLayout(new BorderLayout(0, 7));
        JPanel pnlType = new JPanel(new SpringLayout());
        add(pnlType, BorderLayout.NORTH);

        JPanel pnlPacketFilterProxy = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel pnlCenter = new JPanel(new BorderLayout());
        add(pnlCenter, BorderLayout.CENTER);
        JPanel pnlSettings = new JPanel(new BorderLayout(5, 3));
        pnlCenter.add(pnlSettings, BorderLayout.CENTER);
        pnlSettings.add(lblSettings, BorderLayout.NORTH);
        scpSettings.setPreferredSize(new Dimension(LIST_WIDTH, LIST_HEIGHT));
        pnlSettings.add(scpSettings, BorderLayout.CENTER);
        VerticalFlowLayout settingBtnLayout = new VerticalFlowLayout();
        settingBtnLayout.setHgap(0);
        settingBtnLayout.setVgap(3);
        JPanel pnlSettingBtn = new JPanel(settingBtnLayout);
        pnlSettings.add(pnlSettingBtn, BorderLayout.EAST);

        // Add rdbs to panel
        pnlPacketFilterProxy.add(rdbPacketFilter);
        pnlPacketFilterProxy.add(Box.createHorizontalStrut(7));
        pnlPacketFilterProxy.add(rdbProxy);
        pnlPacketFilterProxy.add(Box.createHorizontalStrut(7));
        pnlPacketFilterProxy.add(cbxProxyType);
        cbxProxyType.setPreferredSize(new Dimension(110, (int) cbxProxyType.getPreferredSize().height));

        // Add controls to type panel
        pnlType.add(lblName);
        pnlType.add(Box.createHorizontalStrut(11));
        pnlType.add(txtName);
        pnlType.add(lblDescr);
        pnlType.add(Box.createHorizontalStrut(11));
        pnlType.add(txtDescr);
        pnlType.add(lblType);
        pnlType.add(Box.createHorizontalStrut(11));
        pnlType.add(pnlPacketFilterProxy);

        // Align labels in pnlType
        lblName.setHorizontalAlignment(SwingConstants.TRAILING);
        lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);
        lblType.setHorizontalAlignment(SwingConstants.TRAILING);
        // Three rows of three cells (label, strut, field), which matches the nine components added
        // to pnlType just above.
        SpringUtilities.makeCompactGrid(pnlType, 3, 3, 0, 0, 0, 5);

    pnlSettingBtn.add(btnAdd);
        pnlSettingBtn.add(btnEdit);
        pnlSettingBtn.add(btnRemove);
        UIUtils.smallButton(btnAdd);
        UIUtils.smallButton(btnEdit);
        UIUtils.smallButton(btnRemove);

    //TLS proprotools
    pnlCenter.add(pnlTLSProtocol, BorderLayout.SOUTH);   
    pnlTLSProtocol.setBorder(new EmptyBorder(5, 0, 0, 0));
    pnlTLSProtocol.add(lblTLSSettings, BorderLayout.NORTH);
    scpTLSSettings.setPreferredSize(new Dimension(LIST_WIDTH, LIST_HEIGHT));
    pnlTLSProtocol.add(scpTLSSettings, BorderLayout.CENTER);
    VerticalFlowLayout tlsSettingBtnLayout = new VerticalFlowLayout();
    tlsSettingBtnLayout.setHgap(0);
    tlsSettingBtnLayout.setVgap(3);
    JPanel pnlTLSSettingBtn = new JPanel(tlsSettingBtnLayout);
    pnlTLSProtocol.add(pnlTLSSettingBtn, BorderLayout.EAST);
    pnlTLSSettingBtn.add(btnTLSAdd);
    pnlTLSSettingBtn.add(btnTLSEdit);
    pnlTLSSettingBtn.add(btnTLSRemove);
    UIUtils.smallButton(btnTLSAdd);
    UIUtils.smallButton(btnTLSEdit);
    UIUtils.smallButton(btnTLSRemove);
        
    // Idle timeout components panel
        JPanel pnlIdleTimeout = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(pnlIdleTimeout, BorderLayout.SOUTH);
        pnlIdleTimeout.setBorder(new EmptyBorder(7, 0, 7, 0));

    // Add components to panel
        pnlIdleTimeout.add(ckbIdleTimeout);
        pnlIdleTimeout.add(Box.createHorizontalStrut(11));
        pnlIdleTimeout.add(spnIdleTimeout);
        pnlIdleTimeout.add(Box.createHorizontalStrut(11));
        pnlIdleTimeout.add(lblIdleTimeoutSecond);
    spnIdleTimeout.setPreferredSize(new Dimension(91, (int) spnIdleTimeout.getPreferredSize().height));

    //Listeners
    btnAdd.addActionListener(e -> handleAddServiceSettingObj(false));
    
    btnTLSAdd.addActionListener(e -> handleAddServiceSettingObj(true));
    
    btnEdit.addActionListener(e -> handleEditServiceSettingObj(false));
    
    btnTLSEdit.addActionListener(e -> handleEditServiceSettingObj(true));

    btnRemove.addActionListener(e -> handleRemoveServiceSettingObj(false));
    
    btnTLSRemove.addActionListener(e -> handleRemoveServiceSettingObj(true));
    
    // Skips events fired while the selection is still changing, so button states are refreshed
    // once per final selection.
    lstSettings.addListSelectionListener((e) ->  {
        if (!e.getValueIsAdjusting()){
          guiComponentsState();
        }
    });
    
    lstTLSSettings.addListSelectionListener((e) ->  {
        if (!e.getValueIsAdjusting()){
          guiComponentsState();
        }
    });

        ckbIdleTimeout.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            ckbIdleTimeout_itemStateChanged(e);
          }
        });

    // The Delete key runs the same confirm-and-remove path as the Remove button, for whichever
    // list has focus.
    lstSettings.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        switch (keyCode) {
          case KeyEvent.VK_DELETE:
            handleRemoveServiceSettingObj(false);
            break;
        }
      }
    });
    
    lstTLSSettings.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        switch (keyCode) {
          case KeyEvent.VK_DELETE:
            handleRemoveServiceSettingObj(true);
            break;
        }
      }
    });

        rdbPacketFilter.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            rdbPacketFilter_itemStateChanged(e);
          }
        });

        rdbProxy.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            rdbProxy_itemStateChanged(e);
          }
        });

    // Changing the proxy kind can switch the TLS list on or off (for example from HTTP to IMAP),
    // so the layout is refreshed on the newly selected item and not on the deselected one.
    cbxProxyType.addItemListener((e) -> {
      if (e.getStateChange() == ItemEvent.SELECTED){
          guiComponentsState();
      }
    });
    
  }

  /**
   * Sets the default type, fills the proxy combo, installs the list models that populateValues and
   * syncValues cast to DefaultListModel, and attaches the mouse and name-field listeners.
   */
  private void initialize() {
    // Packet filter is the starting choice; populateValues switches to proxy afterwards if the
    // cloned entry is a proxy service.
    rdbPacketFilter.setSelected(true);

    String[] proxies = new String[]{};
    // The TreeMap removes duplicate proxy types and sorts them; for example, types SMTP, HTTP,
    // SMTP give the combo entries HTTP and SMTP. A null result leaves the combo empty, and
    // getContentState then rejects the proxy type.
    ProxyActionObj proxyAction[] = (ProxyActionObj[]) propManager.getPropList("proxy-action");
        if (proxyAction != null) {
      TreeMap treeMap = new TreeMap();
            for (int i = 0; i < proxyAction.length; i++) {
        String proxyType = proxyAction[i].getType();
                treeMap.put(proxyType, proxyType);
      }
            ArrayList list = new ArrayList(treeMap.values());
            proxies = (String[]) list.toArray(new String[]{});
    }
    cbxProxyType.setModel(new DefaultComboBoxModel(proxies));

    lstSettings.setModel(new DefaultListModel());
    lstSettings.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        try {
          // A double-click opens the editor for the clicked entry; any other press only refreshes
          // the Edit and Remove states.
          if (e.getClickCount() == 2) {
                        handleEditServiceSettingObj(false);
          }
          else {
                        guiComponentsState();
          }
        } catch (Throwable ex) {
          ex.printStackTrace();
          logger.error(ex.getMessage(), ex);
          CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
      }
    });
    
    lstTLSSettings.setModel(new DefaultListModel());
    lstTLSSettings.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        try {
          if (e.getClickCount() == 2) {
                        handleEditServiceSettingObj(true);
          }
          else {
                        guiComponentsState();
          }
        } catch (Throwable ex) {
          ex.printStackTrace();
          logger.error(ex.getMessage(), ex);
          CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
      }
    });

        // Name edits update the content status as the user types; changedUpdate covers attribute
        // changes only, which do not change the text.
        txtName.getDocument().addDocumentListener(new DocumentListener() {
          public void changedUpdate(DocumentEvent e) {
          }
          public void insertUpdate(DocumentEvent e) {
            fireContentStatus(getContentState());
          }
          public void removeUpdate(DocumentEvent e) {
            fireContentStatus(getContentState());
          }
        });
  }

  /**
   * For an existing entry the name is read-only, because entryExist and addUpdateEntry find
   * entries by name.
   */
  private void initializeState() {
    if (newMode) {
      txtName.selectAll();
    } else {
      txtName.setEditable(false);
    }
    guiComponentsState();
    fireContentStatus(getContentState());
  }
  
  /**
   * True only when the compatibility check on propManager passes, proxy is selected, and the proxy
   * kind is exactly "IMAP"; the two methods below follow the same pattern for "POP3" and "SMTP".
   */
  private boolean showIMAPS() {
    return ConfigUtils.isOSCompat_12_0_plus(propManager) && rdbProxy.isSelected() && "IMAP".equals(cbxProxyType.getSelectedItem());
  }
  
  private boolean showPOP3S() {
    return ConfigUtils.isOSCompat_12_0_plus(propManager) && rdbProxy.isSelected() && "POP3".equals(cbxProxyType.getSelectedItem());
  }
  
  private boolean showSMTPS() {
    return ConfigUtils.isOSCompat_12_0_plus(propManager) && rdbProxy.isSelected() && "SMTP".equals(cbxProxyType.getSelectedItem());
  }
  
  /**
   * Switches between the single-list layout and the two-list layout. Only one of the three flags
   * can be true, because each compares the same selected combo item with a different string.
   */
  private void handleTLS() {
    
    boolean showIMAPS = showIMAPS();
    boolean showPOP3S = showPOP3S();
    boolean showSMTPS = showSMTPS();
    boolean showTLS = showIMAPS || showPOP3S || showSMTPS;
    
    if (!showTLS) {
      pnlTLSProtocol.setVisible(false);
      // With the TLS panel hidden, the main list gets twice the height, 75 * 2 = 150 pixels, and
      // its usual label and mnemonic.
      scpSettings.setPreferredSize(new Dimension(LIST_WIDTH, LIST_HEIGHT*2));
      lblSettings.setText(protocolsLbl);
      lblSettings.setDisplayedMnemonic(protocolsLblMne);
    }
    else { 
      // Starts from the IMAP texts and overrides them for POP3 or SMTP, so the IMAP labels apply
      // when showIMAPS is the flag that is true.
      String port = imapPortsLbl;   
      lblTLSSettings.setText(imapsPortsLbl);
      
      if (showPOP3S) {
        port = pop3PortsLbl;
        lblTLSSettings.setText(pop3sPortsLbl);
      }
      else if (showSMTPS) {
        port = smtpPortsLbl;
        lblTLSSettings.setText(smtpsPortsLbl);
      }
    
    
      pnlTLSProtocol.setVisible(true);
      scpSettings.setPreferredSize(new Dimension(LIST_WIDTH, LIST_HEIGHT));
      lblSettings.setText(port);
      // The relabelled list gets no mnemonic, since protocolsLblMne belongs to the "Protocols:"
      // text.
      lblSettings.setDisplayedMnemonic(0);
    }
  }

  /**
   * Copies the clone into the widgets. Settings are split by their TLS flag, and a null flag
   * counts as non-TLS, so every setting lands in exactly one of the two lists.
   */
  private void populateValues() {
    txtName.setText(cloneObj.getName());
    txtDescr.setText(cloneObj.getDescr());
    if (cloneObj.isProxyService()) {
      rdbProxy.setSelected(true);
      // Selecting the proxy radio fires its item listener, which refreshes the layout before the
      // proxy kind is set here; later refreshes pick up the kind.
      cbxProxyType.setSelectedItem(cloneObj.getProxyType());
    }
    else {
      rdbPacketFilter.setSelected(true);
    }
    // Populate settings list for non-TLS protocol
    ServiceSettingObj serviceSettingObj[] = cloneObj.getSettingObjs();
    DefaultListModel curList = (DefaultListModel) lstSettings.getModel();
    for (int i = 0; i < serviceSettingObj.length; i++) {
       if (serviceSettingObj[i].getTLSPort() == null || !serviceSettingObj[i].getTLSPort()) {
          curList.addElement(serviceSettingObj[i]);
        }
    }

    // Populate settings list for TLS protocol
    curList = (DefaultListModel) lstTLSSettings.getModel();
    for (int i = 0; i < serviceSettingObj.length; i++) {
      if (serviceSettingObj[i].getTLSPort() != null && serviceSettingObj[i].getTLSPort()) {
        curList.addElement(serviceSettingObj[i]);
      }      
    }
    
    // A timeout of 0 means no custom timeout: the checkbox is cleared and the spinner keeps its
    // initial value.
    int timeout = cloneObj.getIdleTimeout();
    if( timeout == 0){
      ckbIdleTimeout.setSelected(false);
    }
    else{
      ckbIdleTimeout.setSelected(true);
      Integer valTimeout = new Integer(timeout);
      spnIdleTimeout.setValue(valTimeout);
    }
  }

  /**
   * Writes the widgets back into cloneObj. An empty proxy type marks a packet filter, and the
   * settings are rebuilt from scratch so removed list entries do not survive.
   */
  private void syncValues() {
    cloneObj.setName(txtName.getText().trim());
    cloneObj.setDescr(txtDescr.getText());
    if (rdbPacketFilter.isSelected()) {
      cloneObj.setProxyType("");
    }
    else {
      cloneObj.setProxyType((String) cbxProxyType.getSelectedItem());
    }

    //Setting non-TLS protocols
    DefaultListModel curList = (DefaultListModel) lstSettings.getModel();
    cloneObj.clearAllSettingObjs();
    for (Enumeration e = curList.elements(); e.hasMoreElements(); ) {
      ServiceSettingObj settingObj = (ServiceSettingObj) e.nextElement();
      cloneObj.addSettingObj(settingObj);
    }
    //end Setting non-TLS protocols
    
    //Setting TLS protocols
    if (showIMAPS() || showPOP3S() || showSMTPS()) {
      curList = (DefaultListModel) lstTLSSettings.getModel();
      for (Enumeration e = curList.elements(); e.hasMoreElements(); ) {
         ServiceSettingObj settingObj = (ServiceSettingObj) e.nextElement();
         cloneObj.addSettingObj(settingObj);
      }
    }
    // End setting TLS protocols
    
    if(!ckbIdleTimeout.isSelected()){
      cloneObj.setIdleTimeout(0);
    }
    else{
      int timeout = (Integer) spnIdleTimeout.getValue();
      cloneObj.setIdleTimeout(timeout);
    }
  }

  /**
   * Returns the original object, not the clone; after a successful ok() it holds the edited
   * values.
   */
  public Object getUserObject() {
    return this.serviceObj;
  }

  /**
   * Refreshes the layout first, then enables Edit and Remove for each list only when that list has
   * a selection, shows the proxy combo only for proxy services, and shows the spinner and
   * "seconds" label only while the checkbox is ticked.
   */
  private void guiComponentsState() {
  
    handleTLS();
    
    boolean enabled = true;
    if (lstSettings.getSelectedValue() == null) {
      enabled = false;
    }
    btnEdit.setEnabled(enabled);
    btnRemove.setEnabled(enabled);
    if (rdbPacketFilter.isSelected()) {
      cbxProxyType.setVisible(false);
    }
    else {
      cbxProxyType.setVisible(true);
    }
       
    boolean tlsEnabled = true;
    if (lstTLSSettings.getSelectedValue() == null) {
      tlsEnabled = false;
    }
    btnTLSEdit.setEnabled(tlsEnabled);
    btnTLSRemove.setEnabled(tlsEnabled);

    boolean timoutSelected = ckbIdleTimeout.isSelected();

    spnIdleTimeout.setVisible(timoutSelected);
    lblIdleTimeoutSecond.setVisible(timoutSelected);
  }

  /**
   * Marks invalid fields by painting their labels red. The checks run in order (non-blank name, a
   * proxy kind selected when proxy is chosen, at least one plain setting), and the first failing
   * check ends the evaluation, so later labels keep their previous colour. Only the plain list is
   * checked here; the TLS list is checked in validateValues.
   */
  public boolean getContentState() {
    Color labelFg = UIManager.getColor("Label.foreground");
    boolean result = false;

    String value = txtName.getText().trim();
    if (value == null || value.trim().equals("")) {
      lblName.setForeground(Color.red);
      result = false;
    } else {
      lblName.setForeground(labelFg);
      result = true;

      if (rdbProxy.isSelected() && cbxProxyType.getSelectedIndex() == -1) {
        lblType.setForeground(Color.red);
        result = false;
      } else {
        lblType.setForeground(labelFg);
        result = true;

        if (((DefaultListModel) lstSettings.getModel()).isEmpty()) {
          lblSettings.setForeground(Color.red);
          result = false;
        } else {
          lblSettings.setForeground(labelFg);
          result = true;
        }
      }
    }

    return result;
  }

  /**
   * Order matters: validation, then syncing into the clone, then the proxy-kind and duplicate-name
   * checks on the synced clone, then copying into the original and storing it. A failure after the
   * copy still returns 1, but serviceObj already holds the edits.
   */
  public int ok() {

    try {
      if (!validateValues()) {
        return 1;
      }

      this.syncValues();
       
      // The template restriction state is captured before the entry is stored, so the post-store
      // check in template mode can compare against it.
      ConfigUtils.TemplateRestrictionFeatures tplFt = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
  		if (propManager.isTemplateMode()){
  			tplFt = ConfigUtils.hasTemplateRestrictionFeature(propManager);
  		}   
      // getProxyType() is read only when isProxyService() holds, which packet filters fail since
      // syncValues gives them an empty proxy type.
      if(cloneObj.isProxyService() && cloneObj.getProxyType().equals("IPS")){
        UtilDialog.error(getTopLevelAncestor(),
        IPSProxyNotSupportedMsg,
        ConfigConst.GENERIC_DIALOG_TITLE);
        return 1;
      }
      
      // Only new entries are checked, because an existing entry's name cannot be edited and would
      // always match itself.
      if (this.newMode && entryExist(cloneObj.getName())) {
                Object[] args = new Object[]{txtName.getText()};
                String msg = MessageFormat.format(alreadyExistsMsg, args);
        UtilDialog.error(getTopLevelAncestor(),
                        msg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
        txtName.requestFocus();
        txtName.selectAll();

        return 1;
      }

      // The constructor always assigns a fresh clone, so this copies the edits into the caller's
      // object.
      if (cloneObj != serviceObj) {
        cloneObj.copyContentTo(serviceObj);
      }

      // addUpdateEntry returns -1 when the property manager rejects the service or its
      // additional-info record; in list mode it returns 0.
      if (addUpdateEntry(serviceObj) == -1) {
                String msg = "";
                Object[] args = new Object[]{serviceObj.getName()};
                if (newMode) {
                    msg = MessageFormat.format(addPolicyFailedMsg, args);
                } else {
                    msg = MessageFormat.format(updatePolicyFailedMsg, args);
        }

        UtilDialog.error(getTopLevelAncestor(),
                        msg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
        return 1;
      }
      
      if (propManager.isTemplateMode()) {
        ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), tplFt, propManager);
      }
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), e);

      return 1;
    }
    return 0;
  }

  /**
   * Shows an error dialog for the first failing rule and returns false, moving the focus to the
   * offending field where there is one. Rules run in order: object name, reserved name,
   * description characters, spinner value, idle-timeout limits, then the TLS port prompt.
   */
  private boolean validateValues() {
    String msg = "";

    String name = txtName.getText().trim();
    String result = ConfigUtils.validateObjectName(name, false);
    if (result != null) {
      msg = result;
      UtilDialog.error(getTopLevelAncestor(),
                      msg,
                      ConfigConst.GENERIC_DIALOG_TITLE);
      txtName.requestFocusInWindow();
      txtName.selectAll();

      return false;
    }
    
    // The reserved-name check ignores case, so "blocked ports" is rejected as well.
    if (name.equalsIgnoreCase("Blocked Ports")) {
      Object[] args = new Object[]{name};
      msg = MessageFormat.format(reservedNameMsg, args);

      UtilDialog.error(getTopLevelAncestor(),
                      msg,
                      ConfigConst.GENERIC_DIALOG_TITLE);
      txtName.requestFocus();
      txtName.selectAll();

      return false;
    }

    String invalidChars = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
    if(invalidChars != null){
      Object[] args = new Object[]{invalidChars};
      msg = MessageFormat.format(invalidCharMsg, args);

      UtilDialog.error(getTopLevelAncestor(),
                      msg,
                      ConfigConst.GENERIC_DIALOG_TITLE);
      txtDescr.requestFocusInWindow();
      txtDescr.selectAll();

      return false;
    }

    // Checked even when the checkbox is unticked, so an invalid spinner value still blocks ok().
    String intResult = ((IntSpinner)spnIdleTimeout).containValidValue();
    if(intResult != null){
      Object[] args = new Object[]{intResult};
      msg = MessageFormat.format(idleTimeoutMsg, args);

      UtilDialog.error(getTopLevelAncestor(),
                      msg,
                      ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }

    // Check the 'settings' list
    if (ckbIdleTimeout.isSelected()) {
      DefaultListModel curList = (DefaultListModel) lstSettings.getModel();
      String protocolType;

      if (curList.getSize() > 1) {
        String headType = ((ServiceSettingObj) curList.getElementAt(0)).getType();
        if (headType != null) {
          protocolType = headType;
        } else {
          protocolType = "";
        }
        for (Enumeration e = curList.elements(); e.hasMoreElements(); ) {
          ServiceSettingObj serviceSettingObj = (ServiceSettingObj) e.nextElement();
          if (!serviceSettingObj.getType().equals(protocolType)) {
            msg = settingNotAllowedMsg;
            
            UtilDialog.error(getTopLevelAncestor(),
                            msg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
            
            return false;
          }
        }
        
        if (protocolType.equals("Service Range")) {
          // Port range for there is more than one port range specified
          msg = idleTimeoutSettingNotAllowedMsg;

          UtilDialog.error(getTopLevelAncestor(),
                          msg,
                          ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
      }
      // With exactly one entry, ICMP or ICMPV6 is refused, since such a setting has no port to
      // time out.
      if (curList.size() == 1) {
        ServiceSettingObj serviceSettingObj = (ServiceSettingObj) curList.get(0);
        if (serviceSettingObj.getProtocol().equals("ICMP") || serviceSettingObj.getProtocol().equals("ICMPV6")) {
          // ICMP or ICMPv6
          msg = settingNotAllowedForICMPMsg;

          UtilDialog.error(getTopLevelAncestor(),
                          msg,
                          ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
      }
    }
    
    // the TLS port list must not be empty when IMAPS, POP3S or SMTPS applies
    boolean showIMAPS = showIMAPS();
    boolean showPOP3S = showPOP3S();
    boolean showSMTPS = showSMTPS();
    boolean showTLS   = showIMAPS || showPOP3S || showSMTPS;
    
    if (showTLS) {
      DefaultListModel curList = (DefaultListModel) lstTLSSettings.getModel();
      if(curList.isEmpty()){
    
        // Starts with the IMAPS prompt and overrides it for POP3S or SMTPS, mirroring the label
        // choice in handleTLS.
        msg = noIMAPSPortMsg;
        if (showPOP3S) {
          msg = noPOP3SPortMsg;
        }
        else if (showSMTPS) {
          msg = noSMTPSPortMsg;
        }
        
        int answer = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
                            msg,
                            ConfigConst.GENERIC_DIALOG_TITLE);
        // anything but "no" returns to the pane so a port can be added
        if (answer != 1) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * With a cache list, names are compared with case-sensitive equals against every cached service;
   * otherwise the property manager is asked for a "service" entry with that name.
   */
  private boolean entryExist(String name) {
    boolean res = false;
    if (cacheList != null) {
      ServiceObj obj = null;
      for (Iterator it = cacheList.iterator(); it.hasNext(); ) {
        obj = (ServiceObj) it.next();
        if(obj.getName().equals(name)){
          res = true;
          break;
        }
      }
    } else {
      ServiceObj dbObj = (ServiceObj) propManager.getProp("service", name);
      if (dbObj != null) {
        res = true;
      }
    }
    return res;
  }

  /**
   * In list mode the object is added once, judged by contains(); the list owns the store and the
   * return value is 0. Otherwise the service is stored and its additional-info record is aligned
   * with it: deleted when the service is no longer a proxy, updated in place when it is, or
   * created for a new proxy service.
   */
  private int addUpdateEntry(ServiceObj obj){
    int result = 0;

    if (cacheList != null) {
      if (!cacheList.contains(obj)) {
        cacheList.add(obj);
      }
    } else {
      result = propManager.putProp(obj);

      ServiceAdditionalInfoObj info = (ServiceAdditionalInfoObj) propManager.getProp("service-additional-info",
                                                                                     obj.getName()
                                                                                     );
      if (info != null) {
        if (obj.isProxyService() == false) {
          propManager.delProp(info);
        } else {
          info.setBuiltInService(false);
          info.setProxyService(obj.isProxyService());
          info.setProxyType(obj.getProxyType());
        }
      } else {
        if (obj.isProxyService() == true) {
          info = new ServiceAdditionalInfoObj(obj.getName());
          info.setBuiltInService(false);
          info.setProxyService(obj.isProxyService());
          info.setProxyType(obj.getProxyType());
          int infoResult = propManager.putProp(info);
          // A failure from the first store wins; for example, if putProp(obj) returned -1, the
          // info result cannot replace it, while a service store result of 0 followed by an info
          // store result of -1 gives -1.
          if (result != -1) {
            result = infoResult;
          }
        }
      }
    }

    return result;
  }
  
  /**
   * Opens the setting dialog and, when it returns 0, appends the new setting to the list chosen by
   * isTLS. protocolType tells the dialog which mail protocol applies ("IMAP", "POP3", "SMTP" or ""
   * when no TLS list is shown).
   */
  void handleAddServiceSettingObj(boolean isTLS) {
      try {
        boolean dialogResult = true;
        ServiceSettingDialog dlg = null;
        Container parent = getTopLevelAncestor();
        
        String protocolType = "";
        if (showIMAPS()) {
          protocolType = "IMAP";
        }
        else if (showPOP3S()) {
          protocolType = "POP3";
        }
        else if (showSMTPS()) {
          protocolType = "SMTP";
        }
        // The dialog needs a Dialog or Frame owner; the pane's top-level ancestor is cast to
        // whichever it is.
        if (parent instanceof Dialog) {
          dlg = new ServiceSettingDialog((Dialog) parent, propManager, protocolType, isTLS, dialogResult);
        } else {
          dlg = new ServiceSettingDialog((Frame) parent, propManager, protocolType, isTLS, dialogResult);
        }
        dlg.snapToCenter(parent);
        dlg.setVisible(true);

        if (dlg.getReturnCode() == 0) {
          ServiceSettingObj serviceSettingObj = (ServiceSettingObj) dlg.getUserObject();
          DefaultListModel curList = (DefaultListModel) lstSettings.getModel();
          DefaultListModel curListTLS = (DefaultListModel) lstTLSSettings.getModel();
          // Both lists are searched with the TLS flag ignored, so the same protocol and port
          // cannot appear in both the plain and the TLS list.
          if (containsIgnoreTLSFlag(curList, serviceSettingObj) || containsIgnoreTLSFlag(curListTLS, serviceSettingObj)) {
            UtilDialog.error(getTopLevelAncestor(),
                        duplicateSettingMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
            return;
          }
          if(isTLS){
            curListTLS.addElement(serviceSettingObj);
          }
          else{
            curList.addElement(serviceSettingObj);
          }
          guiComponentsState();

          fireContentStatus(getContentState());
        }
     } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
     CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
    }
  }

  /**
   * Removes the selected entry of the chosen list after a yes/no confirmation, then refreshes the
   * buttons and content status, since an empty plain list makes the content invalid.
   */
  void handleRemoveServiceSettingObj(boolean isTLS) {
    try {
      ServiceSettingObj serviceSettingObj = null;
      if (isTLS) {
        serviceSettingObj = (ServiceSettingObj) lstTLSSettings.getSelectedValue();
      }
      else {
        serviceSettingObj = (ServiceSettingObj) lstSettings.getSelectedValue();
      }
      if (serviceSettingObj == null) {
        return;
      }

            int answer = UtilDialog.confirm_yes_no(getTopLevelAncestor(), wantToRemoveMsg,
                                                   ConfigConst.GENERIC_DIALOG_TITLE);
            // "no" keeps the entry
            if (answer == 1) {
                return;
            }

      if (isTLS) {
        CommonUtils.removeSelectedFromList(lstTLSSettings);
      }
      else {
        CommonUtils.removeSelectedFromList(lstSettings);
      }
      guiComponentsState();

      fireContentStatus(getContentState());
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
     CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
    }
  }

  /**
   * Edits a clone of the selected setting so a cancelled dialog or a rejected duplicate leaves the
   * list unchanged. Only an accepted edit is copied into the listed object, which keeps its place
   * in the model.
   */
  private void handleEditServiceSettingObj(boolean isTLS) {
    ServiceSettingObj serviceSettingObj = null;
    if (isTLS) {
      serviceSettingObj = (ServiceSettingObj) lstTLSSettings.getSelectedValue();
    }
    else {
      serviceSettingObj = (ServiceSettingObj) lstSettings.getSelectedValue();
    }
    if (serviceSettingObj == null) {
      return;
    }

    boolean dialogResult = true;
    ServiceSettingDialog dlg = null;
    Container parent = getTopLevelAncestor();
    ServiceSettingObj tempCloneObj = (ServiceSettingObj) serviceSettingObj.clone();
    
    String protocolType = "";
    if (showIMAPS()) {
      protocolType = "IMAP";
    }
    else if (showPOP3S()) {
      protocolType = "POP3";
    }
    else if (showSMTPS()) {
      protocolType = "SMTP";
    }
    if (parent instanceof Dialog) {
      dlg = new ServiceSettingDialog((Dialog) parent, propManager, tempCloneObj, protocolType, isTLS, dialogResult);
    } else {
      dlg = new ServiceSettingDialog((Frame) parent, propManager, tempCloneObj, protocolType, isTLS, dialogResult);
    }

    // Unlike the add path, the dialog is centred on this pane instead of on the top-level window.
    dlg.snapToCenter(this);
    dlg.setVisible(true);

    if (dlg.getReturnCode() == 0) {
      if (isTLS) { //Setting TLS protocols
        DefaultListModel curList = (DefaultListModel) lstTLSSettings.getModel();

        // A match in the same list is a duplicate only when the edit changed the setting;
        // unchanged, the match is the entry itself. The other list is checked with no such
        // exception.
        if (containsIgnoreTLSFlag(curList, tempCloneObj)
            && !serviceSettingObj.equals(tempCloneObj)) {
          UtilDialog.error(getTopLevelAncestor(),
                      duplicateSettingMsg,
                      ConfigConst.GENERIC_DIALOG_TITLE);
          return;
        }
        curList = (DefaultListModel) lstSettings.getModel();
        if (containsIgnoreTLSFlag(curList, tempCloneObj)) {
          UtilDialog.error(getTopLevelAncestor(),
                      duplicateSettingMsg,
                      ConfigConst.GENERIC_DIALOG_TITLE);
          return;
        }

        tempCloneObj.copyContentTo(serviceSettingObj);
        // The model is not told that the element's content changed, so a repaint is needed to show
        // the new text.
        lstTLSSettings.repaint();
      } else {
        // Setting non-TLS protocols
        DefaultListModel curList = (DefaultListModel) lstSettings.getModel();

        if (containsIgnoreTLSFlag(curList, tempCloneObj)
            && !serviceSettingObj.equals(tempCloneObj)) {
          UtilDialog.error(getTopLevelAncestor(),
                      duplicateSettingMsg,
                      ConfigConst.GENERIC_DIALOG_TITLE);
          return;
        }
        curList = (DefaultListModel) lstTLSSettings.getModel();
        if (containsIgnoreTLSFlag(curList, tempCloneObj)) {
          UtilDialog.error(getTopLevelAncestor(),
                      duplicateSettingMsg,
                      ConfigConst.GENERIC_DIALOG_TITLE);
          return;
        }
        
        tempCloneObj.copyContentTo(serviceSettingObj);
        lstSettings.repaint();
      }
    }
  }

  /**
   * Reacts only to SELECTED, because the group also fires DESELECTED on the other radio and the
   * refresh would otherwise run twice per switch.
   */
  void rdbPacketFilter_itemStateChanged(ItemEvent e) {
    try {
        if (e.getStateChange() == ItemEvent.SELECTED){
        guiComponentsState();

        fireContentStatus(getContentState());
      }
   } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  void rdbProxy_itemStateChanged(ItemEvent e) {
    try {
        if (e.getStateChange() == ItemEvent.SELECTED){
        guiComponentsState();

        fireContentStatus(getContentState());
      }
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * Runs on both ticking and unticking, so the spinner and "seconds" label follow the checkbox.
   */
  void ckbIdleTimeout_itemStateChanged(ItemEvent e) {
    try {
      guiComponentsState();
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

    // Check whether list contains object, ignore flag field
    public static boolean containsIgnoreTLSFlag(DefaultListModel list, ServiceSettingObj obj) {
        // Linear scan that stops at the first entry equal to obj when the TLS flag is ignored; an
        // empty list gives false.
        boolean contains = false;
        for(Enumeration e = list.elements();e.hasMoreElements();){
            ServiceSettingObj settingObj =(ServiceSettingObj)e.nextElement();
            if (settingObj.equalsIgnoreTLSFlag(obj)) {
                contains = true;
                break;
            }
        }
        return contains;
    }
    
}
