/*
 * Shows and edits the outgoing proxy redirection settings of one OutgoingProxyActionObj. There is
 * a combo box for each protocol: HTTP, HTTPS, SIP and FTP always, and IMAP, POP3 and SMTP only
 * when showRedirectTLS is set. A final Allow/Deny choice covers all other protocols. The
 * constructor builds the layout and listeners, setArg loads the object's settings into the combos,
 * and syncValuesFromUI writes the selections back into that same object. Each protocol list starts
 * with fixed [Allow]/[Deny] placeholder entries, followed by the matching proxy actions from the
 * property manager. The edit and clone buttons open a per-protocol dialog and then rebuild that
 * combo from fresh data.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
 * Panel for one category of a property dialog. setArg must run before syncValuesFromUI, because
 * syncValuesFromUI writes into outgoingProxyActionObj, which stays null until setArg stores it.
 * The combo and button fields are created when the instance is built, so their label texts come
 * from the static strings already filled by the static block.
 */
public class CategoryPropPaneOutgoingRedirection extends JPanel implements ICategoryPropPane {

    /**
     * One logger shared by the static block, the constructor and every handler. Each caught
     * Throwable is logged here with its stack trace and is not rethrown.
     */
    static Logger logger = Logger.getLogger(CategoryPropPaneOutgoingGeneral.class);

    /**
     * Base name of the resource bundle that WgResourceBundleLoader loads. initLocalization reads
     * its keys to override the English defaults.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Stays null if the bundle loader throws. In that case initLocalization is skipped, and every
     * text keeps the value that resourceDefaults gave it.
     */
    static ResourceBundle res = null;
    static {
        // resourceDefaults runs first so that every label and message has a value even if loading
        // the bundle fails. The static fields declared below have no initializers, so the values
        // set here survive. Static initializers run in textual order, so adding "= ..." to one of
        // those declarations would overwrite the value set by this block.
        try {
            CategoryPropPaneOutgoingRedirection.resourceDefaults();
            CategoryPropPaneOutgoingRedirection.res = WgResourceBundleLoader.getBundle(CategoryPropPaneOutgoingRedirection.resourceFile);
            CategoryPropPaneOutgoingRedirection.initLocalization();
        } catch (Throwable e) {
            CategoryPropPaneOutgoingRedirection.logger.error(e.getMessage(), e);
        }
    }
    /**
     * Pixel width given to every combo box. It is 225 unless the bundle supplies an integer, and
     * each instance copies it once into COMBO_WIDTH.
     */
    private static int comboWidth;
    private static String httpLbl;
    private static String httpsLbl;
    private static String sipLbl;
    private static String ftpLbl;
    private static String otherLbl;
    private static String viewHTTPProxyTooltip;
    private static String cloneHTTPProxyTooltip;
    private static String viewHTTPSProxyTooltip;
    private static String cloneHTTPSProxyTooltip;
    private static String viewSIPProxyTooltip;
    private static String cloneSIPProxyTooltip;
    private static String viewFTPProxyTooltip;
    private static String cloneFTPProxyTooltip;
    private static String notHTTPProxyObjMsg;
    private static String notHTTPSProxyObjMsg;
    private static String notSIPProxyObjMsg;
    private static String notFTPProxyObjMsg;
    private static String msgCannotModifyTemplateObj;
    private static String selectProxiesTxt;

    private static String imapLbl;
    private static String viewIMAPProxyTooltip;
    private static String cloneIMAPProxyTooltip;
    private static String notIMAPProxyObjMsg;
    private static String redirectIMAPSTxt;
    private static String redirectIMAPSDescr;
    private static String pop3Lbl;
    private static String viewPOP3ProxyTooltip;
    private static String clonePOP3ProxyTooltip;
    private static String notPOP3ProxyObjMsg;
    private static String redirectPOP3STxt;
    private static String redirectPOP3SDescr;
    private static String smtpLbl;
    private static String viewSMTPProxyTooltip;
    private static String cloneSMTPProxyTooltip;
    private static String notSMTPProxyObjMsg;
    private static String redirectSMTPSTxt;
    private static String redirectSMTPSDescr;
    private static String httpsInfoTxt;


    /**
     * Names of the placeholder entries put at the top of each protocol list. syncValuesFromUI
     * recognises them by comparing names as strings, so any selected entry whose name equals one
     * of these is handled as that placeholder and not as a named proxy action.
     */
    private static final String ALLOW_ENTRY = "[Allow]";
    private static final String DENY_ENTRY = "[Deny]";

    /**
     * Copied from the static comboWidth when the instance is created. By then the static block has
     * already run, so a localized width is in effect.
     */
    private final int COMBO_WIDTH = CategoryPropPaneOutgoingRedirection.comboWidth;

    /**
     * The object that setArg loads from and syncValuesFromUI writes into in place. The panel keeps
     * no separate copy of the settings.
     */
    private OutgoingProxyActionObj outgoingProxyActionObj;
    private IPropertyManager propManager;

    /**
     * Starts true and is replaced in the constructor before jbInit runs. It decides whether the
     * IMAP, POP3 and SMTP rows are laid out, filled in setArg and written back in
     * syncValuesFromUI.
     */
    private boolean showRedirectTLS = true;


    /**
     * Left empty until setTitle gives it text. initialize makes its font bold.
     */
    private JLabel lblTitle = new JLabel("");
    private JLabel lblSelectProxies = new JLabel(CategoryPropPaneOutgoingRedirection.selectProxiesTxt);
    private JButton btnHttpProxyEdit = new JButton("");
    /**
     * The protocol combos use JComboBoxColorCoded, and UIUtils.setComboBoxForeground is called on
     * them after every change of entries or selection.
     */
    private JComboBox cbxHttpProxy = new JComboBoxColorCoded();
    private JButton btnHttpProxyClone = new JButton("");
    private JLabel lblHttpProxy = new JLabel(CategoryPropPaneOutgoingRedirection.httpLbl);
    private JLabel lblHttpsProxy = new JLabel(CategoryPropPaneOutgoingRedirection.httpsLbl);
    private JButton btnHttpsProxyEdit = new JButton("");
    private JComboBox cbxHttpsProxy = new JComboBoxColorCoded();
    private JButton btnHttpsProxyClone = new JButton("");

    private JLabel lblHttpsInfoTxt = new JLabel(CategoryPropPaneOutgoingRedirection.httpsInfoTxt);
    private JLabel lblSipProxy = new JLabel(CategoryPropPaneOutgoingRedirection.sipLbl);
    private JButton btnSipProxyEdit = new JButton("");
    private JComboBox cbxSipProxy = new JComboBoxColorCoded();
    private JButton btnSipProxyClone = new JButton("");
    private JLabel lblFtpProxy = new JLabel(CategoryPropPaneOutgoingRedirection.ftpLbl);
    private JButton btnFtpProxyEdit = new JButton("");
    private JComboBox cbxFtpProxy = new JComboBoxColorCoded();
    private JButton btnFtpProxyClone = new JButton("");
    private JLabel lblIMAPProxy = new JLabel(CategoryPropPaneOutgoingRedirection.imapLbl);
    private JButton btnIMAPProxyEdit = new JButton("");
    private JComboBox cbxIMAPProxy = new JComboBoxColorCoded();
    private JButton btnIMAPProxyClone = new JButton("");
    /**
     * Each checkbox for a TLS redirect is enabled by guiComponentsState only while a named proxy
     * action is selected in the combo on its row. syncValuesFromUI saves its state even when it is
     * disabled.
     */
    private JCheckBox  ckbRedirectIMAPS = new JCheckBox(CategoryPropPaneOutgoingRedirection.redirectIMAPSTxt);
    private JLabel  lblRedirectIMAPS = new JLabel(CategoryPropPaneOutgoingRedirection.redirectIMAPSDescr);
    private JLabel lblPOP3Proxy = new JLabel(CategoryPropPaneOutgoingRedirection.pop3Lbl);
    private JButton btnPOP3ProxyEdit = new JButton("");
    private JComboBox cbxPOP3Proxy = new JComboBoxColorCoded();
    private JButton btnPOP3ProxyClone = new JButton("");
    private JCheckBox  ckbRedirectPOP3S = new JCheckBox(CategoryPropPaneOutgoingRedirection.redirectPOP3STxt);
    private JLabel  lblRedirectPOP3S = new JLabel(CategoryPropPaneOutgoingRedirection.redirectPOP3SDescr);
    private JLabel lblSMTPProxy = new JLabel(CategoryPropPaneOutgoingRedirection.smtpLbl);
    private JButton btnSMTPProxyEdit = new JButton("");
    private JComboBox cbxSMTPProxy = new JComboBoxColorCoded();
    private JButton btnSMTPProxyClone = new JButton("");
    private JCheckBox  ckbRedirectSMTPS = new JCheckBox(CategoryPropPaneOutgoingRedirection.redirectSMTPSTxt);
    private JLabel  lblRedirectSMTPS = new JLabel(CategoryPropPaneOutgoingRedirection.redirectSMTPSDescr);
    private JLabel lblOthers = new JLabel(CategoryPropPaneOutgoingRedirection.otherLbl);
    /**
     * Starts with an empty model. setArg replaces the model with exactly two strings, so index 0
     * means allow and index 1 means deny.
     */
    private JComboBox cbxOthers = new JComboBox(new DefaultComboBoxModel());


    /**
     * Standard constructor
     */
    public CategoryPropPaneOutgoingRedirection(IPropertyManager propManager) {
        try {
            // The property manager is kept for the life of the panel. setArg and every entries
            // method read the proxy-action list from it, and the dialogs receive it.
            this.propManager = propManager;
            // Must be set before jbInit, which only adds the IMAP, POP3 and SMTP rows to the
            // layout when this flag is true.
            showRedirectTLS = ConfigUtils.isOSCompat_12_0_plus(propManager);

            // Order matters: jbInit creates the layout, initialize attaches the listeners, and
            // guiComponentsState then disables every edit and clone button. The combos are still
            // empty at that point, so getSelectedIndex returns -1, and -1 is not greater than 1
            // (or 0 for FTP).
            jbInit();
            initialize();
            guiComponentsState();
        } catch (Throwable t) {
            // Construction failures are printed and logged, not thrown. A caller can therefore
            // receive a partly built panel.
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }

    /**
     * Runs the main constructor, then sets the title and loads arg. setArg asserts that arg is an
     * OutgoingProxyActionObj.
     */
    public CategoryPropPaneOutgoingRedirection(IPropertyManager propManager, String title, Object arg) {
        this(propManager);
        setTitle(title);
        setArg(arg);
    }

    /**
     * Passes the flag straight to setEnabled on every protocol combo, button and checkbox and on
     * the Others combo. The next call to guiComponentsState recomputes the state of the buttons
     * and checkboxes from the current selections.
     */
    public void setUIViewOnly(boolean viewOnly) {

        cbxHttpProxy.setEnabled(viewOnly);
        btnHttpProxyEdit.setEnabled(viewOnly);
        btnHttpProxyClone.setEnabled(viewOnly);

        cbxHttpsProxy.setEnabled(viewOnly);
        btnHttpsProxyEdit.setEnabled(viewOnly);
        btnHttpsProxyClone.setEnabled(viewOnly);

        cbxFtpProxy.setEnabled(viewOnly);
        btnFtpProxyEdit.setEnabled(viewOnly);
        btnFtpProxyClone.setEnabled(viewOnly);

        cbxSipProxy.setEnabled(viewOnly);
        btnSipProxyEdit.setEnabled(viewOnly);
        btnSipProxyClone.setEnabled(viewOnly);

        cbxHttpProxy.setEnabled(viewOnly);
        btnHttpProxyEdit.setEnabled(viewOnly);
        btnHttpProxyClone.setEnabled(viewOnly);

        cbxIMAPProxy.setEnabled(viewOnly);
        btnIMAPProxyEdit.setEnabled(viewOnly);
        btnIMAPProxyClone.setEnabled(viewOnly);
        ckbRedirectIMAPS.setEnabled(viewOnly);

        cbxPOP3Proxy.setEnabled(viewOnly);
        btnPOP3ProxyEdit.setEnabled(viewOnly);
        btnPOP3ProxyClone.setEnabled(viewOnly);
        ckbRedirectPOP3S.setEnabled(viewOnly);

        cbxSMTPProxy.setEnabled(viewOnly);
        btnSMTPProxyEdit.setEnabled(viewOnly);
        btnSMTPProxyClone.setEnabled(viewOnly);
        ckbRedirectSMTPS.setEnabled(viewOnly);

        cbxOthers.setEnabled(viewOnly);
    }

    /**
     * Accepts only a non-null OutgoingProxyActionObj, which includes any subclass. Null and every
     * other type give false.
     */
    public boolean validateArg(Object arg) {
        if (arg == null) {
            return false;
        }

        if (arg instanceof OutgoingProxyActionObj) {
            return true;
        } else {
            return false;
        }
    }

    public void setArg(Object arg) {
        // The assertion runs before the cast below, so a wrong argument fails through Assert
        // rather than through a ClassCastException.
        Assert.isTrue(validateArg(arg));

        // Stores the object itself. Later edits in syncValuesFromUI change the caller's instance.
        outgoingProxyActionObj = (OutgoingProxyActionObj)arg;

        // Fetches the proxy-action list once and passes it to every entries method. The cast
        // assumes that getPropList returns a ProxyActionObj array for this key.
        ProxyActionObj[] proxyActionObjs = (ProxyActionObj[])propManager.getPropList("proxy-action");


        //
        // HTTP Proxy
        //
        String[] actionInfo = outgoingProxyActionObj.getHttpProxyAction();
        // actionInfo holds [proxy name, action]. An empty name means that no proxy is named, so
        // the action picks a placeholder. For example, {"", DENY} selects "[Deny]", any other
        // action with an empty name selects "[Allow]", and {"p1", ...} selects the entry named p1.
        String propName = actionInfo[0];
        if (propName.equals("")) {
            if (actionInfo[1].equals(ConfigConst.PROXY_RULE_ACTION_DENY)) {
                propName = CategoryPropPaneOutgoingRedirection.DENY_ENTRY;
            } else {
                propName = CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY;
            }
        }

        // Builds the list as [Allow], [Deny], then the matching HTTP actions. setComboBoxEntries
        // receives propName as the entry to select.
        ProxyActionObj[] proxyPropList = httpProxyActionEntries(proxyActionObjs);
        UIUtils.setComboBoxEntries(cbxHttpProxy, proxyPropList, propName);
        // Refreshes the foreground colour once the new entries and selection are in place.
        UIUtils.setComboBoxForeground(cbxHttpProxy);


        //
        // HTTPS Proxy
        //
        actionInfo = outgoingProxyActionObj.getHttpsProxyAction();
        // Same mapping as for HTTP: an empty name becomes [Deny] for a deny action and [Allow] for
        // any other action.
        propName = actionInfo[0];
        if (propName.equals("")) {
            if (actionInfo[1].equals(ConfigConst.PROXY_RULE_ACTION_DENY)) {
                propName = CategoryPropPaneOutgoingRedirection.DENY_ENTRY;
            } else {
                propName = CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY;
            }
        }

        // Uses the list already fetched, filtered to HTTPS client actions, with the two
        // placeholders first.
        proxyPropList = httpsProxyActionEntries(proxyActionObjs);
        UIUtils.setComboBoxEntries(cbxHttpsProxy, proxyPropList, propName);
        UIUtils.setComboBoxForeground(cbxHttpsProxy);


        //
        // SIP Proxy
        //
        actionInfo = outgoingProxyActionObj.getSipProxyAction();
        // SIP uses the same empty-name mapping to [Deny] or [Allow].
        propName = actionInfo[0];
        if (propName.equals("")) {
            if (actionInfo[1].equals(ConfigConst.PROXY_RULE_ACTION_DENY)) {
                propName = CategoryPropPaneOutgoingRedirection.DENY_ENTRY;
            } else {
                propName = CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY;
            }
        }

        // Filters the shared list to SIP client actions after the two placeholders.
        proxyPropList = sipProxyActionEntries(proxyActionObjs);
        UIUtils.setComboBoxEntries(cbxSipProxy, proxyPropList, propName);
        UIUtils.setComboBoxForeground(cbxSipProxy);


        //
        // FTP Proxy
        //
        actionInfo = outgoingProxyActionObj.getFtpProxyAction();
        // The FTP list has no [Allow] entry, so an empty name always selects [Deny], whatever
        // action actionInfo[1] holds.
        propName = actionInfo[0];
        if (propName.equals("")) {
            propName = CategoryPropPaneOutgoingRedirection.DENY_ENTRY;
        }

        // The FTP list is [Deny] followed by the FTP client actions.
        proxyPropList = ftpProxyActionEntries(proxyActionObjs);
        UIUtils.setComboBoxEntries(cbxFtpProxy, proxyPropList, propName);
        UIUtils.setComboBoxForeground(cbxFtpProxy);

        //
        // IMAP Proxy
        //
        if(showRedirectTLS) {
            // When the object has no IMAP setting (a null array), the combo shows [Allow].
            // Otherwise the same empty-name mapping as for HTTP applies.
            actionInfo = outgoingProxyActionObj.getIMAPProxyAction();
            if (actionInfo == null) {
                propName = CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY;
            } else {
                propName = actionInfo[0];
                if (propName.equals("")) {
                    if (actionInfo[1].equals(ConfigConst.PROXY_RULE_ACTION_DENY)) {
                        propName = CategoryPropPaneOutgoingRedirection.DENY_ENTRY;
                    } else {
                        propName = CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY;
                    }
                }
            }

            // Fills the IMAP combo only in this branch. With showRedirectTLS false, the combo
            // keeps whatever entries it had and is not in the layout.
            proxyPropList = imapProxyActionEntries(proxyActionObjs);
            UIUtils.setComboBoxEntries(cbxIMAPProxy, proxyPropList, propName);
            UIUtils.setComboBoxForeground(cbxIMAPProxy);

            // A missing value (null) counts as checked. The null test comes first, so unboxing v
            // in the second test cannot throw.
            Boolean v = outgoingProxyActionObj.getRedirectIMAPS();
            if ((v == null) || (v == true)) {
                ckbRedirectIMAPS.setSelected(true);
            } else {
                ckbRedirectIMAPS.setSelected(false);
            }
        }

        //
        // POP3 Proxy
        //
        if(showRedirectTLS) {
            // POP3 follows the IMAP rules: a null array means [Allow], and otherwise the
            // empty-name mapping applies.
            actionInfo = outgoingProxyActionObj.getPOP3ProxyAction();
            if (actionInfo == null) {
                propName = CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY;
            } else {
                propName = actionInfo[0];
                if (propName.equals("")) {
                    if (actionInfo[1].equals(ConfigConst.PROXY_RULE_ACTION_DENY)) {
                        propName = CategoryPropPaneOutgoingRedirection.DENY_ENTRY;
                    } else {
                        propName = CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY;
                    }
                }
            }

            // Fills the POP3 list with the two placeholders followed by the POP3 client actions.
            proxyPropList = pop3ProxyActionEntries(proxyActionObjs);
            UIUtils.setComboBoxEntries(cbxPOP3Proxy, proxyPropList, propName);
            UIUtils.setComboBoxForeground(cbxPOP3Proxy);

            // A null POP3S flag checks the box, as for IMAPS.
            Boolean v = outgoingProxyActionObj.getRedirectPOP3S();
            if ((v == null) || (v == true)) {
                ckbRedirectPOP3S.setSelected(true);
            } else {
                ckbRedirectPOP3S.setSelected(false);
            }
        }

        //
        // SMTP Proxy
        //
        if(showRedirectTLS) {
            // SMTP follows the same rules: a null array means [Allow], and otherwise the
            // empty-name mapping applies.
            actionInfo = outgoingProxyActionObj.getSMTPProxyAction();
            if (actionInfo == null) {
                propName = CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY;
            } else {
                propName = actionInfo[0];
                if (propName.equals("")) {
                    if (actionInfo[1].equals(ConfigConst.PROXY_RULE_ACTION_DENY)) {
                        propName = CategoryPropPaneOutgoingRedirection.DENY_ENTRY;
                    } else {
                        propName = CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY;
                    }
                }
            }

            // The SMTP list is filtered on the type attribute "outgoing" rather than "client".
            proxyPropList = smtpProxyActionEntries(proxyActionObjs);
            UIUtils.setComboBoxEntries(cbxSMTPProxy, proxyPropList, propName);
            UIUtils.setComboBoxForeground(cbxSMTPProxy);

            // A null SMTPS flag checks the box.
            Boolean v = outgoingProxyActionObj.getRedirectSMTPS();
            if ((v == null) || (v == true)) {
                ckbRedirectSMTPS.setSelected(true);
            } else {
                ckbRedirectSMTPS.setSelected(false);
            }
        }

        //
        // Others
        //
        String[] defActions = new String[2];
        // The model is rebuilt on every call with index 0 for allow and index 1 for deny.
        // syncValuesFromUI reads these positions back, so the order must not change.
        defActions[0] = CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY;
        defActions[1] = CategoryPropPaneOutgoingRedirection.DENY_ENTRY;
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(defActions);
        cbxOthers.setModel(comboModel);
        // Only an exact DENY action selects index 1. Any other action string selects index 0.
        propName = outgoingProxyActionObj.getProtocols().getDefActionSetting().getAction();
        if (propName.equals(ConfigConst.PROXY_RULE_ACTION_DENY)) {
            cbxOthers.setSelectedIndex(1);
        } else {
            cbxOthers.setSelectedIndex(0);
        }


        // Recomputes the button states after all combos are filled, so they match the loaded
        // selections even when a combo fired no SELECTED event.
        guiComponentsState();
    }

    /**
     * A null title is ignored and the previous text stays.
     */
    public void setTitle(String newTitle) {
        if (newTitle == null) {
            return;
        }
        lblTitle.setText(newTitle);
    }

    /**
     * The text is accepted and discarded, because the panel shows no description.
     */
    public void setDescription(String newDescription) {
    }

    /**
     * Writes every visible choice back into outgoingProxyActionObj and returns true on every path.
     * setArg must have been called first.
     */
    public boolean syncValuesFromUI() {
        //
        // HTTP Proxy
        //
        ProxyActionObj actionObj = (ProxyActionObj)cbxHttpProxy.getSelectedItem();
        // Stays "" when nothing is selected. In that case the defaults below are written: no name,
        // ALLOW, and logging on.
        String propName = "";
        if (actionObj != null) {
            propName = actionObj.getName();
        }

        // Defaults used when no entry is selected. Note that these log, whereas choosing [Allow]
        // explicitly turns logging off.
        String action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        boolean log = true;
        String[] actionInfo = {"", action};
        // Maps the selection to (name, action, log). [Allow] gives ("", ALLOW, false), [Deny]
        // gives ("", DENY, true), and a real entry such as p1 gives ("p1", REPLACE, true). These
        // are the inverse of the mapping in setArg.
        if ((propName != null) && (!propName.equals(""))) {
            if (propName.equals(CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY)) {
                actionInfo[0] = "";
                actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
                log = false;
            } else if (propName.equals(CategoryPropPaneOutgoingRedirection.DENY_ENTRY)) {
                actionInfo[0] = "";
                actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_DENY;
            } else {
                actionInfo[0] = propName;
                actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
            }
        }

        // The action and the log flag are stored separately on the object.
        outgoingProxyActionObj.setHttpProxyAction(actionInfo[0], actionInfo[1]);
        outgoingProxyActionObj.setHttpProxyLog(log);


        //
        // HTTPS Proxy
        //
        actionObj = (ProxyActionObj)cbxHttpsProxy.getSelectedItem();
        // HTTPS repeats the HTTP mapping on its own combo. A fresh array is used for each
        // protocol.
        propName = "";
        if (actionObj != null) {
            propName = actionObj.getName();
        }

        action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        log = true;
        actionInfo = new String[] {"", action};
        // [Allow] turns logging off, [Deny] keeps it on, and a named proxy is stored with REPLACE.
        if ((propName != null) && (!propName.equals(""))) {
            if (propName.equals(CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY)) {
                actionInfo[0] = "";
                actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
                log = false;
            } else if (propName.equals(CategoryPropPaneOutgoingRedirection.DENY_ENTRY)) {
                actionInfo[0] = "";
                actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_DENY;
            } else {
                actionInfo[0] = propName;
                actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
            }
        }

        outgoingProxyActionObj.setHttpsProxyAction(actionInfo[0], actionInfo[1]);
        outgoingProxyActionObj.setHttpsProxyLog(log);


        //
        // SIP Proxy
        //
        actionObj = (ProxyActionObj)cbxSipProxy.getSelectedItem();
        // SIP uses the same selection-to-action mapping.
        propName = "";
        if (actionObj != null) {
            propName = actionObj.getName();
        }

        action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        log = true;
        actionInfo = new String[] {"", action};
        // [Allow] gives ("", ALLOW) without logging, [Deny] gives ("", DENY), and any other name
        // gives (name, REPLACE).
        if ((propName != null) && (!propName.equals(""))) {
            if (propName.equals(CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY)) {
                actionInfo[0] = "";
                actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
                log = false;
            } else if (propName.equals(CategoryPropPaneOutgoingRedirection.DENY_ENTRY)) {
                actionInfo[0] = "";
                actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_DENY;
            } else {
                actionInfo[0] = propName;
                actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
            }
        }

        outgoingProxyActionObj.setSipProxyAction(actionInfo[0], actionInfo[1]);
        outgoingProxyActionObj.setSipProxyLog(log);


        //
        // FTP Proxy
        //
        actionObj = (ProxyActionObj)cbxFtpProxy.getSelectedItem();
        // The FTP combo has no [Allow] entry, so the usual outcomes are ("", DENY) or (name,
        // REPLACE). ALLOW with logging only comes from having nothing selected.
        propName = "";
        if (actionObj != null) {
            propName = actionObj.getName();
        }

        action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        log = true;
        actionInfo = new String[] {"", action};
        // Same mapping branches as the other protocols.
        if ((propName != null) && (!propName.equals(""))) {
            if (propName.equals(CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY)) {
                actionInfo[0] = "";
                actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
                log = false;
            } else if (propName.equals(CategoryPropPaneOutgoingRedirection.DENY_ENTRY)) {
                actionInfo[0] = "";
                actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_DENY;
            } else {
                actionInfo[0] = propName;
                actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
            }
        }

        outgoingProxyActionObj.setFtpProxyAction(actionInfo[0], actionInfo[1]);
        outgoingProxyActionObj.setFtpProxyLog(log);

        //
        // IMAP Proxy
        //
        if(!showRedirectTLS) {
            // There should be no IMAP-specific proxy info added if we are <12.0
            outgoingProxyActionObj.setRedirectIMAPS(null);
        } else {
            // There should always be IMAP-specific proxy info added if we are >=12.0
            actionObj = (ProxyActionObj)cbxIMAPProxy.getSelectedItem();
            // This branch only runs when the IMAP row is shown. The IMAP action is always written
            // here, even when it is [Allow].
            propName = "";
            if (actionObj != null) {
                propName = actionObj.getName();
            }
            action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            log = true;
            actionInfo = new String[] {"", action};
            // [Allow] gives ("", ALLOW, false), [Deny] gives ("", DENY, true), and a name gives
            // (name, REPLACE, true).
            if ((propName != null) && (!propName.equals(""))) {
                if (propName.equals(CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY)) {
                    actionInfo[0] = "";
                    actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
                    log = false;
                } else if (propName.equals(CategoryPropPaneOutgoingRedirection.DENY_ENTRY)) {
                    actionInfo[0] = "";
                    actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_DENY;
                } else {
                    actionInfo[0] = propName;
                    actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
                }
            }
            outgoingProxyActionObj.setIMAPProxyAction(actionInfo[0], actionInfo[1]);
            outgoingProxyActionObj.setIMAPProxyLog(log);
            // Saves the checkbox state even while it is disabled because a placeholder is
            // selected.
            outgoingProxyActionObj.setRedirectIMAPS(ckbRedirectIMAPS.isSelected());
        }

        //
        // POP3 Proxy
        //
        if(!showRedirectTLS) {
            // There should be no POP3-specific proxy info added if we are <12.0
            outgoingProxyActionObj.setRedirectPOP3S(null);
        } else {
            // There should always be POP3-specific proxy info added if we are >=12.0
            actionObj = (ProxyActionObj)cbxPOP3Proxy.getSelectedItem();
            // POP3 is written only when its row is shown, using the same mapping.
            propName = "";
            if (actionObj != null) {
                propName = actionObj.getName();
            }
            action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            log = true;
            actionInfo = new String[] {"", action};
            // [Allow] gives ("", ALLOW, false), [Deny] gives ("", DENY, true), and a name gives
            // (name, REPLACE, true).
            if ((propName != null) && (!propName.equals(""))) {
                if (propName.equals(CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY)) {
                    actionInfo[0] = "";
                    actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
                    log = false;
                } else if (propName.equals(CategoryPropPaneOutgoingRedirection.DENY_ENTRY)) {
                    actionInfo[0] = "";
                    actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_DENY;
                } else {
                    actionInfo[0] = propName;
                    actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
                }
            }
            outgoingProxyActionObj.setPOP3ProxyAction(actionInfo[0], actionInfo[1]);
            outgoingProxyActionObj.setPOP3ProxyLog(log);
            // The POP3S checkbox state is stored whether or not the checkbox is enabled.
            outgoingProxyActionObj.setRedirectPOP3S(ckbRedirectPOP3S.isSelected());
        }

        //
        // SMTP Proxy
        //
        if(!showRedirectTLS) {
            // There should be no SMTP-specific proxy info added if we are <12.0
            outgoingProxyActionObj.setRedirectSMTPS(null);
        } else {
            // There should always be SMTP-specific proxy info added if we are >=12.0
            actionObj = (ProxyActionObj)cbxSMTPProxy.getSelectedItem();
            // SMTP is written only when its row is shown, using the same mapping.
            propName = "";
            if (actionObj != null) {
                propName = actionObj.getName();
            }
            action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            log = true;
            actionInfo = new String[] {"", action};
            // [Allow] gives ("", ALLOW, false), [Deny] gives ("", DENY, true), and a name gives
            // (name, REPLACE, true).
            if ((propName != null) && (!propName.equals(""))) {
                if (propName.equals(CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY)) {
                    actionInfo[0] = "";
                    actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
                    log = false;
                } else if (propName.equals(CategoryPropPaneOutgoingRedirection.DENY_ENTRY)) {
                    actionInfo[0] = "";
                    actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_DENY;
                } else {
                    actionInfo[0] = propName;
                    actionInfo[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
                }
            }
            outgoingProxyActionObj.setSMTPProxyAction(actionInfo[0], actionInfo[1]);
            outgoingProxyActionObj.setSMTPProxyLog(log);
            // The SMTPS checkbox state is stored whether or not the checkbox is enabled.
            outgoingProxyActionObj.setRedirectSMTPS(ckbRedirectSMTPS.isSelected());
        }

        //
        // Others
        //
        String action2;
        boolean log2;
        // Index 1 means DENY with logging. Index 0, and -1 when nothing is selected, mean ALLOW
        // without logging.
        int defActionsIndex = cbxOthers.getSelectedIndex();
        if (defActionsIndex == 1) {
            action2 = ConfigConst.PROXY_RULE_ACTION_DENY;
            log2 = true;
        } else {
            action2 = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            log2 = false;
        }
        // Writes both values into the default-action setting reached through getProtocols, the
        // same object that setArg read.
        outgoingProxyActionObj.getProtocols().getDefActionSetting().setAction(action2);
        outgoingProxyActionObj.getProtocols().getDefActionSetting().setLog(log2);

        // No selection is rejected, so the result is always true.
        return true;
    }


    /**
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // One Icon instance is shared by all edit buttons and one by all clone buttons.
        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        Icon cloneIcon = VpmUIManager.getIcon("button.new.icon");

        btnHttpProxyEdit.setIcon(editIcon);
        btnHttpProxyClone.setIcon(cloneIcon);
        btnHttpsProxyEdit.setIcon(editIcon);
        btnHttpsProxyClone.setIcon(cloneIcon);
        btnSipProxyEdit.setIcon(editIcon);
        btnSipProxyClone.setIcon(cloneIcon);
        btnFtpProxyEdit.setIcon(editIcon);
        btnFtpProxyClone.setIcon(cloneIcon);
        btnIMAPProxyEdit.setIcon(editIcon);
        btnIMAPProxyClone.setIcon(cloneIcon);
        btnPOP3ProxyEdit.setIcon(editIcon);
        btnPOP3ProxyClone.setIcon(cloneIcon);
        btnSMTPProxyEdit.setIcon(editIcon);
        btnSMTPProxyClone.setIcon(cloneIcon);

        // Collects every edit and clone button so that they can be sized in a single loop.
        JButton[] buttons = {
                btnHttpProxyEdit, btnHttpProxyClone,
                btnHttpsProxyEdit, btnHttpsProxyClone,
                btnSipProxyEdit, btnSipProxyClone,
                btnFtpProxyEdit, btnFtpProxyClone,
                btnIMAPProxyEdit, btnIMAPProxyClone,
                btnPOP3ProxyEdit, btnPOP3ProxyClone,
                btnSMTPProxyEdit, btnSMTPProxyClone,
        };

        // Zero margins and a fixed 21x21 size give each button room for its icon only and keep
        // every row the same height.
        for (JButton b : buttons) {
            b.setMargin(new Insets(0, 0, 0, 0));
            b.setPreferredSize(new Dimension(21, 21));
            b.setMaximumSize(new Dimension(21, 21));
        }

        // Tooltips come from the static texts, which may be localized.
        btnHttpProxyEdit.setToolTipText(CategoryPropPaneOutgoingRedirection.viewHTTPProxyTooltip);
        btnHttpProxyClone.setToolTipText(CategoryPropPaneOutgoingRedirection.cloneHTTPProxyTooltip);
        btnHttpsProxyEdit.setToolTipText(CategoryPropPaneOutgoingRedirection.viewHTTPSProxyTooltip);
        btnHttpsProxyClone.setToolTipText(CategoryPropPaneOutgoingRedirection.cloneHTTPSProxyTooltip);
        btnSipProxyEdit.setToolTipText(CategoryPropPaneOutgoingRedirection.viewSIPProxyTooltip);
        btnSipProxyClone.setToolTipText(CategoryPropPaneOutgoingRedirection.cloneSIPProxyTooltip);
        btnFtpProxyEdit.setToolTipText(CategoryPropPaneOutgoingRedirection.viewFTPProxyTooltip);
        btnFtpProxyClone.setToolTipText(CategoryPropPaneOutgoingRedirection.cloneFTPProxyTooltip);
        btnIMAPProxyEdit.setToolTipText(CategoryPropPaneOutgoingRedirection.viewIMAPProxyTooltip);
        btnIMAPProxyClone.setToolTipText(CategoryPropPaneOutgoingRedirection.cloneIMAPProxyTooltip);
        btnPOP3ProxyEdit.setToolTipText(CategoryPropPaneOutgoingRedirection.viewPOP3ProxyTooltip);
        btnPOP3ProxyClone.setToolTipText(CategoryPropPaneOutgoingRedirection.clonePOP3ProxyTooltip);
        btnSMTPProxyEdit.setToolTipText(CategoryPropPaneOutgoingRedirection.viewSMTPProxyTooltip);
        btnSMTPProxyClone.setToolTipText(CategoryPropPaneOutgoingRedirection.cloneSMTPProxyTooltip);

        //
        // Fix widths of combo boxes.
        //
        Dimension pd;
        // Fixing the width keeps every combo the same size whatever its longest entry, and keeps
        // the current preferred height.
        JComboBox[] boxes = new JComboBox[] {
            cbxHttpProxy, cbxHttpsProxy, cbxSipProxy, cbxFtpProxy, cbxIMAPProxy, cbxPOP3Proxy, cbxSMTPProxy, cbxOthers};
        for (JComboBox cb : boxes) {
            pd = cb.getPreferredSize();
            cb.setPreferredSize(new Dimension(COMBO_WIDTH, pd.height));
            cb.setMaximumSize(new Dimension(COMBO_WIDTH, pd.height));
        }


        // Finds the widest preferred label width. The starting value of 1 keeps the result
        // positive even if every label is empty.
        int labelWidth = 1;
        JLabel[] labels = new JLabel[] {
            lblHttpProxy, lblHttpsProxy, lblFtpProxy, lblIMAPProxy, lblPOP3Proxy, lblSMTPProxy, lblSipProxy, lblOthers};

        for (JLabel l : labels) {
            labelWidth = Math.max(labelWidth, l.getPreferredSize().width);
        }
        // Give all labels the same width so the combo boxes line up.
        int pad = 5;
        // Gives every label the widest width plus 5 pixels so that the combos start at the same x.
        // For example, label widths of 40 and 90 both become 95.
        for (JLabel l : labels) {
            pd = l.getPreferredSize();
            l.setPreferredSize(new Dimension((labelWidth + pad), pd.height));
        }

        // The title sits above the main panel, with a 2-pixel gap between them.
        setLayout(new BorderLayout(0, 2));
        add(lblTitle, BorderLayout.NORTH);

        // Stacks the rows top to bottom with no gaps, and stretches each row to the panel width.
        // Spacing comes only from the struts added between rows.
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(0);
        vfl.setHorizontalFill(true);
        JPanel pnlMain = new JPanel(vfl);
        // A 5-pixel top border separates the rows from the title.
        pnlMain.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        add(pnlMain, BorderLayout.CENTER);

        pnlMain.add(lblSelectProxies);
        pnlMain.add(Box.createVerticalStrut(7));

        // Each protocol row is label, 11-pixel gap, combo, 11-pixel gap, edit button, 3-pixel gap,
        // clone button. The gaps inside the FlowLayout are zero, so these struts set all the
        // spacing.
        JPanel pnl1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlMain.add(pnl1);
        pnl1.add(lblHttpProxy);
        pnl1.add(Box.createHorizontalStrut(11));
        pnl1.add(cbxHttpProxy);
        pnl1.add(Box.createHorizontalStrut(11));
        pnl1.add(btnHttpProxyEdit);
        pnl1.add(Box.createHorizontalStrut(3));
        pnl1.add(btnHttpProxyClone);

        pnlMain.add(Box.createVerticalStrut(7));
        JPanel pnl2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlMain.add(pnl2);
        pnl2.add(lblHttpsProxy);
        pnl2.add(Box.createHorizontalStrut(11));
        pnl2.add(cbxHttpsProxy);
        pnl2.add(Box.createHorizontalStrut(11));
        pnl2.add(btnHttpsProxyEdit);
        pnl2.add(Box.createHorizontalStrut(3));
        pnl2.add(btnHttpsProxyClone);

        pnlMain.add(Box.createVerticalStrut(3));
        JPanel pnl2a = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlMain.add(pnl2a);
        // Indents the HTTPS note to the combo's left edge. The label has already been widened, so
        // if labelWidth is 90, the label is 95 and ww is 106: the label plus the 11-pixel strut.
        int ww = 11 + lblHttpsProxy.getPreferredSize().width;
        pnl2a.add(Box.createHorizontalStrut(ww));
        pnl2a.add(lblHttpsInfoTxt);

        // A larger 11-pixel gap separates the HTTPS note from the SIP row.
        pnlMain.add(Box.createVerticalStrut(11));
        JPanel pnl3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlMain.add(pnl3);
        pnl3.add(lblSipProxy);
        pnl3.add(Box.createHorizontalStrut(11));
        pnl3.add(cbxSipProxy);
        pnl3.add(Box.createHorizontalStrut(11));
        pnl3.add(btnSipProxyEdit);
        pnl3.add(Box.createHorizontalStrut(3));
        pnl3.add(btnSipProxyClone);

        pnlMain.add(Box.createVerticalStrut(7));
        JPanel pnl4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlMain.add(pnl4);
        pnl4.add(lblFtpProxy);
        pnl4.add(Box.createHorizontalStrut(11));
        pnl4.add(cbxFtpProxy);
        pnl4.add(Box.createHorizontalStrut(11));
        pnl4.add(btnFtpProxyEdit);
        pnl4.add(Box.createHorizontalStrut(3));
        pnl4.add(btnFtpProxyClone);

        // The IMAP, POP3 and SMTP rows only exist when showRedirectTLS is true. Without them their
        // combos and checkboxes are created but never shown.
        if (showRedirectTLS) {
            pnlMain.add(Box.createVerticalStrut(7));
            JPanel pnl5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnlMain.add(pnl5);
            pnl5.add(lblIMAPProxy);
            pnl5.add(Box.createHorizontalStrut(11));
            pnl5.add(cbxIMAPProxy);
            pnl5.add(Box.createHorizontalStrut(11));
            pnl5.add(btnIMAPProxyEdit);
            pnl5.add(Box.createHorizontalStrut(3));
            pnl5.add(btnIMAPProxyClone);

            pnlMain.add(Box.createVerticalStrut(5));
            JPanel pnlIMAPS = new JPanel(new BorderLayout());
            // The left border of 1 + labelWidth + 10 moves the checkbox close to the combo column.
            // With labelWidth 90 the inset is 101 pixels, while the combos start at 106.
            pnlIMAPS.setBorder(new EmptyBorder(0, (1 + labelWidth + 10), 0, 0));
            pnlMain.add(pnlIMAPS);
            pnlIMAPS.add(ckbRedirectIMAPS, BorderLayout.NORTH);

            JPanel pnlIMAPSDescr = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnlIMAPS.add(pnlIMAPSDescr, BorderLayout.WEST);
            // The description sits a further 20 pixels to the right of the checkbox.
            pnlIMAPSDescr.add(Box.createHorizontalStrut(20));
            pnlIMAPSDescr.add(lblRedirectIMAPS);
        }

        if (showRedirectTLS) {
            pnlMain.add(Box.createVerticalStrut(12));
            JPanel pnl6 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnlMain.add(pnl6);
            pnl6.add(lblPOP3Proxy);
            pnl6.add(Box.createHorizontalStrut(11));
            pnl6.add(cbxPOP3Proxy);
            pnl6.add(Box.createHorizontalStrut(11));
            pnl6.add(btnPOP3ProxyEdit);
            pnl6.add(Box.createHorizontalStrut(3));
            pnl6.add(btnPOP3ProxyClone);

            JPanel pnlPOP3S = new JPanel(new BorderLayout());
            // POP3S uses the same left inset as IMAPS, 1 + labelWidth + 10.
            pnlPOP3S.setBorder(new EmptyBorder(0, (1 + labelWidth + 10), 0, 0));
            pnlMain.add(pnlPOP3S);
            pnlPOP3S.add(ckbRedirectPOP3S, BorderLayout.NORTH);

            JPanel pnlPOP3SDescr = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnlPOP3S.add(pnlPOP3SDescr, BorderLayout.WEST);
            pnlPOP3SDescr.add(Box.createHorizontalStrut(20));
            pnlPOP3SDescr.add(lblRedirectPOP3S);
        }

        if (showRedirectTLS) {
            pnlMain.add(Box.createVerticalStrut(12));
            JPanel pnl7 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnlMain.add(pnl7);
            pnl7.add(lblSMTPProxy);
            pnl7.add(Box.createHorizontalStrut(11));
            pnl7.add(cbxSMTPProxy);
            pnl7.add(Box.createHorizontalStrut(11));
            pnl7.add(btnSMTPProxyEdit);
            pnl7.add(Box.createHorizontalStrut(3));
            pnl7.add(btnSMTPProxyClone);

            JPanel pnlSMTPS = new JPanel(new BorderLayout());
            // SMTPS uses the same inset as the other TLS checkboxes.
            pnlSMTPS.setBorder(new EmptyBorder(0, (1 + labelWidth + 10), 0, 0));
            pnlMain.add(pnlSMTPS);
            pnlSMTPS.add(ckbRedirectSMTPS, BorderLayout.NORTH);

            JPanel pnlSMTPSDescr = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnlSMTPS.add(pnlSMTPSDescr, BorderLayout.WEST);
            pnlSMTPSDescr.add(Box.createHorizontalStrut(20));
            pnlSMTPSDescr.add(lblRedirectSMTPS);
        }

        // The Others row has no edit or clone buttons, because its combo only holds the two action
        // strings.
        pnlMain.add(Box.createVerticalStrut(12));
        JPanel pnl8 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlMain.add(pnl8);
        pnl8.add(lblOthers);
        pnl8.add(Box.createHorizontalStrut(11));
        pnl8.add(cbxOthers);
    }


    /**
     * Called once from the constructor after jbInit. It makes the title bold and attaches every
     * listener. Calling it a second time would register each listener twice.
     */
    private void initialize() {
        //
        // Bold title and wire up listeners.
        //

        Font lblTitleFont = lblTitle.getFont();
        // Keeps the current font family and size and only changes the style to bold.
        Font newLblTitleFont = new Font(lblTitleFont.getName(), Font.BOLD, lblTitleFont.getSize());
        lblTitle.setFont(newLblTitleFont);


        // A selection change fires DESELECTED and then SELECTED. Reacting only to SELECTED runs
        // guiComponentsState once per change.
        ItemListener cbxListener = new ItemListener () {
            @Override
            public void itemStateChanged(ItemEvent e) {
                try {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        guiComponentsState();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
                }
            }
        };
        // The same listener serves all seven protocol combos. cbxOthers has no listener because no
        // buttons depend on it.
        cbxHttpProxy.addItemListener(cbxListener);
        cbxHttpsProxy.addItemListener(cbxListener);
        cbxSipProxy.addItemListener(cbxListener);
        cbxFtpProxy.addItemListener(cbxListener);
        cbxIMAPProxy.addItemListener(cbxListener);
        cbxPOP3Proxy.addItemListener(cbxListener);
        cbxSMTPProxy.addItemListener(cbxListener);

        // Each button delegates to its handler. The anonymous classes here and the lambdas below
        // behave the same way.
        btnHttpProxyEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnHttpProxyEdit_actionPerformed(e);
            }
        });
        btnHttpProxyClone.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnHttpProxyClone_actionPerformed(e);
            }
        });

        btnHttpsProxyEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnHttpsProxyEdit_actionPerformed(e);
            }
        });
        btnHttpsProxyClone.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnHttpsProxyClone_actionPerformed(e);
            }
        });

        btnSipProxyEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSipProxyEdit_actionPerformed(e);
            }
        });
        btnSipProxyClone.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSipProxyClone_actionPerformed(e);
            }
        });

        btnFtpProxyEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnFtpProxyEdit_actionPerformed(e);
            }
        });
        btnFtpProxyClone.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnFtpProxyClone_actionPerformed(e);
            }
        });

        // The handlers for IMAP, POP3 and SMTP are attached even when their rows are hidden.
        btnIMAPProxyEdit.addActionListener(e -> btnIMAPProxyEditHandler());
        btnIMAPProxyClone.addActionListener(e -> btnIMAPProxyCloneHandler());

        btnPOP3ProxyEdit.addActionListener(e -> btnPOP3ProxyEditHandler());
        btnPOP3ProxyClone.addActionListener(e -> btnPOP3ProxyCloneHandler());

        btnSMTPProxyEdit.addActionListener(e -> btnSMTPProxyEditHandler());
        btnSMTPProxyClone.addActionListener(e -> btnSMTPProxyCloneHandler());
    }


    /**
     * Enables a row's edit and clone buttons only when the selected entry is a real proxy action,
     * past the placeholders. It also refreshes the combo colours. It runs after construction,
     * after setArg, after every SELECTED event and after each dialog closes.
     */
    protected void guiComponentsState() {
        //
        // HTTP Proxy
        //
        // Since ALLOW and DENY are hard-coded into combo box,
        // the enabled state is only on & off when selection
        // is > index 1.
        if (cbxHttpProxy.getSelectedIndex() <= 1) {
            // Index 0 is [Allow] and index 1 is [Deny], and -1 means an empty combo. For example,
            // index 2, the first real HTTP action, enables both buttons.
            btnHttpProxyEdit.setEnabled(false);
            btnHttpProxyClone.setEnabled(false);
        } else {
            btnHttpProxyEdit.setEnabled(true);
            btnHttpProxyClone.setEnabled(true);
        }
        // Refreshes the colour to match the new selection.
        UIUtils.setComboBoxForeground(cbxHttpProxy);


        //
        // HTTPS Proxy
        //
        // Since ALLOW and DENY are hard-coded into combo box,
        // the enabled state is only on & off when selection
        // is > index 1.
        if (cbxHttpsProxy.getSelectedIndex() <= 1) {
            // HTTPS has the same two placeholders, so the same <= 1 threshold applies.
            btnHttpsProxyEdit.setEnabled(false);
            btnHttpsProxyClone.setEnabled(false);
        } else {
            btnHttpsProxyEdit.setEnabled(true);
            btnHttpsProxyClone.setEnabled(true);
        }
        UIUtils.setComboBoxForeground(cbxHttpsProxy);


        //
        // SIP Proxy
        //
        // Since ALLOW and DENY are hard-coded into combo box,
        // the enabled state is only on & off when selection
        // is > index 1.
        if (cbxSipProxy.getSelectedIndex() <= 1) {
            // SIP also has two placeholders, so the same <= 1 threshold applies.
            btnSipProxyEdit.setEnabled(false);
            btnSipProxyClone.setEnabled(false);
        } else {
            btnSipProxyEdit.setEnabled(true);
            btnSipProxyClone.setEnabled(true);
        }
        UIUtils.setComboBoxForeground(cbxSipProxy);


        //
        // FTP Proxy
        //
        // Since DENY is hard-coded into combo box,
        // the enabled state is only on & off when selection
        // is > index 0.
        if (cbxFtpProxy.getSelectedIndex() <= 0) {
            // The FTP list has only [Deny] at index 0, so index 1 is already a real action. The
            // threshold here is 0 instead of 1.
            btnFtpProxyEdit.setEnabled(false);
            btnFtpProxyClone.setEnabled(false);
        } else {
            btnFtpProxyEdit.setEnabled(true);
            btnFtpProxyClone.setEnabled(true);
        }
        UIUtils.setComboBoxForeground(cbxFtpProxy);

        //
        // IMAP Proxy
        //
        // Since ALLOW and DENY are hard-coded into combo box,
        // the enabled state is only on & off when selection
        // is > index 1.
        if (cbxIMAPProxy.getSelectedIndex() <= 1) {
            // For IMAP the TLS checkbox follows the buttons, so it is only usable when a real IMAP
            // action is chosen.
            btnIMAPProxyEdit.setEnabled(false);
            btnIMAPProxyClone.setEnabled(false);
            ckbRedirectIMAPS.setEnabled(false);
        } else {
            btnIMAPProxyEdit.setEnabled(true);
            btnIMAPProxyClone.setEnabled(true);
            ckbRedirectIMAPS.setEnabled(true);
        }
        UIUtils.setComboBoxForeground(cbxIMAPProxy);

        //
        // POP3 Proxy
        //
        // Since ALLOW and DENY are hard-coded into combo box,
        // the enabled state is only on & off when selection
        // is > index 1.
        if (cbxPOP3Proxy.getSelectedIndex() <= 1) {
            // For POP3 the checkbox follows the buttons, enabled only for a real action at index 2
            // or above.
            btnPOP3ProxyEdit.setEnabled(false);
            btnPOP3ProxyClone.setEnabled(false);
            ckbRedirectPOP3S.setEnabled(false);
        } else {
            btnPOP3ProxyEdit.setEnabled(true);
            btnPOP3ProxyClone.setEnabled(true);
            ckbRedirectPOP3S.setEnabled(true);
        }
        UIUtils.setComboBoxForeground(cbxPOP3Proxy);

        //
        // SMTP Proxy
        //
        // Since ALLOW and DENY are hard-coded into combo box,
        // the enabled state is only on & off when selection
        // is > index 1.
        if (cbxSMTPProxy.getSelectedIndex() <= 1) {
            // For SMTP the checkbox follows the buttons, enabled only for a real action at index 2
            // or above.
            btnSMTPProxyEdit.setEnabled(false);
            btnSMTPProxyClone.setEnabled(false);
            ckbRedirectSMTPS.setEnabled(false);
        } else {
            btnSMTPProxyEdit.setEnabled(true);
            btnSMTPProxyClone.setEnabled(true);
            ckbRedirectSMTPS.setEnabled(true);
        }
        UIUtils.setComboBoxForeground(cbxSMTPProxy);
    }


    /**
     * HTTP Proxy Edit button.
     *
     * @param e
     */
    void btnHttpProxyEdit_actionPerformed(ActionEvent e) {
        try {
            // Nothing to open when the combo is empty.
            ProxyActionObj proxyActionObj = (ProxyActionObj)cbxHttpProxy.getSelectedItem();
            if (proxyActionObj == null) {
                return;
            }
            // Guards the cast below. Every entry in this list, placeholders included, is built as
            // or filtered to HTTP, so a failure here points to unexpected list contents.
            if (!(proxyActionObj instanceof HttpProxyActionObj)) {
                UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.notHTTPProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            String propName = proxyActionObj.getName();

            CommonPropDialog dlg = null;
            // Passed as the last constructor argument of the dialog in both the edit and clone
            // handlers.
            boolean readOnly = true;
            Container topLevelAncestor = getTopLevelAncestor();
            // The dialog's owner is the window that holds this pane, whether a Dialog or a Frame,
            // so the right constructor overload is chosen.
            if (topLevelAncestor instanceof Dialog) {
                // In edit mode both boolean flags are false, whereas the clone handler passes true
                // for both.
                dlg = new HttpProxyActionPropDialog((Dialog)topLevelAncestor, propManager, null, false, false, (HttpProxyActionObj)proxyActionObj, readOnly);
            } else {
                dlg = new HttpProxyActionPropDialog((Frame)topLevelAncestor, propManager, null, false, false, (HttpProxyActionObj)proxyActionObj, readOnly);
            }
            if (dlg == null) {
                return;
            }
            // An object created from a template on a managed device gets a warning and is opened
            // view-only, so it can be inspected but not changed.
            if (proxyActionObj.isTemplateObj() && (propManager.isManagedDevice())) {
                UtilDialog.warn(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
                dlg.setViewOnly(true);
            }
            // Positions the dialog relative to the owner window before showing it.
            dlg.snapToOffCenter(topLevelAncestor);
            dlg.setVisible(true);

            // A return code of 0 is the only case treated as a change. Any other code leaves the
            // combo as it was.
            if (dlg.getReturnCode() == 0) {
                // Refresh arg and update UI
                propName = "";

                // After the dialog closes, the combo is set to select the name of the object the
                // dialog returned, or "" if it returned none.
                Object returnObj = dlg.getUserObject();
                ProxyActionObj proxyActionObjTemp = (ProxyActionObj)returnObj;
                if (proxyActionObjTemp != null) {
                    propName = proxyActionObjTemp.getName();
                }

                ProxyActionObj[] proxyPropList = null;

                // Passing null makes the entries method fetch the list again from propManager, so
                // changes made in the dialog appear in the combo.
                proxyPropList = httpProxyActionEntries(null);
                UIUtils.setComboBoxEntries(cbxHttpProxy, proxyPropList, propName);
                // Rebuilding the entries may change the selection, so the button state is
                // recomputed.
                guiComponentsState();
            }


        } catch (Throwable t) {
            // Any failure in the dialog flow is printed and logged. The combo then keeps its
            // previous entries.
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }

    /**
     * HTTP Proxy Clone button.
     *
     * @param e
     */
    void btnHttpProxyClone_actionPerformed(ActionEvent e) {
        try {
            CommonPropDialog dlg = null;
            boolean readOnly = true;
            // The selected HTTP action is the source for the clone. Placeholders never get here
            // because the button is disabled for them.
            ProxyActionObj proxyActionObj = (ProxyActionObj)cbxHttpProxy.getSelectedItem();
            if (proxyActionObj == null) {
                return;
            }
            // Same type guard as in the edit handler, before the HttpProxyActionObj cast.
            if (!(proxyActionObj instanceof HttpProxyActionObj)) {
                UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.notHTTPProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            Container topLevelAncestor = getTopLevelAncestor();
            if (topLevelAncestor instanceof Dialog) {
                // Same dialog class as for editing, but with both boolean flags set to true. No
                // template check is done before the dialog opens.
                dlg = new HttpProxyActionPropDialog((Dialog)topLevelAncestor, propManager, null, true, true, (HttpProxyActionObj)proxyActionObj, readOnly);
            } else {
                dlg = new HttpProxyActionPropDialog((Frame)topLevelAncestor, propManager, null, true, true, (HttpProxyActionObj)proxyActionObj, readOnly);
            }
            if (dlg == null) {
                return;
            }
            dlg.snapToOffCenter(topLevelAncestor);
            dlg.setVisible(true);

            // On return code 0 the list is fetched again and the object returned by the dialog
            // becomes the selection.
            if (dlg.getReturnCode() == 0) {
                // Refresh data and update UI
                String propName = "";
                Object returnObj = dlg.getUserObject();
                ProxyActionObj proxyActionObjTemp = (ProxyActionObj)returnObj;
                if (proxyActionObjTemp != null) {
                    propName = proxyActionObjTemp.getName();
                }
                ProxyActionObj[] proxyPropList = null;

                proxyPropList = httpProxyActionEntries(null);
                // Selects the returned object's name in the freshly built HTTP list.
                UIUtils.setComboBoxEntries(cbxHttpProxy, proxyPropList, propName);
                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }


    /**
     * HTTPS Proxy Edit button.
     *
     * @param e
     */
    void btnHttpsProxyEdit_actionPerformed(ActionEvent e) {
        try {
            // HTTPS edit follows the HTTP edit flow, with its own combo, dialog class and
            // messages.
            ProxyActionObj proxyActionObj = (ProxyActionObj)cbxHttpsProxy.getSelectedItem();
            if (proxyActionObj == null) {
                return;
            }
            // Guards the cast to HttpsProxyActionObj and shows the HTTPS-specific error message.
            if (!(proxyActionObj instanceof HttpsProxyActionObj)) {
                UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.notHTTPSProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            String propName = proxyActionObj.getName();

            CommonPropDialog dlg = null;
            boolean readOnly = true;
            Container topLevelAncestor = getTopLevelAncestor();
            if (topLevelAncestor instanceof Dialog) {
                // HTTPS dialog in edit mode, with both flags false.
                dlg = new HttpsProxyActionPropDialog((Dialog)topLevelAncestor, propManager, null, false, false, (HttpsProxyActionObj)proxyActionObj, readOnly);
            } else {
                dlg = new HttpsProxyActionPropDialog((Frame)topLevelAncestor, propManager, null, false, false, (HttpsProxyActionObj)proxyActionObj, readOnly);
            }
            if (dlg == null) {
                return;
            }
            // Objects created from a template on a managed device open view-only, after a warning.
            if (proxyActionObj.isTemplateObj() && (propManager.isManagedDevice())) {
                UtilDialog.warn(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
                dlg.setViewOnly(true);
            }
            dlg.snapToOffCenter(topLevelAncestor);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0) {
                // Refresh arg and update UI
                propName = "";

                Object returnObj = dlg.getUserObject();
                ProxyActionObj proxyActionObjTemp = (ProxyActionObj)returnObj;
                if (proxyActionObjTemp != null) {
                    propName = proxyActionObjTemp.getName();
                }

                ProxyActionObj[] proxyPropList = null;

                // Fetches the list again (null argument) so changes made in the dialog appear in
                // the combo.
                proxyPropList = httpsProxyActionEntries(null);
                UIUtils.setComboBoxEntries(cbxHttpsProxy, proxyPropList, propName);
                guiComponentsState();
            }


        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }

    /**
     * HTTPS Proxy Clone button.
     *
     * @param e
     */
    void btnHttpsProxyClone_actionPerformed(ActionEvent e) {
        try {
            CommonPropDialog dlg = null;
            boolean readOnly = true;
            // HTTPS clone follows the HTTP clone flow.
            ProxyActionObj proxyActionObj = (ProxyActionObj)cbxHttpsProxy.getSelectedItem();
            if (proxyActionObj == null) {
                return;
            }
            if (!(proxyActionObj instanceof HttpsProxyActionObj)) {
                UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.notHTTPSProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            Container topLevelAncestor = getTopLevelAncestor();
            if (topLevelAncestor instanceof Dialog) {
                // Clone mode passes true for both flags.
                dlg = new HttpsProxyActionPropDialog((Dialog)topLevelAncestor, propManager, null, true, true, (HttpsProxyActionObj)proxyActionObj, readOnly);
            } else {
                dlg = new HttpsProxyActionPropDialog((Frame)topLevelAncestor, propManager, null, true, true, (HttpsProxyActionObj)proxyActionObj, readOnly);
            }
            if (dlg == null) {
                return;
            }
            dlg.snapToOffCenter(topLevelAncestor);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0) {
                // Refresh data and update UI
                String propName = "";
                Object returnObj = dlg.getUserObject();
                ProxyActionObj proxyActionObjTemp = (ProxyActionObj)returnObj;
                if (proxyActionObjTemp != null) {
                    propName = proxyActionObjTemp.getName();
                }
                ProxyActionObj[] proxyPropList = null;

                // Rebuilds the HTTPS list from propManager and selects the returned object's name.
                proxyPropList = httpsProxyActionEntries(null);
                UIUtils.setComboBoxEntries(cbxHttpsProxy, proxyPropList, propName);
                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }


    /**
     * SIP Proxy Edit button.
     *
     * @param e
     */
    void btnSipProxyEdit_actionPerformed(ActionEvent e) {
        try {
            // SIP edit follows the same flow, using SipProxyActionPropDialog.
            ProxyActionObj proxyActionObj = (ProxyActionObj)cbxSipProxy.getSelectedItem();
            if (proxyActionObj == null) {
                return;
            }
            // Guards the cast to SipProxyActionObj.
            if (!(proxyActionObj instanceof SipProxyActionObj)) {
                UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.notSIPProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            String propName = proxyActionObj.getName();

            CommonPropDialog dlg = null;
            boolean readOnly = true;
            Container topLevelAncestor = getTopLevelAncestor();
            if (topLevelAncestor instanceof Dialog) {
                dlg = new SipProxyActionPropDialog((Dialog)topLevelAncestor, propManager, null, false, false, (SipProxyActionObj)proxyActionObj, readOnly);
            } else {
                dlg = new SipProxyActionPropDialog((Frame)topLevelAncestor, propManager, null, false, false, (SipProxyActionObj)proxyActionObj, readOnly);
            }
            if (dlg == null) {
                return;
            }
            // A template object on a managed device is shown view-only, after a warning.
            if (proxyActionObj.isTemplateObj() && (propManager.isManagedDevice())) {
                UtilDialog.warn(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
                dlg.setViewOnly(true);
            }
            dlg.snapToOffCenter(topLevelAncestor);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0) {
                // Refresh arg and update UI
                propName = "";

                Object returnObj = dlg.getUserObject();
                ProxyActionObj proxyActionObjTemp = (ProxyActionObj)returnObj;
                if (proxyActionObjTemp != null) {
                    propName = proxyActionObjTemp.getName();
                }

                ProxyActionObj[] proxyPropList = null;

                // Fetches the SIP list again after a return code of 0.
                proxyPropList = sipProxyActionEntries(null);
                UIUtils.setComboBoxEntries(cbxSipProxy, proxyPropList, propName);
                guiComponentsState();
            }


        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }

    /**
     * SIP Proxy Clone button.
     *
     * @param e
     */
    void btnSipProxyClone_actionPerformed(ActionEvent e) {
        try {
            CommonPropDialog dlg = null;
            boolean readOnly = true;
            // SIP clone uses the selected SIP action as its source.
            ProxyActionObj proxyActionObj = (ProxyActionObj)cbxSipProxy.getSelectedItem();
            if (proxyActionObj == null) {
                return;
            }
            if (!(proxyActionObj instanceof SipProxyActionObj)) {
                UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.notSIPProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            Container topLevelAncestor = getTopLevelAncestor();
            if (topLevelAncestor instanceof Dialog) {
                // Clone mode passes true for both flags.
                dlg = new SipProxyActionPropDialog((Dialog)topLevelAncestor, propManager, null, true, true, (SipProxyActionObj)proxyActionObj, readOnly);
            } else {
                dlg = new SipProxyActionPropDialog((Frame)topLevelAncestor, propManager, null, true, true, (SipProxyActionObj)proxyActionObj, readOnly);
            }
            if (dlg == null) {
                return;
            }
            dlg.snapToOffCenter(topLevelAncestor);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0) {
                // Refresh data and update UI
                String propName = "";
                Object returnObj = dlg.getUserObject();
                ProxyActionObj proxyActionObjTemp = (ProxyActionObj)returnObj;
                if (proxyActionObjTemp != null) {
                    propName = proxyActionObjTemp.getName();
                }
                ProxyActionObj[] proxyPropList = null;

                // The refreshed SIP list replaces the old entries, and the returned object's name
                // is selected.
                proxyPropList = sipProxyActionEntries(null);
                UIUtils.setComboBoxEntries(cbxSipProxy, proxyPropList, propName);
                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }

    /**
     * FTP Proxy Edit button.
     *
     * @param e
     */
    void btnFtpProxyEdit_actionPerformed(ActionEvent e) {
        try {
            // FTP edit follows the same flow. The button is disabled on [Deny], so the selection
            // is normally a real FTP action.
            ProxyActionObj proxyActionObj = (ProxyActionObj)cbxFtpProxy.getSelectedItem();
            if (proxyActionObj == null) {
                return;
            }
            // Guards the cast to FtpProxyActionObj.
            if (!(proxyActionObj instanceof FtpProxyActionObj)) {
                UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.notFTPProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            String propName = proxyActionObj.getName();

            CommonPropDialog dlg = null;
            boolean readOnly = true;
            Container topLevelAncestor = getTopLevelAncestor();
            if (topLevelAncestor instanceof Dialog) {
                dlg = new FtpProxyActionPropDialog((Dialog)topLevelAncestor, propManager, null, false, false, (FtpProxyActionObj)proxyActionObj, readOnly);
            } else {
                dlg = new FtpProxyActionPropDialog((Frame)topLevelAncestor, propManager, null, false, false, (FtpProxyActionObj)proxyActionObj, readOnly);
            }
            if (dlg == null) {
                return;
            }
            // A template object on a managed device opens view-only, after a warning.
            if (proxyActionObj.isTemplateObj() && (propManager.isManagedDevice())) {
                UtilDialog.warn(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
                dlg.setViewOnly(true);
            }
            dlg.snapToOffCenter(topLevelAncestor);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0) {
                // Refresh arg and update UI
                propName = "";

                Object returnObj = dlg.getUserObject();
                ProxyActionObj proxyActionObjTemp = (ProxyActionObj)returnObj;
                if (proxyActionObjTemp != null) {
                    propName = proxyActionObjTemp.getName();
                }

                ProxyActionObj[] proxyPropList = null;

                // Fetches the FTP list again, which has only the [Deny] placeholder at its top.
                proxyPropList = ftpProxyActionEntries(null);
                UIUtils.setComboBoxEntries(cbxFtpProxy, proxyPropList, propName);
                guiComponentsState();
            }


        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }

    /**
     * FTP Proxy Clone button.
     *
     * @param e
     */
    void btnFtpProxyClone_actionPerformed(ActionEvent e) {
        try {
            CommonPropDialog dlg = null;
            boolean readOnly = true;
            // FTP clone uses the selected FTP action as its source.
            ProxyActionObj proxyActionObj = (ProxyActionObj)cbxFtpProxy.getSelectedItem();
            if (proxyActionObj == null) {
                return;
            }
            if (!(proxyActionObj instanceof FtpProxyActionObj)) {
                UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.notFTPProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            Container topLevelAncestor = getTopLevelAncestor();
            if (topLevelAncestor instanceof Dialog) {
                // Clone mode passes true for both flags.
                dlg = new FtpProxyActionPropDialog((Dialog)topLevelAncestor, propManager, null, true, true, (FtpProxyActionObj)proxyActionObj, readOnly);
            } else {
                dlg = new FtpProxyActionPropDialog((Frame)topLevelAncestor, propManager, null, true, true, (FtpProxyActionObj)proxyActionObj, readOnly);
            }
            if (dlg == null) {
                return;
            }
            dlg.snapToOffCenter(topLevelAncestor);
            dlg.setVisible(true);

            if (dlg.getReturnCode() == 0) {
                // Refresh data and update UI
                String propName = "";
                Object returnObj = dlg.getUserObject();
                ProxyActionObj proxyActionObjTemp = (ProxyActionObj)returnObj;
                if (proxyActionObjTemp != null) {
                    propName = proxyActionObjTemp.getName();
                }
                ProxyActionObj[] proxyPropList = null;

                // Rebuilds the FTP list and selects the returned object's name.
                proxyPropList = ftpProxyActionEntries(null);
                UIUtils.setComboBoxEntries(cbxFtpProxy, proxyPropList, propName);
                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }

    /**
     * IMAP edit handler, attached by a lambda in initialize. It follows the same steps as the
     * other edit handlers.
     */
    private void btnIMAPProxyEditHandler() {
        try {
            ProxyActionObj proxyActionObj = (ProxyActionObj)cbxIMAPProxy.getSelectedItem();
            if (proxyActionObj == null) {
                return;
            }
            // Guards the cast to ImapProxyActionObj.
            if (!(proxyActionObj instanceof ImapProxyActionObj)) {
                UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.notIMAPProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            String propName = proxyActionObj.getName();

            CommonPropDialog dlg = null;
            boolean readOnly = true;
            Container topLevelAncestor = getTopLevelAncestor();
            if (topLevelAncestor instanceof Dialog) {
                dlg = new ImapProxyActionPropDialog((Dialog)topLevelAncestor, propManager, null, false, false, (ImapProxyActionObj)proxyActionObj, readOnly);
            } else {
                dlg = new ImapProxyActionPropDialog((Frame)topLevelAncestor, propManager, null, false, false, (ImapProxyActionObj)proxyActionObj, readOnly);
            }
            if (dlg == null) {
                return;
            }
            // A template object on a managed device opens view-only, after a warning.
            if (proxyActionObj.isTemplateObj() && (propManager.isManagedDevice())) {
                UtilDialog.warn(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
                dlg.setViewOnly(true);
            }
            dlg.snapToOffCenter(topLevelAncestor);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                // Refresh arg and update UI
                propName = "";
                Object returnObj = dlg.getUserObject();
                ProxyActionObj proxyActionObjTemp = (ProxyActionObj)returnObj;
                if (proxyActionObjTemp != null) {
                    propName = proxyActionObjTemp.getName();
                }

                ProxyActionObj[] proxyPropList = null;
                // Rebuilds the IMAP list from propManager after a return code of 0.
                proxyPropList = imapProxyActionEntries(null);
                UIUtils.setComboBoxEntries(cbxIMAPProxy, proxyPropList, propName);
                guiComponentsState();
            }

        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }

    /**
     * IMAP clone handler. It follows the same steps as the other clone handlers.
     */
    private void btnIMAPProxyCloneHandler() {
        try {
            CommonPropDialog dlg = null;
            boolean readOnly = true;
            ProxyActionObj proxyActionObj = (ProxyActionObj)cbxIMAPProxy.getSelectedItem();
            if (proxyActionObj == null) {
                return;
            }
            if (!(proxyActionObj instanceof ImapProxyActionObj)) {
                UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.notIMAPProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            Container topLevelAncestor = getTopLevelAncestor();
            if (topLevelAncestor instanceof Dialog) {
                // Clone mode passes true for both flags.
                dlg = new ImapProxyActionPropDialog((Dialog)topLevelAncestor, propManager, null, true, true, (ImapProxyActionObj)proxyActionObj, readOnly);
            } else {
                dlg = new ImapProxyActionPropDialog((Frame)topLevelAncestor, propManager, null, true, true, (ImapProxyActionObj)proxyActionObj, readOnly);
            }
            if (dlg == null) {
                return;
            }
            dlg.snapToOffCenter(topLevelAncestor);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                // Refresh data and update UI
                String propName = "";
                Object returnObj = dlg.getUserObject();
                ProxyActionObj proxyActionObjTemp = (ProxyActionObj)returnObj;
                if (proxyActionObjTemp != null) {
                    propName = proxyActionObjTemp.getName();
                }
                ProxyActionObj[] proxyPropList = null;
                // Rebuilds the IMAP list and selects the returned object's name.
                proxyPropList = imapProxyActionEntries(null);
                UIUtils.setComboBoxEntries(cbxIMAPProxy, proxyPropList, propName);
                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }

    /**
     * POP3 edit handler. It follows the same steps as the other edit handlers.
     */
    private void btnPOP3ProxyEditHandler() {
        try {
            ProxyActionObj proxyActionObj = (ProxyActionObj)cbxPOP3Proxy.getSelectedItem();
            if (proxyActionObj == null) {
                return;
            }
            // Guards the cast to Pop3ProxyActionObj.
            if (!(proxyActionObj instanceof Pop3ProxyActionObj)) {
                UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.notPOP3ProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            String propName = proxyActionObj.getName();
            CommonPropDialog dlg = null;
            boolean readOnly = true;
            Container topLevelAncestor = getTopLevelAncestor();
            if (topLevelAncestor instanceof Dialog) {
                dlg = new Pop3ProxyActionPropDialog((Dialog)topLevelAncestor, propManager, null, false, false, (Pop3ProxyActionObj)proxyActionObj, readOnly);
            } else {
                dlg = new Pop3ProxyActionPropDialog((Frame)topLevelAncestor, propManager, null, false, false, (Pop3ProxyActionObj)proxyActionObj, readOnly);
            }
            if (dlg == null) {
                return;
            }
            // A template object on a managed device opens view-only, after a warning.
            if (proxyActionObj.isTemplateObj() && (propManager.isManagedDevice())) {
                UtilDialog.warn(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
                dlg.setViewOnly(true);
            }
            dlg.snapToOffCenter(topLevelAncestor);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                // Refresh arg and update UI
                propName = "";
                Object returnObj = dlg.getUserObject();
                ProxyActionObj proxyActionObjTemp = (ProxyActionObj)returnObj;
                if (proxyActionObjTemp != null) {
                    propName = proxyActionObjTemp.getName();
                }

                ProxyActionObj[] proxyPropList = null;
                // Rebuilds the POP3 list from propManager after a return code of 0.
                proxyPropList = pop3ProxyActionEntries(null);
                UIUtils.setComboBoxEntries(cbxPOP3Proxy, proxyPropList, propName);
                guiComponentsState();
            }

        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }

    /**
     * POP3 clone handler. It follows the same steps as the other clone handlers.
     */
    private void btnPOP3ProxyCloneHandler() {
        try {
            CommonPropDialog dlg = null;
            boolean readOnly = true;
            ProxyActionObj proxyActionObj = (ProxyActionObj)cbxPOP3Proxy.getSelectedItem();
            if (proxyActionObj == null) {
                return;
            }
            if (!(proxyActionObj instanceof Pop3ProxyActionObj)) {
                UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.notPOP3ProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            Container topLevelAncestor = getTopLevelAncestor();
            if (topLevelAncestor instanceof Dialog) {
                // Clone mode passes true for both flags.
                dlg = new Pop3ProxyActionPropDialog((Dialog)topLevelAncestor, propManager, null, true, true, (Pop3ProxyActionObj)proxyActionObj, readOnly);
            } else {
                dlg = new Pop3ProxyActionPropDialog((Frame)topLevelAncestor, propManager, null, true, true, (Pop3ProxyActionObj)proxyActionObj, readOnly);
            }
            if (dlg == null) {
                return;
            }
            dlg.snapToOffCenter(topLevelAncestor);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                // Refresh data and update UI
                String propName = "";
                Object returnObj = dlg.getUserObject();
                ProxyActionObj proxyActionObjTemp = (ProxyActionObj)returnObj;
                if (proxyActionObjTemp != null) {
                    propName = proxyActionObjTemp.getName();
                }

                ProxyActionObj[] proxyPropList = null;
                // Rebuilds the POP3 list and selects the returned object's name.
                proxyPropList = pop3ProxyActionEntries(null);
                UIUtils.setComboBoxEntries(cbxPOP3Proxy, proxyPropList, propName);
                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }

    /**
     * SMTP edit handler. It follows the same steps as the other edit handlers.
     */
    private void btnSMTPProxyEditHandler() {
        try {
            ProxyActionObj proxyActionObj = (ProxyActionObj)cbxSMTPProxy.getSelectedItem();
            if (proxyActionObj == null) {
                return;
            }
            // Guards the cast to SmtpProxyActionObj.
            if (!(proxyActionObj instanceof SmtpProxyActionObj)) {
                UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.notSMTPProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            String propName = proxyActionObj.getName();
            CommonPropDialog dlg = null;
            boolean readOnly = true;
            Container topLevelAncestor = getTopLevelAncestor();
            if (topLevelAncestor instanceof Dialog) {
                dlg = new SmtpProxyActionPropDialog((Dialog)topLevelAncestor, propManager, null, false, false, (SmtpProxyActionObj)proxyActionObj, readOnly);
            } else {
                dlg = new SmtpProxyActionPropDialog((Frame)topLevelAncestor, propManager, null, false, false, (SmtpProxyActionObj)proxyActionObj, readOnly);
            }
            if (dlg == null) {
                return;
            }
            // A template object on a managed device opens view-only, after a warning.
            if (proxyActionObj.isTemplateObj() && (propManager.isManagedDevice())) {
                UtilDialog.warn(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
                dlg.setViewOnly(true);
            }
            dlg.snapToOffCenter(topLevelAncestor);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                // Refresh arg and update UI
                propName = "";
                Object returnObj = dlg.getUserObject();
                ProxyActionObj proxyActionObjTemp = (ProxyActionObj)returnObj;
                if (proxyActionObjTemp != null) {
                    propName = proxyActionObjTemp.getName();
                }

                ProxyActionObj[] proxyPropList = null;
                // Rebuilds the SMTP list, filtered on the "outgoing" attribute.
                proxyPropList = smtpProxyActionEntries(null);
                UIUtils.setComboBoxEntries(cbxSMTPProxy, proxyPropList, propName);
                guiComponentsState();
            }

        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }

    /**
     * SMTP clone handler. It follows the same steps as the other clone handlers.
     */
    private void btnSMTPProxyCloneHandler() {
        try {
            CommonPropDialog dlg = null;
            boolean readOnly = true;
            ProxyActionObj proxyActionObj = (ProxyActionObj)cbxSMTPProxy.getSelectedItem();
            if (proxyActionObj == null) {
                return;
            }
            if (!(proxyActionObj instanceof SmtpProxyActionObj)) {
                UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneOutgoingRedirection.notSMTPProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            Container topLevelAncestor = getTopLevelAncestor();
            if (topLevelAncestor instanceof Dialog) {
                // Clone mode passes true for both flags.
                dlg = new SmtpProxyActionPropDialog((Dialog)topLevelAncestor, propManager, null, true, true, (SmtpProxyActionObj)proxyActionObj, readOnly);
            } else {
                dlg = new SmtpProxyActionPropDialog((Frame)topLevelAncestor, propManager, null, true, true, (SmtpProxyActionObj)proxyActionObj, readOnly);
            }
            if (dlg == null) {
                return;
            }
            dlg.snapToOffCenter(topLevelAncestor);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                // Refresh data and update UI
                String propName = "";
                Object returnObj = dlg.getUserObject();
                ProxyActionObj proxyActionObjTemp = (ProxyActionObj)returnObj;
                if (proxyActionObjTemp != null) {
                    propName = proxyActionObjTemp.getName();
                }

                ProxyActionObj[] proxyPropList = null;
                // Rebuilds the SMTP list and selects the returned object's name.
                proxyPropList = smtpProxyActionEntries(null);
                UIUtils.setComboBoxEntries(cbxSMTPProxy, proxyPropList, propName);
                guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }


    /**
     * Returns [Allow], [Deny], then every action whose type is HTTP and whose type attribute is
     * client, both compared without regard to case. A null argument fetches the list from
     * propManager. If any step throws, the entries gathered so far are returned.
     */
    private ProxyActionObj[] httpProxyActionEntries(ProxyActionObj[] proxyActionObjs) {
        ArrayList<ProxyActionObj> dataList = new ArrayList<ProxyActionObj>();

        try {
            if (proxyActionObjs == null) {
                // Null is what the dialog handlers pass, so that the list is fetched again after
                // an edit or clone.
                proxyActionObjs = (ProxyActionObj[])propManager.getPropList("proxy-action");
            }

            // The placeholders must be first and in this order. guiComponentsState relies on index
            // 0 being allow and index 1 being deny.
            dataList.add(new HttpProxyActionObj(CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY, "", true));
            dataList.add(new HttpProxyActionObj(CategoryPropPaneOutgoingRedirection.DENY_ENTRY, "", true));

            String typeValue = "HTTP";
            String typeElementValue = "client";
            // If getPropList gave null, this loop throws. The catch then leaves only the two
            // placeholders in the result.
            for (ProxyActionObj proxyActionObj : proxyActionObjs) {
                // Both tests must match. An action of type HTTP with another type attribute is
                // left out.
                if ((typeValue.equalsIgnoreCase(proxyActionObj.getType())) &&
                        (typeElementValue.equalsIgnoreCase(proxyActionObj.getTypeAttribute()))) {
                    dataList.add(proxyActionObj);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }

        // The result has at least the two placeholders unless building one of them failed.
        return dataList.toArray(new ProxyActionObj[0]);
    }

    /**
     * Same construction as for HTTP: the two placeholders, then actions whose type is HTTPS with
     * attribute client.
     */
    private ProxyActionObj[] httpsProxyActionEntries(ProxyActionObj[] proxyActionObjs) {
        ArrayList<ProxyActionObj> dataList = new ArrayList<ProxyActionObj>();

        try {
            if (proxyActionObjs == null) {
                proxyActionObjs = (ProxyActionObj[])propManager.getPropList("proxy-action");
            }

            // HTTPS placeholder objects, created fresh on every call.
            dataList.add(new HttpsProxyActionObj(CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY, "", true));
            dataList.add(new HttpsProxyActionObj(CategoryPropPaneOutgoingRedirection.DENY_ENTRY, "", true));

            String typeValue = "HTTPS";
            String typeElementValue = "client";
            for (ProxyActionObj proxyActionObj : proxyActionObjs) {
                if ((typeValue.equalsIgnoreCase(proxyActionObj.getType())) &&
                        (typeElementValue.equalsIgnoreCase(proxyActionObj.getTypeAttribute())) ) {
                    dataList.add(proxyActionObj);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }

        return dataList.toArray(new ProxyActionObj[0]);
    }


    /**
     * SIP list: the two placeholders followed by actions whose type is SIP with attribute client.
     */
    private ProxyActionObj[] sipProxyActionEntries(ProxyActionObj[] proxyActionObjs) {
        ArrayList<ProxyActionObj> dataList = new ArrayList<ProxyActionObj>();

        try {
            if (proxyActionObjs == null) {
                proxyActionObjs = (ProxyActionObj[])propManager.getPropList("proxy-action");
            }

            dataList.add(new SipProxyActionObj(CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY, "", true));
            dataList.add(new SipProxyActionObj(CategoryPropPaneOutgoingRedirection.DENY_ENTRY, "", true));

            String typeValue = "SIP";
            String typeElementValue = "client";
            // Matching ignores case, so "sip" and "Client" also match.
            for (ProxyActionObj proxyActionObj : proxyActionObjs) {
                if ((typeValue.equalsIgnoreCase(proxyActionObj.getType())) &&
                        (typeElementValue.equalsIgnoreCase(proxyActionObj.getTypeAttribute()))) {
                    dataList.add(proxyActionObj);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }

        return dataList.toArray(new ProxyActionObj[0]);
    }

    /**
     * FTP list: only the [Deny] placeholder, followed by actions whose type is FTP with attribute
     * client. This is why the FTP thresholds use index 0 instead of 1.
     */
    private ProxyActionObj[] ftpProxyActionEntries(ProxyActionObj[] proxyActionObjs) {
        ArrayList<ProxyActionObj> dataList = new ArrayList<ProxyActionObj>();

        try {
            if (proxyActionObjs == null) {
                proxyActionObjs = (ProxyActionObj[])propManager.getPropList("proxy-action");
            }

            // The only placeholder. setArg maps every empty FTP name onto it.
            dataList.add(new FtpProxyActionObj(CategoryPropPaneOutgoingRedirection.DENY_ENTRY, "", true));

            String typeValue = "FTP";
            String typeElementValue = "client";
            for (ProxyActionObj proxyActionObj : proxyActionObjs) {
                if ((typeValue.equalsIgnoreCase(proxyActionObj.getType())) &&
                        (typeElementValue.equalsIgnoreCase(proxyActionObj.getTypeAttribute()))) {
                    dataList.add(proxyActionObj);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }

        return dataList.toArray(new ProxyActionObj[0]);
    }

    /**
     * IMAP list: the two placeholders followed by actions whose type is IMAP with attribute
     * client.
     */
    private ProxyActionObj[] imapProxyActionEntries(ProxyActionObj[] proxyActionObjs) {
        ArrayList<ProxyActionObj> dataList = new ArrayList<ProxyActionObj>();

        try {
            if (proxyActionObjs == null) {
                proxyActionObjs = (ProxyActionObj[])propManager.getPropList("proxy-action");
            }

            dataList.add(new ImapProxyActionObj(CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY, "", true));
            dataList.add(new ImapProxyActionObj(CategoryPropPaneOutgoingRedirection.DENY_ENTRY, "", true));

            String typeValue = "IMAP";
            String typeElementValue = "client";
            for (ProxyActionObj proxyActionObj : proxyActionObjs) {
                if ((typeValue.equalsIgnoreCase(proxyActionObj.getType())) &&
                        (typeElementValue.equalsIgnoreCase(proxyActionObj.getTypeAttribute()))) {
                    dataList.add(proxyActionObj);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
        return dataList.toArray(new ProxyActionObj[0]);
    }

    /**
     * POP3 list: the two placeholders followed by actions whose type is POP3 with attribute
     * client.
     */
    private ProxyActionObj[] pop3ProxyActionEntries(ProxyActionObj[] proxyActionObjs) {
        ArrayList<ProxyActionObj> dataList = new ArrayList<ProxyActionObj>();

        try {
            if (proxyActionObjs == null) {
                proxyActionObjs = (ProxyActionObj[])propManager.getPropList("proxy-action");
            }

            dataList.add(new Pop3ProxyActionObj(CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY, "", true));
            dataList.add(new Pop3ProxyActionObj(CategoryPropPaneOutgoingRedirection.DENY_ENTRY, "", true));

            String typeValue = "POP3";
            String typeElementValue = "client";
            for (ProxyActionObj proxyActionObj : proxyActionObjs) {
                if ((typeValue.equalsIgnoreCase(proxyActionObj.getType())) &&
                        (typeElementValue.equalsIgnoreCase(proxyActionObj.getTypeAttribute()))) {
                    dataList.add(proxyActionObj);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
        return dataList.toArray(new ProxyActionObj[0]);
    }

    /**
     * SMTP list: the two placeholders followed by actions whose type is SMTP.
     */
    private ProxyActionObj[] smtpProxyActionEntries(ProxyActionObj[] proxyActionObjs) {
        ArrayList<ProxyActionObj> dataList = new ArrayList<ProxyActionObj>();

        try {
            if (proxyActionObjs == null) {
                proxyActionObjs = (ProxyActionObj[])propManager.getPropList("proxy-action");
            }

            dataList.add(new SmtpProxyActionObj(CategoryPropPaneOutgoingRedirection.ALLOW_ENTRY, "", true));
            dataList.add(new SmtpProxyActionObj(CategoryPropPaneOutgoingRedirection.DENY_ENTRY, "", true));

            String typeValue = "SMTP";
            // Unlike the other protocols, SMTP matches the type attribute "outgoing" instead of
            // "client".
            String typeElementValue = "outgoing";
            for (ProxyActionObj proxyActionObj : proxyActionObjs) {
                if ((typeValue.equalsIgnoreCase(proxyActionObj.getType())) &&
                        (typeElementValue.equalsIgnoreCase(proxyActionObj.getTypeAttribute()))) {
                    dataList.add(proxyActionObj);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
        return dataList.toArray(new ProxyActionObj[0]);
    }

    /**
     * English defaults for every static text and the combo width. They stay in effect for any key
     * the bundle lacks, and for all keys if the bundle fails to load.
     */
    private static void resourceDefaults() {
        // Default width of 225 pixels for every combo, used unless initLocalization finds an
        // integer override.
        CategoryPropPaneOutgoingRedirection.comboWidth = 225;
        CategoryPropPaneOutgoingRedirection.httpLbl = "HTTP:";
        CategoryPropPaneOutgoingRedirection.httpsLbl = "HTTPS:";
        CategoryPropPaneOutgoingRedirection.sipLbl = "SIP:";
        CategoryPropPaneOutgoingRedirection.ftpLbl = "FTP:";
        CategoryPropPaneOutgoingRedirection.otherLbl = "Other Protocols:";
        CategoryPropPaneOutgoingRedirection.viewHTTPProxyTooltip = "View/Edit HTTP Proxy";
        CategoryPropPaneOutgoingRedirection.cloneHTTPProxyTooltip = "Clone HTTP Proxy";
        CategoryPropPaneOutgoingRedirection.viewHTTPSProxyTooltip = "View/Edit HTTPS Proxy";
        CategoryPropPaneOutgoingRedirection.cloneHTTPSProxyTooltip = "Clone HTTPS Proxy";
        CategoryPropPaneOutgoingRedirection.viewSIPProxyTooltip = "View/Edit SIP Proxy";
        CategoryPropPaneOutgoingRedirection.cloneSIPProxyTooltip = "Clone SIP Proxy";
        CategoryPropPaneOutgoingRedirection.viewFTPProxyTooltip = "View/Edit FTP Proxy";
        CategoryPropPaneOutgoingRedirection.cloneFTPProxyTooltip = "Clone FTP Proxy";
        CategoryPropPaneOutgoingRedirection.notHTTPProxyObjMsg = "Not a HTTP Proxy Action object.";
        CategoryPropPaneOutgoingRedirection.notHTTPSProxyObjMsg = "Not a HTTPS Proxy Action object.";
        CategoryPropPaneOutgoingRedirection.notSIPProxyObjMsg = "Not a SIP Proxy Action object.";
        CategoryPropPaneOutgoingRedirection.notFTPProxyObjMsg = "Not an FTP Proxy Action object.";
        // The template warning is built from two literals joined at compile time.
        CategoryPropPaneOutgoingRedirection.msgCannotModifyTemplateObj = "This is a template-created object. " + 
                                              "Its properties cannot be modified.";
        CategoryPropPaneOutgoingRedirection.selectProxiesTxt = "Select a proxy action for each protocol.";

        CategoryPropPaneOutgoingRedirection.imapLbl = "IMAP:";
        CategoryPropPaneOutgoingRedirection.viewIMAPProxyTooltip = "View/Edit IMAP Proxy";
        CategoryPropPaneOutgoingRedirection.cloneIMAPProxyTooltip = "Clone IMAP Proxy";
        CategoryPropPaneOutgoingRedirection.notIMAPProxyObjMsg = "Not an IMAP Proxy Action object.";
        // The checkbox and description texts for IMAPS, POP3S and SMTPS name the port that each
        // one covers.
        CategoryPropPaneOutgoingRedirection.redirectIMAPSTxt = "Redirect IMAPS (TLS on port 993)";
        CategoryPropPaneOutgoingRedirection.redirectIMAPSDescr = "<html>This proxy action applies only to TLS/SSL requests on port 993.</html>";

        CategoryPropPaneOutgoingRedirection.pop3Lbl = "POP3:";
        CategoryPropPaneOutgoingRedirection.viewPOP3ProxyTooltip = "View/Edit POP3 Proxy";
        CategoryPropPaneOutgoingRedirection.clonePOP3ProxyTooltip = "Clone POP3 Proxy";
        CategoryPropPaneOutgoingRedirection.notPOP3ProxyObjMsg = "Not a POP3 Proxy Action object.";
        CategoryPropPaneOutgoingRedirection.redirectPOP3STxt = "Redirect POP3S (TLS on port 995)";
        CategoryPropPaneOutgoingRedirection.redirectPOP3SDescr = "<html>This proxy action applies only to TLS/SSL requests on port 995.</html>";

        CategoryPropPaneOutgoingRedirection.smtpLbl = "SMTP:";
        CategoryPropPaneOutgoingRedirection.viewSMTPProxyTooltip = "View/Edit SMTP Proxy";
        CategoryPropPaneOutgoingRedirection.cloneSMTPProxyTooltip = "Clone SMTP Proxy";
        CategoryPropPaneOutgoingRedirection.notSMTPProxyObjMsg = "Not an SMTP Proxy Action object.";
        CategoryPropPaneOutgoingRedirection.redirectSMTPSTxt = "Redirect SMTPS (TLS on port 465)";
        CategoryPropPaneOutgoingRedirection.redirectSMTPSDescr = "<html>This proxy action applies only to TLS/SSL requests on port 465.</html>";

        // Shown under the HTTPS row at the same x as the combo.
        CategoryPropPaneOutgoingRedirection.httpsInfoTxt = "HTTPS Proxy action applies to TLS/SSL requests on all ports not explicitly specified by other protocols";

    }

    /**
     * Overrides each default with the bundle value when LocalizeUtils returns non-null. A single
     * try covers every lookup, so an exception part way through leaves all later texts at their
     * defaults.
     */
    private static void initLocalization() {
        try {
            // The combo width is read as an integer. A null result keeps 225.
            Integer resCue = LocalizeUtils.getResInt(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.comboWidth");
            if (resCue != null) {
                CategoryPropPaneOutgoingRedirection.comboWidth = resCue.intValue();
            }
            // Each string lookup follows the same pattern: a null result keeps the default
            // assigned in resourceDefaults.
            String resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.httpLbl");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.httpLbl = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.httpsLbl");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.httpsLbl = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.sipLbl");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.sipLbl = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.ftpLbl");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.ftpLbl = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.otherLbl");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.otherLbl = resStrCue;
            }

            // Tooltip overrides for the HTTP, HTTPS, SIP and FTP edit and clone buttons.
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.viewHTTPProxy.tooltip");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.viewHTTPProxyTooltip = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.cloneHTTPProxy.tooltip");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.cloneHTTPProxyTooltip = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.viewHTTPSProxy.tooltip");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.viewHTTPSProxyTooltip = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.cloneHTTPSProxy.tooltip");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.cloneHTTPSProxyTooltip = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.viewSIPProxy.tooltip");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.viewSIPProxyTooltip = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.cloneSIPProxy.tooltip");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.cloneSIPProxyTooltip = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.viewFTPProxy.tooltip");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.viewFTPProxyTooltip = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.cloneFTPProxy.tooltip");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.cloneFTPProxyTooltip = resStrCue;
            }

            // Overrides for the error messages shown when an entry is not of the expected proxy
            // action type.
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.msg.notHTTPProxyObj");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.notHTTPProxyObjMsg = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.msg.notHTTPSProxyObj");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.notHTTPSProxyObjMsg = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.msg.notSIPProxyObj");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.notSIPProxyObjMsg = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.msg.notFTPProxyObj");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.notFTPProxyObjMsg = resStrCue;
            }
            // This key has no class-name prefix, unlike the others read here.
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "msg.cannotModifyTemplateObj");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.msgCannotModifyTemplateObj = resStrCue;
            }
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.selectProxiesTxt");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.selectProxiesTxt = resStrCue;
            }            

            // IMAP texts: the label, the tooltips, the type error message, and the checkbox and
            // description.
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.imapLbl");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.imapLbl = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.viewIMAPProxyTooltip");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.viewIMAPProxyTooltip = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.cloneIMAPProxyTooltip");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.cloneIMAPProxyTooltip = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.notIMAPProxyObjMsg");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.notIMAPProxyObjMsg = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.redirectIMAPSTxt");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.redirectIMAPSTxt = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.redirectIMAPSDescr.1");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.redirectIMAPSDescr = resStrCue;
            }            

            // POP3 texts, read with the same null-keeps-default rule.
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.pop3Lbl");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.pop3Lbl = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.viewPOP3ProxyTooltip");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.viewPOP3ProxyTooltip = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.clonePOP3ProxyTooltip");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.clonePOP3ProxyTooltip = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.notPOP3ProxyObjMsg");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.notPOP3ProxyObjMsg = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.redirectPOP3STxt");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.redirectPOP3STxt = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.redirectPOP3SDescr");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.redirectPOP3SDescr = resStrCue;
            }            

            // SMTP texts, read with the same null-keeps-default rule.
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.smtpLbl");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.smtpLbl = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.viewSMTPProxyTooltip");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.viewSMTPProxyTooltip = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.cloneSMTPProxyTooltip");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.cloneSMTPProxyTooltip = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.notSMTPProxyObjMsg");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.notSMTPProxyObjMsg = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.redirectSMTPSTxt");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.redirectSMTPSTxt = resStrCue;
            }            
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.redirectSMTPSDescr");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.redirectSMTPSDescr = resStrCue;
            }            


            // The last lookup is the HTTPS note. It must be set before any instance is built,
            // because lblHttpsInfoTxt reads it when created.
            resStrCue = LocalizeUtils.getResStr(CategoryPropPaneOutgoingRedirection.res, "CategoryPropPaneOutgoingGeneral.ui.httpsInfoTxt");
            if (resStrCue != null) {
                CategoryPropPaneOutgoingRedirection.httpsInfoTxt = resStrCue;
            }            

        } catch (Throwable t) {
            // Failures are printed and logged. Texts not yet reached keep their defaults.
            t.printStackTrace();
            CategoryPropPaneOutgoingRedirection.logger.error(t.getMessage(), t);
        }
    }
}
