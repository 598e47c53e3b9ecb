/*
 * Builds a Swing settings panel where the user turns intrusion prevention on and picks signature
 * databases, severity actions, and an action plus signature categories on the IM, P2P and
 * antispyware tabs. All label text is fixed in a static block before any instance exists:
 * hard-coded defaults first, then overrides from a resource bundle, so the field initializers and
 * jbInit read the final strings. The constructor builds the component tree and leaves the
 * dependent controls disabled. initializeData then binds a config object, applies the license
 * state and copies values into the controls, and syncValues writes the edits back. The enable
 * checkbox drives guiComponentsState, and the logging button opens a modal dialog over the IM and
 * P2P log-notification settings.
 */
package com.oblato.vpm.ui.ips;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.SelectableEntryObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.SelectableListPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class HttpIpsSettingsCompPanel extends JPanel {
    static Logger logger = Logger.getLogger(HttpIpsSettingsCompPanel.class);

    /**
     * Base name handed to WgResourceBundleLoader in the static block.
     */
    final static String resourceFile = "com.oblato.vpm.ui.ips.Resource";
    /**
     * Stays null if bundle loading throws, in which case initLocalization is never reached and
     * every string keeps its default.
     */
    static ResourceBundle res = null;

    // Resource strings
    private static String  //whether it's for IB or IPS
        strIB = null,
        strIPS = null;
    /**
     * Each starts as null, gets an English default in resourceDefaults and may be replaced in
     * initLocalization; instance initializers below read them, which works only because the static
     * block has finished before any constructor runs.
     */
    private static String
        btnLog = null,
        strAction = null,
        cbxHtmlTransactionPass = null,
        cbxHtmlTransactionSendDeny = null,
        cbxHtmlConnectionImmediately = null,
        cbxDropConnection = null,
        cbxEnableInstrusionPrevention = null,
        lblInstantMessaging = null,
        lblSelectActionP2P = null,
        tbpIM = null,
        tbpP2P = null,
        pnlAllSignatureCategories = null,
        lblLabel4 = null,
        lblGeneralDes = null,
        lblLabel2 = null,
        lblDescr = null,
        lblLabel5 = null,
        lblLabel6 = null,
        lblNoIPSLicense = null,
        ckbEnableSpamscreen = null,
        cbxIMAction = null,
        borderSignatures = null,
        tbpCategoriesGen = null,
        tbpCategoriesAntispyware = null;
    
    /**
     * All three list titles share one string, copied per instance, so they pick up the localized
     * text and not the null the static field held before the static block ran.
     */
    private final String SIG_CATE_TITLE_IM = pnlAllSignatureCategories;
    private final String SIG_CATE_TITLE_P2P = pnlAllSignatureCategories;
    private final String SIG_CATE_TITLE_SPYWARE = pnlAllSignatureCategories;
   
    /**
     * The order of this array defines the combo indices 0 Allow, 1 Deny, 2 Drop, 3 Block;
     * actionToIndex and indexToAction hard-code the same mapping, so reordering here breaks both.
     * All three action combos share this array.
     */
    private String[] actionOptions = {
    		cbxHtmlTransactionPass,
    		cbxHtmlTransactionSendDeny,
    		cbxHtmlConnectionImmediately,
    		cbxDropConnection};

    /**
     * Passed to the log-notification dialog; null until initializeData runs.
     */
    private IPropertyManager propManager;
    /**
     * Null until initializeData; populateValues and syncValues do nothing while it is null.
     */
    private HttpIpsConfigObjObs httpIpsConfigObj;
    /**
     * When true, disabled controls stay visible but greyed; when false, guiComponentsState also
     * hides the category and button panels.
     */
    private boolean grayedOutWhenDisabled = true;
    /**
     * Fills the {0} in the enable checkbox text and in the no-license message.
     */
    private String ipsService = strIPS;
    /**
     * When false, populateValues and syncValues return at once, so the config object is neither
     * read nor written.
     */
    private boolean hasLicense = true;

    /**
     * Holds the tabbed pane; hidden together with pnlButton when greying is turned off and the
     * checkbox is clear.
     */
    JPanel pnlCategories = new JPanel();
    JPanel pnlButton = new JPanel();
    JCheckBox ckbEnable = new JCheckBox();
    JButton btnLogNotification = new JButton(btnLog);

	JLabel jLabel4 = new JLabel(lblLabel4);
	JLabel lblGeneralDescr = new JLabel(lblGeneralDes);
	
	JLabel jLabel1 = new JLabel(lblInstantMessaging);
	JLabel jLabel3 = new JLabel(lblSelectActionP2P);	
    SelectableListPanel pnlImCategories = new SelectableListPanel(SIG_CATE_TITLE_IM);
    
	SelectableListPanel pnlAntispywareCategories = new SelectableListPanel(SIG_CATE_TITLE_SPYWARE);
	
    JLabel jLabel2 = new JLabel(lblLabel2);
    JComboBox cbxImAction = new JComboBox(actionOptions);
    
	JComboBox cbxAntispywareAction = new JComboBox(actionOptions);
	
	JLabel lblDescr1 = new JLabel(lblDescr);
	
	/**
	 * Supplies the high, medium and low severity combos that guiComponentsState enables and
	 * disables.
	 */
	GeneralIpsSettingsPanel pnlSeverities = new GeneralIpsSettingsPanel(true);
	
    JTabbedPane tbpCategories = new JTabbedPane();
    JComboBox cbxP2pAction = new JComboBox(actionOptions);
    JLabel jLabel5 = new JLabel(lblLabel5);
    JLabel jLabel6 = new JLabel(lblLabel6);
    SelectableListPanel pnlP2pCategories = new SelectableListPanel(SIG_CATE_TITLE_P2P);
    JCheckBox ckbClientDB = new JCheckBox("Client");
    JCheckBox ckbServerDB = new JCheckBox("Server");
    /**
     * Shown in red next to the checkbox; empty unless the panel has no license.
     */
    JLabel lblLicenseInfo = new JLabel();

	
    static {
        // Defaults must be assigned before the bundle is read, so every string is non-null even if
        // getBundle or a lookup fails.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            // Failures are only logged; the class still loads and the panel shows the defaults.
            logger.error(e.getMessage(), e);
        }
    } // END static


    // Construct the panel
    public HttpIpsSettingsCompPanel() {
        // At construction the config object is null, so populateValues returns early and
        // initializeState, seeing the checkbox clear, leaves all dependent controls disabled.
        try {
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable e) {
            // A failure part way through leaves a partly built panel; it is logged and not
            // rethrown.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Must be called after construction to bind real data; it may be called again to rebind.
     */
    public void initializeData(IPropertyManager propManager,
    		HttpIpsConfigObjObs httpIpsConfigObj, boolean hasLicense) {
        this.propManager = propManager;
        this.httpIpsConfigObj = httpIpsConfigObj;
        // The license is applied before populateValues because populateValues skips everything
        // without a license, leaving the checkbox cleared by setHasLicense.
        setHasLicense(hasLicense);
        // remember the values locally, and display them
        populateValues();
        // Re-applies enablement now that the checkbox may have been set from the config.
        initializeState();
    }

    public void setGrayedOutWhenDisabled(boolean flag) {
        grayedOutWhenDisabled = flag;
        // Applies the new mode at once to the current checkbox state.
        guiComponentsState();
    }

    /**
     * With a license the checkbox is only re-enabled; its selection is restored by the following
     * populateValues, not here.
     */
    private void setHasLicense(boolean hasLicense) {
    	this.hasLicense = hasLicense;
    	if (!this.hasLicense) {
    		// Clearing the selection fires the item listener, which disables the dependent
    		// controls.
    		ckbEnable.setSelected(false);
    		ckbEnable.setEnabled(false);
            // With the defaults this yields "No Intrusion Prevention license".
            String msg = MessageFormat.format(lblNoIPSLicense, new Object[] {ipsService});
    		lblLicenseInfo.setText(msg);
    		// Also turns IPS off in the bound config so the stored state matches the cleared
    		// checkbox.
    		if (httpIpsConfigObj != null) 
    			httpIpsConfigObj.setIpsEnabled(false);
    	} else {
    		ckbEnable.setEnabled(true);
    		lblLicenseInfo.setText("");
    	}
    }

    private void jbInit() throws Exception {
		// Titled "Signatures" group around the client/server signature-set checkboxes.
		CompoundBorder border1 =
			BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),
    			borderSignatures), BorderFactory.createEmptyBorder(0, 6, 5, 5));
		Border border2 = BorderFactory.createEmptyBorder(0, 6, 3, 5);
		Border border3 = BorderFactory.createEmptyBorder(12, 12, 11, 11);
		Border border4 = BorderFactory.createEmptyBorder(12, 12, 11, 11);
		Border border5 = BorderFactory.createEmptyBorder(12, 12, 11, 11);
		Border border6 = BorderFactory.createEmptyBorder(0, 0, 12, 0);
		Border border7 = BorderFactory.createEmptyBorder(0, 0, 12, 0);
		Border border8 = BorderFactory.createEmptyBorder(0, 0, 12, 0);
		// Titled "Actions" group around the severity panel on the General tab.
		CompoundBorder border9 =
			BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),
    			strAction), BorderFactory.createEmptyBorder(0, 6, 0, 5));
		Border border10 = BorderFactory.createEmptyBorder(12, 0, 0, 0);
		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();
		JPanel panel3 = new JPanel();
		JPanel panel4 = new JPanel();
		JPanel panel5 = new JPanel();
		JPanel panel6 = new JPanel();
		JPanel panel9 = new JPanel();
		JPanel panel10 = new JPanel();
		JPanel panel11 = new JPanel();
		JPanel panel12 = new JPanel();
		JPanel panel13 = new JPanel();
		JPanel panel14 = new JPanel();
		this.setLayout(new BorderLayout());
		panel4.setLayout(new BorderLayout(0, 5));
		panel5.setLayout(new BorderLayout(15, 0));
		ckbEnable.setActionCommand(ckbEnableSpamscreen);
		// Checkbox changes, including programmatic ones, are routed through the adapter to
		// ckbEnable_itemStateChanged.
		ckbEnable.addItemListener(new HttpIpsSettingsCompPanel_ckbEnable_itemAdapter(this));
		pnlCategories.setLayout(new BorderLayout(0, 2));
		pnlCategories.setAlignmentX((float) 0.5);
		// Alignment 3 is FlowLayout.LEADING, so the logging button sits at the leading edge.
		pnlButton.setLayout(new FlowLayout(3, 0, 0));
		btnLogNotification.setActionCommand("Logging & Notification...");
		btnLogNotification.setMargin(new Insets(1, 12, 1, 12));
		btnLogNotification.setSelected(false);
		btnLogNotification.addActionListener(new HttpIpsSettingsCompPanel_btnLogNotification_actionAdapter(this));
		jLabel4.setAlignmentX((float) 0.0);
		VerticalFlowLayout vFlowLayout1 = new VerticalFlowLayout();
		vFlowLayout1.setHgap(0);
		vFlowLayout1.setVgap(0);
		vFlowLayout1.setVerticalFill(false);
		panel6.setAlignmentX((float) 0.5);
		panel6.setBorder(border5);
		VerticalFlowLayout vFlowLayout4 = new VerticalFlowLayout();
		panel6.setLayout(vFlowLayout4);
		jLabel1.setAlignmentX((float) 0.0);
		jLabel3.setAlignmentX((float) 0.0);
		VerticalFlowLayout vFlowLayout3 = new VerticalFlowLayout();
		vFlowLayout3.setHgap(0);
		vFlowLayout3.setVgap(0);
		panel11.setLayout(new BorderLayout(0, 2));
		vFlowLayout4.setHgap(0);
		vFlowLayout4.setVgap(0);
		jLabel2.setMinimumSize(new Dimension(145, 15));
		jLabel2.setToolTipText(null);
		cbxImAction.setAlignmentX((float) 0.5);
		cbxImAction.setDoubleBuffered(false);
		// The default command is "comboBoxChanged", which is also JComboBox's own default.
		cbxImAction.setActionCommand(cbxIMAction);
		panel3.setLayout(vFlowLayout1);
		VerticalFlowLayout vFlowLayout2 = new VerticalFlowLayout();
		vFlowLayout2.setHgap(0);
		vFlowLayout2.setVgap(3);
		vFlowLayout2.setVerticalFill(false);
		panel9.setLayout(vFlowLayout3);
		cbxAntispywareAction.setActionCommand(cbxIMAction);
		cbxAntispywareAction.setDoubleBuffered(false);
		cbxAntispywareAction.setAlignmentX((float) 0.5);
		panel10.setLayout(new BorderLayout(0, 2));
		panel14.setAlignmentX((float) 0.5);
		panel14.setBorder(border1);
		panel14.setLayout(new BorderLayout(0, 5));
		panel1.setLayout(vFlowLayout2);
		tbpCategories.setAlignmentX((float) 0.5);
		cbxP2pAction.setActionCommand(cbxIMAction);
		cbxP2pAction.setAlignmentX((float) 0.5);
		cbxP2pAction.setAutoscrolls(false);
		panel2.setLayout(new BorderLayout(0, 2));
		jLabel5.setMinimumSize(new Dimension(274, 15));
		jLabel5.setRequestFocusEnabled(true);
		jLabel5.setToolTipText(null);
		jLabel5.setIconTextGap(4);
		panel1.setBorder(border2);
		panel3.setBorder(border3);
		panel9.setBorder(border4);
		
		JPanel JPanelImAction = new JPanel();
		JPanelImAction.setBorder(border6);
		JPanel JPanelP2pAction = new JPanel();
		JPanelP2pAction.setBorder(border7);
		JPanel JPanelAntispywareAction = new JPanel();
		JPanelAntispywareAction.setBorder(border8);

	    panel2.setBorder(border9);
		pnlButton.setBorder(border10);
		jLabel6.setToolTipText(null);
		jLabel6.setIconTextGap(4);
		jLabel6.setMinimumSize(new Dimension(145, 15));
		panel13.setLayout(new BorderLayout(0, 2));
		ckbClientDB.setMargin(new Insets(0, 2, 0, 2));
		ckbServerDB.setMargin(new Insets(0, 2, 0, 2));
		ckbServerDB.setActionCommand("Server");
		ckbServerDB.setRequestFocusEnabled(true);
		// Alignment 0 is FlowLayout.LEFT, keeping the Client and Server checkboxes left-aligned
		// with an 8-pixel strut between them.
		panel12.setLayout(new FlowLayout(0, 0, 0));
		lblLicenseInfo.setForeground(Color.red);
		lblLicenseInfo.setAlignmentX((float) 0.0);
		lblLicenseInfo.setText("");
		// Top strip: checkbox and license label, then the tabbed categories, then the logging
		// button below.
		this.add(panel4, BorderLayout.NORTH);
		panel4.add(panel5, BorderLayout.NORTH);
		panel5.add(ckbEnable, BorderLayout.WEST);
		panel5.add(lblLicenseInfo, BorderLayout.CENTER);
		panel4.add(pnlCategories, BorderLayout.CENTER);
		panel4.add(pnlButton, BorderLayout.SOUTH);
		pnlButton.add(btnLogNotification, null);
		panel14.add(lblDescr1, BorderLayout.NORTH);
		panel14.add(panel12, BorderLayout.CENTER);
		panel12.add(ckbClientDB, null);
		panel12.add(Box.createHorizontalStrut(8), null);
		panel12.add(ckbServerDB, null);
		panel1.add(panel14, null);
		panel1.add(panel2, null);
		panel2.add(lblGeneralDescr, BorderLayout.NORTH);
		panel2.add(pnlSeverities, BorderLayout.CENTER);
		pnlCategories.add(tbpCategories, BorderLayout.NORTH);
		// Tabs are added in the order General, IM, P2P, Antispyware, with titles taken from the
		// resource strings.
		tbpCategories.add(panel1, tbpCategoriesGen);
		tbpCategories.add(panel3, tbpIM);
		panel3.add(JPanelImAction, null);
        JPanelImAction.setLayout(new BorderLayout(0, 5));
		JPanelImAction.add(jLabel1, BorderLayout.NORTH);
		JPanelImAction.add(cbxImAction, BorderLayout.WEST);
		panel3.add(panel11, null);
		panel11.add(jLabel2, BorderLayout.NORTH);
		panel11.add(pnlImCategories, BorderLayout.CENTER);
		tbpCategories.add(panel9, tbpP2P);
		panel13.add(jLabel6, BorderLayout.NORTH);
		panel13.add(pnlP2pCategories, BorderLayout.CENTER);
		panel9.add(JPanelP2pAction, null);
		panel9.add(panel13, null);
        JPanelP2pAction.setLayout(new BorderLayout(0, 5));
		JPanelP2pAction.add(jLabel3, BorderLayout.NORTH);
		JPanelP2pAction.add(cbxP2pAction, BorderLayout.CENTER);
		tbpCategories.add(panel6, tbpCategoriesAntispyware);
		panel6.add(JPanelAntispywareAction, null);
        JPanelAntispywareAction.setLayout(new BorderLayout(0, 5));
		JPanelAntispywareAction.add(jLabel4, BorderLayout.NORTH);
		JPanelAntispywareAction.add(cbxAntispywareAction, BorderLayout.CENTER);
		panel6.add(panel10, null);
		panel10.add(jLabel5, BorderLayout.NORTH);
		panel10.add(pnlAntispywareCategories, BorderLayout.CENTER);
    }

    /**
     * Fills the checkbox text; with defaults "Enable {0}" becomes "Enable Intrusion Prevention".
     */
    private void initialize() {
        ipsService = strIPS;

        ckbEnable.setText(MessageFormat.format(
            cbxEnableInstrusionPrevention, new Object[] {ipsService}));
    }

    private void initializeState() {
        guiComponentsState();
    }

    private void guiComponentsState() {
        // The checkbox selection decides both visibility and enablement of everything below.
        final boolean visible = ckbEnable.isSelected();
        if (!grayedOutWhenDisabled) {
            // Visibility changes are queued on the event thread while enablement below is applied
            // at once; when greying is on, visibility is left as it last was.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    pnlCategories.setVisible(visible);
                    pnlButton.setVisible(visible);
                }
            });
        }

        ckbClientDB.setEnabled(visible);
        ckbServerDB.setEnabled(visible);
        pnlSeverities.getComboHigh().setEnabled(visible);
        pnlSeverities.getComboMedium().setEnabled(visible);
        pnlSeverities.getComboLow().setEnabled(visible);
        btnLogNotification.setEnabled(visible);
        cbxImAction.setEnabled(visible);
        pnlImCategories.setEnabled(visible);
        cbxP2pAction.setEnabled(visible);
        pnlP2pCategories.setEnabled(visible);
        cbxAntispywareAction.setEnabled(visible);
        pnlAntispywareCategories.setEnabled(visible);
    }

    /**
     * Always reports a valid state, so validateValues always succeeds.
     */
    public boolean getContentState() {
        return true;
    }

    private void populateValues() {
        // Without a license the controls keep the cleared state set by setHasLicense.
        if (!hasLicense)
            return;
        if (httpIpsConfigObj == null)
            return;
        ckbEnable.setSelected(httpIpsConfigObj.isIpsEnabled());
        ckbClientDB.setSelected(httpIpsConfigObj.isClientSignatureDbUsed());
        ckbServerDB.setSelected(httpIpsConfigObj.isServerSignatureDbUsed());
        // The stored action string becomes a combo index, e.g. the DROP constant gives index 2,
        // the Drop option.
        cbxImAction.setSelectedIndex(actionToIndex(httpIpsConfigObj.getImAction()));
        // The typed array passed to toArray gives a runtime array of SelectableEntryObj, which is
        // what makes the cast succeed.
        SelectableEntryObj[] objs =
            (SelectableEntryObj[])httpIpsConfigObj.getImCategories().toArray(new SelectableEntryObj[0]);
        pnlImCategories.setListEntries(objs);

        cbxP2pAction.setSelectedIndex(actionToIndex(httpIpsConfigObj.getP2pAction()));
        objs =
            (SelectableEntryObj[])httpIpsConfigObj.getP2pCategories().toArray(new SelectableEntryObj[0]);
        pnlP2pCategories.setListEntries(objs);
    }

    public void syncValues() {
        if (!hasLicense)
            return;
        if (httpIpsConfigObj == null)
            return;
        // The same license and null guards as populateValues keep an unlicensed or unbound panel
        // from writing anything.
        httpIpsConfigObj.setIpsEnabled(ckbEnable.isSelected());
        boolean clientSelected = ckbClientDB.isSelected();
        boolean serverSelected = ckbServerDB.isSelected();
        httpIpsConfigObj.setClientSignatureDbUsed(clientSelected);
        httpIpsConfigObj.setServerSignatureDbUsed(serverSelected);
        // The common database counts as used when either set is chosen: client on and server off
        // gives true, both off gives false.
        httpIpsConfigObj.setCommonSignatureDbUsed(clientSelected || serverSelected);

        // An index with no match, such as -1 for no selection, is stored as DENY.
        httpIpsConfigObj.setImAction(indexToAction(cbxImAction.getSelectedIndex()));
        httpIpsConfigObj.setP2pAction(indexToAction(cbxP2pAction.getSelectedIndex()));
    }

    /**
     * Delegates to getContentState, which currently returns true, so this returns true.
     */
    private boolean validateValues() {
        // check to see if the content can be saved.
        if (!getContentState()) {
            logger.error("Invalid state.");
            return false;
        }
        return true;
    }


    /**
     * Fires for user clicks and for setSelected calls from setHasLicense and populateValues alike.
     */
    void ckbEnable_itemStateChanged(ItemEvent e) {
        guiComponentsState();
    }

    // show the Logging & Notification pages
    void btnLogNotification_actionPerformed(ActionEvent e) {
        try {
            // The button is already disabled when the checkbox is clear; this guards against the
            // handler running anyway.
            if (!ckbEnable.isSelected()) {
                return; // do not show
            }
            Container parent = getTopLevelAncestor();
            boolean isModal = true;
            // Holds zero, one or two entries, depending on whether IM and P2P are enabled in the
            // config.
            ArrayList logNotifList = new ArrayList();
            if (httpIpsConfigObj.isImEnabled())
                logNotifList.add(httpIpsConfigObj.getImLogNotif());
            if (httpIpsConfigObj.isP2pEnabled())
                logNotifList.add(httpIpsConfigObj.getP2pLogNotif());
            CommonPropDialog dialog = null;
            // Any top-level ancestor that is not a Dialog is cast to Frame to pick the matching
            // dialog constructor.
            if (parent instanceof java.awt.Dialog) {
                dialog = new LogNotificationDialog(
                    (java.awt.Dialog)parent, propManager, logNotifList, isModal);
            } else { // it is Frame
                dialog = new LogNotificationDialog(
                    (java.awt.Frame)parent, propManager, logNotifList, isModal);
            }
            // Centers over the owner before the modal show, which blocks until the dialog closes.
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
        } catch(Throwable t) {
            // Any Throwable is logged and also reported to the user in an error dialog over the
            // top-level window.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    /**
     * Maps a stored action to the combo index matching the actionOptions order.
     */
    private static int actionToIndex(String action) {
        // Null becomes an empty string so equals can be called; it then falls through to index 1,
        // Deny.
        if (action == null)
            action = "";
        int index = 1;
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
        	index = 0;
        } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
        	index = 2;
        } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
        	index = 3;
        } else { // PROXY_RULE_ACTION_DENY
        	index = 1;
        }
        return index;
    }

    /**
     * Inverse of actionToIndex: 0 Allow, 2 Drop, 3 Block, and every other index, including 1 and
     * -1, Deny.
     */
    private static String indexToAction(int ind) {
        String action = ConfigConst.PROXY_RULE_ACTION_DENY;
        if (ind == 0) {
        	action = ConfigConst.PROXY_RULE_ACTION_ALLOW;	
        } else if (ind == 2) {
            action = ConfigConst.PROXY_RULE_ACTION_DROP;
        } else if (ind == 3) {
        	action = ConfigConst.PROXY_RULE_ACTION_BLOCK;
        } else {
        	action = ConfigConst.PROXY_RULE_ACTION_DENY;
        }
        return action;
    }

    //Resource strings
    private static void resourceDefaults() {
        // English defaults; each may be replaced by initLocalization when the bundle has a
        // matching key.
        cbxHtmlTransactionPass = "<html><b>Allow:</b> allow the transaction to pass through";
        cbxHtmlTransactionSendDeny = "<html><b>Deny:</b> deny the transaction and send a deny message";
        cbxHtmlConnectionImmediately = "<html><b>Drop:</b> drop the connection immediately";
        cbxDropConnection = "<html><b>Block:</b> drop the connection and auto-block the source";
        btnLog = "Logging and Notification...";
        strAction = "Actions";
        // {0} is filled by MessageFormat with the IPS service name.
        cbxEnableInstrusionPrevention = "Enable {0}";
        lblInstantMessaging = "Select the action when IM (Instant Messaging) is detected:";
        lblSelectActionP2P = "Select the action when P2P (Peer-to-Peer) is detected:";
        tbpIM = "IM";
        tbpP2P = "P2P";
        pnlAllSignatureCategories = "All Signature Categories";
        lblLabel4 = "Select the action when Spyware is detected:";
        lblGeneralDes = "Select the action for each severity level.";
        lblLabel2 = "Select signature categories used to detect IM:";
        lblDescr = "Select the signature sets you want to use.";
        lblLabel5 = "Select signature categories used to detect Spyware:";
        lblLabel6 = "Select signature categories used to detect P2P:";
        // {0} receives the same service name as the enable checkbox.
        lblNoIPSLicense = "No {0} license";
        ckbEnableSpamscreen = "Enable Spamscreen";
        // Used as the combo action command; matches JComboBox's default command.
        cbxIMAction = "comboBoxChanged";
        borderSignatures = "Signatures";
        tbpCategoriesGen = "General";
        tbpCategoriesAntispyware = "Antispyware";
        strIB = "IntrusionBlocker";
        strIPS = "Intrusion Prevention";
    }

    private static void initLocalization() {
        // Each key overrides its default only when getResStr returns non-null, so missing keys
        // keep the English text.
        try {
			String s;
			
			if ((s = LocalizeUtils.getResStr(res, "ui.logNotification")) != null) {
				btnLog = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "ui.strIB")) != null) {
				strIB = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "ui.strIPS")) != null) {
				strIPS = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "ui.Action")) != null) {
				strAction = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "ui.htmlTransactionPass")) != null) {
				cbxHtmlTransactionPass = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "ui.htmlTransactionSendDeny")) != null) {
				cbxHtmlTransactionSendDeny = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "ui.htmlConnectionImmediately")) != null) {
				cbxHtmlConnectionImmediately = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "ui.dropConnection")) != null) {
				cbxDropConnection = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "ui.enableInstrusionPrevention")) != null) {
				cbxEnableInstrusionPrevention = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "ui.instantMessaging")) != null) {
				lblInstantMessaging = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "ui.selectActionP2P")) != null) {
				lblSelectActionP2P = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "ui.IM")) != null) {
				tbpIM = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "ui.P2P")) != null) {
				tbpP2P = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "HttpIpsSettingsCompPanel.ui.allSignatureCategories.pnl")) != null) {
				pnlAllSignatureCategories = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "HttpIpsSettingsCompPanel.ui.label4.lbl")) != null) {
				lblLabel4 = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "HttpIpsSettingsCompPanel.ui.generalDescr.lbl")) != null) {
				lblGeneralDes = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "HttpIpsSettingsCompPanel.ui.label2.lbl")) != null) {
				lblLabel2 = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "HttpIpsSettingsCompPanel.ui.descr1.lbl")) != null) {
				lblDescr = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "HttpIpsSettingsCompPanel.ui.label5.lbl")) != null) {
				lblLabel5 = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "HttpIpsSettingsCompPanel.ui.label6.lbl")) != null) {
				lblLabel6 = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "HttpIpsSettingsCompPanel.ui.licenseInfo.lbl")) != null) {
				lblNoIPSLicense = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "HttpIpsSettingsCompPanel.ui.enable.ckb")) != null) {
				ckbEnableSpamscreen = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "HttpIpsSettingsCompPanel.ui.imAction.cbx")) != null) {
				cbxIMAction = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "HttpIpsSettingsCompPanel.ui.borderSignatures")) != null) {
				borderSignatures = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "HttpIpsSettingsCompPanel.ui.CategoriesGen.tbp")) != null) {
				tbpCategoriesGen = s;
			}
			if ((s = LocalizeUtils.getResStr(res, "HttpIpsSettingsCompPanel.ui.CategoriesAntispyware.tbp")) != null) {
				tbpCategoriesAntispyware = s;
			}
		} catch (Throwable e) {
			// A failure stops the remaining lookups; strings already replaced keep their localized
			// text and the rest keep their defaults.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
    }



}


/**
 * Used for the ckbEnable event
 */
class HttpIpsSettingsCompPanel_ckbEnable_itemAdapter implements java.awt.event.ItemListener {
    /**
     * Panel that receives the forwarded checkbox events.
     */
    HttpIpsSettingsCompPanel adaptee;
    HttpIpsSettingsCompPanel_ckbEnable_itemAdapter(HttpIpsSettingsCompPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void itemStateChanged(ItemEvent e) {
        // Forwards every checkbox item event so the panel recomputes control state.
        adaptee.ckbEnable_itemStateChanged(e);
    }
}

/**
 * Used for the btnLogNotification event
 */
class HttpIpsSettingsCompPanel_btnLogNotification_actionAdapter implements java.awt.event.ActionListener {
    /**
     * Panel whose handler opens the logging dialog.
     */
    HttpIpsSettingsCompPanel adaptee;

    HttpIpsSettingsCompPanel_btnLogNotification_actionAdapter(HttpIpsSettingsCompPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        // Forwards the button press to the panel's handler, which shows the dialog only while the
        // checkbox is selected.
        adaptee.btnLogNotification_actionPerformed(e);
    }
}
