/*
 * Builds the settings pane for HTTP intrusion prevention: an enable checkbox, a Client/Server
 * protection type selector, a spyware checkbox and an embedded ProxyIPSConfigPane. All editing
 * happens on a clone of the config object. The constructor copies it, lays out the controls,
 * attaches listeners, loads the clone into them and sets which controls are enabled. ok() writes
 * the controls back into the clone and copies the clone's content into the original, which is
 * changed only there. Label texts and the pane width are static fields filled with English
 * defaults, then with any values from the resource bundle.
 */
package com.oblato.vpm.ui.ips;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.HttpIpsConfigObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class HttpIpsSettingsPane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger(HttpIpsSettingsPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";

    static ResourceBundle res = null;

    private static String strIB = "IntrusionBlocker";

    private static String strIPS = "Intrusion Prevention";
    /**
     * Fixed preferred width in pixels; the constructor uses it instead of the computed width. The
     * bundle can override it.
     */
    private static int rootPaneWidth = 410;
    /**
     * Extra pixels added to the computed preferred height; 0 by default.
     */
    private static int rootPaneHeightPad = 0;

    private static String cbxHtmlTransactionPass =
        "<html><b>Allow:</b> allow the transaction to pass through";
    private static String cbxHtmlTransactionSendDeny =
        "<html><b>Deny:</b> deny the transaction and send a deny message";
    private static String cbxHtmlConnectionImmediately =
        "<html><b>Drop:</b> drop the connection immediately";
    private static String cbxDropConnection =
        "<html><b>Block:</b> drop the connection and auto-block the source";
    private static String btnLog = "Logging and Notification...";
    private static String cbxEnableSpywareProtection = "Enable Spyware protection";
    private static String lblSeletcAction = "Select an action to take when a signature is matched:";
    private static String lblProtection = "Protection type:";
    private static String strSpywareProtection = "Spyware Protection";
    private static String strAction = "Actions";
    private static String cbxEnableInstrusionPrevention = "Enable {0}";
    private static String tmpltLicenseInfoLbl = "<html>{0} license will be required to activate this feature on the device.</html>";
    
    /**
     * Display strings of the protection type combo; populateValues and syncValues map them to and
     * from ProxyActionObj.ProtectionType by comparing against these constants.
     */
    final String    PROTECTION_TYPE_CLIENT = "Client";
    final String    PROTECTION_TYPE_SERVER = "Server";

    private final String[] httpActionOptions = {
            cbxHtmlTransactionPass,
            cbxHtmlTransactionSendDeny,
            cbxHtmlConnectionImmediately,
            cbxDropConnection };


    /**
     * Runs when the class loads, before any instance exists, so instance field initializers such
     * as the text of lblProtectionType and ckbEnableSpyware already see localized values. A
     * failure is logged and keeps the defaults.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable th)
        {
            logger.error(th.getMessage(), th);
        }
    }

    private final IPropertyManager propManager;
    private final HttpIpsConfigObj httpIpsConfigObj;

    /**
     * Created in initData and passed to ProxyIPSConfigPane; the caller's object is written only by
     * ok().
     */
    private HttpIpsConfigObj clonedHttpIpsConfigObj; // data for dialog only

    private final JCheckBox ckbEnable = new JCheckBox();
    private final JLabel lblLicenseInfo = new JLabel("");
    private final JLabel jLabel1 = new JLabel();
    private final JPanel pnlProtectionType = new JPanel();
    private final JLabel lblProtectionType = new JLabel(lblProtection);
    private final JComboBox cbxProtectionType = new JComboBox(new DefaultComboBoxModel());
    private JPanel pnlSpyware;
    private final JCheckBox ckbEnableSpyware = new JCheckBox(cbxEnableSpywareProtection);
    private ProxyIPSConfigPane ipsConfigPane;
        
    /**
     * Both arguments must be non-null. The steps depend on their order: initData must run before
     * jbInit, which passes the clone to ProxyIPSConfigPane. Listeners are added in initialize
     * before populateValues, so setting the enable checkbox triggers guiComponentsState.
     * initializeState then runs it again for the case where no item event fired. Any exception is
     * printed and logged, leaving a partly built pane rather than failing construction.
     */
    public HttpIpsSettingsPane( IPropertyManager propManager, HttpIpsConfigObj httpIpsConfigObj)
    {
        super();

        Assert.isTrue(propManager != null);
        Assert.isTrue(httpIpsConfigObj != null);

        this.propManager = propManager;
        this.httpIpsConfigObj = httpIpsConfigObj;
        
        try
        {
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            // Keeps the computed height but forces the width: with the defaults and a computed
            // height of 300 the preferred size becomes 410 by 300.
            Dimension dim = getPreferredSize();
            setPreferredSize(new Dimension(rootPaneWidth, dim.height + rootPaneHeightPad));
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }
    
    /**
     * Used by the dialog for read-only mode; it covers the enable checkbox, the protection type
     * combo and the spyware checkbox.
     */
    public void setGUIEnabled(boolean bool){
		this.ckbEnable.setEnabled(bool);
		this.cbxProtectionType.setEnabled(bool);
    	this.ckbEnableSpyware.setEnabled(bool);
	}

    private void initData()
    {
        clonedHttpIpsConfigObj = (HttpIpsConfigObj) httpIpsConfigObj.clone();
    }

    private void jbInit() throws Exception
    {
        this.setLayout(new BorderLayout());
        this.setBorder(new EmptyBorder(0, 6, 5, 5));

        // One layout instance serves both mainPanel and pnlRow1; horizontal fill stretches each
        // row to the panel width.
        VerticalFlowLayout flowLayout3 = new VerticalFlowLayout();
        flowLayout3.setHgap(0);
        flowLayout3.setVgap(2);
        flowLayout3.setHorizontalFill(true);
        JPanel mainPanel = new JPanel(flowLayout3);
        this.add(mainPanel, "North");

        JPanel pnlRow1 = new JPanel(flowLayout3);
        mainPanel.add(pnlRow1);
        pnlRow1.setBorder(new EmptyBorder(5, 0, 2, 0));

        // The license notice is placed only in template mode; populateValues sets its text under
        // the same condition.
        if (propManager.isTemplateMode())
        {
            pnlRow1.add(lblLicenseInfo);
            pnlRow1.add(Box.createVerticalStrut(2));
        }
        pnlRow1.add(ckbEnable);

        JPanel pnlProtectionTypePanel =
            new JPanel(new BorderLayout());
        mainPanel.add(pnlProtectionTypePanel);
        pnlProtectionType.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlProtectionType.setBorder(new EmptyBorder(15, 5, 9, 0));
        // Create and add protection type panel 
        pnlProtectionType.add(lblProtectionType);
        pnlProtectionType.add(Box.createHorizontalStrut(10));
        // Widens the combo to 125 pixels while keeping its natural height.
        Dimension dScreen = cbxProtectionType.getPreferredSize();
        cbxProtectionType.setPreferredSize(new Dimension(125, dScreen.height));
        pnlProtectionType.add(cbxProtectionType);
        pnlProtectionTypePanel.add(pnlProtectionType, "Center");

    	// Built from the clone; syncValues later hands the same clone to this pane's syncValues.
    	ipsConfigPane = new ProxyIPSConfigPane(propManager, clonedHttpIpsConfigObj);
    	
        // Spyware protection panel
        pnlSpyware = new JPanel(new GridLayout(1, 2, 5, 5));
        pnlSpyware.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        pnlSpyware.add(ckbEnableSpyware); 
        // The component from getBodyScan takes the grid's second cell beside the spyware checkbox,
        // while the rest of ipsConfigPane is added as its own row below.
        pnlSpyware.add(ipsConfigPane.getBodyScan());
        mainPanel.add(pnlSpyware);

        // add IPS configuration pane here 
        mainPanel.add(ipsConfigPane);
    }

    private void initialize()
    {
        // Set text of the enable checkbox
        
        ckbEnable.setText(MessageFormat.format(cbxEnableInstrusionPrevention, new Object[] {strIPS}));
        // Set up the protection type choices:
        // Client and Server
        String[] protectionTypes = { PROTECTION_TYPE_CLIENT, PROTECTION_TYPE_SERVER };
        // Replaces the empty model from the field initializer; the first item, Client, stays
        // selected until populateValues picks one from the data.
        cbxProtectionType.setModel(new DefaultComboBoxModel(protectionTypes));
        
        // Reacts to both checking and unchecking, since either changes which controls are enabled.
        ckbEnable.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                try
                {
                    guiComponentsState();
                }
                catch (Throwable th)
                {
                    th.printStackTrace();
                    logger.error(th.getMessage(), th);
                }
            }
        });

        cbxProtectionType.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                try
                {
                    // Don't override the select one if DESELECT event.
                    // Process only SELECT event.
                    if (e.getStateChange() == ItemEvent.SELECTED)
                        guiComponentsState();
                }
                catch (Throwable th)
                {
                    th.printStackTrace();
                    logger.error(th.getMessage(), th);
                }
            }
        });
    }

    /**
     * getContentState returns true, so the pane always reports its content as valid.
     */
    private void initializeState()
    {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * All four dependent controls follow the enable checkbox. When it is checked, the spyware
     * checkbox is further limited to Client: checked with Server disables spyware, checked with
     * Client enables it, and unchecked turns all four off whatever the type.
     */
    private void guiComponentsState()
    {
        boolean iSEnable = ckbEnable.isSelected();
        lblProtectionType.setEnabled(iSEnable);
        cbxProtectionType.setEnabled(iSEnable);
        ckbEnableSpyware.setEnabled(
        		iSEnable);
        ipsConfigPane.setEnabled(iSEnable);

        if (iSEnable)
        {
            // Check if Server is selected in cbxProtectionType
            String selectedString = (String)cbxProtectionType.getSelectedItem();
            // For Server protection type, spyware protection is disabled
            if (selectedString != null && selectedString.equals(PROTECTION_TYPE_SERVER))
            {
                ckbEnableSpyware.setEnabled(false);
            }
            else
            {
                ckbEnableSpyware.setEnabled(true);
            }
        }
    }

    public boolean getContentState()
    {
        return true;
    }

    /**
     * Any protection type other than SERVER selects Client. The spyware checkbox keeps its stored
     * value even under Server; guiComponentsState only disables it and syncValues clears the saved
     * value.
     */
    private void populateValues()
    {
        if (propManager.isTemplateMode() )
        {
            // With the defaults the red notice reads Intrusion Prevention license will be required
            // to activate this feature on the device.
            lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, strIPS));
            lblLicenseInfo.setForeground(Color.RED);
        }

        // Populate Enable IPS button
        ckbEnable.setSelected(clonedHttpIpsConfigObj.isIpsEnabled());

        // Populate the last selected protection type, default to Client
        if (clonedHttpIpsConfigObj.getProtectionType().equals(ProxyActionObj.ProtectionType.SERVER))
            cbxProtectionType.setSelectedItem(PROTECTION_TYPE_SERVER);
        else
            cbxProtectionType.setSelectedItem(PROTECTION_TYPE_CLIENT);
        // Populate Enable Spyware Protection checkbox
        ckbEnableSpyware.setSelected(clonedHttpIpsConfigObj.isEnableSpywareProtection());
        // Populate the IPS configuration pane
        ipsConfigPane.populateValues(clonedHttpIpsConfigObj);
    }

    /**
     * Reverse of populateValues. A null combo selection counts as Client. Under Server spyware
     * protection is always saved as false, so a box left checked from Client mode is not stored.
     */
    private void syncValues()
    {
        // Save IPS enable state
        clonedHttpIpsConfigObj.setIpsEnabled(ckbEnable.isSelected());
        String selectedProtection = (String) cbxProtectionType.getSelectedItem();
        // Save the protection type of IPS
        if (selectedProtection != null && selectedProtection.equals(PROTECTION_TYPE_SERVER))
            clonedHttpIpsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.SERVER);
        else
            clonedHttpIpsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.CLIENT);
        // Save Spyware Protection checkbox enable state
        // if Server is selected, then set spyware to be not selected.
        if (selectedProtection != null && selectedProtection.equals(PROTECTION_TYPE_SERVER))
            clonedHttpIpsConfigObj.setEnableSpywareProtection(false);
        else
            clonedHttpIpsConfigObj.setEnableSpywareProtection(ckbEnableSpyware.isSelected());
        // Save values from the IPS configuration pane
        ipsConfigPane.syncValues(clonedHttpIpsConfigObj);
    }

    /**
     * Returns 0 after copying the edited clone into the original, and 1 when validation fails or
     * an exception occurs; an exception is also logged and shown over the top-level window. Since
     * validateValues returns true, only the exception path returns 1.
     */
    public int ok()
    {
        try
        {
            if (!validateValues())
                return 1;

            // syncValues must come first; otherwise copyContentTo would copy the clone as loaded
            // rather than as edited.
            syncValues();
            clonedHttpIpsConfigObj.copyContentTo(httpIpsConfigObj);
            
            return 0;
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), th);
            return 1;
        }
    }

    private boolean validateValues()
    {
        return true;
    }

    /**
     * Opens LogNotificationDialog on the clone's IPS log notification object, wrapped in a
     * one-element list with isHttp set to true. Does nothing while IPS is unchecked.
     */
    void btnLogNotification_actionPerformed(ActionEvent e)
    {
        try
        {

            if (!ckbEnable.isSelected()) return;

            Container parent = getTopLevelAncestor();

            boolean isHttp = true;
            ArrayList al = new ArrayList();
            al.add(clonedHttpIpsConfigObj.getIpsLogNotif());
            CommonPropDialog logNotifDialog = null;
            // A Dialog parent uses the Dialog constructor; anything else is cast to Frame, and a
            // failing cast is caught, logged and shown as an error.
            if (parent instanceof Dialog)
            {
                logNotifDialog = new LogNotificationDialog((Dialog)parent, propManager, al, isHttp);
            }
            else
            {
                logNotifDialog = new LogNotificationDialog((Frame)parent, propManager, al, isHttp);
            }
            logNotifDialog.snapToCenter(parent);
            logNotifDialog.setVisible(true);
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), th);
        }
    }

    /**
     * Resets each static field to the English value of its initializer, so initLocalization starts
     * from known text.
     */
    private static void resourceDefaults()
    {
        rootPaneWidth = 410;
        rootPaneHeightPad = 0;

        cbxHtmlTransactionPass =
        "<html><b>Allow:</b> allow the transaction to pass through";
        cbxHtmlTransactionSendDeny =
        "<html><b>Deny:</b> deny the transaction and send a deny message";
        cbxHtmlConnectionImmediately =
        "<html><b>Drop:</b> drop the connection immediately";
        cbxDropConnection =
        "<html><b>Block:</b> drop the connection and auto-block the source";
        btnLog = "Logging and Notification...";
        cbxEnableSpywareProtection = "Enable Spyware protection";
        lblSeletcAction = "Select an action to take when a signature is matched:";
        lblProtection = "Protection type:";
        strSpywareProtection = "Spyware Protection";
        strAction = "Actions";
        cbxEnableInstrusionPrevention = "Enable {0}";
        strIB = "IntrusionBlocker";
        strIPS = "Intrusion Prevention";
        tmpltLicenseInfoLbl = "<html>{0} license will be required to activate this feature on the device.</html>";
    }

    /**
     * Overrides a default only when the bundle returns a non-null value; the two size keys are
     * read as integers, the rest as strings. An exception ends the lookups early and keeps what
     * was already applied.
     */
    private static void initLocalization()
    {
        try
        {
            Integer    rn = LocalizeUtils.getResInt(res, "HttpIpsSettingsPane.ui.rootPane.width");
            if (rn != null) rootPaneWidth = rn.intValue();

            rn = LocalizeUtils.getResInt(res, "HttpIpsSettingsPane.ui.rootPane.heightPad");
            if (rn != null) rootPaneHeightPad = rn.intValue();

            String str = LocalizeUtils.getResStr(res, "ui.htmlTransactionPass");
            if (str != null) cbxHtmlTransactionPass = str;

            str = LocalizeUtils.getResStr(res, "ui.strIB");
            if (str != null) strIB = str;

            str = LocalizeUtils.getResStr(res, "ui.strIPS");
            if (str != null) strIPS = str;

            str = LocalizeUtils.getResStr(res, "ui.htmlTransactionSendDeny");
            if (str != null) cbxHtmlTransactionSendDeny = str;

            str = LocalizeUtils.getResStr(res, "ui.htmlConnectionImmediately");
            if (str != null) cbxHtmlConnectionImmediately = str;

            str = LocalizeUtils.getResStr(res, "ui.dropConnection");
            if (str != null) cbxDropConnection = str;

            str = LocalizeUtils.getResStr(res, "ui.logNotification");
            if (str != null) btnLog = str;

            str = LocalizeUtils.getResStr(res, "ui.enableSpywareProtection");
            if (str != null) cbxEnableSpywareProtection = str;

            str = LocalizeUtils.getResStr(res, "ui.seletcAction");
            if (str != null) lblSeletcAction = str;

            str = LocalizeUtils.getResStr(res, "ui.protectionType");
            if (str != null) lblProtection = str;

            str = LocalizeUtils.getResStr(res, "ui.spywareProtection");
            if (str != null) strSpywareProtection = str;

            str = LocalizeUtils.getResStr(res, "ui.Action");
            if (str != null) strAction = str;

            str = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
            if (str != null) tmpltLicenseInfoLbl= str;

            str = LocalizeUtils.getResStr(res, "ui.enableInstrusionPrevention");
            if (str != null) cbxEnableInstrusionPrevention = str;
        }
        catch (Throwable th)
        {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }
}
