package com.oblato.vpm.ui.remoteusers;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.ui.AppBlockingActionPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.log4j.Logger;

/**
 * Property pane for a Muvpn service icon. A name row sits above three tabs: policy (group,
 * firewall action, allowed resources, users, app control, IPS, quota, proxy), properties (type,
 * details, comment, optional policy tags, logging, auto-block, idle timeout) and advanced
 * (schedule, traffic management, ICMP, QoS).
 */
public class MuvpnServiceIconPropPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(MuvpnServiceIconPropPane.class);
    private static String cloneProxyToolTipText;
    private static String viewEditProxyToolTipText;
    private static String cloneAppControlTooltipText;
    private static String viewEditAppControlTooltipText;
    private static String viewEditScheduleToolTipText;
    private static String newCloneScheduleToolTipText;
    private static String viewEditTrafficManagementToolTipText;
    private static String newCloneTrafficManagementToolTipText;
    private static String viewEditGroupToolTipText;
    private static String policyTabLbl;
    private static String allowedResourcesBorderTitle;
    private static String propertiesTabLbl;
    private static String advancedTabLbl;
    private static String icmpErrorHandlingBorderTitle;
    private static String trafficManagementBorderTitle;
    private static String trafficManagementConfigureBtn;
    private static String trafficManagementConfigureLbl;
    /**
     * jbInit reads both flags only once, while laying out the Policy tab. Changing them after
     * layout does not add or remove the controls.
     */
    private boolean is114Mode = true;
    private boolean includeQuotaChkbox = true;

    private IPropertyManager propManager;

    private final JTabbedPane tbpCont = new JTabbedPane();
    private final JPanel pnlPolicyCont = new JPanel();
    private final JPanel pnlPropertiesCont = new JPanel();
    
    private final JLabel lblFirewallAction = new JLabel("");
	private final JComboBox cbxFirewallAction = new JComboBox();
	private final JComboBox cbxFirewallRejectAction = new JComboBox();
    private final JLabel lblName = new JLabel(nameLbl);
    private final JTextField txtName = new JTextField();
    private final JScrollPane scpServiceSettings = new JScrollPane();
    private final JTextPane txtComment = new JTextPane();

    private final JLabel lblService = new JLabel(policyTypeLbl);
    private final JLabel lblServiceComment = new JLabel(commentLbl);
    private final JScrollPane scpComment = new JScrollPane();

    private final JCheckBox ckbAppAction = new JCheckBox(enableAppControlLbl);
    private final JComboBox cbxAppAction = new JComboBoxColorCoded();
    private final JButton btnAppActionClone = new JButton();
    private final JButton btnAppActionEdit = new JButton();
    private final JCheckBox ckbEnableIPS = new JCheckBox(enableIPSLbl);
    private final JCheckBox ckbEnableQuota =  new JCheckBox(enableQuotaLbl);

    private final JComboBox cbxProxy = new JComboBoxColorCoded();
    private final JButton btnProxyClone = new JButton();
    private final JButton btnProxyEdit = new JButton();
    private final JLabel lblProxy = new JLabel(proxyActionLbl);
    private final JCheckBox ckbAutoBlock = new JCheckBox(autoBlockSitesThatAttemptToConnectChkBox);
    private final JButton btnLogging = new JButton(loggingBtn);

    private final JCheckBox ckbEnableService = new JCheckBox(enableChkBox);
    private final JLabel lblMuvpnGrp = new JLabel(groupLbl);
    private final JTextField txtGroup = new JTextField();
    private final JButton btnGroupEdit = new JButton();

    private final JPanel pnlAdvancedCont = new JPanel();
    private final JButton btnScheduleNewOrClone = new JButton();
    private final JButton btnScheduleEdit = new JButton();
    private final JButton btnTrafficMgmtNewOrClone = new JButton();
    private final JButton btnTrafficMgmtEdit = new JButton();
    private final JLabel lblTrafficMgmt = new JLabel(trafficManagementLbl);
    private final JComboBox cbxSchedule = new JComboBoxColorCoded();
    private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();
    private final JLabel lblSchedule = new JLabel(scheduleLbl);
    private final JComboBox cbxICMP = new JComboBox();

    private final JScrollPane scpAddresses = new JScrollPane();
    private final JButton btnUsers = new JButton(specifyUsersBtn);
    private final JList lstLocalResources = new JList(new DefaultListModel());

    private final JLabel lblServiceVal = new JLabel(" ");
    private final ServiceSettingsDetailsTable tblServiceDetails = new ServiceSettingsDetailsTable();

    /**
     * The idle timeout starts at 180 seconds and steps by 1 second. The spinner allows values from
     * 1 up to Integer.MAX_VALUE, so zero and negative values cannot be entered.
     */
    private final JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);
    private final JCheckBox ckbIdleTimeout = new JCheckBox(specifyCustomIdleTimeoutChkBox);
    private final JLabel lblIdleTimeoutSecond = new JLabel(secondsLbl);

    private final JComboBox cbxTrafficMgmtForward = new JComboBoxColorCoded();
    private final JLabel lblTrafficMgmtForward = new JLabel(trafficManagementForwardActionLbl);
    private final JButton btnTrafficMgmtForwardEdit = new JButton();
    private final JButton btnTrafficMgmtForwardNewOrClone = new JButton();
    private final JComboBox cbxTrafficMgmtReverse = new JComboBoxColorCoded();
    private final JLabel lblTrafficMgmtReverse = new JLabel(trafficManagementReverseActionLbl);
    private final JButton btnTrafficMgmtReverseEdit = new JButton();
    private final JButton btnTrafficMgmtReverseNewOrClone = new JButton();

    /**
     * Builds the traffic management panel with separate forward and reverse action rows. It shares
     * its border title with pnlTrafficMgmt. Call it only after cbxTrafficMgmt has been sized,
     * because its height is reused here.
     */
    private JPanel createTrafficMgmtPanel() {
    	JPanel pnlTrafficMgmtNew = new JPanel(new GridBagLayout());
        // The inner padding of 0, 6, 5, 5 matches the other titled groups on this tab.
        pnlTrafficMgmtNew.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficManagementBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
    	
    	JPanel pnlButtons1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlButtons1.add(btnTrafficMgmtForwardEdit);
        pnlButtons1.add(Box.createHorizontalStrut(3));
        pnlButtons1.add(btnTrafficMgmtForwardNewOrClone);
        
        JPanel pnlComboAndButtons1 = new JPanel(new SpringLayout());
        pnlAdvancedCont.add(pnlComboAndButtons1);
        pnlComboAndButtons1.add(lblTrafficMgmtForward);
        pnlComboAndButtons1.add(cbxTrafficMgmtForward);
        pnlComboAndButtons1.add(pnlButtons1);
        pnlComboAndButtons1.add(Box.createHorizontalGlue());
        
        JPanel pnlButtons2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlButtons2.add(btnTrafficMgmtReverseEdit);
        pnlButtons2.add(Box.createHorizontalStrut(3));
        pnlButtons2.add(btnTrafficMgmtReverseNewOrClone);
        
        pnlComboAndButtons1.add(lblTrafficMgmtReverse);
        pnlComboAndButtons1.add(cbxTrafficMgmtReverse);
        pnlComboAndButtons1.add(pnlButtons2);
        pnlComboAndButtons1.add(Box.createHorizontalGlue());
        // Two rows of four cells, each holding a label, combo, button strip and glue, with 11 px
        // horizontal and 5 px vertical padding. Adding or removing a child here means changing the
        // row or column count as well.
        SpringUtilities.makeCompactGrid(pnlComboAndButtons1, 2, 4, 0, 0, 11, 5);
        
        pnlTrafficMgmtNew.add(pnlComboAndButtons1);
    	
        // This runs after jbInit has fixed cbxTrafficMgmt at 150 wide. Only its height is
        // borrowed, so all traffic management combos end up 150 pixels wide with the same height.
        Dimension dim = cbxTrafficMgmt.getPreferredSize();
        cbxTrafficMgmtForward.setPreferredSize(new Dimension(150, dim.height));
        cbxTrafficMgmtForward.setMaximumSize(new Dimension(150, dim.height));
        cbxTrafficMgmtReverse.setPreferredSize(new Dimension(150, dim.height));
        cbxTrafficMgmtReverse.setMaximumSize(new Dimension(150, dim.height));
        
        // Trailing alignment right-aligns the labels against their combos in the first grid
        // column.
        lblTrafficMgmtForward.setHorizontalAlignment(SwingConstants.TRAILING);
        lblTrafficMgmtReverse.setHorizontalAlignment(SwingConstants.TRAILING);

    	return pnlTrafficMgmtNew;
    }
    
    /**
     * Builds and wires the whole pane. It reads the static tooltip and tab label strings and the
     * two mode flags as they are at call time, and it needs propManager to be set beforehand.
     */
    private void jbInit() throws Exception {
        btnProxyClone.setToolTipText(cloneProxyToolTipText);
        btnProxyEdit.setToolTipText(viewEditProxyToolTipText);
        btnAppActionClone.setToolTipText(cloneAppControlTooltipText);
        btnAppActionEdit.setToolTipText(viewEditAppControlTooltipText);
        btnScheduleEdit.setToolTipText(viewEditScheduleToolTipText);
        btnScheduleNewOrClone.setToolTipText(newCloneScheduleToolTipText);
        btnTrafficMgmtEdit.setToolTipText(viewEditTrafficManagementToolTipText);
        btnTrafficMgmtNewOrClone.setToolTipText(newCloneTrafficManagementToolTipText);
        btnGroupEdit.setToolTipText(viewEditGroupToolTipText);
        btnTrafficMgmtForwardEdit.setToolTipText(viewEditTrafficManagementToolTipText);
        btnTrafficMgmtForwardNewOrClone.setToolTipText(newCloneTrafficManagementToolTipText);
        btnTrafficMgmtReverseEdit.setToolTipText(viewEditTrafficManagementToolTipText);
        btnTrafficMgmtReverseNewOrClone.setToolTipText(newCloneTrafficManagementToolTipText);

        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        Icon newIcon = VpmUIManager.getIcon("button.new.icon");
        btnGroupEdit.setIcon(editIcon);
        btnProxyEdit.setIcon(editIcon);
        btnProxyClone.setIcon(newIcon);
        btnAppActionEdit.setIcon(editIcon);
        btnAppActionClone.setIcon(newIcon);
        btnTrafficMgmtEdit.setIcon(editIcon);
        btnTrafficMgmtNewOrClone.setIcon(newIcon);
        btnScheduleEdit.setIcon(editIcon);
        btnScheduleNewOrClone.setIcon(newIcon);
        btnTrafficMgmtForwardEdit.setIcon(editIcon);
        btnTrafficMgmtForwardNewOrClone.setIcon(newIcon);
        btnTrafficMgmtReverseEdit.setIcon(editIcon);
        btnTrafficMgmtReverseNewOrClone.setIcon(newIcon);
        
    	btnConfigureTrafficMgmt.setText(trafficManagementConfigureBtn);
 
        JButton[] aBtn = new JButton[] {
            btnGroupEdit,
            btnProxyEdit,
            btnProxyClone,
            btnAppActionEdit,
            btnAppActionClone,
            btnTrafficMgmtEdit,
            btnTrafficMgmtNewOrClone,
            btnScheduleEdit,
            btnScheduleNewOrClone,
            btnTrafficMgmtForwardEdit,
            btnTrafficMgmtForwardNewOrClone,
            btnTrafficMgmtReverseEdit,
            btnTrafficMgmtReverseNewOrClone
        };
        // Icon buttons are held at 21 by 21 pixels. Setting the maximum size as well as the
        // preferred size stops the SpringLayout and flow panels from stretching them.
        Dimension winBtnDim = new Dimension(21, 21);
        for (JButton btn: aBtn) {
            btn.setPreferredSize(winBtnDim);
            btn.setMaximumSize(winBtnDim);
        }
        // White viewports make the empty area below the last list or table row match the rows
        // themselves.
        scpServiceSettings.getViewport().setBackground(Color.white);
        scpAddresses.getViewport().setBackground(Color.white);
        setLayout(new BorderLayout(0, 11));

        JPanel pnlNameAndService = new JPanel(new BorderLayout(11, 0));
        add(pnlNameAndService, BorderLayout.NORTH);
        pnlNameAndService.add(lblName, BorderLayout.WEST);
        pnlNameAndService.add(txtName, BorderLayout.CENTER);
        pnlNameAndService.add(ckbEnableService, BorderLayout.EAST);

        add(tbpCont, BorderLayout.CENTER);
        // Tabs are indexed in the order they are added: policy is 0, properties is 1, advanced is
        // 2. Code that selects a tab by index depends on this order.
        tbpCont.add(pnlPolicyCont, policyTabLbl);
        VerticalFlowLayout vFlowLayout = new VerticalFlowLayout();
        vFlowLayout.setHgap(0);
        vFlowLayout.setVgap(3);
        pnlPolicyCont.setLayout(vFlowLayout);
        pnlPolicyCont.setBorder(new EmptyBorder(6, 6, 5, 5));

        JPanel pnlMuvpnGrpCont = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlPolicyCont.add(Box.createVerticalStrut(2));    
        pnlPolicyCont.add(pnlMuvpnGrpCont);
        // The label, the 190 px read-only field and the edit button are separated by 11 px struts.
        pnlMuvpnGrpCont.add(lblMuvpnGrp);
        pnlMuvpnGrpCont.add(Box.createHorizontalStrut(11));
        pnlMuvpnGrpCont.add(txtGroup);
        pnlMuvpnGrpCont.add(Box.createHorizontalStrut(11));
        pnlMuvpnGrpCont.add(btnGroupEdit);
        // Only the width is fixed at 190; the height stays whatever the look and feel prefers. The
        // other fixed-width combos and fields below follow the same pattern.
        Dimension muvpnGrpTxtDim = txtGroup.getPreferredSize();
        txtGroup.setPreferredSize(new Dimension(190, muvpnGrpTxtDim.height));
        // The group can only be changed through btnGroupEdit, not by typing.
        txtGroup.setEditable(false);

        pnlPolicyCont.add(Box.createVerticalStrut(2));    
        JPanel firewallActionPnl = new JPanel(new BorderLayout(9,2));
        pnlPolicyCont.add(firewallActionPnl);
        firewallActionPnl.add(lblFirewallAction,BorderLayout.NORTH);
        firewallActionPnl.add(cbxFirewallAction,BorderLayout.WEST);
        firewallActionPnl.add(cbxFirewallRejectAction,BorderLayout.CENTER);
        
        // The action combo is held at 160 wide in the WEST slot. The reject combo takes the
        // remaining CENTER width.
        Dimension firewallActionDim = cbxFirewallAction.getPreferredSize();
        cbxFirewallAction.setPreferredSize(new Dimension(160, firewallActionDim.height));

        JPanel pnlServiceSettings = new JPanel();
        pnlPolicyCont.add(Box.createVerticalStrut(2));    
        pnlPolicyCont.add(pnlServiceSettings);
        pnlServiceSettings.setBorder(
            BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), allowedResourcesBorderTitle),
                BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        pnlServiceSettings.setLayout(new BorderLayout(0, 3));

        pnlServiceSettings.add(lblAddresses, BorderLayout.NORTH);
        scpAddresses.getViewport().add(lstLocalResources, null);
        pnlServiceSettings.add(scpAddresses, BorderLayout.CENTER);
        Dimension dmnScpAddresses = scpAddresses.getPreferredSize();
        // The resources list is 120 pixels tall; its width is left to the layout.
        scpAddresses.setPreferredSize(new Dimension(dmnScpAddresses.width, 120));

        JPanel pnlResourcesBtns = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 0));
        pnlServiceSettings.add(pnlResourcesBtns, BorderLayout.SOUTH);
        pnlResourcesBtns.add(btnAddResource);
        pnlResourcesBtns.add(btnRemoveResource);
        pnlResourcesBtns.add(btnCopyFromGroup);
        UIUtils.smallButton(btnAddResource);
        UIUtils.smallButton(btnRemoveResource);
        UIUtils.smallButton(btnCopyFromGroup);

        pnlPolicyCont.add(Box.createVerticalStrut(5));    
        JPanel pnlUserBtnCont = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlPolicyCont.add(pnlUserBtnCont);
        pnlUserBtnCont.add(btnUsers);
        UIUtils.smallButton(btnUsers);
 
        pnlPolicyCont.add(Box.createVerticalStrut(7));
        JPanel pnlAppActionCombo = new JPanel(new BorderLayout(5, 0));
        Dimension appActionComboDim = cbxAppAction.getPreferredSize();
        cbxAppAction.setPreferredSize(new Dimension(140, appActionComboDim.height));
        pnlAppActionCombo.add(ckbAppAction, BorderLayout.WEST);
        pnlAppActionCombo.add(cbxAppAction, BorderLayout.EAST);
        JPanel pnlAppActionBtns = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        // When is114Mode is false, the app control row and the IPS checkbox are still created and
        // wired to listeners below, but never added to the tab, so they are not shown.
        if (is114Mode) {
            pnlPolicyCont.add(pnlAppActionBtns);
        }
        pnlAppActionBtns.add(pnlAppActionCombo);
        pnlAppActionBtns.add(Box.createHorizontalStrut(11));
        pnlAppActionBtns.add(btnAppActionEdit);
        pnlAppActionBtns.add(Box.createHorizontalStrut(3));
        pnlAppActionBtns.add(btnAppActionClone);
        if (is114Mode) {
            pnlPolicyCont.add(ckbEnableIPS);
        }
        // Once jbInit has run, includeQuotaChkbox only decides whether the quota checkbox is
        // shown; the checkbox itself is always created.
        if (includeQuotaChkbox) {
        	pnlPolicyCont.add(ckbEnableQuota);
        }

        JPanel pnlProxyCombo = new JPanel(new BorderLayout(5, 0));
        lblProxy.setBorder(new EmptyBorder(0, 5, 0, 0));
        pnlProxyCombo.add(lblProxy, BorderLayout.WEST);
        pnlProxyCombo.add(cbxProxy, BorderLayout.CENTER);
        // The proxy row copies the app control row's preferred size so the two rows line up. This
        // must run after the checkbox and combo are added to pnlAppActionCombo and the combo width
        // is fixed at 140; read earlier, the size would be too small.
        pnlProxyCombo.setPreferredSize(pnlAppActionCombo.getPreferredSize());
        JPanel pnlProxyBtns = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlPolicyCont.add(Box.createVerticalStrut(7));
        pnlPolicyCont.add(pnlProxyBtns);
        pnlProxyBtns.add(pnlProxyCombo);
        pnlProxyBtns.add(Box.createHorizontalStrut(11));
        pnlProxyBtns.add(btnProxyEdit);
        pnlProxyBtns.add(Box.createHorizontalStrut(3));
        pnlProxyBtns.add(btnProxyClone);

        tbpCont.add(pnlPropertiesCont, propertiesTabLbl);
        VerticalFlowLayout gFlowLayout = new VerticalFlowLayout();
        gFlowLayout.setHgap(0);
        gFlowLayout.setVgap(3);
        pnlPropertiesCont.setLayout(gFlowLayout);
        pnlPropertiesCont.setBorder(new EmptyBorder(6, 6, 5, 5));

        JPanel pnlServiceLbl = new JPanel(new BorderLayout(7, 0));
        pnlPropertiesCont.add(pnlServiceLbl);
        pnlServiceLbl.add(lblService, BorderLayout.WEST);
        pnlServiceLbl.add(lblServiceVal, BorderLayout.CENTER);
        scpServiceSettings.getViewport().add(tblServiceDetails, null);
        pnlPropertiesCont.add(scpServiceSettings);
        Dimension dmnScp = scpServiceSettings.getPreferredSize();
        // The details table view is 76 pixels tall.
        scpServiceSettings.setPreferredSize(new Dimension(dmnScp.width, 76));

        pnlPropertiesCont.add(Box.createVerticalStrut(2));    
        JPanel pnlServiceComment = new JPanel(new BorderLayout(0, 3));
        pnlPropertiesCont.add(pnlServiceComment);
        pnlServiceComment.add(lblServiceComment, BorderLayout.NORTH);
        scpComment.getViewport().add(txtComment, null);
        txtComment.setMargin(new Insets(0, 3, 3, 3));
        pnlServiceComment.add(scpComment, BorderLayout.CENTER);
        Dimension dmnScpComment = scpComment.getPreferredSize();
        // The comment box is 55 pixels tall.
        scpComment.setPreferredSize(new Dimension(dmnScpComment.width, 55));

        // Precondition: propManager must already hold a VPMPropertyManager when jbInit runs. A
        // null manager fails on the method call, and any other IPropertyManager implementation
        // fails the cast, so the pane is never built.
        if (((VPMPropertyManager)propManager).supportsPolicyTags()) {
            pnlPropertiesCont.add(Box.createVerticalStrut(7));
            JPanel pnlPolicyTags = new JPanel();
            pnlPolicyTags.setLayout(new GridBagLayout());
            pnlPropertiesCont.add(pnlPolicyTags);
            txtPolicyTags.setEditable(false);
            // The editor kit has to be installed before the document is fetched on the next lines.
            // Otherwise getDocument returns the pane's default document, and the cast to
            // HTMLDocument fails.
            txtPolicyTags.setEditorKit(new HTMLEditorKit());
            Font font = UIManager.getFont("Label.font");
            // Makes the HTML tag text use the same font as plain labels. For example, a 12 pt
            // "Dialog" label font gives "body { font-family: Dialog; font-size: 12pt; }".
            String bodyRule = "body { font-family: " + font.getFamily() + "; " +
                      "font-size: " + font.getSize() + "pt; }";
            ((HTMLDocument)txtPolicyTags.getDocument()).getStyleSheet().addRule(bodyRule);
            JScrollPane scpPolicyTags = new JScrollPane(txtPolicyTags);
            // The tags box is 45 pixels tall and keeps its computed width.
            scpPolicyTags.setPreferredSize(new Dimension((int)scpPolicyTags.getPreferredSize().getWidth(), 45));
            pnlPolicyTags.add(lblPolicyTag, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                      GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the scroll pane spans the rest
            // of its row. Together with weightx 1.0 and HORIZONTAL fill, it stretches to the panel
            // width while the label and button above and below keep their natural size.
            pnlPolicyTags.add(scpPolicyTags, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
            UIUtils.smallButton(btnPolicyTags);
            pnlPolicyTags.add(btnPolicyTags, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }

        pnlPropertiesCont.add(Box.createVerticalStrut(35));
        JPanel pnlLoggingBtn = new JPanel(new BorderLayout());
        pnlPropertiesCont.add(pnlLoggingBtn);
        pnlLoggingBtn.add(btnLogging, BorderLayout.WEST);
        UIUtils.smallButton(btnLogging);

        pnlPropertiesCont.add(Box.createVerticalStrut(7));
        pnlPropertiesCont.add(ckbAutoBlock);
        JPanel pnlIdleTimeout = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlPropertiesCont.add(pnlIdleTimeout);
        pnlIdleTimeout.add(ckbIdleTimeout);
        pnlIdleTimeout.add(Box.createHorizontalStrut(11));
        pnlIdleTimeout.add(spnIdleTimeout);
        pnlIdleTimeout.add(Box.createHorizontalStrut(11));
        pnlIdleTimeout.add(lblIdleTimeoutSecond);
        Dimension spnIdleTimeoutDim = spnIdleTimeout.getPreferredSize();
        spnIdleTimeout.setPreferredSize(new Dimension(80, spnIdleTimeoutDim.height));

        tbpCont.add(pnlAdvancedCont, advancedTabLbl);
        VerticalFlowLayout cFlowLayout = new VerticalFlowLayout();
        cFlowLayout.setHgap(0);
        cFlowLayout.setVgap(5);
        cFlowLayout.setHorizontalFill(true);
        cFlowLayout.setVerticalFill(true);
        pnlAdvancedCont.setLayout(cFlowLayout);
        pnlAdvancedCont.setBorder(new EmptyBorder(6, 6, 5, 5));

        JPanel pnlScheduleBtns = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlScheduleBtns.add(btnScheduleEdit);
        pnlScheduleBtns.add(Box.createHorizontalStrut(3));
        pnlScheduleBtns.add(btnScheduleNewOrClone);

        JPanel pnlTrafficMgmtBtns = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlTrafficMgmtBtns.add(btnTrafficMgmtEdit);
        pnlTrafficMgmtBtns.add(Box.createHorizontalStrut(3));
        pnlTrafficMgmtBtns.add(btnTrafficMgmtNewOrClone);

        JPanel pnlComboAndButtons = new JPanel(new SpringLayout());
        pnlAdvancedCont.add(pnlComboAndButtons);
        pnlComboAndButtons.add(lblSchedule);
        pnlComboAndButtons.add(cbxSchedule);
        pnlComboAndButtons.add(pnlScheduleBtns);
        pnlComboAndButtons.add(Box.createHorizontalGlue());
        // One row of four cells: label, combo, button strip and glue. The child count must stay
        // equal to rows times columns.
        SpringUtilities.makeCompactGrid(pnlComboAndButtons, 1, 4, 0, 0, 11, 5);

        pnlTrafficMgmtOld = new JPanel(new SpringLayout()); 
        pnlAdvancedCont.add(pnlTrafficMgmtOld);
        pnlTrafficMgmtOld.add(lblTrafficMgmt);
        pnlTrafficMgmtOld.add(cbxTrafficMgmt);
        pnlTrafficMgmtOld.add(pnlTrafficMgmtBtns);
        pnlTrafficMgmtOld.add(Box.createHorizontalGlue());
        SpringUtilities.makeCompactGrid(pnlTrafficMgmtOld, 1, 4, 0, 0, 11, 5);

        // cbxTrafficMgmt and cbxSchedule are held at 150 wide. dim is reused for the schedule
        // combo, and line 462 depends on that.
        Dimension dim = cbxTrafficMgmt.getPreferredSize();
        cbxTrafficMgmt.setPreferredSize(new Dimension(150, dim.height));
        cbxTrafficMgmt.setMaximumSize(new Dimension(150, dim.height));
        dim = cbxSchedule.getPreferredSize();
        cbxSchedule.setPreferredSize(new Dimension(150, dim.height));
        cbxSchedule.setMaximumSize(new Dimension(150, dim.height));
        
        lblSchedule.setHorizontalAlignment(SwingConstants.TRAILING);
        lblTrafficMgmt.setHorizontalAlignment(SwingConstants.TRAILING);
        // The schedule and traffic management rows are separate single-row grids and share no
        // column widths. Giving lblSchedule the same width as lblTrafficMgmt keeps their combos in
        // one column. dim now holds cbxSchedule's size, so the height comes from the schedule
        // combo.
        lblSchedule.setPreferredSize(new Dimension(lblTrafficMgmt.getPreferredSize().width, dim.height));
        
        pnlTrafficMgmt = new JPanel(new BorderLayout());
        pnlTrafficMgmt.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficManagementBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        
        // Shown above the button that opens the traffic management configuration.
        JLabel pnlTrafficInfo = new JLabel(trafficManagementConfigureLbl);
        pnlTrafficMgmt.add(pnlTrafficInfo, BorderLayout.NORTH);
        
        JPanel pnlButtonConfTrafficMgmt = new JPanel(new FlowLayout());
        pnlButtonConfTrafficMgmt.add(btnConfigureTrafficMgmt);
        pnlTrafficMgmt.add(pnlButtonConfTrafficMgmt, BorderLayout.CENTER);
        pnlAdvancedCont.add(pnlTrafficMgmt);
        
        pnlTrafficMgmtNew = createTrafficMgmtPanel();
        pnlAdvancedCont.add(pnlTrafficMgmtNew);
       
        // This runs only once pnlTrafficMgmtOld, pnlTrafficMgmt and pnlTrafficMgmtNew have all
        // been built and added. Moved earlier, it would run while pnlTrafficMgmtNew is still
        // unassigned.
        refreshTrafficMgmtComponent();
        
        JPanel pnlIcmp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlAdvancedCont.add(pnlIcmp);
        pnlIcmp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(icmpErrorHandlingBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        pnlIcmp.add(cbxICMP);
        pnlIcmp.add(Box.createHorizontalStrut(11));
        pnlIcmp.add(btnICMP);
        Dimension dim2 = cbxICMP.getPreferredSize();
        cbxICMP.setPreferredSize(new Dimension(175, dim2.height));
        UIUtils.smallButton(btnICMP);
        
        JPanel pnlQoS = createQoSPanel();
        
        pnlAdvancedCont.add(pnlQoS);

        cbxFirewallAction.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxFirewallAction_itemStateChanged(e);
            }
        });
        
        cbxProxy.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxProxy_itemStateChanged(e);
            }
        });
        btnProxyClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnProxyClone_actionPerformed(e);
            }
        });
        btnProxyEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnProxyEdit_actionPerformed(e);
            }
        });
        ckbAppAction.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });
        cbxAppAction.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                try {
                    //change the edit and clone button states for the selection
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        JComboBox cbx = (JComboBox) e.getSource();
                        UIUtils.setEnabledEditButton(cbx, btnAppActionEdit);
                        UIUtils.setEnabledEditButton(cbx, btnAppActionClone);
                        UIUtils.setComboBoxForeground(cbx);
                    }
                } catch(Throwable t) {
                    // Any failure is caught and logged here so it does not escape into the Swing
                    // event thread.
                    t.printStackTrace();
                    logger.error(t.getMessage(), t); 
                }
            }
        });
        btnAppActionClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    CommonPropDialog dlg = null;
                    boolean isMobileRemoteUserSupported = true;
                    AppActionObj appObj = (AppActionObj) cbxAppAction.getSelectedItem();
                    Container c = getTopLevelAncestor();
                    // The dialog's owner follows the pane's top-level container. Any ancestor that
                    // is not a Dialog is cast to Frame.
                    if (c instanceof Dialog) {
                        String name =  null;
                        if (appObj != null) {
                            name = appObj.getName();
                        }
                        // A missing name, "[None]" or an empty name all count as nothing selected.
                        // In that case the dialog opens with no source action instead of cloning
                        // the selection.
                        if (name == null || name.equals("[None]") || name.equals("")) {
                            dlg = new AppBlockingActionPropDialog((Dialog) c, 
                                                                  propManager, true, 
                                                                  null, true, false, null,
                                                                  isMobileRemoteUserSupported);
                        } else {
                            dlg = new AppBlockingActionPropDialog((Dialog) c, 
                                                                  propManager, true,
                                                                  null, true, true, appObj,
                                                                  isMobileRemoteUserSupported);
                        }
                    } else {
                        String name =  null;
                        if (appObj != null) {
                            name = appObj.getName();
                        }
                        if (name == null || name.equals("[None]") || name.equals("")) {
                            dlg = new AppBlockingActionPropDialog((Frame) c, 
                                                                  propManager, true, 
                                                                  null, true, false, null,
                                                                  isMobileRemoteUserSupported);
                        } else {    
                            dlg = new AppBlockingActionPropDialog((Frame) c, 
                                                                  propManager,  true,
                                                                  null, true, true, appObj,
                                                                  isMobileRemoteUserSupported);
                        }
                    }
                    if (dlg != null) {
                        dlg.snapToOffCenter(c);
                        dlg.setVisible(true);
                        // Only a return code of 0 reloads the combo; any other code leaves it
                        // untouched. On this path the clone handler also recomputes control states
                        // and reports content status, which the edit handler does not.
                        if (dlg.getReturnCode() == 0) {
                            // If the dialog returns no object, the combo is reloaded with an empty
                            // name to select.
                            String newAppName = "";
                            AppActionObj appActionObj = (AppActionObj) dlg.getUserObject();
                            if (appActionObj != null) {
                                newAppName = appActionObj.getName();    
                            }
                            //repopulate the app action combobox
                            UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), newAppName);
                            //update the edit button state
                            setEnabledTrafficMgmtEditButton(cbxAppAction, btnAppActionEdit);

                            //fire status
                            guiComponentsState(); 
                            fireContentStatus(getContentState());
                        }
                    }
                } catch (Throwable aEx) {
                    aEx.printStackTrace();
                    logger.error(aEx.getMessage(), aEx);
                    CommonUtils.showErrorDialog(MuvpnServiceIconPropPane.this.getTopLevelAncestor(), aEx);
                }
            }
        });
        btnAppActionEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // The edit button is enabled from the current selection, so a selected item is
                    // expected here.
                    final AppActionObj appObj = (AppActionObj) cbxAppAction.getSelectedItem();
                    Assert.isTrue(appObj != null);
                    String oldName = appObj.getName();
                    // The same placeholder names as in the clone handler mean there is nothing to
                    // edit, so no dialog opens.
                    if (oldName == null || oldName.equals("[None]") || oldName.equals("")) {
                        return;
                    } else {
                        CommonPropDialog dlg = null;
                        boolean isMobileRemoteUserSupported = true;
                        Container c = getTopLevelAncestor();
                        if (c instanceof Dialog) {
                            // Unlike the clone handler, both owner branches here pass false for
                            // the two flags before appObj.
                            dlg = new AppBlockingActionPropDialog((Dialog) c, 
                                                                  propManager, true, 
                                                                  null, false, false, appObj,
																  isMobileRemoteUserSupported);
                        } else {
                            dlg = new AppBlockingActionPropDialog((Frame) c, 
                                                                  propManager,  true,
                                                                  null, false, false, appObj,
                                                                  isMobileRemoteUserSupported);
                        }
                        if (dlg != null) {
                            dlg.snapToOffCenter(c);
                            dlg.setVisible(true);
                            if (dlg.getReturnCode() == 0) {
                                String newAppName = "";
                                AppActionObj appActionObj = (AppActionObj) dlg.getUserObject();
                                if (appActionObj != null) {
                                    newAppName = appActionObj.getName();    
                                }
                                //repopulate the app action combobox
                                UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), newAppName);
                                //update the edit button state
                                setEnabledTrafficMgmtEditButton(cbxAppAction, btnAppActionEdit);
                            }
                        }
                    }
                } catch (Throwable aEx) {
                    aEx.printStackTrace();
                    logger.error(aEx.getMessage(), aEx);
                    CommonUtils.showErrorDialog(MuvpnServiceIconPropPane.this.getTopLevelAncestor(), aEx);
                }
            }
        });
        btnLogging.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnLogging_actionPerformed(e);
            }
        });
        ckbEnableService.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                ckbEnableService_itemStateChanged(e);
            }
        });
        btnScheduleNewOrClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnScheduleNewOrClone_actionPerformed(e);
            }
        });
        btnScheduleEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnScheduleEdit_actionPerformed(e);
            }
        });
        // The same two traffic management handlers serve three combo and button pairs. The
        // TrafficMgmtComp constant tells them which pair is involved: Old, Forward, or Reserve for
        // the reverse row.
        btnTrafficMgmtNewOrClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTrafficMgmtNewOrClone_actionPerformed(e, cbxTrafficMgmt, TrafficMgmtComp.Old);
            }
        });
        btnTrafficMgmtEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTrafficMgmtEdit_actionPerformed(e, cbxTrafficMgmt, TrafficMgmtComp.Old);
            }
        });
        btnTrafficMgmtForwardEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTrafficMgmtEdit_actionPerformed(e, cbxTrafficMgmtForward, TrafficMgmtComp.Forward);
            }
        });
        btnTrafficMgmtForwardNewOrClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTrafficMgmtNewOrClone_actionPerformed(e, cbxTrafficMgmtForward, TrafficMgmtComp.Forward);
            }
        });
        btnTrafficMgmtReverseEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTrafficMgmtEdit_actionPerformed(e, cbxTrafficMgmtReverse, TrafficMgmtComp.Reserve);
            }
        });
        btnTrafficMgmtReverseNewOrClone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTrafficMgmtNewOrClone_actionPerformed(e, cbxTrafficMgmtReverse, TrafficMgmtComp.Reserve);
            }
        });
        cbxSchedule.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxSchedule_itemStateChanged(e);
            }
        });
        // Each combo passes its own edit button, so a selection change only updates that row's
        // edit button.
        cbxTrafficMgmt.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxTrafficMgmt_itemStateChanged(e, btnTrafficMgmtEdit);
            }
        });
        cbxTrafficMgmtForward.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxTrafficMgmt_itemStateChanged(e, btnTrafficMgmtForwardEdit);
            }
        });
        cbxTrafficMgmtReverse.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxTrafficMgmt_itemStateChanged(e, btnTrafficMgmtReverseEdit);
            }
        });
        cbxICMP.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxICMP_itemStateChanged(e);
            }
        });

        btnUsers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnUsers_actionPerformed(e);
            }
        });

        btnGroupEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnGroupEdit_actionPerformed(e);
            }
        });
        ckbIdleTimeout.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                ckbIdleTimeout_itemStateChanged(e);
            }
        });
        // Both listeners are kept on purpose. The ItemListener also fires when the box is changed
        // through setSelected. The ActionListener fires only on a click or doClick, so code that
        // sets the box while loading values reaches only ckbIdleTimeout_itemStateChanged.
        ckbIdleTimeout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ckbIdleTimeout_actionPerformed(e);
            }
        });
        btnICMP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnICMP_actionPerformed(e);
            }
        });
       
        btnConfigureTrafficMgmt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnConfigureTrafficManagement_actionPerformed(e);
            }
        });
       
    }

}
