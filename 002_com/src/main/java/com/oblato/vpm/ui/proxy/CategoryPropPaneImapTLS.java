/*
 * Builds a Swing pane for the TLS part of an IMAP proxy action. It offers a TLS profile chooser
 * with edit and clone buttons, a read-only summary of the chosen profile, and an allow/inspect
 * action with alarm and log flags. The constructor lays out the controls and wires them. setArg
 * then loads an ImapProxyActionObj and fills the profile list, filtered by the action's type, and
 * setPolicyContextInfo may tie the pane to one policy. Each selection change in either combo
 * reruns refreshSummary and guiComponentsState, and syncValuesFromUI copies the choices back onto
 * the loaded object.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.ui.tls.TLSProfileDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneImapTLS extends JPanel implements ICategoryPropPane {

    static Logger logger = Logger.getLogger(CategoryPropPaneImapTLS.class);

    // localization
    final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Stays null if loading the bundle throws in the static block; initLocalization is then
     * skipped, so every string keeps its English default from resourceDefaults.
     */
    static ResourceBundle res = null;

    static {
        // Defaults are assigned before the bundle is read, so each label string has a value even
        // when the bundle or a lookup fails; localized values then overwrite them one by one.
        try {
            CategoryPropPaneImapTLS.resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            CategoryPropPaneImapTLS.initLocalization();
        }catch (Throwable t) {
            // Catching Throwable lets class initialization finish, so panes can still be built
            // with whatever strings were set.
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * These static fields have no initializers, so the values set by the static block above
     * survive class initialization. Static initializers run in source order, so giving any of them
     * an initializer here would overwrite the loaded text. The instance label fields below read
     * them each time a pane is built.
     */
    private static String contentInspectionSummaryTxt;
    private static String policyTLSSettingsTxt;
    private static String policyTLSSettingsDescrTxt;
    private static String viewPoliciesBtn;
    private static String warnPolTLSSettingTxt;
    private static String tlsProfileLbl;
    private static String editTLSProfileBtnTooltip;
    private static String cloneTLSProfileBtnTooltip;
    private static String minProtoTxt;
    private static String ocspTxt;
    private static String pfsCiphersTxt;
    private static String sslComplianceTxt;
    private static String naTxt;
    private static String inpectionTxt;
    private static String onTxt;
    private static String offTxt;

    /**
     * Value words that refreshSummary writes into the bold summary labels, chosen per setting of
     * the selected profile.
     */
    private static String tlsValEnabled;
    private static String tlsValDisabled;
    private static String tlsValLenient;
    private static String tlsValStrict;
    private static String tlsValEnforced;
    private static String tlsValNotEnforced;
    private static String tlsValRequired;
    private static String tlsValAllowed;
    private static String tlsValNone;
    private static String tlsValSSLV3;
    private static String tlsValTLSV10;
    private static String tlsValTLSV11;
    private static String tlsValTLSV12;
    private static String actionLbl;
    private static String chkBoxAlarm;
    private static String chkBoxLog;

    /**
     * Foreground colors for summary values: COLOR_ENABLED for settings that are on or stronger,
     * COLOR_DISABLED for Off, None, Not enforced and SSL v3, and COLOR_NA for rows shown as N/A
     * without inspection.
     */
    private static final Color COLOR_DISABLED = new Color(0x79, 0x00, 0x00);
    private static final Color COLOR_ENABLED = new Color(0x00, 0x58, 0x26);
    private static final Color COLOR_NA = new Color(0x0a, 0x0a, 0x0a);

    /**
     * Property manager
     */
    private IPropertyManager propManager;
    /**
     * The action being edited. setArg sets it, and setArg and syncValuesFromUI change it in place;
     * every method that reads it needs setArg to have run first.
     */
    private ImapProxyActionObj imapProxyActionObj;

    /**
     * A null or empty policy name means no policy context, and then policyTLSSettingPolicyContext
     * is ignored. Only the exact value TLS_DISABLED in the second field greys out and locks the
     * pane.
     */
    private String policyNameInPolicyContext = "";
    private String policyTLSSettingPolicyContext = "";

    /**
     * Title label.
     */
    private JLabel lblTitle = new JLabel("");

    //
    // TLS Profile panel
    //
    private JLabel lblContSummary = new JLabel(contentInspectionSummaryTxt);
    private JLabel lblInspection = new JLabel(inpectionTxt);
    private JLabel lblInspectionVal = new JLabel();

    private JLabel lblTitlePolicyTLSSettings = new JLabel(policyTLSSettingsTxt);
    private JLabel lblTitlePolicyTLSSettingsDescr = new JLabel(policyTLSSettingsDescrTxt);
    private JButton btnViewPolicies = new JButton(viewPoliciesBtn);

    // only visible if TLS is disabled in the policy context
    private JLabel lblWarnPolTLSSetting = new JLabel(warnPolTLSSettingTxt);

    // read-only
    private JLabel lblTLSProfile = new JLabel(tlsProfileLbl);

    /**
     * Items are TLSProfileObj instances, since every reader casts getSelectedItem to that type; in
     * this class entries are only set through UIUtils.setComboBoxEntries.
     */
    private JComboBoxColorCoded cbxTLSProfile = new JComboBoxColorCoded();

    // disabled if predefined
    private JButton btnTLSProfileEdit = new JButton("");

    private JButton btnTLSProfileClone = new JButton("");

    // read-only
    private JLabel lblMinProto = new JLabel(minProtoTxt);
    private JLabel lblMinProtoVal = new JLabel();

    private JLabel lblOcsp = new JLabel(ocspTxt);
    /**
     * Kept as fields, unlike the other struts, so setArg can hide them together with the OCSP
     * label and value and leave no gap for server-type actions.
     */
    private Component ocspComp1 = Box.createHorizontalStrut(5);
    private Component ocspComp2 = Box.createHorizontalStrut(15);
    private JLabel lblOcspVal = new JLabel();

    private JLabel lblPfsCiphers = new JLabel(pfsCiphersTxt);
    private JLabel lblPfsCiphersVal = new JLabel();

    private JLabel lblSslcompliance = new JLabel(sslComplianceTxt);
    private JLabel lblSslcomplianceVal = new JLabel();

    private JLabel lblAction = new JLabel(actionLbl);

    /**
     * initialize sets the model to the allow and inspect constants; isDPIEnabled treats only the
     * inspect choice as content inspection.
     */
    private JComboBox<String> cbxAction = new JComboBox<>();   // allow or inspect action
    private JCheckBox ckbAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbLog = new JCheckBox(chkBoxLog);


    /**
     * The order matters. jbInit builds the layout, initialize fills the action model and attaches
     * listeners, and guiComponentsState then sets enablement. At this point the policy name is
     * empty and the profile combo has no items, so every control is enabled except the edit
     * button, which needs a selected non-predefined profile. Any exception is logged and the
     * partly built pane is still returned.
     */
    public CategoryPropPaneImapTLS(IPropertyManager bridgePropManager) {
        try {
            this.propManager = bridgePropManager;
            jbInit();
            initialize();
            guiComponentsState();
        } catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Public constructor
     */
    public CategoryPropPaneImapTLS(IPropertyManager bridgePropManager, String title, Object arg) {
        // setArg runs Assert.isTrue on validateArg, so arg is expected to be a non-null
        // ImapProxyActionObj.
        this(bridgePropManager);
        setTitle(title);
        setArg(arg);
    }


    /**
     * UI to view-only
     * @param enabled
     */
    @Override
    public void setUIViewOnly(boolean enabled) {
        // tls profile
        cbxTLSProfile.setEnabled(enabled);
        // Here true enables and false disables, despite the method name; guiComponentsState passes
        // false when the policy has TLS disabled. The edit button is switched on here with the
        // rest, so guiComponentsState must narrow it afterwards for predefined or missing
        // profiles. Title and summary labels are not touched.
        btnTLSProfileEdit.setEnabled(enabled);
        btnTLSProfileClone.setEnabled(enabled);

        //
        btnViewPolicies.setEnabled(enabled);

        //
        cbxAction.setEnabled(enabled);
        ckbAlarm.setEnabled(enabled);
        ckbLog.setEnabled(enabled);
    }

    /**
     * Specify the current policy in this policy context (if in policy editor)
     * @param policyNameInPolicyContext
     * @param policyTLSSettingPolicyContext
     */
    public void setPolicyContextInfo(String policyNameInPolicyContext, String policyTLSSettingPolicyContext) {
        // The context is stored before refreshSummary and guiComponentsState run, because both
        // read these two fields to pick the grey colors and the locked state.
        this.policyNameInPolicyContext = policyNameInPolicyContext;
        this.policyTLSSettingPolicyContext = policyTLSSettingPolicyContext;

        // policy TLS settings summary
        refreshSummary();

        // Other policies use this proxy action (when in policy editor)?
        if ((policyNameInPolicyContext != null) && (!policyNameInPolicyContext.isEmpty())) {
            // Counts Proxy policies other than the current one whose proxy name equals this
            // action's name, which requires setArg to have run. Example: if the current policy and
            // one other policy both use this action, numPolicies is 1 and the policy TLS section
            // is shown. If only the current one uses it, the count is 0 and the section is hidden.
            int numPolicies = 0;

            ServiceIconObj[] serviceIconObjList = (ServiceIconObj[])(propManager.getPropList("service-icon"));
            for (ServiceIconObj serviceIconObj : serviceIconObjList) {
                // Service icons whose firewall value is not exactly Proxy are not counted.
                if (!serviceIconObj.getFirewall().equals("Proxy")) {
                    continue;
                }
                // skip the current policy
                if (serviceIconObj.getName().equals(policyNameInPolicyContext)) {
                    continue;
                }

                String proxyName = serviceIconObj.getProxy();
                // our imap proxy
                String ourProxyActionName = imapProxyActionObj.getName();
                if (ourProxyActionName.equals(proxyName)) {
                    numPolicies += 1;
                }
            }

            // These three controls are only shown or hidden when a policy name is given. Without
            // one they keep their current visibility, which is visible after construction.
            boolean hasMoreThanCurrentPolicy = (numPolicies > 0) ? true : false;
            lblTitlePolicyTLSSettings.setVisible(hasMoreThanCurrentPolicy);
            lblTitlePolicyTLSSettingsDescr.setVisible(hasMoreThanCurrentPolicy);
            btnViewPolicies.setVisible(hasMoreThanCurrentPolicy);
        }

        //
        guiComponentsState();
    }

    // Start - imp. ICategoryPropPane
    @Override
    public boolean validateArg(Object arg) {
        // Only a non-null ImapProxyActionObj, or a subclass, passes; setArg relies on this before
        // its cast.
        if (arg == null) {
            return false;
        }
        else if(arg instanceof ImapProxyActionObj) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void setArg(Object arg) {
        // The cast on the next statement depends on this check, and everything after it assumes
        // imapProxyActionObj is set.
        Assert.isTrue(validateArg(arg));

        imapProxyActionObj = (ImapProxyActionObj)arg;

        // tls profile
        UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), imapProxyActionObj.getTLSProfile(), true);
        // Recolors the combo for the entry now selected, as the profile item listener does on each
        // selection.
        UIUtils.setComboBoxForeground(cbxTLSProfile);

        // Server-type actions hide the OCSP label, value and both struts. Any other type,
        // including null, shows them again, so reusing the pane for another action restores the
        // row.
        String type = imapProxyActionObj.getTypeAttribute();
        if ("server".equals(type)) {
            lblOcsp.setVisible(false);
            ocspComp1.setVisible(false);
            lblOcspVal.setVisible(false);
            ocspComp2.setVisible(false);
        }
        else {
            lblOcsp.setVisible(true);
            ocspComp1.setVisible(true);
            lblOcspVal.setVisible(true);
            ocspComp2.setVisible(true);
        }

        //
        refreshSummary();

        //
        ActionSetting imapAction = imapProxyActionObj.getTLSAction();
        // An action without a TLS setting gets a default allow setting stored back on the object,
        // so syncValuesFromUI can call getTLSAction() without a null check.
        if (imapAction == null) {
            imapAction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
            imapProxyActionObj.setTLSAction(imapAction);
        }
        // A non-editable JComboBox keeps its previous selection when the value is not one of its
        // items. A real change of selection fires the item listener, which refreshes the summary
        // before the explicit calls below.
        cbxAction.setSelectedItem(imapAction.getAction());
        ckbAlarm.setSelected(imapAction.isAlarm());
        ckbLog.setSelected(imapAction.isLog());

        //
        guiComponentsState();
    }

    @Override
    public void setDescription(String description) {
    }

    @Override
    public void setTitle(String title) {
        // A null title leaves the current label text unchanged.
        if (title == null) {
            return;
        }
        lblTitle.setText(title);
    }

    /**
     * Needs setArg to have run. The profile name is stored only when a profile is selected.
     * Always reports success.
     */
    @Override
    public boolean syncValuesFromUI() {
        // Nothing is validated here: whichever action string is selected is written, and the alarm
        // and log flags overwrite the stored ones.
        String selected;

        // tls profile
        TLSProfileObj tlsProfile = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
        // With no profile selected, for example when no profile matches the action's type, the
        // previously stored profile name is kept.
        if (tlsProfile != null)
            imapProxyActionObj.setTLSProfile(tlsProfile.getName());

        //
        selected = (String)cbxAction.getSelectedItem();
        // getTLSAction() is non-null here only because setArg created a default when it was
        // missing.
        imapProxyActionObj.getTLSAction().setAction(selected);
        imapProxyActionObj.getTLSAction().setAlarm(ckbAlarm.isSelected());
        imapProxyActionObj.getTLSAction().setLog(ckbLog.isSelected());

        return true;
    }
    // End - imp. ICategoryPropPane


    /**
     * GUI init
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // Edit/Clone images
        Icon editNewIcon = VpmUIManager.getIcon("button.edit.icon");
        // The clone button uses the icon stored under the new-button key.
        Icon cloneNewIcon = VpmUIManager.getIcon("button.new.icon");

        // edit/clone tls profile
        btnTLSProfileEdit.setIcon(editNewIcon);
        btnTLSProfileClone.setIcon(cloneNewIcon);

        btnTLSProfileEdit.setToolTipText(editTLSProfileBtnTooltip);
        btnTLSProfileClone.setToolTipText(cloneTLSProfileBtnTooltip);

        // edit/clone small button width
        btnTLSProfileEdit.setMargin(new Insets(0,0,0,0));
        // Zero margins and a fixed 21 by 21 preferred and maximum size keep the two icon buttons
        // small and equal in the FlowLayout row.
        btnTLSProfileEdit.setPreferredSize(new Dimension(21, 21));
        btnTLSProfileEdit.setMaximumSize(new Dimension(21, 21));

        btnTLSProfileClone.setMargin(new Insets(0,0,0,0));
        btnTLSProfileClone.setPreferredSize(new Dimension(21, 21));
        btnTLSProfileClone.setMaximumSize(new Dimension(21, 21));

        // main panel
        setLayout(new BorderLayout(0, 2));
        add(lblTitle, BorderLayout.NORTH);

        // Only the CENTER region of mainPanel is filled, so its 20-pixel horizontal gap has no
        // visible effect yet.
        JPanel mainPanel = new JPanel(new BorderLayout(20, 0));
        add(mainPanel, BorderLayout.CENTER);

        // ----------------------------------------------------
        // TLS Settings Panel (and within there are other panels)
        // ----------------------------------------------------
        VerticalFlowLayout vl = new VerticalFlowLayout();
        // Zero gaps with horizontal fill make each row added to bodyPanel span the full width, so
        // vertical spacing comes only from the explicit struts.
        vl.setHgap(0);
        vl.setVgap(0);
        vl.setHorizontalFill(true);

        JPanel bodyPanel = new JPanel(vl);
        bodyPanel.setBorder(BorderFactory.createEmptyBorder(5/*top*/, 0, 0, 0));
        mainPanel.add(bodyPanel, BorderLayout.CENTER);

        // padding
        bodyPanel.add(Box.createVerticalStrut(5));

        // Content Inspection summary (1 line)
        JPanel contSummaryLinePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0/*hgap*/, 0/*vgap*/)); // 0 gap
        bodyPanel.add(contSummaryLinePanel);

        contSummaryLinePanel.add(lblContSummary);
        contSummaryLinePanel.add(Box.createHorizontalStrut(10));
        contSummaryLinePanel.add(lblInspection);
        contSummaryLinePanel.add(Box.createHorizontalStrut(5));
        contSummaryLinePanel.add(lblInspectionVal);

        // padding
        bodyPanel.add(Box.createVerticalStrut(2));

        //
        // Warning (Not Visible by default)
        //
        bodyPanel.add(lblWarnPolTLSSetting);
        // guiComponentsState shows this label only when the policy context says TLS_DISABLED.
        lblWarnPolTLSSetting.setVisible(false);  // not visible until we populate policy context

        // padding
        bodyPanel.add(Box.createVerticalStrut(4));

        //
        // TLS Profile:  <combobox of already defined tls profiles>  [Edit] / [Clone]
        //
        JPanel tlsProfilePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0/*hgap*/, 0/*vgap*/)); // 0 gap
        // The 7-pixel insets keep the profile row clear of the 2-pixel box border; the info panel
        // below uses matching left, right and bottom insets.
        tlsProfilePanel.setBorder(new EmptyBorder(7, 7, 0, 7));
        tlsProfilePanel.add(lblTLSProfile);
        tlsProfilePanel.add(Box.createHorizontalStrut(11));

        tlsProfilePanel.add(cbxTLSProfile);
        tlsProfilePanel.add(Box.createHorizontalStrut(11));

        tlsProfilePanel.add(btnTLSProfileEdit);
        tlsProfilePanel.add(Box.createHorizontalStrut(3));

        tlsProfilePanel.add(btnTLSProfileClone);

        // width of tls profile dropdown
        Dimension tlsProfileSz = cbxTLSProfile.getPreferredSize();
        // Only the width is forced to 200; the height stays at what the combo computed for itself.
        tlsProfileSz.width = 200; // pixels
        cbxTLSProfile.setPreferredSize(tlsProfileSz);

        //
        // tls profile box
        //
        JPanel tlsProfileBox = new JPanel();
        // The profile row and its info row share this box, so the border frames both.
        bodyPanel.add(tlsProfileBox);
        tlsProfileBox.setBorder(BorderFactory.createLineBorder(Color.gray, 2)); // 2 pixel solid gray color border
        tlsProfileBox.setLayout(new BorderLayout(0, 8));  // border layout,    hgap,vgap
        tlsProfileBox.add(tlsProfilePanel, BorderLayout.NORTH);

        //
        // tls profile box (below tls profile)
        // <min tls version> / <ocsp> / <pfs ciphers> / <sslcompliance>
        //
        JPanel tlsProfileInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0/*hgap*/, 0/*vgap*/)); // 0 gap
        // The info row sits in CENTER under the profile row, separated by the box layout's 8-pixel
        // vertical gap.
        tlsProfileBox.add(tlsProfileInfoPanel, BorderLayout.CENTER);
        tlsProfileInfoPanel.setBorder(new EmptyBorder(0, 7, 7, 7));

        // Min TLS version

        tlsProfileInfoPanel.add(lblMinProto);
        tlsProfileInfoPanel.add(Box.createHorizontalStrut(5));
        tlsProfileInfoPanel.add(lblMinProtoVal);
        tlsProfileInfoPanel.add(Box.createHorizontalStrut(15));

        // OCSP
        tlsProfileInfoPanel.add(lblOcsp);
        // These two struts are the fields that setArg hides along with the OCSP label and value.
        tlsProfileInfoPanel.add(ocspComp1);
        tlsProfileInfoPanel.add(lblOcspVal);
        tlsProfileInfoPanel.add(ocspComp2);

        // PFS Ciphers
        tlsProfileInfoPanel.add(lblPfsCiphers);
        tlsProfileInfoPanel.add(Box.createHorizontalStrut(5));
        tlsProfileInfoPanel.add(lblPfsCiphersVal);
        tlsProfileInfoPanel.add(Box.createHorizontalStrut(15));

        // SSL Compliance
        tlsProfileInfoPanel.add(lblSslcompliance);
        tlsProfileInfoPanel.add(Box.createHorizontalStrut(5));
        tlsProfileInfoPanel.add(lblSslcomplianceVal);
        tlsProfileInfoPanel.add(Box.createHorizontalStrut(15));

        // summary values bold.
        Font f = lblMinProto.getFont();
        // All bold value fonts derive from lblMinProto's font, so values keep the label's face and
        // size.
        lblInspectionVal.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        lblMinProtoVal.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        lblOcspVal.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        lblPfsCiphersVal.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        lblSslcomplianceVal.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        // padding
        bodyPanel.add(Box.createVerticalStrut(15));

        // "Action:"  <combobox: Allow, Inspect>  Alarm, Log (checkboxes)
        JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0/*hgap*/, 0/*vgap*/)); // 0 gap
        bodyPanel.add(actionPanel);
        actionPanel.add(lblAction);
        actionPanel.add(Box.createHorizontalStrut(11));

        actionPanel.add(cbxAction);
        actionPanel.add(Box.createHorizontalStrut(11));
        actionPanel.add(ckbAlarm);
        actionPanel.add(Box.createHorizontalStrut(3));
        actionPanel.add(ckbLog);

        // width of Action dropdown
        Dimension actionSz = cbxAction.getPreferredSize();
        // Fixes the action dropdown width while keeping its computed height.
        actionSz.width = 150; // pixels
        cbxAction.setPreferredSize(actionSz);

        // padding
        bodyPanel.add(Box.createVerticalStrut(30));

        // view policy panel

        // "Policy TLS Settings"
        bodyPanel.add(lblTitlePolicyTLSSettings);
        // padding
        bodyPanel.add(Box.createVerticalStrut(5));

        // Description (1-2 lines) | <view policies...>
        JPanel viewPoliciesPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0/*hgap*/, 0/*vgap*/)); // 0 gap
        // The section title, its description and the view button are the three controls that
        // setPolicyContextInfo hides when no other policy uses this action.
        bodyPanel.add(viewPoliciesPanel);
        viewPoliciesPanel.add(lblTitlePolicyTLSSettingsDescr);
        viewPoliciesPanel.add(Box.createHorizontalStrut(30));
        viewPoliciesPanel.add(btnViewPolicies);
    }

    /**
     * GUI setup
     */
    private void initialize() {
        lblWarnPolTLSSetting.setForeground(Color.blue);

        Font f = lblTitle.getFont();
        lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        //
        // Action
        //
        String actions[] = { ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_INSPECT };
        // The model is fixed to these two constants; setArg selects one of them from the stored
        // action.
        cbxAction.setModel(new DefaultComboBoxModel<>(actions));
        cbxAction.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent ev) {
                // JComboBox fires DESELECTED for the old item and SELECTED for the new one on each
                // change. Acting only on SELECTED runs the refresh once per change.
                if (ev.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                    // summary
                    refreshSummary();
                    guiComponentsState();
                }
            }
        });

        // tls profile
        cbxTLSProfile.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent ev) {
                // The same SELECTED filter applies here. After the summary is rebuilt for the new
                // profile, guiComponentsState re-decides the edit button for it.
                if (ev.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                    // set foreground color (read-only vs user-defined)
                    UIUtils.setComboBoxForeground((JComboBox)ev.getSource());

                    // summary
                    refreshSummary();
                    guiComponentsState();
                }
            }
        });

        // edit tls profile
        btnTLSProfileEdit.addActionListener(e -> handleTLSProfileEdit());

        // clone tls profile
        btnTLSProfileClone.addActionListener(e -> handleTLSProfileClone());

        // view policies
        btnViewPolicies.addActionListener(e -> handleViewPolicies());
    }

    /**
     * Enable/disable UI
     */
    protected void guiComponentsState() {
        // Specified a policy context (Policy Editor)?
        boolean tlsDisabled = false;
        // TLS counts as disabled only with a non-empty policy name and a setting of exactly
        // TLS_DISABLED; any other setting, including null, leaves the pane editable.
        if ((policyNameInPolicyContext != null) && (!policyNameInPolicyContext.equals(""))) {
            // Currently disabled?
            if ("TLS_DISABLED".equals(policyTLSSettingPolicyContext)) {
                tlsDisabled = true;
            }
        }

        // The warning label and the locked state change together.
        lblWarnPolTLSSetting.setVisible(tlsDisabled);
        if (tlsDisabled) {
            // entire thing disabled (except title)
            setUIViewOnly(false /*disable*/);
        }else {
            // everything enabled
            setUIViewOnly(true /*enable*/);

            // disable edit of predefined tls profile
            TLSProfileObj tlsProfileObjSelected = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
            // This runs after setUIViewOnly(true) has turned the button on. A missing selection or
            // a predefined profile turns it off again, while clone stays enabled for predefined
            // profiles.
            btnTLSProfileEdit.setEnabled((tlsProfileObjSelected != null) && (!tlsProfileObjSelected.isPredefined()));
        }
    }

    /**
     * Show current values of:
     *  - Content Inspection Mode:  On / Off
     *  - Minimum Protocol Version: SSLv3, TLS v1, TLS v1.1, TLS v1.2
     *  - OCSP: N/A / Disabled / Lenient / Strict
     *  - PFS Ciphers: N/A / None, Allowed, Required
     *  - SSL Compliance: Enforced / Not enforced
     */
    private void refreshSummary() {
        // With no profile selected this returns before touching any label, so values from an
        // earlier profile, or the empty labels left after construction, stay on screen.
        TLSProfileObj tlsProfileObjSelected = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
        if (tlsProfileObjSelected == null) {
            return;
        }
        //
        // Content Inspection Mode (Action)
        //
        boolean isDPI = this.isDPIEnabled();
        if (isDPI) {
            lblInspectionVal.setText(onTxt);
            lblInspectionVal.setForeground(COLOR_ENABLED);
        }else {
            lblInspectionVal.setText(offTxt);
            lblInspectionVal.setForeground(COLOR_DISABLED);
        }

        //
        // Minimum Protocol Version
        // - both client and server must match
        //
        String minClientProto = tlsProfileObjSelected.getSSLFilter().getClient().getType();
        // Each of the first three cases needs client and server to name the same version. A
        // mismatch such as client TLS_V1 with server TLS_V11, or a null type, falls through to the
        // last branch and shows TLS v1.2.
        String minServerProto = tlsProfileObjSelected.getSSLFilter().getServer().getType();
        if ("SSL_V3".equals(minClientProto) && "SSL_V3".equals(minServerProto)) {
            lblMinProtoVal.setText(tlsValSSLV3);
            lblMinProtoVal.setForeground(COLOR_DISABLED);
        }
        else if ("TLS_V1".equals(minClientProto) && "TLS_V1".equals(minServerProto)) {
            lblMinProtoVal.setText(tlsValTLSV10);
            lblMinProtoVal.setForeground(COLOR_ENABLED);
        }
        else if ("TLS_V11".equals(minClientProto) && "TLS_V11".equals(minServerProto)) {
            lblMinProtoVal.setText(tlsValTLSV11);
            lblMinProtoVal.setForeground(COLOR_ENABLED);
        }
        else {
            // anything else is shown as TLS v1.2
            lblMinProtoVal.setText(tlsValTLSV12);
            lblMinProtoVal.setForeground(COLOR_ENABLED);
        }

        //
        // OCSP
        //
        if (!isDPI) {
            lblOcspVal.setText(naTxt);
            lblOcspVal.setForeground(COLOR_NA);
        }
        else {
            // A null OCSP flag counts as inactive and shows Disabled. When OCSP is active, a null
            // or false unknown-handling flag shows Lenient, and only true shows Strict.
            boolean ocspActive = (tlsProfileObjSelected.getOCSPActive() == null) ? false : tlsProfileObjSelected.getOCSPActive();
            if (!ocspActive) {
                lblOcspVal.setText(tlsValDisabled); // disabled
                lblOcspVal.setForeground(COLOR_DISABLED);
            }
            else {
                Boolean strictOCSPFlag = tlsProfileObjSelected.getOCSPUnknownHandling();
                if ((strictOCSPFlag != null) && (strictOCSPFlag)) {
                    lblOcspVal.setText(tlsValStrict);  // strict
                    lblOcspVal.setForeground(COLOR_ENABLED);
                }else {
                    lblOcspVal.setText(tlsValLenient); // lenient
                    lblOcspVal.setForeground(COLOR_ENABLED);
                }
            }
        }

        //
        // PFS Ciphers
        //
        if (!isDPI) {
            lblPfsCiphersVal.setText(naTxt);
            lblPfsCiphersVal.setForeground(COLOR_NA);
        }
        else {
            // PFS is read from the client side only. A null value or SSL_ECDHE_NO shows None,
            // SSL_ECDHE_REQUIRED shows Required, and any other enum value shows Allowed.
            SSLFilterObj.SSL_ECDHE_VAL ecdheVal = tlsProfileObjSelected.getSSLFilter().getClient().getEcdhe();
            if ((ecdheVal == null) || (ecdheVal == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO)) {
                lblPfsCiphersVal.setText(tlsValNone);   // none
                lblPfsCiphersVal.setForeground(COLOR_DISABLED);
            }
            else {
                if (ecdheVal == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED) {
                    lblPfsCiphersVal.setText(tlsValRequired);   // required
                    lblPfsCiphersVal.setForeground(COLOR_ENABLED);
                }
                else {
                    lblPfsCiphersVal.setText(tlsValAllowed);   // allowed
                    lblPfsCiphersVal.setForeground(COLOR_ENABLED);
                }
            }
        }

        //
        // SSL Compliance Enforced?
        //
        Boolean sslComplianceEnforced = tlsProfileObjSelected.getAllowSSLCompliantTraffic();
        if ((sslComplianceEnforced != null) && (sslComplianceEnforced)) {
            lblSslcomplianceVal.setText(tlsValEnforced);  // enforced
            lblSslcomplianceVal.setForeground(COLOR_ENABLED);
        }else {
            lblSslcomplianceVal.setText(tlsValNotEnforced);   // not enforced
            lblSslcomplianceVal.setForeground(COLOR_DISABLED);
        }

        //
        // policies in policy context
        //
        if ((policyNameInPolicyContext != null) && (!policyNameInPolicyContext.equals(""))) {
            // Currently disabled?
            if ("TLS_DISABLED".equals(policyTLSSettingPolicyContext)) {
                // This grey pass runs last, so it replaces every color chosen above while keeping
                // the texts. It uses the same TLS_DISABLED test as guiComponentsState.
                lblInspectionVal.setForeground(Color.gray);
                lblMinProtoVal.setForeground(Color.gray);
                lblOcspVal.setForeground(Color.gray);
                lblPfsCiphersVal.setForeground(Color.gray);
                lblSslcomplianceVal.setForeground(Color.gray);
            }
        }
    }

    /**
     * Is Content Inspection enabled?
     *
     * @return
     */
    private boolean isDPIEnabled() {
        // A null selection, or any action other than inspect, counts as no inspection.
        String action = (String)cbxAction.getSelectedItem();
        if (ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(action)) {
            return true;
        }
        return false;
    }

    /**
     * refresh combo keeping the currently selected tls profile
     */
    private void refreshDefaultTLSProfileCombo() {
        // currently sel tls profile
        String tlsProfileName = "";
        // The name is captured before the entries are replaced, since replacing them changes the
        // selection. An empty name is passed when nothing was selected.
        TLSProfileObj tlsProfileObj = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
        if (tlsProfileObj != null) {
            tlsProfileName = tlsProfileObj.getName();
        }

        UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), tlsProfileName, true);
        UIUtils.setComboBoxForeground(cbxTLSProfile);
    }

    /**
     * Get list of TLS Profiles matching the proxy action type
     * @return
     */
    private TLSProfileObj[] tlsProfileEntries() {
        // A null type is treated as empty, which then matches only profiles whose type is also
        // empty, because equalsIgnoreCase returns false for a null argument.
        String proxyType = imapProxyActionObj.getTypeAttribute();
        if (proxyType == null) {
            proxyType = "";
        }

        // get all
        TLSProfileObj[] allTlsProfileObjList = (TLSProfileObj[])(propManager.getPropList("tls-profile"));

        // filter
        ArrayList<TLSProfileObj> entryList = new ArrayList<>();
        for (TLSProfileObj tlsProfileObj : allTlsProfileObjList) {
            // Matching ignores case, so a profile typed SERVER is offered for an action typed
            // server.
            if (proxyType.equalsIgnoreCase(tlsProfileObj.getTypeAttribute())) {
                entryList.add(tlsProfileObj);
            }
        }

        // to array
        return entryList.toArray(new TLSProfileObj[0]);
    }

    /**
     * Edit currently selected TLS profile
     */
    private void handleTLSProfileEdit() {
        try {

            // check for selection, not null
            TLSProfileObj tlsProfileObjSelected = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
            // Nothing happens without a selected profile.
            if (tlsProfileObjSelected == null) {
                return;
            }

            CommonPropDialog commonPropDialog = null;

            // dialog
            Container container = this.getTopLevelAncestor();

            // new
            ArrayList<TLSProfileObj> addArg = null;

            // dialog (new, existing)
            if (container instanceof Dialog) {
                // The dialog's owner is the enclosing window: a Dialog when this pane sits inside
                // one, otherwise the ancestor is cast to Frame. Both isNew and clone are false, so
                // the selected profile itself is opened.
                commonPropDialog = new TLSProfileDialog((Dialog)container, propManager, addArg, false/*isNew*/, false/*clone*/, tlsProfileObjSelected,  true/*nested dialog*/);
            }
            else {
                commonPropDialog = new TLSProfileDialog((Frame)container, propManager, addArg, false/*isNew*/, false/*clone*/, tlsProfileObjSelected, true/*nested dialog*/);
            }

            // success?
            if (commonPropDialog == null) {
                return;
            }

            //
            // SHOW THE DIALOG
            //
            String selectedNameStr = tlsProfileObjSelected.getName();  // existing name to select when user closes dlg
            // The name is taken before the dialog opens, so a cancelled edit reselects the same
            // profile.
            commonPropDialog.snapToOffCenter(container);
            commonPropDialog.setVisible(true);

            // getReturnCode is read right after setVisible, so this flow relies on the dialog
            // blocking until it closes. On OK with a returned profile, its possibly new name is
            // selected after the rebuild; otherwise the original name is used.
            int rc = commonPropDialog.getReturnCode();
            if (rc == JOptionPane.OK_OPTION) {
                // new tls profile name
                TLSProfileObj newTLSProfileObj = (TLSProfileObj)commonPropDialog.getUserObject();

                // New name or rename
                if (newTLSProfileObj != null) {
                    selectedNameStr = newTLSProfileObj.getName();
                }
            }

            // refresh (while held up by our modal dialog)
            UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), selectedNameStr, true);
            // The entries were just rebuilt from propManager, so changed or renamed profiles
            // appear. The recolor and guiComponentsState then follow the profile now selected.
            UIUtils.setComboBoxForeground(cbxTLSProfile);
            guiComponentsState();
        }
        catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Clone currently selected TLS Profile
     */
    private void handleTLSProfileClone() {
        try {

            CommonPropDialog commonPropDialog = null;

            // new
            ArrayList<TLSProfileObj> addArg = null;

            // check for selection, not null
            TLSProfileObj tlsProfileObjSelected = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
            // Cloning needs a selected source profile; predefined profiles can be cloned even
            // though the edit button is disabled for them.
            if (tlsProfileObjSelected == null) {
                return;
            }

            // dialog
            Container container = this.getTopLevelAncestor();

            // dialog (clone order)
            if (container instanceof Dialog) {
                // Unlike edit, both the isNew and clone flags are true, and the selected profile
                // is passed as the source.
                commonPropDialog = new TLSProfileDialog((Dialog)container, propManager, addArg, true/*isNew*/, true/*clone*/, tlsProfileObjSelected, true/*nested dialog*/);
            }
            else {
                commonPropDialog = new TLSProfileDialog((Frame)container, propManager, addArg, true/*isNew*/, true/*clone*/, tlsProfileObjSelected, true/*nested dialog*/);
            }

            // success?
            if (commonPropDialog == null) {
                return;
            }

            //
            // SHOW THE DIALOG
            //
            String selectedNameStr = tlsProfileObjSelected.getName();  // selected name to select when user closes dlg
            // The source name is kept so that cancelling leaves the original profile selected.
            commonPropDialog.snapToOffCenter(container);
            commonPropDialog.setVisible(true);

            int rc = commonPropDialog.getReturnCode();
            // On OK with a returned profile, its name becomes the selection after the rebuild, and
            // guiComponentsState then decides the edit button for it.
            if (rc == JOptionPane.OK_OPTION) {
                // new tls profile name
                TLSProfileObj newTLSProfileObj = (TLSProfileObj)commonPropDialog.getUserObject();

                // New name on clone
                if (newTLSProfileObj != null) {
                    selectedNameStr = newTLSProfileObj.getName();
                }
            }

            // refresh (while held up by our modal dialog)
            UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), selectedNameStr, true);
            UIUtils.setComboBoxForeground(cbxTLSProfile);
            guiComponentsState();
        }
        catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * View IMAPS policies that use this proxy action
     */
    private void handleViewPolicies() {
        try {
            // currently unused
            Object addArg = null;

            CommonPropDialog commonPropDialog = null;

            // dialog
            Container container = this.getTopLevelAncestor();

            // dialog (viewPolicies order)
            if (container instanceof Dialog) {
                // Passes this action's name and the current policy name, which is empty outside a
                // policy context; getName requires setArg to have run.
                commonPropDialog = new ViewIMAPSPoliciesDialog((Dialog)container, propManager, imapProxyActionObj.getName(), policyNameInPolicyContext, true/*nested dialog*/);
            }
            else {
                commonPropDialog = new ViewIMAPSPoliciesDialog((Frame)container, propManager, imapProxyActionObj.getName(), policyNameInPolicyContext, true/*nested dialog*/);
            }

            // success?
            if (commonPropDialog == null) {
                return;
            }

            //
            // SHOW THE DIALOG
            //
            commonPropDialog.snapToOffCenter(container);
            // No return code is read and nothing in this pane is refreshed after the dialog
            // closes.
            commonPropDialog.setVisible(true);
        }
        catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Default values for resource bundle.
     */
    private static void resourceDefaults() {
        // English fallbacks. initLocalization overwrites each one only when the bundle supplies a
        // non-null value for its key.
        warnPolTLSSettingTxt = "<html>&nbsp;<b>Warning:</b> You must enable TLS Support in the policy settings before you can configure TLS Settings in the proxy action.</html>";
        contentInspectionSummaryTxt = "Content Inspection Summary";
        policyTLSSettingsTxt = "Policy TLS Settings";
        policyTLSSettingsDescrTxt = "<html>TLS Settings apply only to policies that have TLS Support enabled or required.<br>Some policies with this proxy action might have TLS support disabled.</html>";
        viewPoliciesBtn = "View...";
        tlsProfileLbl = "TLS Profile:";
        editTLSProfileBtnTooltip = "Edit TLS Profile";
        cloneTLSProfileBtnTooltip = "Clone TLS Profile";
        minProtoTxt = "Minimum Protocol Version";
        ocspTxt = "OCSP";
        pfsCiphersTxt = "PFS Ciphers";
        sslComplianceTxt = "TLS Compliance";


        tlsValEnabled = "Enabled";
        tlsValDisabled = "Disabled";
        tlsValLenient = "Lenient";
        tlsValStrict = "Strict";
        tlsValEnforced = "Enforced";
        tlsValNotEnforced = "Not enforced";
        tlsValRequired = "Required";
        tlsValAllowed = "Allowed";
        tlsValNone = "None";
        tlsValSSLV3 = "SSL v3";
        tlsValTLSV10 = "TLS v1.0";
        tlsValTLSV11 = "TLS v1.1";
        tlsValTLSV12 = "TLS v1.2";
        actionLbl = "Action:";
        chkBoxAlarm = "Alarm";
        chkBoxLog = "Log";
        naTxt = "N/A";
        inpectionTxt = "Inspection";
        onTxt = "On";
        offTxt = "Off";
    }

    /**
     * Init user visible strings.
     */
    private static void initLocalization()  {
        try {
            String s;

            // Key names are used exactly as written, some with the class-name prefix and some
            // without. An exception from any lookup jumps to the catch, so every string after that
            // point keeps its default.
            s = LocalizeUtils.getResStr(res, "ui.tlsProfileLbl");
            if (s != null) { CategoryPropPaneImapTLS.tlsProfileLbl = s; }

            s = LocalizeUtils.getResStr(res, "CategoryPropPaneImapTLS.ui.contentInspectionSummaryTxt.1");
            if (s != null) { CategoryPropPaneImapTLS.contentInspectionSummaryTxt = s; }

            s = LocalizeUtils.getResStr(res, "CategoryPropPaneImapTLS.ui.policyTLSSettingsTxt");
            if (s != null) { CategoryPropPaneImapTLS.policyTLSSettingsTxt = s; }

            s = LocalizeUtils.getResStr(res, "CategoryPropPaneImapTLS.ui.policyTLSSettingsDescrTxt");
            if (s != null) { CategoryPropPaneImapTLS.policyTLSSettingsDescrTxt = s; }

            s = LocalizeUtils.getResStr(res, "CategoryPropPaneImapTLS.ui.viewPolicyBtn");
            if (s != null) { CategoryPropPaneImapTLS.viewPoliciesBtn = s; }


            s = LocalizeUtils.getResStr(res, "CategoryPropPaneImapTLS.ui.editTLSProfileBtnTooltip");
            if (s != null) { CategoryPropPaneImapTLS.editTLSProfileBtnTooltip = s; }

            s = LocalizeUtils.getResStr(res, "CategoryPropPaneImapTLS.ui.cloneTLSProfileBtnTooltip");
            if (s != null) { CategoryPropPaneImapTLS.cloneTLSProfileBtnTooltip = s; }

            s = LocalizeUtils.getResStr(res, "ui.minProtoTxt");
            if (s != null) { CategoryPropPaneImapTLS.minProtoTxt = s; }

            s = LocalizeUtils.getResStr(res, "ui.ocspTxt");
            if (s != null) { CategoryPropPaneImapTLS.ocspTxt = s; }

            s = LocalizeUtils.getResStr(res, "ui.pfsCiphersTxt");
            if (s != null) { CategoryPropPaneImapTLS.pfsCiphersTxt = s; }

            s = LocalizeUtils.getResStr(res, "ui.sslComplianceTxt.1");
            if (s != null) { CategoryPropPaneImapTLS.sslComplianceTxt = s; }

            s = LocalizeUtils.getResStr(res, "ui.tlsValEnabled");
            if (s != null) { CategoryPropPaneImapTLS.tlsValEnabled = s; }

            s = LocalizeUtils.getResStr(res, "ui.tlsValDisabled");
            if (s != null) { CategoryPropPaneImapTLS.tlsValDisabled = s; }

            s = LocalizeUtils.getResStr(res, "ui.tlsValLenient");
            if (s != null) { CategoryPropPaneImapTLS.tlsValLenient = s; }

            s = LocalizeUtils.getResStr(res, "ui.tlsValStrict");
            if (s != null) { CategoryPropPaneImapTLS.tlsValStrict = s; }

            s = LocalizeUtils.getResStr(res, "ui.tlsValEnforced");
            if (s != null) { CategoryPropPaneImapTLS.tlsValEnforced = s; }

            s = LocalizeUtils.getResStr(res, "ui.tlsValNotEnforced");
            if (s != null) { CategoryPropPaneImapTLS.tlsValNotEnforced = s; }

            s = LocalizeUtils.getResStr(res, "ui.tlsValRequired");
            if (s != null) { CategoryPropPaneImapTLS.tlsValRequired = s; }

            s = LocalizeUtils.getResStr(res, "ui.tlsValAllowed");
            if (s != null) { CategoryPropPaneImapTLS.tlsValAllowed = s; }

            s = LocalizeUtils.getResStr(res, "ui.tlsValNone");
            if (s != null) { CategoryPropPaneImapTLS.tlsValNone = s; }

            s = LocalizeUtils.getResStr(res, "ui.tlsValSSLV3");
            if (s != null) { CategoryPropPaneImapTLS.tlsValSSLV3 = s; }

            s = LocalizeUtils.getResStr(res, "ui.tlsValTLSV10");
            if (s != null) { CategoryPropPaneImapTLS.tlsValTLSV10 = s; }

            s = LocalizeUtils.getResStr(res, "ui.tlsValTLSV11");
            if (s != null) { CategoryPropPaneImapTLS.tlsValTLSV11 = s; }

            s = LocalizeUtils.getResStr(res, "ui.actionLbl");
            if (s != null) { CategoryPropPaneImapTLS.actionLbl = s; }

            s = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
            if (s != null) { CategoryPropPaneImapTLS.chkBoxAlarm = s; }

            s = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
            if (s != null) { CategoryPropPaneImapTLS.chkBoxLog = s; }

            s = LocalizeUtils.getResStr(res, "ui.naTxt");
            if (s != null) { CategoryPropPaneImapTLS.naTxt = s; }

            s = LocalizeUtils.getResStr(res, "ui.inpectionTxt");
            if (s != null) { CategoryPropPaneImapTLS.inpectionTxt = s; }

            s = LocalizeUtils.getResStr(res, "ui.onTxt");
            if (s != null) { CategoryPropPaneImapTLS.onTxt = s; }

            s = LocalizeUtils.getResStr(res, "ui.offTxt");
            if (s != null) { CategoryPropPaneImapTLS.offTxt = s; }

            s = LocalizeUtils.getResStr(res, "ui.tlsValTLSV12");
            if (s != null) { CategoryPropPaneImapTLS.tlsValTLSV12 = s; }
            
        }
        catch (Throwable ex) {
            // Failures are logged and swallowed, so the static block and class initialization
            // still complete.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

}
