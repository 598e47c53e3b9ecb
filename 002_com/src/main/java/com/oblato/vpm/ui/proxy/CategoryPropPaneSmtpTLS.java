/*
 * Builds and runs a Swing pane for the TLS settings of an SMTP proxy action: a TLS profile picker
 * with edit and clone buttons, a read-only summary of the chosen profile, an allow/inspect action
 * with alarm and log boxes, and a section that opens a list of the other policies using this
 * action. The caller hands the action object to setArg, which fills the widgets. The caller can
 * then call setPolicyContextInfo to give the policy the pane was opened from. syncValuesFromUI
 * writes the edits back. Every change of profile, action or visibility runs refreshSummary and
 * then guiComponentsState, which share the two policy-context fields to grey out or disable the
 * whole pane when that policy has TLS turned off.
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
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Implements the property-pane contract (validateArg, setArg, setTitle, syncValuesFromUI,
 * setUIViewOnly) so a host dialog can show this pane as one category among others.
 */
public class CategoryPropPaneSmtpTLS extends JPanel implements ICategoryPropPane {
    
    static Logger logger = Logger.getLogger(CategoryPropPaneSmtpTLS.class);

    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Stays null if loading the bundle throws; the texts then keep the defaults from
     * resourceDefaults.
     */
    static ResourceBundle res = null;
    
    static {
        try {
            // Defaults are assigned before the bundle is loaded, so every text has a value even if
            // loading or a lookup throws. initLocalization then replaces only the keys the bundle
            // actually supplies.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable x) {
            logger.error(x.getMessage(), x);
        }
    }

    /**
     * These text fields have no initializers on purpose: the static block above already assigned
     * them, and an initializer here would run after that block in textual order and wipe the
     * values again. The labels below copy these strings once, when each pane is constructed.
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

    // colors for enabled, disabled and N/A
    private final static Color COLOR_DISABLED;
    /**
     * Foreground colours used by refreshSummary for the summary values; they are replaced with
     * grey when the context policy has TLS disabled.
     */
    private final static Color COLOR_ENABLED;
    private final static Color COLOR_NA;
    
    static {
        COLOR_DISABLED = new Color(121, 0, 0);      // red
        COLOR_ENABLED = new Color(0, 88, 38);       // green
        COLOR_NA = new Color(10, 10, 10);
    }
    
    /**
     * Source of the property lists "service-icon" and "tls-profile", and handed on to the profile
     * and policy dialogs.
     */
    private IPropertyManager propManager;
    /**
     * Null until setArg runs. Every method that reads it (setPolicyContextInfo, syncValuesFromUI,
     * tlsProfileEntries, the button handlers) needs setArg to have been called first.
     */
    private SmtpProxyActionObj smtpProxyActionObj;
    
    // name of the policy this pane was opened from, empty if none
    private String policyNameInPolicyContext = "";
    // the policy TLS setting of the policy in policy context
    private String policyTLSSettingPolicyContext = "";

    /**
     * Text comes from setTitle; the font is made bold in initialize.
     */
    private JLabel lblTitle = new JLabel("");
    /**
     * Label texts are taken from the static strings at construction, so localization must have
     * finished before the first instance is built.
     */
    private JLabel lblContSummary = new JLabel(contentInspectionSummaryTxt);
    private JLabel lblInspection = new JLabel(inpectionTxt);
    private JLabel lblInspectionVal = new JLabel();
    
    private JLabel lblTitlePolicyTLSSettings = new JLabel(policyTLSSettingsTxt);
    private JLabel lblTitlePolicyTLSSettingsDescr = new JLabel(policyTLSSettingsDescrTxt);
    private JButton btnViewPolicies = new JButton(viewPoliciesBtn);

    private JLabel lblTLSProfile = new JLabel(tlsProfileLbl);
    private JComboBoxColorCoded cbxTLSProfile = new JComboBoxColorCoded();
    private JButton btnTLSProfileEdit = new JButton("");
    private JButton btnTLSProfileClone = new JButton("");
    /**
     * Hidden by jbInit and afterwards shown only while guiComponentsState finds a context policy
     * with TLS disabled.
     */
    private JLabel lblWarnPolTLSSetting = new JLabel(warnPolTLSSettingTxt);

    
    // summary table    
    private JLabel lblMinProto = new JLabel(minProtoTxt);
    private JLabel lblMinProtoVal = new JLabel();
    
    private JLabel lblOcsp = new JLabel(ocspTxt);
    /**
     * These two struts are kept as fields, unlike the other spacers, so setArg can hide them
     * together with the OCSP label and value and close the gap for incoming actions.
     */
    private Component ocspComp1 = Box.createHorizontalStrut(5);
    private Component ocspComp2 = Box.createHorizontalStrut(15);
    private JLabel lblOcspVal = new JLabel();
    
    private JLabel lblPfsCiphers = new JLabel(pfsCiphersTxt);
    private JLabel lblPfsCiphersVal = new JLabel();
    
    private JLabel lblSslcompliance = new JLabel(sslComplianceTxt);
    private JLabel lblSslcomplianceVal = new JLabel();
    
    // action
    private JLabel lblAction = new JLabel(actionLbl);
    /**
     * Filled in initialize with exactly two entries, the allow and the inspect action constants.
     * The selected one decides whether the OCSP and PFS summaries show values or N/A.
     */
    private JComboBox<String> cbxAction = new JComboBox<>();
    private JCheckBox ckbAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbLog = new JCheckBox(chkBoxLog);    
    
    /**
     * The order matters: jbInit lays out the widgets, initialize fills the action model and
     * attaches the listeners, and guiComponentsState sets the enabled state. At this point no
     * action object is set yet and the profile combo is empty.
     */
    public CategoryPropPaneSmtpTLS(IPropertyManager propManager) {
        super();
        
        try {
            this.propManager = propManager;

            jbInit();
            initialize();
            guiComponentsState();
            
        }
        catch (Throwable x) {
            // Any failure is only logged, so the pane can come back partly built rather than the
            // constructor throwing.
            x.printStackTrace();
            logger.error(x.getMessage(), x);
        }
    }

    /**
     * Convenience form for hosts that pass everything at once. setArg asserts that arg is an SMTP
     * proxy action.
     */
    public CategoryPropPaneSmtpTLS(IPropertyManager propManager, String title, Object arg) {
        this(propManager);
        setTitle(title);
        setArg(arg);
    }
    
    @Override
    public void setUIViewOnly(boolean viewonly) {

        cbxTLSProfile.setEnabled(viewonly);
        btnTLSProfileEdit.setEnabled(viewonly);
        btnTLSProfileClone.setEnabled(viewonly);
        
        btnViewPolicies.setEnabled(viewonly);
        
        cbxAction.setEnabled(viewonly);
        ckbAlarm.setEnabled(viewonly);
        ckbLog.setEnabled(viewonly);
    }
    
    /**
     * Both values feed refreshSummary and guiComponentsState. With a non-empty policy name and the
     * setting "TLS_DISABLED", the summary turns grey, the controls are disabled and the warning
     * appears. Needs setArg first, because the loop reads the action's name.
     */
    public void setPolicyContextInfo(String policyNameInPolicyContext, String policyTLSSettingPolicyContext) {
        this.policyNameInPolicyContext = policyNameInPolicyContext;
        this.policyTLSSettingPolicyContext = policyTLSSettingPolicyContext;
        
        // Runs before the visibility checks so the grey colouring for a TLS-disabled context
        // policy is applied right away.
        refreshSummary();
        
        // hide view policies if this proxy action is not used by other policies than the one that launched this dialog
        if (policyNameInPolicyContext != null && !policyNameInPolicyContext.isEmpty()) {
            
            // how many policies use this proxy action
            int counter = 0;
            // Counts the proxy policies, other than the context policy, whose proxy field names
            // this action.
            ServiceIconObj[] svcIcons = (ServiceIconObj[]) propManager.getPropList("service-icon");
            for (ServiceIconObj obj : svcIcons) {
                // if it is a proxy policy other than the one that launched this dialog
                if (obj.getFirewall().equals("Proxy") && !obj.getName().equals(policyNameInPolicyContext)) {
                    // if it uses this proxy
                    if (smtpProxyActionObj.getName().equals(obj.getProxy())) {
                        // For example, with policies A (the context policy), B and C all of type
                        // "Proxy", where B uses this action and C does not, the counter ends at 1.
                        ++counter;
                    }
                }
            } 
            
            // With a count of 1 or more, the policy section stays visible because other policies
            // share this action. When the policy name is null or empty this block is skipped and
            // the three widgets keep the visibility they already had, which is visible after
            // jbInit.
            boolean enoughPolicies = (counter > 0) ? true : false;
            lblTitlePolicyTLSSettings.setVisible(enoughPolicies);
            lblTitlePolicyTLSSettingsDescr.setVisible(enoughPolicies);
            btnViewPolicies.setVisible(enoughPolicies);         
        }
        
        // state of ui widgets depends on whether we are in policy context or not
        guiComponentsState();
    }
    
    


    /**
     * Accepts only SmtpProxyActionObj instances; null and any other type give false.
     */
    @Override
    public boolean validateArg(Object arg) {
        if (arg == null) {
            return false;
        }
        if (arg instanceof SmtpProxyActionObj) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void setArg(Object arg) {
        
        // Checked first so the cast below cannot fail.
        Assert.isTrue(validateArg(arg));
        smtpProxyActionObj = (SmtpProxyActionObj) arg;

        // set the default TLS profile combo
        UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), smtpProxyActionObj.getTLSProfile(), true);
        // The line above fills the combo with the profiles that match the action's direction and
        // preselects the action's stored profile name. This line then colours the combo for the
        // selected entry.
        UIUtils.setComboBoxForeground(cbxTLSProfile);
        
        // the OCSP summary is hidden for incoming proxy actions
        if ("incoming".equals(smtpProxyActionObj.getTypeAttribute())) {
            // Incoming actions hide OCSP: the label, its value and both spacing struts, so no
            // empty gap is left in the summary row.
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

        // This refresh uses whatever action is selected at the moment. If the setSelectedItem call
        // below changes the selection, the item listener refreshes again with the new action; if
        // it does not change, this call already gave the right result.
        refreshSummary();
        
        ActionSetting actionSetting = smtpProxyActionObj.getTLSAction();
        if (actionSetting == null) {
            // Actions that arrive without a TLS action get a default allow setting. It is stored
            // on the object so syncValuesFromUI always has a setting to write into.
            actionSetting = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
            smtpProxyActionObj.setTLSAction(actionSetting);
        }

        // Selecting an entry fires the combo's item listener when the value differs, which reruns
        // refreshSummary and guiComponentsState.
        cbxAction.setSelectedItem(actionSetting.getAction());
        ckbAlarm.setSelected(actionSetting.isAlarm());
        ckbLog.setSelected(actionSetting.isLog());
        
        // state of ui widgets depends on whether we are in policy context or not
        guiComponentsState();
    }

    @Override
    public void setTitle(String title) {
        // A null title leaves the current label text unchanged instead of clearing it.
        if (title == null) {
            return;
        }
        
        lblTitle.setText(title);
    }

    @Override
    public void setDescription(String desc) {
        // not supported
    }
    
    /**
     * Copies the profile name and the action, alarm and log choices into the action object and
     * always returns true; no check is made here. It relies on setArg having installed a TLS
     * action object.
     */
    @Override
    public boolean syncValuesFromUI() {
        // TLS Profile
        TLSProfileObj obj = (TLSProfileObj) cbxTLSProfile.getSelectedItem();
        smtpProxyActionObj.setTLSProfile(obj.getName());
                
        // action        
        String action = (String)cbxAction.getSelectedItem();
        // Writes into the existing ActionSetting held by the action object rather than creating a
        // new one.
        smtpProxyActionObj.getTLSAction().setAction(action);
        smtpProxyActionObj.getTLSAction().setAlarm(ckbAlarm.isSelected());
        smtpProxyActionObj.getTLSAction().setLog(ckbLog.isSelected());
        
        return true;
    }
    
    
    /**
     * Builds the widget tree only; no data is read here. From top to bottom it adds the title, the
     * inspection summary row, the hidden warning, the bordered profile box with its info row, the
     * action row, and the policy TLS section.
     */
    private void jbInit() throws Exception {

        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        Icon newIcon = VpmUIManager.getIcon("button.new.icon");

        btnTLSProfileEdit.setIcon(editIcon);
        btnTLSProfileClone.setIcon(newIcon);
        btnTLSProfileEdit.setToolTipText(editTLSProfileBtnTooltip);
        btnTLSProfileClone.setToolTipText(cloneTLSProfileBtnTooltip);
        
        // Zero margins and a fixed 21x21 size keep the icon-only buttons square next to the combo.
        btnTLSProfileEdit.setMargin(new Insets(0, 0, 0, 0));
        btnTLSProfileEdit.setPreferredSize(new Dimension(21, 21));
        btnTLSProfileEdit.setMaximumSize(new Dimension(21, 21));
        btnTLSProfileClone.setMargin(new Insets(0, 0, 0, 0));
        btnTLSProfileClone.setPreferredSize(new Dimension(21, 21));
        btnTLSProfileClone.setMaximumSize(new Dimension(21, 21));
        
        // The title sits in the north and all content in the centre, with a 2-pixel vertical gap
        // between them.
        setLayout(new BorderLayout(0, 2));
        add(lblTitle, BorderLayout.NORTH);
        
        JPanel cont = new JPanel(new BorderLayout(20, 0));
        add(cont, BorderLayout.CENTER);
        
        // Stacks the rows top to bottom with no gaps, and horizontal fill makes each row as wide
        // as the container; spacing comes only from the explicit struts.
        VerticalFlowLayout verticalFlowLayout = new VerticalFlowLayout();
        verticalFlowLayout.setHgap(0);
        verticalFlowLayout.setVgap(0);
        verticalFlowLayout.setHorizontalFill(true);
        JPanel displayCont = new JPanel(verticalFlowLayout);
        displayCont.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        cont.add(displayCont, BorderLayout.CENTER);
        
        displayCont.add(Box.createVerticalStrut(5));
        

        FlowLayout contentSummaryFlowLayout = new FlowLayout(FlowLayout.LEADING, 0, 0);
        JPanel pnlContSummary = new JPanel(contentSummaryFlowLayout);
        displayCont.add(pnlContSummary);        
        pnlContSummary.add(lblContSummary);
        pnlContSummary.add(Box.createHorizontalStrut(10));
        pnlContSummary.add(lblInspection);
        pnlContSummary.add(Box.createHorizontalStrut(5));
        pnlContSummary.add(lblInspectionVal);

        displayCont.add(Box.createVerticalStrut(2));
        displayCont.add(lblWarnPolTLSSetting);
        // Starts hidden; guiComponentsState decides when it is shown.
        lblWarnPolTLSSetting.setVisible(false);
        
        displayCont.add(Box.createVerticalStrut(4));
        
        FlowLayout tlsProfileFlowLayout = new FlowLayout(FlowLayout.LEADING, 0, 0);
        JPanel pnlTLSProfile = new JPanel(tlsProfileFlowLayout);
        pnlTLSProfile.setBorder(new EmptyBorder(7, 7, 0, 7));
        pnlTLSProfile.add(lblTLSProfile);
        pnlTLSProfile.add(Box.createHorizontalStrut(11));
        pnlTLSProfile.add(cbxTLSProfile);
        pnlTLSProfile.add(Box.createHorizontalStrut(11));
        pnlTLSProfile.add(btnTLSProfileEdit);
        pnlTLSProfile.add(Box.createHorizontalStrut(3));
        pnlTLSProfile.add(btnTLSProfileClone);
        
        // constrain the combo
        Dimension dim = cbxTLSProfile.getPreferredSize();
        // Fixes the width at 200 pixels but keeps the natural height, so long profile names do not
        // widen the row.
        cbxTLSProfile.setPreferredSize(new Dimension(200, dim.height));
        
        // tlsprofile border
        JPanel pnlTLSProfileBorderCont = new JPanel();
        displayCont.add(pnlTLSProfileBorderCont);
        // A 2-pixel grey line groups the profile picker with its summary values.
        pnlTLSProfileBorderCont.setBorder(BorderFactory.createLineBorder(Color.gray, 2));
        pnlTLSProfileBorderCont.setLayout(new BorderLayout(0, 8));
        
        pnlTLSProfileBorderCont.add(pnlTLSProfile, BorderLayout.NORTH);
        
        FlowLayout infoFlowLayout = new FlowLayout(FlowLayout.LEADING, 0, 0);
        JPanel pnlTLSProfileInfoCont = new JPanel(infoFlowLayout);
        pnlTLSProfileBorderCont.add(pnlTLSProfileInfoCont, BorderLayout.CENTER);
        pnlTLSProfileInfoCont.setBorder(new EmptyBorder(0, 7, 7, 7));
        pnlTLSProfileInfoCont.add(lblMinProto);
        pnlTLSProfileInfoCont.add(Box.createHorizontalStrut(5));
        pnlTLSProfileInfoCont.add(lblMinProtoVal);
        pnlTLSProfileInfoCont.add(Box.createHorizontalStrut(15));
        pnlTLSProfileInfoCont.add(lblOcsp);
        // ocspComp1 and ocspComp2 are the field struts that setArg hides along with the OCSP label
        // and value.
        pnlTLSProfileInfoCont.add(ocspComp1);
        pnlTLSProfileInfoCont.add(lblOcspVal);
        pnlTLSProfileInfoCont.add(ocspComp2);
        pnlTLSProfileInfoCont.add(lblPfsCiphers);
        pnlTLSProfileInfoCont.add(Box.createHorizontalStrut(5));
        pnlTLSProfileInfoCont.add(lblPfsCiphersVal);
        pnlTLSProfileInfoCont.add(Box.createHorizontalStrut(15));
        pnlTLSProfileInfoCont.add(lblSslcompliance);
        pnlTLSProfileInfoCont.add(Box.createHorizontalStrut(5));
        pnlTLSProfileInfoCont.add(lblSslcomplianceVal);
        pnlTLSProfileInfoCont.add(Box.createHorizontalStrut(15));
        
        // The value labels get a bold variant of the normal label font, keeping its name and size,
        // so values stand out from their captions.
        Font contentSummaryLabelFont = lblMinProto.getFont();
        lblInspectionVal.setFont(new Font(contentSummaryLabelFont.getName(), Font.BOLD, contentSummaryLabelFont.getSize()));
        lblMinProtoVal.setFont(new Font(contentSummaryLabelFont.getName(), Font.BOLD, contentSummaryLabelFont.getSize()));
        lblOcspVal.setFont(new Font(contentSummaryLabelFont.getName(), Font.BOLD, contentSummaryLabelFont.getSize()));
        lblPfsCiphersVal.setFont(new Font(contentSummaryLabelFont.getName(), Font.BOLD, contentSummaryLabelFont.getSize()));
        lblSslcomplianceVal.setFont(new Font(contentSummaryLabelFont.getName(), Font.BOLD, contentSummaryLabelFont.getSize()));
        
        
        displayCont.add(Box.createVerticalStrut(15));

        FlowLayout actionFlowLayout = new FlowLayout(FlowLayout.LEADING, 0, 0);
        JPanel pnlAction = new JPanel(actionFlowLayout);
        displayCont.add(pnlAction);

        pnlAction.add(lblAction);
        pnlAction.add(Box.createHorizontalStrut(11));
        pnlAction.add(cbxAction);
        pnlAction.add(Box.createHorizontalStrut(11));
        pnlAction.add(ckbAlarm);        
        pnlAction.add(Box.createHorizontalStrut(3));
        pnlAction.add(ckbLog);
        
        // constrain the combo
        dim = cbxAction.getPreferredSize();
        // Same pattern as the profile combo: the width is fixed at 150 pixels and the height is
        // kept.
        cbxAction.setPreferredSize(new Dimension(150, dim.height));
        
        displayCont.add(Box.createVerticalStrut(30));
        
        // This label, the description and the View button form the section that
        // setPolicyContextInfo shows or hides.
        displayCont.add(lblTitlePolicyTLSSettings);
        
        displayCont.add(Box.createVerticalStrut(5));
        
        FlowLayout viewPoliciesFlowLayout = new FlowLayout(FlowLayout.LEADING, 0, 0);
        JPanel pnlViewPolicies = new JPanel(viewPoliciesFlowLayout);
        displayCont.add(pnlViewPolicies);        
        pnlViewPolicies.add(lblTitlePolicyTLSSettingsDescr);
        pnlViewPolicies.add(Box.createHorizontalStrut(30));
        pnlViewPolicies.add(btnViewPolicies);
        
    }
    
    /**
     * Wires the behaviour after jbInit has built the layout. The listeners call refreshSummary and
     * then guiComponentsState, in that order, so the colours are computed before enabling, which
     * may only apply to the edit button.
     */
    private void initialize() {
        lblWarnPolTLSSetting.setForeground(Color.blue);
        
        Font contentSummaryFont = lblTitle.getFont();
        lblTitle.setFont(new Font(contentSummaryFont.getName(), Font.BOLD, contentSummaryFont.getSize()));
        
        // fill the action combo manually
        String[] entries = new String[] {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_INSPECT};
        // The model holds only allow and inspect; inspect is the entry that isDPIEnabled treats as
        // inspection on.
        cbxAction.setModel(new DefaultComboBoxModel<String>(entries));

        // Only SELECTED events are handled, so each change triggers one refresh and not a second
        // one for the DESELECTED event.
        cbxAction.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    refreshSummary();
                    guiComponentsState();
                }
            }
        });
        
        cbxTLSProfile.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // set combo's foreground depending on selected profile 
                    UIUtils.setComboBoxForeground((JComboBox)e.getSource());

                    // A profile change can change every summary value and whether the edit button
                    // is allowed, so both methods run again.
                    refreshSummary();
                    guiComponentsState();
                }
            }
        });
                
        // Each handler opens a dialog and then reloads the profile combo itself.
        btnTLSProfileEdit.addActionListener(e -> handleTLSProfileEdit());
        
        btnTLSProfileClone.addActionListener(e -> handleTLSProfileClone());
        
        btnViewPolicies.addActionListener(e -> handleViewPolicies());

        // update tls profile list when the pane is shown
        CategoryPropPaneSmtpTLS.this.addComponentListener(new ComponentAdapter() {
            // Runs each time the pane becomes visible, so profiles added or changed elsewhere
            // appear, with the current choice kept by name. If nothing is selected the list is not
            // reloaded; that case also avoids tlsProfileEntries before setArg.
            @Override
            public void componentShown(ComponentEvent e) {
                // get selected profile
                TLSProfileObj selectedSslProf = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
                // get new profile list and reselect the current one
                if (selectedSslProf != null) {
                    UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), selectedSslProf.getName(), true);
                    UIUtils.setComboBoxForeground(cbxTLSProfile);
                }
                
                refreshSummary();
                guiComponentsState();
            }
        });
    }
    
    /**
     * Works out the enabled state from the policy context and the selected profile. It is called
     * after every change that can affect either of them.
     */
    protected void guiComponentsState() {
        
        boolean inPolicyContext = false;
        // Both conditions are needed: a non-empty context policy name and a context TLS setting
        // exactly equal to "TLS_DISABLED". A null or empty name means the pane was not opened from
        // a policy.
        if (policyNameInPolicyContext != null && !policyNameInPolicyContext.equals("") && "TLS_DISABLED".equals(policyTLSSettingPolicyContext)) {
            inPolicyContext = true;
        }
 
        // The warning follows the same test, so it shows exactly when the controls are disabled.
        lblWarnPolTLSSetting.setVisible(inPolicyContext);
        
        if (inPolicyContext) {
            // in policy context and policy has TLS_DISABLED: disable everything
            setUIViewOnly(false);
        }
        else {
            // enable everything; the edit button only for a selected, non-predefined tls profile
            setUIViewOnly(true);
            // setUIViewOnly(true) has just enabled the edit button; it is then turned off again
            // when no profile is selected or the profile is predefined. Clone stays enabled, so
            // predefined profiles can still be copied.
            TLSProfileObj tlsProtObj = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
            btnTLSProfileEdit.setEnabled(tlsProtObj != null && !tlsProtObj.isPredefined());
        }
    }
    
    /**
     * Recomputes every summary value and colour from the selected profile and the selected action.
     * If no profile is selected it returns early and the labels keep their previous text.
     */
    private void refreshSummary() {
        TLSProfileObj sslProfObj = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
        if (sslProfObj == null) {
            return;
        }
        
        // content inspection summary
        boolean isDPIEnabled = isDPIEnabled();
        // Inspection shows On in green only when the action combo holds the inspect action,
        // otherwise Off in red.
        if (isDPIEnabled) {
            lblInspectionVal.setText(onTxt);
            lblInspectionVal.setForeground(COLOR_ENABLED);
        }
        else { 
            lblInspectionVal.setText(offTxt);
            lblInspectionVal.setForeground(COLOR_DISABLED);
        }
        
        // A version label is chosen only when the client and server sides name the same type. For
        // example, client "TLS_V1" with server "TLS_V11" matches none of the three pairs and falls
        // through to the TLS v1.2 label.
        if (("SSL_V3".equals(sslProfObj.getSSLFilter().getClient().getType())) &&
            ("SSL_V3".equals(sslProfObj.getSSLFilter().getServer().getType()))) {
            lblMinProtoVal.setText(tlsValSSLV3);
            lblMinProtoVal.setForeground(COLOR_DISABLED);
        }
        else if (("TLS_V1".equals(sslProfObj.getSSLFilter().getClient().getType())) &&
                 ("TLS_V1".equals(sslProfObj.getSSLFilter().getServer().getType()))) {
            lblMinProtoVal.setText(tlsValTLSV10);
            lblMinProtoVal.setForeground(COLOR_ENABLED);
        }
        else if (("TLS_V11".equals(sslProfObj.getSSLFilter().getClient().getType())) &&
                 ("TLS_V11".equals(sslProfObj.getSSLFilter().getServer().getType()))) {
            lblMinProtoVal.setText(tlsValTLSV11);
            lblMinProtoVal.setForeground(COLOR_ENABLED);
        }
        else {
            // TLS V1.2
            lblMinProtoVal.setText(tlsValTLSV12);
            lblMinProtoVal.setForeground(COLOR_ENABLED);
        }

        // OCSP and PFS have no meaning without inspection, so they show N/A in near-black whatever
        // the profile holds.
        if (!isDPIEnabled) {
            lblOcspVal.setText(naTxt);
            lblOcspVal.setForeground(COLOR_NA);
        }
        else {
            // enabled, disabled or n/a
            if (sslProfObj.getOCSPActive() == null || sslProfObj.getOCSPActive() == false) {
                // A null OCSP flag counts the same as false and shows Disabled.
                lblOcspVal.setText(tlsValDisabled);
                lblOcspVal.setForeground(COLOR_DISABLED);
            } 
            else {
                // lenient or strict
                Boolean unknown = sslProfObj.getOCSPUnknownHandling();
                // Strict only when the unknown-status handling flag is true; null and false both
                // give Lenient, and either way the value is green.
                if (unknown != null && unknown) {
                    lblOcspVal.setText(tlsValStrict);
                    lblOcspVal.setForeground(COLOR_ENABLED);
                } 
                else {
                    lblOcspVal.setText(tlsValLenient);
                    lblOcspVal.setForeground(COLOR_ENABLED);
                }
            }
        }
        
        if (!isDPIEnabled) {
            lblPfsCiphersVal.setText(naTxt);
            lblPfsCiphersVal.setForeground(COLOR_NA);
        }
        else {
            // none, required or allowed
            SSLFilterObj.SSL_ECDHE_VAL ecdhe = sslProfObj.getSSLFilter().getClient().getEcdhe();
            // Only the client-side ECDHE setting is read. Null counts as no PFS; any value other
            // than none or required is shown as Allowed.
            if (ecdhe == null || ecdhe == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO) {
                lblPfsCiphersVal.setText(tlsValNone);
                lblPfsCiphersVal.setForeground(COLOR_DISABLED);
            } 
            else if (ecdhe == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED) {
                lblPfsCiphersVal.setText(tlsValRequired);
                lblPfsCiphersVal.setForeground(COLOR_ENABLED);
            } 
            else {
                lblPfsCiphersVal.setText(tlsValAllowed);
                lblPfsCiphersVal.setForeground(COLOR_ENABLED);
            }
        }
        
        // enforce TLS compliant traffic
        Boolean enforce = sslProfObj.getAllowSSLCompliantTraffic();
        // Unlike OCSP and PFS, compliance is shown whatever the action is; a null flag counts as
        // not enforced.
        if (enforce != null && enforce) {
            lblSslcomplianceVal.setText(tlsValEnforced);
            lblSslcomplianceVal.setForeground(COLOR_ENABLED);
        } 
        else {
            lblSslcomplianceVal.setText(tlsValNotEnforced);
            lblSslcomplianceVal.setForeground(COLOR_DISABLED);
        }
        
        // if in policy context and policy has TLS_DISABLED: colors should be gray
        if (policyNameInPolicyContext != null && !policyNameInPolicyContext.equals("") && "TLS_DISABLED".equals(policyTLSSettingPolicyContext)) {
            // The same test as guiComponentsState: with a TLS-disabled context policy, every value
            // colour computed above is replaced with grey.
            lblInspectionVal.setForeground(Color.gray);
            lblMinProtoVal.setForeground(Color.gray);
            lblOcspVal.setForeground(Color.gray);
            lblPfsCiphersVal.setForeground(Color.gray);
            lblSslcomplianceVal.setForeground(Color.gray);
        }
    }
    
    /**
     * Inspection counts as on only when the selected action equals the inspect constant; a null
     * selection gives false.
     */
    private boolean isDPIEnabled() {
        String action = (String)cbxAction.getSelectedItem();
        if (ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(action)) {
            return true;
        }
        return false;
    }
    
    /**
     * Reloads the profile combo and reselects by name. When nothing was selected the empty name is
     * passed, so the outcome depends on how UIUtils handles a name that matches no profile.
     */
    private void refreshDefaultTLSProfileCombo() {
        // get selected
        TLSProfileObj selectedObj = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
        String prevSelObjName = "";
        if (selectedObj != null) {
            prevSelObjName = selectedObj.getName();
        }
        
        // refresh the combo keeping previous selection
        UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), prevSelObjName, true);
        UIUtils.setComboBoxForeground(cbxTLSProfile);
    }
    
    /**
     * Incoming actions list server-type profiles and every other type lists client-type ones; the
     * type check ignores case. The order of the property list is kept, and if nothing matches the
     * result is an empty array.
     */
    private TLSProfileObj[] tlsProfileEntries() {
        String type = "incoming".equals(smtpProxyActionObj.getTypeAttribute()) ? "server" : "client";
        
        TLSProfileObj[] tmpTLSProfileEntries = (TLSProfileObj[]) propManager.getPropList("tls-profile");
        ArrayList<TLSProfileObj> validEntries = new ArrayList<TLSProfileObj>();
        for(TLSProfileObj obj: tmpTLSProfileEntries) {
            if (type.equalsIgnoreCase(obj.getTypeAttribute())) {
                validEntries.add(obj);
            }
        }
        return validEntries.toArray(new TLSProfileObj[] {});
    }

    /**
     * Opens the profile dialog on the selected profile. Afterwards the profile list is reloaded,
     * because the dialog may have saved a changed or new profile.
     */
    private void handleTLSProfileEdit() {
        try {
            TLSProfileObj selectedSslProf = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
            if (selectedSslProf == null) {
                return;
            }
            
            CommonPropDialog dlg = null;
            Container parent = getTopLevelAncestor();

            // The dialog is parented to whichever window holds this pane; any ancestor that is not
            // a Dialog is cast to Frame.
            if (parent instanceof Dialog) {
                dlg = new TLSProfileDialog((Dialog) parent, propManager, null, false, false, selectedSslProf, true);                
            } 
            else {
                dlg = new TLSProfileDialog((Frame) parent, propManager, null, false, false, selectedSslProf, true);                
            }
            
            if (dlg != null) {
                String nameToBeSelected = selectedSslProf.getName();
                
                dlg.snapToOffCenter(parent);
                dlg.setVisible(true);

                // A return code of 0 with a profile object makes the combo select that profile's
                // name. Any other outcome keeps the name that was selected before.
                if (dlg.getReturnCode() == 0) {
                    TLSProfileObj rtnVal = (TLSProfileObj)dlg.getUserObject();
                    if (rtnVal != null) {
                        // if ok'd, preselect the new customized one
                        nameToBeSelected = rtnVal.getName();
                    }
                }
                
                // The list is always reloaded, even after a cancel, so the combo matches what the
                // property manager now holds.
                UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), nameToBeSelected, true);
                UIUtils.setComboBoxForeground(cbxTLSProfile);
                
                // update the state of the UI after edit
                guiComponentsState();
            }
        }
        catch(Throwable x) {
            x.printStackTrace();
            logger.error(x.getMessage(), x);
        }
    }
    
    /**
     * Works the same way as handleTLSProfileEdit, except that the dialog gets true for both extra
     * flags. Cloning a predefined profile is allowed, since guiComponentsState never disables this
     * button by itself.
     */
    private void handleTLSProfileClone() {

        try {
            TLSProfileObj selectedSslProf = null;
            selectedSslProf = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
            if (selectedSslProf == null) {
                return;
            }

            CommonPropDialog dlg = null;
            Container parent = getTopLevelAncestor();
            
            if (parent instanceof Dialog) {
                dlg = new TLSProfileDialog((Dialog) parent, propManager, null, true, true, selectedSslProf, true);                
            } else {
                dlg = new TLSProfileDialog((Frame) parent, propManager, null, true, true, selectedSslProf, true);                
            }

            if (dlg != null) {
                // If the dialog does not return a new profile, the original profile stays
                // selected.
                String nameToBeSelected = selectedSslProf.getName();

                dlg.snapToOffCenter(parent);
                dlg.setVisible(true);

                if (dlg.getReturnCode() == 0) {
                    TLSProfileObj rtnVal = (TLSProfileObj) dlg.getUserObject();
                    if (rtnVal != null) {
                        // if ok'd, preselect the newly added one
                        nameToBeSelected = rtnVal.getName();
                    }
                }
                
                UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), nameToBeSelected, true);
                UIUtils.setComboBoxForeground(cbxTLSProfile);
                
                // update the state of the UI after edit
                guiComponentsState();
            }
        }
        catch(Throwable x) {
            x.printStackTrace();
            logger.error(x.getMessage(), x);
        }
    }
    
    /**
     * Lists the policies linked to this action. It passes this action's name and the context
     * policy name so the dialog can tell them apart; the result is not read.
     */
    private void handleViewPolicies() {
        try {
            CommonPropDialog dlg = null;
            Container parent = getTopLevelAncestor();

            if (parent instanceof Dialog) {
                dlg = new ViewIMAPSPoliciesDialog((Dialog) parent, propManager, smtpProxyActionObj.getName(), policyNameInPolicyContext, true);                
            } 
            else {
                dlg = new ViewIMAPSPoliciesDialog((Frame) parent, propManager, smtpProxyActionObj.getName(), policyNameInPolicyContext, true);                
            }
            
            if (dlg != null) {
                dlg.snapToOffCenter(parent);
                dlg.setVisible(true);
            }
        }
        catch(Throwable x) {
            x.printStackTrace();
            logger.error(x.getMessage(), x);
        }
    }
    
    /**
     * Built-in English texts. They are used whenever the bundle cannot be loaded or lacks a key,
     * so every text field is non-null before any label is built.
     */
    private static void resourceDefaults() {
        warnPolTLSSettingTxt = "<html>&nbsp;<b>Warning:</b> You must enable TLS Support in the policy settings before you can configure TLS Settings in the proxy action.</html>";
        contentInspectionSummaryTxt = "Content Inspection Summary";
        policyTLSSettingsTxt = "Policy TLS Settings";
        policyTLSSettingsDescrTxt = "<html>TLS Settings apply only to policies that have TLS Support enabled or required.<br>" +
                                    "Some policies with this proxy action might have TLS support disabled.</html>";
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
     * Each lookup overrides its default only when it returns non-null. All lookups share one try
     * block, so an exception stops the rest and leaves the remaining texts at their defaults.
     */
    private static void initLocalization() {
        // localize the resources
        try {
            String oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.tlsProfileLbl");
            if (oneTLSProfileLbl != null) {
                tlsProfileLbl = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpTLS.ui.contentInspectionSummaryTxt.1");
            if (oneTLSProfileLbl != null) {
                contentInspectionSummaryTxt = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "CategoryPropPaneImapTLS.ui.policyTLSSettingsTxt");
            if (oneTLSProfileLbl != null) {
                policyTLSSettingsTxt = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "CategoryPropPaneImapTLS.ui.policyTLSSettingsDescrTxt");
            if (oneTLSProfileLbl != null) {
                policyTLSSettingsDescrTxt = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "CategoryPropPaneImapTLS.ui.viewPolicyBtn");
            if (oneTLSProfileLbl != null) {
                viewPoliciesBtn = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "CategoryPropPaneImapTLS.ui.editTLSProfileBtnTooltip");
            if (oneTLSProfileLbl != null) {
                editTLSProfileBtnTooltip = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "CategoryPropPaneImapTLS.ui.cloneTLSProfileBtnTooltip");
            if (oneTLSProfileLbl != null) {
                cloneTLSProfileBtnTooltip = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.minProtoTxt");
            if (oneTLSProfileLbl != null) {
                minProtoTxt = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.ocspTxt");
            if (oneTLSProfileLbl != null) {
                ocspTxt = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.pfsCiphersTxt");
            if (oneTLSProfileLbl != null) {
                pfsCiphersTxt = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.sslComplianceTxt.1");
            if (oneTLSProfileLbl != null) {
                sslComplianceTxt = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.tlsValEnabled");
            if (oneTLSProfileLbl != null) {
                tlsValEnabled = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.tlsValDisabled");
            if (oneTLSProfileLbl != null) {
                tlsValDisabled = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.tlsValLenient");
            if (oneTLSProfileLbl != null) {
                tlsValLenient = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.tlsValStrict");
            if (oneTLSProfileLbl != null) {
                tlsValStrict = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.tlsValEnforced");
            if (oneTLSProfileLbl != null) {
                tlsValEnforced = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.tlsValNotEnforced");
            if (oneTLSProfileLbl != null) {
                tlsValNotEnforced = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.tlsValRequired");
            if (oneTLSProfileLbl != null) {
                tlsValRequired = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.tlsValAllowed");
            if (oneTLSProfileLbl != null) {
                tlsValAllowed = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.tlsValNone");
            if (oneTLSProfileLbl != null) {
                tlsValNone = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.tlsValSSLV3");
            if (oneTLSProfileLbl != null) {
                tlsValSSLV3 = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.tlsValTLSV10");
            if (oneTLSProfileLbl != null) {
                tlsValTLSV10 = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.tlsValTLSV11");
            if (oneTLSProfileLbl != null) {
                tlsValTLSV11 = oneTLSProfileLbl;
            }

            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.actionLbl");
            if (oneTLSProfileLbl != null) {
                actionLbl = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
            if (oneTLSProfileLbl != null) {
                chkBoxAlarm = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
            if (oneTLSProfileLbl != null) {
                chkBoxLog = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.naTxt");
            if (oneTLSProfileLbl != null) {
                naTxt = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.inpectionTxt");
            if (oneTLSProfileLbl != null) {
                inpectionTxt = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.onTxt");
            if (oneTLSProfileLbl != null) {
                onTxt = oneTLSProfileLbl;
            }
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.offTxt");
            if (oneTLSProfileLbl != null) {
                offTxt = oneTLSProfileLbl;
            }
            // The TLS v1.2 text is looked up last; it is still assigned only when the bundle
            // returns a value.
            oneTLSProfileLbl = LocalizeUtils.getResStr(res, "ui.tlsValTLSV12");
            if (oneTLSProfileLbl != null) {
                tlsValTLSV12 = oneTLSProfileLbl;
            }
        }
        catch (Throwable x) {
            x.printStackTrace();
            logger.error(x.getMessage(), x);
        }
    }
}
