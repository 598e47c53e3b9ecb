/*
 * Swing pane that edits the SNMP settings held in the property manager's system parameters: the
 * polling version (a v1/v2c community string, or a v3 user with authentication and privacy
 * protocols and passwords), the trap type, up to three management-station addresses, and an
 * optional NAT checkbox. The constructor copies the SNMP parameters into a clone, builds the
 * layout, wires listeners, loads the clone into the widgets and then sets which widgets are
 * enabled. Listeners keep that enabling in step with the radio buttons, combo boxes, IP field and
 * list selection. ok() validates the widgets, writes them back into the clone, stores it and
 * offers to create an SNMP policy when none is found. Static label and message strings get English
 * defaults and are overridden from a resource bundle at class load, before any instance builds its
 * components from them.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SNMPParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.svcicon.ServiceIconPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SNMPPropPane extends AbstractPropPane {
    /**
     * Shared by every handler in this class, which logs caught throwables here instead of letting
     * them reach Swing.
     */
    static Logger logger = Logger.getLogger(SNMPPropPane.class);

    /**
     * Base name of the bundle that initLocalization reads; keys not found there keep the English
     * text set by resourceDefaults.
     */
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * Stays null if bundle loading throws; in that case initLocalization is not reached and the
     * defaults remain.
     */
    static ResourceBundle res = null;

    //
    // ui
    //
    private static String addBtn;
    /**
     * The static label and message strings are read by the instance field initializers below, so
     * they must be set before any pane is built; class initialization guarantees this.
     */
    private static String lblCommStrText;
    private static String removeBtn;
    private static String lblUsernameText;
    private static String lblAuthProtoText;
    private static String lblAuthConfirmText;
    private static String lblPrivacyProtoText;
    private static String areYouSureMsg;

    private static String lblAuthPasswdText;
    private static String snmpPollingText;
    private static String snmpTrapsText;
    private static String snmpMgmtStationText;
    private static String v1V2cRadioBtn;
    private static String v3RadioBtn;
    private static String snmpText;
    private static String disabledText;
    private static String ckbSnmpAlgNatText;

    //
    // msg
    //
    private static String commStringASCIICharMsg;
    private static String enterUserNameMsg;
    private static String selectAuthProtocolMsg;
    private static String authProtocolPwdLengthMsg;
    private static String authPwdConfirmIdenticalMsg;
    private static String authProtocolASCIICharMsg;
    private static String selectPrivacyProtocolMsg;
    private static String privProtocolPwdLength;
    private static String privPwdConfirmIdenticalMsg;
    private static String privProtocolASCIIChars;
    private static String oneSNMPStnNeeded;
    private static String maxSNMPStations;
    private static String addSNMPPolicyMsg;
    private static String maxSNMPStnLimitReachedMsg;
    private static String invalidCharsMsg;
    private static String commStringLengthMsg;

    static {
        // Defaults are assigned first so that a failed bundle load or a missing key still leaves
        // every string with usable English text.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Source of the system parameters; used in initData and again in ok() to store the edited
     * copy, and also to query version and template mode and to find firewall policies.
     */
    private IPropertyManager propManager;
    /**
     * Working copy of the SNMP parameters. Widgets are loaded from it in populateValues and
     * written back into it in syncValues; only ok() puts it into the system parameters.
     */
    private SNMPParamObj clonedObj;
    /**
     * Stays false while the constructor loads values, so the item and document listeners ignore
     * the events that populateValues triggers; set to true only after construction succeeds.
     */
    boolean doneInit = false;

    // --- SNMP
    private JComboBox cbxSnmpTraps=new JComboBox();
    private JScrollPane scpStations = new JScrollPane();
    /**
     * Backed by a DefaultListModel; populateValues, syncValues, validateValues and addSNMP all
     * cast the model to that type.
     */
    private JList lstStations = new JList(new DefaultListModel());
    private IPTextField txtIP = new IPTextField();
    private JButton btnAdd = new JButton(addBtn);
    private JButton btnRemove = new JButton(removeBtn);

    // v1v2c
    private JLabel lblCommStr = new JLabel(lblCommStrText);
    private JTextField txtCommStr =new JTextField();
    private JRadioButton rdbV1V2c = new JRadioButton(v1V2cRadioBtn);

    // v3
    private JRadioButton rdbV3 = new JRadioButton(v3RadioBtn);
    private JLabel lblUsername = new JLabel(lblUsernameText);
    private JTextField txtUserName = new JTextField();

    private JLabel lblAuthProto = new JLabel(lblAuthProtoText);
    private JComboBox cbxAuthProto = new JComboBox();

    private JLabel lblAuthPasswd = new JLabel(lblAuthPasswdText);
    private JPasswordField pwdAuthPasswd = new JPasswordField();

    private JLabel lblAuthConfirm = new JLabel(lblAuthConfirmText);
    private JPasswordField pwdAuthConfirm = new JPasswordField();

    private JLabel lblPrivacyProto = new JLabel(lblPrivacyProtoText);
    private JComboBox cbxPrivacyProto = new JComboBox();

    /**
     * The privacy password and confirm labels reuse the authentication label texts.
     */
    private JLabel lblPrivacyPasswd = new JLabel(lblAuthPasswdText);
    private JPasswordField pwdPrivacyPasswd = new JPasswordField();

    private JLabel lblPrivacyConfirm = new JLabel(lblAuthConfirmText);
    private JPasswordField pwdPrivacyConfirm = new JPasswordField();

    // SNMP NAT
    private JCheckBox ckbSnmpAlgNat = new JCheckBox(ckbSnmpAlgNatText);


    /**
     * Constructor.
     * @param propManager
     */
    public SNMPPropPane(IPropertyManager propManager) {
        // The order matters: initData must supply clonedObj before populateValues reads it, and
        // jbInit must lay out the widgets before initialize attaches their listeners.
        try {
            this.propManager = propManager;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            // Fixed preferred size of 600 by 400 for the hosting dialog.
            this.setPreferredSize(new Dimension(600, 400));
            // Set last, so the listeners start reacting only after the initial values and enabled
            // states are in place.
            doneInit = true;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Gives every polling, trap and station control the same enabled state, without the
     * per-version and per-protocol rules of guiComponentsState; the next guiComponentsState call,
     * which the listeners make, applies those rules again.
     */
    public void setGUIEnabled(boolean enabled){
        rdbV1V2c.setEnabled(enabled);
        lblCommStr.setEnabled(enabled);
        txtCommStr.setEnabled(enabled);
        rdbV3.setEnabled(enabled);
        lblUsername.setEnabled(enabled);
        txtUserName.setEnabled(enabled);
        lblAuthProto.setEnabled(enabled);
        cbxAuthProto.setEnabled(enabled);
        lblAuthPasswd.setEnabled(enabled);
        pwdAuthPasswd.setEnabled(enabled);
        lblAuthConfirm.setEnabled(enabled);
        pwdAuthConfirm.setEnabled(enabled);
        lblPrivacyProto.setEnabled(enabled);
        cbxPrivacyProto.setEnabled(enabled);
        lblPrivacyPasswd.setEnabled(enabled);
        pwdPrivacyPasswd.setEnabled(enabled);
        lblPrivacyConfirm.setEnabled(enabled);
        pwdPrivacyConfirm.setEnabled(enabled);
        cbxSnmpTraps.setEnabled(enabled);
        lstStations.setEnabled(enabled);
        txtIP.setEnabled(enabled);
        btnAdd.setEnabled(enabled);
        btnRemove.setEnabled(enabled);
    }

    private void initData() {
        // Looks up the system parameters under the key "system-parameters"; the assertion stops
        // construction if they are absent.
        SystemParamsObj d = (SystemParamsObj)propManager.getProp("system-parameters", "");
        Assert.isTrue(d != null);
        // Edits go to this clone, so cancelling the pane leaves the stored parameters unchanged
        // until ok() hands the clone back with setSNMPParam.
        clonedObj = (SNMPParamObj)d.getSNMPParam().clone();
    }

    private void jbInit() throws Exception {
        // Twenty columns give the authentication password field, and with it its grid column, a
        // preferred width.
        pwdAuthPasswd.setColumns(20);

        // v1/v2c
        ButtonGroup group = new ButtonGroup();
        // Grouping makes the two version radios mutually exclusive; populateValues always selects
        // one of them.
        group.add(rdbV1V2c);
        group.add(rdbV3);

        JPanel commStrPanel = new JPanel(new BorderLayout(5,5));
        commStrPanel.add(lblCommStr, BorderLayout.WEST);
        commStrPanel.add(txtCommStr, BorderLayout.CENTER);

        JPanel v1v2cPanel = new JPanel(new BorderLayout(20,5));
        v1v2cPanel.add(rdbV1V2c, BorderLayout.WEST);
        v1v2cPanel.add(commStrPanel, BorderLayout.CENTER);

        // v3
        JPanel v3Panel = new JPanel(new BorderLayout(20,5));
        v3Panel.add(rdbV3, BorderLayout.WEST);
        v3Panel.add(new JLabel(), BorderLayout.CENTER);

        // v1v2c/v3
        JPanel versionPanel = new JPanel(new GridLayout(2,1,5,5));
        versionPanel.add(v1v2cPanel);
        versionPanel.add(v3Panel);

        JPanel authPanel = new JPanel();
        GridBagLayout authLayout = new GridBagLayout();
        authPanel.setLayout(authLayout);
        // One constraints object is changed step by step and reused for every cell; this works
        // because GridBagLayout.setConstraints stores its own copy for each component.
        GridBagConstraints gBC = new GridBagConstraints();
        gBC.anchor = GridBagConstraints.NORTHWEST;
        gBC.fill = GridBagConstraints.BOTH;
        gBC.insets = new Insets(0, 5, 5, 5);
        gBC.ipadx = 0;
        gBC.ipady = 0;

        // user name
        gBC.gridx = 0;
        gBC.gridy = 0;
        authLayout.setConstraints(lblUsername, gBC);
        authPanel.add(lblUsername);

        gBC.gridwidth = 2;
        ++gBC.gridx;
        authLayout.setConstraints(txtUserName, gBC);
        authPanel.add(txtUserName);

        Component strut = Box.createHorizontalStrut(10);
        gBC.gridwidth = 2;
        gBC.gridx+=2;
        authLayout.setConstraints(strut, gBC);
        authPanel.add(strut);

        // auth protocol
        gBC.gridwidth = 2;
        gBC.weightx = 0.0;
        gBC.gridx = 0;
        ++gBC.gridy;
        authLayout.setConstraints(lblAuthProto, gBC);
        authPanel.add(lblAuthProto);

        gBC.gridwidth = 1;
        gBC.gridx+=2;
        authLayout.setConstraints(cbxAuthProto, gBC);
        authPanel.add(cbxAuthProto);

        ++gBC.gridx;
        authLayout.setConstraints(lblAuthPasswd, gBC);
        authPanel.add(lblAuthPasswd);

        // Only the password field column gets horizontal weight, so extra width goes to the
        // password fields rather than to the labels or combos.
        gBC.weightx = 1.0;
        ++gBC.gridx;
        authLayout.setConstraints(pwdAuthPasswd, gBC);
        authPanel.add(pwdAuthPasswd);

        // auth password
        gBC.weightx = 0.0;
        strut = Box.createHorizontalStrut(10);
        gBC.gridwidth = 3;
        gBC.gridx = 0;
        ++gBC.gridy;
        authLayout.setConstraints(strut, gBC);
        authPanel.add(strut);

        gBC.gridx+=3;
        authLayout.setConstraints(lblAuthConfirm, gBC);
        authPanel.add(lblAuthConfirm);

        ++gBC.gridx;
        authLayout.setConstraints(pwdAuthConfirm, gBC);
        authPanel.add(pwdAuthConfirm);

        // privacy protocol
        gBC.gridwidth = 2;
        gBC.weightx = 0.0;
        gBC.gridx = 0;
        ++gBC.gridy;
        authLayout.setConstraints(lblPrivacyProto, gBC);
        authPanel.add(lblPrivacyProto);

        gBC.gridwidth = 1;
        gBC.gridx+=2;
        authLayout.setConstraints(cbxPrivacyProto, gBC);
        authPanel.add(cbxPrivacyProto);

        ++gBC.gridx;
        authLayout.setConstraints(lblPrivacyPasswd, gBC);
        authPanel.add(lblPrivacyPasswd);

        ++gBC.gridx;
        authLayout.setConstraints(pwdPrivacyPasswd, gBC);
        authPanel.add(pwdPrivacyPasswd);

        // 2nd privacy password
        strut = Box.createHorizontalStrut(10);
        gBC.gridwidth = 3;
        gBC.gridx = 0;
        ++gBC.gridy;
        authLayout.setConstraints(strut, gBC);
        authPanel.add(strut);

        gBC.gridx+=3;
        authLayout.setConstraints(lblPrivacyConfirm, gBC);
        authPanel.add(lblPrivacyConfirm);

        ++gBC.gridx;
        authLayout.setConstraints(pwdPrivacyConfirm, gBC);
        authPanel.add(pwdPrivacyConfirm);

        // A left inset of 20 indents the v3 fields under the version radios.
        authPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 0));

        // polling
        JPanel snmpPanel = new JPanel(new BorderLayout(0,5));
        snmpPanel.add(versionPanel, BorderLayout.NORTH);
        snmpPanel.add(authPanel, BorderLayout.CENTER);
        snmpPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
        snmpPollingText),BorderFactory.createEmptyBorder(0,6,2,5)));

        // traps
        JPanel pnlTrapType = new JPanel(new BorderLayout(5,5));
        pnlTrapType.add(new JLabel(snmpTrapsText), BorderLayout.WEST);
        pnlTrapType.add(cbxSnmpTraps, BorderLayout.CENTER);
        // A two-column grid with an empty label in the second cell keeps the trap combo to half
        // the width.
        JPanel pnlTrap = new JPanel(new GridLayout(1,2,5,5));
        pnlTrap.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
        pnlTrap.add(pnlTrapType);
        pnlTrap.add(new JLabel());

        // station
        scpStations.setPreferredSize(new Dimension(350, 90));
        scpStations.getViewport().add(lstStations, null);
        btnAdd.setMargin(new Insets(1, 12, 1, 12));
        btnRemove.setMargin(new Insets(1, 8, 1, 8));

        JPanel pnlButton = new JPanel(new GridLayout(1,2,5,5));
        pnlButton.add(btnAdd);
        pnlButton.add(btnRemove);

        JPanel pnlStation = new JPanel();
        pnlStation.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
        snmpMgmtStationText),BorderFactory.createEmptyBorder(6,6,5,5)));
        // The station panel uses the same GridBagLayout instance as the auth panel; constraints
        // are stored per component, so both panels lay out independently.
        pnlStation.setLayout(authLayout);
        gBC = new GridBagConstraints();
        gBC.anchor = GridBagConstraints.NORTHWEST;
        gBC.fill = GridBagConstraints.BOTH;
        gBC.insets = new Insets(0, 5, 5, 5);
        gBC.ipadx = 0;
        gBC.ipady = 0;
        // The station list spans three columns and takes all extra height and width within the
        // station panel.
        gBC.weightx = 1.0;
        gBC.weighty = 1.0;
        gBC.gridwidth = 3;
        gBC.gridx = 0;
        gBC.gridy = 0;
        authLayout.setConstraints(scpStations, gBC);
        pnlStation.add(scpStations);

        // Beneath the list, extra width is split 0.3 to the IP field and 0.7 to a trailing strut,
        // while the Add/Remove buttons keep their preferred width.
        gBC.weightx = 0.3;
        gBC.weighty = 0;
        gBC.gridwidth = 1;
        gBC.gridx = 0;
        ++gBC.gridy;
        authLayout.setConstraints(txtIP, gBC);
        pnlStation.add(txtIP);

        gBC.weightx = 0;
        ++gBC.gridx;
        authLayout.setConstraints(pnlButton, gBC);
        pnlStation.add(pnlButton);

        strut = Box.createHorizontalStrut(10);
        gBC.weightx = 0.7;
        ++gBC.gridx;
        authLayout.setConstraints(strut, gBC);
        pnlStation.add(strut);

        GridBagLayout mainlayout = new GridBagLayout();
        this.setLayout(mainlayout);
        gBC = new GridBagConstraints();
        gBC.anchor = GridBagConstraints.NORTHWEST;
        gBC.fill = GridBagConstraints.BOTH;
        gBC.insets = new Insets(0, 5, 5, 5);
        gBC.ipadx = 0;
        gBC.ipady = 0;
        gBC.weightx = 1.0;

        // polling
        gBC.gridwidth = GridBagConstraints.REMAINDER;
        mainlayout.setConstraints(snmpPanel, gBC);
        this.add(snmpPanel);

        // traps
        gBC.gridwidth = GridBagConstraints.REMAINDER;
        mainlayout.setConstraints(pnlTrap, gBC);
        this.add(pnlTrap);

        // management station
        gBC.weighty = 1.0;
        gBC.gridwidth = GridBagConstraints.REMAINDER;
        mainlayout.setConstraints(pnlStation, gBC);
        this.add(pnlStation);

        // SNMP nat checkbox
        gBC.weighty = 1.0;
        // The NAT checkbox is shown only when the configuration is new enough. In template mode,
        // the template's base version is compared with Version.TemplateMode.v11_9_4, and a result
        // of 0 or more enables it; otherwise ConfigUtils.isBelowVersion119 must report false.
        boolean enableNow = false;

        if (propManager.isTemplateMode()) {
            // Only in template mode is the manager cast to VPMPropertyManager to reach the
            // template's base version.
            String baseVer = ((VPMPropertyManager )propManager).getTemplateMode().getBaseVersion();
            int rc = CatalogReader.compareVersion(baseVer, Version.TemplateMode.v11_9_4.toString());

            if (rc >= 0) {
                enableNow = true;
            }
        } else {
            if (!ConfigUtils.isBelowVersion119(propManager)) {
                enableNow = true;
            }
        }

        if (enableNow) {
            gBC.gridwidth = GridBagConstraints.REMAINDER;
            mainlayout.setConstraints(ckbSnmpAlgNat, gBC);
            this.add(ckbSnmpAlgNat);
        }
    }

    private void initialize() {
        // combo box
        String[] items = {"None", "MD5", "SHA1"};

        cbxAuthProto.setModel(new DefaultComboBoxModel(items));
        items = new String[]{"None", "DES"};
        cbxPrivacyProto.setModel(new DefaultComboBoxModel(items));

        // Initial model with all six trap entries; populateValues then calls updateTrapTypeCombo,
        // which cuts it to four entries when v1/v2c is selected.
        items = new String[]{disabledText, "v1Trap", "v2Trap", "v2Inform", "v3Trap",  "v3Inform"};
        cbxSnmpTraps.setModel(new DefaultComboBoxModel(items));

        // station
        lstStations.setCellRenderer(new DefaultListCellRenderer());
        // Pressing Enter in the IP field adds the address, just as the Add button does.
        txtIP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addSNMP();
            }
        });

        // Editing the IP field refreshes the enabled state of the station buttons; this listener
        // runs even before doneInit is set.
        txtIP.getDocument().addDocumentListener(new DocumentListener() {
            /* @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
             */
            public void insertUpdate(DocumentEvent e) {
                guiComponentsState();
            }

            /* @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
             */
            public void removeUpdate(DocumentEvent e) {
                guiComponentsState();
            }
            /* (non-Javadoc)
             * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
             */
            public void changedUpdate(DocumentEvent e) {
            }
        });

        btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed(e);
            }
        });

        btnRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRemove_actionPerformed(e);
            }
        });

        lstStations.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstStations_valueChanged(e);
            }
        });

        lstStations.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                lstStations_keyReleased(e);
            }
        });
        // A single listener serves the version radios, both protocol combos and the trap combo, so
        // any of these changes rebuilds the trap list, re-applies enabling and reports content
        // status.
        ItemListener listener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                try {
                    // Ignores the events fired while populateValues sets the initial selections.
                    if (!doneInit) {
                        return;
                    }

                    // Only SELECTED events act; the DESELECTED event that a radio or combo fires
                    // alongside is skipped, so each change is handled once.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        // The index is read before the rebuild because a new DefaultComboBoxModel
                        // selects its first entry, which would lose the user's choice.
                        int idx = cbxSnmpTraps.getSelectedIndex();

                        updateTrapTypeCombo(rdbV3.isSelected());

                        // Clamp for the shorter v1/v2c list. For example, moving from v3 with v3
                        // inform (index 5) to v1/v2c leaves four entries, and 5 is greater than 3,
                        // so traps become disabled (index 0).
                        if (idx > cbxSnmpTraps.getModel().getSize() - 1) {
                            idx = 0;
                        }

                        cbxSnmpTraps.setSelectedIndex(idx);

                        guiComponentsState();
                        fireContentStatus(getContentState());
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        };

        rdbV1V2c.addItemListener(listener);
        rdbV3.addItemListener(listener);
        cbxAuthProto.addItemListener(listener);
        cbxPrivacyProto.addItemListener(listener);
        cbxSnmpTraps.addItemListener(listener);

        // Typing in any of the four password fields re-reports content status after construction;
        // the fields' enabled state does not depend on their text, so guiComponentsState is not
        // called.
        DocumentListener docListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                // not for plain text
            }

            public void insertUpdate(DocumentEvent e) {
                if (!doneInit) {
                    return;
                }

                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {
                if (!doneInit) {
                    return;
                }

                fireContentStatus(getContentState());
            }
        };

        pwdAuthPasswd.getDocument().addDocumentListener(docListener);
        pwdAuthConfirm.getDocument().addDocumentListener(docListener);
        pwdPrivacyPasswd.getDocument().addDocumentListener(docListener);
        pwdPrivacyConfirm.getDocument().addDocumentListener(docListener);

        // selectAll when component gains focus
        FocusListener selectAllListener = new FocusListener() {
            public void focusGained(FocusEvent e) {
                Object obj = e.getSource();

                if (obj instanceof JPasswordField) {
                    ((JPasswordField)obj).selectAll();
                }
            }

            public void focusLost(FocusEvent e) {
                // nop
            }
        };

        pwdAuthPasswd.addFocusListener(selectAllListener);
        pwdAuthConfirm.addFocusListener(selectAllListener);
        pwdPrivacyPasswd.addFocusListener(selectAllListener);
        pwdPrivacyConfirm.addFocusListener(selectAllListener);
    }

    /**
     * Runs after populateValues so that enabling reflects the loaded version, protocols, trap type
     * and station list.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }


    /**
     * Copies the clone into the widgets. It runs while doneInit is false, so the selections made
     * here do not trigger the item listener's work.
     */
    private void populateValues() {
        // version & community string
        if (clonedObj.getVersion() == SNMPParamObj.SnmpVersion.V3) {
            rdbV3.setSelected(true);
        } else {
            rdbV1V2c.setSelected(true);
        }

        txtCommStr.setText(clonedObj.getCommStr());

        // v3 section
        txtUserName.setText(clonedObj.getUserName());

        SNMPParamObj.SnmpAuthAlgm algm = clonedObj.getAuthAlgm();

        // NONE maps to index 0 and SHA1 to 2; any other algorithm falls through to 1 (MD5).
        if (algm == SNMPParamObj.SnmpAuthAlgm.NONE) {
            cbxAuthProto.setSelectedIndex(0);
        } else if (algm == SNMPParamObj.SnmpAuthAlgm.SHA1) {
            cbxAuthProto.setSelectedIndex(2);
        } else {
            cbxAuthProto.setSelectedIndex(1);
        }

        // The confirm fields get the same stored password, so unchanged settings pass the
        // identical-confirm check in validateValues.
        pwdAuthPasswd.setText(clonedObj.getAuthPassw());
        pwdAuthConfirm.setText(clonedObj.getAuthPassw());

        // Any privacy algorithm other than NONE shows as DES (index 1).
        if (clonedObj.getPrivAlgm() == SNMPParamObj.SnmpPrivAlgm.NONE) {
            cbxPrivacyProto.setSelectedIndex(0);
        } else {
            cbxPrivacyProto.setSelectedIndex(1);
        }

        pwdPrivacyPasswd.setText(clonedObj.getPrivPassw());
        pwdPrivacyConfirm.setText(clonedObj.getPrivPassw());

        // The trap list must match the selected version before an index is chosen; otherwise v3
        // indexes could be lost or wrongly kept.
        updateTrapTypeCombo(rdbV3.isSelected());

        int idx = 0;

        SNMPParamObj.SnmpTrapVersion version = clonedObj.getTrapVersion();
        SNMPParamObj.SnmpTrapType type = clonedObj.getTrapType();

        // Version and type map to indexes: V1 gives 1 whatever the type; V2C gives 3 for INFORM
        // and 2 otherwise; V3 gives 5 for INFORM and 4 otherwise; anything else gives 0
        // (disabled).
        if (version == SNMPParamObj.SnmpTrapVersion.V1) {
            idx = 1;
        } else if (version == SNMPParamObj.SnmpTrapVersion.V2C) {
            if (type == SNMPParamObj.SnmpTrapType.INFORM) {
                idx = 3;
            } else {
                idx = 2;
            }
        } else if (version == SNMPParamObj.SnmpTrapVersion.V3) {
            if (type == SNMPParamObj.SnmpTrapType.INFORM) {
                idx = 5;
            } else {
                idx = 4;
            }
        } else {
            // disabled
            idx = 0;
        }

        // A stored v3 trap type with v1/v2c polling cannot be shown in the four-entry list. For
        // example, index 4 is greater than 3, so the combo shows disabled.
        if (idx > cbxSnmpTraps.getModel().getSize() - 1) {
            idx = 0;
        }

        cbxSnmpTraps.setSelectedIndex(idx);

        // Stations are appended in stored order to the list model, which starts empty because only
        // this method fills it during construction.
        DefaultListModel model = (DefaultListModel)lstStations.getModel();
        String[] stations = clonedObj.getMgrStations();

        for (String station : stations) {
            model.addElement(station);
        }

        // SNMP NAT checkbox
        if (clonedObj.getAlgNat() != null) {
            ckbSnmpAlgNat.setSelected(clonedObj.getAlgNat());
        } else {
            ckbSnmpAlgNat.setSelected(true);
        }
    }

    /**
     * Reverse of populateValues: it writes every widget into the clone. It is called from ok()
     * only after validateValues has passed.
     */
    private void syncValues() {
        // version and community string
        if (rdbV3.isSelected()) {
            // The v1/v2c radio is stored as version V2C.
            clonedObj.setVersion(SNMPParamObj.SnmpVersion.V3);
        } else {
            clonedObj.setVersion(SNMPParamObj.SnmpVersion.V2C);
        }

        // The community string is stored untrimmed, while the user name below is trimmed.
        clonedObj.setCommStr(txtCommStr.getText());

        // v3 section

        clonedObj.setUserName(txtUserName.getText().trim());

        // Index 0 gives NONE and 2 gives SHA1; any other index, including 1, gives MD5.
        int idx = cbxAuthProto.getSelectedIndex();

        if (idx == 0) {
            clonedObj.setAuthAlgm(SNMPParamObj.SnmpAuthAlgm.NONE);
        } else if (idx == 2) {
            clonedObj.setAuthAlgm(SNMPParamObj.SnmpAuthAlgm.SHA1);
        } else {
            clonedObj.setAuthAlgm(SNMPParamObj.SnmpAuthAlgm.MD5);
        }

        // The authentication password is stored even when the protocol is None; the privacy
        // password, by contrast, is blanked in that case.
        clonedObj.setAuthPassw(new String(pwdAuthPasswd.getPassword()));

        if (cbxPrivacyProto.getSelectedIndex() == 0) {
            clonedObj.setPrivAlgm(SNMPParamObj.SnmpPrivAlgm.NONE);
            clonedObj.setPrivPassw("");
        } else {
            clonedObj.setPrivAlgm(SNMPParamObj.SnmpPrivAlgm.DES);
            clonedObj.setPrivPassw(new String(pwdPrivacyPasswd.getPassword()));
        }

        // trap type
        idx = cbxSnmpTraps.getSelectedIndex();

        if (idx == 1) {
            clonedObj.setTrapVersion(SNMPParamObj.SnmpTrapVersion.V1);
            clonedObj.setTrapType(SNMPParamObj.SnmpTrapType.TRAP);
        } else if (idx == 2) {
            clonedObj.setTrapVersion(SNMPParamObj.SnmpTrapVersion.V2C);
            clonedObj.setTrapType(SNMPParamObj.SnmpTrapType.TRAP);
        } else if (idx == 3) {
            clonedObj.setTrapVersion(SNMPParamObj.SnmpTrapVersion.V2C);
            clonedObj.setTrapType(SNMPParamObj.SnmpTrapType.INFORM);
        } else if (idx == 4) {
            clonedObj.setTrapVersion(SNMPParamObj.SnmpTrapVersion.V3);
            clonedObj.setTrapType(SNMPParamObj.SnmpTrapType.TRAP);
        } else if (idx == 5) {
            clonedObj.setTrapVersion(SNMPParamObj.SnmpTrapVersion.V3);
            clonedObj.setTrapType(SNMPParamObj.SnmpTrapType.INFORM);
        } else {
            // disabled
            clonedObj.setTrapVersion(SNMPParamObj.SnmpTrapVersion.DISABLED);
            clonedObj.setTrapType(SNMPParamObj.SnmpTrapType.TRAP);
        }

        // station
        clonedObj.clearMgrStations();

        DefaultListModel model = (DefaultListModel)lstStations.getModel();

        Enumeration em = model.elements();

        while (em.hasMoreElements()) {
            String station = (String)em.nextElement();
            clonedObj.addMgrStation(station);
        }

        // SNMP NAT checkbox
        clonedObj.setAlgNat(ckbSnmpAlgNat.isSelected());
    }

    /**
     * Recomputes enabling from the current selections. The caller order matters: setGUIEnabled
     * settings are overwritten on the next call.
     */
    private void guiComponentsState() {
        // v1v2c
        boolean state = rdbV1V2c.isSelected();
        lblCommStr.setEnabled(state);
        txtCommStr.setEnabled(state);

        // v3
        state = rdbV3.isSelected();

        lblUsername.setEnabled(state);
        txtUserName.setEnabled(state);
        lblAuthProto.setEnabled(state);
        cbxAuthProto.setEnabled(state);
        lblAuthPasswd.setEnabled(state);
        pwdAuthPasswd.setEnabled(state);
        lblAuthConfirm.setEnabled(state);
        pwdAuthConfirm.setEnabled(state);
        lblPrivacyProto.setEnabled(state);
        cbxPrivacyProto.setEnabled(state);
        lblPrivacyPasswd.setEnabled(state);
        pwdPrivacyPasswd.setEnabled(state);
        lblPrivacyConfirm.setEnabled(state);
        pwdPrivacyConfirm.setEnabled(state);

        // With v3 selected, a protocol of None, or no selection at all, disables that protocol's
        // password and confirm fields. With v1/v2c selected, all v3 fields are already disabled.
        if (state) {
            if ((cbxAuthProto.getSelectedIndex() == -1) ||
                        (cbxAuthProto.getSelectedItem().equals("None"))) {
                lblAuthPasswd.setEnabled(false);
                pwdAuthPasswd.setEnabled(false);
                lblAuthConfirm.setEnabled(false);
                pwdAuthConfirm.setEnabled(false);
            }

            if ((cbxPrivacyProto.getSelectedIndex() == -1) ||
                        (cbxPrivacyProto.getSelectedItem().equals("None"))) {
                lblPrivacyPasswd.setEnabled(false);
                pwdPrivacyPasswd.setEnabled(false);
                lblPrivacyConfirm.setEnabled(false);
                pwdPrivacyConfirm.setEnabled(false);
            }
        }

        // traps
        int idx = cbxSnmpTraps.getSelectedIndex();

        // Station controls are usable only when a trap type other than disabled (index 0) is
        // selected.
        state = ((idx!=-1) && (idx!=0));

        lstStations.setEnabled(state);
        txtIP.setEnabled(state);
        btnAdd.setEnabled(state);
        btnRemove.setEnabled(state);

        // With traps enabled, Add depends on the IP field's text and Remove on there being at
        // least one selected list entry.
        if (state) {
            state = false;

            if (txtIP.getText() != null) {
                state = true;
            }

            btnAdd.setEnabled(state);

            state = false;

            if (lstStations.getSelectedValuesList().toArray().length > 0) {
                state = true;
            }

            btnRemove.setEnabled(state);
        }
    }

    /**
     * Always reports true, so each fireContentStatus call in this class passes true.
     */
    public boolean getContentState() {
       return true;
    }

    /**
     * Checks run in a fixed order. The first failure shows an error dialog over the top-level
     * window, moves focus to the offending field and returns false, so the user sees one problem
     * at a time.
     */
    private boolean validateValues() {
        // v1v2c
        if (rdbV1V2c.isSelected()) {
            // The length limit uses the trimmed text, while the ASCII check uses the raw text and
            // is skipped when it is empty.
            String text = txtCommStr.getText().trim();
            if ((txtCommStr.getText().length()>0) && !ConfigUtils.isAscii(txtCommStr.getText())) {
                UtilDialog.error(this.getTopLevelAncestor(), commStringASCIICharMsg,
                                   ConfigConst.GENERIC_DIALOG_TITLE);
                txtCommStr.requestFocusInWindow();
                return false;
            }

            // More than 31 characters after trimming fails; exactly 31 passes.
            if(text.length()>31){
                UtilDialog.error(this.getTopLevelAncestor(), commStringLengthMsg,
                                   ConfigConst.GENERIC_DIALOG_TITLE);
                txtCommStr.requestFocusInWindow();
                return false;
            }
        } else { // v3
            String text = txtUserName.getText().trim();
            // In v3 mode a user name is required; whitespace alone counts as empty.
            if (text.length() == 0) {
                String msg = enterUserNameMsg;
                UtilDialog.error(this.getTopLevelAncestor(), msg,
                                   ConfigConst.GENERIC_DIALOG_TITLE);
                txtUserName.requestFocusInWindow();
                return false;
            }

            // A non-null result lists the offending characters, which are placed into the {0} slot
            // of the message.
            String invalidChars = ConfigUtils.invalidCharsInField(text);
            if (invalidChars != null) {
                String msg = MessageFormat.format(invalidCharsMsg, invalidChars);

                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtUserName.requestFocusInWindow();
                txtUserName.selectAll();
                return false;
            }

            int idx = cbxAuthProto.getSelectedIndex();

            if (idx == -1) {
                String msg = selectAuthProtocolMsg;
                UtilDialog.error(this.getTopLevelAncestor(), msg,
                                   ConfigConst.GENERIC_DIALOG_TITLE);
                cbxAuthProto.requestFocusInWindow();
                return false;
            } else if (idx != 0) {
                String authPassword = new String(pwdAuthPasswd.getPassword());

                // The length must be 8 to 32 inclusive: 7 characters fail and 8 pass. The bounds
                // are also passed as {0} and {1} to the message.
                if ((authPassword.length() < 8) ||
                            (authPassword.length() > 32)) {
                    Object[] objs = new Object[2];
                    objs[0] = new Integer(8);
                    objs[1] = new Integer(32);

                    String msg = authProtocolPwdLengthMsg;
                    msg = MessageFormat.format(msg, objs);
                    UtilDialog.error(this.getTopLevelAncestor(), msg,
                                                   ConfigConst.GENERIC_DIALOG_TITLE);
                    pwdAuthPasswd.requestFocusInWindow();
                    return false;
                }

                // Length is checked before the confirm comparison, so a too-short password is
                // reported even when the confirm field differs.
                String pwdConfirm = new String(pwdAuthConfirm.getPassword());
                if (!authPassword.equals(pwdConfirm)) {
                    String msg = authPwdConfirmIdenticalMsg;
                    UtilDialog.error(this.getTopLevelAncestor(), msg,
                                   ConfigConst.GENERIC_DIALOG_TITLE);
                    pwdAuthConfirm.requestFocusInWindow();
                    return false;
                }

                if (!ConfigUtils.isAscii(authPassword)) {
                    UtilDialog.error(this.getTopLevelAncestor(), authProtocolASCIICharMsg,
                                   ConfigConst.GENERIC_DIALOG_TITLE);
                    pwdAuthPasswd.requestFocusInWindow();
                    return false;
                }
            }

            // The privacy password gets the same 8 to 32 length, confirm and ASCII checks, but
            // only when a protocol other than None is selected.
            idx = cbxPrivacyProto.getSelectedIndex();

            if (idx == -1) {
                String msg = selectPrivacyProtocolMsg;
                UtilDialog.error(this.getTopLevelAncestor(), msg,
                                   ConfigConst.GENERIC_DIALOG_TITLE);
                cbxPrivacyProto.requestFocusInWindow();
                return false;
            } else if (idx != 0) {
                String password = new String(pwdPrivacyPasswd.getPassword());

                if ((password.length() < 8) ||
                            (password.length() > 32)) {
                    Object[] objs = new Object[2];
                    objs[0] = new Integer(8);
                    objs[1] = new Integer(32);

                    String msg = privProtocolPwdLength;
                    msg = MessageFormat.format(msg, objs);
                    UtilDialog.error(this.getTopLevelAncestor(), msg,
                                   ConfigConst.GENERIC_DIALOG_TITLE);
                    pwdPrivacyPasswd.requestFocusInWindow();
                    return false;
                }

                String pwdConfirm = new String(pwdPrivacyConfirm.getPassword());
                if (!password.equals(pwdConfirm)) {
                    String msg = privPwdConfirmIdenticalMsg;
                    UtilDialog.error(this.getTopLevelAncestor(), msg,
                                   ConfigConst.GENERIC_DIALOG_TITLE);
                    pwdPrivacyConfirm.requestFocusInWindow();
                    return false;
                }

                if (!ConfigUtils.isAscii(password)) {
                    UtilDialog.error(this.getTopLevelAncestor(), privProtocolASCIIChars,
                                   ConfigConst.GENERIC_DIALOG_TITLE);
                    pwdPrivacyPasswd.requestFocusInWindow();
                    return false;
                }
            }
        }

        // station
        DefaultListModel model = (DefaultListModel)lstStations.getModel();
        // Station checks apply in both versions. At least one station is required only when traps
        // are enabled, but more than three fails even when traps are disabled.
        int idx = cbxSnmpTraps.getSelectedIndex();

        boolean enabled = false;
        if ((idx!=-1) && (idx!=0)) {
            enabled = true;
        }

        if (enabled && (model.size() == 0)) {
            String msg = oneSNMPStnNeeded;
            UtilDialog.error(this.getTopLevelAncestor(), msg,
                                   ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        if (model.getSize() > 3) {
            String msg = maxSNMPStations;
            UtilDialog.error(this.getTopLevelAncestor(), msg,
                                   ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        return true;
    }

    /**
     * Returns 0 on success and 1 when validation fails or any step throws. Validation runs before
     * syncValues, so an invalid form leaves the clone untouched.
     */
    public int ok() {
        try {
            // validate
            if (!validateValues()) {
                return 1;
            }

            // sync
            syncValues();

            // save
            SystemParamsObj d = (SystemParamsObj)propManager.getProp("system-parameters", "");
            // Fetches the system parameters again and replaces their SNMP part with the edited
            // clone before storing them through the property manager.
            Assert.isTrue(d != null);
            d.setSNMPParam(clonedObj);
            propManager.putProp(d);

            String msg;
            int opt;

            // After saving, a missing SNMP policy prompts the user; only a confirm result of 0
            // opens the policy dialog, and declining still returns success.
            if (!snmpFilterPolicyExists()) {
                msg = addSNMPPolicyMsg;
                opt = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),
                                                                         msg,
                                                ConfigConst.GENERIC_DIALOG_TITLE);

                if (opt == 0) {
                    createFilterPolicy();
                }
            }
        } catch (Throwable t) {
            // Any failure is printed, logged and shown in an error dialog, and the pane reports 1.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
            return 1;
        }

        return 0;
    }

    /**
     * Adds the IP field's text to the station list. It is reached from the Add button and from
     * Enter in the field, and errors are logged, not rethrown.
     */
    private void addSNMP() {
        try {
            String text = txtIP.getText();

            if (text == null) {
                return;
            }

            // A non-null result is an error message describing why the address cannot be used; the
            // field keeps its text and focus.
            String msg = IpHelper.isUsableHostIP(text);

            if (msg != null) {
                UtilDialog.error(this.getTopLevelAncestor(), msg,
                                                                         ConfigConst.GENERIC_DIALOG_TITLE);
                txtIP.requestFocusInWindow();
                return;
            }

            // can't add duplicate
            DefaultListModel model = (DefaultListModel)lstStations.getModel();
            // True when the address is already listed, compared after trimming both sides.
            boolean needDouble = false;

            Enumeration em = model.elements();

            while (em.hasMoreElements()) {
                String mgr = (String)em.nextElement();

                if (mgr.trim().equals(text.trim())) {
                    needDouble = true;

                    break;
                }
            }

            // A duplicate is silently skipped but the field is still cleared. A new address hits
            // the limit when three stations exist: the fourth is refused and the field keeps its
            // text.
            if (!needDouble) {
                if (model.getSize() >= 3) {
                    msg = maxSNMPStnLimitReachedMsg;
                    UtilDialog.error(this.getTopLevelAncestor(), msg,
                                   ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                }

                model.addElement(text);
            }

            // reset text
            txtIP.setText("");
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Delegates to addSNMP.
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        addSNMP();
    }

    /**
     * Removes the selected stations after a confirmation. The Delete key also calls this, with a
     * null event, which the method does not read.
     */
    void btnRemove_actionPerformed(ActionEvent e) {
        try {
            int idx = cbxSnmpTraps.getSelectedIndex();
            boolean enabled = false;
            if ((idx!=-1) && (idx!=0)) {
                enabled = true;
            }
            // Nothing happens when traps are disabled or no list entry is selected, matching the
            // Remove button's enabled state.
            if (!enabled || lstStations.getSelectedValuesList().toArray().length==0) {
                return;
            }

            int opt;
            String msg;
            msg = areYouSureMsg;
            opt = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),
                                                                     msg,
                                            ConfigConst.GENERIC_DIALOG_TITLE);

            // A confirm result of 1 cancels the removal; any other result proceeds.
            if (opt == 1) {
                return;
            }
            CommonUtils.removeSelectedFromList(lstStations);
            // Refreshes enabling, because the removal clears the selection, which disables Remove.
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Intermediate selection events during a drag are skipped; only the final selection updates
     * the buttons.
     */
    void lstStations_valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }

        guiComponentsState();
    }

    void ckbEnableTrap_itemStateChanged(ItemEvent e) {
        try {
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Only the Delete key acts, and it goes through the same guards and confirmation as the Remove
     * button.
     */
    void lstStations_keyReleased(KeyEvent e) {
        try {
            if (e.getKeyCode() != KeyEvent.VK_DELETE) {
                return;
            }

            btnRemove_actionPerformed(null);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Rebuilds the trap list with six entries for v3 or four for v1/v2c. The model is replaced
     * only when its size differs, so repeated calls in the same mode keep the current selection.
     */
    private void updateTrapTypeCombo(boolean isV3) {
        if (isV3) {
            String[] items = {disabledText, "v1Trap", "v2Trap", "v2Inform", "v3Trap", "v3Inform"};

            if (cbxSnmpTraps.getModel().getSize() != items.length) {
                cbxSnmpTraps.setModel(new DefaultComboBoxModel(items));
            }
        } else {
            String[] items = {disabledText, "v1Trap", "v2Trap", "v2Inform"};
            if (cbxSnmpTraps.getModel().getSize() != items.length) {
                cbxSnmpTraps.setModel(new DefaultComboBoxModel(items));
            }
        }
    }

    // check if SNMP filter policy exists; also required from destination
    private boolean snmpFilterPolicyExists() {
        // Returns true at the first firewall policy whose service is "SNMP" and whose destination
        // list contains the "Any" alias or the other predefined alias named here. It returns false
        // when none match or when any lookup throws, so an error leads ok() to prompt.
        try {
            WFSAddrAliasName any = new WFSAddrAliasName("Any");
            WFSAddrAliasName threat = new WFSAddrAliasName("Firebox");

            PolicyObjUI[] policies = PolicyObjUI.getAllFirewallPolicies(propManager);

            for (PolicyObjUI pObj : policies) {
                // Policies for other services are skipped without looking at their addresses.
                if (pObj.getPolicyObj().getService().equals("SNMP")) {
                    WFSAddr[] addrs = pObj.getTmpToAddrs();

                    for (WFSAddr addr : addrs) {
                        if (addr.equals(any) || addr.equals(threat)) {
                            return true;
                        }
                    }
                }
            }

            return false;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return false;
    }

    /**
     * Builds a new SNMP policy and opens it in a modal-style property dialog for the user to
     * finish; any exception is logged and no dialog appears.
     */
    private void createFilterPolicy() {
        try {
            // The empty-string arguments are passed unchanged to newServiceIconObj together with
            // the service name "SNMP".
            ServiceIconObj iconObj = PolicyObjUI.newServiceIconObj(propManager, "", "", "SNMP");
            PolicyObjUI rule = new PolicyObjUI(propManager, iconObj);

            // The destination is pre-filled with the same predefined alias that
            // snmpFilterPolicyExists accepts, marked as predefined.
            WFSAddrAliasName destAddr = new WFSAddrAliasName("Firebox");
            destAddr.setPredefined(true);

            rule.addTmpToAddr(destAddr);

            UtilDialog dlg = null;
            Container comp = (Container)this.getTopLevelAncestor();

            // The dialog needs the pane's top-level window as owner; anything that is not a Frame
            // is cast to Dialog.
            if (comp instanceof Frame) {
                dlg = new ServiceIconPropDialog((Frame)comp, propManager, rule,
                                                                    "SNMP", true);
            } else {
                dlg = new ServiceIconPropDialog((Dialog)comp, propManager, rule,
                                                                    "SNMP", true);
            }

            // The dialog is centered on the owner window before it is shown.
            dlg.snapToCenter(comp);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }


    /**
     * English texts used when the bundle is missing or lacks a key. It runs before
     * initLocalization, which overrides only the keys it finds.
     */
    private static void resourceDefaults() {
        //
        // ui
        //

        addBtn = "Add";
        removeBtn = "Remove";
        lblCommStrText = "Community String:";
        lblUsernameText = "User Name:";
        lblAuthProtoText = "Authentication Protocol:";
        lblAuthPasswdText = "Password:";
        lblAuthConfirmText = "Confirm:";
        lblPrivacyProtoText = "Privacy Protocol:";
        snmpPollingText = "SNMP Polling";
        snmpTrapsText = "SNMP Traps: ";
        snmpMgmtStationText = "SNMP Management Stations";
        snmpText = "SNMP";
        disabledText = "Disabled";

        //
        // msg
        //
        commStringASCIICharMsg = "Community String must include ASCII characters only.";
        enterUserNameMsg = "Please enter the user name.";
        selectAuthProtocolMsg = "Please select authentication protocol.";
        authProtocolPwdLengthMsg = "The authentication protocol password must be between {0} and {1} characters.";
        authPwdConfirmIdenticalMsg = "The authentication protocol password and confirm must be identical.";
        authProtocolASCIICharMsg = "The authentication protocol password must include ASCII characters only.";
        selectPrivacyProtocolMsg = "Please select privacy protocol.";
        privProtocolPwdLength = "The privacy protocol password must be between {0} and {1} characters.";
        privPwdConfirmIdenticalMsg = "The privacy protocol password and confirm must be identical.";
        privProtocolASCIIChars = "The privacy protocol password must include ASCII characters only.";
        oneSNMPStnNeeded = "At least one SNMP station is needed.";
        maxSNMPStations = "Maximum number of SNMP stations is three.";
        addSNMPPolicyMsg = "To let the Firebox listen for SNMP messages, you must add an SNMP policy that allows \n connections to the Firebox. Would you like to add a policy now?";
        maxSNMPStnLimitReachedMsg = "Cannot add a new SNMP station because the maximum of 3 is reached.";
        v1V2cRadioBtn = "v1/v2c";
        v3RadioBtn = "v3";
        invalidCharsMsg = "Username contains one or more invalid characters.\n{0}";
        commStringLengthMsg = "Community String cannot include more than 31 characters.";
        ckbSnmpAlgNatText = "<html>Use NAT for connections through the SNMP application layer gateway</html>";
    }

    /**
     * Each bundle key overrides its string only when found (non-null). An exception stops the
     * remaining lookups, but strings already overridden keep their new values.
     */
    private static void initLocalization() {
        try {
            String s = null;
            s = LocalizeUtils.getResStr(res, "SNMPPropPane.ui.lblCommStrText");
            if (s != null) {
                lblCommStrText = s;
            }
            // The user name and password labels use generic keys that are not prefixed with this
            // class's name.
            s = LocalizeUtils.getResStr(res, "ui.lblDynDnsUserNameText");
            if (s != null) {
                lblUsernameText = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.addBtn");
            if (s != null) {
                addBtn = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (s != null) {
                removeBtn = s;
            }
            s = LocalizeUtils.getResStr(res, "SNMPPropPane.ui.v1V2cRadioBtn");
            if (s != null) {
                v1V2cRadioBtn = s;
            }
            s = LocalizeUtils.getResStr(res, "SNMPPropPane.ui.v3RadioBtn");
            if (s != null) {
                v3RadioBtn = s;
            }
            s = LocalizeUtils.getResStr(res, "SNMPPropPane.ui.lblAuthProtoText");
            if (s != null) {
                lblAuthProtoText = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.lblDynDnsPasswordText");
            if (s != null) {
                lblAuthPasswdText = s;
            }
            // The confirm label comes from a generic key as well; both authentication and privacy
            // confirm labels use it.
            s = LocalizeUtils.getResStr(res, "ui.lblConfirmText");
            if (s != null) {
                lblAuthConfirmText = s;
            }

            s = LocalizeUtils.getResStr(res, "SNMPPropPane.ui.lblPrivacyProtoText");
            if (s != null) {
                lblPrivacyProtoText = s;
            }

            s = LocalizeUtils.getResStr(res, "SNMPPropPane.ui.snmpPollingText");
            if (s != null) {
                snmpPollingText = s;
            }
            s = LocalizeUtils.getResStr(res, "SNMPPropPane.ui.snmpTrapsText");
            if (s != null) {
                snmpTrapsText = s;
            }
            s = LocalizeUtils.getResStr(res, "SNMPPropPane.ui.snmpMgmtStationText");
            if (s != null) {
                snmpMgmtStationText = s;
            }
            s = LocalizeUtils.getResStr(res, "SNMPPropPane.ui.snmpText");
            if (s != null) {
                snmpText = s;
            }
            s = LocalizeUtils.getResStr(res, "SNMPPropPane.ui.disabledText");
            if (s != null) {
                disabledText = s;
            }
            s = LocalizeUtils.getResStr(res, "msg.areYouSureMsg");
            if (s != null) {
                areYouSureMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "msg.invalidChars");
            if (s != null) {
                invalidCharsMsg = s;
            }
            //
            // msg
            //

            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.commStringASCIICharMsg");
            if (s != null) {
                commStringASCIICharMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.commStringLengthMsg");
            if (s != null) {
                commStringLengthMsg= s;
            }
            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.enterUserNameMsg");
            if (s != null) {
                enterUserNameMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.selectAuthProtocolMsg");
            if (s != null) {
                selectAuthProtocolMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.authProtocolPwdLengthMsg");
            if (s != null) {
                authProtocolPwdLengthMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.authPwdConfirmIdenticalMsg");
            if (s != null) {
                authPwdConfirmIdenticalMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.authProtocolASCIICharMsg");
            if (s != null) {
                authProtocolASCIICharMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.selectPrivacyProtocolMsg");
            if (s != null) {
                selectPrivacyProtocolMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.privProtocolPwdLength");
            if (s != null) {
                privProtocolPwdLength = s;
            }

            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.privPwdConfirmIdenticalMsg");
            if (s != null) {
                privPwdConfirmIdenticalMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.privProtocolASCIIChars");
            if (s != null) {
                privProtocolASCIIChars = s;
            }

            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.oneSNMPStnNeeded");
            if (s != null) {
                oneSNMPStnNeeded = s;
            }

            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.maxSNMPStations");
            if (s != null) {
                maxSNMPStations = s;
            }


            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.addSNMPPolicyMsg");
            if (s != null) {
                addSNMPPolicyMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "SNMPPropPane.msg.maxSNMPStnLimitReachedMsg");
            if (s != null) {
                maxSNMPStnLimitReachedMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "SNMPPropPane.ui.ckbSnmpAlgNatText");
            if (s != null) {
                ckbSnmpAlgNatText = s;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
