/*
 * Builds a Swing property pane for viewing and editing one service object: its name, description,
 * type, port/protocol settings and an optional custom idle timeout. The constructor clones the
 * service, fills the widgets from the clone, and the list handlers add, edit or remove setting
 * entries through ServiceSettingDialog. ok() validates the widgets, writes them back into the
 * clone, copies the clone into the original object and stores it either in the caller's cache list
 * or through the property manager. For IMAP, POP3 and SMTP proxy services on a compatible OS, a
 * second list holds the TLS port settings apart from the plain ones. Localized labels and messages
 * come from a resource bundle read once, when the class is loaded.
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

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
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
 * Edits go to a private clone of the service, so the caller's object changes only when ok()
 * succeeds; built-in services are shown read-only.
 */
public class ServicePropPane extends AbstractPropPane {
  /**
   * Shared by the static initializer and every handler; failures are logged rather than thrown to
   * the caller.
   */
  static Logger logger = Logger.getLogger(ServicePropPane.class);

  static final String resourceFile = "com.oblato.vpm.ui.Resource";
  /**
   * Stays null if loading the bundle fails, in which case initLocalization only logs and the
   * English defaults remain.
   */
  static ResourceBundle res = null;
  
  /**
   * English defaults for labels and messages; initLocalization overwrites each one whose bundle
   * key resolves to a non-null string, and entries with a {0} placeholder are filled by
   * MessageFormat.
   */
  private static String desc = "Description:";
  private static String lblNme = "Name:";
  private static String alreadyExistsMsg = "\"{0}\" already exists.";
  private static String protocolsLbl = "Protocols:";
  private static String editBtn = "Edit...";
  private static String addBtn = "Add...";
  private static String removeBtn = "Remove";
  private static String typeLbl = "Type:";
  private static String ckBoxIdleTimeout = "Specify Custom Idle Timeout";
  private static String idleTimeoutSecLbl = "seconds";
  private static String addPolicyFailedMsg = "Failed to add policy: \"{0}\"";
  private static String updatePolicyFailedMsg = "Failed to update policy: \"{0}\"";
  private static String idleTimeoutMsg = "'Custom Idle Timeout' {0}";
  private static String settingNotAllowedMsg = "Setting idle timeout is not allowed \n" + 
                                                 "if there are both single ports and port ranges.";
  private static String idleTimeoutSettingNotAllowedMsg = "Setting idle timeout is not allowed \n" + 
                                                 "if there are more than one port range specified.";
  private static String settingNotAllowedForICMPMsg = "Setting custom idle timeout is not allowed \n" +
                                                      "because this policy template contains one protocol and it is ICMP.";
  private static String proxyServiceLbl = "Proxy";
  private static String nonProxyServiceLbl = "Packet Filter";
  private static String enterNameMsg = "Please enter the name";
  private static String wantToRemoveMsg = "Are you sure you want to remove?";
  private static String ignoreChangesMsg = "Duplicate with existing settings, ignore changes.";
  private static String invalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
  private static String imapPortsLbl = "IMAP Ports:";
  private static String imapsPortsLbl = "IMAPS Ports:";
  private static String noIMAPSPortMsg = "Fireware OS v12.1 and higher require an IMAPS port.\nDo you want to add an IMAPS port?";
  private static String pop3PortsLbl = "POP3 Ports:";
  private static String pop3sPortsLbl = "POP3S Ports:";
  private static String noPOP3SPortMsg = "Fireware OS v12.2 and higher require an POP3S port.\nDo you want to add an POP3S port?";
  private static String smtpPortsLbl = "SMTP Ports:";
  private static String smtpsPortsLbl = "SMTPS Ports:";
  private static String noSMTPSPortMsg = "Fireware OS v12.2 and higher require an SMTPS port.\nDo you want to add an SMTPS port?";

  /**
   * Mnemonic characters, replaced by the first character of the matching bundle entry when one
   * exists.
   */
  private static char descMne = 'C';
  private static char nameMne = 'M';
  private static char protocolsLblMne = 'S';
  private static char editBtnMne = '0';
  private static char addBtnMne = '0';
  private static char removeBtnMne = '0';
  
  /**
   * Copied from the static labels when each instance is built, which is after the static
   * initializer, so these pick up the localized text.
   */
  private final String TYPE_PROXY = proxyServiceLbl;
  private final String TYPE_PACKET_FILTER = nonProxyServiceLbl;
  
  /**
   * Preferred list size in pixels; handleIMAPS doubles the height of the main list when the TLS
   * list is hidden, giving 265 by 150.
   */
  static final int LIST_WIDTH = 265;
  static final int LIST_HEIGHT = 75;
  
  /**
   * Used for OS compatibility checks, storage lookups and writes, and the reload notice after a
   * successful ok().
   */
  private IPropertyManager propManager;
  /**
   * When non-null, name checks and saves go to this list and storage is never consulted; when
   * null, propManager is used instead.
   */
  private ArrayList cacheList;
  /**
   * The caller's object; only ok() writes into it, through copyContentTo, and getUserObject
   * returns it.
   */
  private ServiceObj serviceObj;  
  /**
   * Working copy that the widgets read from and syncValues writes to.
   */
  private ServiceObj cloneObj;
  /**
   * True for a new service: the name stays editable and ok() checks it against existing names.
   */
  private boolean newMode;
  /**
   * Set for built-in services; it disables every editing control, blocks double-click editing and
   * makes getContentState report false.
   */
  boolean predefinedObj = false;

  private JLabel lblName = new JLabel();
  private JLabel lblDescr = new JLabel();  
  private JTextField txtName = new JTextField();
  private JLabel lblSettings = new JLabel();
  private JButton btnEdit = new JButton();
  private JButton btnAdd = new JButton();
  private JButton btnRemove = new JButton();
  private JScrollPane scpSettings = new JScrollPane();
  private JList lstSettings = new JList();
  
  /**
   * Holds the second list of TLS port settings; handleIMAPS shows it only for IMAP, POP3 or SMTP
   * proxy services.
   */
  private JPanel pnlTLSProtocol = new JPanel(new BorderLayout(5, 3));
  private JButton btnTLSEdit = new JButton(editBtn);
  private JButton btnTLSAdd = new JButton(addBtn);
  private JButton btnTLSRemove = new JButton(removeBtn);
  private JLabel lblTLSSettings = new JLabel(imapsPortsLbl);
  private JScrollPane scpTLSSettings = new JScrollPane();
  private JList lstTLSSettings = new JList();
    
  private JLabel lblType = new JLabel();  
  private JLabel lblTypeVal = new JLabel();
  private JTextField txtDescr = new JTextField();
  
  /**
   * The value given here is kept unless the service already has a nonzero idle timeout, which
   * populateValues then loads into the spinner.
   */
  private JSpinner spnIdleTimeout = new IntSpinner(180,1,Integer.MAX_VALUE,1);
  private JCheckBox ckbIdleTimeout = new JCheckBox();
  private JLabel lblIdleTimeoutSecond = new JLabel();
  
  static {
    // Defaults are reset before the bundle is read, so any key that is missing or fails to load
    // falls back to English; a failure anywhere is logged and class loading still completes.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }
  
  /**
   * Reassigns the same English defaults as the field initializers, so every label has a value even
   * when initLocalization stops early.
   */
  private static void resourceDefaults() {    
    protocolsLblMne = 'S';
    descMne = 'C';
    nameMne = 'M';
    editBtnMne = '0';
    addBtnMne = '0';
    removeBtnMne = '0';
    enterNameMsg = "Please enter the name";
    wantToRemoveMsg = "Are you sure you want to remove?";
    ignoreChangesMsg = "Duplicate with existing settings, ignore changes.";
    proxyServiceLbl = "Proxy";
    nonProxyServiceLbl = "Packet Filter";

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
    settingNotAllowedMsg = "Setting idle timeout is not allowed \n" + 
                                               "if there are both single ports and port ranges.";
    idleTimeoutSettingNotAllowedMsg = "Setting idle timeout is not allowed \n" + 
                                      "if there are more than one port range specified.";
    settingNotAllowedForICMPMsg = "Setting custom idle timeout is not allowed \n" +
                                                    "because this policy template contains one protocol and it is ICMP.";

    invalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
    imapPortsLbl = "IMAP Ports:";
    imapsPortsLbl = "IMAPS Ports:";
    noIMAPSPortMsg = "Fireware OS v12.1 and higher require an IMAPS port.\nDo you want to add an IMAPS port?";
    pop3PortsLbl = "POP3 Ports:";
    pop3sPortsLbl = "POP3S Ports:";
    noPOP3SPortMsg = "Fireware OS v12.2 and higher require an POP3S port.\nDo you want to add an POP3S port?";
    smtpPortsLbl = "SMTP Ports:";
    smtpsPortsLbl = "SMTPS Ports:";
    noSMTPSPortMsg = "Fireware OS v12.2 and higher require an SMTPS port.\nDo you want to add an SMTPS port?";
  }
  
  /**
   * Each lookup is independent: a null result keeps the current default, and one exception stops
   * the remaining lookups while keeping every value already set.
   */
  private static void initLocalization() {
    try {
      String strTmp = LocalizeUtils.getResStr(res, "ui.descrColonLbl");
      if (strTmp != null) desc = strTmp;
        
      strTmp = LocalizeUtils.getResStr(res, "ui.nameColonLbl");
      if (strTmp != null) lblNme = strTmp;
        
      strTmp = LocalizeUtils.getResStr(res, "msg.alreadyExists");
      if (strTmp != null) alreadyExistsMsg = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "ui.name.mne");
      // Only the first character of a mnemonic entry is used.
      if (strTmp != null) nameMne = strTmp.charAt(0);
      
      strTmp = LocalizeUtils.getResStr(res, "ui.desc.mne");
      if (strTmp != null) descMne = strTmp.charAt(0);
      
      strTmp = LocalizeUtils.getResStr(res, "ui.protocolsColonLbl");
      if (strTmp != null) protocolsLbl = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "ui.protocolsLbl.mne");
      if (strTmp != null) protocolsLblMne = strTmp.charAt(0);
      
      strTmp = LocalizeUtils.getResStr(res, "ui.btnEdit");
      if (strTmp != null) editBtn = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "ui.btnEdit.mne");
      if (strTmp != null) editBtnMne = strTmp.charAt(0);
      
      strTmp = LocalizeUtils.getResStr(res, "ui.btnAdd");
      if (strTmp != null) addBtn = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "ui.btnAdd.mne");
      if (strTmp != null) addBtnMne = strTmp.charAt(0);
      
      strTmp = LocalizeUtils.getResStr(res, "ui.btnRemove");
      if (strTmp != null) removeBtn = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "ui.btnRemove.mne");
      if (strTmp != null) removeBtnMne = strTmp.charAt(0);
      
      strTmp = LocalizeUtils.getResStr(res, "ui.typeColonLbl");
      if (strTmp != null) typeLbl = strTmp;
        
      strTmp = LocalizeUtils.getResStr(res, "ui.ckBoxIdleTimeout");
      if (strTmp != null) ckBoxIdleTimeout = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "ui.idleTimeoutSecLbl");
      if (strTmp != null) idleTimeoutSecLbl = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "msg.addPolicyFailed");
      if (strTmp != null) addPolicyFailedMsg = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "msg.updatePolicyFailed");
      if (strTmp != null) updatePolicyFailedMsg = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "msg.idleTimeout");
      if (strTmp != null) idleTimeoutMsg = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "msg.settingNotAllowed");
      if (strTmp != null) settingNotAllowedMsg = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "msg.idleTimeoutSettingNotAllowed");
      if (strTmp != null) idleTimeoutSettingNotAllowedMsg = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "msg.settingNotAllowedForICMP");
      if (strTmp != null) settingNotAllowedForICMPMsg = strTmp;
      
      // These keys are qualified with this class's name, unlike the generic ui. and msg. keys
      // above.
      strTmp = LocalizeUtils.getResStr(res, "ServicePropPane.ui.proxyServiceLbl");
      if (strTmp != null) proxyServiceLbl = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "ServicePropPane.ui.nonProxyServiceLbl");
      if (strTmp != null) nonProxyServiceLbl = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "ServicePropPane.msg.enterName");
      if (strTmp != null) enterNameMsg = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "ServicePropPane.msg.wantToRemove");
      if (strTmp != null) wantToRemoveMsg = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "ServicePropPane.msg.ignoreChanges.1");
      if (strTmp != null) ignoreChangesMsg = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "msg.invalidDescrMsg");
      if (strTmp != null) invalidDescrMsg = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "ui.imapPortsLbl");
      if (strTmp != null) imapPortsLbl = strTmp;
        
      strTmp = LocalizeUtils.getResStr(res, "ui.imapsPortsLbl.1");
      if (strTmp != null) imapsPortsLbl = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "msg.noIMAPSPortMsg");
      if (strTmp != null) noIMAPSPortMsg = strTmp;

      strTmp = LocalizeUtils.getResStr(res, "ui.pop3PortsLbl");
      if (strTmp != null) pop3PortsLbl = strTmp;
        
      strTmp = LocalizeUtils.getResStr(res, "ui.pop3sPortsLbl.1");
      if (strTmp != null) pop3sPortsLbl = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "msg.noPOP3SPortMsg");
      if (strTmp != null) noPOP3SPortMsg = strTmp;

      strTmp = LocalizeUtils.getResStr(res, "ui.smtpPortsLbl");
      if (strTmp != null) smtpPortsLbl = strTmp;
        
      strTmp = LocalizeUtils.getResStr(res, "ui.smtpsPortsLbl.1");
      if (strTmp != null) smtpsPortsLbl = strTmp;
      
      strTmp = LocalizeUtils.getResStr(res, "msg.noSMTPSPortMsg");
      if (strTmp != null) noSMTPSPortMsg = strTmp;
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
  
  /**
   * Setup order matters: jbInit builds the widgets, initialize installs the DefaultListModels that
   * populateValues casts to, populateValues fills them, and initializeState sets enablement from
   * the filled values. An exception anywhere is only logged, which can leave the pane partly
   * built.
   */
  public ServicePropPane(IPropertyManager propManager, ArrayList cacheList, ServiceObj serviceObj, boolean newMode) {
    try {
      this.propManager = propManager;
      this.cacheList = cacheList;
      this.serviceObj = serviceObj;
      // All edits work on this clone so that cancelling leaves the caller's object untouched.
      this.cloneObj = (ServiceObj)serviceObj.clone();
      this.newMode = newMode;
      predefinedObj = false;
      
      if (cloneObj.isBuiltinService())
        predefinedObj = true;
      
      jbInit();
      initialize();
      populateValues();
      initializeState();
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
  
  /**
   * Lays out three areas in a BorderLayout: a three-by-three label/strut/field grid at the top,
   * the settings list plus the optional TLS list in the center, and the idle-timeout row at the
   * bottom; it also wires every button, mouse, key and selection listener.
   */
  private void jbInit() throws Exception {
    // Links each label to its field so the label's mnemonic moves focus there.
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
    ckbIdleTimeout.setText(ckBoxIdleTimeout);

    lblName.setDisplayedMnemonic(nameMne);
    lblDescr.setDisplayedMnemonic(descMne);
    btnAdd.setMnemonic(addBtnMne);
    btnEdit.setMnemonic(editBtnMne);
    btnRemove.setMnemonic(removeBtnMne);
    lblSettings.setDisplayedMnemonic(protocolsLblMne);
    
    // Each JList goes into its scroll pane's viewport so long setting lists scroll.
    scpSettings.getViewport().add(lstSettings, null);
    scpTLSSettings.getViewport().add(lstTLSSettings, null);
    
    setLayout(new BorderLayout(0, 7));
    
    // The nine components are added row by row (label, 11-pixel strut, value) to match the 3 by 3
    // grid below.
    JPanel topCenter = new JPanel(new SpringLayout());  
    add(topCenter, BorderLayout.NORTH);    
    topCenter.add(lblName);    
    topCenter.add(Box.createHorizontalStrut(11)); 
    topCenter.add(txtName);    
    topCenter.add(lblDescr);    
    topCenter.add(Box.createHorizontalStrut(11)); 
    topCenter.add(txtDescr);    
    topCenter.add(lblType);
    topCenter.add(Box.createHorizontalStrut(11)); 
    topCenter.add(lblTypeVal);
    
    lblName.setHorizontalAlignment(SwingConstants.TRAILING);
    lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);
    lblType.setHorizontalAlignment(SwingConstants.TRAILING);
    
    //Lay out the panel.
    SpringUtilities.makeCompactGrid(topCenter,
                                    3, 3,          //rows, cols
                                    0, 0,                  //initX, initY
                                    0, 5);               //xPad, yPad    

    // The TLS panel sits to the south of the main list so that hiding it lets the main list take
    // the space.
    JPanel box3 = new JPanel(new BorderLayout());
    add(box3, BorderLayout.CENTER);

    JPanel panel3 = new JPanel(new BorderLayout(5, 3));
    box3.add(panel3, BorderLayout.CENTER);

    panel3.add(lblSettings, BorderLayout.NORTH);
    scpSettings.setPreferredSize(new Dimension(LIST_WIDTH, LIST_HEIGHT));
    panel3.add(scpSettings, BorderLayout.CENTER);
    VerticalFlowLayout vFlowLayout1 = new VerticalFlowLayout();
    vFlowLayout1.setHgap(0);
    vFlowLayout1.setVgap(3);
    JPanel panel4 = new JPanel(vFlowLayout1);
    panel3.add(panel4, BorderLayout.EAST);

    panel4.add(btnAdd);
    panel4.add(btnEdit);
    panel4.add(btnRemove);
    UIUtils.smallButton(btnAdd);
    UIUtils.smallButton(btnEdit);
    UIUtils.smallButton(btnRemove);
    
    // Five pixels of top padding separate the TLS list from the main list.
    box3.add(pnlTLSProtocol, BorderLayout.SOUTH);
    pnlTLSProtocol.setBorder(new EmptyBorder(5, 0, 0, 0));
    pnlTLSProtocol.add(lblTLSSettings, BorderLayout.NORTH);
    scpTLSSettings.setPreferredSize(new Dimension(LIST_WIDTH, LIST_HEIGHT));
    pnlTLSProtocol.add(scpTLSSettings, BorderLayout.CENTER);
    
    VerticalFlowLayout vFlowLayout2 = new VerticalFlowLayout();
    vFlowLayout2.setHgap(0);
    vFlowLayout2.setVgap(3);
    JPanel panel5 = new JPanel(vFlowLayout2);
    pnlTLSProtocol.add(panel5, BorderLayout.EAST);
    panel5.add(btnTLSAdd);
    panel5.add(btnTLSEdit);
    panel5.add(btnTLSRemove);
    UIUtils.smallButton(btnTLSAdd);
    UIUtils.smallButton(btnTLSEdit);
    UIUtils.smallButton(btnTLSRemove);

    // Left-aligned row: checkbox, spinner, seconds label; guiComponentsState hides the spinner and
    // label while the checkbox is cleared.
    JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    add(bottomPanel, BorderLayout.SOUTH);
    bottomPanel.setBorder(new EmptyBorder(7, 0, 7, 0));
    bottomPanel.add(ckbIdleTimeout);
    bottomPanel.add(Box.createHorizontalStrut(11));
    bottomPanel.add(spnIdleTimeout);
    bottomPanel.add(Box.createHorizontalStrut(11));
    bottomPanel.add(lblIdleTimeoutSecond);
    
    // Only the width is fixed to 91 pixels; the spinner's own preferred height is kept.
    spnIdleTimeout.setPreferredSize(new Dimension(91, spnIdleTimeout.getPreferredSize().height));
    
    // The boolean tells each shared handler which list to act on: false for the main list, true
    // for the TLS list.
    btnAdd.addActionListener(e -> handleAddServiceSettingObj(false));    
    btnTLSAdd.addActionListener(e -> handleAddServiceSettingObj(true));
    
    btnEdit.addActionListener(e -> handleEditServiceSettingObj(false));

    btnTLSEdit.addActionListener(e -> handleEditServiceSettingObj(true));

    btnRemove.addActionListener(e -> handleRemoveServiceSettingObj(false));

    btnTLSRemove.addActionListener(e -> handleRemoveServiceSettingObj(true));
    
    // Adjusting events during a drag are skipped, so button states are recomputed once per
    // finished selection change.
    lstSettings.addListSelectionListener(e -> {
      if (e.getValueIsAdjusting())
        return;
        guiComponentsState();
    });
    
    lstTLSSettings.addListSelectionListener(e -> {
        if (e.getValueIsAdjusting())
          return;
          guiComponentsState();
      });
    
    ckbIdleTimeout.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        ckbIdleTimeout_itemStateChanged(e);
      }
    });
    
    // A double-click edits the clicked entry unless the service is built-in; any other press only
    // refreshes button states.
    lstSettings.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (e.getClickCount() == 2) {
          if (predefinedObj)
            return;
          handleEditServiceSettingObj(false);
        }
        else {
          guiComponentsState();
        }
      }
    });
    
    lstTLSSettings.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (e.getClickCount() == 2) {
          if (predefinedObj)
            return;
          handleEditServiceSettingObj(true);
        }
        else {
          guiComponentsState();
        }
      }
    });
    
    // The Delete key calls the same remove handler as the button, which confirms first and does
    // nothing when nothing is selected.
    lstSettings.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
          case KeyEvent.VK_DELETE:
            handleRemoveServiceSettingObj(false);
            break;
        }
      }
    });
    
    lstTLSSettings.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
          case KeyEvent.VK_DELETE:
            handleRemoveServiceSettingObj(true);
            break;
        }
      }
    });
  }
  
  /**
   * Must run before populateValues, which casts both list models to DefaultListModel.
   */
  private void initialize() {
    lstSettings.setModel(new DefaultListModel());
    lstTLSSettings.setModel(new DefaultListModel());

    // Each typed or deleted character recomputes getContentState, so the name label turns red as
    // soon as the name becomes blank.
    txtName.getDocument().addDocumentListener(new DocumentListener() {
      // Attribute changes do not alter the text, so they need no recheck.
      public void changedUpdate(DocumentEvent event) { }
      public void insertUpdate(DocumentEvent event) { 
        fireContentStatus(getContentState());
      }
      public void removeUpdate(DocumentEvent event) { 
        fireContentStatus(getContentState());
      }
    });
  }
  
  /**
   * Runs last in the constructor, once both lists and the checkbox hold the service's values.
   */
  private void initializeState() {
    if (newMode)
      txtName.selectAll();
    else {
      // An existing service keeps its name, which is why ok() checks name conflicts only in new
      // mode.
      txtName.setEditable(false);
    } 
    handleIMAPS();
    guiComponentsState();
    fireContentStatus(getContentState());
  }
  
  /**
   * The three show checks need a compatible OS and a proxy service with that exact proxy type, so
   * at most one of them is true for a service.
   */
  private boolean showIMAPS() {
    return ConfigUtils.isOSCompat_12_0_plus(propManager) && cloneObj.isProxyService() && "IMAP".equals(cloneObj.getProxyType());
  }

  private boolean showPOP3S() {
    return ConfigUtils.isOSCompat_12_0_plus(propManager) && cloneObj.isProxyService() && "POP3".equals(cloneObj.getProxyType());
  }

  private boolean showSMTPS() {
    return ConfigUtils.isOSCompat_12_0_plus(propManager) && cloneObj.isProxyService() && "SMTP".equals(cloneObj.getProxyType());
  }

  /**
   * With no TLS-capable proxy the TLS panel is hidden and the main list is labeled Protocols;
   * otherwise the main list is relabeled with the matching plain port label and the TLS list with
   * the secure one.
   */
  private void handleIMAPS() {
    boolean b1 = this.showIMAPS();
    boolean b2 = this.showPOP3S();
    boolean b3 = this.showSMTPS();
    
    if (!b1 && !b2 && !b3) {
      pnlTLSProtocol.setVisible(false);
      // Doubling the height fills the space the hidden TLS panel leaves, for example 75 becomes
      // 150 pixels.
      scpSettings.setPreferredSize(new Dimension(LIST_WIDTH, LIST_HEIGHT*2));
      lblSettings.setText(protocolsLbl);
      lblSettings.setDisplayedMnemonic(protocolsLblMne);
    }
    else {
      // IMAP labels are the starting choice and are replaced when POP3 or SMTP applies.
      String portLabel = imapPortsLbl;
      lblTLSSettings.setText(imapsPortsLbl);
      
      if (b2) {
        portLabel = pop3PortsLbl;
        lblTLSSettings.setText(pop3sPortsLbl);
      }
      else if (b3) {
        portLabel = smtpPortsLbl;
        lblTLSSettings.setText(smtpsPortsLbl);
      }
      
      pnlTLSProtocol.setVisible(true);
      scpSettings.setPreferredSize(new Dimension(LIST_WIDTH, LIST_HEIGHT));
      lblSettings.setText(portLabel);
      // Zero clears the Protocols mnemonic, since the label now shows a port label that has no
      // mnemonic of its own.
      lblSettings.setDisplayedMnemonic(0);
    }
  }
  
  /**
   * Fills every widget from the clone and splits its settings into the two lists by their TLS
   * flag.
   */
  private void populateValues() {
    txtName.setText(cloneObj.getName());
    txtDescr.setText(cloneObj.getDescr());    

    String serviceName = cloneObj.getName();
    if (cloneObj.isProxyService())
      lblTypeVal.setText(TYPE_PROXY + " (" + cloneObj.getProxyType() + ")");
    else
      lblTypeVal.setText(TYPE_PACKET_FILTER);
    
    ServiceSettingObj[] settingArr = cloneObj.getSettingObjs();
    DefaultListModel model = (DefaultListModel)lstSettings.getModel();
    for (int i=0; i<settingArr.length; i++) {
      // A null TLS flag counts as not TLS, so each setting lands in exactly one of the two lists.
      if (settingArr[i].getTLSPort() == null || !settingArr[i].getTLSPort())
        model.addElement(settingArr[i]);
    }
    DefaultListModel model2 = (DefaultListModel)lstTLSSettings.getModel();
    for (int i=0; i<settingArr.length; i++) {
      if (settingArr[i].getTLSPort() != null && settingArr[i].getTLSPort()) 
        model2.addElement(settingArr[i]);
    }
    
    // A timeout of 0 means no custom timeout: the checkbox is cleared and the spinner keeps its
    // starting value.
    int idleTimeout = cloneObj.getIdleTimeout();
    if (idleTimeout == 0) {
      ckbIdleTimeout.setSelected(false);
    }
    else {
      ckbIdleTimeout.setSelected(true);
      spnIdleTimeout.setValue(new Integer(idleTimeout));
    }
  }
  
  /**
   * Writes the widgets back into the clone; the name is trimmed but the description is stored as
   * typed.
   */
  private void syncValues() {
    cloneObj.setName(txtName.getText().trim());
    cloneObj.setDescr(txtDescr.getText());
    
    DefaultListModel model = (DefaultListModel)lstSettings.getModel();
    // Settings are cleared and re-added from the lists, so additions, edits and removals all carry
    // over, in list order, with main entries before TLS ones.
    cloneObj.clearAllSettingObjs();
    Enumeration enumer = model.elements();
    while (enumer.hasMoreElements()) {
      ServiceSettingObj settingObj = (ServiceSettingObj)enumer.nextElement();
      cloneObj.addSettingObj(settingObj);
    }
    
    // TLS entries are written back only while a TLS list is shown; when it is hidden, only
    // main-list entries remain in the clone.
    if (showIMAPS() || showPOP3S() || showSMTPS()) {
      model = (DefaultListModel)lstTLSSettings.getModel();
      enumer = model.elements();
      while (enumer.hasMoreElements()) {
        ServiceSettingObj settingObj = (ServiceSettingObj)enumer.nextElement();
        cloneObj.addSettingObj(settingObj);
      }
    }
    
    // The inverse of populateValues: a cleared checkbox stores 0, otherwise the spinner's integer
    // value.
    if (!ckbIdleTimeout.isSelected())
      cloneObj.setIdleTimeout(0);
    else {
      int timeout = ((Integer)spnIdleTimeout.getValue()).intValue();
      cloneObj.setIdleTimeout(timeout);
    }    
  }
  
  /**
   * Returns the caller's object, which holds the edits only after ok() has copied the clone into
   * it.
   */
  public Object getUserObject() {
    return serviceObj;
  }
  
  // set proper state to each button
  private void guiComponentsState() {
    // Built-in services get every editing control disabled, while the spinner's visibility below
    // still follows the checkbox.
    if (predefinedObj) {
      btnAdd.setEnabled(false);
      btnEdit.setEnabled(false);
      btnRemove.setEnabled(false);
      ckbIdleTimeout.setEnabled(false);
      spnIdleTimeout.setEnabled(false);
      lblIdleTimeoutSecond.setEnabled(false);
      btnTLSAdd.setEnabled(false);
      btnTLSEdit.setEnabled(false);
      btnTLSRemove.setEnabled(false);
    }
    else {
      // Edit and Remove are enabled only while their list has a selection, separately for each
      // list.
      boolean flag = true;
      if (lstSettings.getSelectedValue() == null)
        flag = false;
      btnEdit.setEnabled(flag);
      btnRemove.setEnabled(flag);
      
      boolean flag2 = true;
      if (lstTLSSettings.getSelectedValue() == null)
        flag2 = false;
      btnTLSEdit.setEnabled(flag2);
      btnTLSRemove.setEnabled(flag2);
      
      ckbIdleTimeout.setEnabled(true);
      spnIdleTimeout.setEnabled(true);
      lblIdleTimeoutSecond.setEnabled(true);
    }
    
    // The spinner and its unit label are hidden while the checkbox is cleared, whatever the
    // read-only state.
    boolean customTimeoutEnabled = ckbIdleTimeout.isSelected();    
    spnIdleTimeout.setVisible(customTimeoutEnabled);    
    lblIdleTimeoutSecond.setVisible(customTimeoutEnabled);
  }
  
  /**
   * Reports whether the pane may be confirmed, and marks the first failing label red: the name
   * must be non-blank and the main list must hold at least one setting; the TLS list is not
   * checked here.
   */
  public boolean getContentState() {
    if (predefinedObj)
      return false;
    
    Color defaultLabelForeground = UIManager.getColor("Label.foreground");
    
    // The text is trimmed first, so a name of only spaces counts as blank.
    String defaultServiceName = txtName.getText().trim();
    if (defaultServiceName == null || defaultServiceName.trim().equals("")) {
      lblName.setForeground(Color.red);
      return false;
    }
    else {
      lblName.setForeground(defaultLabelForeground);
    }
    
    // service setting obj must be at least 1
    DefaultListModel model = (DefaultListModel)lstSettings.getModel();    
    if (model.isEmpty()) {
      lblSettings.setForeground(Color.red);
      return false;
    }
    else {
      lblSettings.setForeground(defaultLabelForeground);
    }    
    
    return true;
  }
  
  /*
   * return 1 if there are some errors
   * else return 0
   */
  public int ok() {
    // Returns 0 on success and 1 on any failure, including failed validation, a name conflict in
    // new mode, a -1 from storage or any exception; each failure shows its own error dialog.
    String defaultServiceName = "";
    try {
      // Validation runs before syncValues so a rejected dialog leaves the clone unchanged.
      if (!validateValues())
        return 1;
      
      syncValues();
      
      // check name conflict
      if (newMode) {
        // The conflict check uses the trimmed name stored by syncValues, while the message shows
        // the raw field text.
        defaultServiceName = cloneObj.getName();
        String existDatabaseObjectName = defaultServiceName;
        
        // if name conflict, then raise a error message dialog
        if (entryExist(existDatabaseObjectName)) {
          String strMsg = "";
          {
            Object args[] = {txtName.getText()};
            strMsg = MessageFormat.format(alreadyExistsMsg, args);
          }
          UtilDialog.error(getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          txtName.requestFocus();
          txtName.selectAll();
          return 1;
        }
      }      
      
      // The original object is changed only here, after every check has passed.
      if (cloneObj != serviceObj) {
        cloneObj.copyContentTo(serviceObj);
      }
        
      // Storage reports failure as -1; adding to a cache list always returns 0.
      int returnVal = addUpdateEntry(serviceObj);      
      // check result
      if (returnVal == -1) {
        String strMsg = "";
        String args[] = {serviceObj.getName()};
        if (newMode)
          strMsg = MessageFormat.format(addPolicyFailedMsg, args);
        else
          strMsg = MessageFormat.format(updatePolicyFailedMsg, args);
          
        UtilDialog.error(getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return 1;
      }

      // notify to reload policies
      propManager.notifyUIEvent(this, "cmd.reload.policies", null);
      return 0;
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
      return 1;
    }
	}
  
  /**
   * Checks, in order, the name, the description characters, the spinner text, the idle-timeout
   * rules and the TLS port prompt; the first failure shows a message and returns false.
   */
  private boolean validateValues() {
    String defaultServiceName = txtName.getText();
    if (defaultServiceName == null || defaultServiceName.trim().equals("")) {
      UtilDialog.error(getTopLevelAncestor(), enterNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }

    // Returns null when the trimmed description has no disallowed characters; otherwise the
    // returned characters are inserted into the message.
    String desc = txtDescr.getText().trim();
    String invalidChars = ConfigUtils.invalidCharsInField(desc);
    if (invalidChars != null) {
      String args[] = {invalidChars};
      String strMsg = MessageFormat.format(invalidDescrMsg, args);
      UtilDialog.error(getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      txtDescr.requestFocusInWindow();
      txtDescr.selectAll();
      return false;      
    }

    // A non-null result is text describing the spinner's problem, which fills the {0} of the
    // idle-timeout message.
    String idleTimeoutText = ((IntSpinner)spnIdleTimeout).containValidValue();
    if (idleTimeoutText != null) {
      String args[] = {idleTimeoutText};
      String strMsg = MessageFormat.format(idleTimeoutMsg, args);
      UtilDialog.error(getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }
    
    // With a custom timeout, the main list must hold settings of one type only and not several
    // port ranges. For example, two entries of type "Service Range" are rejected by the second
    // message, and a single port plus a range by the first.
    if (ckbIdleTimeout.isSelected()) {
      DefaultListModel model = (DefaultListModel)lstSettings.getModel();
      // Every setting's type is compared with the first one; a null first type is treated as empty
      // text.
      if (model.getSize() > 1) {
        ServiceSettingObj settingObj = (ServiceSettingObj)model.getElementAt(0);
        String firstType = settingObj.getType();
        if (firstType == null)
          firstType = "";

        Enumeration enumer = model.elements();
        while (enumer.hasMoreElements()) {
          settingObj = (ServiceSettingObj)enumer.nextElement();
          String type = settingObj.getType();
          if (type.equals(firstType))
            continue;
          
          String strMsg = settingNotAllowedMsg;
          UtilDialog.error(getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
        
        // All entries share a type here; several entries that are all ranges still break the rule.
        if (firstType.equals("Service Range")) {
          String strMsg = idleTimeoutSettingNotAllowedMsg;
          UtilDialog.error(getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }        
      }
      
      // A lone ICMP or ICMPV6 setting cannot take a custom timeout.
      if (model.size() == 1) {
        ServiceSettingObj settingObj = (ServiceSettingObj) model.get(0);
        if (settingObj.getProtocol().equals("ICMP") || 
            settingObj.getProtocol().equals("ICMPV6")) {
          String strMsg = settingNotAllowedForICMPMsg;
          UtilDialog.error(getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
      }
    }
    
    boolean showIMAPS = showIMAPS();
    boolean showPOP3S = showPOP3S();
    boolean showSMTPS = showSMTPS();
    // When a TLS list is shown but empty, the user is asked whether to add a secure port; the
    // prompt's text matches the proxy type.
    if ((showIMAPS || showPOP3S || showSMTPS)) {
      DefaultListModel model = (DefaultListModel)lstTLSSettings.getModel();
      if (model.isEmpty()) {
        String strMsg = noIMAPSPortMsg;
        if (showPOP3S)
          strMsg = noPOP3SPortMsg;
        else if (showSMTPS)
          strMsg = noSMTPSPortMsg;
        // A reply of 1 is treated as no, as in the remove handler, and saving goes on; any other
        // reply returns false so the user can add the port.
        if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 1)
          return false;
      }
    }
    return true;
  }

  // find if entryName exists in cacheList or DB
  private boolean entryExist(String entryName) {
  	// Matches names exactly and case-sensitively. When a cache list is given only that list is
  	// searched; otherwise the property manager is asked for a "service" entry with that name.
  	boolean exist = false;
    
    // find in list first
    if (cacheList != null) {
    	Iterator it = cacheList.iterator();
    	while (it.hasNext()) {
    		ServiceObj so = (ServiceObj)it.next();
    		if (so.getName().equals(entryName)) {
          exist = true;
          break;
    		}      
      }
    }
    else {
    	// find in storage
    	ServiceObj obj = (ServiceObj)propManager.getProp("service", entryName);
    	if (obj != null)
        exist = true;
    }
    return exist;
  }
    
  /**
   * With no cache list the object goes to storage and that call's result is returned; otherwise it
   * is appended to the cache only if not already present, and 0 is returned.
   */
  private int addUpdateEntry(ServiceObj serviceObj) {
  	int returnVal = 0;
    
  	// list or else
  	if (cacheList == null) {
      returnVal = propManager.putProp(serviceObj);
    }
    else {
      if (!cacheList.contains(serviceObj)) {
        cacheList.add(serviceObj);
      }
    }    
    return returnVal;
  }

  /**
   * Opens ServiceSettingDialog for a new setting, rejects it if an equal setting is already in
   * either list, then appends it to the list chosen by isTLS.
   */
  void handleAddServiceSettingObj(boolean isTLS) {
    try {
      boolean allowGlobalVar = true;
      ServiceSettingObj settingObj = null;
      
      Container container = this.getTopLevelAncestor();
      String protocolType = "";
      // The proxy type tells the dialog which secure protocol applies; it is empty for other
      // services.
      if (showIMAPS())
        protocolType = "IMAP";
      else if (showPOP3S())
        protocolType = "POP3";
      else if (showSMTPS())
        protocolType = "SMTP";
      
      ServiceSettingDialog dialog = null;
      // The dialog needs its owner's exact type, so a top-level that is not a Dialog is cast to
      // Frame.
      if (container instanceof java.awt.Dialog)
        dialog = new ServiceSettingDialog((Dialog)container, propManager, protocolType, isTLS, allowGlobalVar);
      else
        dialog = new ServiceSettingDialog((Frame)container, propManager, protocolType, isTLS, allowGlobalVar);
    
      dialog.snapToCenter(container);
      dialog.setVisible(true);
      // A nonzero return code means the dialog was cancelled and nothing is added.
      if (dialog.getReturnCode() != 0)
        return;
      
      settingObj = (ServiceSettingObj)dialog.getUserObject();
      
      DefaultListModel model = (DefaultListModel)lstSettings.getModel();
      DefaultListModel model2 = (DefaultListModel)lstTLSSettings.getModel();
      // Both lists are searched so the same setting cannot appear once as plain and once as TLS.
      if (CustomServicePropPane.containsIgnoreTLSFlag(model, settingObj) || CustomServicePropPane.containsIgnoreTLSFlag(model2, settingObj)) {
        UtilDialog.error(getTopLevelAncestor(), ignoreChangesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return;
      }
      
      // After adding, button states and the content state are refreshed, since a first entry can
      // make the pane valid.
      if (isTLS)
        model2.addElement(settingObj);
      else
        model.addElement(settingObj);
      
      guiComponentsState();
      fireContentStatus(getContentState());
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
    }
  }

  /**
   * Removes the selected entry of the chosen list after confirmation, then refreshes button states
   * and content state; removing the last main entry makes getContentState false.
   */
  void handleRemoveServiceSettingObj(boolean isTLS) {
    try {
      ServiceSettingObj removedObj = null;
      if (isTLS)
        removedObj = (ServiceSettingObj)lstTLSSettings.getSelectedValue();
      else
        removedObj = (ServiceSettingObj)lstSettings.getSelectedValue();
      
      // Covers the Delete key being pressed with no selection.
      if (removedObj == null) {
        return;
      }
      
      String strMsg = this.wantToRemoveMsg;
      // This local value hides the static resource bundle of the same name within this method.
      int res = UtilDialog.confirm_yes_no(getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      if (res == 1)
        return;
      
      // Remove selected item in list
      if (isTLS)
        CommonUtils.removeSelectedFromList(lstTLSSettings);
      else
        CommonUtils.removeSelectedFromList(lstSettings);
      guiComponentsState();
      fireContentStatus(getContentState());
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
    }
  }
  
  /**
   * Edits a copy of the selected setting and copies it back only when the result does not
   * duplicate another entry.
   */
  private void handleEditServiceSettingObj(boolean isTLS) {
    ServiceSettingObj settingObj = null;
    if (isTLS)
      settingObj = (ServiceSettingObj)lstTLSSettings.getSelectedValue();
    else
      settingObj = (ServiceSettingObj)lstSettings.getSelectedValue();
    
    if (settingObj == null) {
          return;
        }
    boolean allowGlobalVar = true;
    
    Container container = this.getTopLevelAncestor();
    // This local copy hides the service clone field; the dialog edits it so that cancelling leaves
    // the listed entry unchanged.
    ServiceSettingObj cloneObj = (ServiceSettingObj)settingObj.clone();
    
    String protocolType = "";
    if (showIMAPS())
      protocolType = "IMAP";
    else if (showPOP3S())
      protocolType = "POP3";
    else if (showSMTPS())
      protocolType = "SMTP";
    
    ServiceSettingDialog dialog = null;
    if (container instanceof java.awt.Dialog)
      dialog = new ServiceSettingDialog((Dialog)container, propManager, cloneObj, protocolType, isTLS, allowGlobalVar);
    else
      dialog = new ServiceSettingDialog((Frame)container, propManager, cloneObj, protocolType, isTLS, allowGlobalVar);

    // Centered on this pane, whereas the add dialog is centered on the top-level window.
    dialog.snapToCenter(this);
    dialog.setVisible(true);
    if (dialog.getReturnCode() == 0) {
      if (isTLS) {
        // Within the same list, a match counts as a duplicate only when the edit changed the
        // value; an unchanged edit would otherwise match itself.
        if (CustomServicePropPane.containsIgnoreTLSFlag((DefaultListModel)lstTLSSettings.getModel(), cloneObj)
            && !settingObj.equals(cloneObj)) {
          UtilDialog.error(getTopLevelAncestor(), ignoreChangesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          return;
        }
        // In the other list any match is a duplicate, since the entry cannot exist in both lists.
        if (CustomServicePropPane.containsIgnoreTLSFlag((DefaultListModel)lstSettings.getModel(), cloneObj)) {
          UtilDialog.error(getTopLevelAncestor(), ignoreChangesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          return;
        }
        
        // The existing list element is updated in place rather than replaced, so the list is
        // repainted to show the new text.
        cloneObj.copyContentTo(settingObj);
        lstTLSSettings.repaint();
      
      } 
      else {
        if (CustomServicePropPane.containsIgnoreTLSFlag((DefaultListModel)lstSettings.getModel(), cloneObj)
            && !settingObj.equals(cloneObj)) {
          UtilDialog.error(getTopLevelAncestor(), ignoreChangesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          return;
        }
        if (CustomServicePropPane.containsIgnoreTLSFlag((DefaultListModel)lstTLSSettings.getModel(), cloneObj)) {
          UtilDialog.error(getTopLevelAncestor(), ignoreChangesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          return;
        }
        
        cloneObj.copyContentTo(settingObj);
        lstSettings.repaint();
      }
    }
  }
  
  /**
   * Keeps the spinner and seconds label visible only while the checkbox is selected; errors are
   * only logged.
   */
  void ckbIdleTimeout_itemStateChanged(ItemEvent e) {
    try {
      guiComponentsState();
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
}
