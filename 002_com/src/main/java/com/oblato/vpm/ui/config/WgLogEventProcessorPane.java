/*
 * A Swing pane edits one log server entry: a host given as an IP address or an FQDN, plus an
 * authentication key typed twice. The constructor decides whether FQDN hosts are accepted. It
 * either creates a fresh Server object or clones the caller's, so that edits reach the caller's
 * object only when ok succeeds. Document listeners report whether the form is complete through
 * fireContentStatus, and only after construction finishes. ok runs validateValues, then
 * syncValues, then a duplicate check for new entries, then copies the clone into the caller's
 * object. Labels, sizes and messages are static: they start from English defaults and are
 * overridden by resource bundle entries when the class loads.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class WgLogEventProcessorPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(WgLogEventProcessorPane.class);

    // i18n
    final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * Set once by the static initializer. Instance code reads localized text only through the
     * static fields that initLocalization fills from it.
     */
    static ResourceBundle res = null;

    private IPropertyManager propManager;
    /**
     * Used only by ok in new mode, where contains (and so the Server equals method) decides
     * whether the entry would be a duplicate.
     */
    private ArrayList existingList;

    /**
     * serverObj is the object handed back by getUserObject. clonedServerObj is the working copy
     * that syncValues writes. In new mode both point to the same object, so no copy is needed at
     * the end of ok.
     */
    private CommonLogParamObj.Server serverObj;
    private CommonLogParamObj.Server clonedServerObj;

    /**
     * newMode is true when the constructor got no server.
     */
    private boolean newMode;
    /**
     * Stays false while the constructor fills the fields, so the listeners neither fire nor mark
     * the key as changed during setup.
     */
    private boolean doneInit;
    /**
     * Set by any edit to either key field after setup. It decides whether the key is re-encrypted
     * and whether the length, match and ASCII checks run.
     */
    private boolean passwdChanged;

    // server type (1 = IP, 2 = FQDN) and whether an FQDN entry can be added
    private int serverType = 1;
    /**
     * Recomputed in every constructor from the template base version or the device version.
     * validateValues rejects FQDN hosts when this is false.
     */
    private boolean allowFqdn = true;

    JTextField txtIP = new JTextField();
    JLabel lblIP = new JLabel();

    JLabel lblEncryptionKey = new JLabel();
    JPasswordField pwdEncryptionKey = new PasswordFieldExtended();
    JLabel lblConfirm = new JLabel();
    JPasswordField pwdConfirm = new PasswordFieldExtended();

    /**
     * The static layout sizes and texts below are first set by resourceDefaults. initLocalization
     * then overwrites each one for which the bundle has an entry.
     */
    private static int xPad;
    private static int yPad;
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private static String logServerAddr;
    private static String authenticationKey;
    private static String confirmKey;
    private static String invalidLogServerAddr;
    private static String encryptionKeyToolTip;
    private static int logServerAddrValWidth;
    private static int encryptionKeyValWidth;
    private static int confirmKeyValWidth;
    private static String msgEmptyLogServerAddr;
    private static String logServerIpSameAsInterfaceIpMsg;
    private static String msgEmptyAuthenticationKey;
    private static String msgEmptyConfirmKey;
    private static String msgInvalidAuthenticationKeyLen;
    private static String msgSameAuthenticationKey;
    private static String msgAsciiAuthenticationKey;
    private static String msgAddrAlreadyExists;
    private static String errorTitle;
    private static String msgWarnDnsInTemplate;
    private static String msgConfigureDNS;

    /**
     * Defaults are set before the bundle is loaded, so every field holds a usable value even if
     * loading or a lookup fails. Errors are only logged, so the class still loads.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
    }



    /**
     * Precondition: propManager and existingList must not be null. serverObj may be null, which
     * means a new entry is being created.
     */
    public WgLogEventProcessorPane(IPropertyManager propManager,
                                   ArrayList existingList, CommonLogParamObj.Server serverObj)
    {
        Assert.isTrue(propManager != null);
        Assert.isTrue(existingList != null);

        try
        {
            this.propManager = propManager;
            this.existingList = existingList;

            doneInit = false;
            passwdChanged = false;

            // set allowFqdn: can an WFSFQDNObj entry be added?
            if (propManager.isTemplateMode())
                allowFqdn = (CatalogReader.compareVersion(
                                 ((VPMPropertyManager)propManager).getTemplateMode().getBaseVersion(),
                                 Version.TemplateMode.v11_9_4.toString()) >= 0);
            else
                allowFqdn = !ConfigUtils.isBelowVersion119(propManager);

            // With no server given, the new object is both original and working copy. Otherwise
            // the clone absorbs the edits, so cancelling leaves the caller's object untouched.
            if (serverObj == null)
            {
                this.serverObj = new CommonLogParamObj.Server();
                this.clonedServerObj = this.serverObj;
                newMode = true;
            }
            else
            {
                this.serverObj = serverObj;
                this.clonedServerObj = (CommonLogParamObj.Server)
                                       serverObj.clone();
                newMode = false;
            }

            // initUiResources must run before jbInit, because the label texts affect the grid
            // sizing. populateValues runs while doneInit is false, so its setText calls do not
            // count as key edits. initializeState then reports the filled state once.
            initUiResources();

            jbInit();
            initialize();
            populateValues();
            initializeState();

            // Only from here on do the document listeners react to typing.
            doneInit = true;
        }
        catch (Throwable e)
        {
            // Failures are only logged, so a pane whose setup failed part way can still be shown.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /***************************************************************************
     * Mandatory Methods
     **************************************************************************/

    private void jbInit() throws Exception
    {
        // Each field keeps its natural height but takes its width from the resource values. The
        // maximum size is set equal to the preferred size so the BoxLayout cannot stretch the
        // fields.
        int leftPadding  = 6;
        int rightPadding = 10;
        setBorder(BorderFactory.createEmptyBorder(6,
                  leftPadding, 10, rightPadding));

        Dimension d = null;

        d = txtIP.getPreferredSize();
        d = new Dimension(logServerAddrValWidth, d.height);
        txtIP.setPreferredSize(d);
        txtIP.setMaximumSize(d);

        d = pwdEncryptionKey.getPreferredSize();
        d = new Dimension(encryptionKeyValWidth, d.height);
        pwdEncryptionKey.setPreferredSize(d);
        pwdEncryptionKey.setMaximumSize(d);

        d = pwdConfirm.getPreferredSize();
        d = new Dimension(confirmKeyValWidth, d.height);
        pwdConfirm.setPreferredSize(d);
        pwdConfirm.setMaximumSize(d);

        // Components are added in label and field pairs, row by row, because makeCompactGrid lays
        // out the children in add order as a 3 by 2 grid with 11 px horizontal and 7 px vertical
        // gaps.
        JPanel panel1 = new JPanel(new SpringLayout());
        panel1.add(lblIP);					panel1.add(txtIP);
        panel1.add(lblEncryptionKey);		panel1.add(pwdEncryptionKey);
        panel1.add(lblConfirm);				panel1.add(pwdConfirm);
        SpringUtilities.makeCompactGrid(panel1,
                                        3, 2,	//rows, cols
                                        0, 0,	//initX, initY
                                        11, 7);	//xPad, yPad

        setLayout( new BoxLayout(this, BoxLayout.PAGE_AXIS) );
        add(panel1);

        // The default pane size is 300 by 150 unless the bundle overrides it.
        setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
    }

    private void initialize()
    {
        // 32 is the maximum key length that validateValues enforces. With the default text the
        // tooltip reads "Must be between 1 and 32 characters."
        Object[] args = new Object[] {
            32
        };
        String pwdTooltip = MessageFormat.format(encryptionKeyToolTip, args);
        pwdEncryptionKey.setToolTipText(pwdTooltip);
        pwdConfirm.setToolTipText(pwdTooltip);

        // The host field listener only re-reports completeness. changedUpdate is left empty
        // because it reports attribute changes, not text changes.
        DocumentListener docListener = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent ev) {}

            public void insertUpdate(DocumentEvent ev)
            {
                if (!doneInit)
                    return;

                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent ev)
            {
                if (!doneInit)
                    return;

                fireContentStatus(getContentState());
            }
        };
        txtIP.getDocument().addDocumentListener(docListener);

        // One listener is shared by both key fields, so an edit to either one marks the key as
        // changed and turns on the full key checks in validateValues.
        docListener = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent ev) {}

            public void insertUpdate(DocumentEvent ev)
            {
                if (!doneInit)
                    return;

                passwdChanged = true;
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent ev)
            {
                if (!doneInit)
                    return;

                passwdChanged = true;
                fireContentStatus(getContentState());
            }
        };
        pwdEncryptionKey.getDocument().addDocumentListener(docListener);
        pwdConfirm.getDocument().addDocumentListener(docListener);

        // Selecting all text on focus makes the first keystroke replace the blank placeholder. For
        // example, typing "abc" gives "abc" rather than 21 spaces followed by "abc".
        FocusListener fl = new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                Object o = e.getSource();
                if (o instanceof JPasswordField)
                {
                    JPasswordField pwdField = (JPasswordField) o;
                    pwdField.selectAll();
                }
            }

            public void focusLost(FocusEvent e)
            {
            }

        };
        pwdEncryptionKey.addFocusListener(fl);
        pwdConfirm.addFocusListener(fl);
    }

    private void initializeState()
    {
        // guiComponentsState does nothing, so this step only reports the initial completeness.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Returns the caller's object, or the one created in new mode. After ok returns 0, it holds
     * the edited values.
     */
    public Object getUserObject()
    {
        return serverObj;
    }

    /***************************************************************************
     * Business Logic
     **************************************************************************/

    private void guiComponentsState()
    {
    }

    /**
     * The checks run in order and stop at the first missing value, which turns that label red.
     * Labels after it keep their previous color. The host must be non-blank after trimming, but a
     * key needs only one character of any kind, so the blank placeholder counts as filled.
     */
    public boolean getContentState()
    {
        Color labelFg = UIManager.getColor("Label.foreground");

        String s = txtIP.getText();
        if (s == null || s.trim().equals(""))
        {
            lblIP.setForeground(Color.red);
            return false;
        }
        else
            lblIP.setForeground(labelFg);

        s = new String(pwdEncryptionKey.getPassword());
        if (s == null || s.length() < 1)
        {
            lblEncryptionKey.setForeground(Color.red);
            return false;
        }
        else
            lblEncryptionKey.setForeground(labelFg);

        s = new String(pwdConfirm.getPassword());
        if (s == null || s.length() < 1)
        {
            lblConfirm.setForeground(Color.red);
            return false;
        }
        else
            lblConfirm.setForeground(labelFg);

        return true;
    }

    /**
     * The stored key is never shown. If one exists, both fields get 21 spaces instead, so the
     * completeness and empty checks pass without retyping and the stored encrypted value is kept.
     */
    private void populateValues()
    {
        txtIP.setText(clonedServerObj.getHost());

        String password = clonedServerObj.getPassword();
        if (password == null || password.equals(""))
        {
            pwdEncryptionKey.setText("");
            pwdConfirm.setText("");
        }
        else
        {
            pwdEncryptionKey.setText("                     ");
            pwdConfirm.setText("                     ");
        }
    }

    /**
     * serverType comes from the last validateValues run, so validation must come first. The host
     * text is stored as typed. The key is encrypted and replaced only after an edit, so the
     * placeholder spaces are never saved.
     */
    private void syncValues()
    {
        clonedServerObj.setType(serverType);

        clonedServerObj.setHost(txtIP.getText());

        if (passwdChanged)
        {
            String password = EncryptWrapper.encrypt(new String(pwdEncryptionKey.getPassword()));
            clonedServerObj.setPassword(password);
        }
    }

    /**
     * Returns 0 on success and 1 when the pane should stay open, whether because input was
     * rejected, an entry is a duplicate, or an exception was thrown.
     */
    public int ok()
    {
        try
        {
            boolean correct = validateValues();
            if (!correct)
                return 1;

            syncValues();

            // Only new entries are checked for duplicates. Edits to an existing entry skip this
            // check.
            if (newMode)
            {
                // syncValues has already run, so in new mode the duplicate entry's values are
                // already in serverObj when this returns 1.
                if (existingList.contains(clonedServerObj))
                {
                    Object[] args = new Object[] {
                        txtIP.getText()
                    };
                    String s = MessageFormat.format(msgAddrAlreadyExists, args);
                    UtilDialog.error(getTopLevelAncestor(), s,
                                     errorTitle);
                    txtIP.requestFocus();
                    txtIP.selectAll();
                    return 1;		// can't allow duplicates
                }
            }

            // In edit mode the clone's contents reach the caller's object only at this point. In
            // new mode the two are the same object, so nothing is copied.
            if (clonedServerObj != serverObj)
                clonedServerObj.copyContentTo(serverObj);

            return 0;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return 1;
        }
    }

    /**
     * The checks run in this order: empty host, IP or FQDN classification, clash with an interface
     * IP, FQDN permission and validity, DNS, empty keys, then the key rules. Each failure shows a
     * dialog, usually moves focus, and returns false. serverType is set as a side effect for
     * syncValues.
     */
    private boolean validateValues()
    {
        String s = txtIP.getText();
        if (s == null || s.trim().equals(""))
        {
            UtilDialog.error(getTopLevelAncestor(),
                             msgEmptyLogServerAddr, ConfigConst.GENERIC_DIALOG_TITLE);
            txtIP.requestFocusInWindow();
            return false;
        }
        // assume an IP address until the host turns out to be an FQDN
        serverType = 1;

        String errMsg = IpHelper.isUsableHostIP(s);
        if (errMsg == null)
        {
            {
                // The typed text is compared as is against the IP list. A null list skips the
                // check.
                ArrayList usedList = ConfigUtils.getLicensedNonHAInterfacesIPs(propManager);
                if (usedList != null && usedList.contains(s))
                {
                    UtilDialog.error(getTopLevelAncestor(),
                                     logServerIpSameAsInterfaceIpMsg,
                                     ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
        }
        else //FQDN
        {
            if (!allowFqdn)
            {
                UtilDialog.error(getTopLevelAncestor(),
                                 errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtIP.requestFocusInWindow();
                return false;
            }

            if (!WFSFQDNObj.isValidFQDN(s))
            {
                UtilDialog.error(getTopLevelAncestor(),
                                 invalidLogServerAddr, ConfigConst.GENERIC_DIALOG_TITLE);
                txtIP.requestFocusInWindow();
                return false;
            }
            // Set only after the FQDN passed both checks. Any earlier failure leaves serverType at
            // 1.
            serverType = 2;

            // if domain entry is a domain, DNS has to exist
            // When we are in "Template mode", just post a warning instead
            if (propManager.isTemplateMode())
            {
                // In template mode the warning is shown on every validation that reaches it, and
                // validation then continues.
                UtilDialog.warn(getTopLevelAncestor(),
                                msgWarnDnsInTemplate, ConfigConst.GENERIC_DIALOG_TITLE);
                // just post warning
            }
            else
            {
                // Outside template mode, missing DNS settings prompt the user. A result of -1 or 1
                // stops validation; any other result opens the network dialog on its DNS tab.
                if (!ConfigUtils.checkDNS(propManager))
                {
                    int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
                                                        msgConfigureDNS, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (ret == -1 || ret == 1)
                        return false;

                    // The owner is cast by the top-level type: a Frame is used as is, and anything
                    // else is treated as a Dialog.
                    Container topLevel = getTopLevelAncestor();
                    NetworkPropDialog npDlg;
                    if (topLevel instanceof Frame)
                        npDlg = new NetworkPropDialog((Frame) topLevel, propManager, true);
                    else
                        npDlg = new NetworkPropDialog((Dialog) topLevel, propManager, true);
                    npDlg.turnToDnsTab();
                    npDlg.snapToCenter(topLevel);
                    npDlg.setVisible(true);
                    // DNS is checked again after setVisible returns. If it is still not
                    // configured, the entry is rejected.
                    if (!ConfigUtils.checkDNS(propManager))
                    {
                        return false;
                    }
                }
            }
        }

        // The empty checks apply even when the key was not edited. The 21-space placeholder passes
        // them.
        s = new String(pwdEncryptionKey.getPassword());
        if (s == null || s.length() < 1)
        {
            UtilDialog.error(getTopLevelAncestor(),
                             msgEmptyAuthenticationKey, ConfigConst.GENERIC_DIALOG_TITLE);
            pwdEncryptionKey.requestFocusInWindow();
            return false;
        }

        s = new String(pwdConfirm.getPassword());
        if (s == null || s.length() < 1)
        {
            UtilDialog.error(getTopLevelAncestor(),
                             msgEmptyConfirmKey, ConfigConst.GENERIC_DIALOG_TITLE);
            pwdConfirm.requestFocusInWindow();
            return false;
        }

        // These rules run only after a key edit. For example, a 33-character key is rejected while
        // 32 characters pass. The key must then equal the confirmation exactly and contain only
        // ASCII.
        if (passwdChanged)
        {
            s = new String(pwdEncryptionKey.getPassword());
            if (s.length() < 1 || s.length() > 32)
            {
                Object[] args = new Object[] {
                    new Integer(32)
                };
                s = MessageFormat.format(msgInvalidAuthenticationKeyLen, args);

                UtilDialog.error(getTopLevelAncestor(),
                                 s, ConfigConst.GENERIC_DIALOG_TITLE);
                pwdEncryptionKey.requestFocusInWindow();
                return false;
            }

            // s still holds the key text here, because the length check returned before
            // reassigning it.
            if (!s.equals(new String(pwdConfirm.getPassword())))
            {
                s = msgSameAuthenticationKey;
                UtilDialog.error(getTopLevelAncestor(),
                                 s, ConfigConst.GENERIC_DIALOG_TITLE);
                pwdConfirm.requestFocusInWindow();
                return false;
            }

            if (!ConfigUtils.isAscii(s))
            {
                s = msgAsciiAuthenticationKey;
                UtilDialog.error(getTopLevelAncestor(),
                                 s, ConfigConst.GENERIC_DIALOG_TITLE);
                pwdEncryptionKey.requestFocusInWindow();
                return false;
            }
        }
        return true;
    }

    /***************************************************************************
     * Localization
     **************************************************************************/


    private static void resourceDefaults()
    {
        // English fallbacks. The {0} placeholders are filled with 32 through MessageFormat where
        // the texts are used.
        xPad = 0;
        yPad = 0;
        rootPaneWidth = 300;
        rootPaneHeight = 150;
        logServerAddr = "Log Server Address:";
        authenticationKey = "Authentication Key:";
        confirmKey = "Confirm Key:";
        invalidLogServerAddr = "The log server address you specified " +
                               "is not valid.";
        encryptionKeyToolTip = "Must be between 1 and {0} characters.";
        logServerAddrValWidth = 175;
        encryptionKeyValWidth = 175;
        confirmKeyValWidth = 175;

        msgEmptyLogServerAddr = "Please enter the log server address.";
        logServerIpSameAsInterfaceIpMsg = "The log server IP must not be the same " +
                                          "as any interface IP address.";
        msgEmptyAuthenticationKey = "Please enter the authentication key.";
        msgEmptyConfirmKey = "Please enter the confirm key.";
        msgInvalidAuthenticationKeyLen = "Authentication key must be between 1 " +
                                         "and {0,number} characters.";
        msgSameAuthenticationKey = "Authentication key and confirm must be " +
                                   "identical.";
        msgAsciiAuthenticationKey = "Authentication key must include ASCII " +
                                    "characters only.";
        msgAddrAlreadyExists = "'{0}' already exists.";
        errorTitle = "Error";
        msgWarnDnsInTemplate =
            "<html>You specified an FQDN address for one or more Log Servers in this template.<br>" +
            "When you apply this template to a Firebox, before the Firebox can contact a Log Server " +
            "at an FQDN address, DNS settings must be configured on the Firebox.</html>";
        msgConfigureDNS =
            "Before you can add a Log Server with an FQDN address, you must configure the DNS " +
            "settings on your Firebox.\n" +
            "Do you want to configure the DNS settings now?";
    }

    /**
     * Every bundle key is optional: a null lookup keeps the default. An exception part way keeps
     * the overrides already applied and the defaults for the rest.
     */
    private static void initLocalization()
    {
        try
        {
            Integer res_int;
            String res_str;

            res_int = LocalizeUtils.getResInt(res, "eventProcessor.ui.rootPane.xPad");
            if (res_int != null)
            {
                xPad = res_int.intValue();
            }
            res_int = LocalizeUtils.getResInt(res, "eventProcessor.ui.rootPane.yPad");
            if (res_int != null)
            {
                yPad = res_int.intValue();
            }
            res_int = LocalizeUtils.getResInt(res, "eventProcessor.ui.rootPane.width");
            if (res_int != null)
            {
                rootPaneWidth = res_int.intValue();
            }
            res_int = LocalizeUtils.getResInt(res, "eventProcessor.ui.rootPane.height");
            if (res_int != null)
            {
                rootPaneHeight = res_int.intValue();
            }
            res_str = LocalizeUtils.getResStr(res, "eventProcessor.ui.logServerAddr");
            if (res_str != null)
            {
                logServerAddr = res_str;
            }
            res_str = LocalizeUtils.getResStr(res, "eventProcessor.ui.authenticationKey");
            if (res_str != null)
            {
                authenticationKey = res_str;
            }
            res_str = LocalizeUtils.getResStr(res, "eventProcessor.ui.confirmKey");
            if (res_str != null)
            {
                confirmKey = res_str;
            }
            res_str = LocalizeUtils.getResStr(res, "eventProcessor.ui.invalidLogServerAddr");
            if (res_str != null)
            {
                invalidLogServerAddr = res_str;
            }
            res_str = LocalizeUtils.getResStr(res, "eventProcessor.ui.encryptionKey.tooltip");
            if (res_str != null)
            {
                encryptionKeyToolTip = res_str;
            }
            res_int = LocalizeUtils.getResInt(res, "eventProcessor.ui.logServerAddrVal.width");
            if (res_int != null)
            {
                logServerAddrValWidth = res_int.intValue();
            }
            res_int = LocalizeUtils.getResInt(res, "eventProcessor.ui.encryptionKeyVal.width");
            if (res_int != null)
            {
                encryptionKeyValWidth = res_int.intValue();
            }
            res_int = LocalizeUtils.getResInt(res, "eventProcessor.ui.confirmKeyVal.width");
            if (res_int != null)
            {
                confirmKeyValWidth = res_int.intValue();
            }

            res_str = LocalizeUtils.getResStr(res, "eventProcessor.msg.emptyLogServerAddr");
            if (res_str != null)
            {
                msgEmptyLogServerAddr = res_str;
            }
            res_str = LocalizeUtils.getResStr(res, "eventProcessor.msg.logServerIpSameAsInterfaceIpMsg");
            if (res_str != null)
            {
                logServerIpSameAsInterfaceIpMsg = res_str;
            }
            res_str = LocalizeUtils.getResStr(res, "eventProcessor.msg.emptyAuthenticationKey");
            if (res_str != null)
            {
                msgEmptyAuthenticationKey = res_str;
            }
            res_str = LocalizeUtils.getResStr(res, "eventProcessor.msg.emptyConfirmKey");
            if (res_str != null)
            {
                msgEmptyConfirmKey = res_str;
            }
            res_str = LocalizeUtils.getResStr(res, "eventProcessor.msg.invalidAuthenticationKeyLen");
            if (res_str != null)
            {
                msgInvalidAuthenticationKeyLen = res_str;
            }
            res_str = LocalizeUtils.getResStr(res, "eventProcessor.msg.sameAuthenticationKey");
            if (res_str != null)
            {
                msgSameAuthenticationKey = res_str;
            }
            res_str = LocalizeUtils.getResStr(res, "eventProcessor.msg.asciiAuthenticationKey");
            if (res_str != null)
            {
                msgAsciiAuthenticationKey = res_str;
            }
            res_str = LocalizeUtils.getResStr(res, "eventProcessor.msg.addrAlreadyExists");
            if (res_str != null)
            {
                msgAddrAlreadyExists = res_str;
            }
            res_str = LocalizeUtils.getResStr(res, "ui.errorTitle");
            if (res_str != null)
            {
                errorTitle = res_str;
            }
            res_str = LocalizeUtils.getResStr(res, "eventProcessor.msg.msgWarnDnsInTemplate");
            if (res_str != null)
            {
                msgWarnDnsInTemplate = res_str;
            }
            res_str = LocalizeUtils.getResStr(res, "eventProcessor.msg.msgConfigureDNS");
            if (res_str != null)
            {
                msgConfigureDNS = res_str;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Applies the localized label texts and the key tooltip before jbInit builds the layout.
     */
    private void initUiResources()
    {
        lblIP.setText(logServerAddr);
        lblEncryptionKey.setText(authenticationKey);
        lblConfirm.setText(confirmKey);

        Object[] args = new Object[] {
            new Integer(32)
        };
        String pwdTooltip = MessageFormat.format(encryptionKeyToolTip, args);
        pwdEncryptionKey.setToolTipText(pwdTooltip);
        pwdConfirm.setToolTipText(pwdTooltip);
    }
}
