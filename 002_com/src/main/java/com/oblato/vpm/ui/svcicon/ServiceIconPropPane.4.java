package com.oblato.vpm.ui.svcicon;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.geo.GEOActionObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.AppBlockingActionPropDialog;
import com.oblato.vpm.ui.geo.GEOActionDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.JComboBoxColorCodedWithContAct;
import com.oblato.vpm.ui.util.TimeInputPanel;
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
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.log4j.Logger;

/**
 * Property pane for a service icon, laid out as Policy, Properties and Advanced tabs. Optional
 * rows depend on the mode flags, the OS version checks and template mode.
 */
public class ServiceIconPropPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

    private static String proxyActionLbl;
    private static String proxyActionOrContentActionLbl;
    /**
     * Used as the mnemonics of ckbRouteOutboundTraffic and ckbEnableSticky in jbInit.
     */
    private static char pMne = 0;
    private static char tMne = 0;
    private static String cloneProxyTooltipTxt;
    private static String viewEditProxyTooltipTxt;
    private static String cloneAppControlTooltipTxt;
    private static String viewEditAppControlTooltipTxt;
	private static String cloneGeoActionTooltipTxt;
	private static String viewEditGeoActionTooltipTxt;
    private static String viewEditScheduleTooltipTxt;
    private static String viewEditTrafficManagementTooltipTxt;
    private static String newCloneScheduleTooltipTxt;
    private static String newCloneTrafficManagementTooltipTxt;
    private static String policyTabLbl;
    private static String propertiesTabLbl;
    private static String advancedTabLbl;
	private static String natTabLbl;
    private static String qosTabLbl;
    private static String stickyConnectionTabLbl;
    private static String fromBorderTitle;
    private static String toBorderTitle;
    private static String icmpErrorHandlingBorderTitle;
    private static String trafficManagementBorderTitle;
    private static String trafficManagementConfigureBtn;
    private static String trafficManagementConfigureLbl;
    private static String colIMAPPortTxt;
    private static String colIMAPSPortTxt;
    private static String colPOP3PortTxt;
    private static String colPOP3SPortTxt;
    private static String colSMTPPortTxt;
    private static String colSMTPSPortTxt;
    private static String enableTrafficRoutingText;
    private static String sdWanActonText;
    private static String policyBasedRoutingText;
    private static String sdWanBasedRoutingText;
    private static String interfaceLabelText;
    private static String sdWanCloneButtonTooltip;
    private static String sdWanEditButtonTooltip;
    private static String sourcePortTabText;
    private static String enableGeoDenyPageText;
    private static String enableGeoDenyPageWithVerText;


    /**
     * This is read from the static label when the pane is constructed. It becomes the tooltip of
     * ckbSpecifySrcDnatIP, so the label must be loaded before any pane is created.
     */
    private String USER_DNAT_INFO = ServiceIconPropPane.dynamicNATToOperateCorrectlyLbl;

    /**
     * Must be set before jbInit, which calls isTemplateMode and the ConfigUtils checks on it.
     */
    private IPropertyManager propManager;
    /**
     * Must be set before jbInit, which reads its geo action, deny-page flag and service name.
     */
    private ServiceIconObj cloneObj;

	private GEOBlockingObj cloneGeoObj = null;

    /**
     * These flags are read by jbInit to decide which rows are built. They must be set before it
     * runs, because changing them later rebuilds nothing.
     */
    private boolean is114Mode = true;
    private boolean includeQuotaChkbox = true;
    private boolean includeMobileSecurityChkbox = true;
    private boolean useProxyActionOrContentActionLbl = true;
    private boolean showIMAPSRelatedInfo = false;
    private boolean showPOP3SRelatedInfo = false;
    private boolean showSMTPSRelatedInfo = false;

    private final JTabbedPane tbpCont = new JTabbedPane();
    private final JPanel pnlPolicyCont = new JPanel();
    private final JPanel pnlPropertiesCont = new JPanel();
    private final JLabel lblFirewallAction = new JLabel();
    private final JComboBox cbxFirewallAction = new JComboBox();
    private final JComboBox cbxFirewallRejectAction = new JComboBox();
	/**
	 * Static label strings are read when the pane is constructed, so they must be loaded before
	 * that.
	 */
	private final JLabel lblName = new JLabel(nameLbl);
	private final JTextField txtName = new JTextField();
	private final JScrollPane scpServiceSettings = new JScrollPane();
	private final JScrollPane scpTLSServiceSettings = new JScrollPane();
	private final JTextPane txtComment = new JTextPane();
	private final JLabel lblService = new JLabel(policyTypeLbl);
	private final JLabel lblServiceComment = new JLabel(commentLbl);
	private final JScrollPane scpComment = new JScrollPane();
	private final JCheckBox ckbAppAction = new JCheckBox(enableAppControlLbl);
	private final JComboBox cbxAppAction = new JComboBoxColorCoded();
	private final JButton btnAppActionClone = new JButton();
	private final JButton btnAppActionEdit = new JButton();
	private final JCheckBox ckbEnableIPS = new JCheckBox(enableIPSLbl);
	private final JCheckBox ckbEnableQuota = new JCheckBox(enableQuotaLbl);
	private final JCheckBox ckbEnableTorBlocking = new JCheckBox(enableTorblocking);
	private final JCheckBox ckbEnableComplianceCheck = new JCheckBox(enableComplianceChecklbl);
	private final JCheckBox ckbEnableNonCompliantDrop = new JCheckBox(enableNonCompliantDroplbl);
    private final JComboBoxColorCodedWithContAct cbxProxy = new JComboBoxColorCodedWithContAct();
    private final JButton btnProxyClone = new JButton();
    private final JButton btnProxyEdit = new JButton();
    private final JLabel lblProxy = new JLabel(proxyActionLbl);
	private final JCheckBox ckbAutoBlock = new JCheckBox(autoBlockSitesThatAttemptToConnectLbl);
    private final JButton btnScheduleEdit = new JButton();

    /**
     * Builds every tab, sets the starting states, and only then registers the listeners. The
     * fields and flags it reads must be set before it is called.
     */
    private void jbInit() throws Exception {
    	if(useProxyActionOrContentActionLbl) {
    		lblProxy.setText(proxyActionOrContentActionLbl);
    	}
    	else {
    		lblProxy.setText(proxyActionLbl);
    	}
        ckbRouteOutboundTraffic.setMnemonic(pMne);
        ckbEnableSticky.setMnemonic(tMne);
        btnProxyClone.setToolTipText(cloneProxyTooltipTxt);
        btnProxyEdit.setToolTipText(viewEditProxyTooltipTxt);
        btnAppActionClone.setToolTipText(cloneAppControlTooltipTxt);
        btnAppActionEdit.setToolTipText(viewEditAppControlTooltipTxt);
        btnScheduleEdit.setToolTipText(viewEditScheduleTooltipTxt);
        btnTrafficMgmtEdit.setToolTipText(viewEditTrafficManagementTooltipTxt);
        btnScheduleNewOrClone.setToolTipText(newCloneScheduleTooltipTxt);
        btnTrafficMgmtNewOrClone.setToolTipText(newCloneTrafficManagementTooltipTxt);
        ckbSpecifySrcDnatIP.setToolTipText(USER_DNAT_INFO);
        btnTrafficMgmtForwardEdit.setToolTipText(viewEditTrafficManagementTooltipTxt);
        btnTrafficMgmtForwardNewOrClone.setToolTipText(newCloneTrafficManagementTooltipTxt);
        btnTrafficMgmtReverseEdit.setToolTipText(viewEditTrafficManagementTooltipTxt);
        btnTrafficMgmtReverseNewOrClone.setToolTipText(newCloneTrafficManagementTooltipTxt);
        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        Icon cloneOrAddIcon = VpmUIManager.getIcon("button.new.icon");
        btnProxyEdit.setIcon(editIcon);
        btnProxyClone.setIcon(cloneOrAddIcon);
        btnAppActionEdit.setIcon(editIcon);
        btnAppActionClone.setIcon(cloneOrAddIcon);
		btnGeoActionAdd.setIcon(cloneOrAddIcon);
		btnGeoActionEdit.setIcon(editIcon);
        btnTrafficMgmtEdit.setIcon(editIcon);
        btnTrafficMgmtNewOrClone.setIcon(cloneOrAddIcon);
        btnScheduleEdit.setIcon(editIcon);
        btnScheduleNewOrClone.setIcon(cloneOrAddIcon);
        btnTrafficMgmtForwardEdit.setIcon(editIcon);
        btnTrafficMgmtForwardNewOrClone.setIcon(cloneOrAddIcon);
        btnTrafficMgmtReverseEdit.setIcon(editIcon);
        btnTrafficMgmtReverseNewOrClone.setIcon(cloneOrAddIcon);

        btnConfigureTrafficMgmt.setText(trafficManagementConfigureBtn);

		 JButton[] newAddCloneEditButtons = {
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
				btnTrafficMgmtReverseNewOrClone,
				btnGeoActionAdd,
				btnGeoActionEdit,
		 };

        // Icon buttons are fixed at 21x21 so every edit and new/clone pair is the same square. The
        // geo buttons are sized even when their row is not shown.
        Dimension newAddCloneEditBtnSize = new Dimension(21, 21);

        for(JButton button : newAddCloneEditButtons) {
            button.setPreferredSize(newAddCloneEditBtnSize);
            button.setMaximumSize(newAddCloneEditBtnSize);
        }
        
        JButton[] addEditRemoveButtons = {
        		btnFromAdd, btnFromEdit, btnFromRemove,
                btnToAdd, btnToEdit, btnToRemove};

        // Widths start at 1 and grow to the widest small button.
        int maxWidth = 1;
        for(JButton button : addEditRemoveButtons) {
            UIUtils.smallButton(button);
            maxWidth = Math.max(maxWidth, button.getPreferredSize().width);
        }

        // A second pass is needed because the common width is known only after every button has
        // been measured. Each button keeps its own height.
        for(JButton button : addEditRemoveButtons) {
            button.setPreferredSize(new Dimension(maxWidth, button.getPreferredSize().height));
        }

        // A white viewport makes the empty area below the rows match the table.
        scpServiceSettings.getViewport().setBackground(Color.white);

        rdbDnatGlobal.setSelected(true);

        // Sticky timeout interface
        String units[] = {TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS};
        // Conversion factors in seconds: SEC = 1, MIN = 60, HR = 3600.
        int SEC    = 1;
        int MIN    = 60*SEC;
        int HR     = 60*MIN;

        // Largest sticky timeout accepted, in seconds
        int maxSecs = 42949672;

        pnlStickyTimeSetting = new TimeInputPanel("",units);
        // The same bound is converted per unit with integer division: 42949672 seconds,
        // 42949672/60 = 715827 minutes, and 42949672/3600 = 11930 hours. The first value is 3*MIN
        // = 180 in seconds and 3 in minutes, so both units start from the same three-minute span.
        pnlStickyTimeSetting.setRange(3*MIN,   1*SEC,   maxSecs, 1, TimeInputPanel.SECONDS);
        pnlStickyTimeSetting.setRange(3,  1,   maxSecs/MIN, 1, TimeInputPanel.MINUTES);
        pnlStickyTimeSetting.setRange(1,  1,   maxSecs/HR,  1, TimeInputPanel.HOURS);

        this.setLayout(new BorderLayout(0, 11));

        JPanel pnlTmp = new JPanel(new BorderLayout(11, 0));
        this.add(pnlTmp, "North");
        pnlTmp.add(lblName, "West");
        pnlTmp.add(txtName, "Center");
        pnlTmp.add(ckbEnableService, "East");

        // The tabs sit in a scroll pane so a small window can still reach every control.
        this.add(new JScrollPane(tbpCont, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), "Center");
        tbpCont.add(pnlPolicyCont, policyTabLbl);
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(1);
        pnlPolicyCont.setLayout(vfl);
        pnlPolicyCont.setBorder(new EmptyBorder(6, 6, 5, 5));
        pnlPolicyCont.add(Box.createVerticalStrut(2));

        JPanel pnlFirewallAction = new JPanel(new BorderLayout(9, 2));
        pnlPolicyCont.add(pnlFirewallAction);
        pnlFirewallAction.add(lblFirewallAction, "North");
        pnlFirewallAction.add(cbxFirewallAction, "West");
        pnlFirewallAction.add(cbxFirewallRejectAction, "Center");
        // The TLS support row is added under the firewall action only for the IMAPS, POP3S or
        // SMTPS variants.
        if(showIMAPSRelatedInfo || showPOP3SRelatedInfo || showSMTPSRelatedInfo) {
        	JPanel pnlSouth = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        	pnlSouth.setBorder(new EmptyBorder(5, 0, 0, 0));
        	pnlFirewallAction.add(pnlSouth, "South");
        	pnlSouth.add(lblTLSSupport);
        	pnlSouth.add(Box.createHorizontalStrut(7));
        	pnlSouth.add(cbxTLSSupport);
        	Dimension d = cbxTLSSupport.getPreferredSize();
        	cbxTLSSupport.setPreferredSize(new Dimension(150, d.height));
        }

        // d is declared after the TLS block, which has its own d. It is then reused for every
        // later size read in jbInit, so each use must read the size just before it.
        Dimension d = cbxFirewallAction.getPreferredSize();
        cbxFirewallAction.setPreferredSize(new Dimension(160, d.height));

        pnlPolicyCont.add(Box.createVerticalStrut(5));

        JPanel pnlPanelFrom = new JPanel(new BorderLayout(0, 2));
        pnlPolicyCont.add(pnlPanelFrom);
        pnlPanelFrom.setBorder(BorderFactory.createCompoundBorder(
                         new TitledBorder(
                                BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), fromBorderTitle),
                                BorderFactory.createEmptyBorder(0,3,2,2)));
        scpFrom.getViewport().add(lstFrom, null);
        pnlPanelFrom.add(scpFrom, "Center");
        d = scpFrom.getPreferredSize();
        scpFrom.setPreferredSize(new Dimension(d.width, 90));
        // The trailing FlowLayout keeps the add, edit and remove buttons at the right edge under
        // the list.
        JPanel pnlPanelFromBtn = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
        pnlPanelFrom.add(pnlPanelFromBtn, "South");

        
        JPanel pnlPanelFromBtnInner = new JPanel();
        pnlPanelFromBtn.add(pnlPanelFromBtnInner);
        // A GridLayout created with no arguments puts all components in one row, one column each,
        // at equal widths, with a 5 px gap between them.
        GridLayout fromBtnGl = new GridLayout();
        fromBtnGl.setHgap(5);
        pnlPanelFromBtnInner.setLayout(fromBtnGl);
        pnlPanelFromBtnInner.add(btnFromAdd, null);
        pnlPanelFromBtnInner.add(btnFromEdit, null);
        pnlPanelFromBtnInner.add(btnFromRemove, null);

        JPanel pnlPanelTo = new JPanel();
        pnlPolicyCont.add(pnlPanelTo);
        pnlPanelTo.setBorder(BorderFactory.createCompoundBorder(
                         new TitledBorder(
                                BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)), toBorderTitle),
                                BorderFactory.createEmptyBorder(0,3,2,2)));
        VerticalFlowLayout toVfl = new VerticalFlowLayout();
        toVfl.setHgap(0);
        toVfl.setVgap(0);
        pnlPanelTo.setLayout(toVfl);

        JPanel pnlPanelTo1st = new JPanel(new BorderLayout(0, 2));
        pnlPanelTo.add(pnlPanelTo1st);
        scpTo.getViewport().add(lstTo, null);
        pnlPanelTo1st.add(scpTo, "Center");
        d = scpTo.getPreferredSize();
        scpTo.setPreferredSize(new Dimension(d.width, 90));
        JPanel pnlPanelToBtn = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));

        pnlPanelTo1st.add(pnlPanelToBtn, "South");

        JPanel pnlPanelToBtnInner = new JPanel();
        pnlPanelToBtn.add(pnlPanelToBtnInner);
        GridLayout toBtnGl = new GridLayout();
        toBtnGl.setHgap(5);
        pnlPanelToBtnInner.setLayout(toBtnGl);
        pnlPanelToBtnInner.add(btnToAdd, null);
        pnlPanelToBtnInner.add(btnToEdit, null);
        pnlPanelToBtnInner.add(btnToRemove, null);

        String[] routingModes = {policyBasedRoutingText, sdWanBasedRoutingText};

        ckbRouteOutboundTraffic.setText(enableTrafficRoutingText);
        sdWanActionLabel.setText(sdWanActonText);
        interfaceLabel.setText(interfaceLabelText);
        sdWanEditButton.setToolTipText(sdWanEditButtonTooltip);
        sdWanEditButton.setIcon(editIcon);
        sdWanEditButton.setPreferredSize(new Dimension(21, 21));
        sdWanEditButton.setMaximumSize(new Dimension(21, 21));
        sdWanCloneButton.setToolTipText(sdWanCloneButtonTooltip);
        sdWanCloneButton.setIcon(cloneOrAddIcon);
        sdWanCloneButton.setPreferredSize(new Dimension(21, 21));
        sdWanCloneButton.setMaximumSize(new Dimension(21, 21));

        routingComboBox.setModel(new DefaultComboBoxModel<>(routingModes));
        // The model is set before the listener is added, so the first item selected by the new
        // model does not trigger doRoutingAction.
        routingComboBox.addItemListener(this::doRoutingAction);

        sdWanCloneButton.addActionListener(this::doAddCloneAction);
        sdWanEditButton.addActionListener(this::doEditAction);

        sdWanActionComboBox.setModel(new DefaultComboBoxModel<>((Vector)sdWanActionList));
        routingCardPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        pbrRoutingPanel.add(interfaceLabel,       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 3, 0, 0), 0, 0));
        pbrRoutingPanel.add(cbxPolRoutingIntf,    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 13, 0, 0), 0, 0));
        pbrRoutingPanel.add(lblApplyToNonIpsec,   new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        pbrRoutingPanel.add(ckbFailover,          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,     GridBagConstraints.NONE,       new Insets(5, 0, 0, 0), 0, 0));
        pbrRoutingPanel.add(btnFailoverConf,      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 0), 0, 0));
        // The glue spans three rows and takes all the weight, so the other cells keep their
        // preferred sizes at the left.
        pbrRoutingPanel.add(Box.createGlue(),     new GridBagConstraints(3, 0, 1, 3, 1.0, 1.0, GridBagConstraints.WEST,     GridBagConstraints.BOTH,       new Insets(0, 5, 0, 0), 0, 0));

        sdWanRoutingPanel.add(sdWanActionLabel,           new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 3, 0, 0), 0, 0));
        sdWanRoutingPanel.add(sdWanActionComboBox,        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        sdWanRoutingPanel.add(sdWanEditButton,            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 5, 0, 0), 0, 0));
        sdWanRoutingPanel.add(sdWanCloneButton,           new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 5, 0, 0), 0, 0));
        sdWanRoutingPanel.add(Box.createGlue(),           new GridBagConstraints(4, 0, 1, 2, 1.0, 1.0, GridBagConstraints.WEST,     GridBagConstraints.BOTH,       new Insets(0, 5, 0, 0), 0, 0));

        // In template mode the SD-WAN panel is shown with its own checkbox only on 12.0 or later.
        // An older template gets no routing panel. Outside template mode, both routing modes are
        // offered as cards.
        if(propManager.isTemplateMode() && isHigherThan12_0) {
            templateSdWanPanel.add(ckbTemplateSdWan,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 0, 0, 0), 0, 0));
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the SD-WAN panel takes the rest
            // of its row, indented 10 px under the checkbox.
            templateSdWanPanel.add(sdWanRoutingPanel,    new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 10, 0, 0), 0, 0));
            pnlPanelTo.add(templateSdWanPanel);
        }
        else if(!propManager.isTemplateMode()){
            // Card names are the same strings as the routingModes combo entries, so a combo item
            // can name its card. Keep the two in step.
            routingCardPanel.add(pbrRoutingPanel, policyBasedRoutingText);
            routingCardPanel.add(sdWanRoutingPanel, sdWanBasedRoutingText);

            routingPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
            routingPanel.add(ckbRouteOutboundTraffic, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 0, 0, 0), 0, 0));
            routingPanel.add(routingComboBox,         new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,     GridBagConstraints.NONE,       new Insets(0, 5, 0, 0), 0, 0));
            routingPanel.add(routingCardPanel,        new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.WEST,     GridBagConstraints.BOTH,       new Insets(0, 5, 0, 0), 0, 0));

            pnlPanelTo.add(routingPanel);
        }
        pnlPolicyCont.add(Box.createVerticalStrut(7));
        JPanel pnlTmpAppActionOrFirewalldLabels = new JPanel(new BorderLayout(5, 0));
        d = cbxAppAction.getPreferredSize();
        // This height is kept apart from d because it is reused for the geo combo, so the
        // app-action and geo combos share one size (140 wide).
        int appActionComboHeight = d.height;
        cbxAppAction.setPreferredSize(new Dimension(140, appActionComboHeight));
        d = ckbAppAction.getPreferredSize();
        pnlTmpAppActionOrFirewalldLabels.add(ckbAppAction, "West");
        pnlTmpAppActionOrFirewalldLabels.add(cbxAppAction, "East");
        JPanel pnlPnlTmpALineLabels = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		// The app-action row is always built, but it appears on the policy tab only in is114Mode.
		if(is114Mode) {
			pnlPolicyCont.add(pnlPnlTmpALineLabels);
		}
        pnlPnlTmpALineLabels.add(pnlTmpAppActionOrFirewalldLabels);
        pnlPnlTmpALineLabels.add(Box.createHorizontalStrut(11));
        pnlPnlTmpALineLabels.add(btnAppActionEdit);
        pnlPnlTmpALineLabels.add(Box.createHorizontalStrut(3));
		pnlPnlTmpALineLabels.add(btnAppActionClone);

		if(isHigherThan12_0) {
			btnGeoActionAdd.setToolTipText(cloneGeoActionTooltipTxt);
			btnGeoActionEdit.setToolTipText(viewEditGeoActionTooltipTxt);
			cbxGeoAction.setPreferredSize(new Dimension(140, appActionComboHeight));
			// Here d still holds ckbAppAction's preferred size, set before the app-action row was
			// built. This gives the geo checkbox the same width, so both combos line up. Don't
			// reassign d between those two points.
			enableGeoLocationCheckbox.setPreferredSize(d);
			enableGeoLocationCheckbox.setMinimumSize(d);
			enableGeoLocationCheckbox.setMaximumSize(d);

			JPanel pnlTmpGeoLocationOrFirewalldLabels = new JPanel(new BorderLayout(5, 0));
			pnlTmpGeoLocationOrFirewalldLabels.add(enableGeoLocationCheckbox, "West");
			pnlTmpGeoLocationOrFirewalldLabels.add(cbxGeoAction, "East");

			JPanel geoLocationPnlTmpLineLabels = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
			geoLocationPnlTmpLineLabels.add(pnlTmpGeoLocationOrFirewalldLabels);
			geoLocationPnlTmpLineLabels.add(Box.createHorizontalStrut(11)); //gap between combo box and buttons
			geoLocationPnlTmpLineLabels.add(btnGeoActionEdit);
			geoLocationPnlTmpLineLabels.add(Box.createHorizontalStrut(3)); //gap between two buttons
			geoLocationPnlTmpLineLabels.add(btnGeoActionAdd);

			pnlPolicyCont.add(geoLocationPnlTmpLineLabels);
			if(isHigherThan12_6) {
				JPanel geoLocationEnableBlockPagePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
				// The 20 px strut indents the deny-page option under the geo checkbox.
				geoLocationEnableBlockPagePanel.add(Box.createHorizontalStrut(20));
				geoLocationEnableBlockPagePanel.add(enableGeoDenyPageCheckbox);
				pnlPolicyCont.add(geoLocationEnableBlockPagePanel);
			}
			enableGeoLocationCheckbox.setSelected(cloneObj.getGeoAction() != null && !cloneObj.getGeoAction().isEmpty());
			// The listener is added after setSelected, so setting the starting state does not run
			// geoLocationStateChange.
			enableGeoLocationCheckbox.addItemListener(this::geoLocationStateChange);

			// cloneGeoObj starts as null and isEnabled() is called on it directly. It must be
			// assigned before jbInit runs whenever isHigherThan12_0 is true.
			if(cloneGeoObj.isEnabled()) {
				enableGeoLocationCheckbox.setEnabled(true);
				cbxGeoAction.setEnabled(true);
				btnGeoActionEdit.setEnabled(true);
				btnGeoActionAdd.setEnabled(true);
			} else {
				enableGeoLocationCheckbox.setEnabled(false);
				cbxGeoAction.setEnabled(false);
				btnGeoActionEdit.setEnabled(false);
				btnGeoActionAdd.setEnabled(false);
			}
			// The deny-page option is usable only while the geo checkbox is both enabled and
			// selected.
			enableGeoDenyPageCheckbox.setEnabled(enableGeoLocationCheckbox.isEnabled() && enableGeoLocationCheckbox.isSelected());
			enableGeoDenyPageCheckbox.setSelected(cloneObj.isShowGeoDenyPageEnabled());
			// The label depends on the starting selection: selected shows enableGeoDenyPageText,
			// unselected shows enableGeoDenyPageWithVerText. It is set only here.
			enableGeoDenyPageCheckbox.setText(
					enableGeoDenyPageCheckbox.isSelected()?
							enableGeoDenyPageText : enableGeoDenyPageWithVerText);
			// The deny-page checkbox shares the geo checkbox handler.
			enableGeoDenyPageCheckbox.addItemListener(this::geoLocationStateChange);
		}

		if(is114Mode) {
			pnlPolicyCont.add(ckbEnableIPS);
		}

        if(includeQuotaChkbox) {
        	pnlPolicyCont.add(ckbEnableQuota);
        }

        if(includeMobileSecurityChkbox) {
        	pnlPolicyCont.add(ckbEnableComplianceCheck);
        		// The drop option is indented 10 px under the compliance check, and both are shown
        		// only when includeMobileSecurityChkbox is set.
        		ckbEnableNonCompliantDrop.setBorder(new EmptyBorder(0, 10, 0, 0));
        		pnlPolicyCont.add(ckbEnableNonCompliantDrop);
        }

        // Tor blocking is offered only from 12.0 on.
        if(ConfigUtils.isOSCompat_12_0_plus(propManager)) {
        	pnlPolicyCont.add(ckbEnableTorBlocking);
        }

        JPanel pnlTmpProxyLabels = new JPanel(new BorderLayout(5, 0));
        lblProxy.setBorder(new EmptyBorder(0, 5, 0, 0));

        pnlTmpProxyLabels.add(lblProxy,     "West");
        pnlTmpProxyLabels.add(cbxProxy,     BorderLayout.CENTER);
        d = cbxProxy.getPreferredSize();
        cbxProxy.setPreferredSize(new Dimension(230, d.height));
        JPanel pnlPnlTmpLineLabels = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlPolicyCont.add(Box.createVerticalStrut(7));
        pnlPolicyCont.add(pnlPnlTmpLineLabels);
        pnlPnlTmpLineLabels.add(pnlTmpProxyLabels);
        pnlPnlTmpLineLabels.add(Box.createHorizontalStrut(11));
        pnlPnlTmpLineLabels.add(btnProxyEdit);
        pnlPnlTmpLineLabels.add(Box.createHorizontalStrut(3));
        pnlPnlTmpLineLabels.add(btnProxyClone);

        tbpCont.add(pnlPropertiesCont, propertiesTabLbl);
        VerticalFlowLayout vflTab2 = new VerticalFlowLayout();
        vflTab2.setHgap(0);
        vflTab2.setVgap(3);
        pnlPropertiesCont.setLayout(vflTab2);
        pnlPropertiesCont.setBorder(new EmptyBorder(6, 6, 5, 5));

        JPanel pnlTmpSrvPolicyType = new JPanel(new BorderLayout(7, 0));
        pnlPropertiesCont.add(pnlTmpSrvPolicyType);
        pnlTmpSrvPolicyType.add(lblService, "West");
        pnlTmpSrvPolicyType.add(lblServiceVal, "Center");

        scpServiceSettings.getViewport().add(tblServiceDetails, null);

        // Without those variants there is a single port table 76 high. With them, the plain port
        // table sits above a TLS port table, each 240x52.
        if(!showIMAPSRelatedInfo && !showPOP3SRelatedInfo && !showSMTPSRelatedInfo) {
        	pnlPropertiesCont.add(scpServiceSettings);
        	d = scpServiceSettings.getPreferredSize();
        	scpServiceSettings.setPreferredSize(new Dimension(d.width, 76));
        }
        else {
        	JPanel pnlTmpServiceSettings = new JPanel(new BorderLayout(20, 0));
        	pnlPropertiesCont.add(pnlTmpServiceSettings);

            JPanel pnlTmpCell10Settings = new JPanel(new BorderLayout(0, 5));
            pnlTmpServiceSettings.add(pnlTmpCell10Settings, "West");

            String colPort1 = null;
            String colPort2 = null;
        	if(showIMAPSRelatedInfo) {
                colPort1 = colIMAPPortTxt;
                colPort2 = colIMAPSPortTxt;
        	}
        	else if(showPOP3SRelatedInfo) {
                colPort1 = colPOP3PortTxt;
                colPort2 = colPOP3SPortTxt;
        	}
        	else {
                colPort1 = colSMTPPortTxt;
                colPort2 = colSMTPSPortTxt;
        	}

            scpServiceSettings.setPreferredSize(new Dimension(240, 52));
            tblServiceDetails.getColumnModel().getColumn(0).setHeaderValue(colPort1);
            // Changing a header value does not repaint the header by itself.
            tblServiceDetails.getTableHeader().repaint();

            scpTLSServiceSettings.setPreferredSize(new Dimension(240, 52));

            scpTLSServiceSettings.getViewport().setBackground(Color.white);

            scpTLSServiceSettings.getViewport().add(tblTLSServiceDetails, null);
            tblTLSServiceDetails.getColumnModel().getColumn(0).setHeaderValue(colPort2);
            tblTLSServiceDetails.getTableHeader().repaint();

            pnlTmpCell10Settings.add(scpServiceSettings, "North");
            pnlTmpCell10Settings.add(scpTLSServiceSettings, "West");
        }

        pnlPropertiesCont.add(Box.createVerticalStrut(2));
        JPanel pnlTmpSrvComments = new JPanel(new BorderLayout(0, 3));
        pnlPropertiesCont.add(pnlTmpSrvComments);
        pnlTmpSrvComments.add(lblServiceComment, "North");
        scpComment.getViewport().add(txtComment, null);
        txtComment.setMargin(new Insets(0, 3, 3, 3)); //leave some space around the comment text
        pnlTmpSrvComments.add(scpComment, "Center");
        d = scpComment.getPreferredSize();
        scpComment.setPreferredSize(new Dimension(d.width, 55));

		// This assumes propManager is a VPMPropertyManager. Any other IPropertyManager fails this
		// cast.
		if(((VPMPropertyManager) propManager).supportsPolicyTags()) {
			pnlPropertiesCont.add(Box.createVerticalStrut(7));
			JPanel tagPanel = new JPanel();
			tagPanel.setLayout(new GridBagLayout());
			pnlPropertiesCont.add(tagPanel);

			txtPolicyTags.setEditable(false);
			txtPolicyTags.setEditorKit(new HTMLEditorKit());

			Font defaultFont = UIManager.getFont("Label.font");
			// An HTML pane does not follow the look-and-feel label font, so the label font is
			// applied through CSS. With a 12-point Dialog font the rule reads "body { font-family:
			// Dialog; font-size: 12pt; }".
			String bodyRule = "body { font-family: " + defaultFont.getFamily() + "; " +
					"font-size: " + defaultFont.getSize() + "pt; }";
			((HTMLDocument) txtPolicyTags.getDocument()).getStyleSheet().addRule(bodyRule);
			JScrollPane tagScrollPane = new JScrollPane(txtPolicyTags);
			tagScrollPane.setPreferredSize(new Dimension((int) tagScrollPane.getPreferredSize().getWidth(), 45));
			tagPanel.add(lblPolicyTag, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
			// A gridwidth of 0 (REMAINDER) with weightx 1.0 lets the tag pane fill the row. Its
			// height is fixed at 45.
			tagPanel.add(tagScrollPane, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
			UIUtils.smallButton(btnPolicyTags);
			tagPanel.add(btnPolicyTags, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

        pnlPropertiesCont.add(Box.createVerticalStrut(35));
        JPanel pnlTmpButtonLeft = new JPanel(new BorderLayout());
        pnlPropertiesCont.add(pnlTmpButtonLeft);
        pnlTmpButtonLeft.add(btnLogging, "West");
        UIUtils.smallButton(btnLogging);

        pnlPropertiesCont.add(Box.createVerticalStrut(7));
        
        pnlPropertiesCont.add(ckbAutoBlock);
        JPanel pnlPnl1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlPropertiesCont.add(pnlPnl1);
        pnlPnl1.add(ckbIdleTimeout);
        pnlPnl1.add(Box.createHorizontalStrut(11));
        pnlPnl1.add(spnIdleTimeout);
        pnlPnl1.add(Box.createHorizontalStrut(11));
        pnlPnl1.add(lblIdleTimeoutSecond);
        d = spnIdleTimeout.getPreferredSize();
        spnIdleTimeout.setPreferredSize(new Dimension(100, d.height));

        tbpCont.add(pnlAdvancedCont, advancedTabLbl);
        VerticalFlowLayout vfl3 = new VerticalFlowLayout();
        vfl3.setHgap(0);
        vfl3.setVgap(5);
        vfl3.setHorizontalFill(true);
        vfl3.setVerticalFill(true);
        pnlAdvancedCont.setLayout(vfl3);
        pnlAdvancedCont.setBorder(new EmptyBorder(6, 6, 5, 5));

        JPanel pnl8 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnl8.add(btnScheduleEdit);
        pnl8.add(Box.createHorizontalStrut(3));
        pnl8.add(btnScheduleNewOrClone);

        JPanel pnl9 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnl9.add(btnTrafficMgmtEdit);
        pnl9.add(Box.createHorizontalStrut(3));
        pnl9.add(btnTrafficMgmtNewOrClone);

        JPanel pnl10 = new JPanel(new SpringLayout());
        pnlAdvancedCont.add(pnl10);
        pnl10.add(lblSchedule);
        pnl10.add(cbxSchedule);
        pnl10.add(pnl8);
        pnl10.add(Box.createHorizontalGlue());
        // One row of four cells with 11 px horizontal and 5 px vertical padding. The glue in the
        // last cell takes the spare width, so the combo and buttons stay on the left.
        SpringUtilities.makeCompactGrid(pnl10, 1, 4, 0, 0, 11, 5);

        pnlTrafficMgmtOld = new JPanel(new SpringLayout());
        pnlAdvancedCont.add(pnlTrafficMgmtOld);
        pnlTrafficMgmtOld.add(lblTrafficMgmt);
        pnlTrafficMgmtOld.add(cbxTrafficMgmt);
        pnlTrafficMgmtOld.add(pnl9);
        pnlTrafficMgmtOld.add(Box.createHorizontalGlue());
        SpringUtilities.makeCompactGrid(pnlTrafficMgmtOld, 1, 4, 0, 0, 11, 5);

        d = cbxTrafficMgmt.getPreferredSize();
        cbxTrafficMgmt.setPreferredSize(new Dimension(150, d.height));
        cbxTrafficMgmt.setMaximumSize(new Dimension(150, d.height));

        d = cbxSchedule.getPreferredSize();
        cbxSchedule.setPreferredSize(new Dimension(150, d.height));
        cbxSchedule.setMaximumSize(new Dimension(150, d.height));

        lblSchedule.setHorizontalAlignment(SwingConstants.TRAILING);
        lblTrafficMgmt.setHorizontalAlignment(SwingConstants.TRAILING);
        // The schedule label is given the traffic-management label's width so both combos start at
        // the same x. Its height comes from d, which at this point is cbxSchedule's preferred
        // size.
        lblSchedule.setPreferredSize(new Dimension(lblTrafficMgmt.getPreferredSize().width, d.height));

        pnlTrafficMgmt = new JPanel(new BorderLayout());
        pnlTrafficMgmt.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(trafficManagementBorderTitle),
                BorderFactory.createEmptyBorder(0, 6, 5, 5))
        );
        JLabel lblTrafficMgmtLbl = new JLabel(trafficManagementConfigureLbl);
        pnlTrafficMgmt.add(lblTrafficMgmtLbl, "North");
        JPanel tmpPnl = new JPanel(new FlowLayout());
        tmpPnl.add(btnConfigureTrafficMgmt);
        pnlTrafficMgmt.add(tmpPnl, "Center");

        pnlAdvancedCont.add(pnlTrafficMgmt);

        pnlTrafficMgmtNew = createTrafficMgmtPanel();
        pnlAdvancedCont.add(pnlTrafficMgmtNew);

        // Called only after all three traffic management panels have been created and added.
        refreshTrafficMgmtComponent();
        JPanel connRatePanel = createConnectionRatePanel();
        pnlAdvancedCont.add(connRatePanel);

        JPanel pnl11 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlAdvancedCont.add(pnl11);
        pnl11.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(icmpErrorHandlingBorderTitle),
                BorderFactory.createEmptyBorder(0, 6, 5, 5))
        );
        pnl11.add(cbxICMP);
        pnl11.add(Box.createHorizontalStrut(11));
        pnl11.add(btnICMP);
        d = cbxICMP.getPreferredSize();
        cbxICMP.setPreferredSize(new Dimension(175, d.height));
        UIUtils.smallButton(btnICMP);

        pnlAdvancedCont.add(tbpAdvSub1);
        pnlAdvancedCont.add(Box.createVerticalGlue());

        tbpAdvSub1.add(pnlTabNAT, natTabLbl);
        VerticalFlowLayout vfl4 = new VerticalFlowLayout();
        vfl4.setHgap(0);
        vfl4.setVgap(3);
        pnlTabNAT.setLayout(vfl4);
        pnlTabNAT.setBorder(new EmptyBorder(3, 6, 5, 5));
        pnlTabNAT.add(lblNatDescr);
        pnlTabNAT.add(ckbOneToOneNAT);

        JPanel pnlTabNAT1 = new JPanel();
        pnlTabNAT.add(pnlTabNAT1);
        VerticalFlowLayout vfl5 = new VerticalFlowLayout();
        vfl5.setHgap(0);
        vfl5.setVgap(1);
        pnlTabNAT1.setLayout(vfl5);
        pnlTabNAT1.add(ckbDnat);

        // The two DNAT radios are mutually exclusive, and rdbDnatGlobal is preselected before the
        // listeners exist.
        ButtonGroup t1RadioButtonGroup = new ButtonGroup();

        t1RadioButtonGroup.add(rdbDnatGlobal);
        t1RadioButtonGroup.add(rdbDnatAllTraffic);

        JPanel tmpPnl1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlTabNAT1.add(tmpPnl1);
        tmpPnl1.setBorder(new EmptyBorder(0, 15, 0, 0));
        tmpPnl1.add(rdbDnatGlobal);

        JPanel tmpPnl2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlTabNAT1.add(tmpPnl2);
        tmpPnl2.setBorder(new EmptyBorder(0, 15, 0, 0));
        tmpPnl2.add(rdbDnatAllTraffic);

        JPanel tmpAllPnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlTabNAT1.add(tmpAllPnl);
        // The 35 px indent, against 15 px for the radios, nests the source IP option under the
        // all-traffic choice.
        tmpAllPnl.setBorder(new EmptyBorder(0, 35, 0 ,0));
        tmpAllPnl.add(ckbSpecifySrcDnatIP);
        tmpAllPnl.add(Box.createHorizontalStrut(11));
        tmpAllPnl.add(txtSrcDnatIP);
        d = txtSrcDnatIP.getPreferredSize();
        txtSrcDnatIP.setPreferredSize(new Dimension(130, d.height));

        String curSvcName = cloneObj.getService();
        // The H323-ALG and SIP-ALG services get the proxy QoS panel. Every other service,
        // including a null service name, gets the plain QoS panel.
        if (curSvcName != null && (curSvcName.equals("H323-ALG") || curSvcName.equals("SIP-ALG"))) {
            tbpAdvSub1.add(createProxyQoSPanel(), qosTabLbl);
        }
        else {
            tbpAdvSub1.add(createQoSPanel(), qosTabLbl);
        }

        tbpAdvSub1.add(pnlStickyConn, stickyConnectionTabLbl);
        // The source port tab is added only for 12.6 or later and only for services that
        // ConfigUtils says can use source ports.
        if(isHigherThan12_6 && ConfigUtils.canServiceSupportSourcePorts(propManager, curSvcName)) {
	        tbpAdvSub1.add(createSourcePortPanel(), sourcePortTabText);
        }

        VerticalFlowLayout vfl6 = new VerticalFlowLayout();
        vfl6.setHgap(0);
        vfl6.setVgap(5);
        pnlStickyConn.setLayout(vfl6);
        pnlStickyConn.setBorder(new EmptyBorder(6, 6, 5, 5));

        pnlStickyConn.add(lblStickyConnDescr);
        pnlStickyConn.add(ckbOverrideMultiWanSticky);

        JPanel tmpAllPnl2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlStickyConn.add(tmpAllPnl2);
        tmpAllPnl2.setBorder(new EmptyBorder(0, 20, 0, 0));
        tmpAllPnl2.add(ckbEnableSticky);
        tmpAllPnl2.add(Box.createHorizontalStrut(7));
        // Only the TimeInputPanel's time field and unit field are placed, inline after the sticky
        // checkbox. The panel itself is never added.
        tmpAllPnl2.add(pnlStickyTimeSetting.getTimeField());
        tmpAllPnl2.add(Box.createHorizontalStrut(5));
        tmpAllPnl2.add(pnlStickyTimeSetting.getUnitField());

        pnlStickyTimeSetting.getTimeField().setPreferredSize(new Dimension(60, pnlStickyTimeSetting.getTimeField().getPreferredSize().height));
        pnlStickyTimeSetting.getUnitField().setPreferredSize(new Dimension(80, pnlStickyTimeSetting.getUnitField().getPreferredSize().height));

        // This must run after the sub-tabs are added. On a 12.0+ template it removes the sticky
        // tab and hides the source DNAT IP fields. On an older template the whole sub-tab set is
        // removed.
        if (propManager.isTemplateMode()) {
            ((VPMPropertyManager) propManager).getTemplateMode();

            if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
                tbpAdvSub1.remove(pnlStickyConn);
                ckbSpecifySrcDnatIP.setVisible(false);
                txtSrcDnatIP.setVisible(false);
            }
            else {
                pnlAdvancedCont.remove(tbpAdvSub1);
            }
        }

        // All listeners are registered after the widgets get their starting values, for example
        // the rdbDnatGlobal selection above, so building the pane fires none of the handlers.
        cbxFirewallAction.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxFirewallAction_itemStateChanged(e);
            }
        });

        cbxProxy.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            cbxProxy_itemStateChanged(e);
        }
        });
        btnProxyClone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnProxyClone_actionPerformed(e);
            }
        });
        btnProxyEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnProxyEdit_actionPerformed(e);
            }
        });

        ckbAppAction.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });
        cbxAppAction.addItemListener(new ItemListener() {
           public void itemStateChanged(ItemEvent e) {
               try {
                   // Only SELECTED events are handled. A change of selection also fires DESELECTED
                   // for the old item, and without this check the work would run twice.
                   if (e.getStateChange() == ItemEvent.SELECTED) {
                      JComboBox combo = (JComboBox) e.getSource();
                      UIUtils.setEnabledEditButton(combo, btnAppActionEdit);
                      UIUtils.setEnabledEditButton(combo, btnAppActionClone);
                      UIUtils.setComboBoxForeground(combo);
                   }
               }
               catch (Throwable t) {
                   // Throwable is caught so a failure is logged and does not escape into the Swing
                   // event dispatch.
                   t.printStackTrace();
                   logger.error(t.getMessage(), t);
               }
           }
        });

        btnAppActionClone.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               try {
            	   CommonPropDialog appActionPropDlg = null;
            	   final boolean isClone = true;
                   AppActionObj selAppAction = (AppActionObj) cbxAppAction.getSelectedItem();
                   Container topLevelParent = getTopLevelAncestor();
                   // The pane's top-level window owns the dialog. Any top-level container that is
                   // not a Dialog is cast to Frame.
                   if (topLevelParent instanceof Dialog) {
                	   boolean reuseActionForClone  = true;
                       String selAppActionName = null;
                       if(selAppAction != null) {
                    	   selAppActionName = selAppAction.getName();
                       }
                       // A null, empty or "[None]" name counts as no action. The dialog then opens
                       // without a source action and with reuse turned off.
                       if(selAppActionName != null && !selAppActionName.equals("[None]") && !selAppActionName.equals("")) {
                           appActionPropDlg = new AppBlockingActionPropDialog((Dialog)topLevelParent, propManager, true, null, true, reuseActionForClone, selAppAction, isClone);
                       }
                       else {
        	               appActionPropDlg = new AppBlockingActionPropDialog((Dialog)topLevelParent, propManager, true, null, true, false, null, isClone);
                       }
                   }
                   else {
                	   boolean reuseActionForClone  = true;
                       String selAppActionName = null;
                       if(selAppAction != null) {
                    	   selAppActionName = selAppAction.getName();
                       }
                       if(selAppActionName != null && !selAppActionName.equals("[None]") && !selAppActionName.equals("")) {
                           appActionPropDlg = new AppBlockingActionPropDialog((Frame)topLevelParent, propManager, true, null, true, reuseActionForClone, selAppAction, isClone);
                       }
                       else {
        	               appActionPropDlg = new AppBlockingActionPropDialog((Frame)topLevelParent, propManager, true, null, true, false, null, isClone);
                       }
               }
                   if (appActionPropDlg != null) {
                       appActionPropDlg.snapToOffCenter(topLevelParent);
                       appActionPropDlg.setVisible(true);
                       // Only a return code of 0 refreshes the combo and the dependent states. Any
                       // other code leaves the pane unchanged.
                       if (appActionPropDlg.getReturnCode() == 0) {
                          String appActionName = "";
                          AppActionObj obj = (AppActionObj) appActionPropDlg.getUserObject();
                          if(obj != null) {
                        	  appActionName = obj.getName();
                          }
                          UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), appActionName);
                          ServiceIconPropPane.setEnabledTrafficMgmtEditButton(cbxAppAction, btnAppActionEdit);
                          guiComponentsState();
                          fireContentStatus(getContentState());
                      }
                  }
               }
    	       catch (Throwable t) {
    	           t.printStackTrace();
    	           logger.error(t.getMessage(), t);
    	           CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
    	       }
           }
        });

        btnAppActionEdit.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               try {
                  AppActionObj selAppAction = (AppActionObj)cbxAppAction.getSelectedItem();
                  // Editing requires a selected item. A "[None]" or empty name opens no dialog.
                  Assert.isTrue(selAppAction != null);
            	  String selAppActionName = selAppAction.getName();
                  if(selAppActionName != null && !selAppActionName.equals("[None]") && !selAppActionName.equals("")) {
                	  CommonPropDialog appActionPropDlg = null;
                	  final boolean isCloneStatusOfCallDlg = false;
                      Container topLevelParent = getTopLevelAncestor();
                      if (topLevelParent instanceof Dialog) {
                    	   boolean reuseActionForClone  = false;
                           appActionPropDlg = new AppBlockingActionPropDialog((Dialog)topLevelParent, propManager, true, null, false, reuseActionForClone, selAppAction, isCloneStatusOfCallDlg);
                      }
                      else {
                    	   boolean reuseActionForClone  = false;
                    	   appActionPropDlg = new AppBlockingActionPropDialog((Frame)topLevelParent, propManager, true, null, false, reuseActionForClone, selAppAction, isCloneStatusOfCallDlg);
                      }

                      if (appActionPropDlg != null) {
                          appActionPropDlg.snapToOffCenter(topLevelParent);
                          appActionPropDlg.setVisible(true);
                          if(appActionPropDlg.getReturnCode() == 0) {
                        	  String appActionName = "";
                              AppActionObj obj = (AppActionObj)appActionPropDlg.getUserObject();
                              if(obj != null) {
                            	  appActionName = obj.getName();
                              }
                              UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), appActionName);
                              ServiceIconPropPane.setEnabledTrafficMgmtEditButton(cbxAppAction, btnAppActionEdit);
                          }
                      }
                  }
              }
    	       catch (Throwable t) {
    	           t.printStackTrace();
    	           logger.error(t.getMessage(), t);
    	           CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
    	       }
           }
        });

		cbxGeoAction.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						JComboBox combo = (JComboBox) e.getSource();
						UIUtils.setEnabledEditButton(combo, btnGeoActionEdit);
						UIUtils.setEnabledEditButton(combo, btnGeoActionAdd);
						UIUtils.setComboBoxForeground(combo);
					}
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		btnGeoActionAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					CommonPropDialog geoActionPropDlg = null;
					GeoActionUIObj geoActionObj = (GeoActionUIObj) cbxGeoAction.getSelectedItem();
					Container topLevelParent = getTopLevelAncestor();
					boolean reuseActionForClone  = true;
					boolean isLookUpAction = true;
					GEOActionObj selGeoActionObj = null;
					// The dialog gets a clone of the selected action, so the listed original is
					// not changed. With nothing selected it starts from a new GEOActionObj, and
					// when that name is null or empty no suffix is added.
					if(geoActionObj != null) {
						selGeoActionObj = geoActionObj.getGEOActionObj().clone();
					}
					else {
						selGeoActionObj = new GEOActionObj();
					}
					// The copy gets the first free "<name>.<n>", dropping any numeric suffix first
					String beforeName = selGeoActionObj.getName();
					if (beforeName != null && !beforeName.isEmpty()) {
						// Examples: "Block.2" loses its suffix and tries "Block.1" first; "Block"
						// has no dot, so the first try is also "Block.1"; in "a.b" the suffix is
						// not numeric, so it is kept and the first try is "a.b.1".
						int lastIndexOfDot = beforeName.lastIndexOf(".");
						int i = 1;
						if (lastIndexOfDot != -1) {
							String preName = beforeName.substring(0, lastIndexOfDot);
							String possibleNum = beforeName.substring(lastIndexOfDot + 1,
									beforeName.length());
							boolean isNum = true;
							try {
								// parseInt rejects an empty suffix and numbers outside int range,
								// so "Rule." keeps its trailing dot and the first try is
								// "Rule..1". A signed suffix such as "-1" parses and is dropped.
								Integer.parseInt(possibleNum);
							}	catch (Exception ex) {
								isNum = false;
							}
							if (isNum) {
								beforeName = preName;
							}
						}
						boolean found = true;
						// Counting restarts at 1 on every copy, so a gap is reused. If "Block.1"
						// is free and "Block.2" exists, a copy of "Block.2" is named "Block.1".
						while (found) {
							String nowName = beforeName + "." + i;
							found = geoActionAlreadyExistWithSameName(nowName);
							if(found) {
								i++;
								continue;
							}
							else {
								selGeoActionObj.setName(nowName);
								break;
							}
						}
					}
					boolean hasPermission = true;
					if(!propManager.isTemplateMode()) {
						int geoLiteStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_RED);
						// A feature status of 0 or more grants permission. A negative status still
						// opens the dialog, but without permission. In template mode no license is
						// checked and permission stays true.
						if(geoLiteStatus >= 0) {
						 hasPermission = true;
						}
						else {
							hasPermission = false;
						}
					}
					if (topLevelParent instanceof Dialog) {
						geoActionPropDlg = new GEOActionDialog((Dialog)topLevelParent, propManager, hasPermission, isLookUpAction, reuseActionForClone, cloneGeoObj,  selGeoActionObj);
					}
					else {
						geoActionPropDlg = new GEOActionDialog((Frame)topLevelParent, propManager, hasPermission, isLookUpAction, reuseActionForClone, cloneGeoObj,  selGeoActionObj);
					}
					if (geoActionPropDlg != null) {
						geoActionPropDlg.snapToOffCenter(topLevelParent);
						geoActionPropDlg.setVisible(true);
						if (geoActionPropDlg.getReturnCode() == 0) {
							GEOActionObj obj = (GEOActionObj) geoActionPropDlg.getUserObject();
							if(obj != null) {
								GeoActionUIObj actionUIObj = new GeoActionUIObj(obj);
								// The new action is appended and selected. Selecting it fires the
								// combo listener, which updates the edit and add buttons.
								cbxGeoAction.addItem(actionUIObj);
								cbxGeoAction.setSelectedItem(actionUIObj);
							}
							// After adding a geo action the dependent states are recomputed and
							// the content status is fired so the owner sees the change.
							guiComponentsState();
							fireContentStatus(getContentState());
						}
					}
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
					CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
				}
			}
		});

		btnGeoActionEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					CommonPropDialog geoActionPropDlg = null;
					 GeoActionUIObj geoActionObj = (GeoActionUIObj) cbxGeoAction.getSelectedItem();
					Container topLevelParent = getTopLevelAncestor();
					boolean reuseActionForClone  = false;
					boolean isLookUpAction = true;
					boolean hasPermission = true;
					if(!propManager.isTemplateMode()) {
						int geoLiteStatus = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_RED);
						if(geoLiteStatus >= 0) {
							hasPermission = true;
						}
						else {
							hasPermission = false;
						}
					}
					if (topLevelParent instanceof Dialog) {
						// This requires a selected item, because the selected wrapper is
						// dereferenced here. Unlike the add path, the dialog receives the listed
						// object itself rather than a copy.
						geoActionPropDlg = new GEOActionDialog((Dialog)topLevelParent, propManager, hasPermission, isLookUpAction, reuseActionForClone, cloneGeoObj,  geoActionObj.getGEOActionObj());
					}
					else {
						geoActionPropDlg = new GEOActionDialog((Frame)topLevelParent, propManager, hasPermission, isLookUpAction, reuseActionForClone, cloneGeoObj,  geoActionObj.getGEOActionObj());
					}
					if (geoActionPropDlg != null) {
						geoActionPropDlg.snapToOffCenter(topLevelParent);
						geoActionPropDlg.setVisible(true);
						// On acceptance the combo keeps its entries. Only the dependent states and
						// the content status are refreshed.
						if (geoActionPropDlg.getReturnCode() == 0) {
							guiComponentsState();
							fireContentStatus(getContentState());
						}
					}
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
					CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
				}
			}
		});

        btnLogging.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnLogging_actionPerformed(e);
            }
        });
        ckbEnableService.addItemListener(new ItemListener() {
           public void itemStateChanged(ItemEvent e) {
               ckbEnableService_itemStateChanged(e);
           }
       });
        btnScheduleEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnScheduleEdit_actionPerformed(e);
            }
        });
        btnTrafficMgmtEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Each edit or new button passes its own combo and TrafficMgmtComp value (Old,
            	// Forward, Reserve), so the shared handlers know which row they serve.
            	TrafficMgmtComp servicePropPaneComp = TrafficMgmtComp.Old;
            	btnTrafficMgmtEdit_actionPerformed(e, cbxTrafficMgmt, servicePropPaneComp);
            }
        });

        btnTrafficMgmtNewOrClone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	TrafficMgmtComp servicePropPaneComp = TrafficMgmtComp.Old;
            	btnTrafficMgmtNewOrClone_actionPerformed(e, cbxTrafficMgmt, servicePropPaneComp);
            }
        });
        btnTrafficMgmtForwardEdit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TrafficMgmtComp servicePropPaneComp = TrafficMgmtComp.Forward;
				btnTrafficMgmtEdit_actionPerformed(e, cbxTrafficMgmtForward, servicePropPaneComp);
			}
		});
        btnTrafficMgmtForwardNewOrClone.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TrafficMgmtComp servicePropPaneComp = TrafficMgmtComp.Forward;
				btnTrafficMgmtNewOrClone_actionPerformed(e, cbxTrafficMgmtForward, servicePropPaneComp);
			}
		});
        btnTrafficMgmtReverseEdit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TrafficMgmtComp servicePropPaneComp = TrafficMgmtComp.Reserve;
				btnTrafficMgmtEdit_actionPerformed(e, cbxTrafficMgmtReverse, servicePropPaneComp);
			}
		});
        btnTrafficMgmtReverseNewOrClone.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				TrafficMgmtComp servicePropPaneComp = TrafficMgmtComp.Reserve;
				btnTrafficMgmtNewOrClone_actionPerformed(e, cbxTrafficMgmtReverse, servicePropPaneComp);
			}
		});

        cbxTrafficMgmt.addItemListener(new ItemListener() {
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		// Each traffic combo passes the edit button of its own row.
        		cbxTrafficMgmt_itemStateChanged(e, btnTrafficMgmtEdit);
        	}
        });
        cbxTrafficMgmtForward.addItemListener(new ItemListener() {
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		cbxTrafficMgmt_itemStateChanged(e, btnTrafficMgmtForwardEdit);
        	}
        });
        cbxTrafficMgmtReverse.addItemListener(new ItemListener() {
        	@Override
			public void itemStateChanged(ItemEvent e) {
        		cbxTrafficMgmt_itemStateChanged(e, btnTrafficMgmtReverseEdit);
        	}
        });

        cbxSchedule.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            cbxSchedule_itemStateChanged(e);
        }
        });
        btnScheduleNewOrClone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnScheduleNewOrClone_actionPerformed(e);
            }
        });
        
        cbxICMP.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            cbxICMP_itemStateChanged(e);
        }
        });
        
        btnICMP.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            btnICMP_actionPerformed(e);
        }
        });
        // Because of the ButtonGroup, switching radios fires DESELECTED on one button and SELECTED
        // on the other, so both radio handlers run on each switch.
        rdbDnatGlobal.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            	rdbDnatGlobal_itemStateChanged(e);
            }
        });
        ckbSpecifySrcDnatIP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	ckbSpecifySrcDnatIP_ActionListener();
            }
        });
        ckbDnat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	ckbDnat_actionPeroformed(e);
            }
        });
        rdbDnatAllTraffic.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            	rdbDnatAllTraffic_itemStateChanged(e);
            }
        });
        ckbOneToOneNAT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	ckbOneToOneNAT_actionPeroformed(e);
            }
        });

        // nested enable time out with spinner
        ckbIdleTimeout.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            ckbIdleTimeout_actionPerformed(e);
        }
        });
        // The item listener also fires on setSelected calls from code, while the action listener
        // above fires only on user clicks or doClick, so a click runs both handlers.
        ckbIdleTimeout.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            ckbIdleTimeout_itemStateChanged(e);
        }
        });

        lstFrom.addListSelectionListener(new ListSelectionListener() {
           public void valueChanged(ListSelectionEvent e) {
               lstFrom_valueChanged(e);
           }
        });
        btnFromAdd.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               btnFromAdd_actionPerformed(e);
           }
        });
        btnFromRemove.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               btnFromRemove_actionPerformed(e);
           }
        });
        lstTo.addListSelectionListener(new ListSelectionListener() {
           public void valueChanged(ListSelectionEvent e) {
               lstTo_valueChanged(e);
           }
        });
        btnToAdd.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               btnToAdd_actionPerformed(e);
           }
        });
        btnToRemove.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               btnToRemove_actionPerformed(e);
           }
        });
        ckbRouteOutboundTraffic.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
        		ckbUsePolRouting_itemStateChanged(e);
            }
        });

        ckbTemplateSdWan.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
        		guiComponentsState();
            }
        });

        cbxPolRoutingIntf.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
                cbxPolRoutingIntf_itemStateChanged(e);
            }
        });
        ckbFailover.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
                ckbFailover_itemStateChanged(e);
            }
        });
        btnFailoverConf.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
                btnFailoverConf_actionPerformed(e);
            }
        });
        ckbEnableSticky.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
                ckbEnableSticky_itemStateChanged(e);
            }
        });

        ckbOverrideMultiWanSticky.addItemListener(new ItemListener() {
        	public void itemStateChanged(ItemEvent e) {
        		ckbOverrideMultiWanSticky_itemStateChanged(e);
        	}
        });

        btnConfigureTrafficMgmt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnConfigureTrafficManagement_actionPerformed(e);
            }
        });

        ckbEnableComplianceCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                guiComponentsState();
            }
        });

        cbxTLSSupport.addItemListener(e -> {
            // Handles SELECTED only, so a change of TLS choice refreshes the states once rather
            // than twice.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
            }
        });
    }

}
